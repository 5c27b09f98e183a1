package com.galvevex.mywallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.Controllers.SessionManagement;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/** Screens of a retailer who is logged in (the seed account), with helpers for the PIN and result dialogs. */
public abstract class WalletScreenTest extends ScreenTest {

    static final String MOBILE = "9876543210";
    static final String AUTH = "?username=9876543210&password=ravi%40123";
    SessionManagement session;

    @Before
    public void logIn() throws Exception {
        session = loggedIn();
    }

    /** The retailer has made a transaction PIN (server and this install, as TransactionPinGeneration leaves them). */
    void pin(String pin) throws Exception {
        Store.account(MOBILE).put("transaction_pin", pin);
        session.setTransactionStataus("true");
        session.transactionPin(pin);
    }

    static JSONObject account() {
        return Store.account(MOBILE);
    }

    /** Clicks the view and returns the intent of the activity that the click started. */
    static Intent tap(Activity a, int id) {
        click(a, id);
        return started(a);
    }

    /** Types the PIN into the transaction-PIN dialog that is showing and submits it. */
    static Dialog enterPin(String pin) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.tpd_et)).setText(pin);
        d.findViewById(R.id.tpd_submit).performClick();
        return d;
    }

    /** Waits for an alert other than the given dialog and returns it. */
    static AlertDialog alertAfter(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of a view in row i of a list, as the RecyclerView lays the rows out. */
    static String rowText(RecyclerView rv, int i, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** A GET on a stand-in endpoint, as the app's other screens would send it. */
    static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
