/*
 * Runs a sign-up screen that collects username, email, mobile and password, checks them in a fixed
 * order when the register button is tapped, and sends them as URL-encoded query parameters of a
 * GET request through the app's shared request queue. The "status" field of the JSON reply decides
 * the outcome: "success" opens Login and closes this screen, and any other value shows the
 * server's "message". The progress bar is shown just before the request and hidden again on every
 * outcome, including parse and network errors. A second link opens Login without registering.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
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

public class Registration extends AppCompatActivity {
    LinearLayout btn_rgn_ll, am_rgn_ll;
    TextInputEditText rgn_username, rgn_email, rgn_mobile, rgn_password, rgn_cpassword;
    ProgressBar rgn_pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);

        btn_rgn_ll = findViewById(R.id.btn_rgn_ll);
        am_rgn_ll = findViewById(R.id.am_rgn_ll);

        rgn_username = findViewById(R.id.rgn_username);
        rgn_email = findViewById(R.id.rgn_email);
        rgn_mobile = findViewById(R.id.rgn_mobile);
        rgn_password = findViewById(R.id.rgn_password);
        rgn_cpassword = findViewById(R.id.rgn_cpassword);

        rgn_pb = findViewById(R.id.rgn_pb);

        // The bar starts hidden; only input that passes every check below makes it visible.
        rgn_pb.setVisibility(View.GONE);

        btn_rgn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first failing check shows its toast and stops the chain. Every value is
                // trimmed first, so a field holding only spaces counts as empty. Example: a mobile
                // of "98765" is 5 characters long and gets "Please Enter Valid Mobile Number";
                // this check tests only the length, not the characters.
                if (rgn_username.getText().toString().trim().length() == 0) {
                    Toast.makeText(Registration.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
                } else if (rgn_email.getText().toString().trim().length() == 0) {
                    Toast.makeText(Registration.this, "Please Enter Email Address", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(rgn_email.getText().toString().trim()).matches()) {
                    Toast.makeText(Registration.this, "Please Enter Valid Email Address", Toast.LENGTH_SHORT).show();
                } else if (rgn_mobile.getText().toString().trim().length() == 0) {
                    Toast.makeText(Registration.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (rgn_mobile.getText().toString().trim().length() != 10) {
                    Toast.makeText(Registration.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (rgn_password.getText().toString().trim().length() == 0) {
                    Toast.makeText(Registration.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else if (rgn_cpassword.getText().toString().trim().length() == 0) {
                    Toast.makeText(Registration.this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                } else if (!rgn_password.getText().toString().trim().equals(rgn_cpassword.getText().toString().trim())) {
                    Toast.makeText(Registration.this, "Password Mismatch", Toast.LENGTH_SHORT).show();
                }else {
                    rgn_pb.setVisibility(View.VISIBLE);
                    getRegistration();
                }
            }
        });

        am_rgn_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so pressing back from Login does not return here.
                Intent intent = new Intent(Registration.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds the request URL from the trimmed fields. Uri.encode escapes reserved characters, so a
     * name such as "a&b" is sent as "a%26b" and cannot split the query. The confirmation field is
     * sent as the password; validation has already made it equal to the password field.
     */
    private void getRegistration() {
        CustomRequest regCustomRequest = new CustomRequest(Request.Method.GET,
                Utilitys.Registration + "?name=" + Uri.encode(rgn_username.getText().toString().trim()) + "&email=" + Uri.encode(rgn_email.getText().toString().trim()) + "&mobile=" + Uri.encode(rgn_mobile.getText().toString().trim()) + "&password=" + Uri.encode(rgn_cpassword.getText().toString().trim()), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("RTAG", "response==>" + response);
                            Log.w("RTAG", "Utilitys.Registration==>" + Utilitys.Registration);
                            // getString throws JSONException when "status" or "message" is
                            // missing, and the catch below then hides the progress bar with no
                            // message.
                            if (response.getString("status").equals("success")) {
                                Log.w("RTAG", "response inside==>" + response);
                                Intent intent = new Intent(Registration.this, Login.class);
                                startActivity(intent);
                                Toast.makeText(Registration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                                rgn_pb.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(Registration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                rgn_pb.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rgn_pb.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors only hide the bar; no message is shown and the
                        // form keeps its values for another try.
                        rgn_pb.setVisibility(View.GONE);
                    }
                });
        // Each attempt first waits 2000 ms; Volley's defaults of one retry and a backoff
        // multiplier of 1 grow the retry's timeout to 4000 ms.
        regCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(regCustomRequest);
    }
}
