/*
 * This screen is the second step of a password reset: the user types the OTP and a new password.
 * It sends them, together with the mobile number and OTP id held in ForgotPasswrod's static
 * fields, to the confirm endpoint as a GET query through the shared Volley queue. A status of 1 in
 * the JSON reply returns to Login and closes this screen; any other status shows the server's
 * message and stays. The progress bar is shown before the request and hidden after a reply, a
 * parse failure or a network error.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONException;
import org.json.JSONObject;

public class Confirm_Forgot_Password extends AppCompatActivity {
    TextInputEditText cfp_otp_tiet, cfp_password_tiet;
    LinearLayout btn_cfp_ll;
    ProgressBar cfp_pb;
    ImageView cfp_home_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_forgot_password);
        btn_cfp_ll = findViewById(R.id.btn_cfp_ll);
        cfp_home_btn = findViewById(R.id.cfp_home_btn);
        cfp_otp_tiet = findViewById(R.id.cfp_otp_tiet);
        cfp_password_tiet = findViewById(R.id.cfp_password_tiet);
        cfp_pb = findViewById(R.id.cfp_pb);
        // Hidden until a request is sent, so a visible bar means a request is in flight.
        cfp_pb.setVisibility(View.GONE);
        btn_cfp_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so an empty OTP is reported before an empty password.
                // Input of only spaces counts as empty because of trim.
                if (cfp_otp_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(Confirm_Forgot_Password.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else if (cfp_password_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(Confirm_Forgot_Password.this, "Please Enter New Password", Toast.LENGTH_SHORT).show();
                } else {
                    cfp_pb.setVisibility(View.VISIBLE);
                    getConfirmForgotPassword();
                }
            }
        });

        cfp_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getConfirmForgotPassword() {
        // The number and otpId must have been set by the earlier screen; a null one is
        // concatenated as the text "null". Uri.encode keeps characters such as & or # from
        // splitting the query, so "a&b" is sent as "a%26b".
        CustomRequest cfpCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Forgot_Password_Confirm + "?number=" + ForgotPasswrod.fpMobileNUmber
                + "&otpid=" + ForgotPasswrod.otpId + "&otp=" + cfp_otp_tiet.getText().toString().trim()
                + "&password=" + Uri.encode(cfp_password_tiet.getText().toString().trim()), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("CFPTAG", "response==>" + response);
                    // getInt throws JSONException when status is missing or not numeric, and the
                    // catch only hides the progress bar.
                    if (response.getInt("status") == 1) {
                        Intent intent = new Intent(Confirm_Forgot_Password.this, Login.class);
                        // CLEAR_TOP reuses an existing Login in the task and removes the screens
                        // above it, instead of stacking a second Login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        Toast.makeText(Confirm_Forgot_Password.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(Confirm_Forgot_Password.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    cfp_pb.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cfp_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout shows the user no message; only the progress bar is
                // hidden.
                cfp_pb.setVisibility(View.GONE);
            }
        });
        // Each try has a 5000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        cfpCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(cfpCustomRequest);
    }
}
