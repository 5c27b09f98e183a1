/*
 * Gson fills the four fields from the statement reply. amount stays as the text received, and
 * setAmount is the only setter, so it is the only way to change a row after parsing, for example
 * to reformat the amount.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a mini statement: date (dd/MM/yyyy), type (Cr or Dr), amount and narration.
 */
public class MiniStatementModel {
  @SerializedName("date")
  private String date;
  @SerializedName("txnType")
  private String txnType;
  @SerializedName("amount")
  private String amount;
  @SerializedName("narration")
  private String narration;

  public MiniStatementModel() {
  }

  public String getDate() {
    return date;
  }

  public String getTxnType() {
    return txnType;
  }

  public String getAmount() {
    return amount;
  }

  public void setAmount(String amount) {
    this.amount = amount;
  }

  public String getNarration() {
    return narration;
  }

  @Override
  public String toString() {
    return "MiniStatementModel{" + "date=" + date + ", txnType=" + txnType + ", amount=" + amount + ", narration=" + narration + '}';
  }
}
