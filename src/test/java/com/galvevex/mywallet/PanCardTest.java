package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PAN card: coupons, PSA agent registration and the PSA site. */
public class PanCardTest extends WalletScreenTest {

    static final String PSA_SITE = "https://www.psaonline.utiitsl.com/psaonline/";

    @Test
    public void buysCouponsFromBalance() throws Exception {
        pin("1234");
        Pancard a = Robolectric.buildActivity(Pancard.class, tap(launch(PanCardFront.class), R.id.purchase_coup_ll)).setup().get();
        type(a, R.id.userid_pancard, "PSA77");
        type(a, R.id.quantity_pancard, "2");
        click(a, R.id.btn_pancard_ll);
        enterPin("1234");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("2 PAN coupon(s) purchased for PSA77"));
        assertEquals("4786.00", account().getString("balance"));
    }

    @Test
    public void couponPurchaseChecksFieldsPinAndBalance() throws Exception {
        pin("1234");
        Pancard a = launch(Pancard.class);
        click(a, R.id.btn_pancard_ll);
        assertEquals("Please Enter UTIITSL UserId", ShadowToast.getTextOfLatestToast());
        type(a, R.id.userid_pancard, "PSA77");
        type(a, R.id.quantity_pancard, "50");
        click(a, R.id.btn_pancard_ll);
        enterPin("9999");
        assertEquals("Enter a Valid Transaction Pin", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tpd_cancel).performClick();
        click(a, R.id.btn_pancard_ll);
        enterPin("1234");
        waitFor(() -> "Insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5000.00", account().getString("balance"));
    }

    @Test
    public void registersPsaAgentOnce() throws Exception {
        for (int round = 0; round < 2; round++) {
            PanCardAgentRegistration a = Robolectric.buildActivity(PanCardAgentRegistration.class,
                    tap(launch(PanCardFront.class), R.id.agent_reg_ll)).setup().get();
            type(a, R.id.psa_name_pan_agent, "PSA77");
            type(a, R.id.name_pan_agent, "Ravi Kumar");
            type(a, R.id.location_pan_agent, "Main Bazar");
            type(a, R.id.district_pan_agent, "Agra");
            type(a, R.id.state_pan_agent, "Uttar Pradesh");
            type(a, R.id.pincode_pan_agent, "282001");
            type(a, R.id.mob1_pan_agent, "9876543210");
            type(a, R.id.email_pan_agent, "ravi@shop.example");
            type(a, R.id.pan_num_pan_agent, "ABCDE1234F");
            type(a, R.id.adhar_pan_agent, "123412341234");
            if (round == 0) {
                click(a, R.id.btn_pancard_agent_ll);
                waitFor(() -> "Please select date of birth".equals(ShadowToast.getTextOfLatestToast()));
            }
            click(a, R.id.dob_tv_par);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(1990, 4, 15);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> text(a, R.id.dob_tv_par).equals("15-5-1990 "));
            click(a, R.id.btn_pancard_agent_ll);
            if (round == 0) {
                waitFor(a::isFinishing);
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PSA agent registered"));
            } else {
                waitFor(() -> "PSA id PSA77 is already registered".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(a.isFinishing());
            }
        }
    }

    @Test
    public void psaSiteLinksOpenBrowser() {
        Intent front = tap(launch(PanCardFront.class), R.id.psa_log_ll);
        Intent coupons = tap(launch(Pancard.class), R.id.btn_psa_ll);
        for (Intent i : new Intent[]{front, coupons}) {
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(PSA_SITE, i.getDataString());
        }
    }
}
