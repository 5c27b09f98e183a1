/*
 * Runs once per entry to the Micro ATM flow. onCreate connects the card reader and starts KeysTask
 * with the reader's serial number. The task fetches the keys off the main thread, keeps them in
 * Globals.keysResponseModel and injects the IPEK and its KSN into the reader. Errors travel
 * through Globals.lastErrMsg, which the task clears first and showErrorDialog reads and clears.
 * With no message, goNext forwards the original intent to MicroAtmInputScreen; otherwise a dialog
 * appears whose OK closes this screen.
 */
package com.rentetix.microatm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.rentetix.microatm.custom.CustomDialog;
import com.rentetix.microatm.data.FingPayUtils;
import com.rentetix.microatm.data.KeysResponseModel;
import com.rentetix.microatm.utils.Globals;
import com.rentetix.microatm.utils.HttpRequest;
import com.rentetix.microatm.utils.Utils;

import java.io.InputStream;

import mpos.reader.CardReader;

/**
 * Connects the card reader, fetches its keys from FingPay by the reader's serial number and
 * injects them, then hands the transaction on to MicroAtmInputScreen with the reader's MAC.
 */
public class MicroAtmKeyInjectionScreen extends Activity {
    private Context context;

    private String superMerchId;
    private String imei;
    /**
     * Shared by onCreate, the background injection in KeysTask and goNext, which reads its MAC
     * address.
     */
    private CardReader reader;
    private CustomDialog errDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microatm_blank_screen);
        context = this;
        Intent intent = getIntent();
        superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
        imei = intent.getStringExtra("IMEI");
        reader = CardReader.connect();
        new KeysTask().execute(reader.getSerialNumber());
    }

    class KeysTask extends AsyncTask<String, Object, Object> {

        @Override
        protected void onPreExecute() {
            // Cleared before the request so a message left by an earlier screen cannot block
            // goNext.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(context);
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                InputStream in = HttpRequest.getInputStreamFromUrl(FingPayUtils.getKeysUrl(params[0]), context, imei, superMerchId);
                if (in != null) {
                    KeysResponseModel keys = (KeysResponseModel) Utils.parseResponse(in, KeysResponseModel.class, context);
                    // A reply without a usable IPEK counts as no reply: nothing is injected and
                    // the response_null message is shown.
                    if (keys != null && Utils.isValidString(keys.getIpek())) {
                        Globals.keysResponseModel = keys;
                        reader.injectKeys(keys.getIpek(), keys.getIpekKsn());
                    } else {
                        Globals.lastErrMsg = getString(R.string.response_null);
                    }
                }
            } catch (Exception ex) {
                // A message already set, for example by the request helper, wins over the
                // exception text.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = ex.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            Utils.dismissProgressDialog();
            // showErrorDialog returns true only when no message is pending, so a null stream with
            // no message set still moves on.
            if (showErrorDialog()) {
                goNext();
            }
            super.onPostExecute(result);
        }
    }

    private void goNext() {
        // Copying the incoming intent keeps every extra, such as SUPER_MERCHANTID and IMEI, for
        // the next screen. FLAG_ACTIVITY_FORWARD_RESULT hands that screen's result to whoever
        // started this one, which is why this screen finishes right after.
        Intent intent = new Intent(getIntent());
        intent.setClass(context, MicroAtmInputScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("DEVICE_MAC", reader.getMacAddress());
        startActivity(intent);
        finish();
    }

    private boolean showErrorDialog() {
        boolean status = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            errDlg = new CustomDialog(this, Globals.lastErrMsg, true);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            // Cleared before showing so the same text is not shown again by a later check.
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
