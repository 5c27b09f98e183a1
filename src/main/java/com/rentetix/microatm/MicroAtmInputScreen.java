/*
 * Reads merchant, transaction and location extras from the launching Intent, maps the TYPE code to
 * a limits service name and posts a limits request on a background LimitsTask. The task reports
 * back only through static Globals: the limits model on success, or Globals.lastErrMsg otherwise.
 * When it finishes, showErrorDialog reads and clears lastErrMsg, and only if it was empty does
 * goNext pass every extra on to MicroAtmPaymentScreen and finish. Globals.merchantMasterData must
 * already hold a value, such as the one RegTask in MicroAtmLoginScreen stores, because its id goes
 * into the request.
 */
package com.rentetix.microatm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.rentetix.microatm.custom.CustomDialog;
import com.rentetix.microatm.data.FingPayUtils;
import com.rentetix.microatm.data.TxnLimitsReqModel;
import com.rentetix.microatm.data.TxnLimitsRespModel;
import com.rentetix.microatm.data.TxnLimitsResponse;
import com.rentetix.microatm.utils.Constants;
import com.rentetix.microatm.utils.Globals;
import com.rentetix.microatm.utils.HttpRequest;
import com.rentetix.microatm.utils.Utils;

import java.io.InputStream;

public class MicroAtmInputScreen extends Activity {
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
    private String deviceMac;
    private boolean isLogout = false;

    private CustomDialog errDlg;
    private Gson gson = new Gson();
    /**
     * Read from AMOUNT_EDITABLE with a default of false and passed on unchanged to the payment
     * screen.
     */
    private boolean amountEditable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microatm_blank_screen);
        context = this;
        Intent intent = getIntent();

        // With no Intent, the fields stay unset and no request is sent, so the blank layout stays
        // on screen.
        if (intent != null){
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            merchId = intent.getStringExtra("MERCHANT_USERID");
            password = intent.getStringExtra("MERCHANT_PASSWORD");
            mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
            // Optional text extras that Utils.isValidString rejects become "" so the extras
            // forwarded by goNext are never null.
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
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
            // A missing TYPE defaults to cash withdrawal; an explicit -1 skips the limits request
            // entirely.
            type = intent.getIntExtra("TYPE", Constants.CASH_WITHDRAWAL);
            deviceMac = intent.getStringExtra("DEVICE_MAC");
            String service = "";
            // A type outside the seven listed codes leaves service as "" but still sends the
            // request.
            if(type != -1){
                if(type == Constants.CASH_WITHDRAWAL){
                    service = Constants.MICROATM_CW;
                }else if(type == Constants.CASH_DEPOSIT){
                    service = Constants.MICROATM_CD;
                }else if(type == Constants.BALANCE_ENQUIRY){
                    service = Constants.MICROATM_BI;
                }else if(type == Constants.CARD_ACTIVATION){
                    service = Constants.MICROATM_CA;
                }else if(type == Constants.CHANGE_PIN){
                    service = Constants.MICROATM_PC;
                }else if(type == Constants.PIN_RESET){
                    service = Constants.MICROATM_RP;
                }else if(type == Constants.MINI_STATEMENT){
                    service = Constants.MICROATM_MS;
                }

                TxnLimitsReqModel limitsReqModel = new TxnLimitsReqModel();
                limitsReqModel.setService(service);
                // getId() is called on the shared master data, so this throws if the login step
                // has not filled it.
                limitsReqModel.setMerchantId(Globals.merchantMasterData.getId());
                new LimitsTask().execute(limitsReqModel);
            }
        }

    }

    
    public class LimitsTask extends AsyncTask<TxnLimitsReqModel, Object, Object> {

        @Override
        protected void onPreExecute() {
            // Cleared first so that showErrorDialog later reflects only this request's outcome.
            Globals.lastErrMsg = "";

            // Any existing progress dialog is dismissed before a new one is created, so only one
            // shows at a time.
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(context);
        }

        @Override
        protected Void doInBackground(TxnLimitsReqModel... params) {
            try{
                TxnLimitsReqModel objTxnLimitsReq = params[0];
                String json = gson.toJson(objTxnLimitsReq);
                String serverUrl = FingPayUtils.getMicroAtmLimitsUrl();
                // If either the URL or the JSON is rejected, nothing is set and lastErrMsg stays
                // "", so onPostExecute moves straight on to goNext.
                if(Utils.isValidString(serverUrl) && Utils.isValidString(json)){
                    InputStream in = HttpRequest.postData(serverUrl, json, context, imei, superMerchId);
                    if(in != null){
                        Utils.isGzipEnabled(context);
                        TxnLimitsResponse objTxnLimitsResp = (TxnLimitsResponse)Utils.parseResponse(in, TxnLimitsResponse.class, context);
                        if(objTxnLimitsResp != null){
                            Utils.logD(objTxnLimitsResp.toString());
                            // On success the limits are kept in Globals.txnLimitsRespModel; a
                            // success flag with no data counts as an error ("No Limits").
                            if(objTxnLimitsResp.isStatus()){
                                TxnLimitsRespModel data = objTxnLimitsResp.getData();
                                if(data != null)
                                    Globals.txnLimitsRespModel = data;
                                else
                                    Globals.lastErrMsg = "No Limits";
                            }else{
                                Globals.lastErrMsg = objTxnLimitsResp.getMessage();
                            }
                        }else{
                            Globals.lastErrMsg = getString(R.string.response_null);
                        }
                    }else{
                        Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }
            }catch(Exception ex){
                // The exception text is used only when no message was already recorded, so a
                // server message set earlier takes priority.
                if(!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // showErrorDialog returns true only when no error message was pending.
            if(showErrorDialog()){
                goNext();
            }
            // Runs in both branches; the error branch has already dismissed the dialog inside
            // showErrorDialog.
            Utils.dismissProgressDialog();
            super.onPostExecute(result);
        }
    }

    private void goNext(){
        Intent intent = new Intent(context, MicroAtmPaymentScreen.class);
        // FORWARD_RESULT passes the payment screen's result back to whichever activity started
        // this one for a result, and finish() removes this screen from the stack.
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
        intent.putExtra("DEVICE_MAC", deviceMac);
        intent.putExtra("TYPE", type);
        startActivity(intent);
        finish();
    }

    private boolean showErrorDialog(){
        boolean status = true;
        // A null or empty message means success and returns true without showing anything.
        if(Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0){
            errDlg = new CustomDialog(this, Globals.lastErrMsg, true);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            // Not cancelable, so the user can leave only through the dialog's own controls.
            errDlg.setCancelable(false);
            // Cleared before showing so that a later task does not see this error again.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            status = false;
            errDlg.show();
        }
        return status;
    }
}
