package com.rentetix.microatm.Detailsdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentetix.microatm.R;

/**
 * The micro-ATM settings: the key shared with the wallet server for the order-id request, the
 * agent's mobile number and the wallet server's base URL. Unset values fall back to the defaults
 * in res/values/microatm.xml.
 */
public class DBHelper {

    public static final String PREF_NAME = "matm_settings";
    public static final String KEY_SECRET = "secret_key";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_BASE_URL = "base_url";

    private Context context;
    private SharedPreferences settings;

    public DBHelper(Context context) {
        this.context = context;
        settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String mGetSecretKey() {
        return settings.getString(KEY_SECRET, context.getString(R.string.matm_secret_key));
    }

    public String mGetMobile() {
        return settings.getString(KEY_MOBILE, "");
    }

    public String mBaseURL() {
        return settings.getString(KEY_BASE_URL, context.getString(R.string.matm_base_url));
    }
}
