package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * The merchant's master record from the login reply. Its id is the merchant master id that the
 * history URL ends with and the limits request carries.
 */
public class MerchantMasterData {
  @SerializedName("id")
  private int id;

  public MerchantMasterData() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return "MerchantMasterData{" + "id=" + id + '}';
  }
}
