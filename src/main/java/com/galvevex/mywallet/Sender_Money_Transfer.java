/*
 * Sends money to a beneficiary whose name, account, bank, IFSC and id arrive as Intent extras,
 * after the user enters an amount and a transaction PIN. The transfer goes through Retrofit to one
 * of two base URLs, chosen once from HorizontallScrollAdapter.deposit, with a channel of "1" or
 * "2" set by the NEFT and IMPS buttons. On a "success" status the receipt fields of the Hero reply
 * are copied into static fields of Utilitys, which onCreate clears first, and ReceiptActivity
 * replaces this screen. Any other status is shown in a dialog that must be acknowledged. When the
 * session's "transaction_status" is not "true", the send button opens TransactionPinGeneration
 * instead of the PIN dialog.
 */
package com.galvevex.mywallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Controllers.Api;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.AgentModelNew;
import com.galvevex.mywallet.Models.Hero;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Sender_Money_Transfer extends AppCompatActivity {
    Button neft_btn, imps_btn;
    ImageView smt_home_btn;
    TextView user_name_smt, user_account_smt, user_bname_smt, user_ifsc_smt, smt_toolbar_name, smt_balance_name;
    LinearLayout btn_smt_ll;
    TextInputEditText amount_sender_tiet;
    SessionManagement sessionManagement;
    /**
     * channel starts as "2", the value the IMPS button sets; the NEFT button sets "1". It is read
     * only when the transfer call is built.
     */
    String channel = "2", userName, userAccount, userBankName, userIfsCode, userId;
    ProgressBar smt_pb;
    /**
     * Set once in onCreate and used as the Retrofit base URL; both choices end with "/", which
     * Retrofit needs for a base URL that has a path.
     */
    String Url = "";
    /**
     * Copied into Utilitys.pageName on success so the receipt screen knows which flow produced it.
     */
    String page_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sender_money_transfer_layout);

        sessionManagement = new SessionManagement(getApplicationContext());
        // The success path copies only non-null fields, so these resets stop a value from an
        // earlier transfer from showing on the next receipt.
        Utilitys.recp_date_rc = "";
        Utilitys.receipt_benename = "";
        Utilitys.remiter_number = "";
        Utilitys.recp_bank_name_rc = "";
        Utilitys.recp_mode_rc = "";
        Utilitys.recp_account_rc = "";
        Utilitys.recp_ifsc_rc = "";
        Utilitys.receipt_totalamount = "";
        Utilitys.agent_name = "";
        Utilitys.agent_mobile = "";
        Utilitys.outlet_name = "";
        Utilitys.outlet_address = "";
        Utilitys.recp_id_rc = "";
        Utilitys.receipt_bank_ref = "";
        Utilitys.recp_status_rc = "";
        Utilitys.recp_profilt_rc = "";
        Utilitys.recp_amount_rc = "";
        Utilitys.pageName = "";

        smt_pb = findViewById(R.id.smt_pb);

        neft_btn = findViewById(R.id.neft_btn);
        imps_btn = findViewById(R.id.imps_btn);

        btn_smt_ll = findViewById(R.id.btn_smt_ll);

        amount_sender_tiet = findViewById(R.id.amount_sender_tiet);

        user_name_smt = findViewById(R.id.user_name_smt);
        user_account_smt = findViewById(R.id.user_account_smt);
        user_bname_smt = findViewById(R.id.user_bname_smt);
        user_ifsc_smt = findViewById(R.id.user_ifsc_smt);

        smt_toolbar_name = findViewById(R.id.smt_toolbar_name);
        smt_home_btn = findViewById(R.id.smt_home_btn);
        smt_balance_name = findViewById(R.id.smt_balance_name);
        smt_balance_name.setText(Utilitys.dashboardBalance);
        userName = getIntent().getStringExtra("name");
        userAccount = getIntent().getStringExtra("account");
        userBankName = getIntent().getStringExtra("bankName");
        userIfsCode = getIntent().getStringExtra("ifsc");
        userId = getIntent().getStringExtra("id");
        user_name_smt.setText(userName);
        user_account_smt.setText("A/C " + userAccount);
        user_bname_smt.setText(userBankName);
        user_ifsc_smt.setText(userIfsCode);
        smt_toolbar_name.setText(Utilitys.newSenderName + " (" + Utilitys.newSenderMobileNumber + ")");

        // The flag is read only here, so changing it later does not affect a screen that is
        // already open.
        if (HorizontallScrollAdapter.deposit) {
            Url = "https://csp.remit.example/app/v2/";
            page_name = "Deposit";
        } else {
            Url = "https://csp.remit.example/app/v3/";
            page_name = "Money Transfer";
        }

        neft_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the look of the two buttons and the channel value change; no request is
                // sent until the PIN is submitted.
                neft_btn.setBackground(getResources().getDrawable(R.drawable.neft_on_bg_btn));
                imps_btn.setBackground(getResources().getDrawable(R.drawable.imps_off_btn_bg));

                neft_btn.setTextColor(getResources().getColor(R.color.colorwhite));
                imps_btn.setTextColor(getResources().getColor(R.color.colorblack));
                channel = "1";
            }
        });

        imps_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neft_btn.setBackground(getResources().getDrawable(R.drawable.neft_off_btn_bg));
                imps_btn.setBackground(getResources().getDrawable(R.drawable.imps_on_btn_bg));

                neft_btn.setTextColor(getResources().getColor(R.color.colorblack));
                imps_btn.setTextColor(getResources().getColor(R.color.colorwhite));
                channel = "2";
            }
        });

        btn_smt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty amount is rejected here; any other text is sent as it is, and the
                // server's reply decides whether it is accepted.
                if (amount_sender_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(Sender_Money_Transfer.this, "Please Enter Amount from ₹100 to ₹2500", Toast.LENGTH_SHORT).show();
                } else {
                    // The session keeps this flag as a string, so only the exact text "true" after
                    // trimming opens the PIN dialog.
                    if ((sessionManagement.getUserDetails().get("transaction_status")).trim().equals("true")) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Sender_Money_Transfer.this);
                        final View dialogView = getLayoutInflater().inflate(R.layout.transactipn_pin_dialog, null);
                        dialogBuilder.setView(dialogView);
                        final EditText editText_pin = dialogView.findViewById(R.id.tpd_et);
                        Button tpd_cancel = dialogView.findViewById(R.id.tpd_cancel);
                        Button tpd_submit = dialogView.findViewById(R.id.tpd_submit);
                        final AlertDialog alertDialog = dialogBuilder.create();

                        //ALERT DIALOG CANCEL BUTTON FUNCTION
                        tpd_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });

                        tpd_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disabling the send button stops a second transfer from being
                                // sent while this one is in flight. Failure paths enable it again;
                                // on success it stays disabled because the activity finishes.
                                smt_pb.setVisibility(View.VISIBLE);
                                btn_smt_ll.setEnabled(false);
                                getTransferMoney(editText_pin.getText().toString().trim());
                                // The dialog closes right after the call is queued; the result
                                // arrives later through the callback.
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // No transaction PIN exists yet, so the user is sent to create one instead
                        // of sending money.
                        Intent intent = new Intent(Sender_Money_Transfer.this, TransactionPinGeneration.class);
                        startActivity(intent);
                    }
                }
            }
        });

        smt_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a new OkHttp client with 60-second connect, write and read timeouts and a new
     * Retrofit service on every call, then queues the transfer. The arguments are, in order: the
     * logged-in mobile and password from the session, the sender's mobile, the beneficiary id and
     * account, the channel, the trimmed amount and the PIN.
     */
    private void getTransferMoney(String transPin) {
        Log.w("STAG", "Url====> " + Url);
        Log.w("STAG", "Url====> " + sessionManagement.getUserDetails().get("mobile") + " mob--" + Utilitys.newSenderMobileNumber + " userid---" + userId + " account---" + userAccount + " channerl--" + channel + " amount--" + amount_sender_tiet.getText().toString().trim());
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        final Api myApi = retrofit.create(Api.class);

        Call<Hero> call = myApi.getTransfer(sessionManagement.getUserDetails().get("mobile"), sessionManagement.getUserDetails().get("password"), Utilitys.newSenderMobileNumber, userId, userAccount, channel, amount_sender_tiet.getText().toString().trim(), transPin);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(new Callback<Hero>() {
            @Override
            public void onResponse(Call<Hero> call, Response<Hero> response) {
                // A null body, as Retrofit gives for a non-2xx reply, is passed to onFailure as an
                // HttpException, so a 500 reply shows a toast that begins "HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.w("STAG", "Respinse " + response.body().getStatus());
                Log.w("STAG", "call ====>" + myApi.toString());
                // Only the exact status "success" leads to the receipt; any other value, including
                // a different case, goes to the alert branch.
                if (response.body().getStatus().equals("success")) {
                    Log.w("STAG", "response s ====>" + response);
                    // Each receipt field is copied only when it is present, so a missing one keeps
                    // the empty string set in onCreate.
                    if (response.body().getReceipt_date() != null) {
                        Utilitys.recp_date_rc = response.body().getReceipt_date();
                    }
                    if (response.body().getReceipt_benename() != null) {
                        Utilitys.receipt_benename = response.body().getReceipt_benename();
                    }
                    if (response.body().getReceipt_bankname() != null) {
                        Utilitys.recp_bank_name_rc = response.body().getReceipt_bankname();
                    }
                    if (response.body().getReceipt_mode() != null) {
                        Utilitys.recp_mode_rc = response.body().getReceipt_mode();
                    }
                    if (response.body().getReceipt_account() != null) {
                        Utilitys.recp_account_rc = response.body().getReceipt_account();
                    }
                    if (response.body().getReceipt_ifsc() != null) {
                        Utilitys.recp_ifsc_rc = response.body().getReceipt_ifsc();
                    }
                    if (response.body().getRemiter_number() != null) {
                        Utilitys.remiter_number = response.body().getRemiter_number();
                    }
                    if (response.body().getReceipt_totalamount() != null) {
                        Utilitys.receipt_totalamount = response.body().getReceipt_totalamount();
                    }
                    // Agent and outlet details arrive as a nested object in the reply and are
                    // copied field by field like the receipt fields.
                    AgentModelNew agentModel = response.body().getAgentdetails();
                    if (agentModel.getAgent_name() != null) {
                        Utilitys.agent_name = agentModel.getAgent_name();
                    }
                    if (agentModel.getAgent_mobile() != null) {
                        Utilitys.agent_mobile = agentModel.getAgent_mobile();
                    }
                    if (agentModel.getOutlet_name() != null) {
                        Utilitys.outlet_name = agentModel.getOutlet_name();
                    }

                    if (agentModel.getOutlet_address() != null) {
                        Utilitys.outlet_address = agentModel.getOutlet_address();
                    }

                    // Transaction details come from the first entry of the report list. The
                    // receipt id is always stored because String.valueOf converts it to text,
                    // unlike the null-checked fields around it.
                    Utilitys.recp_id_rc = String.valueOf(response.body().getReport().get(0).getReceipt_id());

                    if (response.body().getReport().get(0).getReceipt_bank_ref() != null) {
                        Utilitys.receipt_bank_ref = response.body().getReport().get(0).getReceipt_bank_ref();
                    }

                    if (response.body().getReport().get(0).getReceipt_status() != null) {
                        Utilitys.recp_status_rc = response.body().getReport().get(0).getReceipt_status();
                    }

                    if (response.body().getReport().get(0).getReceipt_profit() != null) {
                        Utilitys.recp_profilt_rc = response.body().getReport().get(0).getReceipt_profit();
                    }

                    if (response.body().getReport().get(0).getReceipt_amount() != null) {
                        Utilitys.recp_amount_rc = response.body().getReport().get(0).getReceipt_amount();
                    }
                    Utilitys.pageName = page_name.trim();
                    smt_pb.setVisibility(View.GONE);
                    Intent intent = new Intent(Sender_Money_Transfer.this, ReceiptActivity.class);
                    // Finishing before starting the receipt leaves this screen off the back stack,
                    // so back from the receipt does not reopen the transfer form.
                    finish();
                    startActivity(intent);
                } else {
                    // The dialog cannot be dismissed by tapping outside it, so OK is the only way
                    // out, and OK is what hides the bar and enables the send button again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Sender_Money_Transfer.this);
                    builder.setTitle("Alert!");
                    builder.setMessage(response.body().getMessage());
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The server's message is shown again as a toast once the user
                                    // confirms the dialog.
                                    Toast.makeText(Sender_Money_Transfer.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    smt_pb.setVisibility(View.GONE);
                                    btn_smt_ll.setEnabled(true);
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onFailure(Call<Hero> call, Throwable t) {
                // Reached for network errors and for the null-body case above; the throwable's
                // message is shown and the send button works again.
                smt_pb.setVisibility(View.GONE);
                btn_smt_ll.setEnabled(true);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
