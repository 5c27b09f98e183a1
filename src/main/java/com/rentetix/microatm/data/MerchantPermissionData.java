/*
 * Holds one merchant's per-service switches and amount limits as Gson reads them from JSON, one
 * field per key named in each @SerializedName. Each service has an enable flag stored as a number
 * rather than a boolean, several services have a minimum/maximum amount pair, and two version
 * strings come along. Nothing here interprets the values: callers read them through the getters,
 * and setters overwrite them without checks. With the no-argument constructor, a key missing from
 * the JSON leaves an int or double field at 0, but an Integer field at null.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class MerchantPermissionData {
  /**
   * Flags are plain ints, not booleans, so whatever number the JSON carries is kept as is; this
   * class never tests for 1 or 0, and what counts as enabled is decided by the code that reads
   * them.
   */
  @SerializedName("aepsEnable")
  private int aepsEnable;
  @SerializedName("cashWithdrawEnable")
  private int cashWithdrawEnable;
  @SerializedName("upiEnable")
  private int upiEnable;
  @SerializedName("upiQREnable")
  private int upiQREnable;
  @SerializedName("fundTransferEnable")
  private int fundTransferEnable;
  @SerializedName("cashDepositEnable")
  private int cashDepositEnable;
  @SerializedName("balanceEnquiryEnable")
  private int balanceEnquiryEnable;
  @SerializedName("miniStatementEnable")
  private int miniStatementEnable;
  /**
   * pgEnable, mposEnable and microAtmEnable are boxed Integers, so a missing key leaves them null;
   * unboxing such a null, as in getPgEnable() == 1, throws NullPointerException.
   */
  @SerializedName("pgEnable")
  private Integer pgEnable;
  @SerializedName("mposEnable")
  private Integer mposEnable;
  @SerializedName("microAtmEnable")
  private Integer microAtmEnable;

  /**
   * Each minimum/maximum pair is two independent doubles: nothing here requires minimum <= maximum
   * or a non-negative value, and a missing key reads as 0.0, which cannot be told apart from a
   * limit of zero that was actually sent.
   */
  @SerializedName("aepsMaximumAmount")
  private double aepsMaximumAmount;

  @SerializedName("aepsMinimumAmount")
  private double aepsMinimumAmount;

  /**
   * The cash pair has its own keys, separate from the cashDeposit and cashWithdrawal pairs, so all
   * three pairs are filled independently from the JSON.
   */
  @SerializedName("cashMaximumAmount")

  private double cashMaximumAmount;

  @SerializedName("cashMinimumAmount")
  private double cashMinimumAmount;

  @SerializedName("cashDepositMaximumAmount")
  private double cashDepositMaximumAmount;

  @SerializedName("cashDepositMinimumAmount")
  private double cashDepositMinimumAmount;

  @SerializedName("cashWithdrawalMaximumAmount")
  private double cashWithdrawalMaximumAmount;

  @SerializedName("cashWithdrawalMinimumAmount")
  private double cashWithdrawalMinimumAmount;

  @SerializedName("fundTransferMaximumAmount")
  private double fundTransferMaximumAmount;

  @SerializedName("fundTransferMinimumAmount")
  private double fundTransferMinimumAmount;

  @SerializedName("upiMaximumAmount")
  private double upiMaximumAmount;

  @SerializedName("upiMinimumAmount")
  private double upiMinimumAmount;

  /**
   * Versions are kept as raw strings and never parsed or compared here, so any ordering such as
   * "1.10" against "1.9" is left to the code that compares them.
   */
  @SerializedName("minVersion")
  private String minVersion;

  @SerializedName("currVersion")
  private String currVersion;

  /**
   * Gson can build the object through this constructor, so every field starts at its Java default
   * and only keys present in the JSON overwrite it.
   */
  public MerchantPermissionData() {
  }

  /**
   * Assigns every argument with no validation. The microAtmEnable parameter is a primitive int
   * autoboxed into the Integer field, so an object built here never has a null microAtmEnable,
   * while pgEnable and mposEnable may still be passed as null.
   */
  public MerchantPermissionData(int aepsEnable, int cashWithdrawEnable, int upiEnable, int upiQREnable, int fundTransferEnable, int cashDepositEnable, int balanceEnquiryEnable, int miniStatementEnable, Integer pgEnable, Integer mposEnable, int microAtmEnable, double aepsMaximumAmount, double aepsMinimumAmount, double cashMaximumAmount, double cashMinimumAmount, double cashDepositMaximumAmount, double cashDepositMinimumAmount, double cashWithdrawalMaximumAmount, double cashWithdrawalMinimumAmount, double fundTransferMaximumAmount, double fundTransferMinimumAmount, double upiMaximumAmount, double upiMinimumAmount, String minVersion, String currVersion) {
    this.aepsEnable = aepsEnable;
    this.cashWithdrawEnable = cashWithdrawEnable;
    this.upiEnable = upiEnable;
    this.upiQREnable = upiQREnable;
    this.fundTransferEnable = fundTransferEnable;
    this.cashDepositEnable = cashDepositEnable;
    this.balanceEnquiryEnable = balanceEnquiryEnable;
    this.miniStatementEnable = miniStatementEnable;
    this.pgEnable = pgEnable;
    this.mposEnable = mposEnable;
    this.microAtmEnable = microAtmEnable;
    this.aepsMaximumAmount = aepsMaximumAmount;
    this.aepsMinimumAmount = aepsMinimumAmount;
    this.cashMaximumAmount = cashMaximumAmount;
    this.cashMinimumAmount = cashMinimumAmount;
    this.cashDepositMaximumAmount = cashDepositMaximumAmount;
    this.cashDepositMinimumAmount = cashDepositMinimumAmount;
    this.cashWithdrawalMaximumAmount = cashWithdrawalMaximumAmount;
    this.cashWithdrawalMinimumAmount = cashWithdrawalMinimumAmount;
    this.fundTransferMaximumAmount = fundTransferMaximumAmount;
    this.fundTransferMinimumAmount = fundTransferMinimumAmount;
    this.upiMaximumAmount = upiMaximumAmount;
    this.upiMinimumAmount = upiMinimumAmount;
    this.minVersion = minVersion;
    this.currVersion = currVersion;
  }

  public int getAepsEnable() {
    return aepsEnable;
  }

  public void setAepsEnable(int aepsEnable) {
    this.aepsEnable = aepsEnable;
  }

  public int getCashWithdrawEnable() {
    return cashWithdrawEnable;
  }

  public void setCashWithdrawEnable(int cashWithdrawEnable) {
    this.cashWithdrawEnable = cashWithdrawEnable;
  }

  public int getUpiEnable() {
    return upiEnable;
  }

  public void setUpiEnable(int upiEnable) {
    this.upiEnable = upiEnable;
  }

  public int getUpiQREnable() {
    return upiQREnable;
  }

  public void setUpiQREnable(int upiQREnable) {
    this.upiQREnable = upiQREnable;
  }

  public int getFundTransferEnable() {
    return fundTransferEnable;
  }

  public void setFundTransferEnable(int fundTransferEnable) {
    this.fundTransferEnable = fundTransferEnable;
  }

  public int getCashDepositEnable() {
    return cashDepositEnable;
  }

  public void setCashDepositEnable(int cashDepositEnable) {
    this.cashDepositEnable = cashDepositEnable;
  }

  public int getBalanceEnquiryEnable() {
    return balanceEnquiryEnable;
  }

  public void setBalanceEnquiryEnable(int balanceEnquiryEnable) {
    this.balanceEnquiryEnable = balanceEnquiryEnable;
  }

  public double getAepsMaximumAmount() {
    return aepsMaximumAmount;
  }

  public void setAepsMaximumAmount(double aepsMaximumAmount) {
    this.aepsMaximumAmount = aepsMaximumAmount;
  }

  public double getAepsMinimumAmount() {
    return aepsMinimumAmount;
  }

  public void setAepsMinimumAmount(double aepsMinimumAmount) {
    this.aepsMinimumAmount = aepsMinimumAmount;
  }

  public double getCashMaximumAmount() {
    return cashMaximumAmount;
  }

  public void setCashMaximumAmount(double cashMaximumAmount) {
    this.cashMaximumAmount = cashMaximumAmount;
  }

  public double getCashMinimumAmount() {
    return cashMinimumAmount;
  }

  public void setCashMinimumAmount(double cashMinimumAmount) {
    this.cashMinimumAmount = cashMinimumAmount;
  }

  public double getCashDepositMaximumAmount() {
    return cashDepositMaximumAmount;
  }

  public void setCashDepositMaximumAmount(double cashDepositMaximumAmount) {
    this.cashDepositMaximumAmount = cashDepositMaximumAmount;
  }

  public double getCashDepositMinimumAmount() {
    return cashDepositMinimumAmount;
  }

  public void setCashDepositMinimumAmount(double cashDepositMinimumAmount) {
    this.cashDepositMinimumAmount = cashDepositMinimumAmount;
  }

  public double getCashWithdrawalMaximumAmount() {
    return cashWithdrawalMaximumAmount;
  }

  public void setCashWithdrawalMaximumAmount(double cashWithdrawalMaximumAmount) {
    this.cashWithdrawalMaximumAmount = cashWithdrawalMaximumAmount;
  }

  public double getCashWithdrawalMinimumAmount() {
    return cashWithdrawalMinimumAmount;
  }

  public void setCashWithdrawalMinimumAmount(double cashWithdrawalMinimumAmount) {
    this.cashWithdrawalMinimumAmount = cashWithdrawalMinimumAmount;
  }

  public double getFundTransferMaximumAmount() {
    return fundTransferMaximumAmount;
  }

  public void setFundTransferMaximumAmount(double fundTransferMaximumAmount) {
    this.fundTransferMaximumAmount = fundTransferMaximumAmount;
  }

  public double getFundTransferMinimumAmount() {
    return fundTransferMinimumAmount;
  }

  public void setFundTransferMinimumAmount(double fundTransferMinimumAmount) {
    this.fundTransferMinimumAmount = fundTransferMinimumAmount;
  }

  public double getUpiMaximumAmount() {
    return upiMaximumAmount;
  }

  public void setUpiMaximumAmount(double upiMaximumAmount) {
    this.upiMaximumAmount = upiMaximumAmount;
  }

  public double getUpiMinimumAmount() {
    return upiMinimumAmount;
  }

  public void setUpiMinimumAmount(double upiMinimumAmount) {
    this.upiMinimumAmount = upiMinimumAmount;
  }

  public String getMinVersion() {
    return minVersion;
  }

  public void setMinVersion(String minVersion) {
    this.minVersion = minVersion;
  }

  public String getCurrVersion() {
    return currVersion;
  }

  public void setCurrVersion(String currVersion) {
    this.currVersion = currVersion;
  }

  /**
   * Returns the boxed value, which is null when the key was absent, so it needs a null check or
   * equals() before being used as an int.
   */
  public Integer getPgEnable() {
    return pgEnable;
  }

  public void setPgEnable(Integer pgEnable) {
    this.pgEnable = pgEnable;
  }

  public Integer getMposEnable() {
    return mposEnable;
  }

  public void setMposEnable(Integer mposEnable) {
    this.mposEnable = mposEnable;
  }

  public int getMiniStatementEnable() {
    return miniStatementEnable;
  }

  public void setMiniStatementEnable(int miniStatementEnable) {
    this.miniStatementEnable = miniStatementEnable;
  }

  /**
   * Returns an Integer even though the constructor only takes an int for this field; it is still
   * null after parsing JSON without the key, or after setMicroAtmEnable(null).
   */
  public Integer getMicroAtmEnable() {
    return microAtmEnable;
  }

  public void setMicroAtmEnable(Integer microAtmEnable) {
    this.microAtmEnable = microAtmEnable;
  }

  @Override
  public String toString() {
    // Builds a one-line dump of every field: the two version strings are wrapped in single quotes,
    // null Integer flags print as null, and doubles print in Java's default form, e.g. 5000.0 for
    // a limit of 5000.
    return "MerchantPermissionData{" + "aepsEnable=" + aepsEnable + ", cashWithdrawEnable=" + cashWithdrawEnable + ", upiEnable=" + upiEnable + ", upiQREnable=" + upiQREnable + ", fundTransferEnable=" + fundTransferEnable + ", cashDepositEnable=" + cashDepositEnable + ", balanceEnquiryEnable=" + balanceEnquiryEnable + ", miniStatementEnable=" + miniStatementEnable + ", pgEnable=" + pgEnable + ", mposEnable=" + mposEnable + ", microAtmEnable=" + microAtmEnable + ", aepsMaximumAmount=" + aepsMaximumAmount + ", aepsMinimumAmount=" + aepsMinimumAmount + ", cashMaximumAmount=" + cashMaximumAmount + ", cashMinimumAmount=" + cashMinimumAmount + ", cashDepositMaximumAmount=" + cashDepositMaximumAmount + ", cashDepositMinimumAmount=" + cashDepositMinimumAmount + ", cashWithdrawalMaximumAmount=" + cashWithdrawalMaximumAmount + ", cashWithdrawalMinimumAmount=" + cashWithdrawalMinimumAmount + ", fundTransferMaximumAmount=" + fundTransferMaximumAmount + ", fundTransferMinimumAmount=" + fundTransferMinimumAmount + ", upiMaximumAmount=" + upiMaximumAmount + ", upiMinimumAmount=" + upiMinimumAmount + ", minVersion='" + minVersion + '\'' + ", currVersion='" + currVersion + '\'' + '}';
  }
}
