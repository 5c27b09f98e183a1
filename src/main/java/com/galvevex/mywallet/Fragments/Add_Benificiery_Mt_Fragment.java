/*
 * Lets the user enter a beneficiary's bank account, holder name, mobile number and IFSC, pick a
 * bank, and then either check the account or register the beneficiary through GET requests queued
 * on the shared Volley queue. onResume loads the bank list into two spinners. The searchable one
 * is the only place clickedBankID is set, and both network calls send that value as the bank
 * identifier. The endpoints for both calls are picked once in onCreateView from a static deposit
 * flag. A successful add restyles the host page's tabs and swaps in the saved-beneficiary list.
 */
package com.galvevex.mywallet.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Adapters.CommonRechargeSpinnerAdapter;
import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.ProviderItem;
import com.galvevex.mywallet.MoneyTransferMainPage;
import com.galvevex.mywallet.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Benificiery_Mt_Fragment extends Fragment {
    SessionManagement sessionManagement;
    Spinner spinner_select_bank;
    TextInputEditText bank_account_number_tiet, account_holder_name_tiet, ben_mobile_num_tiet, ifsc_tiet;
    /**
     * Bank code of the entry chosen in bank_spinner. It is written only by that spinner's
     * listener, set up in getBankName, and read when building both request URLs.
     */
    public String clickedBankID;
    ProgressBar bank_pb, fab_pb;
    /**
     * bnNewArray and bnNewArrayID are rebuilt on each successful bank-list response in getBankName
     * and hold names and codes in the same order.
     */
    ArrayList<String> bnNewArray;
    ArrayList<String> bnNewArrayID;
    LinearLayout btn_crl_ll;
    /**
     * mybn, PartName and PartId are parallel: index i in each refers to the same bank from the
     * response. This is what lets a spinner position be turned into a bank code.
     */
    private ArrayList<ProviderItem> mybn;
    List<String> PartName;
    List<String> PartId;
    TextView sb_et;
    SearchableSpinner bank_spinner;
    Button verify_btn;
    ProgressBar verify_pb;
    /**
     * Endpoints for the check and add calls. They are assigned only in onCreateView, so a later
     * change to the deposit flag has no effect until the view is created again.
     */
    String checkUrl, addUrl;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_add_benificery, container, false);
        sessionManagement = new SessionManagement(getActivity());

        spinner_select_bank = view.findViewById(R.id.spinner_select_bank);
        bank_spinner = view.findViewById(R.id.bank_spinner);
        bank_account_number_tiet = view.findViewById(R.id.bank_account_number_tiet);
        account_holder_name_tiet = view.findViewById(R.id.account_holder_name_tiet);
        ben_mobile_num_tiet = view.findViewById(R.id.ben_mobile_num_tiet);
        ifsc_tiet = view.findViewById(R.id.ifsc_tiet);
        btn_crl_ll = view.findViewById(R.id.btn_crl_ll);
        sb_et = view.findViewById(R.id.sb_et);
        bank_pb = view.findViewById(R.id.bank_pb);
        fab_pb = view.findViewById(R.id.fab_pb);
        verify_pb = view.findViewById(R.id.verify_pb);
        verify_btn = view.findViewById(R.id.verify_btn);

        bank_spinner.setTitle("Select Bank");

        // The add progress bar starts hidden and is shown only once the add form passes
        // validation.
        fab_pb.setVisibility(View.GONE);

        // The static deposit flag chooses between the deposit endpoint pair and the money-transfer
        // endpoint pair. The query strings built below are the same for either pair; only the base
        // URL differs.
        if (HorizontallScrollAdapter.deposit){
            checkUrl = Utilitys.Get_D_CHECK_BENIFICIARY;
            addUrl = Utilitys.Get_D_ADD_BENIFICIARY;
        }else {
            checkUrl = Utilitys.Get_MT_CHECK_BENIFICIARY;
            addUrl = Utilitys.Get_MT_ADD_BENIFICIARY;
        }

        // This spinner shows ProviderItem rows and copies the chosen bank's name into sb_et. It
        // does not set clickedBankID.
        spinner_select_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because this spinner's adapter is built from the ProviderItem
                // list in getBankName.
                ProviderItem clickedItem = (ProviderItem) parent.getItemAtPosition(position);
                String clickedBankName = clickedItem.getmProviderName();
                sb_et.setText(clickedBankName);
                displaycrlrData(clickedItem);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The fields are checked in a fixed order, and the first failure shows one toast and
        // stops, so each tap shows at most one message. For example, a mobile of 98765 passes the
        // empty check but fails the length check, because its trimmed length is 5, not 10. Only
        // when every check passes is fab_pb shown and the add request sent.
        btn_crl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bank_account_number_tiet.getText().toString().trim().length()==0){
                    Toast.makeText(getActivity(), "Please Add Bank Account Number", Toast.LENGTH_SHORT).show();
                }else if (account_holder_name_tiet.getText().toString().trim().length()==0){
                    Toast.makeText(getActivity(), "Please Add Bank Account Holder Name", Toast.LENGTH_SHORT).show();
                }else if (ben_mobile_num_tiet.getText().toString().trim().length()==0){
                    Toast.makeText(getActivity(), "Please Add Mobile Number", Toast.LENGTH_SHORT).show();
                }else if (ben_mobile_num_tiet.getText().toString().trim().length()!=10){
                    Toast.makeText(getActivity(), "Please Add Valid Mobile Number", Toast.LENGTH_SHORT).show();
                }else if (ifsc_tiet.getText().toString().trim().length()==0){
                    Toast.makeText(getActivity(), "Please Add IFS Code", Toast.LENGTH_SHORT).show();
                }else {
                    fab_pb.setVisibility(View.VISIBLE);
                    getAddBenificery();
                }
            }
        });
        // These are the same checks as the add button except the holder name, which the check
        // request does not send.
        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bank_account_number_tiet.getText().toString().trim().length()==0){
                    Toast.makeText(getActivity(), "Please Add Bank Account Number", Toast.LENGTH_SHORT).show();
                }else if (ben_mobile_num_tiet.getText().toString().trim().length()==0){
                    Toast.makeText(getActivity(), "Please Add Mobile Number", Toast.LENGTH_SHORT).show();
                }else if (ben_mobile_num_tiet.getText().toString().trim().length()!=10){
                    Toast.makeText(getActivity(), "Please Add Valid Mobile Number", Toast.LENGTH_SHORT).show();
                }else if (ifsc_tiet.getText().toString().trim().length()==0){
                    Toast.makeText(getActivity(), "Please Add IFS Code", Toast.LENGTH_SHORT).show();
                }else {
                    verify_pb.setVisibility(View.VISIBLE);
                    getMeVerify();
                }
            }
        });

        return view;
    }

    /**
     * Sends the session's mobile and password together with the beneficiary's mobile, bank code,
     * IFSC and account number to the check endpoint, then reports the server's answer in toasts.
     * Only the password is URL-encoded; the other values are appended trimmed but otherwise as
     * entered.
     */
    private void getMeVerify() {
        final CustomRequest aumtCustomRequest = new CustomRequest(Request.Method.GET,
                checkUrl +"?username="+sessionManagement.getUserDetails().get("mobile")+"&password="+Uri.encode(sessionManagement.getUserDetails().get("password"))
                        +"&mobile_number="+ben_mobile_num_tiet.getText().toString().trim()
                        +"&bank_id="+clickedBankID
                        +"&ifsc="+ifsc_tiet.getText().toString().trim()
                        +"&beneficiary_account="+bank_account_number_tiet.getText().toString().trim(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Responses can arrive after the fragment has left its activity. Returning
                        // early avoids building toasts with a null activity.
                        if (!isAdded()) {
                            return;
                        }
                        try {

                            Log.w("GVTAG", "response==>" +response);
                            Log.w("GVTAG", "checkUrl==>" +checkUrl);
                            // On success, the server's message and the returned name are shown as
                            // two toasts. Every path, including a parse failure or a network
                            // error, hides verify_pb again.
                            if (response.getString("status").equals("success")) {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                Toast.makeText(getActivity(), response.getString("name"), Toast.LENGTH_SHORT).show();
                                verify_pb.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                verify_pb.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            verify_pb.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        verify_pb.setVisibility(View.GONE);
                    }
                });

        // The first attempt gets a 2000 ms timeout, with Volley's default retry count and backoff
        // multiplier. With those defaults, one retry is made and its timeout grows to 2000 + 2000
        // × 1 = 4000 ms.
        aumtCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(aumtCustomRequest);
    }

    /**
     * Registers the beneficiary at the add endpoint. It pairs the beneficiary with the sender
     * number held in the static Utilitys.newSenderMobileNumber and the bank code chosen in
     * bank_spinner. Only the holder name is URL-encoded.
     */
    private void getAddBenificery() {
        final CustomRequest aumtCustomRequest = new CustomRequest(Request.Method.GET,
                addUrl +"?mobile_number="+ben_mobile_num_tiet.getText().toString().trim()
                        +"&sender_mobile="+Utilitys.newSenderMobileNumber
                        +"&bank_code="+clickedBankID
                        +"&ifsc="+ifsc_tiet.getText().toString().trim()
                        +"&beneficiary_name="+Uri.encode(account_holder_name_tiet.getText().toString().trim())
                        +"&beneficiary_account="+bank_account_number_tiet.getText().toString().trim(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // This is the same attach check as in getMeVerify. getResources and
                        // getFragmentManager below also depend on the fragment still being
                        // attached.
                        if (!isAdded()) {
                            return;
                        }
                        try {

                            Log.w("ABTAG", "response==>" +response);
                            Log.w("ABTAG", "addUrl==>" +addUrl);
                            if (response.getString("status").equals("success")) {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                fab_pb.setVisibility(View.GONE);
                                // On success, the host page's static tab views are switched so the
                                // saved tab looks selected. Its text turns white and its underline
                                // shows, while the add tab's text goes gray and its underline
                                // hides.
                                MoneyTransferMainPage.btn_tv_ab.setTextColor(getResources().getColor(R.color.colorgray));
                                MoneyTransferMainPage.btn_tv_saved.setTextColor(getResources().getColor(R.color.colorwhite));
                                MoneyTransferMainPage.btn_line_ab.setVisibility(View.GONE);
                                MoneyTransferMainPage.btn_line_saved.setVisibility(View.VISIBLE);

                                // This fragment is then replaced in fragment_container2 by a new
                                // Saved_Benificiery_Mt_Fragment under the tag NewFragmentTag.
                                // commit schedules the swap rather than running it immediately.
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.fragment_container2, new Saved_Benificiery_Mt_Fragment(), "NewFragmentTag");
                                ft.commit();
                            }else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                fab_pb.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            fab_pb.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        fab_pb.setVisibility(View.GONE);
                    }
                });

        aumtCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(aumtCustomRequest);
    }

    private void displaycrlrData(ProviderItem clickedItem) {

    }

    /**
     * This runs on every resume, not just the first. The bank list is fetched again and both
     * spinner adapters are rebuilt each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getBankName();
    }

    /**
     * Fetches the bank list and fills both spinners from one pass over the banks array. bank_pb is
     * hidden on every outcome, including a network error.
     */
    private void getBankName() {
        final CustomRequest proCustomRequest = new CustomRequest(Request.Method.GET,
                Utilitys.Get_BankName,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // These lists are replaced before the status is checked, so a failed
                            // status leaves them empty instead of holding the previous load.
                            PartName = new ArrayList<>();
                            PartId = new ArrayList<>();
                            mybn = new ArrayList<>();
                            if (response.getString("status").equals("success")) {
                                Log.w("ABFTAG", "response==>" +response);
                                bnNewArray = new ArrayList<>();
                                bnNewArrayID = new ArrayList<>();
                                // A missing banks array throws JSONException. The catch handles it
                                // by hiding bank_pb, like the other failure paths.
                                JSONArray ppmJsonArray = response.getJSONArray("banks");
                                for (int i = 0; i < ppmJsonArray.length(); i++) {
                                    JSONObject ppmObject = ppmJsonArray.getJSONObject(i);
                                    bnNewArray.add(ppmObject.getString("bank_name"));
                                    bnNewArrayID.add(ppmObject.getString("bank_code"));
                                    String bank_name = ppmObject.getString("bank_name");
                                    String bank_code = ppmObject.getString("bank_code");
                                    // Each bank is appended to all lists at the same index. For
                                    // example, a first entry with bank_name A and bank_code X1
                                    // puts A at PartName[0] and X1 at PartId[0].
                                    mybn.add(new ProviderItem(bank_name, bank_code));
                                    PartName.add(bank_name);
                                    PartId.add(bank_code);
                                }

                                final CommonRechargeSpinnerAdapter search_location_adapter = new CommonRechargeSpinnerAdapter(getActivity(), mybn);
                                spinner_select_bank.setAdapter(search_location_adapter);
                                search_location_adapter.notifyDataSetChanged();

                                // The searchable spinner shows only the names, so its selection
                                // has to be mapped back through PartId to get a code.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, PartName);
                                bank_spinner.setAdapter(adapter);
                                // Position p maps straight to PartId.get(p), so picking position 0
                                // in the example above sets clickedBankID to X1.
                                bank_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        clickedBankID = PartId.get(position);
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                bank_pb.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                bank_pb.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            bank_pb.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bank_pb.setVisibility(View.GONE);
                    }
                });

        proCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(proCustomRequest);
    }

}
