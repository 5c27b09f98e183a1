package com.rentetix.microatm.data;

/**
 * Reply to the transaction-limits call.
 */
public class TxnLimitsResponse extends FingPayResponse<TxnLimitsRespModel> {
}
