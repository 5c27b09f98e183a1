package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Reports of what the retailer did, the commission list and fund requests. */
public class ReportsTest extends WalletScreenTest {

    static final String API = "https://api.wallet-service.example/api/v1/";

    static RecyclerView listed(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        waitFor(() -> rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void reportsShowNoDataBeforeAnyTransaction() {
        Object[][] screens = {{Recharge_Report.class, R.id.no_data_ll}, {MoneyTransferReport.class, R.id.no_data_ll_mtr},
                {PayoutSettlementReport.class, R.id.no_data_ll}, {AEPS_Report.class, R.id.no_data_ll}, {AccountStatement.class, R.id.no_data_ll_as}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Activity a = launch((Class<? extends Activity>) s[0]);
            waitFor(() -> a.findViewById((int) s[1]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void settlementReportAndStatementListNewestFirst() throws Exception {
        pin("1234");
        get("https://api.wallet.example/api/v1/aeps-to-wallet" + AUTH + "&amount=100&transaction_pin=1234");
        get("https://api.mywallet.example/api/v1/purchase-pancard-coupon" + AUTH + "&coupon_type=1&panuserid=PSA77&quantity=1&transaction_pin=1234");
        get("https://api.wallet.example/api/v1/aeps-to-wallet" + AUTH + "&amount=50&transaction_pin=1234");
        RecyclerView sr = listed(launch(PayoutSettlementReport.class), R.id.sr_rv);
        assertEquals(2, sr.getAdapter().getItemCount());
        assertEquals("Amount : ₹50.00", rowText(sr, 0, R.id.rr_amount));
        assertEquals("Balance : ₹1050.00", rowText(sr, 0, R.id.rr_balace));
        RecyclerView as = listed(launch(AccountStatement.class), R.id.as_rv);
        assertEquals(3, as.getAdapter().getItemCount());
        assertEquals("Company : PAN Coupon", rowText(as, 1, R.id.rr_provider));
        assertEquals("Amount : ₹100.00", rowText(as, 2, R.id.rr_amount));
    }

    @Test
    public void listsCommissionPerProvider() throws Exception {
        RecyclerView rv = listed(launch(Commision.class), R.id.cc_rv);
        assertEquals(stubserver.Store.seed("recharges").getJSONArray("providers").length(), rv.getAdapter().getItemCount());
        assertEquals("Bharat Mobile", rowText(rv, 0, R.id.cca_provider));
        assertEquals("₹2.5%", rowText(rv, 0, R.id.cca_commisson));
    }

    @Test
    public void fundRequestIsListedAsPending() {
        FundRequest a = launch(FundRequest.class);
        click(a, R.id.btn_fr_ll);
        assertEquals("Please Select Bank", ShadowToast.getTextOfLatestToast());
        click(a, R.id.select_provider_ll);
        Spinner banks = a.findViewById(R.id.spinner_bank_name);
        waitFor(() -> banks.getAdapter() != null);
        banks.setSelection(1);
        click(a, R.id.spm_fr_ll);
        Spinner methods = a.findViewById(R.id.spinner_spm);
        waitFor(() -> methods.getAdapter() != null);
        methods.setSelection(1);
        type(a, R.id.amount_tiet_frl, "2500");
        click(a, R.id.btn_fr_ll);
        assertEquals("Please Insert Bank Reference Number", ShadowToast.getTextOfLatestToast());
        type(a, R.id.brn_tiet, "UTR 778899");
        click(a, R.id.btn_fr_ll);
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        click(a, R.id.sdate_fr_ll);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !text(a, R.id.sdate_et).isEmpty());
        click(a, R.id.btn_fr_ll);
        RecyclerView rv = a.findViewById(R.id.fund_request_rv);
        waitFor(() -> a.findViewById(R.id.history_ll_fr).getVisibility() == View.VISIBLE);
        assertEquals("Pending", rowText(rv, 0, R.id.fra_status));
        assertEquals("Bank Name : HDFC Bank - 50100012345678", rowText(rv, 0, R.id.fra_bank_name));
        assertEquals("Method : NEFT", rowText(rv, 0, R.id.fra_payMethod));
    }
}
