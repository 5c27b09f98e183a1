/*
 * Tests the domestic money transfer screens: looking up and registering senders with an OTP,
 * searching, deleting and adding saved beneficiaries, and sending money, with the receipt's print
 * and share and the refusals. setUp resets static fields on HorizontallScrollAdapter and Utilitys
 * that the screens read. Static fields outlive a test, so each test must start from known values.
 * The PrintShadows classes stand in for native PDF rendering and the print spooler; a print job is
 * seen through Spooler.adapter.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@Config(shadows = {PrintShadows.NativePdf.class, PrintShadows.Spooler.class})
public class MoneyTransferTest extends ScreenTest {

    @Before
    public void setUp() throws Exception {
        Store.account("9876543210").put("transaction_pin", "1234");
        loggedIn().setTransactionStataus("true");
        // deposit picks the variant: the registration test sets it to true for v2, so false here
        // means v3, the senders.v3 and beneficiaries.v3 tables the other tests check.
        HorizontallScrollAdapter.deposit = false;
        Utilitys.newSenderName = "Amit Sharma";
        Utilitys.newSenderMobileNumber = "9123456780";
        Utilitys.newSenderLimit = "25000.00";
    }

    private static RecyclerView list(Activity a) {
        // RecyclerView has no child views until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null without them.
        RecyclerView rv = a.findViewById(R.id.sbmt_rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.sbmt_rv);
        // Returns -1 while the list or its adapter is missing, so a waitFor on a row count keeps
        // polling instead of throwing.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        waitFor(() -> true);
    }

    @Test
    public void findSender() {
        MoneyTransfer mt = launch(MoneyTransfer.class);
        // A registered number finishes this screen and opens MoneyTransferMainPage; the sender
        // limit set in setUp stays 25000.00.
        type(mt, R.id.mt_mobile_number, "9123456780");
        click(mt, R.id.btn_mt_ll);
        waitFor(mt::isFinishing);
        assertEquals(MoneyTransferMainPage.class.getName(), started(mt).getComponent().getClassName());
        assertEquals("25000.00", Utilitys.newSenderLimit);

        mt = launch(MoneyTransfer.class);
        // An unknown number shows an AlertDialog. OK opens AddNewSenderMt, and the search button
        // is enabled again afterwards.
        type(mt, R.id.mt_mobile_number, "9000011111");
        click(mt, R.id.btn_mt_ll);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        button(Dialog.BUTTON_POSITIVE);
        assertEquals(AddNewSenderMt.class.getName(), started(mt).getComponent().getClassName());
        assertTrue(mt.findViewById(R.id.btn_mt_ll).isEnabled());
    }

    @Test
    public void registerSenderWithOtpInBothModes() throws Exception {
        for (String v : new String[]{"v2", "v3"}) {
            // Each round sets deposit and the sender number again, so the v2 and v3 rounds
            // register the same mobile separately, each in its own table.
            HorizontallScrollAdapter.deposit = v.equals("v2");
            Utilitys.newSenderMobileNumber = "9555500001";
            AddNewSenderMt add = launch(AddNewSenderMt.class);
            type(add, R.id.aumt_username, "Rahul Dev");
            type(add, R.id.aumt_lastname, "Mehta");
            type(add, R.id.aumt_pincode, "411002");
            click(add, R.id.btn_aumt_ll);
            waitFor(add::isFinishing);
            Mt_Verify_Otp otp = Robolectric.buildActivity(Mt_Verify_Otp.class, started(add)).setup().get();
            // A wrong OTP is tried first; the test expects an "Invalid OTP" toast and the OTP
            // screen to stay open.
            type(otp, R.id.mtvopt_otp_number, "000000");
            click(otp, R.id.btn_mtvopt_ll);
            waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
            // The stub server keeps the real OTP under the key "sender-" + variant + "-" + mobile.
            type(otp, R.id.mtvopt_otp_number, Store.lastOtp("sender-" + v + "-9555500001"));
            click(otp, R.id.btn_mtvopt_ll);
            waitFor(otp::isFinishing);
            assertTrue(Store.table("senders." + v).get("9555500001").getBoolean("verified"));
            // The stored name is the first and last names joined by one space.
            assertEquals("Rahul Dev Mehta", Store.table("senders." + v).get("9555500001").getString("name"));
        }
    }

    @Test
    public void savedListSearchAndDeleteTheRightOne() throws Exception {
        MoneyTransferMainPage page = launch(MoneyTransferMainPage.class);
        // The stub starts with two beneficiaries. Searching "meena" leaves one row, and deleting
        // it must leave the other one, so the delete acts on the filtered row and not on row 0 of
        // the full list.
        waitFor(() -> rows(page) == 2);
        ((EditText) page.findViewById(R.id.search_sb_et)).setText("meena");
        assertEquals(1, rows(page));
        list(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sba_delete_btn).performClick();
        button(Dialog.BUTTON_POSITIVE);
        waitFor(() -> rows(page) == 1 && Store.table("beneficiaries.v3").size() == 1);
        JSONObject left = Store.table("beneficiaries.v3").values().iterator().next();
        assertEquals("Suresh Patil", left.getString("recipient_name"));
    }

    /** Opens the add tab and fills in a beneficiary's bank, account, mobile and IFSC. */
    private static void beneficiaryForm(MoneyTransferMainPage page) {
        click(page, R.id.btn_tv_ab);
        // Four spinner entries mean the bank list has loaded; entry 2 is then chosen.
        waitFor(() -> ((Spinner) page.findViewById(R.id.bank_spinner)).getCount() == 4);
        ((Spinner) page.findViewById(R.id.bank_spinner)).setSelection(2);
        type(page, R.id.bank_account_number_tiet, "001201234567");
        type(page, R.id.ben_mobile_num_tiet, "9000000003");
        type(page, R.id.ifsc_tiet, "ICIC0000456");
    }

    @Test
    public void addedBeneficiaryShowsInTheSavedList() {
        MoneyTransferMainPage page = launch(MoneyTransferMainPage.class);
        beneficiaryForm(page);
        click(page, R.id.verify_btn);
        // Verify looks up the account and shows the holder's name as a toast; that name is then
        // typed into the form.
        waitFor(() -> "Kiran Rao".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.account_holder_name_tiet, "Kiran Rao");
        click(page, R.id.btn_crl_ll);
        waitFor(() -> rows(page) == 3);
    }

    @Test
    public void beneficiaryAddedAfterLeavingShowsOnReturn() {
        ActivityController<MoneyTransferMainPage> c = Robolectric.buildActivity(MoneyTransferMainPage.class).setup();
        beneficiaryForm(c.get());
        type(c.get(), R.id.account_holder_name_tiet, "Kiran Rao");
        click(c.get(), R.id.btn_crl_ll);
        // The activity is destroyed right after submitting, so the add reply comes back after it
        // is gone. A new instance must still list three rows.
        c.pause().stop().destroy();
        MoneyTransferMainPage again = launch(MoneyTransferMainPage.class);
        waitFor(() -> rows(again) == 3);
    }

    private Sender_Money_Transfer sendScreen() {
        MoneyTransferMainPage page = launch(MoneyTransferMainPage.class);
        waitFor(() -> rows(page) == 2);
        // Taps transfer on the first saved beneficiary; sendScreen builds the activity that this
        // tap starts.
        list(page).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.transfer_btn).performClick();
        return Robolectric.buildActivity(Sender_Money_Transfer.class, started(page)).setup().get();
    }

    private static void pay(Sender_Money_Transfer smt, String amount, String pin) {
        type(smt, R.id.amount_sender_tiet, amount);
        click(smt, R.id.btn_smt_ll);
        // Uses the PIN dialog that appears right after the click, with no wait, fills in the PIN
        // and submits.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.tpd_et)).setText(pin);
        d.findViewById(R.id.tpd_submit).performClick();
    }

    @Test
    public void sendMoneyShowsReceiptThatSharesAndPrints() throws Exception {
        Sender_Money_Transfer smt = sendScreen();
        click(smt, R.id.neft_btn);
        pay(smt, "1000", "1234");
        waitFor(smt::isFinishing);
        // The account starts at 5000.00 (the refusal test leaves it unchanged), so 3990.00 after a
        // 1000 NEFT means 10 taken on top of the amount. The sender's limit drops from 25000.00 to
        // 24000.00.
        assertEquals("3990.00", Store.account("9876543210").getString("balance"));
        assertEquals("24000.00", Store.table("senders.v3").get("9123456780").getString("total_limit"));
        assertEquals(1, Store.records("9876543210", "transfer").size());

        ReceiptActivity r = Robolectric.buildActivity(ReceiptActivity.class, started(smt)).setup().get();
        assertEquals("1000.00", text(r, R.id.amount_rnl));
        assertEquals("Charge", text(r, R.id.charg_name_tv_rnl));
        assertEquals("NEFT", text(r, R.id.tra_type_rnl));
        // Cleared first so the wait below sees this print job and not one from before; printing
        // must start no activity.
        PrintShadows.Spooler.adapter = null;
        click(r, R.id.print_btn_rnl);
        waitFor(() -> PrintShadows.Spooler.adapter != null);
        assertNull(started(r));
        click(r, R.id.share_btn_rnl);
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = started(r)) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The send intent must grant read permission on the PDF URI, or the receiving app could
        // not open the file.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static String okAlert() {
        // Waits until an AlertDialog is actually showing, presses OK and returns the latest toast
        // text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        button(Dialog.BUTTON_POSITIVE);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void transferRefusesWrongPinAndShortBalance() throws Exception {
        Sender_Money_Transfer smt = sendScreen();
        pay(smt, "1000", "9999");
        // The pay button stays disabled while the wrong-PIN request is answered and is enabled
        // again after the alert is dismissed.
        assertFalse(smt.findViewById(R.id.btn_smt_ll).isEnabled());
        assertEquals("Invalid Transaction PIN", okAlert());
        assertTrue(smt.findViewById(R.id.btn_smt_ll).isEnabled());
        // Sending the full 5000.00 balance is refused and nothing is deducted, so the screen stays
        // open and the balance stays 5000.00.
        pay(smt, "5000", "1234");
        assertEquals("Insufficient balance", okAlert());
        assertFalse(smt.isFinishing());
        assertEquals("5000.00", Store.account("9876543210").getString("balance"));
    }
}
