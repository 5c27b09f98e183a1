package aeps.sdk.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AEPS partner SDK's session (aeps.sdk.core.SessionManager; the SDK is not served).
 * The encryption key is the one the AEPS server shares with the SDK: the setting (system property)
 * {@link #ENCRYPTION_KEY_SETTING}, or {@link #DEFAULT_ENCRYPTION_KEY} when it is not set; the stand-in
 * AEPS server reads the same setting. userData is the signed-in agent's profile as JSON.
 */
public class SessionManager {

    public static final String ENCRYPTION_KEY_SETTING = "aeps.encryption.key";
    public static final String DEFAULT_ENCRYPTION_KEY = "aeps-outlet-shared-key";

    public String userData;

    public SessionManager(Context context) {
        try {
            userData = new JSONObject()
                    .put("outlet_id", AgentDetails.outletId)
                    .put("mobile", AgentDetails.mobileNumber)
                    .put("name", AgentDetails.bcName)
                    .toString();
        } catch (JSONException e) {
            userData = "";
        }
    }

    public String getEncryptionKey() {
        return System.getProperty(ENCRYPTION_KEY_SETTING, DEFAULT_ENCRYPTION_KEY);
    }
}
