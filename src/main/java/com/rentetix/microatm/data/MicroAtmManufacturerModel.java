/*
 * Gson fills id and name from the JSON fields of the same names through the no-argument
 * constructor; the setters let code build one by hand.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

/**
 * One card-reader manufacturer (Constants.Pax, MoreFun, NewLand) by id and name.
 */
public class MicroAtmManufacturerModel {
  @SerializedName("id")
  private int id;
  @SerializedName("name")
  private String name;

  public MicroAtmManufacturerModel() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "MicroAtmManufacturerModel{" + "id=" + id + ", name=" + name + '}';
  }
}
