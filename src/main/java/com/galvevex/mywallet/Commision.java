/*
 * Shows the user's commission rates per provider in a list, fetched once when the screen is
 * created. getMyCommission requests a JSON array using the stored mobile and encoded password. It
 * turns each object's provider and commisson fields into a Models.ArrayList row and hands the rows
 * to CommissionAdapter. An empty array, a parse error or a network error all hide the list and
 * show the no-data view instead.
 */
package com.galvevex.mywallet;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.galvevex.mywallet.Adapters.CommissionAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Commision extends AppCompatActivity{

    ImageView cc_home_btn;
    ProgressBar cc_pb;
    RecyclerView cc_rv;
    RelativeLayout tab_com_rv;
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewccList;
    private CommissionAdapter ccAdapter;
    SessionManagement sessionManagement;
    LinearLayout no_data_ll_cc;
    /**
     * Set to the commission endpoint in onCreate before getMyCommission reads it.
     */
    String Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commision_layout);

        sessionManagement = new SessionManagement(getApplicationContext());

        cc_rv = findViewById(R.id.cc_rv);
        cc_pb = findViewById(R.id.cc_pb);
        no_data_ll_cc = findViewById(R.id.no_data_ll_cc);
        cc_home_btn = findViewById(R.id.cc_home_btn);
        tab_com_rv = findViewById(R.id.tab_com_rv);


        Url = Utilitys.Get_MT_Commission;
        // Called only from onCreate, so the list is not refreshed on resume.
        getMyCommission();

        cc_home_btn.setOnClickListener(view -> Commision.this.finish());
    }

    private void getMyCommission() {
        // Volley's JsonArrayRequest with this constructor sends a GET and expects a top-level JSON
        // array, not an object with a status field.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Url + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")), response -> {
            try {

                // A zero-length array means no rows: the progress bar is hidden and the no-data
                // view replaces the list.
                if (response.length() != 0) {
                    no_data_ll_cc.setVisibility(View.GONE);
                    tab_com_rv.setVisibility(View.VISIBLE);

                    viewccList = new ArrayList<>();

                    for (int i = 0; i < response.length(); i++) {

                        // Each element must carry both keys. A missing key throws JSONException,
                        // and the catch below shows the no-data view even if earlier rows parsed.
                        JSONObject ppmObject = response.getJSONObject(i);
                        String cc_provider = ppmObject.getString("provider");
                        String cc_commission = ppmObject.getString("commisson");

                        viewccList.add(new com.galvevex.mywallet.Models.ArrayList(cc_provider, cc_commission));
                    }

                    // A new adapter and layout manager are set on each successful response,
                    // replacing any earlier ones.
                    ccAdapter = new CommissionAdapter(Commision.this, viewccList);
                    LinearLayoutManager manager = new LinearLayoutManager(Commision.this);
                    cc_rv.setLayoutManager(manager);
                    cc_rv.setAdapter(ccAdapter);
                    cc_pb.setVisibility(View.GONE);

                } else {
                    cc_pb.setVisibility(View.GONE);
                    no_data_ll_cc.setVisibility(View.VISIBLE);
                    tab_com_rv.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                cc_pb.setVisibility(View.GONE);
                no_data_ll_cc.setVisibility(View.VISIBLE);
                tab_com_rv.setVisibility(View.GONE);
            }

        }, error -> {
            cc_pb.setVisibility(View.GONE);
            no_data_ll_cc.setVisibility(View.VISIBLE);
            tab_com_rv.setVisibility(View.GONE);
        });
        // One retry: 2000 ms for the first attempt, then 4000 ms with multiplier 1.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        AppController.getInstance().addRequestInQueue(jsonArrayRequest);
    }
}
