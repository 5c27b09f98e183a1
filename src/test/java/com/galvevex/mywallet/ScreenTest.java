package com.galvevex.mywallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.galvevex.mywallet.Controllers.SessionManagement;
import com.galvevex.mywallet.Controllers.Utilitys;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** Runs screens under Robolectric against the stand-in servers, reset to their seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void startServers() throws Exception {
        StubServer.start();
        // Retrofit picks its platform by java.vm.name once: as on a phone, its callbacks then run on the main looper.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // FileProvider keeps its roots per authority for the process, but each test has its own files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Idles the main looper until the condition holds (replies land there), failing after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The next activity the given one started, or null. */
    public static Intent started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** Types the PIN into the transaction-PIN dialog that is showing and submits it; returns that dialog. */
    static Dialog enterPin(String pin) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.tpd_et)).setText(pin);
        d.findViewById(R.id.tpd_submit).performClick();
        return d;
    }

    /** The message of the latest dialog, or "" if it has none. */
    static String alertMessage() {
        TextView m = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /**
     * Logs the seed retailer (9876543210 / ravi@123) in from a device it knows, as Login does: the
     * server's login, then the session. Returns the session.
     */
    public static SessionManagement loggedIn() throws Exception {
        return loggedIn("9876543210", "ravi@123");
    }

    /** Logs the account with this mobile and password in, as {@link #loggedIn()} does the seed retailer. */
    public static SessionManagement loggedIn(String mobile, String password) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ANDROID_ID, "robo-device");
        Store.account(mobile).getJSONArray("devices").put("robo-device");
        JSONObject r;
        try (InputStream in = new URL(Utilitys.Login + "?username=" + mobile + "&password=" + Uri.encode(password) + "&device_id=robo-device").openStream()) {
            r = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject u = r.getJSONObject("user_details"), n = r.getJSONObject("company_details");
        SessionManagement s = new SessionManagement(c);
        s.setNews(n.getString("news1"), n.getString("news2"), n.getString("news3"));
        s.createLoginSession(String.valueOf(u.getInt("user_id")), u.getString("mobile"), u.getString("name"), password,
                u.getString("balance"), String.valueOf(u.getInt("company_id")), u.getString("session_id"), String.valueOf(u.getInt("role")));
        s.setMerchenId(u.getString("oultet_id"));
        return s;
    }
}
