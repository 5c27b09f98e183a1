package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of a FingPay call: status, a message and the data, whose type each reply names.
 */
public class FingPayResponse<T> {
  @SerializedName("status")
  private boolean status;
  @SerializedName("message")
  private String message;
  @SerializedName("data")
  private T data;

  public boolean isStatus() {
    return status;
  }

  public String getMessage() {
    return message;
  }

  public T getData() {
    return data;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{" + "status=" + status + ", message='" + message + '\'' + ", data=" + data + '}';
  }
}
