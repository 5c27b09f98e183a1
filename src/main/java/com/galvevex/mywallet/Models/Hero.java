/*
 * Gson mapping for a transfer receipt response. Each @SerializedName ties a field to an exact JSON
 * key, and Gson fills the fields by reflection, so no constructor is used. Keys missing from the
 * JSON leave their fields null. "agentdetails" maps to a nested AgentModelNew object, and "report"
 * maps a JSON array into a list of ReportModel. The getters and setters read and write the fields
 * directly.
 */
package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

public class Hero {

    /**
     * The Java field name can change freely; only the annotation string must match the server's
     * key.
     */
    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("receipt_date")
    private String receipt_date;

    @SerializedName("receipt_benename")
    private String receipt_benename;

    @SerializedName("receipt_account")
    private String receipt_account;

    @SerializedName("receipt_bankname")
    private String receipt_bankname;

    @SerializedName("receipt_shopname")
    private String receipt_shopname;

    @SerializedName("receipt_ifsc")
    private String receipt_ifsc;



    /**
     * The key "remiter_number" must stay spelled as the server sends it, or the field silently
     * stays null.
     */
    @SerializedName("remiter_number")
    private String remiter_number;

    @SerializedName("receipt_mode")
    private String receipt_mode;



    /**
     * Kept as a String, so Gson does no numeric parsing and callers must convert it themselves.
     */
    @SerializedName("receipt_totalamount")
    private String receipt_totalamount;

    /**
     * Package-private rather than private, but Gson still maps it, because it reads non-static,
     * non-transient fields regardless of access.
     */
    @SerializedName("agentdetails")
    AgentModelNew agentdetails;

    /**
     * Null, not an empty list, when the response has no "report" key.
     */
    @SerializedName("report")
    private java.util.ArrayList<ReportModel> report;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReceipt_date() {
        return receipt_date;
    }

    public void setReceipt_date(String receipt_date) {
        this.receipt_date = receipt_date;
    }

    public String getReceipt_benename() {
        return receipt_benename;
    }

    public void setReceipt_benename(String receipt_benename) {
        this.receipt_benename = receipt_benename;
    }

    public String getReceipt_bankname() {
        return receipt_bankname;
    }

    public void setReceipt_bankname(String receipt_bankname) {
        this.receipt_bankname = receipt_bankname;
    }

    public String getReceipt_mode() {
        return receipt_mode;
    }

    public void setReceipt_mode(String receipt_mode) {
        this.receipt_mode = receipt_mode;
    }

    public String getReceipt_account() {
        return receipt_account;
    }

    public void setReceipt_account(String receipt_account) {
        this.receipt_account = receipt_account;
    }

    public String getReceipt_shopname() {
        return receipt_shopname;
    }

    public void setReceipt_shopname(String receipt_shopname) {
        this.receipt_shopname = receipt_shopname;
    }

    public String getReceipt_ifsc() {
        return receipt_ifsc;
    }

    public void setReceipt_ifsc(String receipt_ifsc) {
        this.receipt_ifsc = receipt_ifsc;
    }

    public String getRemiter_number() {
        return remiter_number;
    }

    public void setRemiter_number(String remiter_number) {
        this.remiter_number = remiter_number;
    }

    public String getReceipt_totalamount() {
        return receipt_totalamount;
    }

    public void setReceipt_totalamount(String receipt_totalamount) {
        this.receipt_totalamount = receipt_totalamount;
    }

    public AgentModelNew getAgentdetails() {
        return agentdetails;
    }

    public void setAgentdetails(AgentModelNew agentdetails) {
        this.agentdetails = agentdetails;
    }

    public java.util.ArrayList<ReportModel> getReport() {
        return report;
    }

    public void setReport(java.util.ArrayList<ReportModel> report) {
        this.report = report;
    }
}
