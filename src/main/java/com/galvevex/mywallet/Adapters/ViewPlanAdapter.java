/*
 * Supplies the plan tab pages for a FragmentPagerAdapter, creating one fragment per tab position
 * from top-up through combo. The page count comes from the totalTabs value passed to the
 * constructor, and getItem maps seven positions.
 */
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
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for the position, so each case builds a new instance. Position 0 is top-up and
        // 6 is combo, and any other position returns null.
        switch (position) {
            case 0:
                return new TopUpFragments();
            case 1:
                return new FullTalkTimeFragment();
            case 2:
                return new ThreeGFragment();
            case 3:
                return new RateCutterFragment();
            case 4:
                return new TwoGFragment();
            case 5:
                return new SmsFragment();
            case 6:
                return new ComboFragment();
            default:
                return null;
        }
    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        // Returns totalTabs from the constructor unchanged, and the pager shows exactly that many
        // pages.
        return totalTabs;
    }
}
