/*
 * Acts as the AEPS menu screen. It reads the outlet id from the session, and when that id is empty
 * it sends the user to AEPS_Registration and finishes. Otherwise the withdraw tile opens AepsDemo,
 * the balance button opens AEPSCallActivity and the home button closes the screen. Each time the
 * screen resumes, CheckBalance is run against balance_name_aeps.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.SessionManagement;

public class AEPSMainLayout extends AppCompatActivity {

    ImageView aeps_home_btn;
    TextView balance_name_aeps;
    Button aeps_balance_btn;
    LinearLayout aeps_withdraw_ll, aeps_enquiry_ll, aeps_mini_ll, aeps_aadhar_ll;
    SessionManagement sessionManagement;
    int REQUEST_CODE = 1421;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_main_layout);

        sessionManagement = new SessionManagement(getApplicationContext());

        aeps_home_btn = findViewById(R.id.aeps_home_btn);
        balance_name_aeps = findViewById(R.id.balance_name_aeps);
        aeps_balance_btn = findViewById(R.id.aeps_balance_btn);

        String outlet_id = sessionManagement.getUserDetails().get("outletid");
        Log.w("OUTTAG","outlet id===>"+outlet_id);

        aeps_withdraw_ll = findViewById(R.id.aeps_withdraw_ll);
        aeps_enquiry_ll = findViewById(R.id.aeps_enquiry_ll);
        aeps_mini_ll = findViewById(R.id.aeps_mini_ll);
        aeps_aadhar_ll = findViewById(R.id.aeps_aadhar_ll);

        // getUserDetails must return a non-null outletid here, or length() throws. An empty value
        // leads to registration, and the listeners below are still set up before the screen
        // closes.
        if(outlet_id.length()==0){
            Intent intent = new Intent(AEPSMainLayout.this, AEPS_Registration.class);
            startActivity(intent);
            finish();
        }

        aeps_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        aeps_withdraw_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AEPSMainLayout.this, AepsDemo.class);
                startActivity(intent);
            }
        });

        aeps_balance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AEPSMainLayout.this, AEPSCallActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is placed in onResume rather than onCreate so that CheckBalance runs again every
        // time the user comes back from AepsDemo, AEPSCallActivity or registration.
        // sessionManagement is already set because onCreate runs first.
        CheckBalance checkBalance = new CheckBalance();
        checkBalance.getAllBalance(balance_name_aeps, getApplicationContext(), sessionManagement);
    }
}
