/*
 * Fetches the logged-in user's money transfer history and lists it. onCreate calls the report
 * endpoint once with the mobile number and password stored by SessionManagement. Each entry of the
 * response's reports array becomes a model object, and the list is wrapped in MoneyTransferAdapter
 * and shown in a vertical RecyclerView. The progress bar is hidden on every outcome, and the
 * no-data panel replaces the list whenever the status is not 1, parsing fails or the request
 * errors.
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
import com.galvevex.mywallet.Adapters.MoneyTransferAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferReport extends AppCompatActivity {

    RecyclerView mtr_rv;
    LinearLayout no_data_ll_mtr;
    String Url;
    private MoneyTransferAdapter moneyTransferAdapter;
    /**
     * One model object per report row, rebuilt from scratch on each successful response.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewmtList;
    ProgressBar mtr_pb;
    SessionManagement sessionManagement;
    ImageView mtr_home_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_report);
        sessionManagement=new SessionManagement(getApplicationContext());

        mtr_rv=findViewById(R.id.mtr_rv);
        no_data_ll_mtr=findViewById(R.id.no_data_ll_mtr);
        mtr_pb=findViewById(R.id.mtr_pb);
        mtr_home_btn=findViewById(R.id.mtr_home_btn);

        Url=Utilitys.Get_MT_Transfer_Report;
        getMoneyTransferReport();

        mtr_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getMoneyTransferReport() {

        // Credentials come from SessionManagement's stored details; the password goes through
        // Uri.encode so characters such as & or spaces cannot split the query string.
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, Url + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")) ,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("MTRTAG","response==>"+response);
                    Log.w("MTRTAG","Url==>"+Url);
                    // Here status is an integer, with 1 meaning success, while the other screens
                    // compare a "success" string.
                    if(response.getInt("status")==1){
                        Log.w("MTRTAG","response==>"+response);
                        // With status 1 and an empty reports array, the list is set up with zero
                        // rows and the no-data panel stays hidden, so the area is blank.
                        no_data_ll_mtr.setVisibility(View.GONE);
                        viewmtList = new ArrayList<com.galvevex.mywallet.Models.ArrayList>();
                        JSONArray sbmtArray=response.getJSONArray("reports");
                        for (int i = 0; i < sbmtArray.length(); i++) {
                            // Every entry must carry all twelve keys; one missing key throws
                            // JSONException, abandons the whole list, and the catch shows the
                            // no-data panel instead.
                            JSONObject sbmtObject = sbmtArray.getJSONObject(i);
                            String mtr_id = sbmtObject.getString("id");
                            String mtr_date = sbmtObject.getString("date");
                            String mtr_tax = sbmtObject.getString("txnid");
                            String mtr_provider = sbmtObject.getString("provider");
                            String mtr_name = sbmtObject.getString("name");
                            String mtr_acc_no = sbmtObject.getString("account_number");
                            String mtr_bank_name= sbmtObject.getString("bank_name");
                            String mtr_ifsc = sbmtObject.getString("ifsc");
                            String mtr_amount = sbmtObject.getString("amount");
                            String mtr_charge = sbmtObject.getString("charge");
                            String mtr_balance = sbmtObject.getString("total_balance");
                            String mtr_status= sbmtObject.getString("status");

                            // Arguments go in this order: id, date, txnid, provider, name, account
                            // number, bank name, IFSC, amount, charge, total balance, status, all
                            // kept as strings.
                            viewmtList.add(new com.galvevex.mywallet.Models.ArrayList(mtr_id, mtr_date, mtr_tax, mtr_provider, mtr_name, mtr_acc_no, mtr_bank_name, mtr_ifsc,mtr_amount, mtr_charge, mtr_balance, mtr_status));

                        }
                        moneyTransferAdapter = new MoneyTransferAdapter(MoneyTransferReport.this,viewmtList);
                        // The layout manager and adapter are attached only after the whole array
                        // parses, so a partial list is never shown.
                        RecyclerView.LayoutManager manager = new LinearLayoutManager(MoneyTransferReport.this);
                        mtr_rv.setLayoutManager(manager);
                        mtr_rv.setAdapter(moneyTransferAdapter);
                        mtr_pb.setVisibility(View.GONE);

                    }else {
                        no_data_ll_mtr.setVisibility(View.VISIBLE);
                        mtr_pb.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG","JSONException.e==>"+e);
                    mtr_pb.setVisibility(View.GONE);
                    no_data_ll_mtr.setVisibility(View.VISIBLE);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG","VolleyError.error==>"+error);
                mtr_pb.setVisibility(View.GONE);
                no_data_ll_mtr.setVisibility(View.VISIBLE);

            }
        });
        // 2000 ms timeout with one retry at the same timeout.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }
}
