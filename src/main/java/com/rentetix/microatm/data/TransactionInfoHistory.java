/*
 * Gson fills each row of HistoryResponse's list through the no-argument constructor. The setters
 * for amount, transaction type and status let code adjust a row after parsing.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the micro-ATM history. transactionTimestamp is "dd-MM-yyyy HH:mm:ss"; transactionType 1 is a cash withdrawal, 2 a cash deposit.
 */
public class TransactionInfoHistory {
  @SerializedName("transactionId")
  private String transactionId;
  @SerializedName("transactionTimestamp")
  private String transactionTimestamp;
  /**
   * A double here, so the reply must carry a JSON number; the mini statement keeps its amounts as
   * text instead.
   */
  @SerializedName("amount")
  private double amount;
  /**
   * success is the boolean outcome, while transactionStatus holds the status as text; the two
   * fields are read separately.
   */
  @SerializedName("success")
  private boolean success;
  /**
   * Kept as the raw int from the reply; setTransactionType overwrites it without checking the
   * value.
   */
  @SerializedName("transactionType")
  private int transactionType;
  @SerializedName("transactionStatus")
  private String transactionStatus;
  @SerializedName("remarks")
  private String remarks;
  @SerializedName("bankRrn")
  private String bankRrn;

  public TransactionInfoHistory() {
  }

  public String getTransactionId() {
    return transactionId;
  }

  public String getTransactionTimestamp() {
    return transactionTimestamp;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public boolean isSuccess() {
    return success;
  }

  public int getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(int transactionType) {
    this.transactionType = transactionType;
  }

  public String getTransactionStatus() {
    return transactionStatus;
  }

  public void setTransactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
  }

  public String getRemarks() {
    return remarks;
  }

  public String getBankRrn() {
    return bankRrn;
  }

  @Override
  public String toString() {
    return "TransactionInfoHistory{" + "transactionId=" + transactionId + ", transactionTimestamp=" + transactionTimestamp + ", amount=" + amount + ", success=" + success + ", transactionType=" + transactionType + ", transactionStatus=" + transactionStatus + ", remarks=" + remarks + ", bankRrn=" + bankRrn + '}';
  }
}
