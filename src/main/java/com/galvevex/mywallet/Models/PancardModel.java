package com.galvevex.mywallet.Models;

/**
 * The reply of the PAN coupon purchase: a status and a message, as PayActivityModel reads them.
 */
public class PancardModel extends PayActivityModel {
}
