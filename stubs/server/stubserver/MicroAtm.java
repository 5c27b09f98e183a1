package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server endpoints: MicroAtm. The wallet server's order-id endpoint (v1/outletapi: decrypts
 * json_data with the outlet key, provisions the outlet's FingPay merchant and answers its credentials
 * with a fresh order id) and the FingPay card-payment servers: merchant login, reader keys, limits per
 * service, card transactions on the seed card accounts (kept for the history and as "matm" records)
 * and the history by date. FingPay requests arrive encrypted under a session key sent RSA-encrypted
 * (header eskey) for the private key under stubs/server/keys/; replies are plain JSON.
 */
final class MicroAtm {

    private static final String WALLET = "api.wallet-service.example";
    private static final String AP = "fingpayap.tapits.in";
    private static final String MA = "fpma.tapits.in";
    private static final String API = "/fpcardwebservice/api/microatm/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey privateKey;

    private MicroAtm() {
    }

    static void register() {
        StubServer.route(WALLET, "/v1/outletapi", MicroAtm::orderId);
        StubServer.route(AP, "/fpaepsservice/auth/authenticate/login/v2", MicroAtm::login);
        StubServer.route(MA, API + "keys/getkeys/", MicroAtm::keys);
        StubServer.route(MA, API + "txnamountlimts/gettxnamountlimts/request", MicroAtm::limits);
        StubServer.route(MA, API + "transactionhistory/cwcd/", MicroAtm::history);
        String[][] services = {{"cashwithdrawal", "cw"}, {"cashdeposit", "cd"}, {"balanceinquiry", "bi"},
                {"ministatement", "ms"}, {"pinchange", "pc"}, {"cardActivation/urn", "ca"}, {"mpinreset", "rp"}};
        for (String[] s : services) {
            StubServer.route(MA, API + s[0] + "/request", call -> transaction(call, s[1]));
        }
    }

    // ---- wallet server: order id and the outlet's FingPay credentials ----

    private static Object orderId(StubServer.Call call) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(call.get("json_data"));
        byte[] key = MessageDigest.getInstance("SHA-256").digest(config().getString("secret_key").getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
        JSONObject req = new JSONObject(new String(c.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8));
        String outlet = req.optString("outlet_id");
        JSONObject account = Store.account(req.optString("mobile_number"));
        if (account == null || outlet.isEmpty() || !outlet.equals(account.optString("oultet_id"))) {
            return new JSONObject().put("message", "Invalid outlet");
        }
        JSONObject merchant = null;
        for (JSONObject m : Store.table("matm_merchants").values()) {
            merchant = m.getString("outlet_id").equals(outlet) ? m : merchant;
        }
        if (merchant == null) {
            merchant = new JSONObject().put("id", Store.nextId()).put("mid", "FPM" + outlet)
                    .put("pin", String.valueOf(1000 + RANDOM.nextInt(9000))).put("outlet_id", outlet)
                    .put("mobile", account.getString("mobile")).put("microAtmEnable", 1);
            Store.table("matm_merchants").put(merchant.getString("mid"), merchant);
        }
        String order = "MATM" + System.currentTimeMillis() + Store.nextId();
        Store.table("matm_orders").put(order, new JSONObject().put("mobile", account.getString("mobile"))
                .put("mid", merchant.getString("mid")).put("amount", req.optString("amount")));
        return new JSONObject().put("order_id", order).put("super_mid", config().getString("super_mid"))
                .put("mid", merchant.getString("mid")).put("password", merchant.getString("pin")).put("callback", "");
    }

    // ---- FingPay ----

    private static Object login(StubServer.Call call) throws Exception {
        JSONObject req = decrypt(call);
        JSONObject m = Store.table("matm_merchants").get(req.optString("merchantId"));
        if (m == null || !md5(m.getString("pin")).equals(req.optString("merchantPin"))
                || !config().getString("super_mid").equals(call.headers.get("supermerchantid"))) {
            return reply(false, "Invalid merchant id or PIN", null);
        }
        Store.table("matm_sessions").put(m.getString("id"), new JSONObject().put("mid", m.getString("mid"))
                .put("imei", call.headers.getOrDefault("deviceimei", "")));
        JSONObject data = new JSONObject()
                .put("merchantMasterData", new JSONObject().put("id", m.getInt("id")))
                .put("merchantPermissionData", new JSONObject().put("microAtmEnable", m.getInt("microAtmEnable")));
        return reply(true, "Login successful", data);
    }

    /** The logged-in merchant whose session the device (deviceIMEI header) holds, or null. */
    private static JSONObject session(StubServer.Call call, String merchantId) {
        String imei = call.headers.getOrDefault("deviceimei", "");
        for (Map.Entry<String, JSONObject> e : Store.table("matm_sessions").entrySet()) {
            if ((merchantId == null || e.getKey().equals(merchantId)) && e.getValue().optString("imei").equals(imei)) {
                return Store.table("matm_merchants").get(e.getValue().optString("mid"));
            }
        }
        return null;
    }

    private static Object keys(StubServer.Call call) throws Exception {
        String serial = call.path.substring(call.path.lastIndexOf('/') + 1);
        if (session(call, null) == null || serial.isEmpty()) {
            return reply(false, "Session expired. Please login again", null);
        }
        JSONObject k = Store.table("matm_keys").get(serial);
        if (k == null) {
            k = new JSONObject().put("deviceProviderName", "MoreFun").put("mposSerialNumber", serial)
                    .put("ipek", hex(16)).put("ipekKsn", "FFFF" + hex(8)).put("tmk", hex(16)).put("tmkKcv", hex(3));
            Store.table("matm_keys").put(serial, k);
        }
        return k;
    }

    private static Object limits(StubServer.Call call) throws Exception {
        JSONObject req = decrypt(call);
        JSONObject merchant = session(call, req.optString("merchantId"));
        JSONObject limit = config().getJSONObject("limits").optJSONObject(req.optString("service"));
        if (merchant == null) {
            return reply(false, "Session expired. Please login again", null);
        }
        if (limit == null) {
            return reply(false, "Invalid service", null);
        }
        String token = hex(16);
        Store.table("matm_tokens").put(token, new JSONObject().put("mid", merchant.getString("mid"))
                .put("service", req.getString("service")).put("min", limit.getDouble("min")).put("max", limit.getDouble("max")));
        return reply(true, "Limits", new JSONObject().put("merchantId", merchant.getInt("id")).put("authToken", token)
                .put("service", req.getString("service")).put("minAmount", limit.getDouble("min")).put("maxAmount", limit.getDouble("max")));
    }

    private static Object transaction(StubServer.Call call, String service) throws Exception {
        JSONObject req = decrypt(call);
        JSONObject token = Store.table("matm_tokens").remove(req.optString("authToken"));
        JSONObject order = Store.table("matm_orders").get(req.optString("txnId"));
        JSONObject keyInfo = req.optJSONObject("keyInfo");
        JSONObject keys = keyInfo == null ? null : Store.table("matm_keys").get(keyInfo.optString("mposSerialNumber"));
        if (token == null || !token.getString("service").equals(service)) {
            return reply(false, "Invalid auth token", null).put("statusCode", 10006);
        }
        if (order == null || order.optBoolean("used") || !order.getString("mid").equals(token.getString("mid"))) {
            return reply(false, "Invalid transaction id", null).put("statusCode", 10002);
        }
        if (keys == null || !keys.getString("ipek").equals(keyInfo.optString("ipek"))) {
            return reply(false, "Card reader keys not injected", null).put("statusCode", 10002);
        }
        order.put("used", true);
        JSONObject card = req.optJSONObject("cardDetails");
        JSONObject acc = card == null ? null : cards().get(card.optString("cardNumber"));
        double amount = card == null ? 0 : card.optDouble("amount", 0);
        String number = card == null ? "" : card.optString("cardNumber");
        String error = null;
        if (acc == null || !acc.getString("expiry").equals(card.optString("expiryDate"))) {
            error = "Invalid card";
        } else if (service.equals("ca")) {
            error = acc.getBoolean("active") ? "Card already active" : null;
            acc.put("active", true);
        } else if (!acc.getBoolean("active")) {
            error = "Card not activated";
        } else if (service.equals("rp")) {
            error = card.optString("newPin").length() != 4 ? "Invalid new PIN" : null;
            acc.put("pin", error == null ? card.optString("newPin") : acc.getString("pin"));
        } else if (!acc.getString("pin").equals(card.optString("pin"))) {
            error = "Incorrect PIN";
        } else if ((service.equals("cw") || service.equals("cd")) && (amount < token.getDouble("min") || amount > token.getDouble("max"))) {
            error = "Amount out of limits";
        } else if (service.equals("cw") && acc.getDouble("balance") < amount) {
            error = "Insufficient funds";
        } else if (service.equals("pc")) {
            error = card.optString("newPin").length() != 4 ? "Invalid new PIN" : null;
            acc.put("pin", error == null ? card.optString("newPin") : acc.getString("pin"));
        }
        boolean ok = error == null;
        boolean moves = service.equals("cw") || service.equals("cd");
        if (ok && moves) {
            Store.add(acc, "balance", service.equals("cw") ? -amount : amount);
        }
        String fpId = "FP" + Store.nextId();
        String rrn = String.valueOf(100000000000L + (long) (RANDOM.nextDouble() * 899999999999L));
        String now = Store.now();
        JSONObject data = new JSONObject().put("terminalId", keyInfo.optString("mposSerialNumber"))
                .put("requestTransactionTime", now).put("transactionAmount", moves ? amount : 0)
                .put("transactionStatus", ok ? "successful" : "failed")
                .put("balanceAmount", ok && acc != null ? acc.getDouble("balance") : 0)
                .put("bankRRN", rrn).put("transactionType", service.toUpperCase(Locale.US)).put("fpTransactionId", fpId)
                .put("merchantTxnId", req.optString("txnId")).put("merchantTransactionId", req.optString("merchantTransactionId"))
                .put("transactionRemark", req.optString("requestRemarks"));
        if (!ok) {
            data.put("errorCode", "10002").put("errorMessage", error);
        }
        if (ok && service.equals("ms")) {
            data.put("miniStatementStructureModel", miniStatement(acc.getString("card_number")));
        }
        if (moves) {
            Store.table("matm_history").put(fpId, new JSONObject().put("mid", token.getString("mid"))
                    .put("card_number", number).put("transactionId", fpId).put("transactionTimestamp", now)
                    .put("amount", amount).put("success", ok).put("transactionType", service.equals("cw") ? 1 : 2)
                    .put("transactionStatus", ok ? "successful" : "failed").put("remarks", req.optString("requestRemarks"))
                    .put("bankRrn", rrn));
        }
        JSONObject agent = Store.account(order.getString("mobile"));
        Store.record(order.getString("mobile"), "matm", new JSONObject()
                .put("provider", "Micro ATM " + data.getString("transactionType"))
                .put("number", number.length() > 4 ? "XXXXXXXXXXXX" + number.substring(number.length() - 4) : number)
                .put("txnid", req.optString("txnId")).put("amount", Store.money(moves ? amount : 0))
                .put("commisson", "0.00").put("total_balance", agent == null ? "0.00" : agent.optString("balance"))
                .put("status", ok ? "Success" : "Failure"));
        return reply(ok, ok ? "Transaction successful" : error, data).put("statusCode", ok ? 10000 : 10002);
    }

    private static JSONArray miniStatement(String cardNumber) throws Exception {
        JSONArray out = new JSONArray();
        List<JSONObject> rows = new java.util.ArrayList<>(Store.table("matm_history").values());
        for (int i = rows.size() - 1; i >= 0 && out.length() < 10; i--) {
            JSONObject r = rows.get(i);
            if (r.getString("card_number").equals(cardNumber) && r.getBoolean("success")) {
                out.put(new JSONObject().put("date", r.getString("transactionTimestamp").substring(0, 10).replace('-', '/'))
                        .put("txnType", r.getInt("transactionType") == 1 ? "Dr" : "Cr")
                        .put("amount", Store.money(r.getDouble("amount")))
                        .put("narration", r.getString("remarks")));
            }
        }
        return out;
    }

    private static Object history(StubServer.Call call) throws Exception {
        String[] p = call.path.substring((API + "transactionhistory/cwcd/").length()).split("/");
        JSONObject merchant = p.length == 3 ? session(call, p[2]) : null;
        if (merchant == null) {
            return reply(false, "Session expired. Please login again", null);
        }
        SimpleDateFormat day = new SimpleDateFormat("d-M-yyyy", Locale.US);
        SimpleDateFormat stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        Date from = day.parse(p[0]);
        Date to = new Date(day.parse(p[1]).getTime() + 24L * 3600 * 1000);
        JSONArray rows = new JSONArray();
        for (JSONObject r : Store.table("matm_history").values()) {
            Date at = stamp.parse(r.getString("transactionTimestamp"));
            if (r.getString("mid").equals(merchant.getString("mid")) && !at.before(from) && at.before(to)) {
                JSONObject row = new JSONObject(r.toString());
                row.remove("mid");
                row.remove("card_number");
                rows.put(row);
            }
        }
        return reply(true, "History", rows);
    }

    // ---- helpers ----

    private static JSONObject reply(boolean status, String message, Object data) throws Exception {
        JSONObject r = new JSONObject().put("status", status).put("message", message);
        return data == null ? r : r.put("data", data);
    }

    /** The plain JSON of an encrypted FingPay request; its hash header must match. */
    private static JSONObject decrypt(StubServer.Call call) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey());
        byte[] skey = rsa.doFinal(Base64.getDecoder().decode(call.headers.get("eskey")));
        byte[] in = Base64.getDecoder().decode(call.body.trim());
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(skey, "AES"), new IvParameterSpec(in, 0, 16));
        byte[] plain = aes.doFinal(in, 16, in.length - 16);
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(plain));
        if (!hash.equals(call.headers.get("hash"))) {
            throw new IllegalArgumentException("hash mismatch");
        }
        return new JSONObject(new String(plain, StandardCharsets.UTF_8));
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            try (InputStream in = MicroAtm.class.getResourceAsStream("/keys/fingpay_private_key.pem")) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                String pem = buf.toString(StandardCharsets.UTF_8).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            }
        }
        return privateKey;
    }

    private static JSONObject config() throws Exception {
        return Store.seed("microatm");
    }

    /** The card accounts by card number, loaded from the seed after each reset. */
    private static Map<String, JSONObject> cards() throws Exception {
        Map<String, JSONObject> t = Store.table("matm_cards");
        if (t.isEmpty()) {
            JSONArray a = config().getJSONArray("cards");
            for (int i = 0; i < a.length(); i++) {
                t.put(a.getJSONObject(i).getString("card_number"), a.getJSONObject(i));
            }
        }
        return t;
    }

    private static String md5(String s) throws Exception {
        String h = new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())).toString(16);
        while (h.length() < 32) {
            h = "0" + h;
        }
        return h.toUpperCase(Locale.US);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
