/*
 * Shows the user's AEPS transaction report in a list. onCreate sends one GET to Get_AEPS_Report
 * with the session's mobile and password as query parameters. A status of 1 turns each object in
 * the reports array into a Models.ArrayList row shown by RechargeReportAdapter. Any other status,
 * a JSON parse error or a network error shows the no-data layout, and every path hides the
 * progress bar.
 */
package com.galvevex.mywallet;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Adapters.RechargeReportAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AEPS_Report extends AppCompatActivity {

    ImageView aepsr_home_btn;
    SessionManagement sessionManagement;

    LinearLayout no_data_ll;
    RecyclerView aepsr_rv;
    ProgressBar aepsr_pb;

    /**
     * Rows for the adapter, rebuilt from scratch on each successful response, so the list is null
     * until the first one arrives.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewAepsrList;
    private RechargeReportAdapter aepsAdapter;
    /**
     * Base URL set in onCreate before getAEPSReport reads it; the query string is appended per
     * request.
     */
    String Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_report);

        sessionManagement = new SessionManagement(getApplicationContext());

        aepsr_rv = findViewById(R.id.aepsr_rv);
        no_data_ll = findViewById(R.id.no_data_ll);
        aepsr_pb = findViewById(R.id.aepsr_pb);
        aepsr_home_btn = findViewById(R.id.aepsr_home_btn);

        Url = Utilitys.Get_AEPS_Report;

        getAEPSReport();

        aepsr_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getAEPSReport() {

        // Only the password goes through Uri.encode; the mobile is inserted as is. null is passed
        // as the body params because this is a GET.
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, Url + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("RRTAG", "response==>" + response);
                    Log.w("RRTAG", "Url==>" + Url);
                    // status is read as an int. A non-numeric or missing value throws and ends in
                    // the catch block, which shows no data.
                    if (response.getInt("status") == 1) {

                        no_data_ll.setVisibility(View.GONE);

                        viewAepsrList = new ArrayList<>();
                        // A status of 1 with a missing reports key also falls into the catch. An
                        // empty array gives an empty list with the no-data layout hidden.
                        JSONArray sbmtArray = response.getJSONArray("reports");
                        for (int i = 0; i < sbmtArray.length(); i++) {
                            JSONObject sbmtObject = sbmtArray.getJSONObject(i);

                            String rr_id = sbmtObject.getString("id");
                            String rr_date = sbmtObject.getString("date");
                            String rr_provider = sbmtObject.getString("provider");
                            String rr_number = sbmtObject.getString("number");
                            String rr_taxid = sbmtObject.getString("txnid");
                            String rr_amount = sbmtObject.getString("amount");
                            // Keys are read as the server spells them, including commisson and
                            // txnid. Any missing key aborts the whole list.
                            String rr_commision = sbmtObject.getString("commisson");
                            String rr_balance = sbmtObject.getString("total_balance");
                            String rr_status = sbmtObject.getString("status");

                            // The nine values are passed by position, so swapping two would swap
                            // them in the row without any error.
                            viewAepsrList.add(new com.galvevex.mywallet.Models.ArrayList(rr_id, rr_date, rr_provider, rr_number, rr_taxid, rr_amount, rr_commision, rr_balance, rr_status));
                        }

                        // A new adapter and layout manager are set on each successful load rather
                        // than updating an existing adapter.
                        aepsAdapter = new RechargeReportAdapter(AEPS_Report.this, viewAepsrList);
                        RecyclerView.LayoutManager manager = new LinearLayoutManager(AEPS_Report.this);
                        aepsr_rv.setLayoutManager(manager);
                        aepsr_rv.setAdapter(aepsAdapter);

                        aepsr_pb.setVisibility(View.GONE);

                    } else {
                        no_data_ll.setVisibility(View.VISIBLE);
                        aepsr_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG", "JSONException.e==>" + e);
                    aepsr_pb.setVisibility(View.GONE);
                    no_data_ll.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG", "VolleyError.error==>" + error);
                aepsr_pb.setVisibility(View.GONE);
                no_data_ll.setVisibility(View.VISIBLE);
            }
        });
        // 2000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }
}
