/*
 * Gson-mapped response holding a merchant id, a list of aid strings and a single emvParams string;
 * fields not present in the JSON keep their Java defaults.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmvAidParamsRespModel
{
    /**
     * Primitive int, so a missing merchantId reads as 0 rather than null.
     */
    @SerializedName("merchantId")
    private int merchantId;

    @SerializedName("aids")
    private List<String> aids;

    @SerializedName("emvParams")
    private String emvParams;

    public EmvAidParamsRespModel()
    {
    }

    public EmvAidParamsRespModel(int merchantId, List<String> aids, String emvParams)
    {
        this.merchantId = merchantId;
        this.aids = aids;
        this.emvParams = emvParams;
    }

    public int getMerchantId()
    {
        return merchantId;
    }

    public void setMerchantId(int merchantId)
    {
        this.merchantId = merchantId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object; the
     * constructor and setter likewise keep the caller's list rather than a copy.
     */
    public List<String> getAids()
    {
        return aids;
    }

    public void setAids(List<String> aids)
    {
        this.aids = aids;
    }

    public String getEmvParams()
    {
        return emvParams;
    }

    public void setEmvParams(String emvParams)
    {
        this.emvParams = emvParams;
    }

    @Override
    public String toString()
    {
        return "EmvAidParamsRespModel{" +
                "merchantId=" + merchantId +
                ", aids=" + aids +
                ", emvParams='" + emvParams + '\'' +
                '}';
    }
}
