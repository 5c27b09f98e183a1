/*
 * Holds the outcome of one transaction as Gson reads it from JSON: terminal, request time, amount,
 * status, balance, bank reference, type, several transaction ids, error code and message, an arpc
 * value, mini statement entries and a remark. Every value is stored and returned as received, and
 * the time, status and type stay strings that are never parsed here. The success fields and
 * errorCode/errorMessage sit side by side, and nothing in the class checks which of them are set
 * or whether they agree.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicroAtmTransactionPrintModel {
  @SerializedName("terminalId")
  private String terminalId;

  /**
   * The time is kept as the raw JSON string with no date format assumed, so sorting or comparing
   * these values compares text, not time.
   */
  @SerializedName("requestTransactionTime")
  private String requestTransactionTime;
  /**
   * transactionAmount and balanceAmount are primitive doubles, so a missing key leaves 0.0, which
   * cannot be told apart from a real zero.
   */
  @SerializedName("transactionAmount")
  private double transactionAmount;
  @SerializedName("transactionStatus")
  private String transactionStatus;
  @SerializedName("balanceAmount")
  private double balanceAmount;
  @SerializedName("bankRRN")
  private String bankRRN;

  @SerializedName("transactionType")
  private String transactionType;

  @SerializedName("fpTransactionId")
  private String fpTransactionId;

  /**
   * merchantTxnId and merchantTransactionId come from two different JSON keys, and Gson fills each
   * only from its own key, so a response that sends just one leaves the other null.
   */
  @SerializedName("merchantTxnId")
  private String merchantTxnId;

  /**
   * errorCode is a string rather than a number, so a code such as "00" keeps its leading zero;
   * this class attaches no meaning to any code.
   */
  @SerializedName("errorCode")
  private String errorCode;

  @SerializedName("errorMessage")
  private String errorMessage;

  @SerializedName("merchantTransactionId")
  private String merchantTransactionId;

  @SerializedName("arpc")
  private String arpc;

  /**
   * Stays null, not empty, when the key is missing, and the getter returns the stored list itself,
   * not a copy.
   */
  @SerializedName("miniStatementStructureModel")
  private List<MiniStatementModel> miniStatementStructureModel;

  @SerializedName("transactionRemark")
  private String transactionRemark;

  public MicroAtmTransactionPrintModel() {
  }

  /**
   * Assigns all fifteen arguments without checks; the list is stored by reference, so later edits
   * the caller makes to it also appear here.
   */
  public MicroAtmTransactionPrintModel(String terminalId, String requestTransactionTime, double transactionAmount, String transactionStatus, double balanceAmount, String bankRRN, String transactionType, String fpTransactionId, String merchantTxnId, String errorCode, String errorMessage, String merchantTransactionId, String arpc, List<MiniStatementModel> miniStatementStructureModel, String transactionRemark) {
    this.terminalId = terminalId;
    this.requestTransactionTime = requestTransactionTime;
    this.transactionAmount = transactionAmount;
    this.transactionStatus = transactionStatus;
    this.balanceAmount = balanceAmount;
    this.bankRRN = bankRRN;
    this.transactionType = transactionType;
    this.fpTransactionId = fpTransactionId;
    this.merchantTxnId = merchantTxnId;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.merchantTransactionId = merchantTransactionId;
    this.arpc = arpc;
    this.miniStatementStructureModel = miniStatementStructureModel;
    this.transactionRemark = transactionRemark;
  }

  public String getTerminalId() {
    return terminalId;
  }

  public void setTerminalId(String terminalId) {
    this.terminalId = terminalId;
  }

  public String getRequestTransactionTime() {
    return requestTransactionTime;
  }

  public void setRequestTransactionTime(String requestTransactionTime) {
    this.requestTransactionTime = requestTransactionTime;
  }

  public double getTransactionAmount() {
    return transactionAmount;
  }

  public void setTransactionAmount(double transactionAmount) {
    this.transactionAmount = transactionAmount;
  }

  public String getTransactionStatus() {
    return transactionStatus;
  }

  public void setTransactionStatus(String transactionStatus) {
    this.transactionStatus = transactionStatus;
  }

  public double getBalanceAmount() {
    return balanceAmount;
  }

  public void setBalanceAmount(double balanceAmount) {
    this.balanceAmount = balanceAmount;
  }

  public String getBankRRN() {
    return bankRRN;
  }

  public void setBankRRN(String bankRRN) {
    this.bankRRN = bankRRN;
  }

  public String getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(String transactionType) {
    this.transactionType = transactionType;
  }

  public String getFpTransactionId() {
    return fpTransactionId;
  }

  public void setFpTransactionId(String fpTransactionId) {
    this.fpTransactionId = fpTransactionId;
  }

  public String getMerchantTxnId() {
    return merchantTxnId;
  }

  public void setMerchantTxnId(String merchantTxnId) {
    this.merchantTxnId = merchantTxnId;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getMerchantTransactionId() {
    return merchantTransactionId;
  }

  public void setMerchantTransactionId(String merchantTransactionId) {
    this.merchantTransactionId = merchantTransactionId;
  }

  public List<MiniStatementModel> getMiniStatementStructureModel() {
    return miniStatementStructureModel;
  }

  public void setMiniStatementStructureModel(List<MiniStatementModel> miniStatementStructureModel) {
    this.miniStatementStructureModel = miniStatementStructureModel;
  }

  public String getTransactionRemark() {
    return transactionRemark;
  }

  public void setTransactionRemark(String transactionRemark) {
    this.transactionRemark = transactionRemark;
  }

  public String getArpc() {
    return arpc;
  }

  public void setArpc(String arpc) {
    this.arpc = arpc;
  }

  @Override
  public String toString() {
    // Dumps every field on one line: string fields are wrapped in single quotes, so a null one
    // prints as 'null', and the mini statement list prints through List's own toString, which
    // calls each entry's toString.
    return "MicroAtmTransactionPrintModel{" + "terminalId='" + terminalId + '\'' + ", requestTransactionTime='" + requestTransactionTime + '\'' + ", transactionAmount=" + transactionAmount + ", transactionStatus='" + transactionStatus + '\'' + ", balanceAmount=" + balanceAmount + ", bankRRN='" + bankRRN + '\'' + ", transactionType='" + transactionType + '\'' + ", fpTransactionId='" + fpTransactionId + '\'' + ", merchantTxnId='" + merchantTxnId + '\'' + ", errorCode='" + errorCode + '\'' + ", errorMessage='" + errorMessage + '\'' + ", merchantTransactionId='" + merchantTransactionId + '\'' + ", arpc='" + arpc + '\'' + ", miniStatementStructureModel=" + miniStatementStructureModel + ", transactionRemark='" + transactionRemark + '\'' + '}';
  }
}
