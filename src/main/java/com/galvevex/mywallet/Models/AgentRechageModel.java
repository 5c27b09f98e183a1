/*
 * Gson maps the rechargedetails object of a recharge reply onto seven string fields, using the
 * keys in SerializedName. Amount, profit and date stay text, so a caller must parse them before
 * any arithmetic, and an absent key reads back as null.
 */
package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

public class AgentRechageModel {

    @SerializedName("id")
    private String id;

    @SerializedName("number")
    private String number;

    @SerializedName("provider")
    private String provider;

    @SerializedName("profit")
    private String profit;

    @SerializedName("amount")
    private String amount;

    @SerializedName("date")
    private String date;

    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getProvider() {
        return provider;
    }

    public String getProfit() {
        return profit;
    }

    /**
     * Text as the server sent it, for example "10.00". Double.parseDouble throws
     * NullPointerException if the key was missing.
     */
    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
