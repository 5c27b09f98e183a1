/*
 * Shows support contact details fetched from the server and lets the user dial or email them.
 * onCreate binds the views, starts one Volley GET through the app-wide queue from AppController,
 * then wires the click listeners. The four contact string fields that those listeners read are
 * filled only by the success branch of the response handler. Every outcome of the request hides
 * the progress bar, but the main layout is made visible only when the server reports a "success"
 * status.
 */
package com.galvevex.mywallet;

import android.content.Intent;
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
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpDesk extends AppCompatActivity {

    /**
     * main_ll_hd is revealed only after a successful response; the four desk rows act as tap
     * targets for dialing and emailing.
     */
    LinearLayout call_service_desk_ll,call_relation_desk_ll,email_service_desk_ll,email_relation_desk_ll,main_ll_hd;
    /**
     * Contact values copied from the server response; each stays null until a response with status
     * "success" arrives.
     */
    String service_call,relation_call,service_email,relation_email;
    ProgressBar hd_pb;
    ImageView hd_home_btn;
    TextView time_hd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk);
        hd_home_btn = findViewById(R.id.hd_home_btn);
        hd_pb = findViewById(R.id.hd_pb);

        call_service_desk_ll = findViewById(R.id.call_service_desk_ll);
        call_relation_desk_ll = findViewById(R.id.call_relation_desk_ll);
        email_service_desk_ll = findViewById(R.id.email_service_desk_ll);
        email_relation_desk_ll = findViewById(R.id.email_relation_desk_ll);
        main_ll_hd = findViewById(R.id.main_ll_hd);
        time_hd = findViewById(R.id.time_hd);

        // Volley delivers the response later on the main thread, so setting the listeners after
        // this call cannot miss or race with it.
        getHelpdeskInfo();

        call_service_desk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is required.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // trim removes leading and trailing spaces from the server value before it goes
                // into the tel: URI.
                callIntent.setData(Uri.parse("tel:" + service_call.trim()));
                startActivity(callIntent);
            }
        });

        call_relation_desk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent1 = new Intent(Intent.ACTION_DIAL);
                callIntent1.setData(Uri.parse("tel:" + relation_call.trim()));
                startActivity(callIntent1);
            }
        });

        email_service_desk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email
                // addresses; the chooser lets the user pick one on every tap.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",service_email.trim(), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "This is my subject text");
                // A null chooser title makes the system use its default title.
                startActivity(Intent.createChooser(emailIntent, null));
            }
        });

        email_relation_desk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",relation_email.trim(), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "This is my subject text");
                startActivity(Intent.createChooser(emailIntent, null));
            }
        });

        hd_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whichever activity launched it.
                finish();
            }
        });
    }

    private void getHelpdeskInfo() {

        // The endpoint comes from Utilitys and the GET carries no query parameters.
        final String myUrl = Utilitys.Get_Help_Desk;
        CustomRequest customRequest = new CustomRequest(Request.Method.GET, myUrl,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    Log.w("EUMTAG","response==>"+response);
                    Log.w("EUMTAG","Utilitys.Url==>" + myUrl);

                    // getString throws JSONException when the key is missing, which lands in the
                    // catch below and only hides the progress bar.
                    if (response.getString("status").equals("success")){

                        main_ll_hd.setVisibility(View.VISIBLE);
                        time_hd.setText(response.getString("time"));
                        service_call = response.getString("service_number");
                        service_email = response.getString("service_email");
                        relation_email = response.getString("relationship_email");
                        relation_call = response.getString("relationship_mobile");
                        hd_pb.setVisibility(View.GONE);
                    } else {
                        Log.w("EUMTAG","response inside==>" + response);
                        // For any non-success status, the server's message is shown; if "message"
                        // is missing, the catch runs instead and no toast appears.
                        Toast.makeText(HelpDesk.this, response.getString("message"),Toast.LENGTH_SHORT).show();
                        hd_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("EUMTAG","JSONException.e==>" + e);
                    hd_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("EUMTAG","VolleyError.error==>" + error);
                hd_pb.setVisibility(View.GONE);
            }
        });
        // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so the first
        // attempt waits 8000 ms, the single retry waits 16000 ms, and then the error listener
        // runs.
        customRequest.setRetryPolicy(new DefaultRetryPolicy(8000,
                1,1.0f));
        AppController.getInstance().addRequestInQueue(customRequest);
    }
}
