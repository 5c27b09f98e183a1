package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server endpoints: Recharges. Providers, circles, number series, plans and the DTH and
 * electricity customer accounts come from seed/recharges.json; each provider's "commission" is a
 * percentage of the amount, credited back to the retailer and kept in the record as "commisson".
 */
final class Recharges {

    static final String API = "api.wallet-service.example";
    static final String V1 = "/api/v1";

    private Recharges() {
    }

    static void register() {
        StubServer.route(API, V1 + "/get-providers", c -> Store.ok("Providers").put("providers", seed().getJSONArray("providers")));
        StubServer.route(API, V1 + "/get-circles", c -> seed().getJSONArray("circles"));
        StubServer.route(API, V1 + "/auto-select-operator", Recharges::autoSelect);
        StubServer.route(API, V1 + "/mobile-plan", Recharges::plans);
        StubServer.route(API, V1 + "/dth-customer-info", Recharges::dthCustomer);
        StubServer.route(API, V1 + "/check-electricity-bill", Recharges::electricityBill);
        // The app sends the recharge itself to two literal hosts (PrepaidMobile, CommanRecharge).
        StubServer.route("wallet.example", V1 + "/recharge", Recharges::recharge);
        StubServer.route("api.wallet.example", V1 + "/recharge", Recharges::recharge);
    }

    static JSONObject seed() throws Exception {
        return Store.seed("recharges");
    }

    /** The seed provider with this id, or null. */
    static JSONObject provider(String id) throws Exception {
        JSONArray all = seed().getJSONArray("providers");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("provider_id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The operator of the longest number series the number starts with. */
    private static Object autoSelect(StubServer.Call c) throws Exception {
        String number = c.get("number");
        JSONArray series = seed().getJSONArray("series");
        JSONObject best = null;
        for (int i = 0; i < series.length(); i++) {
            JSONObject s = series.getJSONObject(i);
            String prefix = s.getString("prefix");
            if (number.length() == 10 && number.startsWith(prefix)
                    && (best == null || prefix.length() > best.getString("prefix").length())) {
                best = s;
            }
        }
        if (best == null) {
            return Store.fail("Operator not found for this number");
        }
        JSONObject p = provider(best.getString("provider_id"));
        return Store.ok("Operator found").put("provider_id", Integer.parseInt(p.getString("provider_id")))
                .put("provider_name", p.getString("provider_name")).put("circle_id", best.getString("circle_id"));
    }

    /** The seven plan lists of an operator, a circle's own lists first. */
    private static Object plans(StubServer.Call c) throws Exception {
        JSONObject all = seed().getJSONObject("plans");
        String op = c.get("mobile_provider");
        JSONObject plans = all.optJSONObject(op + "/" + c.get("mobile_circle"));
        if (plans == null) {
            plans = all.optJSONObject(op);
        }
        if (plans == null) {
            return Store.fail("No plans for this operator");
        }
        JSONObject out = Store.ok("Plans");
        for (String kind : new String[]{"topup", "full_talktime", "internet_3g", "rate_cutter", "internet_2g", "sms", "combo"}) {
            out.put(kind, plans.optJSONArray(kind) == null ? new JSONArray() : plans.getJSONArray(kind));
        }
        return out;
    }

    private static JSONObject customer(String table, StubServer.Call c) throws Exception {
        JSONArray all = seed().getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.getJSONObject(i);
            if (u.getString("number").equals(c.get("number")) && u.getString("provider_id").equals(c.get("provider"))) {
                return u;
            }
        }
        return null;
    }

    private static Object dthCustomer(StubServer.Call c) throws Exception {
        JSONObject u = customer("dth_customers", c);
        if (u == null) {
            return Store.fail("No customer found with this number");
        }
        return Store.ok("Customer found").put("customerName", u.getString("customerName"))
                .put("MonthlyRecharge", u.getString("MonthlyRecharge")).put("planname", u.getString("planname"))
                .put("tel", u.getString("tel")).put("operator", provider(c.get("provider")).getString("provider_name"));
    }

    /** Replies status 1 with the bill, or 0 (the app reads the status as a number here). */
    private static Object electricityBill(StubServer.Call c) throws Exception {
        JSONObject u = customer("electricity_customers", c);
        if (u == null) {
            return new JSONObject().put("status", 0).put("message", "No bill found for this consumer number");
        }
        return new JSONObject().put("status", 1).put("message", "Bill fetched").put("name", u.getString("name"))
                .put("amount", u.getString("amount")).put("duedate", u.getString("duedate"));
    }

    /** Checks credentials, operator, amount, transaction PIN and balance; debits, credits the commission, records it. */
    private static Object recharge(StubServer.Call c) throws Exception {
        JSONObject user = Store.user(c);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        JSONObject p = provider(c.get("company"));
        if (p == null) {
            return Store.fail("Please select a valid operator");
        }
        if (c.get("number").trim().isEmpty()) {
            return Store.fail("Please enter the number");
        }
        double amount;
        try {
            amount = Double.parseDouble(c.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Store.fail("Please enter a valid amount");
        }
        String pin = user.optString("transaction_pin");
        if (pin.isEmpty()) {
            return Store.fail("Please generate your transaction PIN first");
        }
        if (!pin.equals(c.get("transaction_pin"))) {
            return Store.fail("Invalid transaction PIN");
        }
        if (user.optDouble("balance", 0) < amount) {
            return Store.fail("Insufficient balance");
        }
        double commission = Math.round(amount * p.getDouble("commission")) / 100.0;
        Store.add(user, "balance", commission - amount);
        int txn = Store.nextId();
        String operatorRef = "OP" + (70000000 + txn);
        JSONObject rec = Store.record(user.getString("mobile"), "recharge", new JSONObject()
                .put("provider", p.getString("provider_name")).put("number", c.get("number"))
                .put("txnid", operatorRef).put("amount", Store.money(amount)).put("commisson", Store.money(commission))
                .put("total_balance", user.getString("balance")).put("status", "Success"));
        JSONObject outlet = seed().getJSONObject("outlets").optJSONObject(user.getString("mobile"));
        JSONObject agent = new JSONObject().put("agent_name", user.getString("name")).put("agent_mobile", user.getString("mobile"))
                .put("outlet_name", outlet == null ? user.getString("name") : outlet.getString("outlet_name"))
                .put("outlet_address", outlet == null ? "" : outlet.getString("outlet_address"));
        JSONObject details = new JSONObject().put("id", rec.getString("id")).put("number", c.get("number"))
                .put("provider", p.getString("provider_name")).put("profit", Store.money(commission))
                .put("amount", Store.money(amount)).put("date", rec.getString("date")).put("status", "Success");
        return Store.ok("Recharge successful").put("payid", txn).put("operator_ref", operatorRef)
                .put("txstatus_desc", "Success").put("agentdetails", agent).put("rechargedetails", details);
    }
}
