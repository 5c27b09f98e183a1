/*
 * Keeps the logged-in user's session in a private SharedPreferences file. Login writes the
 * credentials, ids and balance, and separate setters add the outlet id, news lines, contact
 * details, transaction PIN and status, and city data. Every setter writes through one shared
 * Editor and commits synchronously. getUserDetails reads everything back into a new map, from
 * which the network code takes the stored mobile number and password for each request. logoutUser
 * wipes the file and opens Login, while checkLogin opens Dashboard when no login flag is set.
 */
package com.galvevex.mywallet.Controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvevex.mywallet.Dashboard;
import com.galvevex.mywallet.Login;

import java.util.HashMap;

/**
 * Several instances can exist at once, and all of them read and write the same preference file.
 */
public class SessionManagement {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "meatShop";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    /**
     * The mobile number doubles as the username in API requests.
     */
    public static final String KEY_MOBILE = "mobile";

    public static final String KEY_COMPANYID = "companyid";
    public static final String KEY_STOREID = "storeid";
    public static final String KEY_BALANCE = "balance";
    /**
     * Stored by createLoginSession; CheckBalance sends it as session_id.
     */
    public static final String KEY_UserSessionId = "userSessionId";
    /**
     * Written by setTransactionStataus from the balance response. The payout dialog proceeds to
     * the PIN prompt only when this is exactly "true" after trimming.
     */
    public static final String KEY_TRANSACTION_STATUS = "transaction_status";
    public static final String KEY_NEWS = "news";
    public static final String KEY_NEWS1 = "news1";
    public static final String KEY_NEWS2 = "news2";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_OUTLETID = "outletid";
    public static final String KEY_ROLEID = "roleId";
    public static final String KEY_City_ID = "city_id";
    public static final String KEY_City = "city_name";
    public static final String KEY_Pincode = "pincode";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_USERID = "userid";
    public static final String KEY_NAME = "name";
    public static final String KEY_TRANSACTION_PIN = "transaction_pin";


    // Constructor
    public SessionManagement(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One Editor is kept for the object's lifetime; each commit flushes the puts made since
        // the previous commit.
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String userid, String mobile, String name, String password,
                                   String balance, String companyid, String user_session_id, String roleId) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing user data in pref
        editor.putString(KEY_USERID, userid);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_NAME, name);
        // Stored as given and returned by getUserDetails for API calls. CheckBalance Uri-encodes
        // it when building its URL.
        editor.putString(KEY_PASSWORD, password);
        editor.putString(KEY_BALANCE, balance);
        editor.putString(KEY_COMPANYID, companyid);
        editor.putString(KEY_UserSessionId, user_session_id);
        editor.putString(KEY_ROLEID, roleId);

        // commit changes
        editor.commit();
    }

    /**
     * Only the outlet id is touched; getUserDetails reads it back with an empty-string default.
     */
    public void setMerchenId(String outletId) {
        editor.putString(KEY_OUTLETID, outletId);

        // commit changes
        editor.commit();
    }

    public void setNews(String news, String news1, String news2) {
        editor.putString(KEY_NEWS, news);
        editor.putString(KEY_NEWS1, news1);
        editor.putString(KEY_NEWS2, news2);

        // commit changes
        editor.commit();
    }

    /**
     * Only email and image are written; KEY_NAME keeps whatever createLoginSession stored.
     */
    public void deliveryBoyData(String name, String email, String image) {
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_IMAGE, image);

        // commit changes
        editor.commit();
    }

    /**
     * The stored PIN reads back as an empty string until this is called.
     */
    public void transactionPin(String transaction_pin) {
        editor.putString(KEY_TRANSACTION_PIN, transaction_pin);

        editor.commit();
    }

    /**
     * Called by CheckBalance with the response's transaction_pin field.
     */
    public void setTransactionStataus(String transaction_status) {
        editor.putString(KEY_TRANSACTION_STATUS, transaction_status);

        // commit changes
        editor.commit();
    }

    /**
     * pincode() reads the value written here back with an empty-string default.
     */
    public void updateCity(String city_id, String city_name, String pincode) {
        editor.putString(KEY_City_ID, city_id);
        editor.putString(KEY_City, city_name);
        editor.putString(KEY_Pincode, pincode);

        // commit changes
        editor.commit();
    }

    /**
     * Check login method will check user login status
     * If false it will redirect user to the Dashboard
     * Else won't do anything
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // Reached only when IS_LOGIN is absent or false. setFlags below replaces CLEAR_TOP, so
            // Dashboard starts with NEW_TASK alone, which a non-Activity context requires.
            Intent i = new Intent(_context, Dashboard.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Starting Dashboard Activity
            _context.startActivity(i);
        }

    }


    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // Builds a fresh map on each call, so callers get a snapshot. Keys never written map to
        // null, except outlet id, transaction PIN, role id, the three news lines and transaction
        // status. Those default to an empty string, so callers can call trim() on them without a
        // null check.
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
        user.put(KEY_COMPANYID, pref.getString(KEY_COMPANYID, null));
        user.put(KEY_OUTLETID, pref.getString(KEY_OUTLETID, ""));
        user.put(KEY_BALANCE, pref.getString(KEY_BALANCE, null));
        user.put(KEY_City_ID, pref.getString(KEY_City_ID, null));
        user.put(KEY_City, pref.getString(KEY_City, null));
        user.put(KEY_Pincode, pref.getString(KEY_Pincode, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));
        user.put(KEY_TRANSACTION_PIN, pref.getString(KEY_TRANSACTION_PIN, ""));
        user.put(KEY_UserSessionId, pref.getString(KEY_UserSessionId, null));
        user.put(KEY_ROLEID, pref.getString(KEY_ROLEID, ""));
        user.put(KEY_NEWS, pref.getString(KEY_NEWS, ""));
        user.put(KEY_NEWS1, pref.getString(KEY_NEWS1, ""));
        user.put(KEY_NEWS2, pref.getString(KEY_NEWS2, ""));
        user.put(KEY_TRANSACTION_STATUS, pref.getString(KEY_TRANSACTION_STATUS, ""));

        // return user
        return user;
    }

    public String pincode() {
        return pref.getString(KEY_Pincode, "");
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() also removes IS_LOGIN, so isLoggedIn returns false afterwards. The commit
        // happens before Login starts, so the new screen reads an empty file.
        editor.commit();
        Intent i = new Intent(_context, Login.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Login Activity
        _context.startActivity(i);

    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // A missing flag, as on first run or after logout, counts as logged out.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
