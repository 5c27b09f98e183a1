/*
 * Gson target for a response carrying a device provider name, a serial number and eight
 * key-related strings. Every field is a String taken as-is from the JSON, with nothing decoded,
 * checked against tmkKcv or defaulted, so a missing key leaves its field null. The no-arg
 * constructor gives Gson a way to build the object, while the all-args constructor and setters let
 * other code assemble one directly.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class KeysResponseModel
{
    @SerializedName("deviceProviderName")
    private String deviceProviderName;

    @SerializedName("mposSerialNumber")
    private String mposSerialNumber;

    /**
     * tmk and tmkKcv arrive as separate strings and this class never compares them, so any
     * comparison is left to callers.
     */
    @SerializedName("tmk")
    private String tmk;

    @SerializedName("tmkKcv")
    private String tmkKcv;

    /**
     * ipek and ipekKsn are likewise independent fields; ipek uses the same JSON key as in KeyInfo
     * and KeyVerReqModel.
     */
    @SerializedName("ipek")
    private String ipek;

    @SerializedName("ipekKsn")
    private String ipekKsn;

    @SerializedName("transportKey")
    private String transportKey;

    @SerializedName("pinKey")
    private String pinKey;

    @SerializedName("macKey")
    private String macKey;

    @SerializedName("desKey")
    private String desKey;

    public KeysResponseModel()
    {
    }

    /**
     * Takes ten Strings in declaration order; because every parameter has the same type, a swapped
     * pair compiles and is stored under the wrong JSON key.
     */
    public KeysResponseModel(String deviceProviderName, String mposSerialNumber, String tmk, String tmkKcv, String ipek, String ipekKsn, String transportKey, String pinKey, String macKey, String desKey)
    {
        this.deviceProviderName = deviceProviderName;
        this.mposSerialNumber = mposSerialNumber;
        this.tmk = tmk;
        this.tmkKcv = tmkKcv;
        this.ipek = ipek;
        this.ipekKsn = ipekKsn;
        this.transportKey = transportKey;
        this.pinKey = pinKey;
        this.macKey = macKey;
        this.desKey = desKey;
    }

    public String getDeviceProviderName() {
        return deviceProviderName;
    }

    public void setDeviceProviderName(String deviceProviderName) {
        this.deviceProviderName = deviceProviderName;
    }

    public String getMposSerialNumber() {
        return mposSerialNumber;
    }

    public void setMposSerialNumber(String mposSerialNumber) {
        this.mposSerialNumber = mposSerialNumber;
    }

    public String getTmk() {
        return tmk;
    }

    public void setTmk(String tmk) {
        this.tmk = tmk;
    }

    public String getTmkKcv() {
        return tmkKcv;
    }

    public void setTmkKcv(String tmkKcv) {
        this.tmkKcv = tmkKcv;
    }

    public String getIpek() {
        return ipek;
    }

    public void setIpek(String ipek) {
        this.ipek = ipek;
    }

    public String getIpekKsn() {
        return ipekKsn;
    }

    public void setIpekKsn(String ipekKsn) {
        this.ipekKsn = ipekKsn;
    }

    public String getTransportKey() {
        return transportKey;
    }

    public void setTransportKey(String transportKey) {
        this.transportKey = transportKey;
    }

    public String getPinKey() {
        return pinKey;
    }

    public void setPinKey(String pinKey) {
        this.pinKey = pinKey;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getDesKey() {
        return desKey;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    @Override
    public String toString()
    {
        // Prints all ten fields in declaration order with their values quoted; a null field shows
        // as the word null.
        return "KeysResponseModel{" +
                "deviceProviderName='" + deviceProviderName + '\'' +
                ", mposSerialNumber='" + mposSerialNumber + '\'' +
                ", tmk='" + tmk + '\'' +
                ", tmkKcv='" + tmkKcv + '\'' +
                ", ipek='" + ipek + '\'' +
                ", ipekKsn='" + ipekKsn + '\'' +
                ", transportKey='" + transportKey + '\'' +
                ", pinKey='" + pinKey + '\'' +
                ", macKey='" + macKey + '\'' +
                ", desKey='" + desKey + '\'' +
                '}';
    }
}
