/*
 * Loads the about text from Get_Page_Content once, when the screen is created, and shows it in a
 * JustifiedTextView added to about_Textview_ll. The request carries the session's mobile and
 * password in the query string. A status of 1 shows the about field, and any other status toasts
 * the server message. Parse or network errors only hide the progress bar.
 */
package com.galvevex.mywallet;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.JustifiedTextView;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends AppCompatActivity {

    TextView about_us_tv;
    ProgressBar au_pb;
    ImageView au_home_btn;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        sessionManagement = new SessionManagement(getApplicationContext());

        about_us_tv = findViewById(R.id.about_us_tv);
        au_pb = findViewById(R.id.au_pb);

        au_home_btn = findViewById(R.id.au_home_btn);

        au_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getAboutUs();
    }

    private void getAboutUs() {

        // Only the password goes through Uri.encode; the mobile is appended unencoded.
        final String myUrl = Utilitys.Get_Page_Content + "?username=" + sessionManagement.getUserDetails().get("mobile") + "&password=" + Uri.encode(sessionManagement.getUserDetails().get("password"));
        CustomRequest customRequest = new CustomRequest(Request.Method.GET, myUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("EUMTAG", "response==>" + response);
                    // Log the base URL only, the full one carries the password
                    Log.w("EUMTAG", "Utilitys.Url==>" + Utilitys.Get_Page_Content);
                    // Both status and about are required. A missing key or a non-numeric status
                    // throws and is handled by the catch below.
                    if (response.getInt("status") == 1) {
                        // The view is built in code and added to the layout, so each successful
                        // response adds one more view. Because getAboutUs is called only from
                        // onCreate, that means one view per screen.
                        JustifiedTextView jtv = new JustifiedTextView(getApplicationContext(), response.getString("about"));
                        LinearLayout place = findViewById(R.id.about_Textview_ll);
                        place.addView(jtv);

                        au_pb.setVisibility(View.GONE);
                    } else {

                        Log.w("EUMTAG", "response inside==>" + response);
                        // A non-1 status must still carry a message key. Otherwise getString
                        // throws before the progress bar is hidden here, and the catch hides it
                        // instead.
                        Toast.makeText(AboutUs.this, response.getString("message"), Toast.LENGTH_SHORT).show();

                        au_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("EUMTAG", "JSONException.e==>" + e);
                    au_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.w("EUMTAG", "VolleyError.error==>" + error);
                // No toast is shown for network errors; only the progress bar is hidden.
                au_pb.setVisibility(View.GONE);
            }
        });
        // 8000 ms initial timeout, longer than the report screen's 2000 ms, with Volley's default
        // retry count and backoff multiplier.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(8000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(customRequest);
    }
}
