package com.soltario.pdfgenerator;

public final class R {

    public final static class string {
        public final static int app_name = 0x7f10001f;

        private string() {
        }
    }

    private R() {
    }
}
