/*
 * Runs a recharge screen: the user picks a provider for the current service, enters a subscriber
 * number and an amount, can verify the customer, and submits a recharge behind a transaction PIN.
 * onResume loads the provider list with a Volley GET, keeps only the entries whose service_id
 * equals Utilitys.serviceId, and fills two spinners. Picking an item in the searchable spinner
 * sets clickedcrlID and ItemSelected, and both the submit and verify buttons check these first.
 * Verification fills the amount field and the static consumer_no. Submission goes through
 * Retrofit, copies the result into Utilitys statics and opens the receipt screen, so Utilitys is
 * the state shared with the other screens.
 */
package com.galvevex.mywallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvevex.mywallet.Adapters.CommonRechargeSpinnerAdapter;
import com.galvevex.mywallet.Controllers.Api;
import com.galvevex.mywallet.Controllers.AppController;
import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.CustomRequest;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.AgentModel;
import com.galvevex.mywallet.Models.AgentRechageModel;
import com.galvevex.mywallet.Models.CommonRechargeModel;
import com.galvevex.mywallet.Models.ProviderItem;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Almost every branch here depends on Utilitys.serviceId. Service 2 gets its own verify and submit
 * calls, service 5 gets electric verification, service 7 only changes the input hint, and every
 * other value uses the generic submit path.
 */
public class CommanRecharge extends AppCompatActivity {
    /**
     * Static, so other classes can read it without a reference to this activity. It holds the
     * "name" or "customerName" value from the last successful verification. It is reset to an
     * empty string in onResume and whenever a verification reply is not a success.
     */
    public static String consumer_no;
    /**
     * This list and ProviderId run in parallel and are rebuilt on every successful provider load.
     * Position i in Provider_spinner shows ProviderName.get(i) and maps to ProviderId.get(i).
     */
    List<String> ProviderName;
    List<String> ProviderId;
    /**
     * crl_pb covers the provider load, crl_pb2 covers a service 2 submission and crl_pb3 covers
     * every other submission. Each bar is hidden again by the matching network callback.
     */
    ProgressBar crl_pb, crl_pb2, crl_pb3;
    LinearLayout btn_crl_ll, news_provider_ll, select_crl_ll;
    /**
     * Provider id sent as "provider" to both verification endpoints and to the recharge call. It
     * stays an empty string until Provider_spinner reports a selection, and the empty check on it
     * blocks both submit and verify.
     */
    public String clickedcrlID = "";
    TextInputEditText crl_mobile_tiet, crl_amount_tiet;
    TextView search_crl_et, balance_name_crl, hint_text_crl, news_provider_et, toolbar_name;
    ImageView crl_home_btn;
    ProgressDialog progressDialog;
    Spinner spinner_crl;
    SearchableSpinner Provider_spinner;
    /**
     * Filled in step with crlNewArrayID from the filtered provider list on each successful load,
     * with the same index pairing as ProviderName and ProviderId.
     */
    ArrayList<String> crlNewArray;
    ArrayList<String> crlNewArrayID;
    SessionManagement sessionManagement;
    /**
     * Set to true only by the Provider_spinner selection listener. It is set back to false when
     * the provider load fails, returns a non-success status or cannot be parsed, which makes
     * submit ask for a provider again.
     */
    boolean ItemSelected = false;
    /**
     * ProviderItem list that feeds spinner_crl through CommonRechargeSpinnerAdapter. It is rebuilt
     * together with the name and id lists.
     */
    private ArrayList<ProviderItem> mycrl;
    Button verify_btn;
    TextInputLayout crl_mobilee_til;
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups would return
        // null.
        setContentView(R.layout.common_rechrge_layout);
        // Wraps the stored user details. This screen reads the keys transaction_status, mobile and
        // password from it.
        sessionManagement = new SessionManagement(getApplicationContext());
        crl_pb = findViewById(R.id.crl_pb);
        crl_pb2 = findViewById(R.id.crl_pb2);
        crl_pb3 = findViewById(R.id.crl_pb3);
        toolbar_name = findViewById(R.id.toolbar_name);
        balance_name_crl = findViewById(R.id.balance_name_crl);
        hint_text_crl = findViewById(R.id.hint_text_crl);
        news_provider_et = findViewById(R.id.news_provider_et);
        crl_home_btn = findViewById(R.id.crl_home_btn);
        news_provider_ll = findViewById(R.id.news_provider_ll);
        crl_mobilee_til = findViewById(R.id.crl_mobilee_til);
        toolbar_name.setText(Utilitys.toolbarName);

        spinner_crl = findViewById(R.id.spinner_crl);
        Provider_spinner = findViewById(R.id.Provider_spinner);
        // Title shown on the search dialog that the searchable spinner opens.
        Provider_spinner.setTitle("Select Provider");
        crl_amount_tiet = findViewById(R.id.crl_amount_tiet);
        crl_mobile_tiet = findViewById(R.id.crl_mobile_tiet);
        btn_crl_ll = findViewById(R.id.btn_crl_ll);
        select_crl_ll = findViewById(R.id.select_crl_ll);
        search_crl_et = findViewById(R.id.crl_et);

        verify_btn = findViewById(R.id.verify_btn);

        // Only services 2 and 5 have a verification call in the verify click handler, so the
        // button is hidden for all other services.
        if (Utilitys.serviceId == 2 || Utilitys.serviceId == 5) {
            verify_btn.setVisibility(View.VISIBLE);
        } else {
            verify_btn.setVisibility(View.GONE);
        }

        // Only the hint text depends on the service. The number typed here goes unchanged into
        // both the verification query and the recharge call.
        if (Utilitys.serviceId == 5) {
            crl_mobilee_til.setHint("Enter CA no/ Consumer no");
        } else if (Utilitys.serviceId == 7) {
            crl_mobilee_til.setHint("Enter K Number");
        } else {
            crl_mobilee_til.setHint("Enter Number");
        }

        // This listener only mirrors the picked ProviderItem's name into search_crl_et and passes
        // the item to displaycrlrData. It never touches clickedcrlID or ItemSelected, which come
        // only from Provider_spinner.
        spinner_crl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                search_crl_et.setVisibility(View.GONE);
                spinner_crl.setVisibility(View.VISIBLE);
                ProviderItem clickedItem = (ProviderItem) parent.getItemAtPosition(position);
                String clickedProviderName = clickedItem.getmProviderName();
                search_crl_et.setText(clickedProviderName);
                displaycrlrData(clickedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The checks run in order and the first failure shows a toast and stops the click. For
        // example, an empty number with a provider already chosen shows "Please Enter Subscribed
        // Number" even if the amount is empty too. The provider is checked twice, through
        // ItemSelected and through clickedcrlID, and both come from the same listener.
        btn_crl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (crl_mobile_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(CommanRecharge.this, "Please Enter Subscribed Number", Toast.LENGTH_SHORT).show();
                } else if (ItemSelected == false) {
                    Toast.makeText(CommanRecharge.this, "Please Select Provider", Toast.LENGTH_SHORT).show();
                } else if (crl_amount_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(CommanRecharge.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (clickedcrlID.trim().length() == 0) {
                    Toast.makeText(CommanRecharge.this, "Please Select Provider", Toast.LENGTH_SHORT).show();
                } else {


                    // Both branches build the same PIN dialog and reach the same recharge
                    // endpoint. Service 2 uses crl_pb2 and getDTHRecharge; every other service
                    // uses crl_pb3 and getOtherRecharge.
                    if (Utilitys.serviceId == 2) {
                        // The session must hold a transaction_status value. Only the exact trimmed
                        // string "true" counts as having a PIN and opens the dialog; any other
                        // value sends the user to TransactionPinGeneration to create one first.
                        if ((sessionManagement.getUserDetails().get("transaction_status")).trim().equals("true")) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CommanRecharge.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.transactipn_pin_dialog, null);
                            dialogBuilder.setView(dialogView);
                            EditText editText_pin = dialogView.findViewById(R.id.tpd_et);
                            Button tpd_cancel = dialogView.findViewById(R.id.tpd_cancel);
                            Button tpd_submit = dialogView.findViewById(R.id.tpd_submit);
                            // The dialog is created before the button listeners are attached so
                            // that both listeners can close it through this local reference.
                            AlertDialog alertDialog = dialogBuilder.create();
                            tpd_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                }
                            });
                            tpd_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The bar is shown before the asynchronous call starts. Only
                                    // the Retrofit callbacks hide it, either in onFailure or when
                                    // the user taps OK on the error alert.
                                    crl_pb2.setVisibility(View.VISIBLE);
                                    // The PIN is trimmed but not checked here, so an empty PIN is
                                    // still sent and left for the server to reject. The dialog
                                    // closes at once without waiting for the reply.
                                    getDTHRecharge(editText_pin.getText().toString().trim());
                                    alertDialog.cancel();
                                }
                            });
                            alertDialog.show();
                        } else {
                            Intent intent = new Intent(CommanRecharge.this, TransactionPinGeneration.class);
                            startActivity(intent);
                        }
                    } else {
                        // Same PIN gate as the service 2 branch, feeding getOtherRecharge with
                        // crl_pb3 as the progress indicator.
                        if ((sessionManagement.getUserDetails().get("transaction_status")).trim().equals("true")) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CommanRecharge.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.transactipn_pin_dialog, null);
                            dialogBuilder.setView(dialogView);
                            EditText editText_pin = dialogView.findViewById(R.id.tpd_et);
                            Button tpd_cancel = dialogView.findViewById(R.id.tpd_cancel);
                            Button tpd_submit = dialogView.findViewById(R.id.tpd_submit);
                            AlertDialog alertDialog = dialogBuilder.create();
                            tpd_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                }
                            });
                            tpd_submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    crl_pb3.setVisibility(View.VISIBLE);
                                    getOtherRecharge(editText_pin.getText().toString().trim());
                                    alertDialog.cancel();
                                }
                            });
                            alertDialog.show();
                        } else {
                            Intent intent = new Intent(CommanRecharge.this, TransactionPinGeneration.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // Clearing demo_provider means the provider label starts empty the next time this screen
        // is opened.
        crl_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilitys.demo_provider = "";
                finish();
            }
        });

        // Verification needs only a number and a provider, not an amount, because a successful
        // reply fills the amount field itself.
        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crl_mobile_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(CommanRecharge.this, "Please Enter Subscribed Number", Toast.LENGTH_SHORT).show();
                } else if (clickedcrlID.trim().length() == 0) {
                    Toast.makeText(CommanRecharge.this, "Please Select Provider", Toast.LENGTH_SHORT).show();
                } else {
                    // The progress dialog cannot be cancelled by the user. Each path in both
                    // verification callbacks closes it: success after showing details, a failed
                    // status when OK is tapped, a JSON error, or a Volley error.
                    progressDialog = new ProgressDialog(CommanRecharge.this);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // serviceId holds one value, so at most one of these two calls runs. The
                    // button is visible only for services 2 and 5, so one of them always runs when
                    // it can be clicked.
                    if (Utilitys.serviceId == 2) {
                        getDTHCustomerVerification();
                    }
                    if (Utilitys.serviceId == 5) {
                        getElectricCustomerVerification();
                    }
                }
            }
        });

        // MyProviders is a separate screen. When the user returns, onResume shows
        // Utilitys.demo_provider and reloads the list, selecting Utilitys.demo_provider_id if that
        // id is among the filtered providers.
        news_provider_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommanRecharge.this, MyProviders.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs after onCreate and again on every return to this screen, for example from MyProviders
     * or TransactionPinGeneration. The provider list, the provider label and the balance are
     * therefore refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyProvider();
        news_provider_et.setText(Utilitys.demo_provider);
        // Drops any customer name left from an earlier verification, so a fresh verify is needed
        // after returning to this screen.
        consumer_no = "";
        // CheckBalance fetches the balances and writes them into balance_name_crl using the
        // session details.
        CheckBalance checkBalance = new CheckBalance();
        checkBalance.getAllBalance(balance_name_crl, getApplicationContext(), sessionManagement);
    }

    private void displaycrlrData(ProviderItem clickedItem) {
    }

    /**
     * Builds a GET URL from the typed number and clickedcrlID. For example, number 12345 and
     * provider 7 give the suffix "?number=12345&provider=7". This endpoint reports success as an
     * integer status of 1.
     */
    private void getElectricCustomerVerification() {
        final String myUrl = Utilitys.Get_Verify_Electric_User +
                "?number=" + crl_mobile_tiet.getText().toString().trim() +
                "&provider=" + clickedcrlID;
        CustomRequest ElectCustomRequest = new CustomRequest(Request.Method.GET, myUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("EUMTAG", "response==>" + response);
                            Log.w("EUMTAG", "Utilitys.Url==>" + myUrl);
                            // Any status other than 1 goes to the alert branch and shows the
                            // server's "message" field.
                            if (response.getInt("status") == 1) {
                                // The due amount is copied into the amount field, so a later
                                // submit sends that amount unless the user edits it.
                                crl_amount_tiet.setText(response.getString("amount"));
                                View view = View.inflate(CommanRecharge.this, R.layout.electric_customer_verification, null);
                                AlertDialog.Builder alert = new AlertDialog.Builder(CommanRecharge.this);
                                TextView userName = view.findViewById(R.id.un_evc_tv);
                                TextView monthlyRecharge = view.findViewById(R.id.mr_evc_tv);
                                TextView dueDate = view.findViewById(R.id.dd_evc_tv);
                                monthlyRecharge.setText(response.getString("amount"));
                                userName.setText(response.getString("name"));
                                dueDate.setText(response.getString("duedate"));
                                // consumer_no takes the customer's name from the reply, not the
                                // number the user typed.
                                consumer_no = response.getString("name");
                                alert.setView(view);
                                alert.setCancelable(true);
                                alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                                // Closed only after the detail dialog is on screen, so the detail
                                // dialog is the next thing the user sees.
                                progressDialog.cancel();
                            } else {
                                // On failure the previous customer name is cleared. The progress
                                // dialog stays up until the user taps OK on the alert.
                                consumer_no = "";
                                AlertDialog.Builder builder = new AlertDialog.Builder(CommanRecharge.this);
                                builder.setTitle("Alert!");
                                Log.w("EUMTAG", "response inside==>" + response);
                                builder.setMessage(response.getString("message"));
                                builder.setCancelable(false);
                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                progressDialog.cancel();
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.w("EUMTAG", "JSONException.e==>" + e);
                            progressDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("EUMTAG", "VolleyError.error==>" + error);
                progressDialog.cancel();
            }
        });

        // 8000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        ElectCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                8000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(ElectCustomRequest);
    }

    /**
     * Builds a new OkHttp client with 60 second connect, write and read timeouts and a new
     * Retrofit instance on each call. Gson maps the reply to CommonRechargeModel. The call sends
     * the session mobile and password, clickedcrlID, the trimmed number and amount, and the PIN.
     */
    private void getOtherRecharge(String transPin) {
        Log.w("CRTAG", "Url====> " + "https://api.wallet.example/api/v1/");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.wallet.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        Api myApi = retrofit.create(Api.class);
        Call<CommonRechargeModel> call = myApi.getCommonRecharge(sessionManagement.getUserDetails().get("mobile"),
                sessionManagement.getUserDetails().get("password"),
                clickedcrlID,
                crl_mobile_tiet.getText().toString().trim(),
                crl_amount_tiet.getText().toString().trim(),
                transPin);
        call.enqueue(new Callback<CommonRechargeModel>() {
            @Override
            public void onResponse(Call<CommonRechargeModel> call, retrofit2.Response<CommonRechargeModel> response) {
                // Retrofit leaves the body null for replies it cannot treat as a success. Passing
                // those to onFailure with an HttpException hides crl_pb3 and shows the exception
                // message, the same as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.w("CRTAG", "Respinse " + response.body().getStatus());
                // Only the exact string "success" counts. Any other status shows the server
                // message in an alert instead of a receipt.
                if ((response.body().getStatus()).equals("success")) {
                    Log.w("CRTAG", "response inside==>" + response);

                    Utilitys.payid = String.valueOf(response.body().getPayid());

                    // Each receipt field is copied only when it is non-null. A field missing from
                    // this reply keeps whatever value Utilitys held from an earlier recharge.
                    if (response.body().getOperator_ref() != null) {
                        Utilitys.operator_ref = response.body().getOperator_ref();
                    }
                    if (response.body().getStatus() != null) {
                        Utilitys.status_gen = response.body().getStatus();
                    }
                    if (response.body().getMessage() != null) {
                        Utilitys.message_gen = response.body().getMessage();
                    }
                    if (response.body().getTxstatus_desc() != null) {
                        Utilitys.txstatus_desc = response.body().getTxstatus_desc();
                    }

                    // On success the reply must include agentdetails, because its getters are
                    // called without a null check.
                    AgentModel agenObject = response.body().getAgentdetails();

                    if (agenObject.getAgent_name() != null) {
                        Utilitys.agent_name_rrl = agenObject.getAgent_name();
                    }

                    if (agenObject.getAgent_mobile() != null) {
                        Utilitys.agent_mobile_rrl = agenObject.getAgent_mobile();
                    }

                    if (agenObject.getOutlet_name() != null) {
                        Utilitys.outlet_name_rrl = agenObject.getOutlet_name();
                    }

                    if (agenObject.getOutlet_address() != null) {
                        Utilitys.outlet_address_rrl = agenObject.getOutlet_address();
                    }

                    // Like agentdetails, rechargedetails must be present on success. Id and profit
                    // are stored through String.valueOf with no null guard.
                    AgentRechageModel agentRechageModel = response.body().getRechargedetails();

                    Utilitys.id_rrl = String.valueOf(agentRechageModel.getId());

                    if (agentRechageModel.getNumber() != null) {
                        Utilitys.number_rrl = agentRechageModel.getNumber();
                    }

                    if (agentRechageModel.getProvider() != null) {
                        Utilitys.provider_rrl = agentRechageModel.getProvider();
                    }

                    Utilitys.profit_rrl = String.valueOf(agentRechageModel.getProfit());

                    if (agentRechageModel.getAmount() != null) {
                        Utilitys.amount_rrl = agentRechageModel.getAmount();
                    }

                    if (agentRechageModel.getDate() != null) {
                        Utilitys.date_rrl = agentRechageModel.getDate();
                    }

                    if (agentRechageModel.getStatus() != null) {
                        Utilitys.status_rrl = agentRechageModel.getStatus();
                    }

                    // The receipt screen gets its data only from the Utilitys statics set above;
                    // the intent carries no extras. finish removes this screen, so going back from
                    // the receipt does not return here.
                    Intent intent = new Intent(CommanRecharge.this, RechageReceiptActivity.class);
                    startActivity(intent);
                    crl_pb3.setVisibility(View.GONE);
                    finish();
                } else {
                    // The alert cannot be dismissed by tapping outside it. crl_pb3 stays visible
                    // until OK is tapped, and the server message is then shown again as a toast.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommanRecharge.this);
                    builder.setTitle("Alert!");
                    builder.setMessage(response.body().getMessage());
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(CommanRecharge.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    crl_pb3.setVisibility(View.GONE);
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onFailure(Call<CommonRechargeModel> call, Throwable t) {
                // Reached both for network errors and, through the null body check above, for
                // replies with no parsed body.
                crl_pb3.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as electric verification, but this endpoint reports success as the string
     * "success". It returns the fields tel, operator, MonthlyRecharge, customerName and planname,
     * and it uses a 5000 ms timeout.
     */
    private void getDTHCustomerVerification() {
        final String myUrl = Utilitys.Get_DTH_CUST_INFO +
                "?number=" + crl_mobile_tiet.getText().toString().trim() +
                "&provider=" + clickedcrlID;

        Log.w("DTHMTAG", "Utilitys.Url==>" + myUrl);


        CustomRequest dthCustomRequest = new CustomRequest(Request.Method.GET, myUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.w("DTHMTAG", "response==>" + response);
                            Log.w("DTHMTAG", "Utilitys.Url==>" + myUrl);
                            if ((response.getString("status")).equals("success")) {
                                // The raw MonthlyRecharge value goes into the amount field. The
                                // rupee sign is added only to the copy shown in the dialog.
                                crl_amount_tiet.setText(response.getString("MonthlyRecharge"));
                                View view = View.inflate(CommanRecharge.this, R.layout.verify_customer_layout, null);
                                AlertDialog.Builder alert = new AlertDialog.Builder(CommanRecharge.this);
                                TextView userNo = view.findViewById(R.id.un_vc_tv);
                                TextView userName = view.findViewById(R.id.cn_vc_tv);
                                TextView operator = view.findViewById(R.id.opr_vc_tv);
                                TextView monthlyRecharge = view.findViewById(R.id.mr_vc_tv);
                                TextView plan = view.findViewById(R.id.pln_vc_tv);
                                Button button = view.findViewById(R.id.ok_btn_vc);
                                userNo.setText(response.getString("tel"));
                                operator.setText(response.getString("operator"));
                                monthlyRecharge.setText("₹" + response.getString("MonthlyRecharge"));
                                userName.setText(response.getString("customerName"));
                                plan.setText(response.getString("planname"));
                                // As with electric verification, consumer_no stores the customer's
                                // name returned by the server.
                                consumer_no = response.getString("customerName");
                                alert.setView(view);
                                alert.setCancelable(true);
                                alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alert.show();
                                progressDialog.cancel();
                            } else {
                                // Failure clears the previous customer name and leaves the
                                // progress dialog up until OK is tapped.
                                consumer_no = "";
                                AlertDialog.Builder builder = new AlertDialog.Builder(CommanRecharge.this);
                                builder.setTitle("Alert!");
                                Log.w("DTHMTAG", "response inside==>" + response);
                                builder.setMessage(response.getString("message"));
                                builder.setCancelable(false);
                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                progressDialog.cancel();
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.w("DTHMTAG", "JSONException.e==>" + e);
                            progressDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("DTHMTAG", "VolleyError.error==>" + error);
                progressDialog.cancel();
            }
        });
        // 5000 ms initial timeout with Volley's default retries and backoff.
        dthCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(dthCustomRequest);
    }

    /**
     * Sends the same getCommonRecharge request with the same arguments as getOtherRecharge. It
     * differs only in using crl_pb2, the service 2 progress bar.
     */
    private void getDTHRecharge(String transPin) {
        Log.w("CRTAG", "Url====> " + "https://api.wallet.example/api/v1/");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.wallet.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        Api myApi = retrofit.create(Api.class);
        Call<CommonRechargeModel> call = myApi.getCommonRecharge(sessionManagement.getUserDetails().get("mobile"),
                sessionManagement.getUserDetails().get("password"),
                clickedcrlID,
                crl_mobile_tiet.getText().toString().trim(),
                crl_amount_tiet.getText().toString().trim(),
                transPin);
        call.enqueue(new Callback<CommonRechargeModel>() {
            @Override
            public void onResponse(Call<CommonRechargeModel> call, retrofit2.Response<CommonRechargeModel> response) {
                // A null body is passed to onFailure, which hides crl_pb2 and shows the
                // HttpException message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.w("CRTAG", "Respinse " + response.body().getStatus());
                if ((response.body().getStatus()).equals("success")) {
                    Log.w("CRTAG", "response inside==>" + response);


                    Utilitys.payid = String.valueOf(response.body().getPayid());

                    // Receipt fields are copied only when non-null, so an absent field keeps the
                    // value from an earlier receipt.
                    if (response.body().getOperator_ref() != null) {
                        Utilitys.operator_ref = response.body().getOperator_ref();
                    }

                    if (response.body().getStatus() != null) {
                        Utilitys.status_gen = response.body().getStatus();
                    }

                    if (response.body().getMessage() != null) {
                        Utilitys.message_gen = response.body().getMessage();
                    }

                    if (response.body().getTxstatus_desc() != null) {
                        Utilitys.txstatus_desc = response.body().getTxstatus_desc();
                    }

                    // agentdetails and rechargedetails must both be present on success, because
                    // their getters are called without a null check.
                    AgentModel agenObject = response.body().getAgentdetails();

                    if (agenObject.getAgent_name() != null) {
                        Utilitys.agent_name_rrl = agenObject.getAgent_name();
                    }

                    if (agenObject.getAgent_mobile() != null) {
                        Utilitys.agent_mobile_rrl = agenObject.getAgent_mobile();
                    }

                    if (agenObject.getOutlet_name() != null) {
                        Utilitys.outlet_name_rrl = agenObject.getOutlet_name();
                    }

                    if (agenObject.getOutlet_address() != null) {
                        Utilitys.outlet_address_rrl = agenObject.getOutlet_address();
                    }

                    AgentRechageModel agentRechageModel = response.body().getRechargedetails();

                    Utilitys.id_rrl = String.valueOf(agentRechageModel.getId());

                    if (agentRechageModel.getNumber() != null) {
                        Utilitys.number_rrl = agentRechageModel.getNumber();
                    }

                    if (agentRechageModel.getProvider() != null) {
                        Utilitys.provider_rrl = agentRechageModel.getProvider();
                    }

                    Utilitys.profit_rrl = String.valueOf(agentRechageModel.getProfit());

                    if (agentRechageModel.getAmount() != null) {
                        Utilitys.amount_rrl = agentRechageModel.getAmount();
                    }

                    if (agentRechageModel.getDate() != null) {
                        Utilitys.date_rrl = agentRechageModel.getDate();
                    }

                    if (agentRechageModel.getStatus() != null) {
                        Utilitys.status_rrl = agentRechageModel.getStatus();
                    }

                    // The receipt data travels only through Utilitys statics, and finish takes
                    // this screen off the back stack.
                    Intent intent = new Intent(CommanRecharge.this, RechageReceiptActivity.class);
                    startActivity(intent);
                    crl_pb2.setVisibility(View.GONE);
                    finish();
                } else {
                    // The server message is shown once in the alert and again as a toast when OK
                    // is tapped. Only then is crl_pb2 hidden.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommanRecharge.this);
                    builder.setTitle("Alert!");
                    builder.setMessage(response.body().getMessage());
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(CommanRecharge.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    crl_pb2.setVisibility(View.GONE);
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onFailure(Call<CommonRechargeModel> call, Throwable t) {
                crl_pb2.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches every provider from Utilitys.Get_Provider and keeps those whose service_id equals
     * Utilitys.serviceId. It then installs both spinner adapters and re-selects the provider
     * chosen on MyProviders.
     */
    private void getMyProvider() {
        CustomRequest proCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_Provider, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // These three lists are replaced at the start of every response, before the
                    // status is checked. The previous contents never mix with the new load.
                    ProviderName = new ArrayList<>();
                    ProviderId = new ArrayList<>();
                    mycrl = new ArrayList<>();
                    // Only the string status "success" fills the spinners. Any other status shows
                    // the server message and blocks submission by clearing ItemSelected.
                    if ((response.getString("status")).equals("success")) {
                        crlNewArray = new ArrayList<>();
                        crlNewArrayID = new ArrayList<>();
                        JSONArray ppmJsonArray = response.getJSONArray("providers");
                        // keep only the providers of the current service
                        for (int i = 0; i < ppmJsonArray.length(); i++) {
                            JSONObject ppmObject = ppmJsonArray.getJSONObject(i);
                            // For example, with serviceId 2, a reply of [{provider_id "11",
                            // service_id 2}, {provider_id "20", service_id 5}] keeps only "11".
                            // Both spinners then list a single entry.
                            if (ppmObject.getInt("service_id") == Utilitys.serviceId) {
                                crlNewArray.add(ppmObject.getString("provider_name"));
                                crlNewArrayID.add(ppmObject.getString("provider_id"));
                                String crl_name = ppmObject.getString("provider_name");
                                String crl_id_new = ppmObject.getString("provider_id");
                                ProviderName.add(crl_name);
                                ProviderId.add(crl_id_new);
                                mycrl.add(new ProviderItem(crl_name, crl_id_new));
                            }
                        }

                        // Feeds spinner_crl with ProviderItem objects. Its listener reads each
                        // item back through getItemAtPosition.
                        CommonRechargeSpinnerAdapter search_location_adapter = new CommonRechargeSpinnerAdapter(getApplicationContext(), mycrl);
                        spinner_crl.setAdapter(search_location_adapter);
                        search_location_adapter.notifyDataSetChanged();

                        // The position-to-id mapping relies on ProviderName and ProviderId being
                        // filled in the same order in the loop above.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, ProviderName);
                        Provider_spinner.setAdapter(adapter);
                        Provider_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                hint_text_crl.setVisibility(View.VISIBLE);
                                // This is the only place that sets clickedcrlID and ItemSelected.
                                // Submit and verify both depend on it having run at least once.
                                clickedcrlID = ProviderId.get(position);
                                ItemSelected = true;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // select the provider picked on the MyProviders grid
                        if (ProviderId.contains(Utilitys.demo_provider_id)) {
                            // The listener is attached before this call, so the forced selection
                            // passes through it and sets clickedcrlID. For example, if
                            // demo_provider_id is "20" at index 3, setSelection(3) makes
                            // clickedcrlID "20".
                            Provider_spinner.setSelection(ProviderId.indexOf(Utilitys.demo_provider_id));
                        }
                        // Hidden only after both adapters are installed and the saved selection
                        // has been applied.
                        crl_pb.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(CommanRecharge.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        crl_pb.setVisibility(View.GONE);
                        ItemSelected = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error leaves the lists just created in an empty or partly filled
                    // state and marks no provider as selected.
                    ItemSelected = false;
                    crl_pb.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors leave the earlier adapters in place but clear ItemSelected, so
                // submit asks for a provider again.
                ItemSelected = false;
                crl_pb.setVisibility(View.GONE);
            }
        });
        // 2000 ms initial timeout with Volley's default retries and backoff.
        proCustomRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestInQueue(proCustomRequest);
    }
}
