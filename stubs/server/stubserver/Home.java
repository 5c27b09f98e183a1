package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in server endpoints: Home (offers, help desk, page content, member roles, adding members).
 */
final class Home {

    private static final String HOST = "api.wallet-service.example";

    private Home() {
    }

    static void register() {
        StubServer.route(HOST, "/application/v2/my-offers", Home::myOffers);
        StubServer.route(HOST, "/api/v1/help-desk", call -> {
            JSONObject desk = new JSONObject(Store.seed("home").getJSONObject("help_desk").toString());
            return desk.put("status", "success").put("message", "Help desk");
        });
        StubServer.route(HOST, "/api/v1/page-content", call -> {
            if (Store.user(call) == null) {
                return new JSONObject().put("status", 0).put("message", "Invalid username or password");
            }
            return new JSONObject().put("status", 1).put("about", Store.seed("home").getString("about"))
                    .put("message", "Page content");
        });
        StubServer.route(HOST, "/api/v1/down-roles", Home::downRoles);
        StubServer.route(HOST, "/api/v1/add-member", Home::addMember);
    }

    /** The offers running today. */
    private static Object myOffers(StubServer.Call call) throws Exception {
        if (Store.user(call) == null) {
            return Store.fail("Invalid username or password");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        JSONArray all = Store.seed("home").getJSONArray("offers");
        JSONArray offers = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (o.getString("start_date").compareTo(today) <= 0 && o.getString("end_date").compareTo(today) >= 0) {
                offers.put(o);
            }
        }
        return Store.ok("Offers").put("offers", offers);
    }

    /** The roles below the user's own (a higher role number), which the user may add. */
    private static JSONArray rolesBelow(JSONObject user) throws Exception {
        JSONArray all = Store.seed("home").getJSONArray("roles");
        JSONArray roles = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("role_id") > user.getInt("role")) {
                roles.put(all.getJSONObject(i));
            }
        }
        return roles;
    }

    private static Object downRoles(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        JSONArray roles = rolesBelow(user);
        return roles.length() == 0 ? Store.fail("You can not add members") : Store.ok("Roles").put("roles", roles);
    }

    private static Object addMember(StubServer.Call call) throws Exception {
        JSONObject user = Store.user(call);
        if (user == null) {
            return Store.fail("Invalid username or password");
        }
        boolean allowed = false;
        JSONArray roles = rolesBelow(user);
        for (int i = 0; i < roles.length(); i++) {
            allowed |= roles.getJSONObject(i).getString("role_id").equals(call.get("role_id"));
        }
        String mobile = call.get("mobile");
        if (!allowed) {
            return Store.fail("Please select a role");
        }
        if (!mobile.matches("\\d{10}")) {
            return Store.fail("Invalid mobile number");
        }
        if (Store.account(mobile) != null) {
            return Store.fail("Mobile number already registered");
        }
        if (call.get("member_password").isEmpty()) {
            return Store.fail("Please enter a password");
        }
        JSONObject member = new JSONObject()
                .put("user_id", Store.nextId()).put("company_id", user.getInt("company_id"))
                .put("role", Integer.parseInt(call.get("role_id"))).put("parent_id", user.getInt("user_id"))
                .put("name", call.get("name")).put("email", call.get("email")).put("mobile", mobile)
                .put("password", call.get("member_password")).put("pan_number", call.get("pan_number"))
                .put("pin_code", call.get("pin_code")).put("address", call.get("address"))
                .put("shop_name", call.get("shopename")).put("balance", "0.00").put("aeps_balance", "0.00")
                .put("transaction_pin", "").put("oultet_id", "").put("devices", new JSONArray()).put("session_id", "");
        Store.table("accounts").put(mobile, member);
        return Store.ok("Member added successfully");
    }
}
