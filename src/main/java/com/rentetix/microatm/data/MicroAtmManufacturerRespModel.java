/*
 * Pairs a merchant id with a list of MicroAtmManufacturerModel entries, filled by Gson from the
 * keys merchantId and mposManufacturerMasterModels. The id is an int, so a missing key reads as 0,
 * while a missing list stays null rather than empty, and code that iterates it must check for null
 * first.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicroAtmManufacturerRespModel {
  @SerializedName("merchantId")
  private int merchantId;

  @SerializedName("mposManufacturerMasterModels")
  private List<MicroAtmManufacturerModel> mposManufacturerMasterModels;

  public MicroAtmManufacturerRespModel() {
  }

  public MicroAtmManufacturerRespModel(int merchantId, List<MicroAtmManufacturerModel> mposManufacturerMasterModels) {
    this.merchantId = merchantId;
    this.mposManufacturerMasterModels = mposManufacturerMasterModels;
  }

  public int getMerchantId() {
    return merchantId;
  }

  public void setMerchantId(int merchantId) {
    this.merchantId = merchantId;
  }

  /**
   * Returns the stored list itself rather than a copy, so any change made through the returned
   * list alters this object's list.
   */
  public List<MicroAtmManufacturerModel> getMposManufacturerMasterModels() {
    return mposManufacturerMasterModels;
  }

  public void setMposManufacturerMasterModels(List<MicroAtmManufacturerModel> mposManufacturerMasterModels) {
    this.mposManufacturerMasterModels = mposManufacturerMasterModels;
  }

  @Override
  public String toString() {
    return "MicroAtmManufacturerRespModel{" + "merchantId=" + merchantId + ", mposManufacturerMasterModels=" + mposManufacturerMasterModels + '}';
  }
}
