/*
 * Drives the AEPS screens under Robolectric against the Store-backed server. The first test
 * launches the hub for an account with no outlet id and follows it into the registration form.
 * Submitting that form stores an outlet id on the account and in the session, and the hub then
 * stays open. The other tests seed an outlet id and go from the hub, through the call activity and
 * the SDK service, to Aadhaar Pay. Each hop takes the intent the previous screen started for a
 * result and builds its target. The helpers must run in order: pickBank and pickDevice, then fill,
 * then capture, because capture reads the intent that the submit in fill started.
 */
package com.galvevex.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.mywallet.Controllers.SessionManagement;
import com.rentetix.aeps.MiniStatementData.AadhaarPay;
import com.rentetix.aeps.MiniStatementData.ReceiptTest;

import aeps.sdk.core.bank.BankListBottomSheet;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** AEPS: agent onboarding from the hub, and Aadhaar Pay with the RD service played by Robolectric. */
public class AepsTest extends ScreenTest {

    /**
     * Two %s slots, filled by capture with errCode and errInfo. Every other attribute is fixed, so
     * the qScore of 82 is what the success test expects to read back as "Capture Score 82 %".
     */
    private static final String PID = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<PidData>"
            + "<Resp errCode=\"%s\" errInfo=\"%s\" fCount=\"1\" fType=\"0\" nmPoints=\"40\" qScore=\"82\"/>"
            + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" mi=\"MFS100\"/>"
            + "<Skey ci=\"20250929\">c2Vzc2lvbmtleQ==</Skey><Hmac>aG1hYw==</Hmac>"
            + "<Data type=\"X\">cGlkYmxvY2s=</Data></PidData>";

    /**
     * Checks the intent's target class before building it, so a wrong navigation fails on the
     * class name instead of on a later cast. setup() takes the activity through create, start and
     * resume.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void agentWithoutOutletIdIsOnboardedThenSeesTheHub() throws Exception {
        // The session is kept so the outlet id saved by registration can be compared with the
        // server copy later.
        SessionManagement session = loggedIn();
        AEPSMainLayout hub = launch(AEPSMainLayout.class);
        // The hub finishes at once, and the intent it started is the registration form.
        assertTrue(hub.isFinishing());
        AEPS_Registration form = open(started(hub), AEPS_Registration.class);

        // Each pair is a view id name and the text to type. The name is resolved at run time in
        // the loop below.
        String[][] fields = {{"first_name_ar", "Ravi"}, {"last_name_ar", "Kumar"}, {"email_pan_ar", "ravi@shop.example"},
                {"pan_num_pan_ar", "ABCDE1234F"}, {"adhar_no_ar", "123412341234"}, {"bank_acc_ar", "001122334455"},
                {"ifsc_number_ar", "SBIN0001234"}, {"pincode_pan_ar", "110001"}, {"shop_name_ar", "Ravi Store"},
                {"add_art", "1 Main Road"}, {"city_ar", "Delhi"}, {"district_pan_ar", "New Delhi"}};
        for (String[] f : fields) {
            // getIdentifier returns 0 for a name that does not exist, so a misspelt entry would
            // type into no view.
            type(form, form.getResources().getIdentifier(f[0], "id", form.getPackageName()), f[1]);
        }
        // The submit click waits until sc_tv_ar is shown.
        waitFor(() -> form.findViewById(R.id.sc_tv_ar).getVisibility() == View.VISIBLE);
        click(form, R.id.btn_pancard_ar_ll);
        waitFor(form::isFinishing);

        // The keys are used exactly as written: "oultet_id" on the server account and "outletid"
        // in the session, and the two values must match.
        String outletId = Store.account("9876543210").getString("oultet_id");
        assertFalse(outletId.isEmpty());
        assertEquals(outletId, session.getUserDetails().get("outletid"));
        // A second launch of the hub no longer finishes, which shows the stored outlet id lets the
        // agent through.
        assertFalse(launch(AEPSMainLayout.class).isFinishing());
    }

    /** From the hub's balance button through AEPSCallActivity and AEPS_Service to AadhaarPay. */
    private AadhaarPay openAadhaarPay() throws Exception {
        // Seeds an outlet id so the hub does not route to registration. "61234" is checked again
        // on the SDK intent and on the receipt's agent id.
        Store.account("9876543210").put("oultet_id", "61234");
        loggedIn();
        AEPSMainLayout hub = launch(AEPSMainLayout.class);
        click(hub, R.id.aeps_balance_btn);
        AEPSCallActivity call = open(started(hub), AEPSCallActivity.class);
        // The call activity starts the SDK for a result, passing the logged-in mobile and the
        // seeded outlet id as extras.
        Intent toSdk = shadowOf(call).getNextStartedActivityForResult().intent;
        assertEquals("9876543210", toSdk.getStringExtra("mobile"));
        assertEquals("61234", toSdk.getStringExtra("outlet_id"));
        Activity sdk = open(toSdk, com.rentetix.aeps.AEPS_Service.class);
        // The SDK service in turn starts Aadhaar Pay for a result.
        return open(shadowOf(sdk).getNextStartedActivityForResult().intent, AadhaarPay.class);
    }

    /**
     * The submit press either raises a validation toast or, when bank, device and fields are all
     * accepted, starts the capture intent.
     */
    private static void fill(AadhaarPay pay, String mobile, String aadhaar, String amount) {
        pay.mobileField.setText(mobile);
        pay.aadhaarField.setText(aadhaar);
        pay.amountField.setText(amount);
        pay.submitButton.performClick();
    }

    private static void pickBank(AadhaarPay pay) {
        pay.bankLayout.performClick();
        // The bank sheet is added as a fragment after the click, so the code waits for it before
        // taking fragment 0.
        waitFor(() -> !pay.getSupportFragmentManager().getFragments().isEmpty());
        BankListBottomSheet sheet = (BankListBottomSheet) pay.getSupportFragmentManager().getFragments().get(0);
        ((ListView) sheet.getView()).performItemClick(null, 0, 0);
    }

    /**
     * Installs a package with this name in the shadow package manager so the device dialog has a
     * row to offer. The capture intent later targets this same package.
     */
    private static void pickDevice(AadhaarPay pay) {
        PackageInfo rd = new PackageInfo();
        rd.packageName = "com.mantra.rdservice";
        rd.applicationInfo = new ApplicationInfo();
        rd.applicationInfo.packageName = rd.packageName;
        shadowOf(pay.getPackageManager()).installPackage(rd);
        pay.deviceLayout.performClick();
        RecyclerView list = pay.deviceDialog.findViewById(R.id.recyclerview);
        // RecyclerView lays out its rows after the dialog opens, so the code waits for row 0's
        // view holder before clicking it.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Plays the RD service's answer to the capture intent that submit started. */
    private static void capture(AadhaarPay pay, String errCode, String errInfo) {
        // Consumes the capture intent that submit started. Its action and target package are
        // checked, then RESULT_OK with PID_DATA is delivered back to Aadhaar Pay.
        Intent capture = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        assertEquals("com.mantra.rdservice", capture.getPackage());
        shadowOf(pay).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("PID_DATA", String.format(PID, errCode, errInfo)));
    }

    /**
     * Polls the started intents until one targets ReceiptTest, skipping any others. The
     * one-element array lets the lambda hand the match out.
     */
    private static ReceiptTest receipt(AadhaarPay pay) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = started(pay);
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ReceiptTest.class.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return open(found[0], ReceiptTest.class);
    }

    private static int icon(ReceiptTest r) {
        // Returns the resource id the status image was inflated from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((android.widget.ImageView) r.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aadhaarPayDebitsTheCustomerAndCreditsTheAgent() throws Exception {
        AadhaarPay pay = openAadhaarPay();
        pickBank(pay);
        pickDevice(pay);
        fill(pay, "9123456780", "234567890123", "500");
        capture(pay, "0", "Success");
        // 82 is the qScore in the PID template. After a capture with errCode "0", the button label
        // switches to proceed, and the next click sends the payment.
        assertEquals("Capture Score 82 %", pay.qualityText.getText().toString());
        assertEquals(pay.getString(R.string.proceed_now), pay.submitButton.getText().toString());
        pay.submitButton.performClick();

        ReceiptTest r = receipt(pay);
        assertEquals(R.drawable.success, icon(r));
        assertEquals("Rs 500.00", text(r, R.id.textview_amount));
        // The receipt shows 7500.00 as the available balance. The agent's aeps_balance, checked
        // below, is separate.
        assertEquals("Rs 7500.00", text(r, R.id.textview_available_balance));
        // Only the last four digits of 234567890123 remain visible on the receipt.
        assertEquals("XXXX-XXXX-0123", text(r, R.id.textview_aadhaar_number));
        assertEquals("State Bank of India", text(r, R.id.textview_bank));
        assertEquals("State Bank of India", r.getIntent().getStringExtra("bank"));
        assertEquals("61234", text(r, R.id.textview_agent_id));
        // A 500 payment from 1200.00 gives 1200.00 + 500 = 1700.00; 1200.00 is the balance the
        // failure test sees left unchanged.
        assertEquals("1700.00", Store.account("9876543210").getString("aeps_balance"));
        assertEquals("Success", Store.records("9876543210", "aeps").get(0).getString("status"));
        // The report screen must list exactly one AEPS row, the payment just made.
        RecyclerView report = launch(AEPS_Report.class).findViewById(R.id.aepsr_rv);
        waitFor(() -> report.getAdapter() != null && report.getAdapter().getItemCount() == 1);

        // The permission is granted so that sharing can write the receipt file. The share intent
        // is a chooser whose EXTRA_INTENT carries a content URI that must yield at least one byte.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(r, R.id.button_share);
        Intent share = started(r).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(r.getContentResolver().openInputStream(stream).read() >= 0);
    }

    @Test
    public void aadhaarPayRejectsBadInputFailedCapturesAndShortFunds() throws Exception {
        AadhaarPay pay = openAadhaarPay();
        // Each row is mobile, Aadhaar, amount and the expected toast, all tried before a bank is
        // chosen. An amount of "5" is rejected. The last row passes the three field checks, so its
        // toast reports the missing bank.
        String[][] cases = {{"91234", "234567890123", "500", "Please enter a valid customer mobile number"},
                {"9123456780", "23456789", "500", "Please enter a valid customer aadhaar number"},
                {"9123456780", "234567890123", "5", "Please enter a valid amount"},
                {"9123456780", "234567890123", "5000000000", "Please select bank"}};
        for (String[] c : cases) {
            fill(pay, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        pickBank(pay);
        fill(pay, "9123456780", "234567890123", "500");
        // The expected message ends with a space.
        assertEquals("Please select device ", ShadowToast.getTextOfLatestToast());

        pickDevice(pay);
        // With these customer numbers, the completed payment comes back as insufficient balance.
        fill(pay, "9123456781", "345678901234", "500");
        // A non-zero errCode shows errInfo as a toast, hides the fingerprint layout and resets the
        // button to its capture label. The next click therefore starts a new capture.
        capture(pay, "720", "Device not ready");
        assertEquals("Device not ready", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pay.fingerprintLayout.getVisibility());
        assertEquals(pay.getString(R.string.capture_fingerprint), pay.submitButton.getText().toString());

        pay.submitButton.performClick();
        capture(pay, "0", "Success");
        pay.submitButton.performClick();
        ReceiptTest r = receipt(pay);
        assertEquals(R.drawable.failed_icon, icon(r));
        assertEquals("Insufficient balance in customer account", text(r, R.id.textview_message));
        // The failed payment leaves the agent balance at 1200.00.
        assertEquals("1200.00", Store.account("9876543210").getString("aeps_balance"));

        // With a rationale due and the permission not granted, Save must request
        // WRITE_EXTERNAL_STORAGE.
        shadowOf(r.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(r, R.id.button_save);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(r).getLastRequestedPermission().requestedPermissions[0]);
        // Clears intents started so far, so the final assertNull reflects only the share click.
        shadowOf(r).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Points external storage at a regular temp file rather than a directory, so writing the
        // receipt fails. The result is a toast and no share intent.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("unmounted", null).toPath());
        click(r, R.id.button_share);
        assertEquals("Could not save the receipt", ShadowToast.getTextOfLatestToast());
        assertNull(started(r));
    }
}
