/*
 * Shows the saved recipients for the current sender, lets the user narrow them with a search box,
 * and deletes one after a confirmation dialog. onCreateView picks a pair of list and delete
 * endpoints from HorizontallScrollAdapter.deposit and hooks up the search box. onResume then loads
 * the list with getSavedBenificiary, which rebuilds viewsbList and builds a fresh adapter on each
 * success. filter searches viewsbList and pushes the matches into that adapter. A confirmed delete
 * calls getDeletSaved, which reloads the list on success. Both requests send the sender number
 * held in Utilitys.newSenderMobileNumber, and the load also sends Utilitys.newSenderName.
 */
package com.galvevex.mywallet.Fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Adapters.SavedBeniMtAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Saved_Benificiery_Mt_Fragment extends Fragment {
    /**
     * Replaced by a new adapter on every successful load; filter does nothing while it is null,
     * and the delete dialog reads the recipient from it.
     */
    private SavedBeniMtAdapter savedBeniMtAdapter;
    /**
     * Full result of the last successful load. filter always searches this list rather than what
     * the adapter currently shows, so shortening the query brings hidden items back.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> viewsbList;
    RecyclerView sbmt_rv;
    /**
     * Both are set in onCreateView; getSavedBenificiary and getDeletSaved append their query
     * strings to them.
     */
    String listUrl = "", deleteUrl = "";
    ProgressBar smbt_pb;
    /**
     * Separate spinner for deletes, shown when the user confirms and hidden on every outcome of
     * getDeletSaved.
     */
    ProgressBar smbt_delet_pb;
    EditText search_sb_et;
    SessionManagement sessionManagement;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_saved_benificiary, container, false);

        sbmt_rv = view.findViewById(R.id.sbmt_rv);
        smbt_pb = view.findViewById(R.id.smbt_pb);
        smbt_delet_pb = view.findViewById(R.id.smbt_delet_pb);
        search_sb_et = view.findViewById(R.id.search_sb_et);

        sessionManagement = new SessionManagement(getActivity());

        // The flag is read only here, so listUrl and deleteUrl stay fixed until the view is created
        // again.
        if (HorizontallScrollAdapter.deposit) {
            listUrl = Utilitys.Get_D_ALL_BENIFICIARY;
            deleteUrl = Utilitys.Get_D_Delete_BENIFICIARY;
            Log.w("SBFTAG", "response==>" + listUrl);
            Log.w("SBFTAG", "response==>" + deleteUrl);

        } else {
            listUrl = Utilitys.Get_MT_ALL_BENIFICIARY;
            deleteUrl = Utilitys.Get_MT_Delete_BENIFICIARY;
            Log.w("SBFTAG", "response==>" + listUrl);
            Log.w("SBFTAG", "response==>" + deleteUrl);

        }
        // Only afterTextChanged does work, so filtering runs once per edit with the whole current
        // text of the box.
        search_sb_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //after the change calling the method and passing the search input
                filter(s.toString());
            }
        });
        return view;
    }

    /**
     * Keeps the items whose getSenderAccount or getSenderName value contains text, ignoring case.
     * String.contains("") is true, so an empty box matches every item and restores the full list.
     * For example, text "45" keeps an item whose account value is "1234567" even if its name has
     * no digits. The else-if adds an item at most once when both fields match.
     */
    private void filter(String text) {
        // nothing to filter until the list has been loaded
        if (viewsbList == null || savedBeniMtAdapter == null) {
            return;
        }
        //new array list that will hold the filtered data
        ArrayList<com.galvevex.mywallet.Models.ArrayList> temp = new ArrayList<>();
        //looping through existing elements
        for (com.galvevex.mywallet.Models.ArrayList d : viewsbList) {
            //if the existing elements contains the search input
            if (d.getSenderAccount().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                temp.add(d);


            } else if (d.getSenderName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                temp.add(d);
            }

        }
        //calling a method of the adapter class and passing the filtered list
        savedBeniMtAdapter.updateList(temp);
    }

    /**
     * Issues a GET for the saved recipients. On status "success" it rebuilds viewsbList from
     * recipient_list and installs a new adapter and layout manager. Any other status, a JSON error
     * or a network error only hides the load spinner and leaves the previous list on screen. It is
     * called from onResume and after each successful delete.
     */
    private void getSavedBenificiary() {
        // The name is percent-encoded with Uri.encode so that spaces and symbols stay inside its
        // own query parameter.
        CustomRequest topupCustomRequest = new CustomRequest(Request.Method.GET, listUrl + "?mobile_number=" + Utilitys.newSenderMobileNumber + "&name=" + Uri.encode(Utilitys.newSenderName),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.w("TUTAG", "response==>" + response);
                    Log.w("TUTAG", "listUrl==>" + listUrl);
                    if (response.getString("status").equals("success")) {
                        viewsbList = new ArrayList<>();
                        viewsbList.clear();
                        // A missing recipient_list, or a missing field in any entry, throws
                        // JSONException before the adapter is built, so one bad entry drops the
                        // whole reload.
                        JSONArray sbmtArray = response.getJSONArray("recipient_list");
                        for (int i = 0; i < sbmtArray.length(); i++) {
                            JSONObject sbmtObject = sbmtArray.getJSONObject(i);
                            String id = sbmtObject.getString("recipient_id");
                            String bank_name = sbmtObject.getString("recipient_bank");
                            String name = sbmtObject.getString("recipient_name");
                            String account_number = sbmtObject.getString("recipient_account");
                            String ifs_number = sbmtObject.getString("recipient_ifsc");
                            String mobile_number = sbmtObject.getString("recipient_mobile");
                            // getDeletSaved later sends the model's getSenderId() as recipient_id.
                            viewsbList.add(new com.galvevex.mywallet.Models.ArrayList(name, account_number, bank_name, ifs_number, id, mobile_number));
                        }

                        savedBeniMtAdapter = new SavedBeniMtAdapter(getContext(), viewsbList);
                        sbmt_rv.setNestedScrollingEnabled(false);
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                        sbmt_rv.setLayoutManager(manager);
                        // Stacking from the end lays the items out from the bottom, so when they
                        // don't all fit, the last recipients are the ones shown first.
                        manager.setStackFromEnd(true);
                        sbmt_rv.setAdapter(savedBeniMtAdapter);
                        // The listener has to be attached to each new adapter, because the
                        // previous adapter and its listener are dropped on reload.
                        savedBeniMtAdapter.setOnItemClickListner(new SavedBeniMtAdapter.OnItemClickListner() {
                            @Override
                            public void onDeleteClick(int position) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("Alert!");
                                builder.setMessage("Do you really want to Delete?");
                                // Not cancelable, so the dialog closes only through Yes or No.
                                builder.setCancelable(false);
                                builder.setPositiveButton(
                                        "Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Shown before the request starts and hidden by
                                                // every branch of getDeletSaved's callbacks.
                                                smbt_delet_pb.setVisibility(View.VISIBLE);
                                                // The recipient id is read from the adapter's list
                                                // (filtered by the search) at the position it reports.
                                                getDeletSaved(Utilitys.newSenderMobileNumber, savedBeniMtAdapter.getItem(position).getSenderId());

                                            }
                                        });
                                builder.setNegativeButton(
                                        "No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                        });
                        smbt_pb.setVisibility(View.GONE);
                    } else {
                        smbt_pb.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG", "JSONException.e==>" + e);
                    smbt_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG", "VolleyError.error==>" + error);
                smbt_pb.setVisibility(View.GONE);

            }
        });
        // Timeout of 10000 ms with one retry. Volley grows the timeout by the multiplier, so the
        // retry waits 20000 ms, about 30 s in all before onErrorResponse runs.
        topupCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,//max retries
                1.0f));
        AppController.getInstance().addRequestInQueue(topupCustomRequest);
    }

    /**
     * Sends the delete as a GET with the sender number and recipient id in the query. On status
     * "success" it shows the server message and reloads the list; otherwise it shows the message
     * and leaves the list as it is.
     */
    private void getDeletSaved(String mobileNumber, String recipientId) {
        CustomRequest cfpCustomRequest = new CustomRequest(Request.Method.GET, deleteUrl + "?mobile_number=" + mobileNumber + "&recipient_id=" + recipientId,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley can deliver the response after the fragment is detached, when
                // getActivity() would be null for the Toast, so such responses are ignored.
                if (!isAdded()) {
                    return;
                }
                try {
                    Log.w("SBMTTAG", "response==>" + response);
                    Log.w("SBMTTAG", "deleteUrl==>" + deleteUrl);
                    if (response.getString("status").equals("success")) {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        smbt_delet_pb.setVisibility(View.GONE);
                        getSavedBenificiary();
                    } else {
                        smbt_delet_pb.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    smbt_delet_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                smbt_delet_pb.setVisibility(View.GONE);
            }
        });
        // Timeout of 2000 ms with one retry at 4000 ms, so a failing delete reaches
        // onErrorResponse after about 6 s.
        cfpCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                1,//max retries
                1.0f));
        AppController.getInstance().addRequestInQueue(cfpCustomRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched when the screen first appears and again
        // each time the user comes back to it.
        getSavedBenificiary();
    }

}
