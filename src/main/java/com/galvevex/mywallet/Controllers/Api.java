/*
 * Declares the Retrofit endpoints for the wallet's money-moving operations. Retrofit turns each
 * method into an HTTP request against the base URL given to its builder. Each method returns a
 * Call, and nothing is sent until the caller enqueues or executes it. Every request carries the
 * account's username, password and transaction PIN with the operation's own values, all passed as
 * Strings. The JSON reply is converted into the named model class by the converter the Retrofit
 * instance was built with.
 */
package com.galvevex.mywallet.Controllers;

import com.galvevex.mywallet.Models.AepsToWalletModel;
import com.galvevex.mywallet.Models.CommonRechargeModel;
import com.galvevex.mywallet.Models.Hero;
import com.galvevex.mywallet.Models.PancardModel;
import com.galvevex.mywallet.Models.PayActivityModel;
import com.galvevex.mywallet.Models.PaymentTransferNowModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @POST("payout-transfer-now")
    @FormUrlEncoded
    Call<PaymentTransferNowModel> getPaymentTransferNow(
            @Field("username") String username,
            @Field("password") String password,
            @Field("holder_name") String holderName,
            @Field("account_number") String accountNumber,
            @Field("ifsc_code") String ifscCode,
            @Field("bank_name") String bankName,
            @Field("amount") String amount,
            @Field("transaction_pin") String transactionPin);



    @GET("purchase-pancard-coupon")
    Call<PancardModel> getPancard(
            @Query("username") String username,
            @Query("password") String password,
            @Query("coupon_type") String couponType,
            @Query("panuserid") String panuserId,
            @Query("quantity") String quantity,
            @Query("transaction_pin") String transactionPin);



    /**
     * Amounts are Strings throughout, so any numeric formatting or validation has to happen in the
     * caller before the Call is built.
     */
    @GET("recharge")
    Call<CommonRechargeModel> getCommonRecharge(
            @Query("username") String username,
            @Query("password") String password,
            @Query("company") String company,
            @Query("number") String number,
            @Query("amount") String amount,
            @Query("transaction_pin") String transactionPin);


    @GET("wallet-to-wallet-transfer")
    Call<PayActivityModel> getPayActivity(
            @Query("username") String username,
            @Query("password") String password,
            @Query("customer_id") String customerId,
            @Query("customer_number") String customerNumber,
            @Query("amount") String amount,
            @Query("remark") String remark,
            @Query("transaction_pin") String transactionPin
    );



    @GET("aeps-to-wallet")
    Call<AepsToWalletModel> getAepsToWallet (
            @Query("username") String username,
            @Query("password") String password,
            @Query("amount") String amount,
            @Query("transaction_pin") String transactionPin);




    @GET("transfer-now")
    Call<Hero> getTransfer(
            @Query("username") String username,
            @Query("password") String password,
            @Query("mobile_number") String mobileNumber,
            @Query("recipient_id") String recipientId,
            @Query("recipient_account") String recipientAccount,
            @Query("channel") String channel,
            @Query("amount") String amount,
            @Query("transaction_pin") String transactionPin);




}
