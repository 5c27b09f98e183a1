/*
 * Runs a fingerprint-authorised cash withdrawal screen: it collects the customer's mobile number,
 * Aadhaar number, amount, bank and biometric device, captures a fingerprint through an external RD
 * service app, then posts an encrypted request. Control goes from the submit button's checks to
 * captureFingerprint, which starts the capture app. onActivityResult parses the returned PID XML
 * and switches captureState from "scan" to "submit". The next submit calls submitTransaction,
 * which encrypts the request with the key built in onCreate, and postTransaction sends it and
 * routes the reply. The public fields bankId, devicePackage, captureState and biometricData carry
 * state between these steps.
 */
package com.rentetix.aeps.MiniStatementData;

import aeps.sdk.core.AepsUtils;
import aeps.sdk.core.AgentDetails;
import aeps.sdk.core.SessionManager;
import aeps.sdk.core.bank.BankListBottomSheet;
import aeps.sdk.core.common.DeviceDialogCloseListener;
import aeps.sdk.core.common.DismissDialogListener;
import aeps.sdk.core.common.PostRequestTask;
import aeps.sdk.core.common.device.DeviceItem;
import aeps.sdk.core.common.device.DeviceListAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.rentetix.aeps.R;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class AadhaarPay extends AppCompatActivity {

    /**
     * Built in onCreate from this activity; it supplies the encryption key from which secretKey is
     * derived.
     */
    public SessionManager helper;

    public LinearLayout bankLayout, deviceLayout, fingerprintLayout;
    public TextView bankText, deviceText, qualityText;
    public EditText mobileField, aadhaarField, amountField;

    /**
     * bankId and devicePackage start empty and must be non-empty before submit goes on; this class
     * only ever sets them back to empty, after a status "0" reply. amount has no default and stays
     * null until the first submit that passes every check.
     */
    public String bankId = "", devicePackage = "", biometricData = "", amount;

    public ProgressDialog progressDialog;
    /**
     * Both come from the latest successful capture reply (Data type and Skey ci) and are placed in
     * the request JSON.
     */
    public String pidDataType = "", certIdentifier = "";

    /**
     * Copied from the input fields only when every submit check passes, so later steps use the
     * values that were checked, not any later edits.
     */
    public String customerMobile = "", aadhaarNumber = "";

    /**
     * Filled from the capture reply's Resp element; a key absent from a reply leaves the value
     * from the earlier capture in place.
     */
    public String qualityScore, errCode, errInfo;

    public AlertDialog deviceDialog;

    public ImageView fingerImage;

    public Button recaptureButton, submitButton;

    /**
     * Two-state switch: "scan" makes submit start a fingerprint capture; "submit" (set after a
     * capture with errCode "0") makes submit send the transaction.
     */
    public String captureState = "scan";

    public TextInputLayout amountLayout;

    /**
     * Stays null if key generation in onCreate throws, and is then passed to AepsUtils.encrypt as
     * it is.
     */
    public SecretKey secretKey = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mini_statement);

        // Installs a VM policy built from an empty builder, replacing whatever VM policy was set
        // before.
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // Shows the up arrow, whose press onOptionsItemSelected handles by finishing the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mobileField = findViewById(R.id.edittext_customer_mobile);
        aadhaarField = findViewById(R.id.edittext_customer_aadhaar_number);

        // The amount input is made visible because the submit checks and the request read
        // amountField.
        amountLayout = findViewById(R.id.textinputlayout_amount);
        amountLayout.setVisibility(View.VISIBLE);
        amountField = findViewById(R.id.edittext_amount);

        bankLayout = findViewById(R.id.ll_select_bank);
        deviceLayout = findViewById(R.id.ll_select_device);

        bankText = findViewById(R.id.textview_bank);
        deviceText = findViewById(R.id.textview_select_device);

        fingerprintLayout = findViewById(R.id.ll_fingerprint);

        fingerImage = findViewById(R.id.imageview_finger_print);
        qualityText = findViewById(R.id.textview_capture_quality);
        recaptureButton = findViewById(R.id.button_re_capture);
        submitButton = findViewById(R.id.button_submit);

        helper = new SessionManager(this);

        // Derives the AES-style SecretKey once per activity creation; either exception is only
        // printed, leaving secretKey null.
        try {
            secretKey = AepsUtils.generateSecretKey(helper.getEncryptionKey());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        String userProfileData = helper.userData;

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BankListBottomSheet bottomSheetDialogFragment = new BankListBottomSheet();

                Bundle bundle = new Bundle();
                // Tags the bank sheet with "aadhaar" so it can tell which screen opened it.
                bundle.putString("activity", "aadhaar");

                bottomSheetDialogFragment.setArguments(bundle);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

            }
        });

        // Builds a new device-picker dialog on every tap and stores it in deviceDialog, replacing
        // the previous one.
        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = layoutInflater.inflate(R.layout.custome_alert_dialog_show_devices_list, null);

                ImageView closeIcon = layout.findViewById(R.id.imageview_close);
                RecyclerView deviceList = layout.findViewById(R.id.recyclerview);

                AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarPay.this);
                // Non-cancelable, so back presses and outside taps do not close it; the close icon
                // below is the only exit set up here.
                builder.setCancelable(false);
                builder.setView(layout);
                deviceDialog = builder.create();

                // Parallel arrays read by the same index i, so entry 0 of the names matches entry
                // 0 of the packages; their lengths must stay equal or the loop throws.
                String[] deviceListNameArray = { "Mantra", "Morpho", "Startek" };
                String[] deviceListPidType = { "MANTRA_PROTOBUF", "MORPHO_PROTOBUF", "STARTEK_PROTOBUF" };
                String[] deviceListPackageArray = { "com.mantra.rdservice", "com.scl.rdservice", "com.acpl.registersdk" };

                deviceList.setHasFixedSize(true);
                deviceList.setLayoutManager(new LinearLayoutManager(AadhaarPay.this));

                ArrayList<DeviceItem> arrayList = new ArrayList<DeviceItem>();
                RecyclerView.Adapter adapter = new DeviceListAdapter(AadhaarPay.this, arrayList);
                deviceList.setAdapter(adapter);

                // Each item gets a name, an RD service package and the "aadhaar" tag, and the
                // adapter is told after each add; three entries give three rows.
                for (int i = 0; i < deviceListNameArray.length; ++i) {
                    DeviceItem device = new DeviceItem();
                    device.name = deviceListNameArray[i];
                    device.packageName = deviceListPackageArray[i];
                    device.activity = "aadhaar";
                    arrayList.add(device);
                    adapter.notifyDataSetChanged();
                }

                // DeviceDialogCloseListener receives the activity rather than the dialog, so it
                // reaches the dialog through this activity.
                closeIcon.setOnClickListener(new DeviceDialogCloseListener(AadhaarPay.this));

                deviceDialog.show();

            }
        });

        // Starts a fresh capture without re-running the submit checks, using the devicePackage
        // already chosen.
        recaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                captureFingerprint();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and only the first failing one shows a toast; e.g. mobile
                // "98765" passes the empty check, then fails the length check (5 < 10) and the
                // rest are skipped.
                if (AepsUtils.isInternetAvailable(AadhaarPay.this)) {

                    if (mobileField.getText().toString().equals("")) {
                        Toast.makeText(AadhaarPay.this, "Please enter customer mobile number", Toast.LENGTH_SHORT).show();
                    } else if (mobileField.getText().toString().length() < 10) {
                        Toast.makeText(AadhaarPay.this, "Please enter a valid customer mobile number", Toast.LENGTH_SHORT).show();
                    } else if (aadhaarField.getText().toString().equals("")) {
                        Toast.makeText(AadhaarPay.this, "Please enter customer aadhaar number", Toast.LENGTH_SHORT).show();
                    } else if (aadhaarField.getText().toString().length() < 12) {
                        Toast.makeText(AadhaarPay.this, "Please enter a valid customer aadhaar number", Toast.LENGTH_SHORT).show();
                    } else if (amountField.getText().toString().equals("")) {
                        Toast.makeText(AadhaarPay.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    } else if (Double.parseDouble(amountField.getText().toString()) < 10) {
                        Toast.makeText(AadhaarPay.this, "Please enter a valid amount", Toast.LENGTH_SHORT).show();
                    } else if (bankId.equals("")) {
                        Toast.makeText(AadhaarPay.this, "Please select bank", Toast.LENGTH_SHORT).show();
                    } else if (devicePackage.equals("")) {
                        Toast.makeText(AadhaarPay.this, "Please select device ", Toast.LENGTH_SHORT).show();
                    } else {
                        // Input values are captured only here, after all checks pass, so capture
                        // and submit both see the validated values.
                        customerMobile = mobileField.getText().toString();
                        aadhaarNumber = aadhaarField.getText().toString();
                        amount = amountField.getText().toString();
                        // The same button does two jobs, picked by captureState: first tap
                        // captures, and after a good capture the next tap sends the transaction.
                        if (captureState.equals("scan")) {
                            captureFingerprint();
                        } else {
                            submitTransaction();
                        }
                    }
                } else {
                    Toast.makeText(AadhaarPay.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Launches the RD service capture app named by devicePackage, or sends the user to its store
     * listing when that package is not installed.
     */
    public void captureFingerprint() {

        boolean isInstalled = false;

        PackageManager packageManager = getPackageManager();

        // getApplicationInfo throws NameNotFoundException for a package that is absent (an empty
        // devicePackage included), which is used here as the installed check.
        try {
            packageManager.getApplicationInfo(devicePackage, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        if (isInstalled) {

            String pidOptions = null;
            // fType 0 is converted to the string "0" and handed to AepsUtils.getPidOptions to
            // build the PID_OPTIONS XML.
            int fType = 0;

            try {
                pidOptions = AepsUtils.getPidOptions(String.valueOf(fType));
                if (pidOptions != null) {
                    Log.e("PidOptions", pidOptions);
                    Intent intent = new Intent();
                    intent.setPackage(devicePackage);
                    // The capture request goes to the chosen package only, using the RD service
                    // capture action with the PID options as the extra.
                    intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent.putExtra("PID_OPTIONS", pidOptions);
                    // The request code 1421 must match the check in onActivityResult, or the
                    // result is ignored.
                    startActivityForResult(intent, 1421);
                }

            } catch (Exception e) {
                // Any failure while building options or starting the activity is only logged; the
                // screen does not change.
                Log.e("Error", e.toString());
            }


        } else {
            // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
            // falls back to the web store page for the same package.
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + devicePackage)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + devicePackage)));
            }
        }

    }

    /**
     * Handles the capture app's reply: it reads the PID XML, keeps the fields the transaction
     * needs and sets the screen for submit or for another scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1421) {

            if (resultCode == RESULT_OK) {

                // The raw PID XML is kept in biometricData after cleaning, and is later sent both
                // inside the encrypted JSON and as its own form parameter.
                biometricData = intent.getStringExtra("PID_DATA");

                // Newlines and the exact XML declaration are removed before conversion, so the
                // converter sees PidData as the root.
                biometricData = biometricData.replaceAll("\n", "");
                biometricData = biometricData.replace("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", "");

                try {

                    // XmlToJson maps elements to objects and attributes to keys, so Resp's
                    // errCode, errInfo and qScore attributes become string fields of the Resp
                    // object.
                    XmlToJson xmlToJson = new XmlToJson.Builder(biometricData).build();
                    JSONObject jsonObject = xmlToJson.toJson();

                    if (jsonObject.has("PidData")) {

                        JSONObject pidDataObj = jsonObject.getJSONObject("PidData");

                        if (pidDataObj.has("Resp")) {

                            JSONObject respObj = pidDataObj.getJSONObject("Resp");

                            if (respObj.has("errCode")) {
                                errCode = respObj.getString("errCode");
                            }

                            if (respObj.has("errInfo")) {
                                errInfo = respObj.getString("errInfo");
                            }

                            if (respObj.has("qScore")) {
                                qualityScore = respObj.getString("qScore");
                            }

                        }

                        // Only the Data type attribute is stored; the type becomes pidDataType for
                        // the request.
                        if (pidDataObj.has("Data")) {

                            JSONObject dataObj = pidDataObj.getJSONObject("Data");

                            if (dataObj.has("type")) {
                                pidDataType = dataObj.getString("type");
                            }
                            if (dataObj.has("content")) {
                                String data = dataObj.getString("content");
                            }

                        }

                        // The Skey ci attribute becomes certIdentifier, which the request sends as
                        // "ci".
                        if (pidDataObj.has("Skey")) {
                            JSONObject skeyObj = pidDataObj.getJSONObject("Skey");
                            if (skeyObj.has("ci")) {
                                certIdentifier = skeyObj.getString("ci");
                            }
                            if (skeyObj.has("content")) {
                                String Data = skeyObj.getString("content");
                            }
                        }


                        // errCode "0" means the capture succeeded: the fingerprint panel turns
                        // green and captureState moves to "submit", so the next submit tap sends
                        // the transaction.
                        if (errCode.equals("0")) {

                            fingerprintLayout.setVisibility(View.VISIBLE);

                            fingerImage.setColorFilter(getResources().getColor(R.color.green));

                            captureState = "submit";
                            submitButton.setText(getResources().getString(R.string.proceed_now));
                            recaptureButton.setVisibility(View.VISIBLE);
                            // A qScore of "72" shows as "Capture Score 72 %".
                            qualityText.setText("Capture Score " + qualityScore + " %");

                        } else {

                            // On any other errCode the screen goes back to capture mode and the
                            // device's errInfo text is shown as a toast.
                            captureState = "scan";
                            fingerprintLayout.setVisibility(View.GONE);
                            recaptureButton.setVisibility(View.GONE);
                            submitButton.setText(getResources().getString(R.string.capture_fingerprint));

                            Toast.makeText(AadhaarPay.this, errInfo, Toast.LENGTH_SHORT).show();

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Up-arrow presses close this screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request JSON from the agent's static details, the validated inputs and the
     * capture fields, then encrypts it and hands it to postTransaction.
     */
    private void submitTransaction() {

        try {

            JSONObject jsonObject = new JSONObject();
            // outlet_id and mobile_number come from static AgentDetails fields, so they must be
            // filled before this screen submits.
            jsonObject.put("outlet_id", AgentDetails.outletId);
            jsonObject.put("payment_id", "5");
            jsonObject.put("mobile_number", AgentDetails.mobileNumber);
            jsonObject.put("customer_mobile_number", customerMobile);
            jsonObject.put("aadhar_number", aadhaarNumber);
            jsonObject.put("bank_id", bankId);
            jsonObject.put("amount", amount);
            jsonObject.put("provider_id", "175");
            // Appending "" turns a null biometricData into the string "null" rather than leaving
            // the key out.
            jsonObject.put("biometric_data", biometricData + "");
            jsonObject.put("PidDatatype", pidDataType);
            jsonObject.put("ci", certIdentifier);
            jsonObject.put("client_id", AgentDetails.mobileNumber);

            try {
                // The JSON text is encrypted with secretKey and Base64-encoded with DEFAULT flags,
                // which add line breaks to the output; the result is the json_data parameter.
                String data = Base64.encodeToString(AepsUtils.encrypt(jsonObject.toString(), secretKey), Base64.DEFAULT);
                postTransaction(data);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidParameterSpecException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts both parameters form-encoded. The response is either shown in a dialog (empty result)
     * or passed to ReceiptTest (result with a status); any other reply is toasted.
     */
    public final void postTransaction(String data) {

        // Fixed endpoint; every transaction from this screen posts to it.
        String url = "https://api.aeps-service.example/outlet/" + "v1/outletaeps";

        // Uri.Builder here only collects the two parameters; the encrypted JSON and the raw PID
        // XML travel side by side.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("json_data", data);
        builder.appendQueryParameter("biometric_data", biometricData);

        // PostRequestTask runs the request and calls these two overrides on either side of it; the
        // anonymous subclass reaches this activity's fields and views.
        new PostRequestTask(AadhaarPay.this, builder, url, true, "POST") {

            @Override
            public void onPreExecute() {

                super.onPreExecute();

                // A new non-cancelable progress dialog covers the screen until onPostExecute
                // dismisses it.
                progressDialog = new ProgressDialog(AadhaarPay.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                progressDialog.setCancelable(false);

            }

            @Override
            public void onPostExecute(final Object data) {

                super.onPostExecute(data);

                // Dismissed first so that each branch below, toast, receipt or dialog, runs
                // without the progress dialog on top.
                progressDialog.dismiss();

                // The task's result is expected to be a String; an empty string picks the dialog
                // branch below.
                String result = (String) data;

                if (!result.equals("")) {
                    try {

                        JSONObject dataObj = new JSONObject(result);
                        // A reply without a status key shows its message, or a generic text when
                        // there is none.
                        if (dataObj.has("status")) {
                            String statusCode = dataObj.getString("status");
                            // The bank label is read before the reset below sets it to "Select
                            // Bank", so the receipt gets the chosen bank's name.
                            String bank = bankText.getText().toString();
                            // Status "0" resets the form for the next customer: back to capture
                            // mode, bank and device cleared and the captured XML dropped. The
                            // amount field keeps its text.
                            if (statusCode.equalsIgnoreCase("0")) {
                                captureState = "scan";
                                fingerprintLayout.setVisibility(View.GONE);
                                recaptureButton.setVisibility(View.GONE);

                                submitButton.setText(getResources().getString(R.string.capture_fingerprint));

                                bankId = "";
                                devicePackage = "";

                                mobileField.setText("");
                                aadhaarField.setText("");
                                bankText.setText("Select Bank");
                                deviceText.setText("Select Device");

                                biometricData = "";

                            }

                            // Every reply with a status opens the receipt screen; customerMobile
                            // and aadhaarNumber are not cleared by the reset, so the receipt still
                            // gets them.
                            Intent intent = new Intent(AadhaarPay.this, ReceiptTest.class);
                            intent.putExtra("data", result);
                            intent.putExtra("bank", bank);
                            intent.putExtra("number", customerMobile);
                            intent.putExtra("aadhaar", aadhaarNumber);
                            intent.putExtra("service", "Aadhaar Pay (Cash Withdrawal)");
                            startActivity(intent);

                        } else {
                            Toast.makeText(AadhaarPay.this, dataObj.optString("message", "Something went wrong please try again later"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A non-empty reply that is not JSON is printed and reported with a
                        // generic toast.
                        e.printStackTrace();
                        Toast.makeText(AadhaarPay.this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Empty reply: builds a details dialog from the balance-enquiry layout.
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = layoutInflater.inflate(R.layout.custom_alert_dialog_for_balance_enquiry, null);

                    TextView amountText = layout.findViewById(R.id.textview_available_balance);
                    TextView utrText = layout.findViewById(R.id.textview_utr);
                    TextView orderIdText = layout.findViewById(R.id.textview_order_id);
                    TextView customerMobileText = layout.findViewById(R.id.textview_customer_mob);
                    TextView aadhaarText = layout.findViewById(R.id.textview_aadhaar_number);
                    TextView messageText = layout.findViewById(R.id.textview_message);
                    ImageView closeIcon = layout.findViewById(R.id.imageview_close);
                    TextView agentIdText = layout.findViewById(R.id.textview_agent_id);
                    TextView bcNameText = layout.findViewById(R.id.textview_bc_name);
                    TextView transactionAmountText = layout.findViewById(R.id.textview_amount);
                    LinearLayout allDetailLayout = layout.findViewById(R.id.ll_all_detail);
                    // This local bankText hides the activity's field of the same name; the
                    // activity's label is reached as AadhaarPay.this.bankText.
                    TextView bankText = layout.findViewById(R.id.textview_bank);

                    ImageView shareImage = layout.findViewById(R.id.imageview_share);

                    String status = "", message = "", availableBalance = "", orderId = "", utr = "", transactionAmount = "";
                    if (!result.equals("")) {

                        allDetailLayout.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.GONE);

                        JSONObject dataObj = null;
                        try {
                            dataObj = new JSONObject(result);

                            if (dataObj.has("status")) {
                                status = dataObj.getString("status");
                            }
                            if (dataObj.has("message")) {
                                message = dataObj.getString("message");
                            }
                            if (dataObj.has("balance")) {
                                availableBalance = dataObj.getString("balance");
                            }
                            if (dataObj.has("utr")) {
                                utr = dataObj.getString("utr");
                            }

                            if (dataObj.has("order_id")) {
                                orderId = dataObj.getString("order_id");
                            }

                            if (dataObj.has("amount")) {
                                transactionAmount = dataObj.getString("amount");
                            }

                            if (status.equals("")) {
                                shareImage.setVisibility(View.GONE);

                                messageText.setVisibility(View.VISIBLE);
                                allDetailLayout.setVisibility(View.GONE);
                                messageText.setText(message);
                            } else if (status.equals("0")) {
                                captureState = "scan";
                                fingerprintLayout.setVisibility(View.GONE);
                                recaptureButton.setVisibility(View.GONE);

                                submitButton.setText(getResources().getString(R.string.capture_fingerprint));

                                bankId = "";
                                devicePackage = "";

                                mobileField.setText("");
                                aadhaarField.setText("");
                                bankText.setText(AadhaarPay.this.bankText.getText().toString());
                                AadhaarPay.this.bankText.setText("Select Bank");
                                deviceText.setText("Select Device");

                                biometricData = "";

                                transactionAmountText.setText("Rs "+transactionAmount);
                                agentIdText.setText(AgentDetails.outletId);
                                bcNameText.setText(AgentDetails.bcName);
                                allDetailLayout.setVisibility(View.VISIBLE);
                                messageText.setVisibility(View.GONE);
                                utrText.setText(utr);
                                orderIdText.setText(orderId);
                                amountText.setText("Rs " + availableBalance);
                                customerMobileText.setText(customerMobile);
                                String aadhaarDigit = aadhaarNumber.substring(8, aadhaarNumber.length());
                                aadhaarText.setText("XXXX-XXXX-" + aadhaarDigit);

                            } else {
                                shareImage.setVisibility(View.GONE);
                                messageText.setVisibility(View.VISIBLE);
                                allDetailLayout.setVisibility(View.GONE);
                                if (message.equals("")) {
                                    messageText.setText("Something went wrong please try again later");
                                } else {
                                    messageText.setText(message);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With an empty reply the detail block and share icon are hidden and only
                        // the not-responding message is shown.
                        shareImage.setVisibility(View.GONE);
                        allDetailLayout.setVisibility(View.GONE);
                        messageText.setVisibility(View.VISIBLE);
                        messageText.setText("Server not responsing, please try again later...");
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(AadhaarPay.this);

                    // Non-cancelable like the device dialog, so it stays open until the close icon
                    // is tapped.
                    builder.setCancelable(false);
                    builder.setView(layout);

                    AlertDialog alertDialog = builder.create();

                    // The close icon gets both the activity and this dialog, so the listener
                    // dismisses exactly the dialog built here.
                    closeIcon.setOnClickListener(new DismissDialogListener(AadhaarPay.this, alertDialog));

                    alertDialog.show();

                }

            }

        }.execute();

    }


}
