package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in server endpoints: Reports. Lists what an account really did (the records the other
 * endpoints keep, newest first), its commission per provider, and its fund requests to the company's
 * banks (kept as kind "fund", pending until the company checks them).
 */
final class Reports {

    private static final String WALLET = "api.wallet-service.example";
    private static final String[] ROW = {"id", "date", "provider", "number", "txnid", "amount", "commisson", "total_balance", "status"};
    private static final String[] TRANSFER_ROW = {"id", "date", "txnid", "provider", "name", "account_number", "bank_name", "ifsc", "amount", "charge", "total_balance", "status"};
    private static final String[] FUND_ROW = {"id", "payment_date", "netbank_id", "pmethod_id", "amount", "status_id"};

    private Reports() {
    }

    static void register() {
        StubServer.route(WALLET, "/api/v1/recharge-report", call -> report(call, "recharge", ROW));
        StubServer.route(WALLET, "/api/v1/money-transfer-report", call -> report(call, "transfer", TRANSFER_ROW));
        StubServer.route(WALLET, "/api/v1/settlement-report", call -> report(call, "payout", ROW));
        StubServer.route(WALLET, "/api/v1/aeps-report", call -> report(call, "aeps", ROW));
        StubServer.route(WALLET, "/api/v1/account-statement", call -> report(call, null, ROW));
        StubServer.route(WALLET, "/api/v1/payment-report", call -> report(call, "fund", FUND_ROW));
        StubServer.route(WALLET, "/api/v1/my-commission", Reports::commission);
        StubServer.route(WALLET, "/api/v1/get-company-bank", Reports::companyBanks);
        StubServer.route(WALLET, "/api/v1/payment-request", Reports::paymentRequest);
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", 0).put("message", message);
    }

    /** status 1 and the account's records of the kind (null: all but fund requests), or status 0. */
    private static Object report(StubServer.Call call, String kind, String[] keys) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return fail("Invalid username or password");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject r : Store.records(user.getString("mobile"), kind)) {
            if (kind == null && r.optString("kind").equals("fund")) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String k : keys) {
                row.put(k, r.optString(k));
            }
            rows.put(row);
        }
        if (rows.length() == 0) {
            return fail("No data found");
        }
        return new JSONObject().put("status", 1).put("message", "Reports found").put("reports", rows);
    }

    /** The commission rate of each recharge provider (seed/recharges.json), as a JSON array. */
    private static Object commission(StubServer.Call call) throws Exception {
        JSONArray out = new JSONArray();
        if (Store.user(call) == null) {
            return out;
        }
        JSONArray providers = Store.seed("recharges").getJSONArray("providers");
        for (int i = 0; i < providers.length(); i++) {
            JSONObject p = providers.getJSONObject(i);
            out.put(new JSONObject().put("provider", p.getString("provider_name")).put("commisson", p.get("commission") + "%"));
        }
        return out;
    }

    private static Object companyBanks(StubServer.Call call) throws Exception {
        if (Store.user(call) == null) {
            return fail("Invalid username or password");
        }
        JSONObject seed = Store.seed("reports");
        return new JSONObject().put("status", 1).put("message", "Banks found")
                .put("banks_detail", seed.getJSONArray("company_banks")).put("type", seed.getJSONArray("payment_types"));
    }

    private static String pick(JSONArray list, String id, String key) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) {
                return list.getJSONObject(i).getString(key);
            }
        }
        return null;
    }

    private static Object paymentRequest(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return fail("Invalid username or password");
        }
        JSONObject seed = Store.seed("reports");
        String bank = pick(seed.getJSONArray("company_banks"), call.get("bank_id"), "bank_name");
        String method = pick(seed.getJSONArray("payment_types"), call.get("method_id"), "payment_type");
        double amount = Payouts.amount(call);
        if (bank == null || method == null) {
            return fail("Please select bank and payment method");
        }
        if (amount < 0) {
            return fail("Please enter a valid amount");
        }
        if (call.get("bankref").trim().isEmpty()) {
            return fail("Please enter the bank reference number");
        }
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy", Locale.US);
        format.setLenient(false);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        try {
            if (format.parse(call.get("payment_date")).before(today.getTime())) {
                return fail("Payment date cannot be in the past");
            }
        } catch (ParseException e) {
            return fail("Please select the payment date");
        }
        String txnid = "FR" + Store.nextId();
        Store.record(user.getString("mobile"), "fund", new JSONObject().put("payment_date", call.get("payment_date"))
                .put("netbank_id", bank).put("pmethod_id", method).put("status_id", "Pending")
                .put("provider", bank).put("number", call.get("bankref").trim()).put("txnid", txnid)
                .put("amount", Store.money(amount)).put("commisson", "0.00")
                .put("total_balance", user.optString("balance")).put("status", "Pending"));
        return new JSONObject().put("status", 1).put("message", "Fund request sent. Request id " + txnid);
    }
}
