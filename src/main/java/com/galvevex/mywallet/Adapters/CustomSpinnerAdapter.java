/*
 * Supplies spinner rows for a list of providers, each showing a Picasso-loaded icon and the
 * provider name. Row count and row contents come straight from providerList by position.
 */
package com.galvevex.mywallet.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galvevex.mywallet.Models.ProviderItemNew;
import com.galvevex.mywallet.R;

public class CustomSpinnerAdapter extends BaseAdapter {
    Context context;
    int flags[];
    java.util.ArrayList<String> countryNames;
    java.util.ArrayList<ProviderItemNew> providerList;
    LayoutInflater inflter;
    java.util.ArrayList<String> countryImage;

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next getView or
     * getCount call.
     */
    public CustomSpinnerAdapter(Context applicationContext, java.util.ArrayList<ProviderItemNew> providerList) {
        this.context = applicationContext;
        this.providerList = providerList;
        this.countryNames = countryNames;


        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return providerList.size();
    }

    /**
     * This always returns null and getItemId always returns 0, so a selection must be resolved by
     * position against providerList.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call rather than reusing the passed view, and inflating
        // with a null root drops any layout params set on the row's root.
        view = inflter.inflate(R.layout.custom_spinner, null);
        ImageView icon = view.findViewById(R.id.imageView);
        TextView names = view.findViewById(R.id.textView);
        // Picasso fetches the image asynchronously and fills the icon when it arrives.
        Picasso.with(context).load(providerList.get(i).getmProviderImage()).into(icon);
        names.setText(providerList.get(i).getmProviderName());

        return view;
    }
}
