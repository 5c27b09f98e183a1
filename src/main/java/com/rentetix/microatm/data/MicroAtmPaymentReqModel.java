/*
 * Gathers the values sent for one card payment request: device location, an auth token, card data
 * and key data held in CardDetails and KeyInfo objects, the mpos serial number, remarks, two
 * transaction ids, a phone number and the device IMEI. Gson maps each field to the JSON key in its
 * @SerializedName. The class only stores these values and does no building, checking or encryption
 * of its own.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class MicroAtmPaymentReqModel {
  /**
   * Latitude and longitude are primitive doubles, so an unset location goes out as 0.0, 0.0
   * instead of being left out, and no range check holds them to ±90 and ±180.
   */
  @SerializedName("latitude")
  private double latitude;
  @SerializedName("longitude")
  private double longitude;
  @SerializedName("authToken")
  private String authToken;
  @SerializedName("cardDetails")
  private CardDetails cardDetails;
  @SerializedName("mposSerialNumber")
  private String mposSerialNumber;
  @SerializedName("requestRemarks")
  private String requestRemarks;
  /**
   * merchantTransactionId and txnId are separate keys that are set independently; nothing here
   * links them or generates either one.
   */
  @SerializedName("merchantTransactionId")
  private String merchantTransactionId;
  @SerializedName("phoneNumber")
  private String phoneNumber;
  @SerializedName("deviceImei")
  private String deviceImei;
  @SerializedName("keyInfo")
  private KeyInfo keyInfo;
  @SerializedName("txnId")
  private String txnId;

  public MicroAtmPaymentReqModel() {
  }

  /**
   * Stores each argument as given, with no checks; cardDetails and keyInfo are kept by reference,
   * so later changes to those objects also show up in this request.
   */
  public MicroAtmPaymentReqModel(double latitude, double longitude, String authToken, CardDetails cardDetails, String mposSerialNumber, String requestRemarks, String merchantTransactionId, String phoneNumber, String deviceImei, KeyInfo keyInfo, String txnId) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.authToken = authToken;
    this.cardDetails = cardDetails;
    this.mposSerialNumber = mposSerialNumber;
    this.requestRemarks = requestRemarks;
    this.merchantTransactionId = merchantTransactionId;
    this.phoneNumber = phoneNumber;
    this.deviceImei = deviceImei;
    this.keyInfo = keyInfo;
    this.txnId = txnId;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public String getAuthToken() {
    return authToken;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  public CardDetails getCardDetails() {
    return cardDetails;
  }

  public void setCardDetails(CardDetails cardDetails) {
    this.cardDetails = cardDetails;
  }

  public String getMposSerialNumber() {
    return mposSerialNumber;
  }

  public void setMposSerialNumber(String mposSerialNumber) {
    this.mposSerialNumber = mposSerialNumber;
  }

  public String getRequestRemarks() {
    return requestRemarks;
  }

  public void setRequestRemarks(String requestRemarks) {
    this.requestRemarks = requestRemarks;
  }

  public String getMerchantTransactionId() {
    return merchantTransactionId;
  }

  public void setMerchantTransactionId(String merchantTransactionId) {
    this.merchantTransactionId = merchantTransactionId;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getDeviceImei() {
    return deviceImei;
  }

  public void setDeviceImei(String deviceImei) {
    this.deviceImei = deviceImei;
  }

  public KeyInfo getKeyInfo() {
    return keyInfo;
  }

  public void setKeyInfo(KeyInfo keyInfo) {
    this.keyInfo = keyInfo;
  }

  public String getTxnId() {
    return txnId;
  }

  public void setTxnId(String txnId) {
    this.txnId = txnId;
  }

  @Override
  public String toString() {
    // Writes out every field exactly as held, including authToken, phoneNumber and deviceImei;
    // cardDetails and keyInfo are rendered through their own toString, or as null when unset.
    return "MicroAtmPaymentReqModel{" + "latitude=" + latitude + ", longitude=" + longitude + ", authToken='" + authToken + '\'' + ", cardDetails=" + cardDetails + ", mposSerialNumber='" + mposSerialNumber + '\'' + ", requestRemarks='" + requestRemarks + '\'' + ", merchantTransactionId='" + merchantTransactionId + '\'' + ", phoneNumber='" + phoneNumber + '\'' + ", deviceImei='" + deviceImei + '\'' + ", keyInfo=" + keyInfo + ", txnId='" + txnId + '\'' + '}';
  }
}
