/*
 * Fetches the logged-in user's wallet balance with a Volley GET, shows it in a given TextView and
 * caches it for the dashboard. It also records the server's transaction_pin value in the session.
 * A non-success status sends the user back to Login. The username, password and session id come
 * from SessionManagement, so it expects a login session to have been stored.
 */
package com.galvevex.mywallet.Controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBalance {

    public void getAllBalance(final TextView txtBalanceUser, final Context context, final SessionManagement sessionManagement) {

        // Only the password is Uri.encode'd; the mobile number and session id are appended exactly
        // as stored.
        String requestUrl = Utilitys.CheckBalance
                + "?username="
                + sessionManagement.getUserDetails().get(SessionManagement.KEY_MOBILE)
                + "&password="
                + Uri.encode(sessionManagement.getUserDetails().get(SessionManagement.KEY_PASSWORD))
                + "&session_id="
                + sessionManagement.getUserDetails().get(SessionManagement.KEY_UserSessionId);

        // Volley delivers the parsed JSON on the main thread, which is why this listener can set
        // the TextView directly.
        final CustomRequest gabCustomRequest = new CustomRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Credentials are part of the query string, so only the base URL is logged
                    Log.w("GBTAG", "url==>" + Utilitys.CheckBalance);
                    Log.w("GBTAG", "response==>" + response);

                    // Parsing json object response
                    // response will be a json object
                    if (response.getString("status").equals("success")) {
                        Log.w("GBTAG", "response==>" + response);
                        txtBalanceUser.setText("\u20B9 " + response.getString("user_balance"));
                        Utilitys.dashboardBalance = "\u20B9 " + response.getString("user_balance");
                        // Saves the response's transaction_pin value as the transaction status.
                        // CustomDialogClass later requires it to equal "true" before asking for a
                        // PIN.
                        sessionManagement.setTransactionStataus(response.getString("transaction_pin"));

                    } else {

                        Intent i = new Intent(context, Login.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces the CLEAR_TOP flag added above, leaving NEW_TASK |
                        // CLEAR_TASK, so Login becomes the root of a fresh task. NEW_TASK also
                        // lets a non-Activity context start it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Uses a 5000 ms initial timeout, one retry and a backoff multiplier of 1.0. Volley adds
        // timeout × multiplier on each retry, so the second attempt waits 5000 + 5000 = 10000 ms.
        gabCustomRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addRequestInQueue(gabCustomRequest);
    }
}
