/*
 * Shows the SMS plans among the prepaid plans for the provider and circle held in
 * PrepaidMobile.clickedProviderID and clickedCircleID. onCreateView inflates the layout and calls
 * getSMSPlan straight away, so the request runs each time the view is created. The response
 * listener fills sms_rv from the "sms" array of the plan response. Every outcome, whether success,
 * another status, bad JSON or a network error, hides sms_pb.
 */
package com.galvevex.mywallet.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Adapters.FindPrepaidPlanAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.PrepaidMobile;
import com.galvevex.mywallet.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsFragment extends Fragment {
    RecyclerView sms_rv;
    private FindPrepaidPlanAdapter viewPlanAdapter;
    /**
     * Built from scratch on each successful response and handed to a new adapter, so entries never
     * pile up across loads.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewPlanList;
    ProgressBar sms_pb;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sms, container, false);

        sms_rv = view.findViewById(R.id.sms_rv);
        sms_pb = view.findViewById(R.id.sms_pb);

        // The PrepaidMobile IDs must be set before this view is created, because they are read
        // here when the URL is built.
        getSMSPlan();
        return view;
    }

    /**
     * Builds the query from the static provider and circle IDs and fills the list when the status
     * is exactly "success"; any other status shows nothing and only hides the spinner.
     */
    private void getSMSPlan() {
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_Mobile_Plan + "?mobile_provider="+PrepaidMobile.clickedProviderID +"&mobile_circle="+PrepaidMobile.clickedCircleID,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.w("TUTAG", "response==>" + response);
                    if (response.getString("status").equals("success")) {
                        viewPlanList = new ArrayList<>();
                        // Only this key of the response is read. If the key is missing, or any
                        // entry lacks rs, desc, validity or last_update, a JSONException is thrown
                        // and no plans are shown.
                        JSONArray topupArray = response.getJSONArray("sms");
                        for (int i = 0; i < topupArray.length(); i++) {
                            JSONObject topupObject = topupArray.getJSONObject(i);
                            String plan_rs = topupObject.getString("rs");
                            String Plan_disc = topupObject.getString("desc");
                            String Plan_validity = topupObject.getString("validity");
                            String Plan_date = topupObject.getString("last_update");
                            viewPlanList.add(new com.galvevex.mywallet.Models.ArrayList(plan_rs, Plan_disc, Plan_validity, Plan_date));
                        }
                        viewPlanAdapter = new FindPrepaidPlanAdapter(getContext(), viewPlanList);
                        sms_rv.setNestedScrollingEnabled(false);
                        // A grid with one span lays the plans out as a single vertical column.
                        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
                        sms_rv.setLayoutManager(manager);
                        sms_rv.setAdapter(viewPlanAdapter);
                        sms_pb.setVisibility(View.GONE);
                    } else {
                        sms_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG", "JSONException.e==>" + e);
                    sms_pb.setVisibility(View.GONE);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG", "VolleyError.error==>" + error);
                sms_pb.setVisibility(View.GONE);

            }
        });
        // Timeout of 2000 ms with one retry. With a multiplier of 1.0, Volley doubles the timeout
        // to 4000 ms, so a failed load reaches onErrorResponse after about 6 s.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                1,//max retries
                1.0f));
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }

}
