/*
 * Shows the 2G internet plans for the provider and circle picked earlier, as a single-column list.
 * onCreateView inflates the layout, finds the list and progress bar, then calls getTwoGPlan.
 * getTwoGPlan queues a GET request whose query comes from PrepaidMobile's static selections.
 * Volley then calls back: a "success" response turns each "internet_2g" entry into a model object
 * and attaches an adapter. A non-success status, a JSON parsing error or a network error only
 * hides the progress bar, so the list stays empty.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoGFragment extends Fragment {
    RecyclerView twog_rv;
    ProgressBar twog_pb;
    private FindPrepaidPlanAdapter viewPlanAdapter;
    /**
     * Rebuilt from scratch on each successful response, with one entry per plan in server order.
     */
    private java.util.ArrayList<com.galvevex.mywallet.Models.ArrayList> viewPlanList;

    public TwoGFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_2g, container, false);

        twog_rv = view.findViewById(R.id.twog_rv);
        twog_pb = view.findViewById(R.id.twog_pb);
        // Runs after both views are found, because the response and error callbacks use twog_rv
        // and twog_pb.
        getTwoGPlan();

        return view;
    }

    private void getTwoGPlan() {

        // The query string appends PrepaidMobile.clickedProviderID and clickedCircleID as they
        // stand when this runs, so both must be set before the fragment's view is created.
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET,Utilitys.Get_Mobile_Plan+"?mobile_provider="+PrepaidMobile.clickedProviderID+"&mobile_circle="+PrepaidMobile.clickedCircleID,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.w("TUTAG","response==>"+response);
                    // A response without a "status" key throws JSONException and lands in the
                    // catch below rather than the else branch.
                    if (response.getString("status").equals("success")) {

                    viewPlanList = new java.util.ArrayList<>();
                    JSONArray topupArray = response.getJSONArray("internet_2g");
                    for (int i = 0; i < topupArray.length(); i++) {


                        JSONObject topupObject = topupArray.getJSONObject(i);

                        // Each plan needs all four keys "rs", "desc", "validity" and
                        // "last_update". One missing key throws inside the loop, so no adapter is
                        // attached and the whole list is dropped, not just that plan.
                        String plan_rs=topupObject.getString("rs");
                        String Plan_disc=topupObject.getString("desc");
                        String Plan_validity=topupObject.getString("validity");
                        String Plan_date=topupObject.getString("last_update");

                        viewPlanList.add(new com.galvevex.mywallet.Models.ArrayList(plan_rs,Plan_disc,Plan_validity,Plan_date));
                    }

                    viewPlanAdapter = new FindPrepaidPlanAdapter(getContext(), viewPlanList);
                    twog_rv.setNestedScrollingEnabled(false);
                    // A GridLayoutManager with span count 1 places every plan in its own
                    // full-width row.
                    RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 1);
                    twog_rv.setLayoutManager(manager);
                    twog_rv.setAdapter(viewPlanAdapter);
                    twog_pb.setVisibility(View.GONE);
                    } else {

                        twog_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG","JSONException.e==>"+e);
                    twog_pb.setVisibility(View.GONE);
                }
            }
            //catch errors
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called once Volley gives up, after the timeout and retry set below.
                Log.w("TUTAG","VolleyError.error==>"+error);
                twog_pb.setVisibility(View.GONE);
            }
        });

        //adding retry policy to the custom request
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                1,
                1.0f));

        // The retry policy gives a 2000 ms timeout and one retry; the multiplier 1.0 keeps the
        // retry at 2000 ms too. The request runs asynchronously, so this method returns before any
        // callback fires.
        AppController.getInstance().addRequestInQueue(topupCustomRequest);

    }

}
