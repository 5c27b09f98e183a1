/*
 * Shows one of two payout screens in a shared fragment container and refreshes the user's balances
 * each time it comes to the front. Two buttons act as tabs: each replaces the fragment, swaps the
 * highlight colours and sets the `wallet` flag. The flag survives recreation through the
 * saved-state bundle, and getFragment reapplies it on every resume. getBalances then fetches
 * balances over Volley and fills the two balance views, sending the user to Login when the server
 * does not report success.
 */
package com.galvevex.mywallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Fragments.BankAccountPayoutFragment;
import com.galvevex.mywallet.Fragments.NormalWalletFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Payout extends AppCompatActivity {

    TextView btn_nw_po,btn_ba_po,aeps_balance_tv,balance_name_po;
    /**
     * `wallet` is true while the normal-wallet fragment is selected, and each button sets `addBen`
     * to the opposite value.
     */
    Boolean addBen = false,wallet = false;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity payoutActivity;
    SessionManagement sessionManagement;
    ImageView po_home_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout);

        payoutActivity = this;

        sessionManagement = new SessionManagement(getApplicationContext());

        btn_nw_po = findViewById(R.id.btn_nw_po);
        btn_ba_po = findViewById(R.id.btn_ba_po);
        aeps_balance_tv = findViewById(R.id.aeps_balance_tv);
        balance_name_po = findViewById(R.id.balance_name_po);
        po_home_btn =findViewById(R.id.po_home_btn);

        // Only a fresh launch forces the wallet tab. On recreation the fragment manager restores
        // the shown fragment itself, so only the flag is read back here.
        if (savedInstanceState == null) {
            wallet = true;
            getFragment();
        } else {
            wallet = savedInstanceState.getBoolean("wallet");
        }
        btn_nw_po.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replace is unconditional, so tapping the already-selected button still
                // creates a fresh fragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new NormalWalletFragment()).commit();
                btn_nw_po.setBackground(getResources().getDrawable(R.drawable.payout_btn_bg));
                btn_ba_po.setBackground(getResources().getDrawable(R.drawable.white_blank_bg));
                btn_ba_po.setTextColor(getResources().getColor(R.color.colorblack));
                btn_nw_po.setTextColor(getResources().getColor(R.color.colorwhite));

                // Records the choice so that onResume and onSaveInstanceState keep showing this
                // tab.
                wallet = true;
                addBen = false;
            }
        });

        btn_ba_po.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new BankAccountPayoutFragment()).commit();
                btn_nw_po.setBackground(getResources().getDrawable(R.drawable.white_blank_bg));
                btn_ba_po.setBackground(getResources().getDrawable(R.drawable.payout_btn_bg));
                btn_ba_po.setTextColor(getResources().getColor(R.color.colorwhite));
                btn_nw_po.setTextColor(getResources().getColor(R.color.colorblack));

                wallet = false;
                addBen = true;
            }
        });

        po_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Makes the container and the button styling match `wallet`. It replaces the fragment only
     * when the one shown is of the other type, so a resume does not discard a live fragment. For
     * example, after rotation with the bank tab selected, `wallet` is restored as false and
     * BankAccountPayoutFragment is already shown, so only the colours are reapplied.
     */
    private void getFragment() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (wallet) {
            if (!(shown instanceof NormalWalletFragment)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new NormalWalletFragment()).commit();
            }
            btn_nw_po.setBackground(getResources().getDrawable(R.drawable.payout_btn_bg));
            btn_ba_po.setBackground(getResources().getDrawable(R.drawable.white_blank_bg));
            btn_ba_po.setTextColor(getResources().getColor(R.color.colorblack));
            btn_nw_po.setTextColor(getResources().getColor(R.color.colorwhite));
        } else {
            if (!(shown instanceof BankAccountPayoutFragment)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new BankAccountPayoutFragment()).commit();
            }
            btn_nw_po.setBackground(getResources().getDrawable(R.drawable.white_blank_bg));
            btn_ba_po.setBackground(getResources().getDrawable(R.drawable.payout_btn_bg));
            btn_ba_po.setTextColor(getResources().getColor(R.color.colorwhite));
            btn_nw_po.setTextColor(getResources().getColor(R.color.colorblack));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the balances are refetched whenever the user returns from
        // another screen.
        getFragment();
        getBalances(balance_name_po,aeps_balance_tv);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putBoolean("wallet", wallet);
    }

    /**
     * The parameters shadow the fields of the same names. The URL carries the stored mobile, the
     * URI-encoded password and the session id, and only the password is encoded.
     */
    public void getBalances(TextView balance_name_po,TextView aeps_balance_tv) {
        final String url = Utilitys.CheckBalance + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) + "&session_id=" + sessionManagement.getUserDetails().get("userSessionId");
        CustomRequest gabCustomRequest = new CustomRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("GBTAG", "url==>" + Utilitys.CheckBalance);
                            Log.w("GBTAG", "response==>" + response);

                            // On "success", a user_balance of "150.00" is shown as "₹ 150.00" and
                            // cached in Utilitys.dashboardBalance, and the transaction_pin value
                            // is stored in the session. Any other status leads to the login
                            // screen.
                            if (response.getString("status").equals("success")) {
                                Log.w("GBTAG", "response==>" + response);
                                balance_name_po.setText("₹ " + response.getString("user_balance"));
                                aeps_balance_tv.setText("AEPS Balance ₹ " + response.getString("aeps_balance"));
                                Utilitys.dashboardBalance = "₹ " + response.getString("user_balance");
                                sessionManagement.setTransactionStataus(response.getString("transaction_pin"));
                            } else {
                                Intent intent = new Intent(Payout.this, Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // setFlags overwrites the CLEAR_TOP flag added on the previous
                                // line, so the intent starts with CLEAR_TASK and NEW_TASK only and
                                // Login becomes the root of a new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |   Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            // Network failures leave the displayed balances unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        // Uses a 5000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        gabCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(gabCustomRequest);
    }

}
