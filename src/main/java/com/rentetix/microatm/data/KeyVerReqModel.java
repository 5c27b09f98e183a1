/*
 * Gson-mapped request body carrying a device serial, an ipek and its ipekKcv. Each is an unchecked
 * String sent under the JSON key shown in its annotation.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class KeyVerReqModel
{
    /**
     * Uses the same JSON keys as the matching fields in KeyInfo and KeysResponseModel, so a value
     * read from either can be set here unchanged.
     */
    @SerializedName("mposSerialNumber")
    private String mposSerialNumber;

    @SerializedName("ipek")
    private String ipek;

    @SerializedName("ipekKcv")
    private String ipekKcv;

    public KeyVerReqModel()
    {
    }

    /**
     * Three Strings are assigned in declaration order, and argument order is not checked.
     */
    public KeyVerReqModel(String mposSerialNumber, String ipek, String ipekKcv)
    {
        this.mposSerialNumber = mposSerialNumber;
        this.ipek = ipek;
        this.ipekKcv = ipekKcv;
    }

    public String getMposSerialNumber()
    {
        return mposSerialNumber;
    }

    public void setMposSerialNumber(String mposSerialNumber)
    {
        this.mposSerialNumber = mposSerialNumber;
    }

    public String getIpek()
    {
        return ipek;
    }

    public void setIpek(String ipek)
    {
        this.ipek = ipek;
    }

    public String getIpekKcv()
    {
        return ipekKcv;
    }

    public void setIpekKcv(String ipekKcv)
    {
        this.ipekKcv = ipekKcv;
    }

    @Override
    public String toString()
    {
        return "KeyVerReqModel{" +
                "mposSerialNumber='" + mposSerialNumber + '\'' +
                ", ipek='" + ipek + '\'' +
                ", ipekKcv='" + ipekKcv + '\'' +
                '}';
    }
}
