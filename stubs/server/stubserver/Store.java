package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in servers' state: accounts, OTPs issued, the records that the reports list, and each
 * area's own tables. {@link #reset()} reloads it all from the seed files under stubs/server/seed.
 */
public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Map<String, JSONObject>> TABLES = new HashMap<>();
    private static final Map<String, String> OTPS = new HashMap<>();
    private static final List<JSONObject> RECORDS = new ArrayList<>();
    private static int nextId;

    private Store() {
    }

    public static synchronized void reset() throws Exception {
        TABLES.clear();
        OTPS.clear();
        RECORDS.clear();
        nextId = 1000;
        JSONArray users = seed("accounts").getJSONArray("accounts");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            table("accounts").put(u.getString("mobile"), u);
        }
    }

    /** The seed file stubs/server/seed/NAME.json. */
    public static JSONObject seed(String name) throws Exception {
        try (InputStream in = Store.class.getResourceAsStream("/seed/" + name + ".json")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return new JSONObject(buf.toString(StandardCharsets.UTF_8));
        }
    }

    /** A named table of rows by key, made on first use; reset() empties it. */
    public static synchronized Map<String, JSONObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public static JSONObject account(String mobile) {
        return table("accounts").get(mobile);
    }

    /** The account whose mobile and password the call sends as username and password, or null. */
    public static JSONObject user(StubServer.Call call) {
        JSONObject u = account(call.get("username"));
        return u != null && u.optString("password").equals(call.get("password")) ? u : null;
    }

    public static synchronized int nextId() {
        return ++nextId;
    }

    /** Issues a fresh six-digit OTP for the key (as if sent by SMS) and returns it. */
    public static synchronized String issueOtp(String key) {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        OTPS.put(key, otp);
        return otp;
    }

    /** The OTP last issued for the key, as the phone that got the SMS would read it. */
    public static synchronized String lastOtp(String key) {
        return OTPS.get(key);
    }

    /** True, and the OTP is used up, when it is the one issued for the key. */
    public static synchronized boolean checkOtp(String key, String otp) {
        if (otp != null && otp.equals(OTPS.get(key))) {
            OTPS.remove(key);
            return true;
        }
        return false;
    }

    public static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /** Keeps a record of what an account did (kind: recharge, transfer, payout, aeps, fund, ...). */
    public static synchronized JSONObject record(String mobile, String kind, JSONObject rec) throws Exception {
        rec.put("mobile", mobile).put("kind", kind);
        if (!rec.has("id")) {
            rec.put("id", String.valueOf(nextId()));
        }
        if (!rec.has("date")) {
            rec.put("date", now());
        }
        RECORDS.add(rec);
        return rec;
    }

    /** The account's records of a kind (null: every kind), newest first. */
    public static synchronized List<JSONObject> records(String mobile, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = RECORDS.size() - 1; i >= 0; i--) {
            JSONObject r = RECORDS.get(i);
            if (r.optString("mobile").equals(mobile) && (kind == null || r.optString("kind").equals(kind))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Adds delta (may be negative) to a money field of the account, kept with two decimals. */
    public static double add(JSONObject account, String field, double delta) throws Exception {
        double v = Math.round((account.optDouble(field, 0) + delta) * 100) / 100.0;
        account.put(field, money(v));
        return v;
    }

    /** A sum of money as the servers write it, with two decimals. */
    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    public static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("status", "success").put("message", message);
    }

    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", "failure").put("message", message);
    }
}
