package com.rentetix.microatm.data;

/**
 * Reply to the merchant login call.
 */
public class MerchantRegistrationResponse extends FingPayResponse<MerchantLoginData> {
}
