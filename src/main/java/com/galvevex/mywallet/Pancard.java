/*
 * Runs a screen that takes a user id and a quantity, confirms the user's transaction pin, and
 * sends a pan card request to the wallet backend through Retrofit. The request button checks both
 * fields first. If the session's transaction_status is not "true", the user is sent to pin
 * generation. Otherwise a pin dialog opens, and only a pin that matches the session's stored
 * transaction_pin reaches getPanCard. The progress bar is shown before the call and hidden in
 * every response and failure branch. onResume refreshes the balance label each time the screen
 * comes to the front.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.galvevex.mywallet.Controllers.Api;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Models.PancardModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Pancard extends AppCompatActivity {
    TextInputEditText userid_pancard, quantity_pancard;
    LinearLayout btn_pancard_ll, btn_psa_ll, btn_pc_reg_ll;
    ImageView pancard_home_btn;
    TextView balance_name_pancard;
    /**
     * Made visible just before getPanCard is called and hidden again in each callback branch, so
     * while it shows, a request is in flight.
     */
    ProgressBar pancard_pb2;
    /**
     * Built in onCreate from the application context. Its user-details map supplies the
     * transaction status, the stored pin, and the mobile and password sent with the request.
     */
    SessionManagement sessionManagement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pancard_layout);

        sessionManagement = new SessionManagement(getApplicationContext());

        balance_name_pancard = findViewById(R.id.balance_name_pancard);

        btn_pancard_ll = findViewById(R.id.btn_pancard_ll);
        btn_psa_ll = findViewById(R.id.btn_psa_ll);
        btn_pc_reg_ll = findViewById(R.id.btn_pc_reg_ll);
        userid_pancard = findViewById(R.id.userid_pancard);
        quantity_pancard = findViewById(R.id.quantity_pancard);
        pancard_pb2 = findViewById(R.id.pancard_pb2);
        pancard_home_btn = findViewById(R.id.pancard_home_btn);

        btn_pancard_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field. Because of trim, a
                // field holding only spaces counts as empty and shows the same toast.
                if (userid_pancard.getText().toString().trim().length() == 0) {
                    Toast.makeText(Pancard.this, "Please Enter UTIITSL UserId", Toast.LENGTH_SHORT).show();
                } else if (quantity_pancard.getText().toString().trim().length() == 0) {
                    Toast.makeText(Pancard.this, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else {
                    // Any value other than "true" after trimming routes the user to pin generation
                    // instead of the pin dialog, so no request can start until a pin exists.
                    if (!sessionManagement.getUserDetails().get("transaction_status").trim().equals("true")) {
                        Intent intent = new Intent(Pancard.this, TransactionPinGeneration.class);
                        startActivity(intent);
                    } else {
                        //take transction pin and go for transfer pancard n DMT confirmation
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Pancard.this);
                        LayoutInflater inflater = getLayoutInflater();
                        int layout = R.layout.transactipn_pin_dialog;
                        // Inflated with a null parent because the dialog supplies its own
                        // container once setView attaches the layout.
                        View dialogView = inflater.inflate(layout, null);
                        dialogBuilder.setView(dialogView);
                        final EditText editText_pin = dialogView.findViewById(R.id.tpd_et);
                        Button tpd_cancel = dialogView.findViewById(R.id.tpd_cancel);
                        Button tpd_submit = dialogView.findViewById(R.id.tpd_submit);

                        // create comes after setView so the custom layout is used. The final
                        // reference lets both button listeners close this same dialog.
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
                                //check the entered pin against the stored transaction pin
                                if (sessionManagement.getUserDetails().get("transaction_pin").equals(editText_pin.getText().toString().trim())) {
                                    pancard_pb2.setVisibility(View.VISIBLE);
                                    // The pin is checked locally and also sent with the request.
                                    getPanCard(editText_pin.getText().toString().trim());
                                    // The dialog closes right after the request is enqueued; the
                                    // outcome arrives later in the Retrofit callback.
                                    alertDialog.cancel();
                                } else {
                                    Toast.makeText(Pancard.this, "Enter a Valid Transaction Pin", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });

        pancard_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_psa_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an external web page in whichever app handles ACTION_VIEW for that
                // address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.psaonline.utiitsl.com/psaonline/"));
                startActivity(intent);
            }
        });

        btn_pc_reg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening registration leaves this screen on the back stack, and onResume
                // re-fetches the balance when the user returns.
                Intent intent = new Intent(Pancard.this, PanCardAgentRegistration.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a new Retrofit client on every call and enqueues the request asynchronously. The
     * arguments are the session mobile and password, a fixed "1", the trimmed user id and
     * quantity, and the confirmed pin. On Android, Retrofit delivers callbacks on the main thread,
     * so they update views directly.
     */
    private void getPanCard(String transPin) {
        Log.w("PANTAG", "Url====> https://api.mywallet.example/api/v1/");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.mywallet.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api myApi = retrofit.create(Api.class);
        Call<PancardModel> call = myApi.getPancard(sessionManagement.getUserDetails().get("mobile"),
                sessionManagement.getUserDetails().get("password"),
                "1", userid_pancard.getText().toString().trim(), quantity_pancard.getText().toString().trim(), transPin);
        call.enqueue(new Callback<PancardModel>() {
            @Override
            public void onResponse(Call<PancardModel> call, Response<PancardModel> response) {
                // A null body, such as from a non-2xx status, is sent through onFailure as an
                // HttpException. This keeps the progress-bar and toast handling for errors in one
                // place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.w("PANTAG", "Respinse " + response.body().getStatus());
                // Both branches show the server's message and hide the progress bar; only the
                // success branch writes the extra log line.
                if (response.body().getStatus().equals("success")) {
                    Log.w("PANTAG", "response inside==>" + response);
                    Toast.makeText(Pancard.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    pancard_pb2.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Pancard.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    pancard_pb2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PancardModel> call, Throwable t) {
                // Covers network errors as well as the rerouted null-body case, and shows the
                // throwable's message as a toast.
                pancard_pb2.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and after returning from pin generation or registration, so
        // the balance label is refreshed on every return.
        CheckBalance checkBalance=new CheckBalance();
        checkBalance.getAllBalance(balance_name_pancard,getApplicationContext(),sessionManagement);
    }
}
