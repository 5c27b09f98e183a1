/*
 * Two parallel arrays: the label at index i goes with the icon at the same index. Both hold five
 * entries, so adding or reordering one needs the same change in the other.
 */
package com.galvevex.mywallet.Models;

import com.galvevex.mywallet.R;

public class MyData {

    public static String[] nameArray = {"Pay",
            "Deposit",
            "Transfer",
            "PanCard",
            "Payout",
    };


    public static Integer[] drawableArray = {
            R.drawable.ic_wallet,
            R.drawable.ic_bank,
            R.drawable.ic_bank_transfer,
            R.drawable.ic_pancard,
            R.drawable.ic_payment_method,
            };


}
