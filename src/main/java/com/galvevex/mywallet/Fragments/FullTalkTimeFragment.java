/*
 * Fetches the full-talktime prepaid plans for the provider and circle stored statically on
 * PrepaidMobile and shows them as a one-column list. Creating the view fires one Volley GET, and
 * the response listener parses the full_talktime array into plan models and binds them through a
 * new adapter. Replies that arrive after the fragment has left its activity are dropped. An empty
 * array shows a short toast but still installs an empty adapter. Every failure path logs and hides
 * the progress bar.
 */
package com.galvevex.mywallet.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class FullTalkTimeFragment extends Fragment {

    RecyclerView ftt_rv;
    ProgressBar ftt_pb;
    private FindPrepaidPlanAdapter viewPlanAdapter;
    /**
     * Replaced with a new list on each successful response; the model type is fully qualified
     * because java.util.ArrayList holds the simple name here.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewPlanList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_talktime, container, false);
        ftt_rv = view.findViewById(R.id.ftt_rv);
        ftt_pb = view.findViewById(R.id.ftt_pb);
        // Started right after the views are bound, since the callbacks write into ftt_rv and
        // ftt_pb.
        getFullTalkTimePlan();
        return view;
    }

    private void getFullTalkTimePlan() {
        // The query takes the IDs as they stand, e.g. provider 5 and circle 12 give
        // ?mobile_provider=5&mobile_circle=12.
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_Mobile_Plan + "?mobile_provider=" + PrepaidMobile.clickedProviderID + "&mobile_circle=" + PrepaidMobile.clickedCircleID, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Once the fragment is detached, getContext() and getActivity() return null, so
                // the adapter, layout manager and toast below could not be built; returning leaves
                // the view untouched.
                if (!isAdded()) {
                    return;
                }
                try {
                    Log.w("TUTAG","response==>"+response);
                    if (response.getString("status").equals("success")) {
                        viewPlanList = new ArrayList<>();
                        JSONArray topupArray = response.getJSONArray("full_talktime");
                        // Zero plans skips the loop and only shows the toast; the code below still
                        // runs, so an empty list replaces whatever was shown.
                        if (topupArray.length() != 0) {
                            for (int i = 0; i < topupArray.length(); i++) {
                                JSONObject topupObject = topupArray.getJSONObject(i);
                                String plan_rs = topupObject.getString("rs");
                                String Plan_disc = topupObject.getString("desc");
                                String Plan_validity = topupObject.getString("validity");
                                // Any missing key among rs, desc, validity and last_update aborts
                                // parsing into the catch, and no list is bound.
                                String Plan_date = topupObject.getString("last_update");
                                viewPlanList.add(new com.galvevex.mywallet.Models.ArrayList(plan_rs, Plan_disc, Plan_validity, Plan_date));
                            }
                        } else {
                            Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT).show();
                        }
                        viewPlanAdapter = new FindPrepaidPlanAdapter(getContext(), viewPlanList);
                        ftt_rv.setNestedScrollingEnabled(false);
                        // One span means a single column, one plan per row.
                        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
                        ftt_rv.setLayoutManager(manager);
                        ftt_rv.setAdapter(viewPlanAdapter);
                        ftt_pb.setVisibility(View.GONE);
                    } else {
                        ftt_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG", "JSONException.e==>" + e);
                    ftt_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG", "VolleyError.error==>" + error);
                ftt_pb.setVisibility(View.GONE);
            }
        });
        // Timeout 2000 ms, one retry, multiplier 1: the retry timeout grows to 4000 ms before the
        // error listener hides the bar.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1));
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }
}
