package com.galvevex.mywallet.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvevex.mywallet.Fragments.ComboFragment;
import com.galvevex.mywallet.Fragments.FullTalkTimeFragment;
import com.galvevex.mywallet.Fragments.RateCutterFragment;
import com.galvevex.mywallet.Fragments.SmsFragment;
import com.galvevex.mywallet.Fragments.ThreeGFragment;
import com.galvevex.mywallet.Fragments.TopUpFragments;
import com.galvevex.mywallet.Fragments.TwoGFragment;

/**
 * Supplies one plan fragment per tab, and the switch below fixes the tab order.
 */
public class ViewPlanAdapter extends FragmentPagerAdapter {

    private Context myContext;
    int totalTabs;

    public ViewPlanAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 6 each map to one plan type. FragmentPagerAdapter keeps the fragments it
        // creates, so this runs about once per position.
        switch (position) {
            case 0:
                TopUpFragments topUpFragments = new TopUpFragments();
                return topUpFragments;
            case 1:
                FullTalkTimeFragment fullTalkTimeFragment = new FullTalkTimeFragment();
                return fullTalkTimeFragment;
            case 2:
                ThreeGFragment threeGFragment = new ThreeGFragment();
                return threeGFragment;
            case 3:
                RateCutterFragment rateCutterFragment = new RateCutterFragment();
                return rateCutterFragment;
            case 4:
                TwoGFragment twoGFragment = new TwoGFragment();
                return twoGFragment;
            case 5:
                SmsFragment smsFragment = new SmsFragment();
                return smsFragment;
            case 6:
                ComboFragment comboFragment = new ComboFragment();
                return comboFragment;
            default:
                return null;
        }
    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        // The count comes from the caller, not from the switch. It must not exceed 7, or getItem
        // returns null for the extra tabs.
        return totalTabs;
    }
}
