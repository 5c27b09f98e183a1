/*
 * Collects an agent registration form and posts it to the server. onCreate binds the form fields,
 * sets the date-of-birth picker to start at today's date, and wires up the date label, the submit
 * area and the home button. The picked date is written into dob_tv_par as day-month-year.
 * getPanAgentRegistration then reads that label together with every input field and the stored
 * credentials into one POST parameter map. A success response shows the server message and closes
 * the screen. A non-success status shows the message only, while parse and network errors show
 * nothing.
 */
package com.galvevex.mywallet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PanCardAgentRegistration extends AppCompatActivity {

    ImageView par_home_btn;
    SessionManagement sessionManagement;
    LinearLayout date_of_birth_ll_par, btn_pancard_agent_ll;
    TextView dob_tv_par, dob_hint_tv_par;
    TextInputEditText psa_name_pan_agent, location_pan_agent, pincode_pan_agent, state_pan_agent,
            mob1_pan_agent, mob2_pan_agent, email_pan_agent, pan_num_pan_agent, adhar_pan_agent,
            district_pan_agent, name_pan_agent;
    /**
     * Links the showDialog call to the matching case in onCreateDialog. Any int works as long as
     * both places use this constant.
     */
    static final int DATE_PICKER_ID = 1111;
    /**
     * year, month and day hold the picker's date: set to today in onCreate, then overwritten by
     * each selection. month is zero-based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pan_agent_registration);
        sessionManagement = new SessionManagement(getApplicationContext());
        psa_name_pan_agent = findViewById(R.id.psa_name_pan_agent);
        location_pan_agent = findViewById(R.id.location_pan_agent);
        pincode_pan_agent = findViewById(R.id.pincode_pan_agent);
        state_pan_agent = findViewById(R.id.state_pan_agent);
        mob1_pan_agent = findViewById(R.id.mob1_pan_agent);
        mob2_pan_agent = findViewById(R.id.mob2_pan_agent);
        email_pan_agent = findViewById(R.id.email_pan_agent);
        pan_num_pan_agent = findViewById(R.id.pan_num_pan_agent);
        dob_tv_par = findViewById(R.id.dob_tv_par);
        par_home_btn = findViewById(R.id.par_home_btn);
        adhar_pan_agent = findViewById(R.id.adhar_pan_agent);
        district_pan_agent = findViewById(R.id.district_pan_agent);
        name_pan_agent = findViewById(R.id.name_pan_agent);
        btn_pancard_agent_ll = findViewById(R.id.btn_pancard_agent_ll);
        date_of_birth_ll_par = findViewById(R.id.date_of_birth_ll_par);
        dob_hint_tv_par = findViewById(R.id.dob_hint_tv_par);
        // The hint label stays hidden until a date is picked; pickerListener then makes it
        // visible.
        dob_hint_tv_par.setVisibility(View.GONE);

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        dob_tv_par.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the managed-dialog API: the activity calls onCreateDialog only the first
                // time for this id and reuses that dialog on later calls.
                showDialog(DATE_PICKER_ID);
            }
        });
        btn_pancard_agent_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPanAgentRegistration();
            }
        });
        par_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                return new DatePickerDialog(this, pickerListener, year, month, day);
        }
        // Any id other than DATE_PICKER_ID gets no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            dob_hint_tv_par.setVisibility(View.VISIBLE);
            // month is zero-based, hence the + 1. Picking 5 March 1990 gives selectedMonth 2 and
            // the label "5-3-1990 ", with no zero-padding and a trailing space that trim() removes
            // before the date is sent.
            dob_tv_par.setText(new StringBuilder().append(day)
                    .append("-").append(month + 1).append("-")
                    .append(year).append(" "));
        }
    };

    private void getPanAgentRegistration() {
        final ProgressDialog progressDialog = new ProgressDialog(getApplicationContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.create();
        // Every value is the field's trimmed text. Empty fields go out as empty strings, because
        // nothing is checked before the request.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("username", sessionManagement.getUserDetails().get("mobile"));
        paramMap.put("password", sessionManagement.getUserDetails().get("password"));
        paramMap.put("psaname", psa_name_pan_agent.getText().toString().trim());
        paramMap.put("location", location_pan_agent.getText().toString().trim());
        paramMap.put("pincode", pincode_pan_agent.getText().toString().trim());
        paramMap.put("state", state_pan_agent.getText().toString().trim());
        paramMap.put("mobile_number_1", mob1_pan_agent.getText().toString().trim());
        paramMap.put("mobile_number_2", mob2_pan_agent.getText().toString().trim());
        paramMap.put("emailid", email_pan_agent.getText().toString().trim());
        paramMap.put("pan", pan_num_pan_agent.getText().toString().trim());
        // The date is read from the label, so if no date was picked the request carries whatever
        // text dob_tv_par shows from the layout.
        paramMap.put("dob", dob_tv_par.getText().toString().trim());
        paramMap.put("aadhaar", adhar_pan_agent.getText().toString().trim());
        paramMap.put("district", district_pan_agent.getText().toString().trim());
        paramMap.put("name", name_pan_agent.getText().toString().trim());

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, Utilitys.Get_Pan_Agent_Registration, paramMap,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if(response.getString("status").equals("success")){
                                Toast.makeText(PanCardAgentRegistration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                                progressDialog.dismiss();
                            }else {
                                progressDialog.dismiss();
                                Toast.makeText(PanCardAgentRegistration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
            }
        });
        // A longer wait than the list screens: 4000 ms for the first attempt and one retry at 4000
        // + 4000 × 1.0 = 8000 ms.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(customRequest);
    }
}
