/*
 * Covers the dashboard and the screens it links to, each launched with the session from loggedIn.
 * Most checks only click a view and compare the class of the intent started, without building that
 * screen. The Utilitys.serviceId and HorizontallScrollAdapter.deposit statics are read right after
 * a click, because the clicked tile sets them. Other tests edit the Store account, for example the
 * session id or the password, to show how the dashboard, offers and about us react when the server
 * refuses. The last two tests log in as two different accounts to show that one can add members
 * and the other cannot. The QR code is checked by decoding its bitmap with ZXing.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.Adapters.HorizontallScrollAdapter;
import com.galvevex.mywallet.Controllers.JustifiedTextView;
import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;
import com.galvevex.mywallet.Models.MyData;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Dashboard, its menu and reports hub, offers, QR code, help desk, about us, deposit, add members. */
@Config(qualifiers = "w480dp-h900dp")
public class HomeTest extends ScreenTest {

    /**
     * Checks and then builds the screen that the previous activity started, for tests that go on
     * to read it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Only the class of the started intent is compared; the screen itself is never built.
     */
    private static void opens(Activity from, int id, Class<?> type) {
        click(from, id);
        assertEquals(type.getName(), started(from).getComponent().getClassName());
    }

    /**
     * getChildAt indexes laid-out rows, not adapter positions, so it matches position only while
     * the list shows from its top.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.getChildAt(position).findViewById(R.id.title_offer_tv)).getText().toString();
    }

    @Test
    public void dashboardShowsBalanceNewsOffersAndOpensItsScreens() throws Exception {
        SessionManagement s = loggedIn();
        Dashboard d = launch(Dashboard.class);
        RecyclerView offers = d.findViewById(R.id.dash_offer_rv), strip = d.findViewById(R.id.horizon_rv);
        // Waits for both the balance and the offer rows, which load separately.
        waitFor(() -> text(d, R.id.balance_name).length() > 0 && offers.getChildCount() > 0);
        assertEquals("₹ 5000.00", text(d, R.id.balance_name));
        assertEquals(View.GONE, d.findViewById(R.id.db_banner_pb).getVisibility());
        assertTrue(d.findViewById(R.id.iv_auto_image_slider) != null);
        assertEquals(s.getUserDetails().get("news1"), text(d, R.id.news_tv));
        assertEquals(s.getUserDetails().get("news2"), text(d, R.id.news3_tv));
        // The strip and the offers list load from the server; two offers come back and the first
        // is titled as asserted.
        assertEquals(2, offers.getAdapter().getItemCount());
        assertEquals("Recharge cashback", title(offers, 0));

        // Each row is a view id, the expected screen and the service id the tile must set. A value
        // of 0 means the service id is not checked.
        Object[][] tiles = {{R.id.pp_mobile_ll, PrepaidMobile.class, 0}, {R.id.dth_ll, CommanRecharge.class, 2},
                {R.id.datacard_ll, CommanRecharge.class, 3}, {R.id.postpaid_ll, CommanRecharge.class, 4},
                {R.id.electricity_ll, CommanRecharge.class, 5}, {R.id.telephone_ll, CommanRecharge.class, 6},
                {R.id.water_ll, CommanRecharge.class, 7}, {R.id.gas_ll, CommanRecharge.class, 8},
                {R.id.mini_atm_ll, MiniATM.class, 0}, {R.id.aeps_ll, AEPSMainLayout.class, 0},
                {R.id.reports_dash_ll, Reports.class, 0}, {R.id.dash_home_btn, CustomMenu.class, 0}};
        for (Object[] t : tiles) {
            opens(d, (int) t[0], (Class<?>) t[1]);
            // Utilitys.serviceId is read straight after the click, so the tile must have set it by
            // the time it starts the screen.
            if ((int) t[2] > 0) {
                assertEquals(t[2], Utilitys.serviceId);
            }
        }
        // Items 1 and 2 both open MoneyTransfer and differ only by the deposit flag, which is true
        // for item 1 and false for item 2.
        Class<?>[] strips = {PayActivity.class, MoneyTransfer.class, MoneyTransfer.class, PanCardFront.class, Payout.class};
        for (int i = 0; i < strips.length; i++) {
            View item = strip.getChildAt(i);
            // Strip labels follow MyData.nameArray in order.
            assertEquals(MyData.nameArray[i], ((TextView) item.findViewById(R.id.hori_tv)).getText().toString());
            item.performClick();
            assertEquals(strips[i].getName(), started(d).getComponent().getClassName());
            if (i == 1 || i == 2) {
                assertEquals(i == 1, HorizontallScrollAdapter.deposit);
            }
        }
    }

    @Test
    public void dashboardOfAnEndedSessionGoesToLogin() throws Exception {
        loggedIn();
        // Changing the server's session id makes the dashboard's call fail. Once its progress bar
        // hides, the next screen must be Login.
        Store.account("9876543210").put("session_id", "ended");
        Dashboard d = launch(Dashboard.class);
        waitFor(() -> d.findViewById(R.id.db_banner_pb).getVisibility() == View.GONE);
        follow(d, Login.class);
    }

    @Test
    public void menuAndReportsOpenTheirScreensAndMenuLogsOut() throws Exception {
        SessionManagement s = loggedIn();
        CustomMenu m = launch(CustomMenu.class);
        Object[][] rows = {{R.id.my_qr_code_ll, MyQRCode.class}, {R.id.my_offers_ll, MyOffers.class},
                {R.id.fund_request_ll, FundRequest.class}, {R.id.add_members_ll, AddMembers.class},
                {R.id.help_desk_ll, HelpDesk.class}, {R.id.about_us_ll, AboutUs.class}, {R.id.deposit_menu_ll, Deposit.class}};
        for (Object[] r : rows) {
            opens(m, (int) r[0], (Class<?>) r[1]);
        }
        // Logout starts Login, clears the session and finishes the menu.
        opens(m, R.id.logout_ll, Login.class);
        assertFalse(s.isLoggedIn());
        assertTrue(m.isFinishing());

        Reports rep = launch(Reports.class);
        Object[][] reports = {{R.id.recharge_report_ll, Recharge_Report.class}, {R.id.mt_report_ll, MoneyTransferReport.class},
                {R.id.settlement_report_ll, PayoutSettlementReport.class}, {R.id.aeps_report_ll, AEPS_Report.class},
                {R.id.account_statement_ll, AccountStatement.class}, {R.id.commission_ll, Commision.class}};
        for (Object[] r : reports) {
            opens(rep, (int) r[0], (Class<?>) r[1]);
        }
    }

    @Test
    public void offersListTheRunningOffers() throws Exception {
        loggedIn();
        MyOffers o = launch(MyOffers.class);
        RecyclerView rv = o.findViewById(R.id.offer_rv);
        // Two offers come back; "View more" on the first row reveals its "view less" control.
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("AEPS bonus", title(rv, 1));
        View first = rv.getChildAt(0);
        first.findViewById(R.id.view_more_tv).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_less_tv).getVisibility());
    }

    @Test
    public void offersAndAboutUsOfAWrongPasswordShowNothing() throws Exception {
        loggedIn();
        // With the server password changed, offers set no adapter at all, and about us shows the
        // error toast and adds no text views.
        Store.account("9876543210").put("password", "changed");
        MyOffers o = launch(MyOffers.class);
        waitFor(() -> o.findViewById(R.id.mo_pb).getVisibility() == View.GONE);
        assertNull(((RecyclerView) o.findViewById(R.id.offer_rv)).getAdapter());
        AboutUs a = launch(AboutUs.class);
        waitFor(() -> a.findViewById(R.id.au_pb).getVisibility() == View.GONE);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.about_Textview_ll)).getChildCount());
    }

    @Test
    public void qrCodeEncodesTheRetailersMobile() throws Exception {
        loggedIn();
        MyQRCode q = launch(MyQRCode.class);
        // Reads the QR image back: it copies the pixels into an int array, wraps them as a
        // luminance source, binarizes them and decodes. The decoded text must be the logged-in
        // mobile.
        Bitmap b = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        assertEquals("9876543210", new QRCodeReader().decode(bin).getText());
        assertTrue(text(q, R.id.my_mobile_no_tv).endsWith("9876543210"));
    }

    @Test
    public void helpDeskShowsHoursAndDialsAndMails() throws Exception {
        // Help desk is opened without logging in.
        HelpDesk h = launch(HelpDesk.class);
        waitFor(() -> h.findViewById(R.id.main_ll_hd).getVisibility() == View.VISIBLE);
        assertEquals("Mon to Sat, 9:00 AM to 6:00 PM", text(h, R.id.time_hd));
        click(h, R.id.call_relation_desk_ll);
        Intent dial = started(h);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456780", dial.getDataString());
        click(h, R.id.email_service_desk_ll);
        Intent mail = started(h);
        // Mail goes through a chooser that wraps an intent whose data's scheme-specific part is
        // the support address.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("support@wallet-service.example",
                ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        // No third intent is queued, so each click started exactly one.
        assertNull(started(h));
    }

    @Test
    public void aboutUsShowsThePageText() throws Exception {
        loggedIn();
        AboutUs a = launch(AboutUs.class);
        LinearLayout place = a.findViewById(R.id.about_Textview_ll);
        waitFor(() -> place.getChildCount() > 0);
        assertTrue(((JustifiedTextView) place.getChildAt(0)).getText().toString().startsWith("My Wallet is a retailer wallet"));
    }

    @Test
    public void depositShowsTheBalance() throws Exception {
        loggedIn();
        // The dashboard is shown first and waited on until its balance appears. Deposit, opened
        // afterwards from the menu, shows the same 5000.00.
        Dashboard d = launch(Dashboard.class);
        waitFor(() -> text(d, R.id.balance_name).length() > 0);
        CustomMenu m = launch(CustomMenu.class);
        click(m, R.id.deposit_menu_ll);
        Deposit dep = follow(m, Deposit.class);
        assertEquals("₹ 5000.00", text(dep, R.id.balance_name_deposit));
    }

    @Test
    public void addedMemberCanLogIn() throws Exception {
        // Logs in as a second account that is allowed to add members; the default retailer account
        // is refused in the next test.
        loggedIn("9876500011", "dina@123");
        AddMembers a = launch(AddMembers.class);
        waitFor(() -> a.findViewById(R.id.hint_text_am).getVisibility() == View.VISIBLE);
        click(a, R.id.btn_am_ll);
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        // Ids are stored as strings so one String[][] can hold them next to the values; they are
        // parsed back below.
        String[][] form = {{"" + R.id.am_ahn_tiet, "Mohan Lal"}, {"" + R.id.am_email_tiet, "mohan@shop.example"},
                {"" + R.id.am_mobile_num_tiet, "98111"}, {"" + R.id.am_password, "mohan#123"},
                {"" + R.id.am_pancard_tiet, "ABCDE1234F"}, {"" + R.id.am_pincode_tiet, "110001"},
                {"" + R.id.am_address_tiet, "12 Main Road"}, {"" + R.id.am_shop_name_tiet, "Mohan Stores"}};
        for (String[] f : form) {
            type(a, Integer.parseInt(f[0]), f[1]);
        }
        click(a, R.id.btn_am_ll);
        // "98111" is too short for a mobile number.
        assertEquals("Please Enter valid Mobile Number", ShadowToast.getTextOfLatestToast());
        type(a, R.id.am_mobile_num_tiet, "9876543210");
        click(a, R.id.btn_am_ll);
        waitFor(() -> a.findViewById(R.id.am_pb).getVisibility() == View.GONE);
        // 9876543210 is the account used elsewhere, so the server refuses it as a duplicate.
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        type(a, R.id.am_mobile_num_tiet, "9811100044");
        click(a, R.id.btn_am_ll);
        waitFor(a::isFinishing);
        assertEquals("Member added successfully", ShadowToast.getTextOfLatestToast());
        // The new member can log in with the password typed in the form, and the session carries
        // the name entered.
        assertEquals("Mohan Lal", loggedIn("9811100044", "mohan#123").getUserDetails().get("name"));
    }

    @Test
    public void retailerHasNoRolesToAdd() throws Exception {
        loggedIn();
        AddMembers a = launch(AddMembers.class);
        // For the default account the refusal toast appears without any click.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You can not add members", ShadowToast.getTextOfLatestToast());
    }
}
