/*
 * Looks up a sender by a ten-digit mobile number and routes on the answer. A found sender is
 * stored in static fields of Utilitys and the user moves on to MoneyTransferMainPage; an unknown
 * number is offered registration. The static HorizontallScrollAdapter.deposit flag, read once in
 * onCreate, picks the title and the lookup endpoint, so one screen serves both deposit and money
 * transfer. A modal progress dialog and a disabled button guard each lookup until a response, a
 * parse failure or a network error releases them.
 */
package com.galvevex.mywallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransfer extends AppCompatActivity {

    LinearLayout btn_mt_ll;
    TextInputEditText mt_mobile_number;
    ProgressDialog progressDialog;
    /**
     * Endpoint for the lookup, filled in onCreate before any click can reach
     * getCustomerMobileNumber, which appends the mobile number as a query parameter.
     */
    String Url="";
    ImageView mt_home_btn;
    TextView balance_name_mt,mt_toolbar_name;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_layout);

        sessionManagement = new SessionManagement(getApplicationContext());

        mt_mobile_number = findViewById(R.id.mt_mobile_number);
        btn_mt_ll = findViewById(R.id.btn_mt_ll);
        mt_home_btn = findViewById(R.id.mt_home_btn);
        balance_name_mt= findViewById(R.id.balance_name_mt);
        mt_toolbar_name=findViewById(R.id.mt_toolbar_name);

        // The flag is static, so its value when this screen is created fixes both the title and
        // Url; changing it later does not change Url for this instance.
        if(HorizontallScrollAdapter.deposit==true){
            mt_toolbar_name.setText("Deposit");
            Url= Utilitys.Get_D_Customer_Mobile;
            Log.w("MTTAG","response==>"+Url);
        }else {
            mt_toolbar_name.setText("Money Transfer");
            Url= Utilitys.Get_MT_Customer_Mobile;
            Log.w("MTTAG","response==>"+Url);

        }
        btn_mt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the ends are trimmed, so the length check is exact on what remains: "12345
                // 67890" counts 11 characters and is rejected, and nothing checks that the
                // characters are digits.
                if(mt_mobile_number.getText().toString().trim().length()==10){
                    // The dialog cannot be dismissed and the button is disabled before the request
                    // goes out, so a second tap cannot start a parallel lookup; every callback
                    // path below has to undo both.
                    progressDialog = new ProgressDialog(MoneyTransfer.this);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    btn_mt_ll.setEnabled(false);
                    getCustomerMobileNumber();

                }else {
                    Toast.makeText(MoneyTransfer.this,"Please Enter Valid Mobile Number",Toast.LENGTH_SHORT).show();
                }

            }
        });

        mt_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



}

    /**
     * Sends a GET with mobile_number to Url and handles three outcomes: status "success", any
     * other status, and a JSON or network failure. It expects progressDialog to exist already,
     * because every callback cancels it.
     */
    private void getCustomerMobileNumber() {

        CustomRequest mtCustomRequest = new CustomRequest(Request.Method.GET, Url + "?mobile_number=" + mt_mobile_number.getText().toString().trim(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("MTTAG", "response==>" + response);
                    Log.w("MTTAG", "Url==>" + Url);
                    // A missing "status" key throws JSONException and lands in the catch, which
                    // releases the dialog and button but shows no message.
                    if (response.getString("status").equals("success")) {
                        btn_mt_ll.setEnabled(true);
                        // startActivity only queues the launch, and the new screen's onCreate runs
                        // on this same main thread after this callback returns, so the Utilitys
                        // fields set just below are filled before the main page reads them.
                        Intent intent = new Intent(MoneyTransfer.this,MoneyTransferMainPage.class);
                        startActivity(intent);
                        Utilitys.newSenderName=response.getString("name");
                        Utilitys.newSenderMobileNumber=response.getString("mobile_number");
                        Utilitys.newSenderLimit=response.getString("total_limit");
                        progressDialog.cancel();

                        // Finishing removes this screen from the back stack, so going back from
                        // the main page skips the lookup.
                        finish();

                    } else {
                        progressDialog.cancel();
                        btn_mt_ll.setEnabled(true);
                        // Kept so the registration flow knows which number to use; Mt_Verify_Otp
                        // shows it and sends it with the OTP.
                        Utilitys.newSenderMobileNumber=mt_mobile_number.getText().toString().trim();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MoneyTransfer.this);
                        builder1.setMessage("Your number " + mt_mobile_number.getText().toString().trim() + " is not Registered");
                        builder1.setCancelable(true);
                        // Register opens AddNewSenderMt and leaves this screen underneath it;
                        // Cancel closes this screen. Because the dialog is cancelable, tapping
                        // outside it just dismisses it and leaves the user here.
                        builder1.setPositiveButton("Register",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Intent intent = new Intent(MoneyTransfer.this, AddNewSenderMt.class);
                                        startActivity(intent);
                                    }
                                });
                        builder1.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        finish();
                                    }
                                });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    btn_mt_ll.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Release the blocking dialog so the user can retry
                progressDialog.cancel();
                btn_mt_ll.setEnabled(true);
            }
        });
        // Volley policy with a 2000 ms timeout, one retry and a backoff multiplier of 1.0, so the
        // retry also gets 2000 ms and the error listener fires after roughly 4 seconds at worst.
        mtCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(mtCustomRequest);
    }
    /**
     * Runs on first start and on every return to the foreground, handing the balance TextView to
     * CheckBalance so the shown figure is requested again.
     */
    @Override
    protected void onResume(){
        super.onResume();
        CheckBalance checkBalance=new CheckBalance();
        checkBalance.getAllBalance(balance_name_mt,getApplicationContext(),sessionManagement);
    }


}
