/*
 * Second step of login. The screen receives username, password and device id from the launching
 * intent, asks for the OTP sent to the user's mobile, and submits all of them in one GET request.
 * On a success status, the user_details object fills a new login session and the Dashboard opens;
 * otherwise the server's message is shown. The progress bar appears when a request is sent and is
 * hidden on each callback path.
 */
package com.galvevex.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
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
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateLogin extends AppCompatActivity {
    TextInputEditText votp_username_tiet;
    LinearLayout btn_votp_ll;
    ProgressBar votp_pb;
    /**
     * Filled from intent extras in onCreate. username and password must be present, because
     * getValidateLogin calls trim on them and a null would throw.
     */
    String deviceId, username, password;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validet_login);
        sessionManagement = new SessionManagement(getApplicationContext());
        votp_username_tiet = findViewById(R.id.votp_username_tiet);
        btn_votp_ll = findViewById(R.id.btn_votp_ll);
        votp_pb = findViewById(R.id.votp_pb);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        deviceId = getIntent().getStringExtra("device_id");
        Log.w("VLTAG", "username=>" + username + ",deviceId" + deviceId);

        btn_votp_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, since the text is trimmed before the
                // length check.
                if (votp_username_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(ValidateLogin.this, "Please Enter OTP received on your registered mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    getValidateLogin();
                    // Each listener in getValidateLogin hides the bar again, whether the request
                    // succeeds, fails or returns bad JSON.
                    votp_pb.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getValidateLogin() {
        // This local shadows the deviceId field, so the request sends the ANDROID_ID read here and
        // the intent's device_id is only logged.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the password goes through Uri.encode, so characters such as & or = stay inside its
        // parameter; username, device id and OTP are appended trimmed but unencoded.
        CustomRequest vlCustomRequest = new CustomRequest(Request.Method.GET,
                Utilitys.validateLogin + "?username=" + username.trim() + "&password=" + Uri.encode(password.trim()) + "&device_id=" + deviceId.trim() + "&otp=" + votp_username_tiet.getText().toString().trim(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("VLTAG", "response==>" + response);
                            Log.w("VLTAG", "Utilitys.ValidateLogin==>" + Utilitys.validateLogin);
                            if (response.getString("status").equals("success")) {
                                Log.w("VLTAG", "response inside==>" + response);
                                //login success here
                                //get the user details from response.
                                JSONObject votpObject = response.getJSONObject("user_details");
                                // user_id, company_id and role are read as JSON integers and
                                // turned into strings for the session. A missing or non-numeric
                                // value throws JSONException, which skips both the session and the
                                // dashboard.
                                String userId = String.valueOf(votpObject.getInt("user_id"));
                                String companyId = String.valueOf(votpObject.getInt("company_id"));
                                String roleId = String.valueOf(votpObject.getInt("role"));
                                String user_session_id=votpObject.getString("session_id");
                                // The password stored is the one from the intent, not a value from
                                // the response.
                                sessionManagement.createLoginSession(userId, votpObject.getString("mobile"),
                                        votpObject.getString("name"), password, votpObject.getString("balance"), companyId, user_session_id, roleId);
                                // Read under the key oultet_id, which must match the key in the
                                // server's response.
                                sessionManagement.setMerchenId(votpObject.getString("oultet_id"));
                                Intent intent = new Intent(ValidateLogin.this, Dashboard.class);
                                // This activity is not finished, so it stays beneath the dashboard
                                // in the back stack.
                                startActivity(intent);
                                votp_pb.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(ValidateLogin.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                votp_pb.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            votp_pb.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        votp_pb.setVisibility(View.GONE);
                    }
                });
        // 4000 ms per attempt; with Volley's default of one retry and a multiplier of 1, the retry
        // waits 8000 ms.
        vlCustomRequest.setRetryPolicy(new DefaultRetryPolicy(4000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(vlCustomRequest);
    }
}
