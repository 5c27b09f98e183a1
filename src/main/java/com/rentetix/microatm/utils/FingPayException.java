package com.rentetix.microatm.utils;

/**
 * A failed FingPay call: its message is the text shown to the user; detailMsg is the longer reason.
 */
public class FingPayException extends Exception {

    public FingPayException(String displayMsg, String detailMsg) {
        super(displayMsg);
    }
}
