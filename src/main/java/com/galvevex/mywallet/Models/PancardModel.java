package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

public class PancardModel {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
