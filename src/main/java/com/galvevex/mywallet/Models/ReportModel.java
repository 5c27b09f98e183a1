/*
 * Gson fills the five receipt fields from the keys in SerializedName, all as strings. With no
 * setters, the values come only from the parsed JSON, and a key absent from an element leaves that
 * field null.
 */
package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One transaction of a money-transfer receipt (an element of Hero's "report").
 */
public class ReportModel {

    @SerializedName("receipt_id")
    private String receipt_id;

    @SerializedName("receipt_bank_ref")
    private String receipt_bank_ref;

    @SerializedName("receipt_status")
    private String receipt_status;

    @SerializedName("receipt_profit")
    private String receipt_profit;

    /**
     * Kept as the server's text; parse it before summing.
     */
    @SerializedName("receipt_amount")
    private String receipt_amount;

    public String getReceipt_id() {
        return receipt_id;
    }

    public String getReceipt_bank_ref() {
        return receipt_bank_ref;
    }

    public String getReceipt_status() {
        return receipt_status;
    }

    public String getReceipt_profit() {
        return receipt_profit;
    }

    public String getReceipt_amount() {
        return receipt_amount;
    }
}
