/*
 * Entry screen that checks the launch extras, makes sure the runtime permissions are granted, then
 * logs the merchant in. onCreate reads the extras and saves the manufacturer code in DataSource
 * preferences. If IMEI, transaction id, latitude and longitude all pass, checkPermissions either
 * asks for the missing permissions or calls proceedAfterPermission. That method hashes the
 * password and runs RegTask, which posts the login and stores master and permission data in
 * Globals and preferences, or sets Globals.lastErrMsg. onPostExecute then shows the error, or,
 * when micro ATM is enabled, forwards the extras to MicroAtmKeyInjectionScreen.
 */
package com.rentetix.microatm;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.rentetix.microatm.custom.CustomDialog;
import com.rentetix.microatm.data.FingPayUtils;
import com.rentetix.microatm.data.MerchantLoginData;
import com.rentetix.microatm.data.MerchantMasterData;
import com.rentetix.microatm.data.MerchantPermissionData;
import com.rentetix.microatm.data.MerchantRegistrationData;
import com.rentetix.microatm.data.MerchantRegistrationResponse;
import com.rentetix.microatm.datacache.DataSource;
import com.rentetix.microatm.utils.Constants;
import com.rentetix.microatm.utils.Globals;
import com.rentetix.microatm.utils.HttpRequest;
import com.rentetix.microatm.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MicroAtmLoginScreen extends Activity {
    private Context context;

    private String superMerchId;
    private String merchId;
    private String password;
    private String mobileNumber;
    private String amount;
    private String remarks;
    private String imei;
    private String txnId;
    private double latitude;
    private double longitude;
    private int type;
    private int device;
    private CustomDialog errDlg;

    private Gson gson = new Gson();
    private boolean amountEditable = false;
    private DataSource dataSource;

    /**
     * Request code for requestPermissions; onRequestPermissionsResult acts only on this code.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * onActivityResult reacts only to this request code.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Private "matm_sdk" preferences, where checkPermissions records that permissions were
     * requested.
     */
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    /**
     * All four must be granted before the login request is sent; the first entry is also the key
     * used in permissionStatus and the only one onActivityResult checks.
     */
    String[] permissionsRequired = new String[] {
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microatm_blank_screen);
        context = this;
        dataSource = new DataSource(this);
        permissionStatus = this.getSharedPreferences("matm_sdk",MODE_PRIVATE);
        Intent intent = getIntent();
        if(intent != null){
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            merchId = intent.getStringExtra("MERCHANT_USERID");
            password = intent.getStringExtra("MERCHANT_PASSWORD");
            mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
            if(!Utils.isValidString(mobileNumber))
                mobileNumber = "";
            amount = intent.getStringExtra("AMOUNT");
            if(!Utils.isValidString(amount)){
                amount = "";
            }
            remarks = intent.getStringExtra("REMARKS");
            if(!Utils.isValidString(remarks))
                remarks = "";

            txnId = intent.getStringExtra("TXN_ID");
            imei = intent.getStringExtra("IMEI");
            amountEditable = intent.getBooleanExtra("AMOUNT_EDITABLE", false);
            latitude = intent.getDoubleExtra("LATITUDE",0);
            longitude = intent.getDoubleExtra("LONGITUDE",0);
            type = intent.getIntExtra("TYPE", Constants.CASH_WITHDRAWAL);

             // Defaults to Constants.MoreFun and is saved as a string, for example "3" for code 3,
             // because the manufacturer is not forwarded as an extra by goNext.
             device = intent.getIntExtra("MICROATM_MANUFACTURER", Constants.MoreFun);
             dataSource.shardPreferences.set("MICROATM_MANUFACTURER", String.valueOf(device));

        }

        boolean valid = true;
        // Checks run in order and only the first failure is reported; finish() does not return
        // from onCreate, so valid=false is what keeps checkPermissions from running.
        if(!Utils.isValidString(imei)){
            Utils.showToast(context, "Invalid IMEI");
            valid = false;
            finish();
        }else if(!Utils.isValidString(txnId)){
            Utils.showToast(context, "Invalid Transaction Id");
            valid = false;
            finish();
        }else if(latitude == 0){
            valid = false;
            Utils.showToast(context, "Invalid Latitude");
            finish();
        }else if(longitude == 0){
            valid = false;
            Utils.showToast(context, "Invalid Longitude");
            finish();
        }

        if(valid){
            checkPermissions();
        }
    }


    private boolean showErrorDialog(){
        boolean status = true;
        // A null or empty message returns true; otherwise the message is shown in a non-cancelable
        // dialog and cleared so later checks start fresh.
        if(Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0){
            errDlg = new CustomDialog(this, Globals.lastErrMsg, true);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            status = false;
            errDlg.show();
        }
        return status;
    }

    private void goNext(){
        // DEVICE_MAC and the manufacturer code are not put here; the manufacturer was written to
        // preferences in onCreate.
        Intent intent = new Intent(context, MicroAtmKeyInjectionScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("SUPER_MERCHANTID", superMerchId);
        intent.putExtra("MERCHANT_USERID", merchId);
        intent.putExtra("MERCHANT_PASSWORD", password);
        intent.putExtra("MOBILE_NUMBER", mobileNumber);
        intent.putExtra("AMOUNT", amount);
        intent.putExtra("AMOUNT_EDITABLE", amountEditable);
        intent.putExtra("REMARKS", remarks);
        intent.putExtra("TXN_ID", txnId);
        intent.putExtra("IMEI", imei);
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("LONGITUDE", longitude);
        intent.putExtra("TYPE", type);
        startActivity(intent);
        finish();
    }

    class RegTask extends AsyncTask<MerchantRegistrationData, Object, Object>{

        @Override
        protected void onPreExecute() {
            Globals.lastErrMsg = "";
            // Dialog failures are only logged, so a problem showing progress does not stop the
            // login request.
            try{
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            }catch (Exception ex){
                Utils.logE(ex.toString());
            }


        }

        @Override
        protected Object doInBackground(MerchantRegistrationData... params) {
            try{
                String serverUrl = FingPayUtils.getLoginUrl();
                MerchantRegistrationData regData = params[0];
                // If the URL, the JSON or the stream is unusable, nothing is recorded and
                // lastErrMsg stays "", so onPostExecute decides from whatever
                // Globals.merchantPermissionData already holds.
                if(Utils.isValidString(serverUrl) && regData != null){
                    String json = gson.toJson(regData);
                    if(Utils.isValidString(json)){
                        InputStream in = HttpRequest.postData(serverUrl, json, context, imei, superMerchId);
                        if(in != null){
                            MerchantRegistrationResponse dataResp = (MerchantRegistrationResponse) Utils.parseResponse(in, MerchantRegistrationResponse.class, context);
                            if(dataResp != null){
                                Utils.logD(dataResp.toString());
                                boolean status = dataResp.isStatus();
                                // A false status, or a true status with no data, takes the
                                // server's message as the error.
                                if(status && dataResp.getData() != null){
                                    MerchantLoginData loginData = dataResp.getData();
                                    if(loginData != null){
                                        Utils.logD(loginData.toString());
                                        MerchantMasterData merchantMasterData = loginData.getMerchantMasterData();
                                        if(merchantMasterData != null){
                                            Globals.merchantMasterData = merchantMasterData;
                                            String json1 = gson.toJson(Globals.merchantMasterData);
                                            dataSource.shardPreferences.set("MERCHANT_DATA", json1);
                                        }else{
                                            Globals.lastErrMsg = getString(R.string.parse_display_msg);
                                        }

                                        MerchantPermissionData permissionData = loginData.getMerchantPermissionData();
                                        // Permission data is optional; when absent, any value
                                        // already in Globals.merchantPermissionData stays in
                                        // place.
                                        if(permissionData != null){
                                            Globals.merchantPermissionData = permissionData;
                                            String json2 = gson.toJson(Globals.merchantPermissionData);
                                            dataSource.shardPreferences.set("MERCHANT_PERMISSION_DATA", json2);
                                        }

                                        // USERNAME holds the merchant id as typed, while
                                        // MERCHANT_ID holds the numeric master id as text, for
                                        // example 42 becomes "42".
                                        dataSource.shardPreferences.set("USERNAME", regData.getMerchantId());
                                        int id = Globals.merchantMasterData.getId();
                                        dataSource.shardPreferences.set("MERCHANT_ID", String.valueOf(id));
                                    }
                                }else{
                                    Globals.lastErrMsg = dataResp.getMessage();
                                }
                            }else{
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }
                    }
                }
            }catch (Exception ex){
                // The exception text is used only if no message was set before the failure.
                if(!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try{
            Utils.dismissProgressDialog();
            }catch (Exception ex){
                Utils.logE(ex.toString());
            }
            boolean status = showErrorDialog();
            if(status){
                // With no permission data and no error, neither branch runs and the blank screen
                // stays open.
                if(Globals.merchantPermissionData != null){
                    Integer microATMPermission = Globals.merchantPermissionData.getMicroAtmEnable();
                    // The null check comes before unboxing so that a missing flag does not throw;
                    // only exactly 1 enables the flow, and 0 or any other value shows the disabled
                    // alert.
                    if(microATMPermission != null && microATMPermission == 1){
                        goNext();
                    }else{
                        Utils.showSimpleAlert(MicroAtmLoginScreen.this, getString(R.string.microatm_disabled), true);
                    }
                }
            }

            super.onPostExecute(result);
        }
    }

    private void checkPermissions(){

        List<String> permissions = getUngrantedPermissions();

        if (!permissions.isEmpty()) {
            // The request is asynchronous; the outcome arrives in onRequestPermissionsResult under
            // PERMISSION_CALLBACK_CONSTANT.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    PERMISSION_CALLBACK_CONSTANT);

            SharedPreferences.Editor editor = permissionStatus.edit();
            // Only permissionsRequired[0] is marked as requested, whichever permissions were
            // actually missing.
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            //You already have the permission, just go ahead.
            proceedAfterPermission();
        }

    }

    /**
     * Returns the permissions not yet granted, in declaration order; the list is empty when all
     * are granted.
     */
    private List<String> getUngrantedPermissions(){
        List<String> permissions = new ArrayList<>();

        for(String permission : permissionsRequired){
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                proceedAfterPermission();
            } else if (Utils.isValidArrayList(getUngrantedPermissions())) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.need_permissions));
                builder.setMessage(getString(R.string.device_permission));
                builder.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(MicroAtmLoginScreen.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }else{
                Toast.makeText(getBaseContext(), getString(R.string.unable_toget_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // Only the first permission is rechecked before continuing to login.
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                // Got Permission
                proceedAfterPermission();
            }
        }
    }

    private void proceedAfterPermission(){
        Utils.logD("proceedAfterPermission method");
        // With no merchant id or password nothing is sent and the screen stays blank.
        if(Utils.isValidString(merchId) && Utils.isValidString(password)){
            MerchantRegistrationData regData = new MerchantRegistrationData();
            regData.setMerchantId(merchId);
            // The PIN field carries Utils.getMDHash of the password rather than the password
            // itself.
            regData.setMerchantPin(Utils.getMDHash(password));
            new RegTask().execute(regData);
        }
    }

    @Override
    protected void onDestroy() {
        try{
            // Dismisses any progress dialog still showing before the activity is torn down;
            // failures are only logged so super.onDestroy() still runs.
            Utils.dismissProgressDialog();
        }catch(Exception ex){
            Utils.logE(ex.toString());
        }
        super.onDestroy();
    }

}
