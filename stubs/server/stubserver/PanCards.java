package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server endpoints: PanCards. PAN coupons bought for a PSA user id, priced from the seed
 * and taken from the main balance (recorded as kind "pancard"), and PSA agent registrations, one per
 * PSA id.
 */
final class PanCards {

    private PanCards() {
    }

    static void register() {
        StubServer.route("api.mywallet.example", "/api/v1/purchase-pancard-coupon", PanCards::purchase);
        StubServer.route("api.wallet-service.example", "/api/v1/pancard-agent-onboarding", PanCards::onboarding);
    }

    private static Object purchase(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        JSONObject bad = Payouts.checkPin(user, call);
        if (bad != null) {
            return bad;
        }
        JSONObject coupon = null;
        JSONArray coupons = Store.seed("pancards").getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("coupon_type").equals(call.get("coupon_type"))) {
                coupon = coupons.getJSONObject(i);
            }
        }
        if (coupon == null) {
            return Store.fail("Unknown coupon type");
        }
        if (call.get("panuserid").trim().isEmpty()) {
            return Store.fail("Please enter the UTIITSL user id");
        }
        if (!call.get("quantity").matches("[1-9]\\d{0,3}")) {
            return Store.fail("Please enter a valid quantity");
        }
        int quantity = Integer.parseInt(call.get("quantity"));
        double total = quantity * coupon.getDouble("price");
        if (user.optDouble("balance", 0) < total) {
            return Store.fail("Insufficient balance");
        }
        double balance = Store.add(user, "balance", -total);
        String txnid = "PC" + Store.nextId();
        Store.record(user.getString("mobile"), "pancard", new JSONObject().put("provider", coupon.getString("name"))
                .put("number", call.get("panuserid").trim()).put("txnid", txnid).put("amount", Store.money(total))
                .put("commisson", "0.00").put("total_balance", Store.money(balance)).put("status", "Success"));
        return Store.ok(quantity + " PAN coupon(s) purchased for " + call.get("panuserid").trim() + ". Txn id " + txnid);
    }

    private static Object onboarding(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        for (String k : new String[]{"psaname", "name", "location", "district", "state"}) {
            if (call.get(k).trim().isEmpty()) {
                return Store.fail("Please fill in " + k);
            }
        }
        if (!call.get("pincode").matches("\\d{6}") || !call.get("mobile_number_1").matches("\\d{10}")
                || !call.get("mobile_number_2").matches("(\\d{10})?") || !call.get("emailid").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                || !call.get("pan").toUpperCase().matches("[A-Z]{5}\\d{4}[A-Z]") || !call.get("aadhaar").matches("\\d{12}")) {
            return Store.fail("Please enter valid pincode, mobile, email, PAN and Aadhaar");
        }
        if (!call.get("dob").matches("\\d{1,2}-\\d{1,2}-\\d{4}")) {
            return Store.fail("Please select date of birth");
        }
        String id = call.get("psaname").trim().toLowerCase();
        if (Store.table("psa_agents").containsKey(id)) {
            return Store.fail("PSA id " + call.get("psaname").trim() + " is already registered");
        }
        JSONObject agent = new JSONObject(call.params);
        agent.remove("password");
        Store.table("psa_agents").put(id, agent.put("agent_id", "PSA" + Store.nextId()));
        return Store.ok("PSA agent registered. Agent id " + agent.getString("agent_id"));
    }
}
