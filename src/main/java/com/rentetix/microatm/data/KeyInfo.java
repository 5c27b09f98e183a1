/*
 * Gson-mapped holder pairing a device serial number with an ipek string and three KSN-named
 * strings (pinKsn, magKsn, newPinKsn). All five are opaque Strings, with no length, format or hex
 * check, and any field missing from the JSON stays null.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class KeyInfo
{
    @SerializedName("mposSerialNumber")
    private String mposSerialNumber;

    @SerializedName("ipek")
    private String ipek;

    @SerializedName("pinKsn")
    private String pinKsn;

    @SerializedName("magKsn")
    private String magKsn;

    /**
     * Kept separately from pinKsn; nothing in this class links them or copies one into the other,
     * so each must be set on its own.
     */
    @SerializedName("newPinKsn")
    private String newPinKsn;

    public KeyInfo()
    {
    }

    /**
     * All five parameters are Strings assigned in declaration order, so a swapped pair compiles
     * and lands under the wrong JSON key.
     */
    public KeyInfo(String mposSerialNumber, String ipek, String pinKsn, String magKsn, String newPinKsn)
    {
        this.mposSerialNumber = mposSerialNumber;
        this.ipek = ipek;
        this.pinKsn = pinKsn;
        this.magKsn = magKsn;
        this.newPinKsn = newPinKsn;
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

    public String getPinKsn()
    {
        return pinKsn;
    }

    public void setPinKsn(String pinKsn)
    {
        this.pinKsn = pinKsn;
    }

    public String getMagKsn()
    {
        return magKsn;
    }

    public void setMagKsn(String magKsn)
    {
        this.magKsn = magKsn;
    }

    public String getNewPinKsn()
    {
        return newPinKsn;
    }

    public void setNewPinKsn(String newPinKsn)
    {
        this.newPinKsn = newPinKsn;
    }

    @Override
    public String toString()
    {
        return "KeyInfo{" +
                "mposSerialNumber='" + mposSerialNumber + '\'' +
                ", ipek='" + ipek + '\'' +
                ", pinKsn='" + pinKsn + '\'' +
                ", magKsn='" + magKsn + '\'' +
                ", newPinKsn='" + newPinKsn + '\'' +
                '}';
    }
}
