/*
 * Drives the prepaid recharge screen, its plan tabs screen and the recharge receipt under
 * Robolectric, and checks both what the screens show and the balance and records kept in the
 * stubserver Store. prepaid() logs the seed retailer in and resets the static operator and circle
 * selections that PrepaidMobile keeps between tests. It then sets the server-side PIN and waits
 * until both spinners are filled and the session reports a transaction PIN. Server replies land on
 * the main looper, so results are read through waitFor. The print test relies on PrintShadows:
 * Spooler captures the print adapter, and NativePdf writes the bytes that are compared with the
 * shared PDF.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.Controllers.Utilitys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubserver.Store;

/** Prepaid recharge (operator from the number, PIN, receipt), the plan tabs, and the receipt's share and print. */
@Config(shadows = {PrintShadows.NativePdf.class, PrintShadows.Spooler.class})
public class PrepaidMobileTest extends ScreenTest {

    // Reads the balance as the server stores it, not as the screen shows it; optString yields ""
    // if the field is absent.
    static String balance() {
        return Store.account("9876543210").optString("balance");
    }

    PrepaidMobile prepaid() throws Exception {
        loggedIn();
        // These selections are static and outlive earlier tests, so they are cleared for the waits
        // below to see only values this run sets; the tests then wait for clickedProviderID to
        // turn non-null.
        PrepaidMobile.clickedProviderID = null;
        PrepaidMobile.clickedCircleID = "";
        // Must equal the PIN the tests submit with enterPin, or every recharge ends in "Invalid
        // transaction PIN".
        Store.account("9876543210").put("transaction_pin", "4321");
        PrepaidMobile a = launch(PrepaidMobile.class);
        // Waits for both spinner adapters and the session's PIN flag, so later typing and clicks
        // act on a fully loaded screen.
        waitFor(() -> a.spinner_circle_ss.getAdapter() != null && a.Provider_spinner_ss.getAdapter() != null
                && "true".equals(a.sessionManagement.getUserDetails().get("transaction_status")));
        return a;
    }

    @Test
    public void contactNumberPicksOperatorAndRechargeOpensReceipt() throws Exception {
        Utilitys.serviceId = 5;
        // A leftover consumer number from another service, used at the end to check that the
        // receipt still hides the consumer name row.
        CommanRecharge.consumer_no = "Stale Consumer";
        PrepaidMobile a = prepaid();
        // The content resolver answers the contact lookup with this single-row cursor.
        shadowOf(a.getContentResolver()).setCursor(new BaseCursor() { // the contacts app's row for the picked contact
            boolean read;

            @Override
            public boolean moveToNext() {
                // First call: !false && (read = true) gives true; second call: !true
                // short-circuits to false, so exactly one row is read.
                return !read && (read = true);
            }

            @Override
            public String getString(int column) {
                // Returns the same formatted number for every column the screen asks for.
                return "+91 98765 01234";
            }
        });
        click(a, R.id.view_contacts_iv);
        Intent pick = started(a);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The screen takes "+91 98765 01234" from the cursor and keeps ten digits, "9876501234",
        // with the country code and spaces dropped.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        assertEquals("9876501234", text(a, R.id.ppm_mobile_tiet));
        // The operator lookup for the number is asynchronous; provider "1" is shown as Bharat
        // Mobile.
        waitFor(() -> "1".equals(PrepaidMobile.clickedProviderID) && a.Provider_spinner_ss.getVisibility() == View.VISIBLE);
        assertEquals("Bharat Mobile", a.Provider_spinner_ss.getSelectedItem());

        type(a, R.id.ppm_ramount_tiet, "199");
        click(a, R.id.btn_ppm_ll);
        enterPin("4321");
        // On success the screen finishes itself and starts the receipt.
        waitFor(() -> a.isFinishing());
        Intent receipt = started(a);
        assertEquals(RechageReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        // Seed 5000.00 − 199 = 4801.00, plus 4.975 (2.5% of 199, the commission ReportsTest lists
        // for Bharat Mobile), rounds to 4805.98.
        assertEquals("4805.98", balance());
        assertEquals(1, Store.records("9876543210", "recharge").size());

        // The receipt is built from the started intent, so any extras PrepaidMobile put there
        // reach it.
        RechageReceiptActivity r = Robolectric.buildActivity(RechageReceiptActivity.class, receipt).setup().get();
        assertEquals("PrePaid Mobile", text(r, R.id.service_type_rrl));
        assertEquals("9876501234", text(r, R.id.recharge_no_rrl));
        assertEquals("199.00", text(r, R.id.amount_rrl));
        assertEquals(View.GONE, r.findViewById(R.id.consumer_name_rrl).getVisibility());
    }

    @Test
    public void refusesShortNumberUnknownOperatorWrongPinAndShortBalance() throws Exception {
        PrepaidMobile a = prepaid();
        // Five digits fail the length check locally, before any PIN dialog.
        type(a, R.id.ppm_mobile_tiet, "98765");
        type(a, R.id.ppm_ramount_tiet, "10");
        click(a, R.id.btn_ppm_ll);
        assertEquals("Please Enter 10 digit Valid Mobile Number with No Spaces", ShadowToast.getTextOfLatestToast());
        // A number with no known operator only brings the toast; nothing is submitted.
        type(a, R.id.ppm_mobile_tiet, "5550001111");
        waitFor(() -> "Please select Operator Manually".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.ppm_mobile_tiet, "9988001122");
        // This number resolves to operator "2", so the next submit reaches the PIN dialog.
        waitFor(() -> "2".equals(PrepaidMobile.clickedProviderID));
        click(a, R.id.btn_ppm_ll);
        enterPin("1111");
        waitFor(() -> alertMessage().equals("Invalid transaction PIN"));
        // 5000.01 exceeds the seed balance of 5000.00 by one paisa.
        type(a, R.id.ppm_ramount_tiet, "5000.01");
        click(a, R.id.btn_ppm_ll);
        enterPin("4321");
        waitFor(() -> alertMessage().equals("Insufficient balance"));
        // Neither the wrong PIN nor the short balance charged or recorded anything.
        assertEquals("5000.00", balance());
        assertTrue(Store.records("9876543210", "recharge").isEmpty());
    }

    @Test
    public void planTabsListTheOperatorsPlansForTheCircle() throws Exception {
        PrepaidMobile a = prepaid();
        click(a, R.id.select_provider_ll);
        // Opening the provider picker loads the selection; circle "1" is the default.
        waitFor(() -> PrepaidMobile.clickedProviderID != null && PrepaidMobile.clickedCircleID.equals("1"));
        // List position 1 maps to circle id "2".
        a.spinner_circle_ss.setSelection(1);
        waitFor(() -> PrepaidMobile.clickedCircleID.equals("2"));
        click(a, R.id.view_plan_tv_ppm);
        ViewPrePaidPlansTabs p = Robolectric.buildActivity(ViewPrePaidPlansTabs.class, started(a)).setup().get();
        RecyclerView topup = p.findViewById(R.id.topup_rv);
        // The operator's plans for circle "2" fill the top-up list with two rows.
        waitFor(() -> topup.getAdapter() != null && topup.getChildCount() == 2);
        assertEquals("₹10", ((TextView) topup.getChildAt(0).findViewById(R.id.plan_rs)).getText().toString());
        // Tab index 6 is the one holding combo_rv; that list exists only once its tab is built, so
        // the wait checks for null first.
        p.tabLayout.getTabAt(6).select();
        waitFor(() -> p.findViewById(R.id.combo_rv) != null && ((RecyclerView) p.findViewById(R.id.combo_rv)).getChildCount() == 1);
        TextView combo = ((RecyclerView) p.findViewById(R.id.combo_rv)).getChildAt(0).findViewById(R.id.plan_dis);
        // "Discription :" is the label the plan row adds in front of the plan text.
        assertEquals("Discription :Unlimited calls, 2GB/day, 100 SMS/day (Mumbai)", combo.getText().toString());
    }

    @Test
    public void receiptSharesAndPrintsItsPdf() throws Exception {
        // The receipt reads these static Utilitys fields, so it is launched with a bare intent.
        Utilitys.serviceId = 1;
        Utilitys.number_rrl = "9876501234";
        RechageReceiptActivity r = launch(RechageReceiptActivity.class);
        click(r, R.id.share_btn_rrl);
        // A one-slot array lets the lambda keep the intent it polled; started returns null until
        // the share runs.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = started(r)) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The chooser wraps a PDF sent through a content URI, with read permission granted to the
        // receiving app.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] pdf;
        // Reading back through the resolver goes through FileProvider to the file NativePdf wrote.
        try (InputStream in = r.getContentResolver().openInputStream(stream)) {
            pdf = in.readAllBytes();
        }
        assertTrue(new String(pdf).startsWith("%PDF"));

        // The captured adapter is static, so it is cleared to make the wait depend on this click
        // alone.
        PrintShadows.Spooler.adapter = null;
        click(r, R.id.print_btn_rrl);
        waitFor(() -> PrintShadows.Spooler.adapter != null);
        File out = File.createTempFile("printed", ".pdf");
        // Plays the system's part by asking the adapter for all pages, written into a temporary
        // file.
        PrintShadows.Spooler.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(out,
                ParcelFileDescriptor.MODE_READ_WRITE), new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() { });
        // The printed document must be byte-for-byte the one that was shared.
        assertArrayEquals(pdf, Files.readAllBytes(out.toPath()));
    }
}
