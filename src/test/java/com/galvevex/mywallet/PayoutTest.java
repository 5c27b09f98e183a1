/*
 * Tests the payout screen: moving AEPS balance into the main wallet, adding, showing and deleting
 * the one payout beneficiary, and paying out to its bank account with a charge. walletTab waits
 * for the stub's AEPS balance of 1200.00. bankTab waits for the bank tab to finish loading. ADD is
 * the exact add-beneficiary request, and get() sends it so a test can start with the beneficiary
 * already stored.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payout: AEPS balance to the main wallet, the payout beneficiary, and payouts to its bank account. */
public class PayoutTest extends WalletScreenTest {

    /** The server's add-beneficiary call for Asha Devi, as AddBenificiary sends it. */
    static final String ADD = "https://api.wallet-service.example/api/v1/payout-add-beneficiary" + AUTH
            + "&bank_id=2&holder_name=Asha%20Devi&account_number=123456789012&ifsc_code=HDFC0001234";

    static Payout walletTab() {
        Payout a = launch(Payout.class);
        // Waits for the AEPS balance of 1200.00, so the tab has loaded before typing.
        waitFor(() -> text(a, R.id.aeps_balance_tv).equals("AEPS Balance ₹ 1200.00"));
        return a;
    }

    static Payout bankTab(ActivityController<Payout> c) {
        click(c.get(), R.id.btn_ba_po);
        // The progress bar may not exist before the tab is shown. It is checked for null first,
        // then the test waits for it to be gone.
        waitFor(() -> c.get().findViewById(R.id.ba_pb) != null && c.get().findViewById(R.id.ba_pb).getVisibility() == View.GONE);
        return c.get();
    }

    @Test
    public void movesAepsBalanceToWallet() throws Exception {
        pin("1234");
        Payout a = walletTab();
        type(a, R.id.nw_username_tiet, "200");
        click(a, R.id.transfer_btn_nw);
        // Moving 200 takes the AEPS balance from 1200.00 to 1000.00 and the wallet from 5000.00 to
        // 5200.00. The negative button then closes the screen.
        assertTrue(pinResult("1234").startsWith("Rs 200.00 moved"));
        assertEquals("1000.00", account().getString("aeps_balance"));
        assertEquals("5200.00", account().getString("balance"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void walletTabKeepsTheAmountOverPauseAndRotation() {
        ActivityController<Payout> c = Robolectric.buildActivity(Payout.class).setup();
        type(c.get(), R.id.nw_username_tiet, "200");
        c.pause().resume();
        assertEquals("200", text(c.get(), R.id.nw_username_tiet));
        // recreate() stands in for a rotation: the typed amount must survive it as well as a
        // pause.
        c.recreate();
        assertEquals("200", text(c.get(), R.id.nw_username_tiet));
        // Waits for the balance label to fill before the test ends.
        waitFor(() -> text(c.get(), R.id.aeps_balance_tv).length() > 0);
    }

    @Test
    public void aepsToWalletChecksAmountPinAndBalance() throws Exception {
        Payout a = walletTab();
        click(a, R.id.transfer_btn_nw);
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        type(a, R.id.nw_username_tiet, "1500");
        click(a, R.id.transfer_btn_nw);
        // With no PIN set yet, transfer opens TransactionPinGeneration instead of asking for a
        // PIN.
        assertEquals(TransactionPinGeneration.class.getName(), started(a).getComponent().getClassName());
        pin("1234");
        click(a, R.id.transfer_btn_nw);
        assertEquals("Invalid transaction pin", pinResult("4321"));
        click(a, R.id.transfer_btn_nw);
        // 1500 is more than the 1200.00 AEPS balance, so it is refused and the balance stays the
        // same.
        assertEquals("Insufficient AEPS balance", pinResult("1234"));
        assertEquals("1200.00", account().getString("aeps_balance"));
    }

    @Test
    public void addsListsAndDeletesBeneficiary() {
        ActivityController<Payout> c = Robolectric.buildActivity(Payout.class).setup();
        Payout a = bankTab(c);
        // No beneficiary yet, so the details card is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.cv_ud).getVisibility());
        AddBenificiary add = Robolectric.buildActivity(AddBenificiary.class, tap(a, R.id.ba_add_btn)).setup().get();
        // Waits until the screen's data field is filled before pressing submit.
        waitFor(() -> add.data != null);
        click(add, R.id.btn_ab_ba_ll);
        assertEquals("Please Select Bank", ShadowToast.getTextOfLatestToast());
        click(add, R.id.chooseBank);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(add, R.id.btn_ab_ba_ll);
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        fill(add, R.id.ab_ba_mobile_num_tiet, "9123456780", R.id.ab_ba_ahn_tiet, "Asha Devi", R.id.ab_ban_tiet, "123456789012",
                R.id.ab_ba_ifsc_tiet, "HDFC123", R.id.ab_ba_email_tiet, "asha@mail.example", R.id.ab_ba_address_tiet, "12 Market Road");
        click(add, R.id.btn_ab_ba_ll);
        // The short IFSC HDFC123 passes the form's checks but is refused by the server.
        waitFor(() -> "Please enter valid beneficiary details".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.ab_ba_ifsc_tiet, "HDFC0001234");
        click(add, R.id.btn_ab_ba_ll);
        waitFor(add::isFinishing);
        // The pause and resume bring the new beneficiary onto the details card.
        c.pause().resume();
        waitFor(() -> a.findViewById(R.id.cv_ud).getVisibility() == View.VISIBLE);
        assertEquals("Bank Name : HDFC Bank", text(a, R.id.ud_bank));
        click(a, R.id.ba_delete_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.findViewById(R.id.cv_ud).getVisibility() == View.GONE);
    }

    @Test
    public void deleteRepliedAfterLeavingTakesEffect() throws Exception {
        get(ADD);
        ActivityController<Payout> c = Robolectric.buildActivity(Payout.class).setup();
        click(bankTab(c), R.id.ba_delete_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen is destroyed before the delete reply arrives; a new screen must still show no
        // beneficiary.
        c.pause().stop().destroy();
        Payout a = bankTab(Robolectric.buildActivity(Payout.class).setup());
        assertEquals(View.GONE, a.findViewById(R.id.cv_ud).getVisibility());
    }

    @Test
    public void paysOutToBankAccountWithCharge() throws Exception {
        pin("1234");
        get(ADD);
        Payout a = bankTab(Robolectric.buildActivity(Payout.class).setup());
        click(a, R.id.transfer_btn_ba);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.po_amount_tiet)).setText("500");
        form.findViewById(R.id.transfer_btn_po_d).performClick();
        assertTrue(pinResult("1234").startsWith("Rs 500.00 paid to Asha Devi"));
        // Paying 500 out of 1200.00 leaves 695.00, not 700.00, so a charge of 5 is taken.
        assertEquals("695.00", account().getString("aeps_balance"));
        ((TextView) form.findViewById(R.id.po_amount_tiet)).setText("691");
        form.findViewById(R.id.transfer_btn_po_d).performClick();
        assertEquals("Insufficient AEPS balance", pinResult("1234"));
    }
}
