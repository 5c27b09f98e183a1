package com.rentetix.microatm.utils;

/**
 * A failed FingPay call: displayMsg is the text shown to the user, detailMsg the longer reason.
 */
public class FingPayException extends Exception {

    private String displayMsg;
    private String detailMsg;

    public FingPayException(String displayMsg, String detailMsg) {
        super(displayMsg);
        this.displayMsg = displayMsg;
        this.detailMsg = detailMsg;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getDetailMsg() {
        return detailMsg;
    }
}
