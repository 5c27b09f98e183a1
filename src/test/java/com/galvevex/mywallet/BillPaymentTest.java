/*
 * Tests CommanRecharge for bill payment and DTH. open sets the static fields in Utilitys that
 * choose the service, then waits until a provider is selected and the session's transaction_status
 * is "true". The tests cover verifying a customer, which fills the amount and shows a dialog, and
 * paying with the PIN stored on the account. They also check that a wrong PIN or an unknown
 * customer changes neither the balance nor the records, and that a provider picked on the
 * MyProviders grid comes back to the form on resume.
 */
package com.galvevex.mywallet;

import static com.galvevex.mywallet.PrepaidMobileTest.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.Controllers.Utilitys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Bill payments and DTH through CommanRecharge: customer verification, payment, the provider grid. */
public class BillPaymentTest extends ScreenTest {

    /**
     * The statics are set before the activity is built, and demo_provider and its id are cleared.
     * The wait means each test starts with a provider selected and PIN transactions enabled.
     */
    ActivityController<CommanRecharge> open(int service, String name) throws Exception {
        loggedIn();
        // The PIN that enterPin must match; "1111" below is refused.
        Store.account("9876543210").put("transaction_pin", "4321");
        // Service ids used here are 5 for electricity and 2 for DTH, the same values the dashboard
        // tiles set.
        Utilitys.serviceId = service;
        Utilitys.toolbarName = name;
        Utilitys.demo_provider = "";
        Utilitys.demo_provider_id = "";
        ActivityController<CommanRecharge> c = Robolectric.buildActivity(CommanRecharge.class,
                new Intent(RuntimeEnvironment.getApplication(), CommanRecharge.class)).setup();
        CommanRecharge a = c.get();
        waitFor(() -> a.ItemSelected && "true".equals(a.sessionManagement.getUserDetails().get("transaction_status")));
        return c;
    }

    @Test
    public void electricityBillIsFetchedThenPaidWithConsumerOnReceipt() throws Exception {
        CommanRecharge a = open(5, "Electricity").get();
        assertEquals("City Power Distribution", a.Provider_spinner.getSelectedItem());
        type(a, R.id.crl_mobile_tiet, "150045678");
        click(a, R.id.verify_btn);
        // Verifying the consumer number fills the amount field with the fetched bill, 1245.50.
        waitFor(() -> text(a, R.id.crl_amount_tiet).equals("1245.50"));
        assertEquals("Kiran Patel", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.un_evc_tv)).getText().toString());
        click(a, R.id.btn_crl_ll);
        enterPin("4321");
        waitFor(a::isFinishing);
        // The balance drops from 5000.00 to 3760.73, a debit of 1239.27, which is 6.23 less than
        // the 1245.50 bill.
        assertEquals("3760.73", balance());
        // The receipt is built from the intent the finishing form started. It shows the consumer
        // name row for this bill.
        RechageReceiptActivity r = Robolectric.buildActivity(RechageReceiptActivity.class, started(a)).setup().get();
        assertEquals(View.VISIBLE, r.findViewById(R.id.consumer_name_rrl).getVisibility());
        assertEquals("Kiran Patel", text(r, R.id.consumer_name_rrl));
        assertEquals("Retailer Name", text(r, R.id.agent_name_heading));
        assertEquals("1245.50", text(r, R.id.amount_rrl));
    }

    @Test
    public void dthCustomerIsVerifiedUnknownOneAndWrongPinAreRefused() throws Exception {
        CommanRecharge a = open(2, "DTH").get();
        type(a, R.id.crl_mobile_tiet, "3012345678");
        click(a, R.id.verify_btn);
        waitFor(() -> text(a, R.id.crl_amount_tiet).equals("349"));
        assertEquals("Hindi Value Pack", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pln_vc_tv)).getText().toString());
        // consumer_no is static and holds the verified customer's name. An unknown number resets
        // it to "".
        assertEquals("Meena Sharma", CommanRecharge.consumer_no);

        type(a, R.id.crl_mobile_tiet, "3099999999");
        click(a, R.id.verify_btn);
        waitFor(() -> alertMessage().equals("No customer found with this number"));
        assertEquals("", CommanRecharge.consumer_no);

        click(a, R.id.btn_crl_ll);
        enterPin("1111");
        waitFor(() -> alertMessage().equals("Invalid transaction PIN"));
        // After the refused PIN, the balance is still the starting 5000.00 and no recharge record
        // exists.
        assertEquals("5000.00", balance());
        assertTrue(Store.records("9876543210", "recharge").isEmpty());
    }

    @Test
    public void providerPickedOnTheGridIsTheOnePaid() throws Exception {
        ActivityController<CommanRecharge> c = open(2, "DTH");
        CommanRecharge a = c.get();
        click(a, R.id.news_provider_ll);
        MyProviders m = Robolectric.buildActivity(MyProviders.class, started(a)).setup().get();
        RecyclerView grid = m.findViewById(R.id.pro_rv);
        // The grid lists three DTH providers, and typing "dish" filters it down to one.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Dish Star DTH", ((TextView) grid.getChildAt(1).findViewById(R.id.mp_name_tv)).getText().toString());
        type(m, R.id.search_et, "dish");
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        assertTrue(m.isFinishing());
        // The provider chosen on the grid is applied on resume, giving clickedcrlID "12" and the
        // matching spinner item.
        c.pause().resume();
        waitFor(() -> "12".equals(a.clickedcrlID));
        assertEquals("Dish Star DTH", text(a, R.id.news_provider_et));
        assertEquals("Dish Star DTH", a.Provider_spinner.getSelectedItem());
    }
}
