package com.rentetix.microatm.data;

/**
 * Reply to the transaction-history call.
 */
public class HistoryResponse extends FingPayResponse<java.util.ArrayList<TransactionInfoHistory>> {
}
