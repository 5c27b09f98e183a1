/*
 * Collects a date of birth, father name, pan number, an OTP and a four-character transaction PIN,
 * and sends them to the server to set the user's transaction PIN. The OTP button requests an OTP
 * for the session's mobile number and enables the OTP field when the server reports success. The
 * submit area checks the fields in order and only then calls getTransactionPin. The date text is
 * filled by a date picker dialog that reads and writes the shared year, month and day fields.
 * After a successful PIN request the PIN is stored in the session, a balance request refreshes the
 * stored transaction-pin status, and the screen closes.
 */
package com.galvevex.mywallet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionPinGeneration extends AppCompatActivity {
    TextInputEditText tpg_father_name, tgp_pan_number, tgp_otp, tgp_transaction_pin;
    TextInputLayout tpg_dob_TL;
    LinearLayout btn_tpg_ll;
    Button generate_otp_btn_tpg;
    /**
     * dob_tv shows the chosen date, and its text is what both the submit check and the PIN request
     * read; dob_hint_tv stays hidden until a date is picked.
     */
    TextView dob_hint_tv, dob_tv;
    ImageView tpg_home_btn;
    //for Calendar
    SimpleDateFormat sdf;
    private DatePickerDialog datePickerDialog;
    SessionManagement sessionManagement;
    String deviceId;
    TextInputEditText tpg_dob;
    Calendar dateSelected = Calendar.getInstance();
    /**
     * Id handed to showDialog and matched in onCreateDialog; any other id gets no dialog.
     */
    static final int DATE_PICKER_ID = 1111;
    /**
     * Current picker selection, set to today in onCreate and replaced in onDateSet; month is
     * zero-based as Calendar and DatePicker use it, so January is 0.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Static, so one value is shared by every instance of this activity and outlives it; it is set
     * true when an OTP request succeeds.
     */
    public static Boolean firstTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_pin);
        sessionManagement = new SessionManagement(getApplicationContext());
        tpg_father_name = findViewById(R.id.tpg_father_name);
        tgp_pan_number = findViewById(R.id.tgp_pan_number);
        tgp_otp = findViewById(R.id.tgp_otp);
        tgp_transaction_pin = findViewById(R.id.tgp_transaction_pin);
        tpg_dob_TL = findViewById(R.id.tpg_dob_TL);
        btn_tpg_ll = findViewById(R.id.btn_tpg_ll);
        generate_otp_btn_tpg = findViewById(R.id.generate_otp_btn_tpg);
        dob_tv = findViewById(R.id.dob_tv);
        dob_hint_tv = findViewById(R.id.dob_hint_tv);
        tpg_home_btn = findViewById(R.id.tpg_home_btn);
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        dob_hint_tv.setVisibility(View.GONE);
        //for calendar
        final Calendar c = Calendar.getInstance();
        // Seed the picker with today's date so the first dialog opens on it.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        btn_tpg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one toast shows
                // per tap; an empty date text means no date has been picked yet.
                if (dob_tv.getText().toString().length() == 0) {
                    Toast.makeText(TransactionPinGeneration.this, "Please Enter Date of Birth", Toast.LENGTH_SHORT).show();
                } else if (tpg_father_name.getText().toString().length() == 0) {
                    Toast.makeText(TransactionPinGeneration.this, "Please Enter Father Name", Toast.LENGTH_SHORT).show();
                } else if (tgp_pan_number.getText().toString().length() == 0) {
                    Toast.makeText(TransactionPinGeneration.this, "Please Enter Pan Number", Toast.LENGTH_SHORT).show();
                } else if (tgp_otp.getText().toString().length() == 0) {
                    Toast.makeText(TransactionPinGeneration.this, "Please Enter OTP Number", Toast.LENGTH_SHORT).show();
                } else if (tgp_transaction_pin.getText().toString().length() != 4) {
                    Toast.makeText(TransactionPinGeneration.this, "Please Enter 4 digit Transaction Number", Toast.LENGTH_SHORT).show();
                } else {
                    getTransactionPin();
                }
            }
        });
        generate_otp_btn_tpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPinOTP();
            }
        });
        //for Calendar
        dob_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog builds the dialog through onCreateDialog on the first call and reuses
                // that same dialog on later calls.
                showDialog(DATE_PICKER_ID);
            }
        });
        tpg_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //calendar code
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                // open datepicker dialog.
                // set date picker for current date
                // add pickerListener listner to date picker
                return new DatePickerDialog(this, pickerListener, year, month, day);
        }
        // Returning null means no dialog exists for an unknown id.
        return null;
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // show selected date in the date text view
            dob_hint_tv.setVisibility(View.VISIBLE);
            // month is zero-based, so 1 is added: picking 5 March 2000 gives month 2 and the text
            // 5-3-2000 followed by a space. Day and month are not zero-padded, and trim removes
            // the trailing space when the date is sent.
            dob_tv.setText(day + "-" + (month + 1) + "-" + year+ " ");
        }
    };

    //pin otp generation code here
    private void getPinOTP() {
        // The dialog cannot be cancelled, so the screen stays blocked until a callback dismisses
        // it; the success, failure-status, JSON-error and network-error paths each dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(TransactionPinGeneration.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A GET request whose only query parameter is the mobile number stored in the session.
        CustomRequest tpgCustomRequest = new CustomRequest(Request.Method.GET,
                Utilitys.pinGenerationOTP + "?mobile_number=" + sessionManagement.getUserDetails().get("mobile"), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("TPGTAG", "response==>" + response);
                            Log.w("TPGTAG", "Utilitys.pinGenerationOTP==>" + Utilitys.pinGenerationOTP);
                            // The response must carry status and message; if either is missing,
                            // getString throws and the catch only dismisses the dialog, with no
                            // toast.
                            if (response.getString("status").equals("success")) {
                                TransactionPinGeneration.firstTime = true;
                                // The OTP field becomes editable only after a successful OTP
                                // request.
                                tgp_otp.setEnabled(true);
                                progressDialog.dismiss();
                                Toast.makeText(TransactionPinGeneration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TransactionPinGeneration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
        // Each attempt waits 4000 ms. With Volley's default of one retry and a backoff multiplier
        // of 1, the retry waits 8000 ms before the error listener runs.
        tpgCustomRequest.setRetryPolicy(new DefaultRetryPolicy(4000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(tpgCustomRequest);
    }

    //transaction pin generation code here
    private void getTransactionPin() {
        final ProgressDialog progressDialog = new ProgressDialog(TransactionPinGeneration.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the password and father name pass through Uri.encode; the date, pan number, OTP and
        // PIN are appended as typed after trimming.
        String url = Utilitys.transactionPinGeneration + "?username=" + sessionManagement.getUserDetails().get("mobile") +
                "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) + "&date_of_birth=" + dob_tv.getText().toString().trim() +
                "&father_name=" + Uri.encode(tpg_father_name.getText().toString().trim()) + "&pan_number=" +
                tgp_pan_number.getText().toString().trim() + "&otp=" + tgp_otp.getText().toString().trim() +
                "&transaction_pin=" + tgp_transaction_pin.getText().toString().trim();
        CustomRequest tpGenCustomRequest = new CustomRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("TPGTAG", "response==>" + response);
                            Log.w("TPGTAG", "url==>" + Utilitys.transactionPinGeneration);
                            if (response.getString("status").equals("success")) {
                                progressDialog.dismiss();
                                // The PIN is taken from the field and stored in the session only
                                // after the server has accepted it.
                                sessionManagement.transactionPin(tgp_transaction_pin.getText().toString().trim());
                                // Fired without waiting for a result. Its callbacks arrive after
                                // finish and touch only sessionManagement, not this screen's
                                // views.
                                getMYBalance();
                                finish();
                                Toast.makeText(TransactionPinGeneration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(TransactionPinGeneration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
        tpGenCustomRequest.setRetryPolicy(new DefaultRetryPolicy(4000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(tpGenCustomRequest);
    }

    //this function for get balance
    private void getMYBalance() {
        // Mobile, password and session id all come from the session store; only the password is
        // encoded.
        String url = Utilitys.CheckBalance + "?username=" + sessionManagement.getUserDetails().get("mobile") +
                "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) + "&session_id=" + sessionManagement.getUserDetails().get("userSessionId");
        CustomRequest gabCustomRequest = new CustomRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("GBTAG", "url==>" + Utilitys.CheckBalance);
                            Log.w("GBTAG", "response==>" + response);
                            // Only a success status updates the stored status, from the response's
                            // transaction_pin field; other statuses, JSON errors and network
                            // errors leave it unchanged.
                            if (response.getString("status").equals("success")) {
                                Log.w("GBTAG", "response==>" + response);
                                sessionManagement.setTransactionStataus(response.getString("transaction_pin"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // A 5000 ms timeout, longer than the 4000 ms used by the two requests above.
        gabCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(gabCustomRequest);
    }
}
