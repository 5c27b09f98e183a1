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

/** Screens of the logged-in seed retailer, with helpers for the PIN dialog, result alerts and lists. */
public abstract class WalletScreenTest extends ScreenTest {

    static final String AUTH = "?username=9876543210&password=ravi%40123";
    SessionManagement session;

    @Before
    public void logIn() throws Exception {
        session = loggedIn();
    }

    /** The retailer has a transaction PIN, on the server and on this install (as TransactionPinGeneration leaves it). */
    void pin(String pin) throws Exception {
        account().put("transaction_pin", pin);
        session.setTransactionStataus("true");
        session.transactionPin(pin);
    }

    static JSONObject account() {
        return Store.account("9876543210");
    }

    static Intent tap(Activity a, int id) {
        click(a, id);
        return started(a);
    }

    /** Types ids' texts: id, text, id, text... */
    static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            type(a, (int) idText[i], (String) idText[i + 1]);
        }
    }

    /** Submits the PIN in the PIN dialog showing, waits for the result alert and returns its message. */
    static String pinResult(String pin) {
        Dialog d = enterPin(pin);
        waitFor(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return alertMessage();
    }

    /** The text of a view in row i of a list, as the RecyclerView lays its rows out. */
    static String rowText(RecyclerView rv, int i, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** A GET on a stand-in endpoint, as the app's other screens send it. */
    static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
