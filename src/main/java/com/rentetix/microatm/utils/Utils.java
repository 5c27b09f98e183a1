/*
 * Static helpers used across the app: Gson parsing of response streams for HttpRequest, string and
 * list checks, date and price formatting, MD5 hashing, a device identifier, and UI aids for the
 * keyboard, toasts, alerts and a loading dialog. Besides one Gson instance, the class keeps a
 * single progress dialog, which getProgressDialog replaces and dismissProgressDialog closes.
 * updateTimeStamp and checkIfCalledToday work as a pair on a caller-named preference key, and
 * isGzipEnabled reads a stored flag.
 */
package com.rentetix.microatm.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentetix.microatm.R;
import com.rentetix.microatm.custom.CustomDialog;
import com.rentetix.microatm.datacache.DataSource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

    private static Gson gson = new Gson();

    /**
     * Reads the whole stream as JSON into classOfT. Any failure, such as malformed JSON or a type
     * mismatch, stores the exception text in Globals.lastErrMsg and throws FingPayException with
     * the display and detail messages from resources.
     */
    public static Object parseResponse(InputStream is, Class<?> classOfT, Context context) throws Exception {
        try {
            // No charset is given, so the reader decodes with the platform default.
            Reader readr = new InputStreamReader(is);
            return gson.fromJson(readr, classOfT);
        } catch (Exception e) {
            Globals.lastErrMsg = e.toString();
            throw new FingPayException(context.getString(R.string.parse_display_msg),
                    context.getString(R.string.parse_detailed_msg));
        }
    }

    public static void logE(String msg) {
    }

    public static void logI(String msg) {
    }

    public static void logD(String msg) {
    }

    public static void dissmissKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showLongToast(Context context, String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_LONG)
                .show();
    }

    public static String getCurrentTime() {
        return "" + System.currentTimeMillis();
    }

    public static void showToast(Context context, String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * True only for non-null text that keeps at least one character after trim: null, "" and "   "
     * all give false.
     */
    public static boolean isValidString(String str) {
        return (str != null && str.trim().length() > 0);
    }

    public static boolean isValidArrayList(List<?> l) {
        return (l != null && l.size() > 0);
    }

    /**
     * matches() requires the whole sequence to fit the pattern, not just a part of it.
     */
    public static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Single holder shared by getProgressDialog and dismissProgressDialog; only the most recently
     * created dialog is tracked.
     */
    private static ProgressDialog dialog;

    public static ProgressDialog getProgressDialog(Context context) {
        // Closes any dialog still showing first, so callers of this method have at most one
        // loading dialog on screen.
        dismissProgressDialog();

        dialog = new ProgressDialog(context,
                R.style.StyledDialog);

        SpannableString msg = new SpannableString("Loading. Please wait...");
        msg.setSpan(new ForegroundColorSpan(Color.BLACK), 0, msg.length(),
                0);
        dialog.setMessage(msg);
        // Not cancelable, so it stays up until dismissProgressDialog or the returned dialog's own
        // dismiss is called.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale factor; for example, 10 dp at 480 dpi gives 10 * 3 = 30
        // px.
        Float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Never returns null: a MAC that is null or the placeholder every device reports since Android 6
     * gives way to the Android ID, and a null one to an empty string.
     */
    public static String getUniqueDeviceId(Context c) {
        String macAddr;
        WifiManager wifiMan = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        macAddr = wifiInf.getMacAddress();
        if (macAddr == null || "02:00:00:00:00:00".equals(macAddr)) {
            macAddr = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (macAddr == null) {
            macAddr = "";
        }
        return macAddr;
    }

    public static void showSimpleAlert(Activity activity, String msg, boolean close) {
        CustomDialog alert = new CustomDialog(activity, msg, close);
        alert.setTitle(activity.getResources().getString(R.string.alert_dialog_title));
        alert.show();
    }

    /**
     * A new SimpleDateFormat on each call, so no formatter is shared between threads; it uses the
     * device's default time zone and locale.
     */
    public static String getDate(Date d, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(d);
    }

    public static String getFormattedPrice(double price) {
        // Always two decimal places, rounded with DecimalFormat's default HALF_EVEN mode.
        DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##0.00");
        return decimalFormat.format(price);
    }

    public static String getFormattedPrice2(double price) {
        // No grouping and no required integer digit: 1234.5 gives "1234.50" and 0.5 gives ".50".
        DecimalFormat decimalFormat = new DecimalFormat("#####.00");
        return decimalFormat.format(price);
    }

    public static boolean checkForGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Stores today's date as yyyy-MM-dd under the key type; checkIfCalledToday reads that key with
     * the same pattern.
     */
    public static void updateTimeStamp(Context context, String type) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        DataSource dataSource = new DataSource(context);
        dataSource.shardPreferences.set(type, now);
    }

    public static boolean checkIfCalledToday(Context context, String type) {
        DataSource dataSource = new DataSource(context);
        String date = dataSource.shardPreferences.getValue(type);
        // A missing or blank stored value becomes "", which never equals a formatted date, so the
        // result is false.
        if (!isValidString(date)) {
            date = "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String now = dateFormat.format(new Date());
        return date.equals(now);
    }

    public static String getMDHash(String value) {

        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(value.getBytes());
            byte[] digest = m.digest();
            // Signum 1 reads the digest as a non-negative number, so no minus sign appears.
            // toString(16) drops leading zero digits: a digest whose first byte is 0x0a yields 31
            // characters before padding.
            BigInteger bigInt = new BigInteger(1, digest);
            String hashtext = bigInt.toString(16);

            // Zero-pad to the full 32 hex chars.
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }
            String hash = hashtext.toUpperCase();

            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ignores context and always returns "1".
     */
    public static String getVersion(Context context) {
        int versionCode = 1;
        String version = String.valueOf(versionCode);
        Utils.logD("Version Code : " + version);
        return version;
    }

    /**
     * Ignores context and always returns "1.0".
     */
    public static String getVersionName(Context context) {
        String version = "1.0";
        Utils.logD("Version Name : " + version);
        return version;
    }

    /**
     * Converts a dd/MM/yyyy string to an unpadded day, a short month name, an apostrophe and a
     * two-digit year; '' in the pattern is a literal quote. Unparseable input gives "".
     */
    public static String getMiniStatementDate(String date) {
        String s = "";
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date d = format.parse(date);
            if (d != null) {
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("d MMM ''yy");
                s = dateFormat2.format(d);
            }
        } catch (ParseException e) {
            Utils.logE(e.toString());
        }
        return s;
    }

    public static boolean isGzipEnabled(Context context) {
        DataSource dataSource = new DataSource(context);
        String gzip = dataSource.shardPreferences.getValue("GZIP_ENABLED");
        boolean isGzip = false;
        if (Utils.isValidString(gzip)) {
            // Only a case-insensitive "TRUE" enables gzip; a missing, blank or any other value
            // gives false.
            if (gzip.equalsIgnoreCase("TRUE")) {
                isGzip = true;
            } else {
                isGzip = false;
            }
        }
        return isGzip;
    }


    /**
     * True when d1 falls on or before d2, both as dd-MM-yyyy. False when d1 is later or when
     * either string fails to parse.
     */
    public static boolean isBefore(String d1, String d2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = sdf.parse(d1);
            Date date2 = sdf.parse(d2);

            if (date1.after(date2)) {
                return false;
            } else if (date1.before(date2) || date1.equals(date2)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
