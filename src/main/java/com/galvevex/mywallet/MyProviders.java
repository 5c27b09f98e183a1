/*
 * Lets the user pick a provider from a two-column grid. getMyProvider fetches the full provider
 * list again on every resume and on every change to the search box. It keeps only entries whose
 * service_id equals the shared Utilitys.serviceId and whose name contains the search text,
 * ignoring case, then rebuilds the adapter. Tapping an item writes its name and id into the static
 * Utilitys.demo_provider and demo_provider_id fields and closes the activity, so the choice
 * survives in shared static state after this screen is gone.
 */
package com.galvevex.mywallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Adapters.MYProviderAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.ProviderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProviders extends AppCompatActivity {
    RecyclerView pro_rv;
    private ArrayList<com.galvevex.mywallet.Models.ArrayList>  proList;
    private ArrayList<ProviderItem> mycrl;
    private MYProviderAdapter proAdapter;
    ProgressBar pro_pb;
    /**
     * Filled in the same order as mycrl, so index i in ProviderName, ProviderId and mycrl refers
     * to the same provider.
     */
    ArrayList<String> ProviderName, ProviderId;
    EditText search_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_provider);
        pro_rv = findViewById(R.id.pro_rv);
        pro_pb = findViewById(R.id.pro_pb);
        search_et = findViewById(R.id.search_et);

        search_et.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            // Each text change sends a complete new request; filtering is applied to that
            // response, not to previously loaded data.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                getMyProvider();
            }
        });
    }

    @Override
        protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the initial load
        // happens here rather than in onCreate.
        getMyProvider();
    }


    private void getMyProvider() {
        CustomRequest proCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_Provider, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // All three lists are recreated for each response, so results from an
                            // earlier search do not pile up.
                            ProviderName = new ArrayList<>();
                            ProviderId = new ArrayList<>();

                            mycrl = new ArrayList<>();
                            mycrl.clear();
                            Log.w("STAG","list===>"+String.valueOf(mycrl));

                            // Set again for every matched provider, so one provider's image is
                            // never carried over to the next.
                            String crl_image_new = "";
                            if (response.getString("status").equals("success")) {

                                JSONArray ppmJsonArray = response.getJSONArray("providers");

                                for (int i = 0; i < ppmJsonArray.length(); i++) {
                                    JSONObject ppmObject = ppmJsonArray.getJSONObject(i);

                                    // The search text is trimmed and lowercased before the
                                    // contains test: typing " Power " matches "City Power Co". An
                                    // empty box matches every name, because contains("") is always
                                    // true.
                                    if (ppmObject.getInt("service_id") ==  Utilitys.serviceId
                                            && ppmObject.getString("provider_name").toLowerCase().contains(search_et.getText().toString().trim().toLowerCase())) {

                                        String crl_name = ppmObject.getString("provider_name");
                                        String crl_id_new = ppmObject.getString("provider_id");

                                        // An empty provider_image string is stored as null instead
                                        // of "", so the item has no image value.
                                        if (ppmObject.getString("provider_image").length() != 0) {
                                            crl_image_new = ppmObject.getString("provider_image");
                                        } else {
                                            crl_image_new = null;
                                        }

                                        ProviderName.add(crl_name);
                                        ProviderId.add(crl_id_new);

                                        mycrl.add(new ProviderItem(crl_name, crl_id_new, crl_image_new));
                                    }
                                }

                                // The adapter receives the application context, while the layout
                                // manager receives the activity.
                                proAdapter = new MYProviderAdapter(getApplicationContext(), mycrl);
                                GridLayoutManager manager = new GridLayoutManager(MyProviders.this, 2);
                                pro_rv.setLayoutManager(manager);
                                pro_rv.setAdapter(proAdapter);
                                proAdapter.notifyDataSetChanged();
                                // position indexes mycrl, the list handed to the adapter just
                                // above.
                                proAdapter.setOnItemClickListner(new MYProviderAdapter.OnItemClickListner() {
                                    @Override
                                    public void onProClick(int position) {
                                        // The selection is written to static fields before
                                        // finish(), so it outlives this activity instance.
                                        Utilitys.demo_provider = mycrl.get(position).getBankName();
                                        Utilitys.demo_provider_id = mycrl.get(position).getBankId();
                                        finish();
                                    }
                                });
                                pro_pb.setVisibility(View.GONE);
                            } else {
                                // On a non-success status the server's "message" is shown in a
                                // toast, and the grid keeps whatever it showed before.
                                Toast.makeText(MyProviders.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                pro_pb.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pro_pb.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pro_pb.setVisibility(View.GONE);
            }
        });
        // Same policy as the offers screen: 2000 ms for the first attempt and one retry at 4000
        // ms.
        proCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(proCustomRequest);
    }
}
