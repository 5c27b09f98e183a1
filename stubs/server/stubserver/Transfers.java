package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server endpoints: money transfer (app/v3) and deposit (app/v2) with their senders, OTPs,
 * beneficiaries, bank list, name check and transfer-now; and wallet-to-wallet pay. Senders and
 * beneficiaries are kept apart per version; seed: stubs/server/seed/transfers.json.
 */
final class Transfers {

    private static final String HOST = "api.wallet-service.example";

    private Transfers() {
    }

    static void register() {
        for (String v : new String[]{"v2", "v3"}) {
            String base = "/app/" + v;
            StubServer.route(HOST, base + "/get-customer", c -> getCustomer(v, c));
            StubServer.route(HOST, base + "/add-sender", c -> addSender(v, c));
            StubServer.route(HOST, base + "/add-sender-confirmation", c -> confirmSender(v, c));
            StubServer.route(HOST, base + "/get-all-beneficiary", c -> beneficiaries(v, c));
            StubServer.route(HOST, base + "/delete-beneficiary", c -> deleteBeneficiary(v, c));
            StubServer.route(HOST, base + "/bank-list", Transfers::bankList);
            StubServer.route(HOST, base + "/check-beneficiary-name", Transfers::checkName);
            StubServer.route(HOST, base + "/add-beneficiary", c -> addBeneficiary(v, c));
            StubServer.route("csp.remit.example", base + "/transfer-now", c -> transferNow(v, c));
        }
        StubServer.route(HOST, "/api/v1/wallet-to-wallet-verification", Transfers::walletVerify);
        StubServer.route("api.mywallet.example", "/api/v1/wallet-to-wallet-transfer", Transfers::walletTransfer);
    }

    /** The seed, loaded into the tables after each reset (the tables are emptied by Store.reset()). */
    private static JSONObject seed() throws Exception {
        Map<String, JSONObject> seeded = Store.table("transfers.seed");
        if (seeded.isEmpty()) {
            JSONObject seed = Store.seed("transfers");
            JSONArray senders = seed.getJSONArray("senders");
            for (String v : new String[]{"v2", "v3"}) {
                for (int i = 0; i < senders.length(); i++) {
                    JSONObject s = new JSONObject(senders.getJSONObject(i).toString());
                    JSONArray list = (JSONArray) s.remove("beneficiaries");
                    s.put("verified", true);
                    senders(v).put(s.getString("mobile_number"), s);
                    for (int j = 0; j < list.length(); j++) {
                        JSONObject b = list.getJSONObject(j);
                        b.put("recipient_id", String.valueOf(Store.nextId())).put("sender", s.getString("mobile_number"));
                        beneficiaryTable(v).put(b.getString("recipient_id"), b);
                    }
                }
            }
            seeded.put("seed", seed);
        }
        return seeded.get("seed");
    }

    private static Map<String, JSONObject> senders(String v) {
        return Store.table("senders." + v);
    }

    private static Map<String, JSONObject> beneficiaryTable(String v) {
        return Store.table("beneficiaries." + v);
    }

    /** A sender who has confirmed the OTP, or null. */
    private static JSONObject sender(String v, String mobile) throws Exception {
        seed();
        JSONObject s = senders(v).get(mobile);
        return s != null && s.getBoolean("verified") ? s : null;
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object getCustomer(String v, StubServer.Call c) throws Exception {
        JSONObject s = sender(v, c.get("mobile_number"));
        if (s == null) {
            return Store.fail("Sender not registered");
        }
        return Store.ok("Sender found").put("name", s.getString("name"))
                .put("mobile_number", s.getString("mobile_number")).put("total_limit", s.getString("total_limit"));
    }

    private static Object addSender(String v, StubServer.Call c) throws Exception {
        String mobile = c.get("mobile_number");
        if (!mobile.matches("[0-9]{10}") || c.get("first_name").isEmpty() || c.get("last_name").isEmpty()
                || !c.get("pin_code").matches("[0-9]{6}")) {
            return Store.fail("Please enter valid sender details");
        }
        if (sender(v, mobile) != null) {
            return Store.fail("Sender already registered");
        }
        senders(v).put(mobile, new JSONObject().put("mobile_number", mobile)
                .put("name", c.get("first_name") + " " + c.get("last_name")).put("pin_code", c.get("pin_code"))
                .put("total_limit", seed().getString("monthly_limit")).put("verified", false));
        Store.issueOtp("sender-" + v + "-" + mobile);
        return Store.ok("OTP sent to " + mobile);
    }

    private static Object confirmSender(String v, StubServer.Call c) throws Exception {
        seed();
        JSONObject s = senders(v).get(c.get("mobile_number"));
        if (s == null) {
            return Store.fail("Sender not found");
        }
        if (!Store.checkOtp("sender-" + v + "-" + c.get("mobile_number"), c.get("otp"))) {
            return Store.fail("Invalid OTP");
        }
        s.put("verified", true);
        return Store.ok("Sender registered successfully");
    }

    private static Object beneficiaries(String v, StubServer.Call c) throws Exception {
        String mobile = c.get("mobile_number");
        if (sender(v, mobile) == null) {
            return Store.fail("Sender not registered");
        }
        JSONArray list = new JSONArray();
        for (JSONObject b : beneficiaryTable(v).values()) {
            if (b.getString("sender").equals(mobile)) {
                JSONObject r = new JSONObject(b.toString());
                r.remove("sender");
                list.put(r);
            }
        }
        return Store.ok("Beneficiary list").put("recipient_list", list);
    }

    private static Object deleteBeneficiary(String v, StubServer.Call c) throws Exception {
        seed();
        JSONObject b = beneficiaryTable(v).get(c.get("recipient_id"));
        if (b == null || !b.getString("sender").equals(c.get("mobile_number"))) {
            return Store.fail("Beneficiary not found");
        }
        beneficiaryTable(v).remove(c.get("recipient_id"));
        return Store.ok("Beneficiary deleted successfully");
    }

    private static Object bankList(StubServer.Call c) throws Exception {
        return Store.ok("Bank list").put("banks", seed().getJSONArray("banks"));
    }

    private static String bankName(String code) throws Exception {
        JSONArray banks = seed().getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("bank_code").equals(code)) {
                return banks.getJSONObject(i).getString("bank_name");
            }
        }
        return null;
    }

    private static Object checkName(StubServer.Call c) throws Exception {
        if (Store.user(c) == null) {
            return Store.fail("Invalid user");
        }
        JSONArray accounts = seed().getJSONArray("bank_accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("account").equals(c.get("beneficiary_account")) && a.getString("bank_code").equals(c.get("bank_id"))
                    && a.getString("ifsc").equalsIgnoreCase(c.get("ifsc"))) {
                return Store.ok("Account verified").put("name", a.getString("name"));
            }
        }
        return Store.fail("Account not found, please check the bank, account number and IFSC");
    }

    private static Object addBeneficiary(String v, StubServer.Call c) throws Exception {
        String sender = c.get("sender_mobile");
        if (sender(v, sender) == null) {
            return Store.fail("Sender not registered");
        }
        String bank = bankName(c.get("bank_code"));
        if (bank == null || c.get("beneficiary_account").isEmpty() || c.get("ifsc").isEmpty()
                || c.get("beneficiary_name").isEmpty()) {
            return Store.fail("Please enter valid beneficiary details");
        }
        for (JSONObject b : beneficiaryTable(v).values()) {
            if (b.getString("sender").equals(sender) && b.getString("recipient_account").equals(c.get("beneficiary_account"))) {
                return Store.fail("Beneficiary already added");
            }
        }
        String id = String.valueOf(Store.nextId());
        beneficiaryTable(v).put(id, new JSONObject().put("recipient_id", id).put("sender", sender)
                .put("recipient_name", c.get("beneficiary_name")).put("recipient_account", c.get("beneficiary_account"))
                .put("recipient_bank", bank).put("recipient_ifsc", c.get("ifsc").toUpperCase(Locale.US))
                .put("recipient_mobile", c.get("mobile_number")));
        return Store.ok("Beneficiary added successfully");
    }

    /** Checks the retailer's transaction PIN: null when right, else the failure reply. */
    private static JSONObject pinFailure(JSONObject user, String pin) throws Exception {
        if (user.optString("transaction_pin").isEmpty()) {
            return Store.fail("Please generate your transaction PIN first");
        }
        return user.getString("transaction_pin").equals(pin) ? null : Store.fail("Invalid Transaction PIN");
    }

    private static Object transferNow(String v, StubServer.Call c) throws Exception {
        JSONObject user = Store.user(c);
        if (user == null) {
            return Store.fail("Invalid user");
        }
        JSONObject sender = sender(v, c.get("mobile_number"));
        if (sender == null) {
            return Store.fail("Sender not registered");
        }
        JSONObject b = beneficiaryTable(v).get(c.get("recipient_id"));
        if (b == null || !b.getString("sender").equals(sender.getString("mobile_number"))
                || !b.getString("recipient_account").equals(c.get("recipient_account"))) {
            return Store.fail("Beneficiary not found");
        }
        double amount = amount(c.get("amount"));
        if (amount <= 0) {
            return Store.fail("Please enter a valid amount");
        }
        JSONObject pin = pinFailure(user, c.get("transaction_pin"));
        if (pin != null) {
            return pin;
        }
        if (amount > sender.getDouble("total_limit")) {
            return Store.fail("Amount exceeds the sender's available limit of " + sender.getString("total_limit"));
        }
        JSONObject seed = seed();
        double charge = Math.max(seed.getDouble("min_charge"), Math.round(amount * seed.getDouble("charge_percent")) / 100.0);
        if (user.getDouble("balance") < amount + charge) {
            return Store.fail("Insufficient balance");
        }
        double balance = Store.add(user, "balance", -(amount + charge));
        Store.add(sender, "total_limit", -amount);
        String mode = c.get("channel").equals("1") ? "NEFT" : "IMPS";
        String ref = mode + (100000000L + Store.nextId());
        JSONObject rec = Store.record(user.getString("mobile"), "transfer", new JSONObject()
                .put("provider", (v.equals("v2") ? "Deposit " : "Money Transfer ") + mode)
                .put("number", sender.getString("mobile_number")).put("txnid", ref).put("amount", Store.money(amount))
                .put("commisson", "0.00").put("charge", Store.money(charge)).put("total_balance", Store.money(balance))
                .put("status", "Success").put("name", b.getString("recipient_name"))
                .put("account_number", b.getString("recipient_account")).put("bank_name", b.getString("recipient_bank"))
                .put("ifsc", b.getString("recipient_ifsc")));
        JSONObject outlet = seed.getJSONObject("outlet");
        return Store.ok("Transaction successful").put("receipt_date", rec.getString("date"))
                .put("receipt_benename", b.getString("recipient_name")).put("receipt_account", b.getString("recipient_account"))
                .put("receipt_bankname", b.getString("recipient_bank")).put("receipt_ifsc", b.getString("recipient_ifsc"))
                .put("receipt_shopname", outlet.getString("outlet_name")).put("remiter_number", sender.getString("mobile_number"))
                .put("receipt_mode", mode).put("receipt_totalamount", Store.money(amount + charge))
                .put("agentdetails", new JSONObject().put("agent_name", user.getString("name"))
                        .put("agent_mobile", user.getString("mobile")).put("outlet_name", outlet.getString("outlet_name"))
                        .put("outlet_address", outlet.getString("outlet_address")))
                .put("report", new JSONArray().put(new JSONObject().put("receipt_id", rec.getString("id"))
                        .put("receipt_bank_ref", ref).put("receipt_status", "Success")
                        .put("receipt_profit", Store.money(-charge)).put("receipt_amount", Store.money(amount))));
    }

    private static Object walletVerify(StubServer.Call c) throws Exception {
        seed();
        if (Store.user(c) == null) {
            return Store.fail("Invalid user");
        }
        JSONObject customer = Store.account(c.get("customer_number"));
        if (customer == null) {
            return Store.fail("No wallet found for " + c.get("customer_number"));
        }
        return Store.ok("Customer found").put("customer_id", customer.getInt("user_id"))
                .put("customer_name", customer.getString("name"));
    }

    private static Object walletTransfer(StubServer.Call c) throws Exception {
        seed();
        JSONObject user = Store.user(c);
        if (user == null) {
            return Store.fail("Invalid user");
        }
        JSONObject customer = Store.account(c.get("customer_number"));
        if (customer == null || !String.valueOf(customer.get("user_id")).equals(c.get("customer_id"))) {
            return Store.fail("No wallet found for " + c.get("customer_number"));
        }
        double amount = amount(c.get("amount"));
        if (amount <= 0) {
            return Store.fail("Please enter a valid amount");
        }
        JSONObject pin = pinFailure(user, c.get("transaction_pin"));
        if (pin != null) {
            return pin;
        }
        if (user.getDouble("balance") < amount) {
            return Store.fail("Insufficient balance");
        }
        double from = Store.add(user, "balance", -amount);
        double to = Store.add(customer, "balance", amount);
        String txnid = "WT" + Store.nextId();
        Store.record(user.getString("mobile"), "wallet", new JSONObject().put("provider", "Wallet Transfer")
                .put("number", customer.getString("mobile")).put("txnid", txnid).put("amount", Store.money(amount))
                .put("commisson", "0.00").put("total_balance", Store.money(from)).put("status", "Success")
                .put("remark", c.get("remark")));
        Store.record(customer.getString("mobile"), "wallet", new JSONObject().put("provider", "Wallet Received")
                .put("number", user.getString("mobile")).put("txnid", txnid).put("amount", Store.money(amount))
                .put("commisson", "0.00").put("total_balance", Store.money(to)).put("status", "Success")
                .put("remark", c.get("remark")));
        return Store.ok("₹ " + Store.money(amount) + " sent to " + customer.getString("name") + " successfully");
    }
}
