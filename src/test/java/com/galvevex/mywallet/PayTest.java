/*
 * Tests paying another retailer's wallet: the receiver's name is looked up from the number, the
 * payment is confirmed with the PIN and both balances change, and wrong input is refused. The
 * number can also come from scanning the agent's own QR code or from a picked contact. Contacts
 * plays the contacts app's provider so that a pick has a number to return.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Camera;
import stubserver.Store;

public class PayTest extends ScreenTest {

    /** The contacts app's provider, as Robolectric plays it: the picked contact's number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            // Stored with a country code and spaces; the pay screen is expected to show it as
            // 9811122233.
            c.addRow(new Object[]{"+91 98111 22233"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Store.account("9876543210").put("transaction_pin", "1234");
        loggedIn().setTransactionStataus("true");
    }

    private static void receiver(Activity pay, String number) {
        type(pay, R.id.wallet_recharge_mn_tiet, number);
    }

    /** Fills amount and remark, submits with the PIN and returns the server's message. */
    private static String send(Activity pay, String amount, String pin) {
        // Waits until the receiver's name has loaded, so the payment goes to a receiver that was
        // found.
        waitFor(() -> text(pay, R.id.wtw_username).length() > 0);
        type(pay, R.id.wtw_amount, amount);
        type(pay, R.id.wtw_remark, "stock");
        click(pay, R.id.btn_pay_pa_ll);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.tpd_et)).setText(pin);
        d.findViewById(R.id.tpd_submit).performClick();
        // The server's answer comes back in a dialog that has a message_tv view; this waits for
        // that view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message_tv) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString();
    }

    @Test
    public void payAnotherRetailer() throws Exception {
        PayActivity pay = launch(PayActivity.class);
        receiver(pay, "9811122233");
        waitFor(() -> text(pay, R.id.wtw_username).equals("Sita Stores"));
        assertEquals("₹ 500.00 sent to Sita Stores successfully", send(pay, "500", "1234"));
        assertEquals("4500.00", Store.account("9876543210").getString("balance"));
        // The payer goes from 5000.00 to 4500.00 and the receiver ends at 1300.00, so no charge is
        // taken on this path.
        assertEquals("1300.00", Store.account("9811122233").getString("balance"));
    }

    @Test
    public void payRefusesUnknownReceiverWrongPinAndShortBalance() throws Exception {
        PayActivity pay = launch(PayActivity.class);
        receiver(pay, "9000000009");
        waitFor(() -> "No wallet found for 9000000009".equals(ShadowToast.getTextOfLatestToast()));
        receiver(pay, "9811122233");
        assertEquals("Invalid Transaction PIN", send(pay, "500", "9999"));
        receiver(pay, "9811122233");
        // 6000 is more than the 5000.00 balance, and no attempt changes the balance.
        assertEquals("Insufficient balance", send(pay, "6000", "1234"));
        assertEquals("5000.00", Store.account("9876543210").getString("balance"));
    }

    @Test
    public void scannedQrCodeFromMyQRCodeFillsTheNumber() {
        MyQRCode mine = launch(MyQRCode.class);
        // Takes the bitmap MyQRCode displays and shows it to the fake camera, so the scan reads
        // the agent's own number.
        Bitmap qr = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        click(pay.get(), R.id.qr_rl);
        Camera.show(qr);
        Qr_Surface scan = Robolectric.buildActivity(Qr_Surface.class, started(pay.get())).setup().get();
        waitFor(scan::isFinishing);
        // The camera picture is cleared so later scans see nothing.
        Camera.show(null);
        // The number is checked only after a pause and resume, once the scan screen has finished.
        pay.pause().resume();
        assertEquals("9876543210", text(pay.get(), R.id.wallet_recharge_mn_tiet));
        waitFor(() -> text(pay.get(), R.id.wtw_username).equals("Ravi Retailer"));
    }

    @Test
    public void numberPickedFromContactsStays() {
        // The provider is registered under the contacts authority, so the returned data URI
        // resolves to the stub.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        click(pay.get(), R.id.payto_contact_ll);
        Intent pick = started(pay.get());
        shadowOf(pay.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // The pause and resume check that the picked number stays in the field and still loads the
        // receiver's name.
        pay.pause().resume();
        assertEquals("9811122233", text(pay.get(), R.id.wallet_recharge_mn_tiet));
        waitFor(() -> text(pay.get(), R.id.wtw_username).equals("Sita Stores"));
    }
}
