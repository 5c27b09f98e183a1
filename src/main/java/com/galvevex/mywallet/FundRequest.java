/*
 * Screen where the signed-in user asks for funds to be added to the wallet and sees earlier
 * requests. The user taps rows to load the bank list and the payment-method list from the server
 * into spinners, then enters an amount, a bank reference and a date. The submit button checks each
 * field in turn and then sends a GET request to the server. The spinner listeners store the chosen
 * bank and method ids in static fields, and doFundRequest reads those fields when it builds the
 * URL. The history list loads on start and again after each successful submission, and the balance
 * label refreshes on every resume.
 */
package com.galvevex.mywallet;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Adapters.CommonRechargeSpinnerAdapter;
import com.galvevex.mywallet.Adapters.FundReportAdapter;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.ProviderItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the bank and payment-method lists fetched from the server, and the selection
 * flags that the submit button checks. Every server call goes through the shared Volley queue from
 * AppController, and Volley delivers the callbacks on the main thread, so the listeners update
 * views directly.
 */
public class FundRequest extends AppCompatActivity {
    /**
     * Bank choices from the latest bank-list response, each a ProviderItem holding a name and an
     * id. A new list replaces it on every fetch, so the spinner shows only the last response.
     */
    private ArrayList<ProviderItem> myBanks;
    /**
     * Payment-method choices, rebuilt from the "type" array on every fetch in the same way as the
     * bank list.
     */
    private ArrayList<ProviderItem> myPayMerhod;

    /**
     * Rows of the request history, rebuilt on every report reload and passed to FundReportAdapter.
     */
    private ArrayList<com.galvevex.mywallet.Models.ArrayList> frList;

    /**
     * Parallel lists of names and ids: index i in the name list and index i in the id list come
     * from the same JSON entry.
     */
    ArrayList<String> payNewArray;
    ArrayList<String> payNewArrayID;
    ArrayList<String> bankNewArray;
    ArrayList<String> bankNewArrayID;

TextInputEditText amount_tiet_frl,brn_tiet;
TextView sbn_tv_fr,sbankName_tv,spayMode_tv,fr_tv_spm,sdate_et,
        fr_tv_sdate,balance_name_fr;
LinearLayout select_provider_ll,spm_fr_ll,history_ll_fr,sdate_fr_ll,btn_fr_ll;
Spinner spinner_bank_name, spinner_spm;
ProgressBar pb_fr_bn, pb_pay_method,pb_fr_list;
ImageView fr_home_btn;
RecyclerView fund_request_rv;
/**
 * Ids of the last chosen payment method and bank, written by the spinner listeners and added to
 * the submit URL by doFundRequest. Because they are static, they outlive this activity and are
 * shared by every instance. They stay null until a spinner reports a selection.
 */
public  static  String clickedPayNameID,  clickedBankNameID;
FundReportAdapter fundReportAdapter;

    SessionManagement sessionManagement;
    /**
     * Calendar that the date listener writes into before updateLabel formats it; it starts at the
     * moment the activity is created.
     */
    Calendar dateSelected= Calendar.getInstance();
    /**
     * Flags that gate the submit button. The spinner listeners set them, and so does the list
     * loader as soon as its response arrives.
     */
    Boolean bank_selected=false;
    Boolean pm_selected=false;
    DatePickerDialog datePickerDialog;
    /**
     * The picker fields are rebuilt on every tap of the date row, so the dialog always opens on
     * the current day.
     */
    Calendar calendar;
    int year, month, dayOfMonth;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fund_request_layout);
    sessionManagement = new SessionManagement(getApplicationContext());
    sbn_tv_fr=findViewById(R.id.sbn_tv_fr);
    sbankName_tv=findViewById(R.id.sbankName_tv);
    spayMode_tv=findViewById(R.id.spayMode_tv);
    fr_tv_spm=findViewById(R.id.fr_tv_spm);
    sdate_et=findViewById(R.id.sdate_et);
    fr_tv_sdate=findViewById(R.id.fr_tv_sdate);
    balance_name_fr=findViewById(R.id.balance_name_fr);
    amount_tiet_frl=findViewById(R.id.amount_tiet_frl);
    brn_tiet= findViewById(R.id.brn_tiet);
    select_provider_ll=findViewById(R.id.select_provider_ll);
    spm_fr_ll=findViewById(R.id.spm_fr_ll);
    history_ll_fr=findViewById(R.id.history_ll_fr);
    sdate_fr_ll=findViewById(R.id.sdate_fr_ll);
    spinner_bank_name=findViewById(R.id.spinner_bank_name);
    spinner_spm=findViewById(R.id.spinner_spm);
    pb_fr_bn= findViewById(R.id.pb_fr_bn);
    pb_pay_method= findViewById(R.id.pb_pay_method);
    pb_fr_list= findViewById(R.id.pb_fr_list);
    fund_request_rv=findViewById(R.id.fund_request_rv);
    btn_fr_ll=findViewById(R.id.btn_fr_ll);
    fr_home_btn=findViewById(R.id.fr_home_btn);
    fr_home_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    // The history loads once here and loads again only after a successful submission.
    getFundReoprtList();
    spinner_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Android reports a selection of the first item once an adapter is attached, so the id
            // is filled as soon as the list arrives, even without a user tap. The position indexes
            // the list given to the adapter.
            ProviderItem clickedItem = (ProviderItem) parent.getItemAtPosition(position);
            String clickedBankName = clickedItem.getmProviderName();
            clickedBankNameID = clickedItem.getmProviderId();
            bank_selected=true;
            sbankName_tv.setText(clickedBankName);
            displayUserData(clickedItem);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
    spinner_spm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Works like the bank listener: it stores the method id in the static field that
            // doFundRequest reads.
            ProviderItem clickedItem = (ProviderItem) parent.getItemAtPosition(position);
            String clickedPayName = clickedItem.getmProviderName();
            clickedPayNameID = clickedItem.getmProviderId();
            pm_selected=true;
            spayMode_tv.setText(clickedPayName);
            displayUserData(clickedItem);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });
    select_provider_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fetch is asynchronous, so performClick opens the dropdown before the response
            // arrives. The first tap can therefore show an empty or earlier list until the new
            // adapter is set. The response and error handlers hide the progress bar.
            getMyBankName();
            spinner_bank_name.performClick();
            spinner_bank_name.setVisibility(View.VISIBLE);
            pb_fr_bn.setVisibility(View.VISIBLE);
            sbankName_tv.setVisibility(View.GONE);
        }
    });
    spm_fr_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same order as the bank row: the fetch starts, the dropdown opens at once, and the
            // list fills in when the response arrives.
            getMyPayMethodName();
            spinner_spm.performClick();
            spinner_spm.setVisibility(View.VISIBLE);
            pb_pay_method.setVisibility(View.VISIBLE);
            spayMode_tv.setVisibility(View.GONE);
        }
    });
    // Writes the chosen day into dateSelected and shows it in MM/dd/yy form through updateLabel.
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateSelected.set(Calendar.YEAR, year);
            dateSelected.set(Calendar.MONTH, monthOfYear);
            dateSelected.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    sdate_fr_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            datePickerDialog = new DatePickerDialog(FundRequest.this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    // monthOfYear is zero-based, hence the +1. Day and month are not zero-padded,
                    // so day 7 of month index 8 becomes 7/9/ followed by the four-digit year. This
                    // text is sent unchanged as payment_date.
                    sdate_et.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    fr_tv_sdate.setVisibility(View.VISIBLE);
                }
            }, year, month, dayOfMonth);
            // The minimum is set to the current time, so no day before today can be picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
    });
    btn_fr_ll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks run in this order and stop at the first failure, so each tap shows at
            // most one toast. The request is sent only when all five checks pass.
            if(!bank_selected)
            {
                Toast.makeText(FundRequest.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
            }
            else if(amount_tiet_frl.getText().toString().trim().length()==0)
            {
                Toast.makeText(FundRequest.this, "Please Insert Amount", Toast.LENGTH_SHORT).show();
            }
            else if(brn_tiet.getText().toString().trim().length()==0)
            {
                Toast.makeText(FundRequest.this, "Please Insert Bank Reference Number", Toast.LENGTH_SHORT).show();
            }
            else if(!pm_selected)
            {
                Toast.makeText(FundRequest.this, "Please Select Payment Method", Toast.LENGTH_SHORT).show();
            }
            else if(sdate_et.getText().toString().trim().length()==0)
            {
                Toast.makeText(FundRequest.this, "Please Select Date", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The history progress bar also serves as the submit indicator; both callbacks of
                // doFundRequest hide it.
                pb_fr_list.setVisibility(View.VISIBLE);
                doFundRequest();
            }
        }
    });
}

// Encodes user-entered text for use as a query parameter value
private String encodeParam(String value) {
    // URLEncoder with UTF-8 turns spaces into '+' and reserved characters into percent escapes, so
    // "a&b c" becomes "a%26b+c" and cannot split into extra query parameters. Java always supports
    // UTF-8, so the catch that returns the raw text is not expected to run.
    try {
        return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
        return value;
    }
}

private void doFundRequest() {
    // The mobile number stored in the session serves as the username. The date and the two ids are
    // appended as they stand, while the password, amount and reference go through encodeParam.
    String Url = Utilitys.Get_Payment_Request + "?username=" + sessionManagement.getUserDetails().get("mobile") +
            "&password=" + encodeParam(sessionManagement.getUserDetails().get("password"))+
            "&payment_date=" + sdate_et.getText().toString().trim()+
            "&method_id="+clickedPayNameID+
            "&bank_id="+clickedBankNameID+
            "&amount="+encodeParam(amount_tiet_frl.getText().toString().trim())+
            "&bankref="+encodeParam(brn_tiet.getText().toString().trim());
    CustomRequest frCustomRequest = new CustomRequest(Request.Method.GET, Url, null, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                Log.w("DFTAG", "response==>" + response);
                Log.w("DFTAG", "Url==>" + Utilitys.Get_Payment_Request);
                // A status of 1 means success, and both branches show the server's "message" as a
                // toast. On success the progress bar stays visible and the history reloads; that
                // reload's callbacks then hide the bar.
                if (response.getInt("status") == 1) {
                    Toast.makeText(FundRequest.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    pb_fr_list.setVisibility(View.GONE);
                    pb_fr_list.setVisibility(View.VISIBLE);
                    getFundReoprtList();
                } else {
                    Toast.makeText(FundRequest.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    pb_fr_list.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("TUTAG", "JSONException.e==>" + e);
                pb_fr_list.setVisibility(View.GONE);
            }
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.w("TUTAG", "VolleyError.error==>" + error);
            pb_fr_list.setVisibility(View.GONE);
        }
    });

    // Uses a 2000 ms timeout with zero retries, so a slow submission is reported as an error and
    // is never sent a second time.
    frCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 1.0f));
    AppController.getInstance().addRequestInQueue(frCustomRequest);

}
/**
 * Formats a two-digit month, day and year in the English locale, so month index 2 and day 5 give
 * "03/05/" plus two year digits.
 */
private void updateLabel() {
    String myFormat = "MM/dd/yy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
    sdate_et.setText(sdf.format(dateSelected.getTime()));
}
    @Override
    protected void onResume() {
        super.onResume();
        CheckBalance checkBalance = new CheckBalance();
       checkBalance.getAllBalance(balance_name_fr,getApplicationContext(),sessionManagement);
    }

    /**
     * Fetches all past requests and rebuilds the list with a new adapter each time.
     */
    private void getFundReoprtList() {
        String Url = Utilitys.Get_Fund_Report + "?username=" + sessionManagement.getUserDetails().get("mobile") +
                "&password=" + encodeParam(sessionManagement.getUserDetails().get("password"));
        CustomRequest frCustomRequest = new CustomRequest(Request.Method.GET, Url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("RRTAG", "response==>" + response);
                    Log.w("RRTAG", "Url==>" + Utilitys.Get_Fund_Report);
                    if(response.getInt("status") ==1)
                    {
                        frList = new ArrayList<>();
                        frList.clear();
                        // Each entry needs the keys id, payment_date, netbank_id, pmethod_id,
                        // amount and status_id. A missing key throws JSONException, which stops
                        // the rebuild and leaves the previous adapter in place.
                        JSONArray sbmtArray = response.getJSONArray("reports");
                        // The history section is shown only when there is at least one row, and
                        // nothing here hides it again on a later empty reload.
                        if(sbmtArray.length()!=0)
                        {
                            history_ll_fr.setVisibility(View.VISIBLE);
                        }
                        for (int i=0; i<sbmtArray.length(); i++){
                            JSONObject sbmtObject = sbmtArray.getJSONObject(i);
                            String fr_id = sbmtObject.getString("id");
                            String fr_date = sbmtObject.getString("payment_date");
                            String fr_bank_name = sbmtObject.getString("netbank_id");
                            String fr_payMethod = sbmtObject.getString("pmethod_id");
                            String fr_amount = sbmtObject.getString("amount");
                            String fr_status = sbmtObject.getString("status_id");

                            frList.add(new com.galvevex.mywallet.Models.ArrayList(fr_id,fr_date, fr_bank_name, fr_payMethod,fr_amount,fr_status));

                        }
                        fundReportAdapter = new FundReportAdapter(FundRequest.this, frList);
                        LinearLayoutManager manager = new LinearLayoutManager(FundRequest.this);
                        fund_request_rv.setLayoutManager(manager);
                        fund_request_rv.setAdapter(fundReportAdapter);
                        pb_fr_list.setVisibility(View.GONE);

                    }
                    else
                    {
                        pb_fr_list.setVisibility(View.GONE);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("TUTAG", "JSONException.e==>" + e);
                    pb_fr_list.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("TUTAG", "VolleyError.error==>" + error);
                pb_fr_list.setVisibility(View.GONE);
            }
        });

        // The first attempt gets 2000 ms and there is one retry. With a multiplier of 1.0, Volley
        // doubles the timeout, so the retry waits 4000 ms.
        frCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(frCustomRequest);
    }

    /**
     * Reads payment methods from the "type" array of the same endpoint that the bank list uses,
     * with the keys "id" and "payment_type".
     */
    private void getMyPayMethodName() {

        String myUrl = Utilitys.Get_Fund_Bank_Name + "?username=" +sessionManagement.getUserDetails().get("mobile") +
                "&password=" + encodeParam(sessionManagement.getUserDetails().get("password"));
        CustomRequest payMethodNameRequest = new CustomRequest(Request.Method.GET, myUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("BnTAG", "response==>" + response);
                    Log.w("BnTAG", "Utilitys.Url==>" + Utilitys.Get_Fund_Bank_Name);

                    // The list is created before the status check, so the field is not null after
                    // any response that parses, even a failed one.
                    myPayMerhod = new ArrayList<>();
                    if (response.getInt("status") == 1) {
                        fr_tv_spm.setVisibility(View.VISIBLE);
                        payNewArray = new ArrayList<>();
                        payNewArrayID = new ArrayList<>();

                        String method_id;
                        String method_name;

                            JSONArray ppmJsonArray = response.getJSONArray("type");
                        for (int i = 0; i < ppmJsonArray.length(); i++) {
                            JSONObject ppmObject = ppmJsonArray.getJSONObject(i);
                            method_id = ppmObject.getString("id");
                            payNewArrayID.add(method_id);

                            method_name = ppmObject.getString("payment_type");
                            payNewArray.add(method_name);

                            myPayMerhod.add(new ProviderItem(method_name, method_id));

                        }
                        CommonRechargeSpinnerAdapter search_location_adapter = new CommonRechargeSpinnerAdapter(getApplicationContext(), myPayMerhod);
                        spinner_spm.setAdapter(search_location_adapter);
                        search_location_adapter.notifyDataSetChanged();
                        // Marks a method as chosen as soon as the list loads, before the user
                        // picks one. The first item then counts as the choice unless the user
                        // changes it.
                        pm_selected=true;
                        pb_pay_method.setVisibility(View.GONE);

                    } else {
                        Log.w("EUMTAG", "response inside==>" + response);
                        Toast.makeText(FundRequest.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        pb_pay_method.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("EUMTAG", "JSONException.e==>" + e);
                    pb_pay_method.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("EUMTAG", "VolleyError.error==>" + error);
                pb_pay_method.setVisibility(View.GONE);
            }
        });
        // Uses an 8000 ms timeout with one retry. With a multiplier of 1.0 the retry waits 16000
        // ms, so a failure can take about 24 seconds before the progress bar hides.
        payMethodNameRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(payMethodNameRequest);

    }

    /**
     * Follows the same flow as getMyPayMethodName, but reads the "banks_detail" array with the
     * keys "id" and "bank_name".
     */
    private void getMyBankName() {

        String myUrl = Utilitys.Get_Fund_Bank_Name + "?username=" +sessionManagement.getUserDetails().get("mobile") +
                "&password=" + encodeParam(sessionManagement.getUserDetails().get("password"));
        CustomRequest bankNameRequest = new CustomRequest(Request.Method.GET, myUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("BnTAG", "response==>" + response);
                    Log.w("BnTAG", "Utilitys.Url==>" + Utilitys.Get_Fund_Bank_Name);

                    myBanks = new ArrayList<>();
                    if (response.getInt("status") == 1) {
                        sbn_tv_fr.setVisibility(View.VISIBLE);
                        bankNewArray = new ArrayList<>();
                        bankNewArrayID = new ArrayList<>();

                        String bank_id;
                        String bank_name;

                        JSONArray ppmJsonArray = response.getJSONArray("banks_detail");
                        for (int i = 0; i < ppmJsonArray.length(); i++) {
                            JSONObject ppmObject = ppmJsonArray.getJSONObject(i);
                            bank_id = ppmObject.getString("id");
                            bankNewArrayID.add(bank_id);

                            bank_name = ppmObject.getString("bank_name");
                            bankNewArray.add(bank_name);
                            myBanks.add(new ProviderItem(bank_name, bank_id));
                        }
                        CommonRechargeSpinnerAdapter search_location_adapter = new CommonRechargeSpinnerAdapter(getApplicationContext(), myBanks);
                        spinner_bank_name.setAdapter(search_location_adapter);
                        search_location_adapter.notifyDataSetChanged();
                        // As with payment methods, the bank counts as chosen as soon as the list
                        // arrives, so the first bank passes the submit check unless the user picks
                        // another.
                        bank_selected=true;
                        pb_fr_bn.setVisibility(View.GONE);

                    } else {
                        Log.w("EUMTAG", "response inside==>" + response);
                        Toast.makeText(FundRequest.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        pb_fr_bn.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("EUMTAG", "JSONException.e==>" + e);
                    pb_fr_bn.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("EUMTAG", "VolleyError.error==>" + error);
                pb_fr_bn.setVisibility(View.GONE);
            }
        });
        bankNameRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(bankNameRequest);

    }

    /**
     * Both spinner listeners call this with the chosen item; it reads the item's provider name.
     */
    private void displayUserData(ProviderItem user) {
        String name = user.getmProviderName();
        String output = "Country: " + name;
    }
}
