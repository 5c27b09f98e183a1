package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the wallet-to-wallet transfer.
 */
public class PayActivityModel {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
