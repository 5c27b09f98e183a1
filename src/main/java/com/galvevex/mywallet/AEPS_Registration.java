/*
 * Collects the user's personal, bank and shop details, checks that each field is filled, and posts
 * them with the session's login to the Aeps_Registration endpoint. On every resume it loads the
 * circle list from Get_Circle into a searchable spinner, and picking an entry stores that circle's
 * id for the request. A success response saves the returned outlet id in the session, shows the
 * server message and closes the screen. Failures only hide the progress bar or show the message. A
 * circle must be picked before a register tap can send anything.
 */
package com.galvevex.mywallet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPS_Registration extends AppCompatActivity {

    ImageView ar_home_btn;
    TextInputEditText first_name_ar, last_name_ar, email_pan_ar, pan_num_pan_ar, adhar_no_ar, bank_acc_ar, ifsc_number_ar, pincode_pan_ar, shop_name_ar, add_art, city_ar, district_pan_ar;
    LinearLayout btn_pancard_ar_ll;
    ProgressBar ar_pb;
    SessionManagement sessionManagement;
    SearchableSpinner spinner_circle_ar;
    /**
     * Id of the circle last picked in the spinner, sent as circle_id. It stays empty until
     * onItemSelected runs.
     */
    String clickedCircleID = "";
    TextView sc_tv_ar;
    /**
     * Set only by the spinner listener and never cleared, so once true it stays true for the life
     * of this screen.
     */
    boolean circle_selected = false;
    /**
     * Parallel lists filled from the same circle response: the name at index i in CityName_ss
     * belongs to the id at index i in CityId_Ss.
     */
    List<String> CityName_ss;
    List<String> CityId_Ss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_registration);

        sessionManagement = new SessionManagement(getApplicationContext());

        first_name_ar = findViewById(R.id.first_name_ar);
        last_name_ar = findViewById(R.id.last_name_ar);
        email_pan_ar = findViewById(R.id.email_pan_ar);
        pan_num_pan_ar = findViewById(R.id.pan_num_pan_ar);
        adhar_no_ar = findViewById(R.id.adhar_no_ar);
        bank_acc_ar = findViewById(R.id.bank_acc_ar);
        ifsc_number_ar = findViewById(R.id.ifsc_number_ar);
        pincode_pan_ar = findViewById(R.id.pincode_pan_ar);
        shop_name_ar = findViewById(R.id.shop_name_ar);
        add_art = findViewById(R.id.add_art);
        city_ar = findViewById(R.id.city_ar);
        district_pan_ar = findViewById(R.id.district_pan_ar);
        spinner_circle_ar = findViewById(R.id.spinner_circle_ar);
        sc_tv_ar = findViewById(R.id.sc_tv_ar);


        btn_pancard_ar_ll = findViewById(R.id.btn_pancard_ar_ll);
        ar_pb = findViewById(R.id.ar_pb);

        ar_home_btn = findViewById(R.id.ar_home_btn);
        ar_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_pancard_ar_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom and only the first empty one is reported, one
                // toast per tap. Text is trimmed, so input made only of spaces counts as empty.
                if (first_name_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (last_name_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (email_pan_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                } else if (pan_num_pan_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Pan Number", Toast.LENGTH_SHORT).show();
                } else if (adhar_no_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Aadhar Number", Toast.LENGTH_SHORT).show();
                } else if (bank_acc_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Bank Account Number", Toast.LENGTH_SHORT).show();
                } else if (ifsc_number_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter IFSC Number", Toast.LENGTH_SHORT).show();
                } else if (pincode_pan_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Pincode", Toast.LENGTH_SHORT).show();
                } else if (shop_name_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Shop Name", Toast.LENGTH_SHORT).show();
                } else if (add_art.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else if (city_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter City Name", Toast.LENGTH_SHORT).show();
                } else if (district_pan_ar.getText().toString().trim().length() == 0) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter District Name", Toast.LENGTH_SHORT).show();
                } else if (!circle_selected) {
                    Toast.makeText(AEPS_Registration.this, "Please Enter Circle", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress bar is shown before the request, and each response path below
                    // hides it again.
                    ar_pb.setVisibility(View.VISIBLE);
                    getregisterMe();
                }
            }
        });
    }

    /**
     * Builds the form body from trimmed field text plus the session's mobile and password as
     * username and password, then queues a POST. The result arrives on Volley's listener
     * callbacks, not as a return value.
     */
    private void getregisterMe() {

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("username", sessionManagement.getUserDetails().get("mobile"));
        paramMap.put("password", sessionManagement.getUserDetails().get("password"));
        paramMap.put("first_name", first_name_ar.getText().toString().trim());
        paramMap.put("last_name", last_name_ar.getText().toString().trim());
        paramMap.put("email", email_pan_ar.getText().toString().trim());
        paramMap.put("pan_number", pan_num_pan_ar.getText().toString().trim());
        paramMap.put("aadhar_number", adhar_no_ar.getText().toString().trim());
        paramMap.put("bank_account_number", bank_acc_ar.getText().toString().trim());
        paramMap.put("ifsc", ifsc_number_ar.getText().toString().trim());
        paramMap.put("pin_code", pincode_pan_ar.getText().toString().trim());
        paramMap.put("shop_name", shop_name_ar.getText().toString().trim());
        paramMap.put("address", add_art.getText().toString().trim());
        paramMap.put("circle_id", clickedCircleID);
        paramMap.put("city", city_ar.getText().toString().trim());
        paramMap.put("district", district_pan_ar.getText().toString().trim());
        // Log the request without the password, PAN, Aadhaar and account numbers
        HashMap<String, String> logMap = new HashMap<>(paramMap);
        logMap.remove("password");
        logMap.remove("pan_number");
        logMap.remove("aadhar_number");
        logMap.remove("bank_account_number");
        Log.w("ARTAG","aeps registration===>"+logMap);

        // paramMap, not logMap, is what gets sent, so the keys removed from the log still reach
        // the server.
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, Utilitys.Aeps_Registration, paramMap, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("ARTAG","aeps response===>"+response);
                    // getString throws JSONException when status is missing, which lands in the
                    // catch below. Any value other than success is treated as a failure.
                    String status = response.getString("status");
                    if (status.equals("success")) {
                        Log.w("ARTAG","aeps response 2===>"+response);
                        // Stored through setMerchenId. The key oultet_id is read exactly as
                        // spelled, and a missing key jumps to the catch block before the toast or
                        // finish run.
                        sessionManagement.setMerchenId(response.getString("oultet_id"));
                        Toast.makeText(AEPS_Registration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        // finish() only schedules the close, so the progress bar update on the
                        // next line still runs.
                        finish();
                        ar_pb.setVisibility(View.GONE);
                    }else {
                        ar_pb.setVisibility(View.GONE);
                        Toast.makeText(AEPS_Registration.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ar_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors just hide the progress bar with no message shown, so
                // the user can tap register again.
                ar_pb.setVisibility(View.GONE);
            }
        });
        // Volley waits 4000 ms for the first attempt, then retries with its default retry count
        // and backoff multiplier.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(4000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(customRequest);

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the circle list and spinner adapter are rebuilt each time the
        // user returns to this screen.
        super.onResume();
        /** Calling method to fetch latest data **/
        getCircle();

    }

    private void getCircle() {
        // Get_Circle is fetched with a plain GET and no credentials. The response must be a JSON
        // array of objects with name and id fields.
        final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Utilitys.Get_Circle, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    // Both lists are replaced before filling, so indexes from an earlier load
                    // never mix with this one.
                    CityName_ss = new ArrayList<String>();
                    CityId_Ss = new ArrayList<String>();
                    // With an empty array, neither a new adapter nor a listener is set.
                    if (response.length() != 0) {
                        for (int i = 0; i < response.length(); i++) {
                            /** Getting the whole JSONArray from index*/
                            JSONObject ppmObject = response.getJSONObject(i);
                            Log.w("PPMTAG","response==>"+response);
                            /** Getting the data from JSONObject**/
                            String circle_name = ppmObject.getString("name");
                            // getString returns id as text even when the JSON holds a number, so
                            // ids are always sent as strings. A missing name or id key throws and
                            // stops the loop.
                            String circle_id_new = ppmObject.getString("id");

                            CityName_ss.add(circle_name);
                            CityId_Ss.add(circle_id_new);
                        }

                        // Creating adapter for spinner
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, CityName_ss);
                        // attaching data adapter to spinner
                        spinner_circle_ar.setAdapter(adapter);

                        spinner_circle_ar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                sc_tv_ar.setVisibility(View.VISIBLE);
                                // position indexes CityId_Ss directly. For a response
                                // [{name:A,id:7},{name:B,id:9}], picking B gives position 1 and
                                // clickedCircleID "9".
                                clickedCircleID = CityId_Ss.get(position);
                                circle_selected = true;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, leaving whatever list the spinner already shows.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addRequestInQueue(jsonArrayRequest);
    }
}
