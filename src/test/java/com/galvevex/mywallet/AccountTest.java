/*
 * Robolectric tests drive the wallet's account screens end to end against the stubserver Store:
 * sign-up, login with its device OTP step, forgotten password, transaction PIN, logout and balance
 * checks. Each action waits through tap until a toast or a started screen shows the outcome. The
 * next screen is opened from the intent the previous one started. OTPs and account fields are read
 * from or written into Store to steer each case.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevex.mywallet.Controllers.CheckBalance;
import com.galvevex.mywallet.Controllers.SessionManagement;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class AccountTest extends ScreenTest {
    /**
     * Mobile number of the account Store already holds. The tests log in to it with password
     * ravi@123 and expect a 5000.00 wallet balance.
     */
    static final String SEED = "9876543210";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // A fixed ANDROID_ID before each test gives every login in that test the same device,
        // which the known-device case depends on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
    }

    /** Taps a view and idles until the screen shows a toast or starts another screen. */
    static void tap(Activity a, int id) {
        // Counting toasts before the click lets the wait tell a new toast from an earlier one with
        // the same text.
        int n = ShadowToast.shownToastCount();
        click(a, id);
        waitFor(() -> ShadowToast.shownToastCount() > n || shadowOf(a).peekNextStartedActivity() != null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so an intent captured from
        // one screen can be opened as the next.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void assertStarted(Class<?> type, Intent i) {
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    /** Logs in through the Login screen; returns the screen it started (null if none). */
    static Intent login(String mobile, String password) {
        Login l = launch(Login.class);
        type(l, R.id.lgn_username_tiet, mobile);
        type(l, R.id.lgn_password_tiet, password);
        tap(l, R.id.btn_login_ll);
        // Null when login shows only a toast, as every bad-input case expects.
        return started(l);
    }

    @Test
    public void startLandsOnLoginForNewUser() {
        SplashActivity s = launch(SplashActivity.class);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertStarted(Login.class, started(s));
    }

    @Test
    public void signUpThenLogIn() {
        Login l = launch(Login.class);
        click(l, R.id.nm_login_ll);
        // Registration is opened from the intent Login started rather than launched fresh.
        Registration r = open(Registration.class, started(l));
        type(r, R.id.rgn_username, "Asha Stores");
        type(r, R.id.rgn_email, "asha@shop.example");
        type(r, R.id.rgn_mobile, "9123456780");
        type(r, R.id.rgn_password, "asha#1");
        // A mismatched confirmation is tried first, then SEED to hit the duplicate-number check,
        // and only then a new number, so each toast matches one rule.
        type(r, R.id.rgn_cpassword, "asha#2");
        tap(r, R.id.btn_rgn_ll);
        assertEquals("Password Mismatch", ShadowToast.getTextOfLatestToast());
        type(r, R.id.rgn_cpassword, "asha#1");
        type(r, R.id.rgn_mobile, SEED);
        tap(r, R.id.btn_rgn_ll);
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        type(r, R.id.rgn_mobile, "9123456780");
        tap(r, R.id.btn_rgn_ll);
        assertStarted(Login.class, started(r));
        assertEquals("Registration successful, please login", ShadowToast.getTextOfLatestToast());
        // A newly registered account has to pass the OTP screen, whose code Store keys as login
        // plus the mobile number.
        Intent pending = login("9123456780", "asha#1");
        assertStarted(ValidateLogin.class, pending);
        ValidateLogin v = open(ValidateLogin.class, pending);
        type(v, R.id.votp_username_tiet, Store.lastOtp("login:9123456780"));
        tap(v, R.id.btn_votp_ll);
        assertStarted(Dashboard.class, started(v));
    }

    @Test
    public void passwordWithAmpersandAndHashWorksAfterLogin() throws Exception {
        // The password holds & and #, so the test shows that login carries these characters
        // intact; the later screens then run on the resulting session.
        Store.account(SEED).put("password", "ravi&co#1");
        loggedIn(SEED, "ravi&co#1");
        Dashboard d = launch(Dashboard.class);
        waitFor(() -> text(d, R.id.balance_name).length() > 0);
        assertEquals("\u20B9 5000.00", text(d, R.id.balance_name));
        Payout p = launch(Payout.class);
        waitFor(() -> text(p, R.id.aeps_balance_tv).equals("AEPS Balance \u20B9 1200.00"));
        ReportsTest.listed(Commision.class, R.id.cc_rv);
        // Adds one payout so the settlement report has a row to list.
        Store.record(SEED, "payout", new JSONObject().put("provider", "AEPS to Wallet").put("amount", "100.00"));
        ReportsTest.listed(PayoutSettlementReport.class, R.id.sr_rv);
        AboutUs a = launch(AboutUs.class);
        waitFor(() -> ((LinearLayout) a.findViewById(R.id.about_Textview_ll)).getChildCount() > 0);
    }

    @Test
    public void newDeviceNeedsOtpThenKnownDeviceLogsInStraight() throws Exception {
        Intent pending = login(SEED, "ravi@123");
        assertStarted(ValidateLogin.class, pending);
        ValidateLogin v = open(ValidateLogin.class, pending);
        tap(v, R.id.btn_votp_ll);
        assertEquals("Please Enter OTP received on your registered mobile number", ShadowToast.getTextOfLatestToast());
        // The tests expect 000000 to be rejected as an OTP.
        type(v, R.id.votp_username_tiet, "000000");
        tap(v, R.id.btn_votp_ll);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(started(v));
        type(v, R.id.votp_username_tiet, Store.lastOtp("login:" + SEED));
        tap(v, R.id.btn_votp_ll);
        assertStarted(Dashboard.class, started(v));
        SessionManagement s = new SessionManagement(app);
        assertTrue(s.isLoggedIn());
        assertEquals(SEED, s.getUserDetails().get("mobile"));
        // The second login from the same ANDROID_ID skips the OTP step and goes straight to the
        // dashboard.
        assertStarted(Dashboard.class, login(SEED, "ravi@123"));
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // The session id saved on the phone must match the one Store issued.
        assertEquals(Store.account(SEED).getString("session_id"), s.getUserDetails().get("userSessionId"));
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        // Each row holds a mobile number, a password and the expected toast: empty user, a
        // five-digit mobile, empty password, then a wrong password.
        String[][] cases = {{"", "x", "Please Enter Username"}, {"98765", "x", "Please Enter Valid Mobile Number"},
                {SEED, "", "Please Enter Password"}, {SEED, "wrong", "Invalid mobile number or password"}};
        for (String[] c : cases) {
            assertNull(login(c[0], c[1]));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(new SessionManagement(app).isLoggedIn());
    }

    @Test
    public void forgotPasswordSetsNewPassword() {
        Login l = launch(Login.class);
        click(l, R.id.fp_login_ll);
        ForgotPasswrod f = open(ForgotPasswrod.class, started(l));
        type(f, R.id.fp_mobile_tiet, "9000000001");
        tap(f, R.id.btn_fp_ll);
        assertEquals("Mobile number not registered", ShadowToast.getTextOfLatestToast());
        type(f, R.id.fp_mobile_tiet, SEED);
        tap(f, R.id.btn_fp_ll);
        Confirm_Forgot_Password c = open(Confirm_Forgot_Password.class, started(f));
        type(c, R.id.cfp_otp_tiet, "000000");
        type(c, R.id.cfp_password_tiet, "new@456");
        tap(c, R.id.btn_cfp_ll);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // The OTP key uses the id the forgot-password screen kept in its static otpId field.
        type(c, R.id.cfp_otp_tiet, Store.lastOtp("forgot:" + ForgotPasswrod.otpId));
        tap(c, R.id.btn_cfp_ll);
        assertStarted(Login.class, started(c));
        // After the reset, the old password must fail and the new one must reach the OTP screen.
        assertNull(login(SEED, "ravi@123"));
        assertStarted(ValidateLogin.class, login(SEED, "new@456"));
    }

    @Test
    public void transactionPinIsStoredAndReported() throws Exception {
        SessionManagement s = loggedIn();
        TransactionPinGeneration t = launch(TransactionPinGeneration.class);
        type(t, R.id.tpg_father_name, "Mohan Lal");
        type(t, R.id.tgp_pan_number, "ABCDE1234F");
        type(t, R.id.tgp_transaction_pin, "1234");
        type(t, R.id.tgp_otp, "1");
        tap(t, R.id.btn_tpg_ll);
        assertEquals("Please Enter Date of Birth", ShadowToast.getTextOfLatestToast());
        click(t, R.id.dob_tv);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so this picks 15 January 1990.
        d.updateDate(1990, 0, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Requesting an OTP is what enables the OTP field checked next.
        tap(t, R.id.generate_otp_btn_tpg);
        assertTrue(t.findViewById(R.id.tgp_otp).isEnabled());
        type(t, R.id.tgp_otp, "000000");
        tap(t, R.id.btn_tpg_ll);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        type(t, R.id.tgp_otp, Store.lastOtp("pin:" + SEED));
        tap(t, R.id.btn_tpg_ll);
        assertTrue(t.isFinishing());
        assertEquals("1234", Store.account(SEED).getString("transaction_pin"));
        // The session flag is updated asynchronously, hence the wait.
        waitFor(() -> "true".equals(s.getUserDetails().get("transaction_status")));
    }

    @Test
    public void logOutClearsSessionAndOpensLogin() throws Exception {
        SessionManagement s = loggedIn();
        s.logoutUser();
        assertFalse(s.isLoggedIn());
        assertNull(s.getUserDetails().get("mobile"));
        assertStarted(Login.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void balanceShownAndFailedCheckSendsToLogin() throws Exception {
        SessionManagement s = loggedIn();
        TextView tv = new TextView(app);
        new CheckBalance().getAllBalance(tv, app, s);
        waitFor(() -> tv.getText().length() > 0);
        assertEquals("\u20B9 5000.00", tv.getText().toString());
        // Expected to be false because SEED has no transaction PIN set in this test.
        assertEquals("false", s.getUserDetails().get("transaction_status"));
        // Changing session_id in Store makes the phone's session stale, as a login on another
        // device would, so the next check must send the user to Login.
        Store.account(SEED).put("session_id", "opened-elsewhere");
        new CheckBalance().getAllBalance(tv, app, s);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertStarted(Login.class, shadowOf(app).getNextStartedActivity());
    }
}
