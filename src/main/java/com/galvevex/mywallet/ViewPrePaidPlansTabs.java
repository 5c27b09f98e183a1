/*
 * Shows prepaid plans in seven tabs over a ViewPager whose adapter is given the tab count, and
 * keeps the tabs and pages in step in both directions. The balance text is refreshed each time the
 * screen comes to the foreground.
 */
package com.galvevex.mywallet;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvevex.mywallet.Adapters.ViewPlanAdapter;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.SessionManagement;

public class ViewPrePaidPlansTabs extends AppCompatActivity {
    TabLayout tabLayout;
    SessionManagement sessionManagement;
    TextView balance_name_vppp;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_prepaid_plans);
        sessionManagement = new SessionManagement(getApplicationContext());
        viewPager = findViewById(R.id.tab_viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        balance_name_vppp = findViewById(R.id.balance_name_vppp);
        // Tab position i lines up with pager page i, so the order of these calls fixes which label
        // sits over which adapter page.
        tabLayout.addTab(tabLayout.newTab().setText("TopUp"));
        tabLayout.addTab(tabLayout.newTab().setText("Full Talktime"));
        tabLayout.addTab(tabLayout.newTab().setText("3G"));
        tabLayout.addTab(tabLayout.newTab().setText("Rate Cutter"));
        tabLayout.addTab(tabLayout.newTab().setText("2G"));
        tabLayout.addTab(tabLayout.newTab().setText("SMS"));
        tabLayout.addTab(tabLayout.newTab().setText("Combo"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Created after the tabs are added, so getTabCount returns 7.
        final ViewPlanAdapter adapter = new ViewPlanAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping between pages moves the tab selection; the listener below does the reverse when
        // a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, it runs on first display and again on each return to the
        // screen, so the label shows the latest balance request.
        CheckBalance checkBalance = new CheckBalance();
        checkBalance.getAllBalance(balance_name_vppp, getApplicationContext(), sessionManagement);
    }
}
