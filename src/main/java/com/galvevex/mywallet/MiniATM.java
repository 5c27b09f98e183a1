/*
 * Presents eight micro-ATM services that all launch the same imported ATM activity, differing only
 * in the service constant and remark they pass. The outlet id and mobile number come from
 * SessionManagement. onCreate sends the user to AEPS_Registration when the outlet id is empty, and
 * each click rereads the session before launching. Results return to onActivityResult under the
 * request code INTENT_CODE, where the returned extras are only logged. onResume refreshes the
 * shown balance through CheckBalance each time the screen comes to the foreground, including after
 * a transaction finishes.
 */
package com.galvevex.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rentetix.microatm.ATMFingPay;
import com.rentetix.microatm.utils.Constants;
import com.rentetix.microatm.utils.Utils;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.SessionManagement;

import java.util.HashMap;

public class MiniATM extends AppCompatActivity {

    /**
     * Filled by CheckBalance in onResume, not in onCreate.
     */
    TextView balance_name_matm;
    SessionManagement sessionManagement;
    ImageView matm_home_btn;
    /**
     * One row per service; each launches the same activity with a different service constant.
     */
    LinearLayout matm_cash_wid,matm_cash_dep,matm_bal_enq,matm_statement,matm_pin_change,matm_pin_reset,matm_card_activation,matm_tran_his;
    /**
     * Passed to every startActivityForResult and compared in onActivityResult; any value works as
     * long as both places use this field.
     */
    int INTENT_CODE = 1421;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_atm);
        sessionManagement = new SessionManagement(getApplicationContext());
        balance_name_matm = findViewById(R.id.balance_name_matm);
        matm_home_btn = findViewById(R.id.matm_home_btn);
        matm_cash_wid = findViewById(R.id.matm_cash_wid);
        matm_cash_dep = findViewById(R.id.matm_cash_dep);
        matm_bal_enq = findViewById(R.id.matm_bal_enq);
        matm_statement = findViewById(R.id.matm_statement);
        matm_pin_change = findViewById(R.id.matm_pin_change);
        matm_pin_reset = findViewById(R.id.matm_pin_reset);
        matm_card_activation = findViewById(R.id.matm_card_activation);
        matm_tran_his = findViewById(R.id.matm_tran_his);

        // Read once at creation only to decide whether to redirect to registration.
        HashMap<String, String> user_details = sessionManagement.getUserDetails();
        String amm_id = user_details.get("outletid");

        // With an empty outlet id the registration screen opens and this activity finishes, so
        // Back from registration does not return here.
        if (amm_id.length() == 0){
            Intent intent = new Intent(MiniATM.this,AEPS_Registration.class);
            startActivity(intent);
            finish();
        }
        matm_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this menu and returns to the previous screen.
                finish();
            }
        });

        matm_cash_wid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The session is read again at click time, so an outlet id stored after onCreate
                // is used without recreating the screen.
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                // A non-empty outlet id is required for every service; otherwise only the toast is
                // shown.
                if (amm_id.length() != 0){

                    // The extras carry outlet id, mobile, a service constant selecting the
                    // operation and a remark label; across the eight buttons only service and
                    // remark change.
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id", amm_id);
                    intent.putExtra("service", Constants.CASH_WITHDRAWAL);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "CASH WITHDRAWAL");
                    // The fixed request code routes the result back to onActivityResult below.
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
        matm_cash_dep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                if (amm_id.length() != 0) {
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id", amm_id);
                    // Same launch as cash withdrawal, with the deposit service constant and
                    // remark.
                    intent.putExtra("service", Constants.CASH_DEPOSIT);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "CASH DEPOSIT");
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
        matm_bal_enq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                if (amm_id.length() != 0) {
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id",   amm_id);
                    // Same launch pattern, selecting balance enquiry.
                    intent.putExtra("service", Constants.BALANCE_ENQUIRY);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "BALANCE ENQUIRY");
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
        matm_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                if (amm_id.length() != 0) {
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id",  amm_id);
                    // Same launch pattern, selecting mini statement.
                    intent.putExtra("service", Constants.MINI_STATEMENT);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "MINI STATEMENT");
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
        matm_pin_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                if (amm_id.length() != 0) {
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id",  amm_id);
                    // Same launch pattern, selecting PIN change.
                    intent.putExtra("service", Constants.CHANGE_PIN);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "CHANGE PIN");
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
        matm_pin_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                if (amm_id.length() != 0) {
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id",  amm_id);
                    // Same launch pattern, selecting PIN reset.
                    intent.putExtra("service", Constants.PIN_RESET);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "PIN RESET");
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
        matm_card_activation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                if (amm_id.length() != 0) {
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id",   amm_id);
                    // Same launch pattern, selecting card activation.
                    intent.putExtra("service", Constants.CARD_ACTIVATION);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "CARD ACTIVATION");
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
        matm_tran_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> user_details = sessionManagement.getUserDetails();
                String amm_id = user_details.get("outletid");
                String amm_mob = user_details.get("mobile");
                if (amm_id.length() != 0) {
                    Intent intent = new Intent(MiniATM.this, ATMFingPay.class);
                    intent.putExtra("outlet_id",  amm_id);
                    // Same launch pattern, selecting transaction history.
                    intent.putExtra("service", Constants.HISTORY);
                    intent.putExtra("mobile", amm_mob);
                    intent.putExtra("remark", "HISTORY");
                    startActivityForResult(intent, INTENT_CODE);
                } else {
                    Toast.makeText(MiniATM.this, "Merchent Id not found please contact to ADMIN for same", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CheckBalance is created on every resume and given the TextView, so the balance
        // refreshes after returning from a transaction or any other screen.
        CheckBalance checkBalance = new CheckBalance();
        checkBalance.getAllBalance(balance_name_matm,getApplicationContext(), sessionManagement);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass; a cancelled result or a different request code falls to the else
        // branch.
        if (resultCode == Activity.RESULT_OK && requestCode == INTENT_CODE) {

            if (data != null) {
                // Logs every returned extra through the library's own logger when data is present.
                Utils.logD(data.getExtras().toString());
            }
            // Missing extras fall back to their defaults: status false, amounts 0.0 and TYPE 2,
            // e.g. a result without TRANS_AMOUNT is logged as 0.0.
            boolean status = data.getBooleanExtra("TRANS_STATUS", false);
            String response = data.getStringExtra("MESSAGE");
            double trans_amount = data.getDoubleExtra("TRANS_AMOUNT", 0.0);
            double bal_amount = data.getDoubleExtra("BALANCE_AMOUNT", 0.0);
            String bankrrn = data.getStringExtra("RRN");
            String trans_type = data.getStringExtra("TRANS_TYPE");
            int type = data.getIntExtra("TYPE", 2);
            // The parsed values are combined only into a log string; nothing here is shown to the
            // user or stored.
            String intent_data = "Status :" + status + " Message : " + response + " Trans Amount : " + trans_amount + "Balance Amount : " + bal_amount
                    + "Bank RRN : " + bankrrn + " Trand Type : " + trans_type + "Type : " + type;

            Log.d("OnActivity ", "Response : " + intent_data);

        } else if (data != null) {
            // This branch reads the lowercase "message" key, not the "MESSAGE" key read on
            // success.
            Log.e("data", "response " + data.getStringExtra("message"));
        }

    }


}
