package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server endpoints: Payouts. The move from an account's AEPS balance to its main balance,
 * its one payout beneficiary (add, list, delete), the bank list, and payouts to that beneficiary,
 * which take amount and charge from the AEPS balance. Both moves are recorded as kind "payout".
 */
final class Payouts {

    private static final String WALLET = "api.wallet-service.example";

    private Payouts() {
    }

    static void register() {
        StubServer.route("api.wallet.example", "/api/v1/aeps-to-wallet", Payouts::aepsToWallet);
        StubServer.route(WALLET, "/api/v1/payout-bank-list", call -> Store.seed("payouts").getJSONArray("banks"));
        StubServer.route(WALLET, "/api/v1/payout-beneficiary-list", Payouts::beneficiary);
        StubServer.route(WALLET, "/api/v1/delete-payout-beneficiary", Payouts::delete);
        StubServer.route(WALLET, "/api/v1/payout-add-beneficiary", Payouts::add);
        StubServer.route("wallet.example", "/api/v1/payout-transfer-now", Payouts::transfer);
    }

    /** The amount sent, or -1 when it is not a positive number. */
    static double amount(StubServer.Call call) {
        try {
            double a = Double.parseDouble(call.get("amount").trim());
            return a > 0 ? a : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Null when the transaction PIN sent is the account's, else the failure reply. */
    static JSONObject checkPin(JSONObject user, StubServer.Call call) throws Exception {
        String pin = user.optString("transaction_pin");
        if (pin.isEmpty()) {
            return Store.fail("Please generate your transaction pin first");
        }
        return pin.equals(call.get("transaction_pin")) ? null : Store.fail("Invalid transaction pin");
    }

    private static Object aepsToWallet(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        JSONObject bad = checkPin(user, call);
        if (bad != null) {
            return bad;
        }
        double amount = amount(call);
        if (amount < 0) {
            return Store.fail("Please enter a valid amount");
        }
        if (user.optDouble("aeps_balance", 0) < amount) {
            return Store.fail("Insufficient AEPS balance");
        }
        double aeps = Store.add(user, "aeps_balance", -amount);
        Store.add(user, "balance", amount);
        String txnid = "AW" + Store.nextId();
        Store.record(user.getString("mobile"), "payout", new JSONObject().put("provider", "AEPS to Wallet")
                .put("number", user.getString("mobile")).put("txnid", txnid).put("amount", Store.money(amount))
                .put("commisson", "0.00").put("charge", "0.00").put("total_balance", Store.money(aeps)).put("status", "Success"));
        return Store.ok("Rs " + Store.money(amount) + " moved from AEPS balance to main wallet. Txn id " + txnid);
    }

    private static Object beneficiary(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        JSONObject ben = Store.table("payout_beneficiaries").get(user.getString("mobile"));
        if (ben == null) {
            return Store.fail("No beneficiary added");
        }
        return new JSONObject(ben.toString()).put("status", "success").put("message", "Beneficiary found");
    }

    private static Object delete(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        if (Store.table("payout_beneficiaries").remove(user.getString("mobile")) == null) {
            return Store.fail("No beneficiary to delete");
        }
        return Store.ok("Beneficiary deleted");
    }

    private static Object add(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        JSONObject bank = null;
        JSONArray banks = Store.seed("payouts").getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("bank_id").equals(call.get("bank_id"))) {
                bank = banks.getJSONObject(i);
            }
        }
        if (bank == null) {
            return Store.fail("Please select a bank");
        }
        String name = call.get("holder_name").trim();
        String account = call.get("account_number").trim();
        String ifsc = call.get("ifsc_code").trim().toUpperCase();
        if (name.isEmpty() || !account.matches("\\d{6,18}") || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return Store.fail("Please enter valid beneficiary details");
        }
        Store.table("payout_beneficiaries").put(user.getString("mobile"), new JSONObject()
                .put("holder_name", name).put("account_number", account).put("bank_name", bank.getString("bank_name"))
                .put("ifsc_code", ifsc).put("mobile_number", user.getString("mobile")));
        return Store.ok("Beneficiary added successfully");
    }

    private static Object transfer(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        JSONObject ben = Store.table("payout_beneficiaries").get(user.getString("mobile"));
        if (ben == null || !ben.getString("account_number").equals(call.get("account_number"))) {
            return Store.fail("Beneficiary not found");
        }
        JSONObject bad = checkPin(user, call);
        if (bad != null) {
            return bad;
        }
        double amount = amount(call);
        JSONArray slabs = Store.seed("payouts").getJSONArray("charges");
        double charge = -1;
        for (int i = slabs.length() - 1; i >= 0; i--) {
            if (amount <= slabs.getJSONObject(i).getDouble("upto")) {
                charge = slabs.getJSONObject(i).getDouble("charge");
            }
        }
        if (amount < 0 || charge < 0) {
            return Store.fail("Please enter a valid amount");
        }
        if (user.optDouble("aeps_balance", 0) < amount + charge) {
            return Store.fail("Insufficient AEPS balance");
        }
        double aeps = Store.add(user, "aeps_balance", -(amount + charge));
        String txnid = "PO" + Store.nextId();
        Store.record(user.getString("mobile"), "payout", new JSONObject().put("provider", ben.getString("bank_name"))
                .put("number", ben.getString("account_number")).put("txnid", txnid).put("amount", Store.money(amount))
                .put("commisson", "0.00").put("charge", Store.money(charge)).put("total_balance", Store.money(aeps)).put("status", "Success"));
        return Store.ok("Rs " + Store.money(amount) + " paid to " + ben.getString("holder_name") + " (charge Rs "
                + Store.money(charge) + "). Txn id " + txnid);
    }
}
