/*
 * Carries a merchant id and PIN as two strings, which Gson maps to the JSON keys merchantId and
 * merchantPin. The constructors and setters store the values unchanged, with no format or null
 * checks, and only toString alters what is shown.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class MerchantRegistrationData {
  @SerializedName("merchantId")
  private String merchantId;
  @SerializedName("merchantPin")
  private String merchantPin;

  public MerchantRegistrationData() {
  }

  public MerchantRegistrationData(String merchantId, String merchantPin) {
    this.merchantId = merchantId;
    this.merchantPin = merchantPin;
  }

  public String getMerchantId() {
    return merchantId;
  }

  public void setMerchantId(String merchantId) {
    this.merchantId = merchantId;
  }

  public String getMerchantPin() {
    return merchantPin;
  }

  public void setMerchantPin(String merchantPin) {
    this.merchantPin = merchantPin;
  }


  @Override
  public String toString() {
    // The PIN is masked, so a logged or shown object does not expose it.
    return "MerchantRegistrationData{" + "merchantId='" + merchantId + '\'' + ", merchantPin='****'" + '}';
  }
}
