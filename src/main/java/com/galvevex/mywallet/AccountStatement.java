/*
 * Fetches the signed-in user's account statement from the server and shows it as a scrolling list,
 * with an empty-state layout when nothing can be shown. onCreate wires the views and starts one
 * GET request, with the mobile number and password from SessionManagement in the query string. The
 * success listener turns each entry of the "reports" array into a model row and hands the rows to
 * a RechargeReportAdapter. A non-1 status, a JSON parse error and a network error all end the same
 * way: the progress bar is hidden and the empty-state layout is shown.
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

public class AccountStatement extends AppCompatActivity {
    RecyclerView as_rv;
    ProgressBar as_pb;
    ImageView as_home_btn;
    LinearLayout no_data_ll_as;
    private RechargeReportAdapter asAdapter;
    /**
     * Rebuilt from scratch on every successful response, so rows never pile up across calls.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewasList;
    String Url;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_statement);
        sessionManagement = new SessionManagement(getApplicationContext());
        as_pb = findViewById(R.id.as_pb);
        no_data_ll_as = findViewById(R.id.no_data_ll_as);
        as_rv = findViewById(R.id.as_rv);
        as_home_btn = findViewById(R.id.as_home_btn);
        // Kept in a field because the response listener logs it later.
        Url = Utilitys.Get_Account_Statement;
        getAccountStatement();
        as_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getAccountStatement() {
        // The password goes through Uri.encode so characters such as & or + cannot split the query
        // string.
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, Url + "?username=" +
                sessionManagement.getUserDetails().get("mobile") + "&password=" +
                Uri.encode(sessionManagement.getUserDetails().get("password")), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("RRTAG", "response==>" + response);
                    Log.w("RRTAG", "Url==>" + Url);
                    // getInt throws JSONException when "status" is absent, which lands in the
                    // catch and shows the empty-state layout.
                    int status = response.getInt("status");
                    // Only status 1 counts as data; 0 or any other value shows the empty-state
                    // layout.
                    if (status == 1) {
                        no_data_ll_as.setVisibility(View.GONE);
                        viewasList = new ArrayList<>();
                        JSONArray sbmtArray = response.getJSONArray("reports");
                        // Every key below is read with getString, so a single entry missing any of
                        // them throws and abandons the whole list, not just that row.
                        for (int i = 0; i < sbmtArray.length(); i++) {
                            JSONObject sbmtObject = sbmtArray.getJSONObject(i);
                            String rr_id = sbmtObject.getString("id");
                            String rr_date = sbmtObject.getString("date");
                            String rr_provider = sbmtObject.getString("provider");
                            String rr_number = sbmtObject.getString("number");
                            String rr_taxid = sbmtObject.getString("txnid");
                            String rr_amount = sbmtObject.getString("amount");
                            String rr_commision = sbmtObject.getString("commisson");
                            String rr_balance = sbmtObject.getString("total_balance");
                            String rr_status = sbmtObject.getString("status");
                            // Constructor order is id, date, provider, number, txnid, amount,
                            // commission, total balance, status.
                            viewasList.add(new com.galvevex.mywallet.Models.ArrayList(rr_id, rr_date, rr_provider, rr_number, rr_taxid, rr_amount, rr_commision, rr_balance, rr_status));
                        }
                        // A status of 1 with an empty reports array still reaches here: the
                        // empty-state stays hidden and the list simply shows zero rows.
                        asAdapter = new RechargeReportAdapter(AccountStatement.this, viewasList);
                        LinearLayoutManager manager = new LinearLayoutManager(AccountStatement.this);
                        as_rv.setLayoutManager(manager);
                        as_rv.setAdapter(asAdapter);
                        as_pb.setVisibility(View.GONE);
                    } else {
                        no_data_ll_as.setVisibility(View.VISIBLE);
                        as_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG", "JSONException.e==>" + e);
                    as_pb.setVisibility(View.GONE);
                    no_data_ll_as.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG", "VolleyError.error==>" + error);
                as_pb.setVisibility(View.GONE);
                no_data_ll_as.setVisibility(View.VISIBLE);
            }
        });
        // 2000 ms first timeout, one retry, backoff multiplier 1, so Volley grows the timeout to
        // 2000 + 2000×1 = 4000 ms for the retry.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        // Sent through the app-wide queue held by AppController.
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }
}
