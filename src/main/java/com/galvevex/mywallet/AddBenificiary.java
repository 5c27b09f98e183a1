/*
 * Lets the user register a payout beneficiary by picking a bank and entering account details, then
 * sending them to the server. Each onResume starts three requests: two read the same bank-list
 * endpoint, one feeding the searchable spinner through CircleAdapter and the other feeding the
 * JRSpinner with bank names. The third loads the wallet and AEPS balances. Either picker sets the
 * static clickedbankID and the bank_selected flag. The submit button checks the fields in a fixed
 * order and shows the first failure. Only when every check passes does it send the add-beneficiary
 * request, and on success the screen is closed.
 */
package com.galvevex.mywallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvevex.mywallet.Adapters.CircleAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.ProviderItem;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import jrizani.jrspinner.JRSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBenificiary extends AppCompatActivity {
    ImageView ab_ba_home_btn;
    LinearLayout select_bank_ll_ab_ba, btn_ab_ba_ll;
    TextInputEditText ab_ba_mobile_num_tiet, ab_ba_ahn_tiet, ab_ban_tiet, ab_ba_ifsc_tiet, ab_ba_email_tiet, ab_ba_address_tiet;
    ProgressBar bank_pb_ab_ba, ab_btn_pb;
    SessionManagement sessionManagement;
    /**
     * Set by either picker; the submit handler refuses to send until it is true.
     */
    Boolean bank_selected = false;
    ArrayList<String> bnNewArray;
    /**
     * Bank ids in the same order as the names in bnNewArray, so a picker position maps straight to
     * an id; both bank-list callbacks replace it, whichever finishes last.
     */
    ArrayList<String> bnNewArrayID;
    /**
     * Static, so the chosen id is shared across instances of this activity and outlives any one of
     * them.
     */
    public static String clickedbankID;
    List<String> data;
    private ArrayList<ProviderItem> mybn;
    SearchableSpinner searchableSpinner;
    Spinner spinner_select_bank_ab_ba;
    JRSpinner chooseBank;
    TextInputLayout til_bank;
    TextView sb_et_ab_ba;
    TextView aeps_blance_ab_tv, balance_name_ab_ba;
    String[] array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_benifi_ba);
        sessionManagement = new SessionManagement(getApplicationContext());
        // Starting item list from resources; selectBank replaces it with the downloaded bank
        // names.
        array = getResources().getStringArray(R.array.array);
        chooseBank = findViewById(R.id.chooseBank);
        chooseBank.setTitle("Bank List");
        ab_btn_pb = findViewById(R.id.ab_btn_pb);
        bank_pb_ab_ba = findViewById(R.id.bank_pb_ab_ba);
        btn_ab_ba_ll = findViewById(R.id.btn_ab_ba_ll);
        select_bank_ll_ab_ba = findViewById(R.id.select_bank_ll_ab_ba);
        ab_ba_home_btn = findViewById(R.id.ab_ba_home_btn);
        balance_name_ab_ba = findViewById(R.id.balance_name_ab_ba);
        aeps_blance_ab_tv = findViewById(R.id.aeps_blance_ab_tv);
        sb_et_ab_ba = findViewById(R.id.sb_et_ab_ba);
        searchableSpinner = findViewById(R.id.searchableSpinner);
        til_bank = findViewById(R.id.til_bank);
        ab_ba_mobile_num_tiet = findViewById(R.id.ab_ba_mobile_num_tiet);
        ab_ba_ahn_tiet = findViewById(R.id.ab_ba_ahn_tiet);
        ab_ban_tiet = findViewById(R.id.ab_ban_tiet);
        ab_ba_ifsc_tiet = findViewById(R.id.ab_ba_ifsc_tiet);
        ab_ba_email_tiet = findViewById(R.id.ab_ba_email_tiet);
        ab_ba_address_tiet = findViewById(R.id.ab_ba_address_tiet);
        ab_ba_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because getBankName gives this spinner a CircleAdapter built from
                // ProviderItem objects.
                ProviderItem clickedItem = (ProviderItem) parent.getItemAtPosition(position);
                String clickedBankName = clickedItem.getmProviderName();
                clickedbankID = clickedItem.getmProviderId();
                bank_selected = true;
                sb_et_ab_ba.setText(clickedBankName);
                displayUserData(clickedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_ab_ba_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and only the first failure is shown; e.g. a bank picked
                // and mobile "98765" (5 characters) stops at "Please Enter Valid Mobile Number".
                if (!bank_selected) {
                    Toast.makeText(AddBenificiary.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                } else if (ab_ba_mobile_num_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddBenificiary.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (ab_ba_mobile_num_tiet.getText().toString().trim().length() != 10) {
                    Toast.makeText(AddBenificiary.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (ab_ba_ahn_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddBenificiary.this, "Please Enter Beneficiary Name", Toast.LENGTH_SHORT).show();
                } else if (ab_ban_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddBenificiary.this, "Please Enter Bank Account Number", Toast.LENGTH_SHORT).show();
                } else if (ab_ba_ifsc_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddBenificiary.this, "Please Enter Bank IFS Code", Toast.LENGTH_SHORT).show();
                } else if (ab_ba_email_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddBenificiary.this, "Please Enter Email Address", Toast.LENGTH_SHORT).show();
                } else if (ab_ba_address_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(AddBenificiary.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress bar is shown before sending; every response, parse-error and
                    // network-error path hides it again.
                    ab_btn_pb.setVisibility(View.VISIBLE);
                    getAddPoBeneficary();
                }
            }
        });
        chooseBank.setOnItemClickListener(new JRSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Relies on the position in the JRSpinner list matching the same index in
                // bnNewArrayID; both come from one loop over the same response.
                clickedbankID = bnNewArrayID.get(position);
                bank_selected = true;
                chooseBank.setOnEditorActionListener(new DoneOnEditorActionListener());
            }
        });
        // Attached at start as well as after each pick, so the keyboard is dismissed even before a
        // bank is chosen.
        chooseBank.setOnEditorActionListener(new DoneOnEditorActionListener());
    }

    /**
     * Fills the JRSpinner picker from the payout bank list, keeping the names and ids as parallel
     * lists.
     */
    private void selectBank() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Utilitys.Get_Payout_Bank_List, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    mybn = new ArrayList<>();
                    bnNewArray = new ArrayList<>();
                    bnNewArrayID = new ArrayList<>();
                    data = new ArrayList<>();
                    bnNewArrayID.clear();
                    data.clear();
                    // An empty array only hides the progress bar; setItems is not called, so the
                    // picker keeps whatever items it had.
                    if (response.length() != 0) {
                        Log.w("GBTAG", "response==>" + response);
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject ppmObject = response.getJSONObject(i);
                            bnNewArray.add(ppmObject.getString("bank_name"));
                            bnNewArrayID.add(ppmObject.getString("bank_id"));
                            data.add(ppmObject.getString("bank_name"));
                            String bank_name = ppmObject.getString("bank_name");
                            String bank_id = ppmObject.getString("bank_id");
                            // Each entry must carry bank_name, bank_id and ifsc; a missing key
                            // throws, and the catch only hides the progress bar.
                            String ifsc = ppmObject.getString("ifsc");
                            mybn.add(new ProviderItem(bank_name, bank_id));
                        }
                        // data and bnNewArray receive the same names in the same loop, so sizing
                        // by bnNewArray gives an array of exactly the right length.
                        array = data.toArray(new String[bnNewArray.size()]);
                        chooseBank.setItems(array);
                        bank_pb_ab_ba.setVisibility(View.GONE);
                    } else {
                        bank_pb_ab_ba.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bank_pb_ab_ba.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bank_pb_ab_ba.setVisibility(View.GONE);
            }
        });
        // Timeout 2000 ms, then one retry at 4000 ms with multiplier 1.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        AppController.getInstance().addRequestInQueue(jsonArrayRequest);
    }

    /**
     * Builds a GET request carrying the credentials, the picked bank id, the holder name, the
     * account number and the IFSC code. The holder name is Uri-encoded because it may contain
     * spaces; the account number and IFSC are appended as trimmed text.
     */
    private void getAddPoBeneficary() {
        String Url = Utilitys.Get_Payout_Add_Beneficiary + "?username=" + sessionManagement.getUserDetails().get("mobile") +
                "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) + "&bank_id=" + clickedbankID +
                "&holder_name=" + Uri.encode(ab_ba_ahn_tiet.getText().toString().trim()) +
                "&account_number=" + ab_ban_tiet.getText().toString().trim() + "&ifsc_code=" + ab_ba_ifsc_tiet.getText().toString().trim();
        // log only the endpoint, the full URL carries the credentials
        Log.w("NWTAG", "Url==>" + Utilitys.Get_Payout_Add_Beneficiary);
        CustomRequest logCustomRequest = new CustomRequest(Request.Method.GET, Url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("NWTAG", "response==>" + response);
                    Log.w("NWTAG", "Utilitys.Get_AEPS_TO_WALLET==>" + Utilitys.Get_AEPS_TO_WALLET);
                    // This endpoint signals success with the string "success", not a number.
                    String status = response.getString("status");
                    if (status.equals("success")) {
                        Log.w("NWTAG", "response inside==>" + response);
                        // The server's message is shown on both branches; if "message" is missing,
                        // getString throws and the catch only hides the progress bar.
                        Toast.makeText(AddBenificiary.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        ab_btn_pb.setVisibility(View.GONE);
                        // Closing the screen returns the user to whatever launched it once the
                        // beneficiary is added.
                        finish();
                    } else {
                        Toast.makeText(AddBenificiary.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        ab_btn_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ab_btn_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only hide the progress bar; the user sees no message and can
                // press submit again.
                ab_btn_pb.setVisibility(View.GONE);
            }
        });
        logCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        AppController.getInstance().addRequestInQueue(logCustomRequest);
    }

    @Override
    protected void onResume() {
        // Runs every time the screen comes back to the foreground, so the bank lists and balances
        // are fetched again each time, not just once.
        super.onResume();
        getBankName();
        selectBank();
        getAllBalances(balance_name_ab_ba, aeps_blance_ab_tv);
    }

    /**
     * The parameters share names with the fields and shadow them, so the callback writes to the
     * views passed in.
     */
    private void getAllBalances(TextView balance_name_ab_ba, TextView aeps_blance_ab_tv) {
        final String url = Utilitys.CheckBalance + "?username=" + sessionManagement.getUserDetails().get("mobile") +
                "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) + "&session_id=" + sessionManagement.getUserDetails().get("userSessionId");
        CustomRequest gabCustomRequest = new CustomRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // log only the endpoint, the full URL carries the credentials
                    Log.w("GBTAG", "url==>" + Utilitys.CheckBalance);
                    Log.w("GBTAG", "response==>" + response);
                    String status = response.getString("status");
                    // Any status other than "success" sends the user to Login. setFlags on the
                    // next lines replaces the earlier addFlags, so only CLEAR_TASK and NEW_TASK
                    // take effect and the back stack is wiped.
                    if (status.equals("success")) {
                        Log.w("GBTAG", "response==>" + response);
                        balance_name_ab_ba.setText("₹ " + response.getString("user_balance"));
                        aeps_blance_ab_tv.setText("AEPS Balance ₹ " + response.getString("aeps_balance"));
                        // Kept in the static Utilitys.dashboardBalance, already formatted with the
                        // rupee sign.
                        Utilitys.dashboardBalance = "₹ " + response.getString("user_balance");
                        // The server's transaction_pin value is stored in the session via
                        // setTransactionStataus.
                        sessionManagement.setTransactionStataus(response.getString("transaction_pin"));
                    } else {
                        Intent intent = new Intent(AddBenificiary.this, Login.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Longer than the other calls: 5000 ms, then one retry at 10000 ms.
        gabCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        AppController.getInstance().addRequestInQueue(gabCustomRequest);
    }

    /**
     * Reads the same endpoint as selectBank but feeds the searchable spinner with ProviderItem
     * objects through CircleAdapter.
     */
    private void getBankName() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Utilitys.Get_Payout_Bank_List, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    mybn = new ArrayList<>();
                    bnNewArray = new ArrayList<>();
                    bnNewArrayID = new ArrayList<>();
                    if (response.length() != 0) {
                        Log.w("GBTAG", "response==>" + response);
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject ppmObject = response.getJSONObject(i);
                            bnNewArray.add(ppmObject.getString("bank_name"));
                            bnNewArrayID.add(ppmObject.getString("bank_id"));
                            String bank_name = ppmObject.getString("bank_name");
                            String bank_id = ppmObject.getString("bank_id");
                            String ifsc = ppmObject.getString("ifsc");
                            mybn.add(new ProviderItem(bank_name, bank_id));
                        }
                        CircleAdapter search_location_adapter = new CircleAdapter(AddBenificiary.this, mybn);
                        searchableSpinner.setAdapter(search_location_adapter);
                        search_location_adapter.notifyDataSetChanged();
                        bank_pb_ab_ba.setVisibility(View.GONE);
                    } else {
                        bank_pb_ab_ba.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bank_pb_ab_ba.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bank_pb_ab_ba.setVisibility(View.GONE);
            }
        });
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        AppController.getInstance().addRequestInQueue(jsonArrayRequest);
    }

    private void displayUserData(ProviderItem user) {
        String name = user.getmProviderName();
        String s = "Country: " + name;
    }

    /**
     * Hides the soft keyboard on any editor action. It returns true only for IME_ACTION_DONE, so
     * Done is consumed, while other actions return false and still get the default handling.
     */
    class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default, which finishes the activity.
        super.onBackPressed();
    }
}
