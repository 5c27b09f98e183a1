package com.galvevex.mywallet;

import android.graphics.Canvas;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric playing the device's part in printing: the platform's native PDF writer (absent from
 * Robolectric's legacy graphics) and the print spooler. @Config(shadows = {NativePdf.class, Spooler.class}).
 */
public final class PrintShadows {

    private PrintShadows() {
    }

    /** android.graphics.pdf.PdfDocument's natives: a document with one page object per finished page. */
    @Implements(android.graphics.pdf.PdfDocument.class)
    public static class NativePdf {
        @RealObject
        android.graphics.pdf.PdfDocument real;

        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        /** A page canvas: a fresh canvas of Robolectric's own (drawing on it is recorded, not rendered). */
        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ReflectionHelpers.ClassParameter.from(long.class, 0L));
        }

        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
            StringBuilder kids = new StringBuilder(), pages = new StringBuilder();
            int n = real.getPages().size();
            for (int i = 0; i < n; i++) {
                android.graphics.pdf.PdfDocument.PageInfo p = real.getPages().get(i);
                kids.append(i + 3).append(" 0 R ");
                pages.append(i + 3).append(" 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 ").append(p.getPageWidth())
                        .append(' ').append(p.getPageHeight()).append("]>> endobj\n");
            }
            out.write(("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Kids[" + kids
                    + "]/Count " + n + ">> endobj\n" + pages + "trailer <</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        }
    }

    /** The print spooler: keeps the adapter of the last print job. */
    @Implements(PrintManager.class)
    public static class Spooler {
        public static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }
}
