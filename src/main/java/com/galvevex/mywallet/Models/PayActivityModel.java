package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the wallet-to-wallet transfer: a status and a message. The replies of the
 * AEPS-to-wallet move, the PAN coupon purchase and the payout transfer extend it.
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
