/*
 * Holds the transaction limits for one merchant and service. Gson maps it to and from JSON through
 * the SerializedName keys on its five fields. Callers read the minimum and maximum amounts through
 * plain getters and setters, and one instance can be kept in Globals.txnLimitsRespModel.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class TxnLimitsRespModel {

    @SerializedName("merchantId")
    private int merchantId;
    @SerializedName("authToken")
    private String authToken;
    @SerializedName("service")
    private String service;
    @SerializedName("minAmount")
    private double minAmount;
    @SerializedName("maxAmount")
    private double maxAmount;

    /**
     * The empty constructor lets Gson build an instance; JSON keys that are absent leave the int
     * and doubles at 0 and the strings null.
     */
    public TxnLimitsRespModel(){

    }
    public TxnLimitsRespModel(int merchantId, String authToken, String service, double minAmount, double maxAmount) {
        this.merchantId = merchantId;
        this.authToken = authToken;
        this.service = service;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, quoting the two strings.
        return "TxnLimitsRespModel{" +
                "merchantId=" + merchantId +
                ", authToken='" + authToken + '\'' +
                ", service='" + service + '\'' +
                ", minAmount=" + minAmount +
                ", maxAmount=" + maxAmount +
                '}';
    }
}
