package com.galvevex.mywallet.Adapters;

import android.content.Context;

import com.galvevex.mywallet.Models.ProviderItem;

/**
 * Spinner adapter over provider items that shows each item's name; getItem gives the ProviderItem.
 */
public class ProviderAdapter extends CommonRechargeSpinnerAdapter {

    public ProviderAdapter(Context context, java.util.ArrayList<ProviderItem> items) {
        super(context, items);
    }
}
