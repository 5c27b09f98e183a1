/*
 * Gson maps a recharge reply onto this object, turning the nested agentdetails and rechargedetails
 * objects into AgentModel and AgentRechageModel. Status is kept as a string, so callers compare
 * text rather than numbers. A missing key at either level reads back as null.
 */
package com.galvevex.mywallet.Models;

import com.google.gson.annotations.SerializedName;

public class CommonRechargeModel {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("payid")
    private String payid;

    @SerializedName("operator_ref")
    private String operator_ref;

    @SerializedName("txstatus_desc")
    private String txstatus_desc;

    /**
     * Null, not an empty object, when the response has no "agentdetails" key.
     */
    @SerializedName("agentdetails")
    private AgentModel agentdetails;

    /**
     * Null when the reply has no rechargedetails key, so check it before reading its fields.
     */
    @SerializedName("rechargedetails")
    private AgentRechageModel rechargedetails;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPayid() {
        return payid;
    }

    public String getOperator_ref() {
        return operator_ref;
    }

    public String getTxstatus_desc() {
        return txstatus_desc;
    }

    public AgentModel getAgentdetails() {
        return agentdetails;
    }

    public AgentRechageModel getRechargedetails() {
        return rechargedetails;
    }
}
