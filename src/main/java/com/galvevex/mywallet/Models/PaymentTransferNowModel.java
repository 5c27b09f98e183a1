package com.galvevex.mywallet.Models;

/**
 * The reply of the payout transfer: a status and a message, as PayActivityModel reads them.
 */
public class PaymentTransferNowModel extends PayActivityModel {
}
