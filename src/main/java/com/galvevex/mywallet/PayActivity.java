/*
 * Runs a wallet-to-wallet transfer screen. When the mobile field reaches ten characters,
 * getVerifiedCustomer runs a Volley lookup that fills the name field and stores the recipient's id
 * in Utilitys.customerId_wallet. The pay button checks every field and requires a set transaction
 * pin. It then sends the transfer through doWalletRecharge with Retrofit, using that stored id.
 * The mobile field can also be filled from the contacts picker via onActivityResult, or from the
 * QR screen via Utilitys.QR_code_mobile, which onResume consumes and clears. Each asynchronous
 * path hides its own progress indicator when it finishes.
 */
package com.galvevex.mywallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Controllers.Api;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.PayActivityModel;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayActivity extends AppCompatActivity {
    LinearLayout payto_contact_ll, btn_pay_pa_ll;
    TextInputEditText wallet_recharge_mn_tiet, wtw_username, wtw_amount, wtw_remark;
    TextView pay_balance_name;
    SessionManagement sessionManagement;
    ImageView payA_home_btn;
    ProgressBar pa_pb;
    /**
     * Recreated each time a lookup starts, and cancelled in every branch of the verification
     * callbacks. It is non-cancelable, so the user waits for the lookup to finish.
     */
    ProgressDialog progressDialog_pa;

    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    static final int PICK_CONTACT = 1;
    RelativeLayout pay_rl, qr_rl;

    public static Boolean fromQr_Code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);

        sessionManagement = new SessionManagement(getApplicationContext());

        pay_balance_name = findViewById(R.id.pay_balance_name);
        wallet_recharge_mn_tiet = findViewById(R.id.wallet_recharge_mn_tiet);
        wtw_username = findViewById(R.id.wtw_username);
        wtw_amount = findViewById(R.id.wtw_amount);
        wtw_remark = findViewById(R.id.wtw_remark);
        btn_pay_pa_ll = findViewById(R.id.btn_pay_pa_ll);
        payA_home_btn = findViewById(R.id.payA_home_btn);
        pay_rl = findViewById(R.id.pay_rl);
        //scan pay qr
        qr_rl = findViewById(R.id.qr_rl);

        payto_contact_ll = findViewById(R.id.payto_contact_ll);
        pa_pb = findViewById(R.id.pa_pb);


        payA_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        payto_contact_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickContact();
            }
        });


        // The watcher also fires on programmatic setText. A number placed by the contact picker or
        // by onResume therefore starts a lookup too, as long as it is exactly ten characters.
        wallet_recharge_mn_tiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Only an exact length of 10 starts a lookup. For example, 9 or 11 characters
                    // only log, and clearing the field after a transfer gives length 0, so no
                    // request is sent.
                    if (s.length() != 10) {
                        Log.d("TAG", "onTextChanged: w");
                    } else {
                        // The field is overwritten by each new lookup, so the callbacks cancel the
                        // most recently shown dialog.
                        progressDialog_pa = new ProgressDialog(PayActivity.this);
                        progressDialog_pa.setMessage("Please wait..");
                        progressDialog_pa.setCancelable(false);
                        progressDialog_pa.show();
                        getVerifiedCustomer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_pay_pa_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs in order and stops at the first failure. The trimmed mobile number must be
                // exactly 10 characters, and username, amount and remark must each be non-blank.
                if (wallet_recharge_mn_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(PayActivity.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (wallet_recharge_mn_tiet.getText().toString().trim().length() != 10) {
                    Toast.makeText(PayActivity.this, "Please Enter valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (wtw_username.getText().toString().trim().length() == 0) {
                    Toast.makeText(PayActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
                } else if (wtw_amount.getText().toString().trim().length() == 0) {
                    Toast.makeText(PayActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (wtw_remark.getText().toString().trim().length() == 0) {
                    Toast.makeText(PayActivity.this, "Please Enter Remark", Toast.LENGTH_SHORT).show();
                } else {
                    // go for confirmation dialog
                    if (!sessionManagement.getUserDetails().get("transaction_status").trim().equals("true")) {
                        Intent intent = new Intent(PayActivity.this, TransactionPinGeneration.class);
                        startActivity(intent);
                    } else {
                        //take transction pin and go for transfer Wallet to Wallet
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PayActivity.this);
                        LayoutInflater inflater = getLayoutInflater();
                        int layout = R.layout.transactipn_pin_dialog;
                        View dialogView = inflater.inflate(layout, null);
                        dialogBuilder.setView(dialogView);
                        final EditText editText_pin = dialogView.findViewById(R.id.tpd_et);
                        Button tpd_cancel = dialogView.findViewById(R.id.tpd_cancel);
                        Button tpd_submit = dialogView.findViewById(R.id.tpd_submit);

                        final AlertDialog alertDialog = dialogBuilder.create();
                        tpd_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //cancel the dialog
                                alertDialog.cancel();
                            }
                        });
                        tpd_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The entered pin is trimmed and passed to doWalletRecharge as
                                // typed. This listener does no local comparison, and the dialog
                                // closes once the request is enqueued.
                                pa_pb.setVisibility(View.VISIBLE);
                                doWalletRecharge(editText_pin.getText().toString().trim());
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });

        qr_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this screen resumes after the scanner, onResume copies any non-empty
                // Utilitys.QR_code_mobile into the mobile field.
                Intent intent=new Intent(PayActivity.this,Qr_Surface.class);
                startActivity(intent);
            }
        });
    }


    private void pickContact() {
        // Setting the phone content type makes the picker return a URI to a phone row, so
        // onActivityResult can query its NUMBER column directly.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, PICK_CONTACT);
    }

    private static final int CONTACT_PICKER_RESULT = 1001;

    /**
     * Sends the recipient id left in Utilitys.customerId_wallet by the last successful lookup,
     * along with the trimmed mobile, amount, remark and pin. The lookup must therefore succeed
     * before this call for the id to match the typed number.
     */
    private void doWalletRecharge(String transPin) {
        Log.w("PARTAG", "Url====> https://api.mywallet.example/api/v1/");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.mywallet.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api myApi = retrofit.create(Api.class);
        Call<PayActivityModel> call = myApi.getPayActivity(sessionManagement.getUserDetails().get("mobile"),
                sessionManagement.getUserDetails().get("password"),
                String.valueOf(Utilitys.customerId_wallet), wallet_recharge_mn_tiet.getText().toString().trim(),
                wtw_amount.getText().toString().trim(), wtw_remark.getText().toString().trim(), transPin);
        call.enqueue(new Callback<PayActivityModel>() {
            @Override
            public void onResponse(Call<PayActivityModel> call, Response<PayActivityModel> response) {
                // A null body is turned into an HttpException and handled by onFailure, the same
                // way the pan card screen does it.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.w("PARTAG", "Respinse " + response.body().getStatus());
                // Both branches show the server message in a custom dialog and reset all four
                // fields. They differ only in when the progress bar is hidden. Clearing the mobile
                // field leaves length 0, so the watcher starts no new lookup.
                if (response.body().getStatus().equals("success")) {
                    LayoutInflater factory = LayoutInflater.from(PayActivity.this);
                    final View messageDialogView = factory.inflate(R.layout.message_dialog, null);
                    final AlertDialog messageDialog = new AlertDialog.Builder(PayActivity.this).create();
                    messageDialog.setView(messageDialogView);


                    TextView message_tv=messageDialogView.findViewById(R.id.message_tv);
                    message_tv.setText(response.body().getMessage());
                    messageDialog.show();
                    pa_pb.setVisibility(View.GONE);
                    wallet_recharge_mn_tiet.setText("");
                    wtw_username.setText("");
                    wtw_amount.setText("");
                    wtw_remark.setText("");
                    wtw_remark.clearFocus();
                    // Moves focus to the root layout so none of the just-cleared inputs keeps it.
                    pay_rl.setFocusable(true);
                    pay_rl.requestFocus();
                    pay_rl.setFocusableInTouchMode(true);
                } else {
                    LayoutInflater factory = LayoutInflater.from(PayActivity.this);
                    final View messageDialogView = factory.inflate(R.layout.message_dialog, null);
                    final AlertDialog messageDialog = new AlertDialog.Builder(PayActivity.this).create();
                    messageDialog.setView(messageDialogView);
                    TextView message_tv=messageDialogView.findViewById(R.id.message_tv);
                    message_tv.setText(response.body().getMessage());
                    messageDialog.show();
                    wallet_recharge_mn_tiet.setText("");
                    wtw_username.setText("");
                    wtw_amount.setText("");
                    wtw_remark.setText("");
                    wtw_remark.clearFocus();
                    pay_rl.setFocusable(true);
                    pay_rl.requestFocus();
                    pay_rl.setFocusableInTouchMode(true);
                    pa_pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PayActivityModel> call, Throwable t) {
                // Reached on network errors and on the rerouted null-body case; it hides the
                // progress bar and shows the throwable's message.
                pa_pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a GET URL with query parameters. Only the password goes through Uri.encode, so
     * characters such as & or + in it cannot split the query; the mobile and customer number are
     * appended as they are.
     */
    private void getVerifiedCustomer() {
        final String url = Utilitys.Get_Wallet_to_Wallet_Verification + "?username=" + sessionManagement.getUserDetails().get("mobile") +
                "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) + "&customer_number=" +
                wallet_recharge_mn_tiet.getText().toString().trim();

        CustomRequest gvcCustomRequest = new CustomRequest(Request.Method.GET, url,
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // the full url carries the password, so only the endpoint is logged
                            Log.w("PATAG", "url==>" + Utilitys.Get_Wallet_to_Wallet_Verification);
                            Log.w("PATAG", "response==>" + response);
                            // The status must equal "success" exactly. Any other value shows the
                            // server's message as a toast and leaves the name field and stored id
                            // unchanged.
                            if (response.getString("status").equals("success")) {
                                Log.w("GBTAG", "response==>" + response);
                                // Stores the id in a static field shared across the app;
                                // doWalletRecharge reads it when the transfer is sent.
                                Utilitys.customerId_wallet = response.getInt("customer_id");
                                wtw_username.setText(response.getString("customer_name"));
                                progressDialog_pa.cancel();
                                // The keyboard is hidden in both branches so the user can see the
                                // filled name or the toast.
                                InputMethodManager inputManager = (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(wallet_recharge_mn_tiet.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            } else {
                                Toast.makeText(PayActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                progressDialog_pa.cancel();
                                InputMethodManager inputManager = (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(wallet_recharge_mn_tiet.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                        } catch (JSONException e) {
                            // A missing or mistyped key lands here. Only the dialog is cancelled;
                            // nothing is shown to the user.
                            e.printStackTrace();
                            Log.w("PATAG", "e==>" + e);
                            progressDialog_pa.cancel();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the wait dialog is dismissed and the error is only
                // logged, with no toast.
                progressDialog_pa.cancel();
                Log.w("PATAG", "error==>" + error);

            }
        });
        // Sets a 5000 ms initial timeout while keeping Volley's default retry count and backoff
        // multiplier.
        gvcCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the app-wide queue held by AppController rather than to a per-screen
        // queue.
        AppController.getInstance().addRequestInQueue(gvcCustomRequest);


    }

    private static final String DEBUG_TAG = "Contact List";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a contact-picker result with RESULT_OK is handled; a cancelled pick leaves the
        // field as it was.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                // Only the first row of the returned cursor is read.
                if (cursor != null && cursor.moveToNext()) {
                    String phone = cursor.getString(0);
                    // Spaces are removed before the length check. For example, "+12 34567 89012"
                    // becomes "+123456789012" (13 characters), and substring(3) then leaves
                    // "3456789012".
                    phone = phone.replace(" ", "");
                    Log.w("PPMTAG", "ppmTAG====>" + phone);
                    if (phone.length() > 10) {
                        // drop the country code prefix
                        phone = phone.substring(3);
                        // Setting a 10-character number here fires the text watcher, which starts
                        // the customer lookup.
                        wallet_recharge_mn_tiet.setText(phone);
                    } else {
                        wallet_recharge_mn_tiet.setText(phone);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a null data intent or a query error, is printed and
                // ignored, leaving the field unchanged.
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the number handed over by the QR screen, then clears it so a later resume does
        // not apply it again. A 10-character value also triggers the lookup through the watcher.
        if (Utilitys.QR_code_mobile != null && !Utilitys.QR_code_mobile.isEmpty()) wallet_recharge_mn_tiet.setText(Utilitys.QR_code_mobile);
        Utilitys.QR_code_mobile="";
        // Refreshes the balance label each time the screen comes to the front, including after a
        // transfer or a return from the scanner.
        CheckBalance checkBalance = new CheckBalance();
        checkBalance.getAllBalance(pay_balance_name, getApplicationContext(), sessionManagement);
    }
}
