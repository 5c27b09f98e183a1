/*
 * Holds application-wide state in public static fields, so one class can set a model, such as the
 * transaction limits, and any later screen can read it. Nothing here assigns them, so each starts
 * null until set.
 */
package com.rentetix.microatm.utils;

import com.rentetix.microatm.data.KeysResponseModel;
import com.rentetix.microatm.data.MerchantMasterData;
import com.rentetix.microatm.data.MerchantPermissionData;
import com.rentetix.microatm.data.MicroAtmTransactionResponse;
import com.rentetix.microatm.data.TransactionInfoHistory;
import com.rentetix.microatm.data.TxnLimitsRespModel;

import java.util.ArrayList;

public class Globals {
    public static ArrayList<TransactionInfoHistory> microAtmHistory;

    public static KeysResponseModel keysResponseModel;
    public static MicroAtmTransactionResponse microAtmResponse;
    public static MerchantMasterData merchantMasterData;
    public static MerchantPermissionData merchantPermissionData;

    public static TxnLimitsRespModel txnLimitsRespModel;
    public static String lastErrMsg;

}
