/*
 * Confirms a new sender's registration with the OTP sent to the number held in
 * Utilitys.newSenderMobileNumber. The number is shown at the top, and the submit button sends it
 * with the typed OTP to one of two confirmation endpoints chosen by the static
 * HorizontallScrollAdapter.deposit flag. The server's message is shown as a toast on both success
 * and failure, and the screen closes only on success.
 */
package com.galvevex.mywallet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

public class Mt_Verify_Otp extends AppCompatActivity {
    LinearLayout btn_mtvopt_ll;
    TextInputEditText mtvopt_otp_number;
    TextView otp_send_mobile_number,balance_name_mtvopt;
    ImageView mtvopt_home_btn;
    ProgressBar mtvopt_pb;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mt_verify_otp);

        sessionManagement = new SessionManagement(getApplicationContext());
        mtvopt_otp_number=findViewById(R.id.mtvopt_otp_number);
        btn_mtvopt_ll=findViewById(R.id.btn_mtvopt_ll);
        mtvopt_pb=findViewById(R.id.mtvopt_pb);
        otp_send_mobile_number=findViewById(R.id.otp_send_mobile_number);
        balance_name_mtvopt=findViewById(R.id.balance_name_mtvopt);
        mtvopt_home_btn=findViewById(R.id.mtvopt_home_btn);
        mtvopt_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The lookup screen sets this when a number was not registered; it is read once here at
        // creation.
        otp_send_mobile_number.setText(Utilitys.newSenderMobileNumber);

        btn_mtvopt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank input is rejected; there is no length or digit check, so any
                // non-blank text is sent as the OTP.
                if(mtvopt_otp_number.getText().toString().trim().length()==0) {
                    Toast.makeText(Mt_Verify_Otp.this,"Please Enter Received OTP",Toast.LENGTH_SHORT).show();
                }else {
                    // Every callback path below hides the bar again, whether the server answers,
                    // the JSON fails to parse or the request errors.
                    mtvopt_pb.setVisibility(View.VISIBLE);
                    getVerifyOtpMt();
                }

            }
        });

    }

    /**
     * The endpoint is chosen from the deposit flag at the moment of each submit, not at creation;
     * the OTP is appended as typed, after trimming its ends.
     */
    private void getVerifyOtpMt() {
        CustomRequest aumtCustomRequest = new CustomRequest(Request.Method.GET, (HorizontallScrollAdapter.deposit ? Utilitys.Get_D_Add_Sender_Confirmation : Utilitys.Get_MT_Add_Sender_Confirmation) + "?mobile_number=" + Utilitys.newSenderMobileNumber + "&otp=" + mtvopt_otp_number.getText().toString().trim(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("VOTPTAG", "response==>" + response);
                    Log.w("VOTPTAG","Utilitys.Get_MT_Add_Sender_Confirmation==>"+Utilitys.Get_MT_Add_Sender_Confirmation);
                    // Any other status keeps the screen open, so the user can read the server
                    // message, correct the OTP and submit again.
                    if (response.getString("status").equals("success")) {
                        Toast.makeText(Mt_Verify_Otp.this,""+response.getString("message"),Toast.LENGTH_SHORT).show();
                        // finish() only schedules the close, so hiding the progress bar on the
                        // next line still acts on the live view.
                        finish();
                        mtvopt_pb.setVisibility(View.GONE);
                    }else {
                        Toast.makeText(Mt_Verify_Otp.this,""+response.getString("message"),Toast.LENGTH_SHORT).show();
                        mtvopt_pb.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mtvopt_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mtvopt_pb.setVisibility(View.GONE);
            }
        });
        // 2000 ms timeout with one retry, backoff multiplier 1.0.
        aumtCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,1,1.0f));
        AppController.getInstance().addRequestInQueue(aumtCustomRequest);
    }
    /**
     * Refreshes the shown balance on every return to this screen.
     */
    @Override
    protected void onResume(){
        super.onResume();
        CheckBalance checkBalance=new CheckBalance();
        checkBalance.getAllBalance(balance_name_mtvopt,getApplicationContext(),sessionManagement);
    }


}
