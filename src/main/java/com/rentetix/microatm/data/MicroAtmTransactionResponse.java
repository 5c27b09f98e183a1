package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a Micro ATM transaction; it also carries a status code.
 */
public class MicroAtmTransactionResponse extends FingPayResponse<MicroAtmTransactionPrintModel> {
  /**
   * 10000 for a completed transaction, else one of the error codes in Constants.
   */
  @SerializedName("statusCode")
  private long statusCode;

  public long getStatusCode() {
    return statusCode;
  }
}
