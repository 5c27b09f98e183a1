package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * Limits request: the service code (cw, cd, bi, ms, pc, rp, ca) and the merchant master id.
 */
public class TxnLimitsReqModel {
  @SerializedName("service")
  private String service;
  @SerializedName("merchantId")
  private int merchantId;

  public TxnLimitsReqModel() {
  }

  public String getService() {
    return service;
  }

  public void setService(String service) {
    this.service = service;
  }

  public int getMerchantId() {
    return merchantId;
  }

  public void setMerchantId(int merchantId) {
    this.merchantId = merchantId;
  }

  @Override
  public String toString() {
    return "TxnLimitsReqModel{" + "service=" + service + ", merchantId=" + merchantId + '}';
  }
}
