/*
 * Gson-mapped wrapper that nests two objects under the keys merchantMasterData and
 * merchantPermissionData. Gson builds each nested object from its JSON sub-object using the
 * declared field type, and either one stays null when its key is absent.
 */
package com.rentetix.microatm.data;

import com.google.gson.annotations.SerializedName;

public class MerchantLoginData
{
    @SerializedName("merchantMasterData")
    private MerchantMasterData merchantMasterData;

    @SerializedName("merchantPermissionData")
    private MerchantPermissionData merchantPermissionData;

    public MerchantLoginData()
    {
    }

    /**
     * Stores both references as given, without copying or null checks.
     */
    public MerchantLoginData(MerchantMasterData merchantMasterData, MerchantPermissionData merchantPermissionData)
    {
        this.merchantMasterData = merchantMasterData;
        this.merchantPermissionData = merchantPermissionData;
    }

    public MerchantMasterData getMerchantMasterData()
    {
        return merchantMasterData;
    }

    public void setMerchantMasterData(MerchantMasterData merchantMasterData)
    {
        this.merchantMasterData = merchantMasterData;
    }

    public MerchantPermissionData getMerchantPermissionData()
    {
        return merchantPermissionData;
    }

    public void setMerchantPermissionData(MerchantPermissionData merchantPermissionData)
    {
        this.merchantPermissionData = merchantPermissionData;
    }

    @Override
    public String toString()
    {
        // Relies on each nested object's own toString for its text; an unset part prints as null.
        return "MerchantLoginData{" +
                "merchantMasterData=" + merchantMasterData +
                ", merchantPermissionData=" + merchantPermissionData +
                '}';
    }
}
