package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of a FingPay call: status, a message and the data.
 */
public class HistoryResponse {
  @SerializedName("status")
  private boolean status;
  @SerializedName("message")
  private String message;
  @SerializedName("data")
  private java.util.ArrayList<TransactionInfoHistory> data;

  public HistoryResponse() {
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

  public java.util.ArrayList<TransactionInfoHistory> getData() {
    return data;
  }

  public void setData(java.util.ArrayList<TransactionInfoHistory> data) {
    this.data = data;
  }

  @Override
  public String toString() {
    return "HistoryResponse{" + "status=" + status + ", message='" + message + '\'' + ", data=" + data + '}';
  }
}
