/*
 * Hub screen shown after a sender is found. It prints the sender's name, number and limit from the
 * static Utilitys fields and switches a single fragment container between the saved-beneficiary
 * list and the add-beneficiary form. The two text labels act as a hand-made tab bar: each click
 * recolors both labels, swaps which underline is visible and replaces the fragment. The title
 * follows the same HorizontallScrollAdapter.deposit flag as the lookup screen.
 */
package com.galvevex.mywallet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Fragments.Add_Benificiery_Mt_Fragment;
import com.galvevex.mywallet.Fragments.Saved_Benificiery_Mt_Fragment;

public class MoneyTransferMainPage extends AppCompatActivity {

    /**
     * Public and static so code outside this activity can reach these views; they always point at
     * the views of the most recently created instance.
     */
    public static TextView btn_tv_ab, btn_line_ab, sender_limit_tv, btn_tv_saved, btn_line_saved, sender_name;
    TabLayout tabLayout_mtmp;
    ViewPager tab_viewPager_mtmp;
    ImageView mtmp_home_btn;
    /**
     * Reassigned to the current instance in each onCreate.
     */
    public static Activity activity;
    TextView balance_name_mtmp,mtmp_toolbar_name;
    SessionManagement sessionManagement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_main_page);

        activity=this;
        sessionManagement = new SessionManagement(getApplicationContext());
        mtmp_toolbar_name=findViewById(R.id.mtmp_toolbar_name);
        btn_tv_ab = findViewById(R.id.btn_tv_ab);
        btn_tv_saved =findViewById(R.id.btn_tv_saved);
        btn_line_ab = findViewById(R.id.btn_line_ab);
        btn_line_saved = findViewById(R.id.btn_line_saved);
        sender_name = findViewById(R.id.sender_name);
        sender_limit_tv = findViewById(R.id.sender_limit_tv);
        mtmp_home_btn=findViewById(R.id.mtmp_home_btn);
        balance_name_mtmp=findViewById(R.id.balance_name_mtmp);


        // The Utilitys values are read once at creation; a null field is printed as the text
        // "null" by string concatenation.
        sender_name.setText("Dear " + Utilitys.newSenderName + "(" + Utilitys.newSenderMobileNumber + " )");
        sender_limit_tv.setText("Available Limit : " + Utilitys.newSenderLimit);

        if(HorizontallScrollAdapter.deposit==true){
            mtmp_toolbar_name.setText("Deposit");
            Log.w("MTMPTAG","response==>"+mtmp_toolbar_name.getText());

        }else {
            mtmp_toolbar_name.setText("Money Transfer");
            Log.w("MTMPTAG", "response==>" + mtmp_toolbar_name.getText());

        }

        // On recreation the fragment manager restores whichever fragment was showing, so the
        // default list is added only on a fresh start and the user's chosen tab survives.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, new Saved_Benificiery_Mt_Fragment()).commit();
        }
        btn_tv_ab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks this tab active: white label, visible underline, while the other tab turns
                // gray and loses its underline.
                btn_tv_ab.setTextColor(getResources().getColor(R.color.colorwhite));
                btn_tv_saved.setTextColor(getResources().getColor(R.color.colorgray));

                btn_line_ab.setVisibility(View.VISIBLE);
                btn_line_saved.setVisibility(View.GONE);
                // Each click builds a new fragment and replace() drops the old one, so the add
                // form's input is not kept when switching tabs back and forth.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, new Add_Benificiery_Mt_Fragment()).commit();
            }
        });

        btn_tv_saved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_tv_ab.setTextColor(getResources().getColor(R.color.colorgray));
                btn_tv_saved.setTextColor(getResources().getColor(R.color.colorwhite));

                btn_line_ab.setVisibility(View.GONE);
                btn_line_saved.setVisibility(View.VISIBLE);

                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, new Saved_Benificiery_Mt_Fragment()).commit();
            }
        });
        mtmp_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Requests the balance again on every resume, the same way as the other screens.
     */
    @Override
    protected void onResume(){
        super.onResume();
        CheckBalance checkBalance=new CheckBalance();
        checkBalance.getAllBalance(balance_name_mtmp,getApplicationContext(),sessionManagement);
    }
}
