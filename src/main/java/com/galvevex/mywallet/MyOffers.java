/*
 * Shows the signed-in user's offers in a vertical list. onCreate binds the views and the back
 * button, then getOffers sends one GET request through the shared Volley queue, with the stored
 * mobile number and password as query parameters. On a "success" status the response listener
 * builds a new list from the "offers" array, hands it to an OfferAdapter on the RecyclerView and
 * hides the progress bar. A non-success status, a JSON parse error and a network error all just
 * hide the progress bar, so the list stays empty.
 */
package com.galvevex.mywallet;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Adapters.OfferAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOffers extends AppCompatActivity {

    ImageView off_home_btn;
    RecyclerView offer_rv;
    /**
     * Replaced with a new list on each successful response and stays null until the first one
     * arrives.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> offerList;
    OfferAdapter offerAdapter;
    SessionManagement sessionManagement;
    Button dummy_save_btn;
    ProgressBar mo_pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_offers);
        sessionManagement = new SessionManagement(getApplicationContext());
        offer_rv = findViewById(R.id.offer_rv);
        off_home_btn = findViewById(R.id.off_home_btn);
        dummy_save_btn = findViewById(R.id.dummy_save_btn);
        mo_pb = findViewById(R.id.mo_pb);
        off_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the activity that started it.
                finish();
            }
        });
        // Called only from onCreate, so offers load once per creation and are not reloaded when
        // the screen resumes.
        getOffers();
    }

    private void getOffers() {
        // Uri.encode percent-escapes the password so characters such as '&' or '=' cannot split
        // the query string. The mobile value is concatenated directly into the URL.
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.MyOffer + "?username=" +
                sessionManagement.getUserDetails().get("mobile") + "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password")), null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("OffTAG","response==>"+response);
                            // getString throws JSONException when "status" is absent, so that case
                            // goes to the catch block below, not to the else branch.
                            if (response.getString("status").equals("success")){
                                offerList = new ArrayList<>();
                                JSONArray sbmtArray = response.getJSONArray("offers");
                                // Every offer object must have all five keys. A single missing key
                                // throws JSONException, which skips the adapter setup, so no
                                // offers are shown at all.
                                for (int i = 0; i < sbmtArray.length(); i++) {
                                    JSONObject sbmtObject = sbmtArray.getJSONObject(i);
                                    String off_image = sbmtObject.getString("images");
                                    String off_title = sbmtObject.getString("title");
                                    String off_content = sbmtObject.getString("content");
                                    String off_start = sbmtObject.getString("start_date");
                                    String off_end = sbmtObject.getString("end_date");

                                    offerList.add(new com.galvevex.mywallet.Models.ArrayList(off_image, off_title, off_content, off_start, off_end));

                                }

                                // Each successful response creates a new adapter and layout
                                // manager rather than updating an existing adapter.
                                offerAdapter = new OfferAdapter(MyOffers.this, offerList);
                                LinearLayoutManager manager = new LinearLayoutManager(MyOffers.this);
                                offer_rv.setLayoutManager(manager);
                                offer_rv.setAdapter(offerAdapter);
                                mo_pb.setVisibility(View.GONE);
                            }else {
                                mo_pb.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.w("TUTAG","JSONException.e==>"+e);
                            mo_pb.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG","VolleyError.error==>"+error);
                mo_pb.setVisibility(View.GONE);
            }
        });
        // Volley adds timeout × multiplier to the timeout on each retry: the first attempt waits
        // 2000 ms, and the single retry waits 2000 + 2000 × 1.0 = 4000 ms.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        // The request goes on the app-wide queue held by AppController. Volley delivers the
        // callbacks on the main thread, and mo_pb stays visible until one of them hides it.
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }
}
