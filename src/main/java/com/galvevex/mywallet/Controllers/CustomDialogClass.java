/*
 * Shows a payout confirmation dialog for the bank account held in Utilitys' static fields, then
 * asks for an amount and the transaction PIN. onCreate fills the account labels. The transfer
 * button checks the amount and the stored transaction status, and a second AlertDialog collects
 * the PIN. getBaUserTransfer then posts the payout through Api and reports the result in a
 * non-cancelable alert whose button finishes the Payout activity. The progress bar appears when
 * the PIN is submitted and is hidden again when a reply or failure arrives.
 */
package com.galvevex.mywallet.Controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Models.PaymentTransferNowModel;
import com.galvevex.mywallet.Payout;
import com.galvevex.mywallet.R;
import com.galvevex.mywallet.TransactionPinGeneration;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Extends Dialog and acts as its own click listener for the transfer and cancel buttons. The
 * Activity passed in is used for toasts, nested dialogs, layout inflation and the session store.
 */
public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    public Dialog d;
    public TextView bank_name_tv, name_account_tv;
    public Button transfer_btn_po_d, nw_cancel_btn_d;
    public TextInputEditText po_amount_tiet;
    /**
     * Created in onCreate, so onClick and getBaUserTransfer rely on the dialog having been shown
     * first.
     */
    SessionManagement sessionManagement;

    /**
     * Spinner inside this dialog that marks a payout request in flight.
     */
    ProgressBar dialog_pb;

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_transfer_dialog);
        sessionManagement = new SessionManagement(activity);

        transfer_btn_po_d = findViewById(R.id.transfer_btn_po_d);
        nw_cancel_btn_d = findViewById(R.id.nw_cancel_btn_d);

        name_account_tv = findViewById(R.id.name_account_tv);
        bank_name_tv = findViewById(R.id.bank_name_tv);
        po_amount_tiet = findViewById(R.id.po_amount_tiet);
        dialog_pb=findViewById(R.id.dialog_pb);
        // Joins name and account with " - "; a null static value would appear as the text null.
        name_account_tv.setText(Utilitys.userName + " - " + Utilitys.userAccount);
        bank_name_tv.setText(Utilitys.BankName);

        transfer_btn_po_d.setOnClickListener(this);
        nw_cancel_btn_d.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_btn_po_d:
                // This dialog checks only that the amount is non-blank; the trimmed text is sent
                // as typed.
                if (po_amount_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(activity, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // KEY_TRANSACTION_STATUS reads back as an empty string until CheckBalance
                    // stores a status. Until then this branch opens TransactionPinGeneration
                    // instead of the PIN prompt.
                    if (!sessionManagement.getUserDetails().get(SessionManagement.KEY_TRANSACTION_STATUS).trim().equals("true")) {
                        Intent intent=new Intent(activity, TransactionPinGeneration.class);
                        activity.startActivity(intent);
                    } else {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        View dialogView = activity.getLayoutInflater().inflate(R.layout.transactipn_pin_dialog, null);
                        dialogBuilder.setView(dialogView);

                        final EditText editText_pin = dialogView.findViewById(R.id.tpd_et);
                        Button tpd_cancel = dialogView.findViewById(R.id.tpd_cancel);
                        Button tpd_submit = dialogView.findViewById(R.id.tpd_submit);

                        final AlertDialog alertDialog = dialogBuilder.create();

                        tpd_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });
                        tpd_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is enqueued asynchronously, so the PIN dialog closes
                                // at once while the spinner stays up until a callback hides it.
                                dialog_pb.setVisibility(View.VISIBLE);
                                getBaUserTransfer(editText_pin.getText().toString().trim());
                                alertDialog.cancel();
                                Log.w("CDCTAG", "KEY_MOBILE==>" + sessionManagement.getUserDetails().get(SessionManagement.KEY_MOBILE));
                                // The %20 replacement affects only this log line; the API call
                                // passes the name unchanged and Retrofit encodes it.
                                Log.w("CDCTAG", "Utilitys.userName==>" + Utilitys.userName.replaceAll(" ", "%20"));
                                Log.w("CDCTAG", "Utilitys.userAccounte==>" + Utilitys.userAccount);
                                Log.w("CDCTAG", "Utilitys.user_ifsc_code==>" + Utilitys.user_ifsc_code);
                                Log.w("CDCTAG", "Utilitys.BankName==>" + Utilitys.BankName);
                                Log.w("CDCTAG", "po_amount_tiet==>" + po_amount_tiet.getText().toString().trim());
                            }
                        });
                        alertDialog.show();
                    }
                }

                break;
            case R.id.nw_cancel_btn_d:
                // With no break here, control falls into default, which only breaks.
                dismiss();
            default:
                break;
        }

    }

    /**
     * Builds a fresh OkHttp client, with 60-second connect, write and read timeouts, and a fresh
     * Retrofit instance on each call. It then posts the payout form with the stored mobile number
     * as username, the stored password, the bank details from Utilitys, the amount field's current
     * text and the PIN just typed.
     */
    private void getBaUserTransfer(String transPin) {
        Log.w("CDCTAG", "Url====> https://wallet.example/api/v1/");


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        // Gson maps the JSON reply onto PaymentTransferNowModel. Retrofit rejects a base URL that
        // does not end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://wallet.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        Api myApi = retrofit.create(Api.class);

        // The amount is read from the field again here, at send time, not when the button was
        // pressed.
        Call<PaymentTransferNowModel> call = myApi.getPaymentTransferNow(sessionManagement.getUserDetails().get(SessionManagement.KEY_MOBILE),
                sessionManagement.getUserDetails().get(SessionManagement.KEY_PASSWORD),
                Utilitys.userName,
                Utilitys.userAccount,
                Utilitys.user_ifsc_code,
                Utilitys.BankName,
                po_amount_tiet.getText().toString().trim(),
                transPin);

        // On Android, Retrofit delivers these callbacks on the main thread, so they can update
        // views and show dialogs directly.
        call.enqueue(new Callback<PaymentTransferNowModel>() {
            @Override
            public void onResponse(Call<PaymentTransferNowModel> call, Response<PaymentTransferNowModel> response) {
                // Retrofit leaves body() null for non-2xx responses, so those are routed to
                // onFailure with an HttpException whose message carries the HTTP code and message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.w("CDCTAG", "Respinse " + response.body().getStatus());
                // Any status other than exactly "success" takes the Sorry branch; both branches
                // show the server's message.
                if (response.body().getStatus().equals("success")) {


                    Log.w("CDCTAG", "response inside==>" + response);


                    Log.w("CDCTAG", "response.body().getMessage() " + response.body());
                    dialog_pb.setVisibility(View.GONE);

                    String message = response.body().getMessage();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Congratulation!");
                    builder.setMessage(message);
                    // The alert is not cancelable, so the only way out is the ok button. That
                    // button closes the alert and finishes the Payout screen through its static
                    // reference.
                    builder.setCancelable(false);
                    builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Payout.payoutActivity.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {

                    Log.w("CDCTAG", "response.body().getMessage() " + response.body().getMessage());
                    dialog_pb.setVisibility(View.GONE);
                    String message = response.body().getMessage();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Sorry!");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The failure path also finishes Payout, the same as the success path.
                            Payout.payoutActivity.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onFailure(Call<PaymentTransferNowModel> call, Throwable t) {
                // Handles network errors, conversion errors and the null-body case above. It
                // toasts the throwable's message and leaves the Payout screen open.
                dialog_pb.setVisibility(View.GONE);
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.w("NWTAG", "t.getMessage() " + t.getMessage());
            }
        });

    }
}
