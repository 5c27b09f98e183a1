/*
 * Checks the amount against the limits in Globals.txnLimitsRespModel, then asks CardReader to read
 * a card with this screen as listener. onCardRead builds the request from the card, the reader's
 * serial number and key data, and the intent extras. PaymentTask then posts it as JSON to the URL
 * that getServiceUrl picks from the TYPE extra. The reply is kept in Globals.microAtmResponse and
 * turned into the result intent. Failures go through Globals.lastErrMsg and a dialog whose OK
 * closes the screen, so the caller sees the default RESULT_CANCELED.
 */
package com.rentetix.microatm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentetix.microatm.custom.CustomDialog;
import com.rentetix.microatm.data.CardDetails;
import com.rentetix.microatm.data.FingPayUtils;
import com.rentetix.microatm.data.KeyInfo;
import com.rentetix.microatm.data.MicroAtmPaymentReqModel;
import com.rentetix.microatm.data.MicroAtmTransactionPrintModel;
import com.rentetix.microatm.data.MicroAtmTransactionResponse;
import com.rentetix.microatm.data.TxnLimitsRespModel;
import com.rentetix.microatm.utils.Constants;
import com.rentetix.microatm.utils.Globals;
import com.rentetix.microatm.utils.HttpRequest;
import com.rentetix.microatm.utils.Utils;

import mpos.reader.CardReader;

/**
 * Reads the card (and the PIN typed on the reader), posts the transaction of the given TYPE to
 * FingPay and returns RESULT_OK with the outcome: TRANS_STATUS, MESSAGE, TRANS_AMOUNT,
 * BALANCE_AMOUNT, RRN, TRANS_TYPE, TYPE and TXN_ID. A call that gets no reply shows the error and
 * returns RESULT_CANCELED.
 */
public class MicroAtmPaymentScreen extends Activity implements CardReader.Listener {
    private Context context;

    private String superMerchId;
    private String mobileNumber;
    private String amount;
    private String remarks;
    private String imei;
    private String txnId;
    private double latitude;
    private double longitude;
    /**
     * One of the Constants transaction codes; it decides both whether the limits check runs and
     * which service URL is used.
     */
    private int type;

    private TextView statusTv;
    private CustomDialog errDlg;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microatm_payment_screen);
        context = this;
        Intent intent = getIntent();
        superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
        mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
        amount = intent.getStringExtra("AMOUNT");
        remarks = intent.getStringExtra("REMARKS");
        txnId = intent.getStringExtra("TXN_ID");
        imei = intent.getStringExtra("IMEI");
        latitude = intent.getDoubleExtra("LATITUDE", 0);
        longitude = intent.getDoubleExtra("LONGITUDE", 0);
        // TYPE defaults to a cash withdrawal when the caller sends none.
        type = intent.getIntExtra("TYPE", Constants.CASH_WITHDRAWAL);

        ((TextView) findViewById(R.id.tv_payment_type)).setText(remarks);
        ((TextView) findViewById(R.id.tv_payment_amount)).setText(amount);
        statusTv = findViewById(R.id.tv_payment_status);

        TxnLimitsRespModel limits = Globals.txnLimitsRespModel;
        // Only withdrawals and deposits are checked, and only when limits are loaded. Example:
        // limits 100 to 10000 and AMOUNT "50" give 50 < 100, so the dialog shows and no card is
        // read. An empty AMOUNT counts as 0 and fails the same way whenever the minimum is above
        // zero.
        if ((type == Constants.CASH_WITHDRAWAL || type == Constants.CASH_DEPOSIT) && limits != null) {
            double am = Utils.isValidString(amount) ? Double.parseDouble(amount) : 0;
            if (am < limits.getMinAmount() || am > limits.getMaxAmount()) {
                Globals.lastErrMsg = getString(R.string.amount_limits, Utils.getFormattedPrice(limits.getMinAmount()),
                        Utils.getFormattedPrice(limits.getMaxAmount()));
                showErrorDialog();
                return;
            }
        }
        statusTv.setText(getString(R.string.insert_card));
        CardReader.readCard(this);
    }

    @Override
    public void onCardRead(CardReader.Card card) {
        // A card that arrives once the screen is closing is ignored, so no request is sent for it.
        if (isFinishing()) {
            return;
        }
        statusTv.setText(getString(R.string.processing));
        CardReader reader = CardReader.connect();

        CardDetails cardDetails = new CardDetails();
        cardDetails.setCardNumber(card.cardNumber);
        cardDetails.setExpiryDate(card.expiryDate);
        cardDetails.setTrack2Data(card.getTrack2Data());
        cardDetails.setNameOnTheCard(card.nameOnTheCard);
        cardDetails.setPin(card.pin);
        cardDetails.setNewPin(card.newPin);
        // Fixed POS entry mode sent with every card.
        cardDetails.setPosEntryMode("051");
        // Only withdrawals and deposits send an amount; other types leave the field unset.
        if (type == Constants.CASH_WITHDRAWAL || type == Constants.CASH_DEPOSIT) {
            cardDetails.setAmount(Double.parseDouble(amount));
        }

        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setMposSerialNumber(reader.getSerialNumber());
        keyInfo.setIpek(reader.getIpek());
        keyInfo.setPinKsn(reader.getKsn());

        MicroAtmPaymentReqModel req = new MicroAtmPaymentReqModel();
        req.setLatitude(latitude);
        req.setLongitude(longitude);
        // The auth token comes from the limits reply, so it stays unset when no limits were
        // loaded.
        if (Globals.txnLimitsRespModel != null) {
            req.setAuthToken(Globals.txnLimitsRespModel.getAuthToken());
        }
        req.setCardDetails(cardDetails);
        req.setMposSerialNumber(reader.getSerialNumber());
        req.setRequestRemarks(remarks);
        // The caller's TXN_ID goes out both as the merchant transaction id and as the txn id, and
        // is returned in the result.
        req.setMerchantTransactionId(txnId);
        req.setPhoneNumber(mobileNumber);
        req.setDeviceImei(imei);
        req.setKeyInfo(keyInfo);
        req.setTxnId(txnId);
        new PaymentTask().execute(req);
    }

    private String getServiceUrl() {
        // Any type not listed here, CASH_WITHDRAWAL included, uses the withdrawal URL.
        switch (type) {
            case Constants.CASH_DEPOSIT: return FingPayUtils.getMicroAtmCdUrl();
            case Constants.BALANCE_ENQUIRY: return FingPayUtils.getMicroAtmBiUrl();
            case Constants.MINI_STATEMENT: return FingPayUtils.getMicroAtmMsUrl();
            case Constants.CHANGE_PIN: return FingPayUtils.getMicroAtmChangePinUrl();
            case Constants.CARD_ACTIVATION: return FingPayUtils.getMicroAtmCardActivationUrl();
            case Constants.PIN_RESET: return FingPayUtils.getMicroAtmPinResetUrl();
            default: return FingPayUtils.getMicroAtmCwUrl();
        }
    }

    class PaymentTask extends AsyncTask<MicroAtmPaymentReqModel, Object, MicroAtmTransactionResponse> {

        @Override
        protected void onPreExecute() {
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(context);
        }

        @Override
        protected MicroAtmTransactionResponse doInBackground(MicroAtmPaymentReqModel... params) {
            try {
                MicroAtmTransactionResponse resp = (MicroAtmTransactionResponse) HttpRequest.postTransactionData(
                        getServiceUrl(), gson.toJson(params[0]), context, MicroAtmTransactionResponse.class, imei, superMerchId);
                // A null reply gets the response_null message unless the request helper already
                // left one, so onPostExecute has text to show.
                if (resp == null && !Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = getString(R.string.response_null);
                }
                // Stored even when null, replacing any earlier reply.
                Globals.microAtmResponse = resp;
                return resp;
            } catch (Exception ex) {
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(MicroAtmTransactionResponse resp) {
            Utils.dismissProgressDialog();
            // With no reply, the dialog shows and its OK finishes the screen without setResult, so
            // the caller gets RESULT_CANCELED.
            if (resp == null) {
                showErrorDialog();
                return;
            }
            MicroAtmTransactionPrintModel data = resp.getData();
            // A reply without data still returns RESULT_OK; a new empty print model lets the
            // getters below run instead of throwing.
            if (data == null) {
                data = new MicroAtmTransactionPrintModel();
            }
            Intent result = new Intent();
            result.putExtra("TRANS_STATUS", resp.isStatus());
            // The top-level message wins; the data's error message is used only when that one is
            // empty.
            result.putExtra("MESSAGE", Utils.isValidString(resp.getMessage()) ? resp.getMessage() : data.getErrorMessage());
            result.putExtra("TRANS_AMOUNT", data.getTransactionAmount());
            result.putExtra("BALANCE_AMOUNT", data.getBalanceAmount());
            result.putExtra("RRN", data.getBankRRN());
            result.putExtra("TRANS_TYPE", data.getTransactionType());
            result.putExtra("TYPE", type);
            result.putExtra("TXN_ID", txnId);
            result.putExtra("FP_TRANS_ID", data.getFpTransactionId());
            // RESULT_OK means a reply arrived, not that the transaction succeeded; callers read
            // TRANS_STATUS for that.
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private boolean showErrorDialog() {
        boolean status = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialog(this, Globals.lastErrMsg, true);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            status = false;
            errDlg.show();
        }
        return status;
    }

    @Override
    protected void onDestroy() {
        Utils.dismissProgressDialog();
        super.onDestroy();
    }
}
