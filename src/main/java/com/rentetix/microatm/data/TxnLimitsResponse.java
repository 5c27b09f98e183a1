package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of a FingPay call: status, a message and the data.
 */
public class TxnLimitsResponse {
  @SerializedName("status")
  private boolean status;
  @SerializedName("message")
  private String message;
  @SerializedName("data")
  private TxnLimitsRespModel data;

  public TxnLimitsResponse() {
  }

  public boolean isStatus() {
    return status;
  }

  public void setStatus(boolean status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public TxnLimitsRespModel getData() {
    return data;
  }

  public void setData(TxnLimitsRespModel data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "TxnLimitsResponse{" + "status=" + status + ", message='" + message + '\'' + ", data=" + data + '}';
  }
}
