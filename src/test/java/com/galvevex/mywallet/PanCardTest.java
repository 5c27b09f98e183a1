/*
 * Tests the PAN card screens: buying coupons from the wallet balance with a PIN, PSA agent
 * registration with its checks and duplicate refusal, and the two links that open the PSA site in
 * a browser.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PAN card: coupons, PSA agent registration and the PSA site. */
public class PanCardTest extends WalletScreenTest {

    static void toast(String text) {
        // String.valueOf turns a missing toast into "null", so waiting does not throw. A prefix
        // match accepts messages with more text after the expected start.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    @Test
    public void buysCouponsFromBalance() throws Exception {
        pin("1234");
        Pancard a = Robolectric.buildActivity(Pancard.class, tap(launch(PanCardFront.class), R.id.purchase_coup_ll)).setup().get();
        fill(a, R.id.userid_pancard, "PSA77", R.id.quantity_pancard, "2");
        click(a, R.id.btn_pancard_ll);
        enterPin("1234");
        toast("2 PAN coupon(s) purchased for PSA77");
        // The balance starts at 5000.00 (the next test leaves it there), so 4786.00 after two
        // coupons means 214 in total, 107 each.
        assertEquals("4786.00", account().getString("balance"));
    }

    @Test
    public void couponPurchaseChecksFieldsPinAndBalance() throws Exception {
        pin("1234");
        Pancard a = launch(Pancard.class);
        click(a, R.id.btn_pancard_ll);
        assertEquals("Please Enter UTIITSL UserId", ShadowToast.getTextOfLatestToast());
        // Fifty coupons at 107 each come to 5350, more than 5000, so the right PIN ends in
        // "Insufficient balance".
        fill(a, R.id.userid_pancard, "PSA77", R.id.quantity_pancard, "50");
        click(a, R.id.btn_pancard_ll);
        enterPin("9999");
        assertEquals("Enter a Valid Transaction Pin", ShadowToast.getTextOfLatestToast());
        enterPin("1234");
        toast("Insufficient balance");
        assertEquals("5000.00", account().getString("balance"));
    }

    @Test
    public void registersPsaAgentOnce() {
        // The same PSA id is registered twice: round 0 succeeds, round 1 is refused as already
        // registered. Only round 0 first tries to submit without a date of birth.
        for (int round = 0; round < 2; round++) {
            PanCardAgentRegistration a = Robolectric.buildActivity(PanCardAgentRegistration.class,
                    tap(launch(PanCardFront.class), R.id.agent_reg_ll)).setup().get();
            fill(a, R.id.psa_name_pan_agent, "PSA77", R.id.name_pan_agent, "Ravi Kumar", R.id.location_pan_agent, "Main Bazar",
                    R.id.district_pan_agent, "Agra", R.id.state_pan_agent, "Uttar Pradesh", R.id.pincode_pan_agent, "282001",
                    R.id.mob1_pan_agent, "9876543210", R.id.email_pan_agent, "ravi@shop.example",
                    R.id.pan_num_pan_agent, "ABCDE1234F", R.id.adhar_pan_agent, "123412341234");
            if (round == 0) {
                click(a, R.id.btn_pancard_agent_ll);
                toast("Please select date of birth");
            }
            click(a, R.id.dob_tv_par);
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from zero, so 4 is May and the label reads "15-5-1990 ",
            // trailing space included.
            date.updateDate(1990, 4, 15);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> text(a, R.id.dob_tv_par).equals("15-5-1990 "));
            click(a, R.id.btn_pancard_agent_ll);
            toast(round == 0 ? "PSA agent registered" : "PSA id PSA77 is already registered");
            // The screen finishes only after a successful registration.
            assertEquals(round == 0, a.isFinishing());
        }
    }

    @Test
    public void psaSiteLinksOpenBrowser() {
        // The front screen's link and the coupon screen's button must both open the same site
        // through ACTION_VIEW.
        for (Intent i : new Intent[]{tap(launch(PanCardFront.class), R.id.psa_log_ll), tap(launch(Pancard.class), R.id.btn_psa_ll)}) {
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("https://www.psaonline.utiitsl.com/psaonline/", i.getDataString());
        }
    }
}
