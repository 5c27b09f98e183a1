/*
 * Loads the user's settlement report once when the screen opens and lists it in a RecyclerView.
 * The request sends the stored mobile and the URI-encoded password to the settlement-report
 * endpoint. Each entry in the "reports" array becomes one model object for RechargeReportAdapter.
 * The progress bar is hidden on every outcome, and the no-data layout is shown on a non-1 status,
 * on a JSON error or on a network error.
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

public class PayoutSettlementReport extends AppCompatActivity {

    RecyclerView sr_rv;
    private RechargeReportAdapter settlementReportAdapter;
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewsrList;
    /**
     * The endpoint is assigned in onCreate before the request is built, and the response handler
     * logs it.
     */
    String Url;
    SessionManagement sessionManagement;
    ProgressBar sr_pb;
    LinearLayout no_data_ll;
    ImageView sr_home_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_report);

        sessionManagement = new SessionManagement(getApplicationContext());

        sr_rv = findViewById(R.id.sr_rv);
        no_data_ll = findViewById(R.id.no_data_ll);
        sr_pb = findViewById(R.id.sr_pb);
        sr_home_btn = findViewById(R.id.sr_home_btn);
        Url = Utilitys.Get_Settlement_Report;

        // Called only from onCreate, so the list is not refreshed when the activity resumes.
        getSettlementReport();

        sr_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getSettlementReport() {
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, Url + "?username="+sessionManagement.getUserDetails().get("mobile")+"&password="+Uri.encode(sessionManagement.getUserDetails().get("password")), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("RRTAG", "response==>" + response);
                            Log.w("RRTAG", "Url==>" + Url);

                            // The top-level status is read as an int, and 1 means the report
                            // follows. The per-entry "status" strings are a separate field.
                            if (response.getInt("status") == 1) {
                                no_data_ll.setVisibility(View.GONE);
                                // A new list and adapter are built for each successful response.
                                viewsrList = new ArrayList<>();
                                JSONArray sbmtArray = response.getJSONArray("reports");

                                // A status of 1 with an empty array hides the no-data layout and
                                // shows an empty list.
                                for(int i = 0; i<sbmtArray.length(); i++){

                                    JSONObject sbmtObject = sbmtArray.getJSONObject(i);

                                    String rr_id = sbmtObject.getString("id");
                                    String rr_date = sbmtObject.getString("date");
                                    String rr_provider = sbmtObject.getString("provider");
                                    String rr_number = sbmtObject.getString("number");
                                    String rr_taxid = sbmtObject.getString("txnid");
                                    String rr_amount = sbmtObject.getString("amount");
                                    // The key literal "commisson" must match the response field
                                    // name exactly, or getString throws.
                                    String rr_commision = sbmtObject.getString("commisson");
                                    String rr_balance = sbmtObject.getString("total_balance");
                                    String rr_status = sbmtObject.getString("status");

                                    // The constructor takes the values in this order: id, date,
                                    // provider, number, txnid, amount, commission, balance,
                                    // status.
                                    viewsrList.add(new com.galvevex.mywallet.Models.ArrayList(rr_id, rr_date, rr_provider, rr_number, rr_taxid,
                                            rr_amount, rr_commision, rr_balance, rr_status));
                                }

                                settlementReportAdapter = new RechargeReportAdapter(PayoutSettlementReport.this, viewsrList);
                                LinearLayoutManager manager = new LinearLayoutManager(PayoutSettlementReport.this);
                                sr_rv.setLayoutManager(manager);
                                sr_rv.setAdapter(settlementReportAdapter);
                                sr_pb.setVisibility(View.GONE);
                            } else {
                                no_data_ll.setVisibility(View.VISIBLE);
                                sr_pb.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.w("TUTAG", "JSONException.e==>" + e);
                            sr_pb.setVisibility(View.GONE);
                            no_data_ll.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {

            // Timeouts and HTTP failures end in the same state as a non-1 status.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG", "VolleyError.error==>" + error);
                sr_pb.setVisibility(View.GONE);
                no_data_ll.setVisibility(View.VISIBLE);
            }

        });
        // The 2000 ms initial timeout is shorter than the balance request's, with Volley's default
        // retries and backoff.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }
}
