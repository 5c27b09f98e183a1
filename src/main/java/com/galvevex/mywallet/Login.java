/*
 * Collects a mobile number and password, checks them locally, and sends them with the device id as
 * query parameters of a Volley GET to the login endpoint. The response handler branches on
 * "status". With "success" it stores user and company details through SessionManagement and opens
 * Dashboard. With "pending" it forwards the same credentials and device id to ValidateLogin, and
 * with any other status it shows the server message. The progress bar appears when a request is
 * queued and is hidden on every response, parse error or network error.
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

public class Login extends AppCompatActivity {

    LinearLayout btn_login_ll,fp_login_ll,nm_login_ll;
    TextInputEditText lgn_username_tiet,lgn_password_tiet;
    ProgressBar log_pb;
    /**
     * Built with the application context in onCreate; the response handler uses it to persist the
     * login.
     */
    SessionManagement sessionManagement;
    /**
     * Read from ANDROID_ID on each attempt and reused by the pending branch, so ValidateLogin
     * receives the same id that was sent to the server.
     */
    String deviceId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        btn_login_ll = findViewById(R.id.btn_login_ll);
        fp_login_ll = findViewById(R.id.fp_login_ll);
        nm_login_ll = findViewById(R.id.nm_login_ll);
        lgn_username_tiet = findViewById(R.id.lgn_username_tiet);
        lgn_password_tiet = findViewById(R.id.lgn_password_tiet);
        log_pb = findViewById(R.id.log_pb);
        // Stays hidden until a request is actually queued.
        log_pb.setVisibility(View.GONE);
        sessionManagement = new SessionManagement(getApplicationContext());

        btn_login_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: for example, "98765" passes
                // the empty check but fails the 10-character check. Only the length is tested, so
                // any 10 characters reach the password check.
                if (lgn_username_tiet.getText().toString().trim().length() == 0){
                    Toast.makeText(Login.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
                } else if (lgn_username_tiet.getText().toString().trim().length() != 10){
                    Toast.makeText(Login.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (lgn_password_tiet.getText().toString().trim().length() == 0){
                    Toast.makeText(Login.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    // getMeLogin only queues the request and the response arrives later on the
                    // main thread, so showing the bar after the call still happens before any
                    // handler hides it.
                    getMeLogin();
                    log_pb.setVisibility(View.VISIBLE);
                }
            }
        });

        fp_login_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started on top of Login, which stays in the back stack.
                Intent intent = new Intent(Login.this,ForgotPasswrod.class);
                startActivity(intent);
            }
        });

        nm_login_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this,Registration.class);
                startActivity(intent);
            }
        });
    }


    private void getMeLogin() {
        // ANDROID_ID is read from Settings.Secure on every login attempt rather than cached.
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Query values are encoded so characters like '&' or '#' in the credentials stay intact
        final String myUrl = Utilitys.Login + "?username=" +Uri.encode(lgn_username_tiet.getText().toString().trim())+
                "&password=" +
                Uri.encode(lgn_password_tiet.getText().toString().trim()) + "&device_id=" +deviceId.trim();
        CustomRequest logCustomRequest = new CustomRequest(Request.Method.GET, myUrl,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    Log.w("LTAG","response==>"+response.optString("status"));
                    Log.w("LTAG","Utilitys.Login==>" + Utilitys.Login);

                    // The status comparison is exact and case-sensitive; only "success" and
                    // "pending" get their own branches.
                    if (response.getString("status").equals("success")){

                        Log.w("LTAG","response inside==>" + response.optString("status"));
                        JSONObject userDetails = response.getJSONObject("user_details");
                        // getInt throws JSONException if the value is missing or not numeric; the
                        // number is then stored as a decimal string, e.g. 42 becomes "42".
                        String user_id = String.valueOf(userDetails.getInt("user_id"));
                        String company_id = String.valueOf(userDetails.getInt("company_id"));
                        String role = String.valueOf(userDetails.getInt("role"));
                        JSONObject companyDetails = response.getJSONObject("company_details");
                        // Each news value is wrapped in literal double quotes, so Hello is stored
                        // as "Hello" with the quote characters included.
                        String news = "\"" + companyDetails.getString("news") + "\"";
                        String news1 = "\"" + companyDetails.getString("news1") + "\"";
                        String news2 = "\"" + companyDetails.getString("news2") + "\"";
                        String news3 = "\"" + companyDetails.getString("news3") + "\"";
                        sessionManagement.setNews(news1,news2,news3);
                        String user_session_id = userDetails.getString("session_id");
                        // The session gets the trimmed password typed here, the balance and
                        // session id from the server, and company id and role as strings.
                        sessionManagement.createLoginSession(user_id,userDetails.getString("mobile"),
                                userDetails.getString("name"),lgn_password_tiet.getText().toString().trim(),
                                userDetails.getString("balance"),company_id,user_session_id,role);
                        // The outlet id is stored through a separate call after
                        // createLoginSession.
                        sessionManagement.setMerchenId(userDetails.getString("oultet_id"));
                        // All session writes above finish before Dashboard is started.
                        Intent intent = new Intent(Login.this,Dashboard.class);
                        startActivity(intent);
                        Toast.makeText(Login.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        log_pb.setVisibility(View.GONE);
                    } else if (response.getString("status").equals("pending")) {
                        Toast.makeText(Login.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(Login.this,ValidateLogin.class);
                        intent1.putExtra("username", lgn_username_tiet.getText().toString().trim());
                        intent1.putExtra("password", lgn_password_tiet.getText().toString().trim());
                        intent1.putExtra("device_id",deviceId.trim());
                        startActivity(intent1);
                        log_pb.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(Login.this, response.getString("message"),Toast.LENGTH_SHORT).show();
                        log_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    log_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only hide the progress bar; no message is shown to
                // the user.
                log_pb.setVisibility(View.GONE);
            }
        });
        // Same Volley policy as elsewhere, but with a 5000 ms first attempt and a single retry
        // that waits 10000 ms.
        logCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,1.0f));
        AppController.getInstance().addRequestInQueue(logCustomRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so Back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }
}
