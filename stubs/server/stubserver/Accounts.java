package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in server endpoints: Accounts (the wallet service's sign-up, login with device OTP, forgot
 * password, transaction PIN and balance check). Login OTPs are issued under "login:MOBILE", forgot
 * password OTPs under "forgot:OTPID", transaction PIN OTPs under "pin:MOBILE".
 */
final class Accounts {

    private static final String HOST = "api.wallet-service.example";

    private Accounts() {
    }

    static void register() {
        StubServer.route(HOST, "/application/v2/login", Accounts::login);
        StubServer.route(HOST, "/application/v2/validate-login", Accounts::validateLogin);
        StubServer.route(HOST, "/api/v1/sign-up", Accounts::signUp);
        StubServer.route(HOST, "/api/v1/forgot-password", Accounts::forgotPassword);
        StubServer.route(HOST, "/api/v1/forgot-password-store", Accounts::forgotPasswordStore);
        StubServer.route(HOST, "/application/v2/pin-generate-otp", Accounts::pinOtp);
        StubServer.route(HOST, "/application/v2/change-transaction-pin", Accounts::changePin);
        StubServer.route(HOST, "/api/v1/check-balance", Accounts::checkBalance);
    }

    /** Success from a device the account knows; else an OTP is issued and the reply is "pending". */
    private static Object login(StubServer.Call call) throws Exception {
        JSONObject u = Store.user(call);
        if (u == null) {
            return Store.fail("Invalid mobile number or password");
        }
        JSONArray devices = u.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getString(i).equals(call.get("device_id"))) {
                JSONObject c = Store.seed("accounts").getJSONObject("company");
                return session(u, "Login successful").put("company_details", new JSONObject()
                        .put("news", c.getString("news")).put("news1", c.getString("news1"))
                        .put("news2", c.getString("news2")).put("news3", c.getString("news3")));
            }
        }
        Store.issueOtp("login:" + u.getString("mobile"));
        return new JSONObject().put("status", "pending")
                .put("message", "New device: OTP sent to your registered mobile number");
    }

    private static Object validateLogin(StubServer.Call call) throws Exception {
        JSONObject u = Store.user(call);
        if (u == null) {
            return Store.fail("Invalid mobile number or password");
        }
        if (call.get("device_id").isEmpty() || !Store.checkOtp("login:" + u.getString("mobile"), call.get("otp"))) {
            return Store.fail("Invalid OTP");
        }
        u.getJSONArray("devices").put(call.get("device_id"));
        return session(u, "Device verified, login successful");
    }

    /** Opens a new session for the account (the previous one ends) and replies its user_details. */
    private static JSONObject session(JSONObject u, String message) throws Exception {
        u.put("session_id", UUID.randomUUID().toString());
        JSONObject d = new JSONObject();
        for (String k : new String[]{"user_id", "company_id", "role", "session_id", "mobile", "name", "balance", "oultet_id"}) {
            d.put(k, u.get(k));
        }
        return Store.ok(message).put("user_details", d);
    }

    private static Object signUp(StubServer.Call call) throws Exception {
        String mobile = call.get("mobile");
        if (call.get("name").isEmpty() || call.get("email").isEmpty() || !mobile.matches("\\d{10}")
                || call.get("password").isEmpty()) {
            return Store.fail("Name, email, a 10 digit mobile number and a password are required");
        }
        if (Store.account(mobile) != null) {
            return Store.fail("Mobile number already registered");
        }
        JSONObject u = new JSONObject().put("user_id", Store.nextId()).put("company_id", 1).put("role", 5)
                .put("name", call.get("name")).put("email", call.get("email")).put("mobile", mobile)
                .put("password", call.get("password")).put("balance", "0.00").put("aeps_balance", "0.00")
                .put("transaction_pin", "").put("oultet_id", "").put("devices", new JSONArray()).put("session_id", "");
        Store.table("accounts").put(mobile, u);
        return Store.ok("Registration successful, please login");
    }

    private static Object forgotPassword(StubServer.Call call) throws Exception {
        if (Store.account(call.get("number")) == null) {
            return new JSONObject().put("status", 0).put("message", "Mobile number not registered");
        }
        String otpid = String.valueOf(Store.nextId());
        Store.table("forgot").put(otpid, new JSONObject().put("mobile", call.get("number")));
        Store.issueOtp("forgot:" + otpid);
        return new JSONObject().put("status", 1).put("otpid", otpid)
                .put("message", "OTP sent to your registered mobile number");
    }

    /** Params: number, otpid, otp, password (as Confirm_Forgot_Password sends them). */
    private static Object forgotPasswordStore(StubServer.Call call) throws Exception {
        JSONObject req = Store.table("forgot").get(call.get("otpid"));
        if (req == null || !req.getString("mobile").equals(call.get("number"))
                || !Store.checkOtp("forgot:" + call.get("otpid"), call.get("otp"))) {
            return new JSONObject().put("status", 0).put("message", "Invalid OTP");
        }
        if (call.get("password").isEmpty()) {
            return new JSONObject().put("status", 0).put("message", "Please enter a new password");
        }
        Store.table("forgot").remove(call.get("otpid"));
        Store.account(call.get("number")).put("password", call.get("password"));
        return new JSONObject().put("status", 1).put("message", "Password changed, please login");
    }

    private static Object pinOtp(StubServer.Call call) throws Exception {
        if (Store.account(call.get("mobile_number")) == null) {
            return Store.fail("Mobile number not registered");
        }
        Store.issueOtp("pin:" + call.get("mobile_number"));
        return Store.ok("OTP sent to your registered mobile number");
    }

    private static Object changePin(StubServer.Call call) throws Exception {
        JSONObject u = Store.user(call);
        if (u == null) {
            return Store.fail("Invalid mobile number or password");
        }
        if (call.get("date_of_birth").isEmpty() || call.get("father_name").isEmpty() || call.get("pan_number").isEmpty()) {
            return Store.fail("Date of birth, father name and PAN are required");
        }
        if (!call.get("transaction_pin").matches("\\d{4}")) {
            return Store.fail("Transaction PIN must be 4 digits");
        }
        if (!Store.checkOtp("pin:" + u.getString("mobile"), call.get("otp"))) {
            return Store.fail("Invalid OTP");
        }
        u.put("transaction_pin", call.get("transaction_pin"));
        return Store.ok("Transaction PIN set successfully");
    }

    /** Balances, the PIN flag and the banners; failure unless the session is the one login opened. */
    private static Object checkBalance(StubServer.Call call) throws Exception {
        JSONObject u = Store.user(call);
        if (u == null || u.optString("session_id").isEmpty() || !u.getString("session_id").equals(call.get("session_id"))) {
            return Store.fail("Session expired, please login again");
        }
        return Store.ok("Balance").put("user_balance", u.getString("balance"))
                .put("aeps_balance", u.getString("aeps_balance"))
                .put("transaction_pin", u.getString("transaction_pin").isEmpty() ? "false" : "true")
                .put("banners", Store.seed("banners").getJSONArray("banners"));
    }
}
