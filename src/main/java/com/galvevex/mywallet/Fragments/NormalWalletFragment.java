/*
 * Lets the user move an entered amount into the wallet through a Retrofit call, after confirming
 * it with a transaction PIN. Tapping transfer checks that the field is not empty, then reads the
 * session's transaction_status. If the user has a PIN, a dialog collects it and passes it to
 * getAepsToWallet; if not, the PIN creation screen opens. getAepsToWallet posts the session's
 * mobile and password with the amount and PIN. It reports the server's message in a non-cancelable
 * alert whose OK button finishes the Payout activity, or shows network and HTTP errors as a toast.
 */
package com.galvevex.mywallet.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Controllers.Api;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Models.AepsToWalletModel;
import com.galvevex.mywallet.Payout;
import com.galvevex.mywallet.R;
import com.galvevex.mywallet.TransactionPinGeneration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NormalWalletFragment extends Fragment {
    SessionManagement sessionManagement;
    TextInputEditText nw_username_tiet;
    Button transfer_btn_nw,nw_cancel_btn;
    ProgressBar nw_pb;
    ImageView nw_home_btn;
    TextView balance_name_nw;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.normal_wallet, container, false);
        // Supplies the map read both by the PIN check and by the request's mobile and password
        // fields.
        sessionManagement=new SessionManagement(getActivity());
        // Despite its name, this field holds the amount: the empty check prompts for an amount,
        // and its trimmed text is sent as the transfer value.
        nw_username_tiet=view.findViewById(R.id.nw_username_tiet);
        transfer_btn_nw=view.findViewById(R.id.transfer_btn_nw);
        nw_pb=view.findViewById(R.id.nw_pb);
        transfer_btn_nw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank or all-space input is rejected here; the text is not checked as a
                // number before it is sent.
                if (nw_username_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the exact string true, after trimming, counts as having a PIN; any
                    // other value sends the user to create one instead.
                    if (sessionManagement.getUserDetails().get("transaction_status").trim().equals("true")) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.transactipn_pin_dialog, null);
                        dialogBuilder.setView(dialogView);
                        EditText editText_pin = dialogView.findViewById(R.id.tpd_et);
                        Button tpd_cancel = dialogView.findViewById(R.id.tpd_cancel);
                        Button tpd_submit = dialogView.findViewById(R.id.tpd_submit);
                        // Declared final so that both button listeners below can close this same
                        // dialog.
                        final AlertDialog alertDialog = dialogBuilder.create();
                        tpd_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.cancel();
                            }
                        });
                        tpd_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The inline bar is shown before the call, and every response and
                                // failure path in getAepsToWallet hides it again.
                                nw_pb.setVisibility(View.VISIBLE);
                                // The PIN is trimmed before sending; the dialog is closed right
                                // after the call is queued, since the result arrives through the
                                // ProgressDialog and alerts.
                                getAepsToWallet(editText_pin.getText().toString().trim());
                                alertDialog.cancel();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // No transaction pin yet: let the user create one first
                        Intent intent = new Intent(getActivity(), TransactionPinGeneration.class);
                        startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    private void getAepsToWallet(String transPin) {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Pleaase Wait..");
        // Not cancelable, so the user cannot dismiss it with back or an outside tap; it closes
        // only when a callback calls dismiss.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.w("NORTAG","Url====> https://api.wallet.example/api/v1/");
        // A new Retrofit instance is built on each call, with Gson mapping the JSON reply onto
        // AepsToWalletModel.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.wallet.example/api/v1/").addConverterFactory(GsonConverterFactory.create()).build();
        Api myApi = retrofit.create(Api.class);
        // The argument order must match Api.getAepsToWallet: session mobile, session password, the
        // trimmed amount, then the PIN.
        Call<AepsToWalletModel> call = myApi.getAepsToWallet(sessionManagement.getUserDetails().get("mobile"), sessionManagement.getUserDetails().get("password"), nw_username_tiet.getText().toString().trim(),transPin);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views and dialogs.
        call.enqueue(new Callback<AepsToWalletModel>() {
            @Override
            public void onResponse(Call<AepsToWalletModel> call, Response<AepsToWalletModel> response) {
                // A null body (a non-2xx reply or an empty body) is routed to onFailure as an
                // HttpException, whose message, such as HTTP 500 plus the reason, becomes the
                // toast text.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.w("NORTAG","Respinse "+response.body().getStatus());
                // Any status other than success goes to the Sorry branch; both branches show the
                // server's message the same way and differ only in the title.
                if (response.body().getStatus().equals("success")) {
                    progressDialog.dismiss();
                    Log.w("NORTAG","response inside==>"+response);
                    Log.w("NORTAG","suc 1 response.body().getMessage()==>"+response.body().getMessage());
                    nw_pb.setVisibility(View.GONE);
                    String message=response.body().getMessage();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Congratulation!");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Closing the alert also finishes the activity held in
                            // Payout.payoutActivity, so the user leaves the payout screen after a
                            // success.
                            Payout.payoutActivity.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    progressDialog.dismiss();
                    Log.w("NORTAG","suc 0 response.body().getMessage()==>"+response.body().getMessage());
                    nw_pb.setVisibility(View.GONE);
                    String message=response.body().getMessage();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Sorry!");
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The payout screen is closed after a rejection too, so a new attempt
                            // starts from a fresh screen.
                            Payout.payoutActivity.finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onFailure(Call<AepsToWalletModel> call, Throwable t) {
                progressDialog.dismiss();
                nw_pb.setVisibility(View.GONE);
                // Covers both transport errors and the null-body case forwarded above; the user
                // sees only the throwable's message.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
