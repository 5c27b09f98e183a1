/*
 * Collects details for a new money-transfer sender, registers them on one of two server endpoints,
 * then moves on to OTP verification. The endpoint is fixed once in onCreate from the static
 * HorizontallScrollAdapter.deposit flag, and the mobile field is prefilled from
 * Utilitys.newSenderMobileNumber. The submit button checks the form, shows the progress bar and
 * calls getAddSender, which sends the sender's details as query parameters. On every resume the
 * balance label is refreshed through CheckBalance.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONException;

public class AddNewSenderMt extends AppCompatActivity {
    ImageView aumt_home_btn;
    TextInputEditText aumt_username, aumt_lastname, aumt_pincode, aumt_address, aumt_mobile, aumt_state;
    LinearLayout btn_aumt_ll;
    ProgressBar aumt_pb;
    TextView balance_name_aumt;

    SessionManagement sessionManagement;
    /**
     * Endpoint chosen in onCreate and reused by getAddSender for every submit.
     */
    String Url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_sender_mt_layout);
        sessionManagement = new SessionManagement(getApplicationContext());

        aumt_mobile = findViewById(R.id.aumt_mobile);
        aumt_username = findViewById(R.id.aumt_username);
        aumt_lastname = findViewById(R.id.aumt_lastname);
        aumt_pincode = findViewById(R.id.aumt_pincode);
        aumt_address = findViewById(R.id.aumt_address);
        aumt_state = findViewById(R.id.aumt_state);
        btn_aumt_ll = findViewById(R.id.btn_aumt_ll);
        aumt_pb = findViewById(R.id.aumt_pb);
        balance_name_aumt = findViewById(R.id.balance_name_aumt);
        aumt_home_btn = findViewById(R.id.aumt_home_btn);

        // Prefilled from a static value, so the number arrives without an intent extra.
        aumt_mobile.setText(Utilitys.newSenderMobileNumber);

        // Read only once here. If the flag changes while this screen is open, requests still go to
        // the endpoint picked now.
        if (HorizontallScrollAdapter.deposit){
            Url = Utilitys.Get_D_Add_Sender;
            Log.w("ANSTAG", "response==>" + Url);
        }else {
            Url = Utilitys.Get_MT_Add_Sender;
            Log.w("ANSTAG", "response==>" + Url);
        }

        // The first failing check wins. For example, a pincode of 56001 is non-empty but fails the
        // six-character test, so that toast shows and no request is sent.
        btn_aumt_ll.setOnClickListener(view -> {

            if (aumt_mobile.getText().toString().trim().length() == 0) {
                Toast.makeText(AddNewSenderMt.this, "Please Add Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (aumt_mobile.getText().toString().trim().length() != 10) {
                Toast.makeText(AddNewSenderMt.this, "Please Add Valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (aumt_username.getText().toString().trim().length() == 0) {
                Toast.makeText(AddNewSenderMt.this, "Please Add User First Name", Toast.LENGTH_SHORT).show();
            } else if (aumt_lastname.getText().toString().trim().length() == 0) {
                Toast.makeText(AddNewSenderMt.this, "Please Add User Last Name", Toast.LENGTH_SHORT).show();
            } else if (aumt_pincode.getText().toString().trim().length() == 0) {
                Toast.makeText(AddNewSenderMt.this, "Please Add Pincode", Toast.LENGTH_SHORT).show();
            } else if (aumt_pincode.getText().toString().trim().length() != 6) {
                Toast.makeText(AddNewSenderMt.this, "Please Add valid 6 Digit Pincode", Toast.LENGTH_SHORT).show();
            }  else {
                aumt_pb.setVisibility(View.VISIBLE);
                getAddSender();
            }

        });

        aumt_home_btn.setOnClickListener(view -> AddNewSenderMt.this.finish());
    }

    private void getAddSender() {
        // Sends mobile, first and last name and pincode. The names go through Uri.encode so spaces
        // and symbols survive in the query; mobile and pincode are appended as typed after their
        // length checks.
        CustomRequest aumtCustomRequest = new CustomRequest(Request.Method.GET, Url + "?mobile_number=" + aumt_mobile.getText().toString().trim() + "&first_name=" + Uri.encode(aumt_username.getText().toString().trim()) + "&last_name=" + Uri.encode(aumt_lastname.getText().toString().trim()) + "&pin_code=" + aumt_pincode.getText().toString().trim(), null, response -> {
            try {
                Log.w("AUMTAG", "response==>" + response);
                Log.w("AUMTAG", "Url==>" + Url);

                if (response.getString("status").equals("success")) {
                    Toast.makeText(AddNewSenderMt.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    // The OTP screen is started without extras, then this screen finishes, so Back
                    // from the OTP screen does not return to this form.
                    Intent intent = new Intent(AddNewSenderMt.this, Mt_Verify_Otp.class);
                    startActivity(intent);
                    AddNewSenderMt.this.finish();
                    aumt_pb.setVisibility(View.GONE);

                } else {
                    // A failure status keeps the form open and shows the server's message.
                    Toast.makeText(AddNewSenderMt.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                    aumt_pb.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                aumt_pb.setVisibility(View.GONE);
            }

        }, error -> aumt_pb.setVisibility(View.GONE));
        // Volley policy: 2000 ms first timeout, one retry with a 4000 ms timeout, since the
        // multiplier is 1.
        aumtCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        AppController.getInstance().addRequestInQueue(aumtCustomRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CheckBalance is made on each resume, and this screen's balance label is handed to
        // it, so the label is refreshed whenever the screen comes back to the foreground.
        CheckBalance checkBalance = new CheckBalance();
        checkBalance.getAllBalance(balance_name_aumt, getApplicationContext(), sessionManagement);
    }
}
