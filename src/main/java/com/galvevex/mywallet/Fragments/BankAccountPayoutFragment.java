/*
 * Shows the user's saved payout bank account in a card and offers buttons to add one, start a
 * transfer or delete it. Every resume reloads the account using the session's mobile and password.
 * A successful load also copies the holder name, account number, bank name and IFSC into static
 * Utilitys fields, where they remain after this fragment goes away. Deleting goes through a
 * confirmation dialog, then a delete request, and on success the account is reloaded so the card
 * reflects the server's state. All requests use the shared Volley queue with the same retry
 * policy.
 */
package com.galvevex.mywallet.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.AddBenificiary;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomDialogClass;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAccountPayoutFragment extends Fragment {
    SessionManagement sessionManagement;
    ProgressBar ba_pb;
    LinearLayout ba_add_btn;
    CardView cv_ud;
    Button transfer_btn_ba, ba_delete_btn;
    TextView ud_name, un_account, ud_bank, ud_mn;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bank_account_po, container, false);

        sessionManagement = new SessionManagement(getContext());

        ba_add_btn = view.findViewById(R.id.ba_add_btn);
        ba_pb = view.findViewById(R.id.ba_pb);
        cv_ud = view.findViewById(R.id.cv_ud);
        transfer_btn_ba = view.findViewById(R.id.transfer_btn_ba);
        ba_delete_btn = view.findViewById(R.id.ba_delete_btn);
        ud_name = view.findViewById(R.id.ud_name);
        un_account = view.findViewById(R.id.un_account);
        ud_bank = view.findViewById(R.id.ud_bank);
        ud_mn = view.findViewById(R.id.ud_mn);

        // Opens the add-beneficiary screen as a separate activity. When the user comes back,
        // onResume fetches the account again, so the card picks up any change.
        ba_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddBenificiary.class);
                startActivity(intent);
            }
        });

        // The transfer step runs in a custom dialog shown over the current activity; nothing in
        // this fragment reads its result.
        transfer_btn_ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogClass cdd = new CustomDialogClass(getActivity());
                cdd.show();
            }
        });

        ba_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm before deleting the payout beneficiary
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert!");
                builder.setMessage("Do you really want to Delete?");
                // The dialog cannot be cancelled, so the user must choose Yes or No. Only Yes
                // shows ba_pb and sends the delete request.
                builder.setCancelable(false);
                builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ba_pb.setVisibility(View.VISIBLE);
                        getDeletePayoutUser();
                    }
                });
                builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert=builder.create();
                alert.show();
            }
        });

        return view;
    }

    /**
     * Asks the server to delete the payout account of the logged-in user, identified by the
     * session mobile and the URL-encoded password. On success, ba_pb stays visible and
     * getPoBenName runs, which hides it when the reload finishes. On failure, it is hidden here.
     */
    private void getDeletePayoutUser() {
        final CustomRequest logCustomRequest = new CustomRequest(Request.Method.GET,
                Utilitys.Get_Payout_Delete + "?username=" +sessionManagement.getUserDetails().get("mobile")
                        +"&password="+Uri.encode(sessionManagement.getUserDetails().get("password")),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            Log.w("NWTAG", "response==>" +response);
                            if (response.getString("status").equals("success")) {
                                Log.w("NWTAG", "response inside==>" +response);
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                getPoBenName();
                            }else{
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                ba_pb.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ba_pb.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ba_pb.setVisibility(View.GONE);
                    }
                });

        logCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(logCustomRequest);
    }

    /**
     * Reloads on each resume, so the card matches the server after returning from the add screen
     * or from the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPoBenName();
    }

    /**
     * Loads the saved payout account and either fills the card or hides it. ba_pb is hidden on
     * each outcome, including a network error.
     */
    private void getPoBenName() {
        final CustomRequest logCustomRequest = new CustomRequest(Request.Method.GET,
                Utilitys.Get_Payout_Ben_Name + "?username=" +sessionManagement.getUserDetails().get("mobile")
                        +"&password="+Uri.encode(sessionManagement.getUserDetails().get("password")),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("NWTAG", "response==>" +response);
                            Log.w("NWTAG", "Utilitys.Get_AEPS_TO_WALLET==>" +Utilitys.Get_AEPS_TO_WALLET);
                            // A non-success status hides the card without showing a toast.
                            if (response.getString("status").equals("success")) {
                                cv_ud.setVisibility(View.VISIBLE);
                                Log.w("NWTAG", "response inside==>" +response);

                                // Each field is shown with a label prefix, while the raw value
                                // goes into the matching static Utilitys field. The IFSC is stored
                                // but not displayed.
                                ud_name.setText("Name : " + response.getString("holder_name"));
                                Utilitys.userName = response.getString("holder_name");
                                un_account.setText("A/No : " + response.getString("account_number"));
                                Utilitys.userAccount = response.getString("account_number");
                                ud_bank.setText("Bank Name : " + response.getString("bank_name"));
                                Utilitys.BankName = response.getString("bank_name");
                                Utilitys.user_ifsc_code = response.getString("ifsc_code");
                                ud_mn.setText("M.No : " + response.getString("mobile_number"));
                                ba_pb.setVisibility(View.GONE);

                            }else{
                                cv_ud.setVisibility(View.GONE);

                                ba_pb.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // A missing key ends up here after the card has already been made
                            // visible, with some fields possibly filled. Only the progress bar is
                            // reset.
                            e.printStackTrace();
                            ba_pb.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ba_pb.setVisibility(View.GONE);
                    }
                });

        // Same retry policy as the delete call: a 2000 ms first timeout with Volley's default
        // retries and backoff.
        logCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(logCustomRequest);
    }
}
