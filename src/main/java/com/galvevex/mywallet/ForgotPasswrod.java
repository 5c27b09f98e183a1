/*
 * Starts password recovery. The user enters a mobile number, which must be exactly 10 characters
 * after trimming, and it is sent in a Volley GET to the forgot-password endpoint. On status 1, the
 * number and the returned otpid go into public static fields and Confirm_Forgot_Password is
 * opened. Any other status shows the server's message instead. The progress bar is shown just
 * before the request and hidden on every outcome, including JSON and network errors.
 */
package com.galvevex.mywallet;

import android.content.Intent;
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

public class ForgotPasswrod extends AppCompatActivity {
    TextInputEditText fp_mobile_tiet;
    /**
     * Static and public so they outlive this activity; both are written only after a successful
     * response and before the next screen is started.
     */
    public static String fpMobileNUmber,otpId;
    LinearLayout btn_fp_ll;
    ProgressBar fp_pb;
    ImageView fp_home_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        btn_fp_ll=findViewById(R.id.btn_fp_ll);
        fp_home_btn=findViewById(R.id.fp_home_btn);
        fp_mobile_tiet=findViewById(R.id.fp_mobile_tiet);
        fp_pb=findViewById(R.id.fp_pb);
        // Hidden at start, so it appears only while a request is in flight.
        fp_pb.setVisibility(View.GONE);
        btn_fp_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order on the trimmed text: empty gives the first toast, then any
                // length other than 10, for example 9 characters, gives the second.
                if (fp_mobile_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(ForgotPasswrod.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();

                }else if (fp_mobile_tiet.getText().toString().trim().length() != 10) {
                    Toast.makeText(ForgotPasswrod.this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The spinner is shown before the request; every response and error path below
                    // hides it again.
                    fp_pb.setVisibility(View.VISIBLE);
                    getForgotPassword();
                }

            }
        });

        fp_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void getForgotPassword() {
        // The number is trimmed as in the check above and appended to the query without encoding.
        CustomRequest  fpCustomRequest =new CustomRequest(Request.Method.GET, Utilitys.Forgot_Password+"?number="+fp_mobile_tiet.getText().toString().trim(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("FPTAG","response==>"+response);
                    // Success here is the integer 1, unlike the string status the dashboard
                    // requests test; a status value that cannot be read as an int throws
                    // JSONException and lands in the catch.
                    if(response.getInt("status") == 1) {
                        // Set before startActivity so the statics already hold this number and
                        // otpid when the next activity is created.
                        fpMobileNUmber=fp_mobile_tiet.getText().toString().trim();
                        otpId=response.getString("otpid");
                        Log.w("FPTAG","response inside==>"+response);
                        Intent intent=new Intent(ForgotPasswrod.this,Confirm_Forgot_Password.class);
                        startActivity(intent);
                        Toast.makeText(ForgotPasswrod.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                        fp_pb.setVisibility(View.GONE);
                    }else {
                        Toast.makeText(ForgotPasswrod.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                        fp_pb.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    fp_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fp_pb.setVisibility(View.GONE);
            }
        });
        // 2000 ms timeout with Volley's default retries and backoff; on failure the error listener
        // only hides the spinner and shows no message.
        fpCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(fpCustomRequest);

    }
}
