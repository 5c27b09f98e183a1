/*
 * Runs the prepaid mobile recharge screen: it loads the provider list and the circle list from the
 * server on every resume and lets the user pick from searchable spinners. Typing or picking a
 * 10-digit number triggers an operator lookup, and a successful lookup reloads the provider list
 * so the detected operator can be preselected. The spinner listeners set operator_selected,
 * circle_selected and the static clickedProviderID, which gate the Pay and View Plans buttons and
 * feed the recharge call. Paying opens a transaction PIN dialog and then a Retrofit request; on
 * success the result is copied into static Utilitys fields before the receipt screen opens and
 * this screen finishes.
 */
package com.galvevex.mywallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.galvevex.mywallet.Adapters.CircleAdapter;
import com.galvevex.mywallet.Adapters.CustomSpinnerAdapter;
import com.galvevex.mywallet.Adapters.ProviderAdapter;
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
import com.galvevex.mywallet.Models.ProviderItemNew;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.List;

import jrizani.jrspinner.JRSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrepaidMobile extends AppCompatActivity {
    TextView search_provider_et,search_circle_et,sp_tv_pml,sc_tv_pml,view_plan_tv_ppm,balance_name_ppm;
    LinearLayout btn_ppm_ll,select_provider_ll,select_circle_ll;
    ProgressBar ppm_pb1, ppm_pb2,ppm_pb3;
    TextInputEditText ppm_mobile_tiet, ppm_ramount_tiet;
    ProgressDialog progressDialogNew,progressDialogNew2;
    ImageView ppm_home_btn,view_contacts_iv;
    SearchableSpinner Provider_spinner_ss, spinner_circle_ss;
    SessionManagement sessionManagement;
    /**
     * operator_selected and circle_selected are set to true only by the searchable spinner
     * listeners or by the operator preselect, and nothing here resets them to false. auto becomes
     * true after a successful operator lookup and is cleared when the refreshed provider list
     * contains the detected id.
     */
    Boolean operator_selected = false, circle_selected = false,auto = false;
    boolean found = false;
    CustomSpinnerAdapter customAdapter;
    //    POJO class

    private ArrayList<ProviderItem> myProvider;
    /**
     * Both provider lists are rebuilt from scratch on each provider response and hold the same
     * entries in the same order; myProvider2 also carries the provider image.
     */
    private ArrayList<ProviderItemNew> myProvider2;
    /**
     * Circles reuse ProviderItem, with the circle name and id in the provider name and id slots.
     */
    private ArrayList<ProviderItem> mycircle;



    /**
     * Parallel string lists filled in the same loop as the model lists, so index i refers to the
     * same entry in each.
     */
    ArrayList<String> providerNewArray,circleNewArray,providerNewArrayID,circleNewArrayID, providerNewArrayImage;
    /**
     * clickedProviderID starts as null, and only clickedCircleID gets the empty-string
     * initializer. Because both are static, their values outlive a single instance of this
     * activity; the recharge request reads clickedProviderID.
     */
    public static String clickedProviderID,clickedCircleID = "";

    /**
     * Each name list runs parallel to its id list: a position chosen in a searchable spinner is
     * used as the index into the matching id list.
     */
    List<String> ProviderName_ss, CityName_ss,ProviderId_ss, CityId_Ss;


    /**
     * spinner_provider and spinner_circle only copy the chosen name into the text views, while the
     * two SearchableSpinner fields set the selection flags and ids.
     */
    Spinner spinner_provider, spinner_circle , simpleSpinner;
    JRSpinner chooseProvider_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid_mobile_layout);

//        session manager class
        sessionManagement= new SessionManagement(getApplicationContext());
//        textview

        search_provider_et = findViewById(R.id.provider_et);
        search_circle_et = findViewById(R.id.circle_et);
        view_plan_tv_ppm = findViewById(R.id.view_plan_tv_ppm);
        balance_name_ppm = findViewById(R.id.balance_name_ppm);

        sc_tv_pml = findViewById(R.id.sc_tv_pml);
        sp_tv_pml = findViewById(R.id.sp_tv_pml);

//        edittext

        ppm_mobile_tiet = findViewById(R.id.ppm_mobile_tiet);
        ppm_ramount_tiet = findViewById(R.id.ppm_ramount_tiet);

//        Imageview
        ppm_home_btn = findViewById(R.id.ppm_home_btn);
        view_contacts_iv= findViewById(R.id.view_contacts_iv);

//        LinearLayout
        btn_ppm_ll = findViewById(R.id.btn_ppm_ll);
        select_circle_ll = findViewById(R.id.select_circle_ll);
        select_provider_ll = findViewById(R.id.select_provider_ll);

//        ProgressBar
        ppm_pb1 = findViewById(R.id.ppm_pb1);
        ppm_pb2 = findViewById(R.id.ppm_pb2);
        ppm_pb3 = findViewById(R.id.ppm_pb3);
        // The circle progress bar starts hidden; getMyCircle shows it again for the duration of
        // its request.
        ppm_pb2.setVisibility(View.GONE);


//    spinner intialization

        spinner_provider = findViewById(R.id.spinner_provider);
        spinner_circle = findViewById(R.id.spinner_circle);

        simpleSpinner = findViewById(R.id.simpleSpinner);

        Provider_spinner_ss=findViewById(R.id.Provider_spinner_ss);
        // Title shown at the top of the searchable spinner's pick dialog.
        Provider_spinner_ss.setTitle("Select Provider");

        spinner_circle_ss=findViewById(R.id.spinner_circle_ss);
        spinner_circle_ss.setTitle("Select City");
//        spinner code
        spinner_provider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProviderItem clickedItem = (ProviderItem) parent.getItemAtPosition(position);
                String clickedProviderName = clickedItem.getmProviderName();
                search_provider_et.setText(clickedProviderName);
                displayUserData(clickedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts an operator lookup whenever a change leaves exactly 10 characters. For example,
        // typing the tenth digit fires a lookup, deleting one digit only logs, and typing it again
        // fires another lookup. Text set from the contact picker passes through here too.
        ppm_mobile_tiet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s.length() != 10) {

                        Log.d( "TAG","onTextChanged: w");

                    } else {
                        // A new non-cancelable dialog is created for each lookup and stored in the
                        // field, so the lookup callbacks close the latest one.
                        progressDialogNew = new ProgressDialog(PrepaidMobile.this);
                        progressDialogNew.setMessage("Please wait..");
                        progressDialogNew.setCancelable(false);
                        progressDialogNew.show();
                        getAutoSelectOperator();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Copies the chosen circle name into search_circle_et; circle_selected is set only by the
        // searchable circle spinner.
        spinner_circle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProviderItem clickedItem = (ProviderItem) parent.getItemAtPosition(position);
                String clickedCircleName = clickedItem.getmProviderName();
                search_circle_et.setText(clickedCircleName);
                displayCircleData(clickedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        ppm_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous activity.
                finish();
            }
        });


        btn_ppm_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and the first one that fails shows its toast and stops. For
                // example, "98765" passes the empty check but fails the 10-character check. The
                // amount only has to be non-blank at this step.
                if (ppm_mobile_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(PrepaidMobile.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (ppm_mobile_tiet.getText().toString().trim().length() != 10) {
                    Toast.makeText(PrepaidMobile.this, "Please Enter 10 digit Valid Mobile Number with No Spaces", Toast.LENGTH_SHORT).show();
                } else if (ppm_ramount_tiet.getText().toString().trim().length() == 0) {
                    Toast.makeText(PrepaidMobile.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                }  else if (operator_selected == false) {
                    Toast.makeText(PrepaidMobile.this, "Please Select Provider", Toast.LENGTH_SHORT).show();
                } else if (circle_selected == false) {
                    Toast.makeText(PrepaidMobile.this, "Please Select Circle", Toast.LENGTH_SHORT).show();
                } else if (!sessionManagement.getUserDetails().get("transaction_status").trim().equals("true")) {
                    Intent intent = new Intent(PrepaidMobile.this, TransactionPinGeneration.class);
                    startActivity(intent);
                }  else {
                    // The dialog is inflated anew on each tap. Cancel only closes it, and Submit
                    // passes the trimmed PIN to the recharge request and then closes the dialog.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrepaidMobile.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.transactipn_pin_dialog, null);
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
                            // The recharge callbacks hide this bar again: on success, on the OK
                            // button of the failure alert, or in onFailure.
                            ppm_pb3.setVisibility(View.VISIBLE);
                            getRechargePrepaidMobile(editText_pin.getText().toString().trim());
                            alertDialog.cancel();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        view_contacts_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pick a phone number from the contacts
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                // Request code 1 is the value onActivityResult checks to recognise the contact
                // pick.
                startActivityForResult(intent,1);
            }
        });



        view_plan_tv_ppm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operator_selected == false) {
                    Toast.makeText(PrepaidMobile.this, "Please Select Provider", Toast.LENGTH_SHORT).show();
                } else if (circle_selected == false) {
                    Toast.makeText(PrepaidMobile.this, "Please Select Circle", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(PrepaidMobile.this, ViewPrePaidPlansTabs.class);
                    startActivity(intent);
                }
            }
        });

        select_provider_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyProvider();
                Provider_spinner_ss.setVisibility(View.VISIBLE);
                search_provider_et.setVisibility(View.GONE);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from other request codes, and cancelled picks, are ignored.
        if (requestCode==1 && resultCode==RESULT_OK){
            try{
                Uri contactData = data.getData();
                String phno = null;
                // Asks only for the NUMBER column and reads it from the first row of the cursor.
                Cursor cursor =getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},null,null,null);
                if (cursor!=null&&cursor.moveToNext()){
                    phno = cursor.getString(0);

                    // Spaces are removed before the length check. For example, "+91 98765 43210"
                    // becomes "+919876543210", which has 13 characters, so the first three are
                    // dropped and "9876543210" remains.
                    phno = phno.replace(" ", "");
                    Log.w("PPMTAG", "ppmTAG====>" + phno);
                    // drop the country code prefix
                    if (phno.length()>10){
                        phno = phno.substring(3);
                        // setText fires the mobile TextWatcher, so a 10-digit result starts the
                        // operator lookup on its own.
                        ppm_mobile_tiet.setText(phno);

                    } else {
                        ppm_mobile_tiet.setText(phno);
                    }


                }
            } catch (Exception e){
                // Any failure while reading the contact is only printed, and the field is left
                // unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are requested again each time the screen returns to the foreground, for
        // example after coming back from the plans or PIN setup screens. Each response rebuilds
        // its adapters.
        getMyProvider();
        getMyCircle();

        CheckBalance checkBalance = new CheckBalance();
        // CheckBalance writes the user's balance into balance_name_ppm.
        checkBalance.getAllBalance(balance_name_ppm,getApplicationContext(),sessionManagement);

    }


//    Auto Select Operator

    private void getAutoSelectOperator() {

        // The number is read from the field when the request is built and appended unencoded as
        // the "number" query parameter.
        CustomRequest asoCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_Auto_Select_Operator+"?number="+ppm_mobile_tiet.getText().toString().trim(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.w("ASOTAG", "response==>" + response);
                    String Url = Utilitys.Get_Auto_Select_Operator+"?number="+ppm_mobile_tiet.getText().toString().trim();
                    Log.w("ASOTAG", "Utilitys.Url==>" +Url);


                    // On "success", the int provider_id and the provider_name are stored in static
                    // Utilitys fields, and auto is set so that the provider reload below
                    // preselects that provider.
                    if (response.getString("status").equals("success")) {
                        Log.w("ASOTAG", "response inside==>" + response);
                        Utilitys.ProvideId_AO = response.getInt("provider_id");
                        Utilitys.ProvideName_AO = response.getString("provider_name");
                        auto = true;

                        if (auto == true){
                            // The second dialog is opened before getMyProvider runs because its
                            // callbacks close progressDialogNew2 whenever auto is true. The first
                            // dialog is closed right after, so only the second one remains until
                            // the provider list arrives.
                            progressDialogNew2 = new ProgressDialog(PrepaidMobile.this);
                            progressDialogNew2.setMessage("Please wait..");
                            progressDialogNew2.setCancelable(false);
                            progressDialogNew2.show();

                            getMyProvider();
                        }

                        Log.w("ASOTAG", "response auto==>" + auto);
                        progressDialogNew.cancel();
                    } else {
                        // Any other status leaves auto false, so the user has to choose the
                        // operator in the spinner.
                        auto = false;
                        Toast.makeText(PrepaidMobile.this,"Please select Operator Manually",Toast.LENGTH_SHORT).show();
                        progressDialogNew.cancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("ASOTAG", "JSONException.aso e==>" + e);
                    progressDialogNew.cancel();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the wait dialog is closed without any toast.
                Log.w("OTRMTAG", "VolleyError.error==>" + error);
                progressDialogNew.cancel();
            }
        });

        // The first attempt gets 2000 ms and there is one retry; with multiplier 1.0 Volley
        // doubles the timeout for the retry to 4000 ms.
        asoCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        // Requests go through the single shared Volley queue owned by AppController.
        AppController.getInstance().addRequestInQueue(asoCustomRequest);
    }


    private void getRechargePrepaidMobile( String transPin) {
        Log.w("PPMTAG", "Url====> https://wallet.example/api/v1/");


        // A new Retrofit client with a Gson converter is built on every submit.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://wallet.example/api/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api myApi = retrofit.create(Api.class);
        // Sends the session mobile and password, the selected provider id, the trimmed number and
        // amount, and the PIN. The arguments must stay in the order of Api.getCommonRecharge's
        // parameters.
        Call<CommonRechargeModel> call = myApi.getCommonRecharge(sessionManagement.getUserDetails().get("mobile"), sessionManagement.getUserDetails().get("password"),clickedProviderID,ppm_mobile_tiet.getText().toString().trim(),ppm_ramount_tiet.getText().toString().trim(),transPin);


        call.enqueue(new Callback<CommonRechargeModel>() {
            @Override
            public void onResponse(Call<CommonRechargeModel> call, retrofit2.Response<CommonRechargeModel> response) {
                // A null body, such as from a non-2xx reply, is routed to onFailure with an
                // HttpException, so the progress bar is hidden and the error message is shown as a
                // toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                Log.w("PPMTAG","Respinse "+ response.body().getStatus());



                // Any status other than "success" shows the server message in the alert below.
                if ( response.body().getStatus().equals("success")) {
                    Log.w("CRTAG", "response inside==>" + response);

                    // The receipt data is handed on through static Utilitys fields, filled before
                    // RechageReceiptActivity starts; serviceId 1 matches the service_id filter
                    // used for the provider list.
                    Utilitys.toolbarName = "PrePaid Mobile";
                    Utilitys.serviceId = 1;

                    // String.valueOf turns the pay id into text whatever its declared type.
                    Utilitys.payid = String.valueOf(response.body().getPayid());

                    // Each null check skips the assignment, so a field missing from this response
                    // keeps the value an earlier recharge stored in Utilitys.
                    if (response.body().getOperator_ref()!=null){
                        Utilitys.operator_ref = response.body().getOperator_ref();
                    }

                    if (response.body().getStatus()!=null){
                        Utilitys.status_gen = response.body().getStatus();
                    }

                    if (response.body().getMessage()!=null){
                        Utilitys.message_gen = response.body().getMessage();
                    }

                    if (response.body().getTxstatus_desc()!=null){
                        Utilitys.txstatus_desc = response.body().getTxstatus_desc();
                    }

                    // Agent and outlet details come from a nested object in the response.
                    AgentModel agenObject = response.body().getAgentdetails();
                    if (agenObject.getAgent_name()!=null){
                        Utilitys.agent_name_rrl = agenObject.getAgent_name();
                    }
                    if (agenObject.getAgent_mobile()!=null){
                        Utilitys.agent_mobile_rrl = agenObject.getAgent_mobile();
                    }
                    if (agenObject.getOutlet_name()!=null){
                        Utilitys.outlet_name_rrl = agenObject.getOutlet_name();
                    }
                    if (agenObject.getOutlet_address()!=null){
                        Utilitys.outlet_address_rrl = agenObject.getOutlet_address();
                    }

                    AgentRechageModel agentRechageModel = response.body().getRechargedetails();

                    // The id and, further down, the profit are converted with String.valueOf
                    // without a null check, unlike the other fields.
                    Utilitys.id_rrl = String.valueOf(agentRechageModel.getId());

                    if (agentRechageModel.getNumber()!=null){
                        Utilitys.number_rrl = agentRechageModel.getNumber();
                    }
                    if (agentRechageModel.getProvider()!=null){
                        Utilitys.provider_rrl = agentRechageModel.getProvider();
                    }
                    Utilitys.profit_rrl = String.valueOf(agentRechageModel.getProfit());

                    if (agentRechageModel.getAmount()!=null){
                        Utilitys.amount_rrl = agentRechageModel.getAmount();
                    }

                    if (agentRechageModel.getDate()!=null){
                        Utilitys.date_rrl = agentRechageModel.getDate();
                    }
                    if (agentRechageModel.getStatus()!=null){
                        Utilitys.status_rrl = agentRechageModel.getStatus();
                    }
                    // The receipt is started before finish(), so pressing back from the receipt
                    // does not return to this filled-in form.
                    Intent intent = new Intent(PrepaidMobile.this, RechageReceiptActivity.class);
                    startActivity(intent);
                    ppm_pb3.setVisibility(View.GONE);
                    finish();
                } else {
                    // The alert cannot be dismissed by tapping outside it; the OK button shows the
                    // message again as a toast and hides the progress bar.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrepaidMobile.this);
                    builder.setTitle("Alert!");
                    builder.setMessage( response.body().getMessage());
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(PrepaidMobile.this,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                                    ppm_pb3.setVisibility(View.GONE);
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();


                }


            }

            @Override
            public void onFailure(Call<CommonRechargeModel> call, Throwable t) {
                // Covers transport errors as well as the null-body case forwarded from onResponse.
                ppm_pb3.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),t.getMessage(),Toast.LENGTH_SHORT).show();

            }
        });


    }
//    Provider list

    private void getMyProvider() {
        // Every list and adapter is recreated at the start of each response, so repeated loads
        // from onResume, the provider row and auto-detection do not duplicate entries.
        CustomRequest proCustomRequest = new CustomRequest(Request.Method.GET, Utilitys.Get_Provider, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    ProviderName_ss = new ArrayList<String>();
                    ProviderId_ss = new ArrayList<String>();
                    myProvider = new ArrayList<ProviderItem>();
                    myProvider2 = new ArrayList<ProviderItemNew>();
                    if (response.getString("status").equals("success")) {
                        Log.w("PPMTAG", "response==>" + response);


                        //    java ARRAylist For Provider

                        providerNewArray = new ArrayList<>();
                        providerNewArrayID = new ArrayList<>();
                        providerNewArrayImage = new ArrayList<>();

                        JSONArray ppmJsonArray =response.getJSONArray("providers");
                        for (
                                int i = 0; i<ppmJsonArray.length();i++)
                        {

                            JSONObject ppmObject= ppmJsonArray.getJSONObject(i);

                            // Only entries with service_id 1 are kept, and every list is appended
                            // in the same branch. For example, entries with service_id 2 are
                            // skipped in all lists alike, which keeps the indexes aligned.
                            if (ppmObject.getInt("service_id")==1){
                                providerNewArray.add(ppmObject.getString("provider_name"));
                                providerNewArrayID.add(ppmObject.getString("provider_id"));
                                providerNewArrayImage.add(ppmObject.getString("provider_image"));

                                String provider_name = ppmObject.getString("provider_name");
                                String provider_id_new = ppmObject.getString("provider_id");
                                String provider_image_new = ppmObject.getString("provider_image");
                                ProviderName_ss.add(provider_name); // also use for searchable spinner
                                ProviderId_ss.add(provider_id_new);

                                myProvider.add(new ProviderItem(provider_name, provider_id_new));
                                myProvider2.add(new ProviderItemNew(provider_name,provider_id_new,provider_image_new));
                            }

                        }

                        // The plain provider spinner gets the name/id adapter, and its listener
                        // only copies the name into the text view.
                        ProviderAdapter search_location_adapter = new ProviderAdapter(getApplicationContext(), myProvider);
                        spinner_provider.setAdapter(search_location_adapter);


                        // The image-based adapter feeds simpleSpinner, whose listener only shows
                        // the chosen provider id as a toast.
                        customAdapter=new CustomSpinnerAdapter(getApplicationContext(),myProvider2);
                        simpleSpinner.setAdapter(customAdapter);
                        simpleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                              Toast.makeText(getApplicationContext(),"provider id pre===>"+myProvider2.get(i).getmProviderId(),Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });


                        // The searchable spinner shows ProviderName_ss, so a selected position is
                        // also the index into ProviderId_ss.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, ProviderName_ss);
                        Provider_spinner_ss.setAdapter(adapter);

                        // Choosing a provider here is what sets operator_selected and
                        // clickedProviderID for the Pay and View Plans buttons.
                        Provider_spinner_ss.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                sp_tv_pml.setVisibility(View.VISIBLE);
                                clickedProviderID = (ProviderId_ss.get(position));
                                operator_selected = true;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });

                        search_location_adapter.notifyDataSetChanged();

                        // preselect the operator detected from the mobile number
                        if (auto == true){
                            Log.w("ASOTAG", "response ProviderId_ss.size()==>" + ProviderId_ss.size());
                            Log.w("ASOTAG", "response Utilitys.ProvideId_AO==>" + Utilitys.ProvideId_AO);
                            // The id strings are compared with the detected int converted to text.
                            // For example, a detected provider_id of 12 matches the entry "12".
                            for (int i = 0 ; i<= ProviderId_ss.size()-1; i++){
                                if (ProviderId_ss.get(i).equals(String.valueOf(Utilitys.ProvideId_AO))){
                                    search_provider_et.setVisibility(View.GONE);
                                    found=true;
                                    auto = false;
                                    Log.w("ASOTAG", "response auto mycrl.get(i).getmProviderId()==>" + ProviderId_ss.get(i));
                                    Log.w("ASOTAG", "response i==>" + i);
                                    // The spinner position comes from looking up the provider name
                                    // in the adapter, which returns its first occurrence.
                                    // clickedProviderID is then set straight from index i, not
                                    // through the selection listener.
                                    int spinnerPosition = adapter.getPosition(ProviderName_ss.get(i));
                                    Provider_spinner_ss.setSelection(spinnerPosition);
                                    sp_tv_pml.setVisibility(View.VISIBLE);
                                    clickedProviderID = (ProviderId_ss.get(i));
                                    Log.w("ASOTAG", "response clickedProviderID==>" + clickedProviderID);
                                    operator_selected = true;
                                    Provider_spinner_ss.setVisibility(View.VISIBLE);
                                    search_provider_et.setVisibility(View.GONE);
                                    // Both wait dialogs close once a match is found.
                                    progressDialogNew.cancel();
                                    progressDialogNew2.cancel();

                                }
                            }
                            // Runs whether or not a match was found. Without a match, auto stays
                            // true and the provider stays unselected.
                            found =false;
                            progressDialogNew2.cancel();
                        }

                        ppm_pb1.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(PrepaidMobile.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        ppm_pb1.setVisibility(View.GONE);
                        // progressDialogNew2 is created only on the auto-detect path, so it is
                        // cancelled only when auto is set.
                        if (auto) progressDialogNew2.cancel();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ppm_pb1.setVisibility(View.GONE);
                    if (auto) progressDialogNew2.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ppm_pb1.setVisibility(View.GONE);
                if (auto) progressDialogNew2.cancel();
            }
        });

        // Same timing as the operator lookup: one retry, with its timeout doubled to 4000 ms.
        proCustomRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1.0f));
        AppController.getInstance().addRequestInQueue(proCustomRequest);
    }
// circle list

    private void getMyCircle() {
        // The bar stays visible until the circle response or an error hides it.
        ppm_pb2.setVisibility(View.VISIBLE);
        // The endpoint returns a top-level JSON array of objects with "name" and "id". This
        // request keeps Volley's default retry policy.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Utilitys.Get_Circle, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                try {
                    CityName_ss = new ArrayList<String>();
                    CityId_Ss = new ArrayList<String>();
                    mycircle = new ArrayList<ProviderItem>();

//                  java array list initiate

                    circleNewArray = new ArrayList<>();
                    circleNewArrayID = new ArrayList<>();

                    // An empty array only hides the progress bar; the circle spinners keep
                    // whatever adapters they already had.
                    if (response.length() != 0) {
                        for (int i = 0; i < response.length(); i++) {

                            JSONObject ppmObject = response.getJSONObject(i);
//                            java array list getting data
                            circleNewArray.add(ppmObject.getString("name"));
                            circleNewArrayID.add(ppmObject.getString("id"));

                            Log.w("PPMTAG", "response==>" + response);


                            String circle_name = ppmObject.getString("name");
                            String circle_id_new = ppmObject.getString("id");
                            CityName_ss.add(circle_name);
                            CityId_Ss.add(circle_id_new);

                            mycircle.add(new ProviderItem(circle_name, circle_id_new));
                        }

                        CircleAdapter search_location_adapter = new CircleAdapter(getApplicationContext(), mycircle);
                        spinner_circle.setAdapter(search_location_adapter);


                        search_location_adapter.notifyDataSetChanged();

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, CityName_ss);
                        spinner_circle_ss.setAdapter(adapter);

                        // Choosing a circle sets clickedCircleID and circle_selected;
                        // circle_selected is one of the checks for the Pay and View Plans buttons.
                        spinner_circle_ss.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                                sc_tv_pml.setVisibility(View.VISIBLE);
                                clickedCircleID = (CityId_Ss.get(position));
                                circle_selected = true;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });


                        ppm_pb2.setVisibility(View.GONE);

                    } else {
                        ppm_pb2.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ppm_pb2.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ppm_pb2.setVisibility(View.GONE);

            }
        });


        AppController.getInstance().addRequestInQueue(jsonArrayRequest);

    }


    private void displayUserData(ProviderItem user) {
        String name = user.getmProviderName();

        String email = "Country: " + name;


    }

    private void displayCircleData(ProviderItem user) {
        String name = user.getmProviderName();

        String email = "Country: " + name;


    }


}
