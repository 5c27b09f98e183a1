package com.galvevex.mywallet.Models;

/**
 * The reply of the AEPS-to-wallet move: a status and a message, as PayActivityModel reads them.
 */
public class AepsToWalletModel extends PayActivityModel {
}
