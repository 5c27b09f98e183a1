package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of a FingPay call: status, a message and the data.
 */
public class MicroAtmTransactionResponse {
  @SerializedName("status")
  private boolean status;
  @SerializedName("message")
  private String message;
  /**
   * 10000 for a completed transaction, else one of the error codes in Constants.
   */
  @SerializedName("statusCode")
  private long statusCode;
  @SerializedName("data")
  private MicroAtmTransactionPrintModel data;

  public MicroAtmTransactionResponse() {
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

  public long getStatusCode() {
    return statusCode;
  }

  public MicroAtmTransactionPrintModel getData() {
    return data;
  }

  public void setData(MicroAtmTransactionPrintModel data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "MicroAtmTransactionResponse{" + "status=" + status + ", message='" + message + '\'' + ", statusCode=" + statusCode + ", data=" + data + '}';
  }
}
