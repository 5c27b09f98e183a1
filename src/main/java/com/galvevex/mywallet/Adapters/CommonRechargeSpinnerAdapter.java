/*
 * ArrayAdapter builds the stock rows both for the closed spinner and for its drop-down list. Both
 * paths go through named, which replaces the row text with the item's provider name instead of the
 * item's toString.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvevex.mywallet.Models.ProviderItem;

/**
 * Spinner adapter over provider items that shows each item's name; getItem gives the ProviderItem.
 */
public class CommonRechargeSpinnerAdapter extends ArrayAdapter<ProviderItem> {

    public CommonRechargeSpinnerAdapter(Context context, java.util.ArrayList<ProviderItem> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        // Sets the layout for the open list only; the closed spinner keeps simple_spinner_item
        // from the super call.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The cast holds because both stock spinner layouts are a single TextView. A custom layout of
     * another shape would throw ClassCastException here.
     */
    private View named(int position, View view) {
        ((TextView) view).setText(getItem(position).getmProviderName());
        return view;
    }
}
