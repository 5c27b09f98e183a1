package stubserver;

import aeps.sdk.core.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server endpoints: Aeps. AEPS agent onboarding on the wallet server, and the AEPS
 * server's Aadhaar Pay: it decrypts json_data with the key it shares with the AEPS SDK (the setting
 * aeps.encryption.key, read by the SDK's SessionManager too), debits the customer's bank account
 * found by Aadhaar number (seed aeps.json) and credits the agent's AEPS balance; each try is
 * recorded (kind "aeps") for the AEPS report.
 */
final class Aeps {

    private Aeps() {
    }

    static void register() {
        StubServer.route("api.wallet-service.example", "/application/v2/aeps-agent-onboarding", Aeps::onboard);
        StubServer.route("api.aeps-service.example", "/outlet/v1/outletaeps", Aeps::aadhaarPay);
    }

    private static Object onboard(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        for (String field : new String[]{"first_name", "last_name", "email", "pan_number", "aadhar_number",
                "bank_account_number", "ifsc", "pin_code", "shop_name", "address", "circle_id", "city", "district"}) {
            if (call.get(field).trim().isEmpty()) {
                return Store.fail("The " + field.replace('_', ' ') + " field is required");
            }
        }
        if (!user.optString("oultet_id").isEmpty()) {
            return Store.fail("Agent is already onboarded").put("oultet_id", user.getString("oultet_id"));
        }
        String outletId = String.valueOf(60000 + Store.nextId());
        user.put("oultet_id", outletId);
        return Store.ok("Agent onboarded successfully").put("oultet_id", outletId);
    }

    /** Customer bank accounts by Aadhaar number, loaded from the seed after each reset. */
    private static Map<String, JSONObject> customers() throws Exception {
        Map<String, JSONObject> table = Store.table("aeps_customers");
        if (table.isEmpty()) {
            JSONArray rows = Store.seed("aeps").getJSONArray("customers");
            for (int i = 0; i < rows.length(); i++) {
                table.put(rows.getJSONObject(i).getString("aadhaar"), rows.getJSONObject(i));
            }
        }
        return table;
    }

    private static JSONObject reply(String status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static Object aadhaarPay(StubServer.Call call) throws Exception {
        JSONObject req;
        try {
            req = new JSONObject(decrypt(call.get("json_data")));
        } catch (Exception e) {
            return reply("1", "Invalid request data");
        }
        JSONObject agent = Store.account(req.optString("mobile_number"));
        if (agent == null || agent.optString("oultet_id").isEmpty()
                || !agent.optString("oultet_id").equals(req.optString("outlet_id"))) {
            return reply("1", "Agent is not onboarded for AEPS");
        }
        if (req.optString("biometric_data").isEmpty() || call.get("biometric_data").isEmpty()) {
            return reply("1", "Biometric data is missing");
        }
        double amount;
        try {
            amount = Double.parseDouble(req.optString("amount"));
        } catch (NumberFormatException e) {
            return reply("1", "Invalid amount");
        }
        String orderId = "AP" + Store.nextId();
        String utr = String.valueOf(400000000000L + Store.nextId());
        JSONObject customer = customers().get(req.optString("aadhar_number"));
        String money = Store.money(amount);
        JSONObject out = reply("0", "Transaction successful").put("order_id", orderId).put("amount", money);
        String status = "Success";
        if (customer == null) {
            out = reply("2", "Aadhaar number is not linked with any bank account").put("order_id", orderId).put("amount", money);
            status = "Failure";
        } else if (customer.optDouble("balance", 0) < amount) {
            out = reply("2", "Insufficient balance in customer account").put("order_id", orderId).put("amount", money)
                    .put("balance", customer.getString("balance"));
            status = "Failure";
        } else {
            Store.add(customer, "balance", -amount);
            Store.add(agent, "aeps_balance", amount);
            out.put("balance", customer.getString("balance")).put("utr", utr);
        }
        Store.record(agent.getString("mobile"), "aeps", new JSONObject()
                .put("provider", "Aadhaar Pay").put("number", req.optString("customer_mobile_number"))
                .put("txnid", orderId).put("amount", money).put("commisson", "0.00")
                .put("total_balance", agent.getString("aeps_balance")).put("status", status));
        return out;
    }

    /** Base64 (with line breaks) of the IV followed by AES/CBC/PKCS5Padding under SHA-256 of the shared key. */
    static String decrypt(String data) throws Exception {
        byte[] raw = Base64.getMimeDecoder().decode(data);
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(System.getProperty(SessionManager.ENCRYPTION_KEY_SETTING, SessionManager.DEFAULT_ENCRYPTION_KEY).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(raw, 16)));
        return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
    }
}
