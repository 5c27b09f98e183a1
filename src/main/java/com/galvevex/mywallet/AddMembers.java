/*
 * Lets a signed-in user register a new member under a chosen role by sending the form to a server
 * endpoint. Each time the screen resumes, getRoles fetches the role list using the stored mobile
 * and password and fills the searchable spinner. It keeps titles and ids in two parallel lists, so
 * the position the user picks maps to an id stored in clickedRoleID. The submit button checks the
 * form in a fixed order, shows the progress bar and calls getAddMembers. That method sends every
 * field plus the role id as query parameters and closes the screen on success.
 */
package com.galvevex.mywallet;

import android.net.Uri;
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
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMembers extends AppCompatActivity {
    ImageView am_home_btn;
    TextInputEditText am_email_tiet, am_mobile_num_tiet, am_password, am_pincode_tiet, am_address_tiet, am_shop_name_tiet, am_pancard_tiet, am_ahn_tiet;
    TextView hint_text_am;
    LinearLayout btn_am_ll, select_role_ll;
    ProgressBar am_pb;
    SessionManagement sessionManagement;
    /**
     * Parallel lists filled together from the same roles array. Index i in roleName is the title
     * shown at spinner position i, and index i in roleId is its id. Both are null until the first
     * roles response arrives.
     */
    List<String> roleName, roleId;
    /**
     * Role id sent with a new member. It is written only by the spinner's selection listener and
     * read by getAddMembers.
     */
    public String clickedRoleID = "";
    SearchableSpinner role_spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_members);

        sessionManagement = new SessionManagement(getApplicationContext());

        am_ahn_tiet = findViewById(R.id.am_ahn_tiet);
        am_email_tiet = findViewById(R.id.am_email_tiet);
        am_mobile_num_tiet = findViewById(R.id.am_mobile_num_tiet);
        am_password = findViewById(R.id.am_password);
        am_pancard_tiet = findViewById(R.id.am_pancard_tiet);
        am_pincode_tiet = findViewById(R.id.am_pincode_tiet);
        am_address_tiet = findViewById(R.id.am_address_tiet);
        am_shop_name_tiet = findViewById(R.id.am_shop_name_tiet);
        btn_am_ll = findViewById(R.id.btn_am_ll);
        select_role_ll = findViewById(R.id.select_role_ll);
        am_pb = findViewById(R.id.am_pb);
        hint_text_am = findViewById(R.id.hint_text_am);
        am_home_btn = findViewById(R.id.am_home_btn);
        role_spinner = findViewById(R.id.role_spinner);
        role_spinner.setTitle("Select Role");

        // Checks run top to bottom and stop at the first failure with a toast, so one tap shows
        // one message. For example, a mobile of 98765 passes the non-empty check but fails the
        // 10-character check. Lengths are counted after trim, so surrounding spaces do not count.
        // The role sent is whatever the spinner last selected.
        btn_am_ll.setOnClickListener(view -> {

            if (am_ahn_tiet.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
            } else if (am_email_tiet.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Email Address", Toast.LENGTH_SHORT).show();
            } else if (am_mobile_num_tiet.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (am_mobile_num_tiet.getText().toString().trim().length() != 10) {
                Toast.makeText(AddMembers.this, "Please Enter valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (am_password.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
            } else if (am_pancard_tiet.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Pancard", Toast.LENGTH_SHORT).show();
            } else if (am_pincode_tiet.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Pincode", Toast.LENGTH_SHORT).show();
            } else if (am_pincode_tiet.getText().toString().trim().length() != 6) {
                Toast.makeText(AddMembers.this, "Please Enter Valid Pincode", Toast.LENGTH_SHORT).show();
            } else if (am_address_tiet.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
            } else if (am_shop_name_tiet.getText().toString().trim().length() == 0) {
                Toast.makeText(AddMembers.this, "Please Enter Shop Name", Toast.LENGTH_SHORT).show();
            } else {
                // Shown before the request is queued; each outcome path in getAddMembers hides it
                // again.
                am_pb.setVisibility(View.VISIBLE);
                getAddMembers();
            }

        });

        am_home_btn.setOnClickListener(view -> AddMembers.this.finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Roles are fetched on every resume, not only on create, so the spinner and both lists are
        // rebuilt each time the screen returns to the foreground.
        getRoles();
    }

    private void getRoles(){
        // The password goes through Uri.encode so characters such as & or = cannot split the query
        // string. The mobile value is appended as stored.
        CustomRequest otherCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_Roles + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")),
                null, response -> {
            try {
                // New lists on each response replace those from an earlier resume, so indexes
                // never mix two responses.
                roleName = new ArrayList<>();
                roleId = new ArrayList<>();

                Log.w("ROTAG", "response==>" + response);
                // password is masked in the logged URL
                String Url = Utilitys.Get_Roles + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=****";
                Log.w("ROTAG", "Utilitys.Url==>" + Url);

                // Any status other than success shows the server's message and leaves the spinner
                // as it was.
                if (response.getString("status").equals("success")) {

                    JSONArray ppmJsonArray = response.getJSONArray("roles");

                    for (int i = 0; i < ppmJsonArray.length(); i++) {

                        JSONObject ppmObject = ppmJsonArray.getJSONObject(i);

                        String role_id = ppmObject.getString("role_id");
                        String role_title = ppmObject.getString("role_title");

                        roleName.add(role_title);
                        roleId.add(role_id);

                    }

                    // The adapter wraps roleName directly, so spinner position i lines up with
                    // roleId.get(i) in the listener below.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AddMembers.this.getApplicationContext(), R.layout.spinner_item, roleName);

                    role_spinner.setAdapter(adapter);
                    role_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            hint_text_am.setVisibility(View.VISIBLE);
                            // Maps the picked position back to its id through the parallel list.
                            clickedRoleID = roleId.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                } else {
                    Toast.makeText(AddMembers.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("ROTAG", "JSONException.e==>" + e);
            }
        }, error -> {
            // Hides the progress bar in case a submission is showing it; the role list is left
            // unchanged.
            Log.w("ROTAG", "VolleyError.error==>" + error);
            am_pb.setVisibility(View.GONE);
        });
        // Volley retry policy: a 2000 ms first timeout, one retry and a backoff multiplier of 1.
        // The retry therefore gets 2000 + 2000 × 1 = 4000 ms before the error listener runs.
        otherCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        // Queued on the app-wide controller; the response and error lambdas run later, after
        // onResume has returned.
        AppController.getInstance().addRequestInQueue(otherCustomRequest);
    }

    private void getAddMembers() {
        // Values are read from the form at send time and trimmed, matching the lengths checked in
        // the click handler. Free-text fields and both passwords go through Uri.encode, while
        // mobile, PAN, pincode and role id are appended as typed.
        CustomRequest otherCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_AddMembers + "?username=" + sessionManagement.getUserDetails().get("mobile") +
                "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) + "&name=" + Uri.encode(am_ahn_tiet.getText().toString().trim()) +
                "&email=" + Uri.encode(am_email_tiet.getText().toString().trim()) + "&mobile=" + am_mobile_num_tiet.getText().toString().trim() +
                "&member_password=" + Uri.encode(am_password.getText().toString().trim()) + "&pan_number=" + am_pancard_tiet.getText().toString().trim() +
                "&pin_code=" + am_pincode_tiet.getText().toString().trim() + "&address=" + Uri.encode(am_address_tiet.getText().toString().trim()) +
                "&shopename=" + Uri.encode(am_shop_name_tiet.getText().toString().trim()) + "&role_id=" + clickedRoleID.trim(), null, response -> {
            try {

                Log.w("OTRMTAG", "response==>" + response);
                // passwords are masked in the logged URL
                String Url = Utilitys.Get_AddMembers + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=****" +
                        "&name=" + am_ahn_tiet.getText().toString().trim() + "&email=" + am_email_tiet.getText().toString().trim() + "&mobile=" + am_mobile_num_tiet.getText().toString().trim() +
                        "&member_password=****" + "&pan_number=" + am_pancard_tiet.getText().toString().trim() + "&pin_code=" + am_pincode_tiet.getText().toString().trim() +
                        "&address=" + am_address_tiet.getText().toString().trim() + "&shopename=" + am_shop_name_tiet.getText().toString().trim() + "&role_id=" + clickedRoleID.trim();
                Log.w("OTRMTAG", "Utilitys.Url==>" + Url);

                if (response.getString("status").equals("success")) {

                    Log.w("OTRMTAG", "response inside==>" + response);
                    // On success the screen closes and the server message is toasted. The form is
                    // not cleared because the activity is finishing.
                    AddMembers.this.finish();
                    Toast.makeText(AddMembers.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    am_pb.setVisibility(View.GONE);

                } else {
                    // A failure status keeps the screen open with the form intact, so the user can
                    // correct it and submit again.
                    Toast.makeText(AddMembers.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    am_pb.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("OTRMTAG", "JSONException.e==>" + e);
                // A malformed reply also hides the progress bar, so every submit path ends with it
                // hidden.
                am_pb.setVisibility(View.GONE);
            }
        }, error -> {
            Log.w("OTRMTAG", "VolleyError.error==>" + error);
            am_pb.setVisibility(View.GONE);
        });
        // Same policy as the roles request: one retry, with 2000 ms then 4000 ms timeouts.
        otherCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        AppController.getInstance().addRequestInQueue(otherCustomRequest);
    }
}
