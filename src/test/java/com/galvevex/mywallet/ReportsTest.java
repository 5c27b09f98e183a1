/*
 * Checks the report, commission and fund-request screens of the logged-in seed retailer.
 * Transactions are created by GET requests sent straight to the endpoints, and the screens then
 * list what the server recorded. listed launches a screen and waits for its adapter, and rowText
 * lays the list out so its rows exist. The fund request test follows the form's validation order,
 * bank before date, and then a submit whose reply arrives after the app's timeout.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Store;

/** Reports of what the retailer did, the commission list and fund requests. */
public class ReportsTest extends WalletScreenTest {

    /**
     * The adapter is set once the server reply is handled on the main looper, so callers can count
     * and read rows right away.
     */
    static RecyclerView listed(Class<? extends Activity> screen, int list) {
        RecyclerView rv = launch(screen).findViewById(list);
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void reportsShowNoDataBeforeAnyTransaction() {
        // Pairs of report screen and its empty-state view; the Store is reset before each test, so
        // none of them has records yet.
        Object[][] screens = {{Recharge_Report.class, R.id.no_data_ll}, {MoneyTransferReport.class, R.id.no_data_ll_mtr},
                {PayoutSettlementReport.class, R.id.no_data_ll}, {AEPS_Report.class, R.id.no_data_ll}, {AccountStatement.class, R.id.no_data_ll_as}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Activity a = launch((Class<? extends Activity>) s[0]);
            waitFor(() -> a.findViewById((int) s[1]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void reportsListRealTransactionsNewestFirst() throws Exception {
        // Gives the retailer PIN 1234, which each request below sends as transaction_pin.
        pin("1234");
        // Recharges of 100, then 50; row 0 showing ₹50.00 proves the list is newest first.
        for (String amount : new String[]{"100", "50"}) {
            get("https://api.wallet.example/api/v1/recharge" + AUTH + "&company=1&number=9123456789&transaction_pin=1234&amount=" + amount);
        }
        // The first beneficiary of the remitter 9123456780 supplies the recipient id and account
        // used by the transfer.
        JSONObject b = get("https://api.wallet-service.example/app/v3/get-all-beneficiary?mobile_number=9123456780")
                .getJSONArray("recipient_list").getJSONObject(0);
        get("https://csp.remit.example/app/v3/transfer-now" + AUTH + "&mobile_number=9123456780&recipient_id=" + b.getString("recipient_id")
                + "&recipient_account=" + b.getString("recipient_account") + "&channel=2&amount=1000&transaction_pin=1234");
        get("https://api.wallet.example/api/v1/aeps-to-wallet" + AUTH + "&amount=100&transaction_pin=1234");
        get("https://api.mywallet.example/api/v1/purchase-pancard-coupon" + AUTH + "&coupon_type=1&panuserid=PSA77&quantity=1&transaction_pin=1234");
        RecyclerView rr = listed(Recharge_Report.class, R.id.rr_rv);
        assertEquals(2, rr.getAdapter().getItemCount());
        assertEquals("Amount : ₹50.00", rowText(rr, 0, R.id.rr_amount));
        RecyclerView mt = listed(MoneyTransferReport.class, R.id.mtr_rv);
        assertEquals("Name : " + b.getString("recipient_name"), rowText(mt, 0, R.id.mtr_user_name));
        // A 1000 transfer is listed with 10.00 in charges.
        assertEquals("Charges : 10.00", rowText(mt, 0, R.id.mtr_charge));
        RecyclerView sr = listed(PayoutSettlementReport.class, R.id.sr_rv);
        assertEquals(1, sr.getAdapter().getItemCount());
        assertEquals("Balance : ₹1100.00", rowText(sr, 0, R.id.rr_balace));
        RecyclerView as = listed(AccountStatement.class, R.id.as_rv);
        // Five statement rows: two recharges, the transfer, the AEPS move and the PAN coupon. Row
        // 0 is the coupon (latest) and row 4 the first 100 recharge.
        assertEquals(5, as.getAdapter().getItemCount());
        assertEquals("Company : PAN Coupon", rowText(as, 0, R.id.rr_provider));
        assertEquals("Amount : ₹100.00", rowText(as, 4, R.id.rr_amount));
    }

    @Test
    public void listsCommissionPerProvider() throws Exception {
        RecyclerView rv = listed(Commision.class, R.id.cc_rv);
        // One row per provider in the seed's "recharges" data.
        assertEquals(stubserver.Store.seed("recharges").getJSONArray("providers").length(), rv.getAdapter().getItemCount());
        assertEquals("Bharat Mobile", rowText(rv, 0, R.id.cca_provider));
        // The commission is shown as "₹" + rate + "%", here 2.5.
        assertEquals("₹2.5%", rowText(rv, 0, R.id.cca_commisson));
    }

    @Test
    public void fundRequestIsListedAsPending() throws Exception {
        FundRequest a = launch(FundRequest.class);
        // An empty form is refused on the bank first.
        click(a, R.id.btn_fr_ll);
        assertEquals("Please Select Bank", ShadowToast.getTextOfLatestToast());
        // Each pair holds the row that opens a picker and the spinner it fills; position 1 is
        // chosen once its adapter is set.
        for (int[] picker : new int[][]{{R.id.select_provider_ll, R.id.spinner_bank_name}, {R.id.spm_fr_ll, R.id.spinner_spm}}) {
            click(a, picker[0]);
            Spinner s = a.findViewById(picker[1]);
            waitFor(() -> s.getAdapter() != null);
            s.setSelection(1);
        }
        fill(a, R.id.amount_tiet_frl, "2500", R.id.brn_tiet, "UTR 778899");
        click(a, R.id.btn_fr_ll);
        // With bank, method, amount and reference filled, the date is the next check.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        click(a, R.id.sdate_fr_ll);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks the day after today in the date dialog and confirms it with the positive button.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(a, R.id.sdate_et).isEmpty());
        click(a, R.id.btn_fr_ll);
        RecyclerView rv = a.findViewById(R.id.fund_request_rv);
        // After a successful submit the history section turns visible, with the new request at row
        // 0.
        waitFor(() -> a.findViewById(R.id.history_ll_fr).getVisibility() == View.VISIBLE);
        assertEquals("Pending", rowText(rv, 0, R.id.fra_status));
        assertEquals("Method : NEFT", rowText(rv, 0, R.id.fra_payMethod));
        // Holding Store's lock for 3 s keeps the server from answering until the app has given up;
        // the lock is then released.
        synchronized (Store.class) { // the server answers the next request after the app's 2 s timeout
            click(a, R.id.btn_fr_ll);
            Thread.sleep(3000);
        }
        // Gives the delayed request time to complete on the server side.
        Thread.sleep(500);
        // Both requests are stored, including the one the app stopped waiting for.
        assertEquals(2, Store.records("9876543210", "fund").size());
    }
}
