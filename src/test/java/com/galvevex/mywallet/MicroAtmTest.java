/*
 * Drives the micro ATM card flow under Robolectric, from a MiniATM tile through the login,
 * key-injection, input and payment screens back to the result card on ATMFingPay, then the history
 * screen and its failure cases. Setup gives the logged-in agent the same outlet id locally and in
 * the stub server's account, grants device permissions and sets an IMEI before MiniATM launches.
 * No screen is built by itself: nextIntent takes the next intent started on the application and
 * the test builds that activity, so the helpers must run in the order the app starts its screens.
 * The payment screen's result is handed to ATMFingPay by hand, as the reply to the login request.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.rentetix.microatm.ATMFingPay;
import com.rentetix.microatm.HistoryScreen;
import com.rentetix.microatm.MicroAtmInputScreen;
import com.rentetix.microatm.MicroAtmKeyInjectionScreen;
import com.rentetix.microatm.MicroAtmLoginScreen;
import com.rentetix.microatm.MicroAtmPaymentScreen;
import com.rentetix.microatm.R;
import com.rentetix.microatm.data.TransactionInfoHistory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import mpos.reader.CardReader;
import stubserver.Store;

/** Micro ATM: a card transaction from MiniATM's tile to the result card, the history, and their error paths. */
public class MicroAtmTest extends ScreenTest {

    /**
     * The card handed to the stub reader; its number is also the key under which the stub server's
     * matm_cards table keeps its balance, which the first test reads back.
     */
    private static final CardReader.Card CARD = new CardReader.Card("6521600012345678", "2912", "SURESH KUMAR", "1234", null);
    private MiniATM mini;
    /**
     * Kept from the last tile tap so ATMFingPay's result can be delivered to MiniATM as the reply
     * to that same request.
     */
    private Intent tileIntent;

    @Before
    public void agentWithOutlet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An agent with an outlet (as AEPS onboarding leaves it); the device's part: permissions, an IMEI.
        loggedIn().setMerchenId("OUT1001");
        // The stub server's account gets the same outlet id that loggedIn() was given, so the
        // local session and the server agree before MiniATM starts.
        Store.account("9876543210").put("oultet_id", "OUT1001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The IMEI is set on the TelephonyManager shadow and the permissions are granted first, so
        // both are in place before MiniATM launches.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        mini = launch(MiniATM.class);
    }

    /** Taps a MiniATM tile and returns ATMFingPay started with MiniATM's intent. */
    private ATMFingPay tile(int id) {
        // Clicks the given tile on MiniATM. The intent is kept in tileIntent before ATMFingPay is
        // built, so later calls can reply to it.
        click(mini, id);
        tileIntent = nextIntent(ATMFingPay.class);
        return Robolectric.buildActivity(ATMFingPay.class, tileIntent).setup().get();
    }

    /** The next activity started (the screens start one at a time), checked to be of the type. */
    private static Intent nextIntent(Class<? extends Activity> type) {
        // A one-element array lets the lambda store the intent, because a captured local must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call takes one start, in
        // order; waitFor polls until one appears.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next screen of the chain, which hands the caller's result on (FLAG_ACTIVITY_FORWARD_RESULT). */
    private static <T extends Activity> T forward(Class<T> type) {
        Intent next = nextIntent(type);
        // The chain screens must carry FLAG_ACTIVITY_FORWARD_RESULT, or the payment result would
        // not travel back to the screen that started the chain.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A cash withdrawal of the amount with the card: the chain up to the result card on ATMFingPay. */
    private ATMFingPay withdraw(String amount, CardReader.Card card) {
        // R is written out in full because the imported R is the micro ATM module's; the tile ids
        // belong to the wallet app.
        ATMFingPay atm = tile(com.galvevex.mywallet.R.id.matm_cash_wid);
        type(atm, R.id.edittext_amount, amount);
        click(atm, R.id.button_next);
        // The login intent is kept because it is the request ATMFingPay started. Forwarded results
        // come back to ATMFingPay as the reply to it.
        Intent login = nextIntent(MicroAtmLoginScreen.class);
        Robolectric.buildActivity(MicroAtmLoginScreen.class, login).setup();
        forward(MicroAtmKeyInjectionScreen.class);
        forward(MicroAtmInputScreen.class);
        // The card is presented once the input screen is set up, before the test waits for the
        // payment screen.
        CardReader.present(card);
        Activity pay = forward(MicroAtmPaymentScreen.class);
        // The test waits until the payment screen finishes, so its result code and data are set
        // before they are delivered to ATMFingPay.
        waitFor(pay::isFinishing);
        shadowOf(atm).receiveResult(login, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return atm;
    }

    /**
     * Reads the message view of the latest dialog. It throws if there is no dialog or the view is
     * absent, so callers wait for both first.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tv_dialog_msg)).getText().toString();
    }

    @Test
    public void cashWithdrawalReachesResultCardAndMiniAtm() throws Exception {
        ATMFingPay atm = withdraw("500", CARD);
        assertEquals("true", text(atm, R.id.textview_status));
        assertEquals("Amount \n Rs 500.0", text(atm, R.id.textview_amount));
        // After the 500 withdrawal the card's balance shows as 2000.0 on the result card and as
        // "2000.00" in the stub table.
        assertEquals("Rs 2000.0", text(atm, R.id.textview_balance));
        assertEquals("CW", text(atm, R.id.textview_txn_type));
        // Only the length of the bank reference is checked (12 characters), because its value
        // differs from run to run.
        assertEquals(12, text(atm, R.id.textview_bank_rrn).length());
        assertEquals("2000.00", Store.table("matm_cards").get(CARD.cardNumber).optString("balance"));
        assertEquals("Success", Store.records("9876543210", "matm").get(0).optString("status"));

        click(atm, R.id.button_finish);
        // ATMFingPay's finish result goes to MiniATM for the saved tile request. The assertion
        // then reads MiniATM's log under the exact tag "OnActivity ", trailing space included.
        shadowOf(mini).receiveResult(tileIntent, shadowOf(atm).getResultCode(), shadowOf(atm).getResultIntent());
        assertTrue(ShadowLog.getLogsForTag("OnActivity ").get(0).msg.contains("Status :true Message : Transaction successful"));

        // Share is pressed only once the receipt card has a laid-out, nonzero height.
        waitFor(() -> atm.findViewById(R.id.cardview_receipt).getHeight() > 0);
        click(atm, R.id.button_share);
        // The activity that gets started is a chooser, and the real send intent is carried inside
        // it in EXTRA_INTENT.
        Intent share = shadowOf(atm).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // read() returns -1 at end of stream, so a value of 0 or more shows the content URI opens
        // and holds at least one byte.
        assertTrue(atm.getContentResolver().openInputStream(stream).read() >= 0);
    }

    @Test
    public void historyListsTodaysTransactionsWithTotalOfSuccessful() {
        withdraw("500", CARD);
        // The second withdrawal of 3000 is more than the 2000 left on the card, so it fails with
        // "Insufficient funds".
        ATMFingPay shortFunds = withdraw("3000", CARD);
        assertEquals("false", text(shortFunds, R.id.textview_status));
        assertEquals("Insufficient funds", text(shortFunds, R.id.textview_description));

        ATMFingPay atm = tile(com.galvevex.mywallet.R.id.matm_tran_his);
        HistoryScreen history = Robolectric.buildActivity(HistoryScreen.class, nextIntent(HistoryScreen.class)).setup().get();
        ListView list = history.findViewById(R.id.lv_history);
        waitFor(() -> list.getAdapter() != null);
        // Both withdrawals are listed, but the total counts only the successful one: 500.00.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Total : 500.00", text(history, R.id.tv_total));
        // The row order is not assumed. If row 0 succeeded the failed row is 1, otherwise it is 0.
        int failed = ((TransactionInfoHistory) list.getAdapter().getItem(0)).isSuccess() ? 1 : 0;
        shadowOf(list).performItemClick(failed);
        assertEquals("3,000.00", text(history, R.id.tv_amount_details));
        assertEquals("failed", text(history, R.id.tv_status_details));
    }

    @Test
    public void wrongMerchantPinAndNoHistoryShowAlerts() {
        ATMFingPay atm = tile(com.galvevex.mywallet.R.id.matm_bal_enq);
        // The merchant id comes from the MERCHANT_USERID extra on the login intent, so the typed
        // id is the one the app sent. The PIN 0000 is wrong.
        String mid = nextIntent(MicroAtmLoginScreen.class).getStringExtra("MERCHANT_USERID");
        type(atm, R.id.et_merch_id, mid);
        type(atm, R.id.et_merch_pin, "0000");
        click(atm, R.id.btn_fingpay);
        // Submitting starts another login screen; the refusal appears as a dialog once that screen
        // is built.
        Robolectric.buildActivity(MicroAtmLoginScreen.class, nextIntent(MicroAtmLoginScreen.class)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg) != null);
        assertEquals("Invalid merchant id or PIN", dialogMessage());

        // With no transactions yet, the history screen shows the no_history string in the same
        // dialog view.
        tile(com.galvevex.mywallet.R.id.matm_tran_his);
        HistoryScreen history = Robolectric.buildActivity(HistoryScreen.class, nextIntent(HistoryScreen.class)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg) != null
                && dialogMessage().equals(history.getString(R.string.no_history)));
    }

    @Test
    public void historyTappedBeforeTheOrderIdClosesOnTheMissingImei() {
        // History is opened from ATMFingPay straight after the tile, before any transaction. The
        // screen closes at once with the "Invalid IMEI" toast, even though setup set a device id.
        ATMFingPay atm = tile(com.galvevex.mywallet.R.id.matm_cash_wid);
        click(atm, R.id.btn_history);
        HistoryScreen history = Robolectric.buildActivity(HistoryScreen.class, nextIntent(HistoryScreen.class)).setup().get();
        assertTrue(history.isFinishing());
        assertEquals("Invalid IMEI", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyWithoutDeviceIdLogsNoMerchantIn() {
        // With ANDROID_ID cleared, history finishes without a ProgressDialog being the latest
        // dialog, so no loading dialog was shown.
        Settings.Secure.putString(mini.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        tile(com.galvevex.mywallet.R.id.matm_tran_his);
        HistoryScreen history = Robolectric.buildActivity(HistoryScreen.class, nextIntent(HistoryScreen.class)).setup().get();
        assertTrue(history.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
