// Part of the backend stand-in (stubs/server): the signed-in user's delivery addresses
// (user-java.address.page/get/add/update, user-java.update.address.default, user-java.delete.address),
// the real-name ID cards (user-java.certifie.page/add/update, user-java.update.certifie.default,
// user-java.delete.certifie) and binding an ID card to an address (user.page.address.bind).
// Addresses live in the state's "addresses" table (seed: address_id, user_id, name, mobile, province,
// city, county, address, is_default 1|0; also country, town, identity_id, certify_id once written);
// ID cards in "id_cards" (seed: certifie_id, user_id, name, id_number, is_default; also mobile,
// pic_front, pic_back, exp once written).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class AddressHandlers {

    static void register(Router r) {
        r.secured("user-java.address.page", AddressHandlers::page);
        r.secured("user-java.address.get", AddressHandlers::get);
        r.secured("user-java.address.add", AddressHandlers::add);
        r.secured("user-java.address.update", AddressHandlers::update);
        r.secured("user-java.update.address.default", AddressHandlers::setDefault);
        r.secured("user-java.delete.address", AddressHandlers::delete);
        r.secured("user.page.address.bind", AddressHandlers::bind);
        r.secured("user-java.certifie.page", AddressHandlers::certifiePage);
        r.secured("user-java.certifie.add", AddressHandlers::certifieAdd);
        r.secured("user-java.certifie.update", AddressHandlers::certifieUpdate);
        r.secured("user-java.update.certifie.default", AddressHandlers::certifieDefault);
        r.secured("user-java.delete.certifie", AddressHandlers::certifieDelete);
    }

    // ---- addresses ----

    /** GET: the signed-in user's addresses, the default one first (AddressListBean's data.data). */
    static Reply page(Req req, State st) {
        State.Session s = req.session();
        JsonArray list = new JsonArray();
        List<JsonObject> rows = st.findAll("addresses", "user_id", s.userId);
        for (JsonObject a : rows) {
            if (State.intField(a, "is_default") == 1) {
                list.add(addressView(a));
            }
        }
        for (JsonObject a : rows) {
            if (State.intField(a, "is_default") != 1) {
                list.add(addressView(a));
            }
        }
        return Reply.ok(list);
    }

    /** GET address_id: one of the user's addresses (AddressDetailBean's data.data). */
    static Reply get(Req req, State st) {
        JsonObject a = own(st, req.session(), req.str("address_id"));
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        return Reply.ok(addressView(a));
    }

    /** {contact_name, mobile, country, state, city, district, town, address, identity_id, is_default}: a new address. */
    static Reply add(Req req, State st) {
        State.Session s = req.session();
        String refused = checkAddress(req);
        if (refused != null) {
            return Reply.fail(refused);
        }
        JsonObject a = new JsonObject();
        a.addProperty("address_id", st.nextId("addresses", "address_id", 9001));
        a.addProperty("user_id", s.userId);
        a.addProperty("is_default", 0);
        fill(st, s, a, req);
        List<JsonObject> mine = st.findAll("addresses", "user_id", s.userId);
        st.table("addresses").add(a);
        if (mine.isEmpty() || "true".equals(req.str("is_default"))) {
            makeDefault(st, "addresses", s.userId, a);
        }
        return Reply.ok(String.valueOf(State.intField(a, "address_id")));
    }

    /** {address_id, contact_name, mobile, …, is_default}: changes one of the user's addresses. */
    static Reply update(Req req, State st) {
        State.Session s = req.session();
        JsonObject a = own(st, s, req.str("address_id"));
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        String refused = checkAddress(req);
        if (refused != null) {
            return Reply.fail(refused);
        }
        fill(st, s, a, req);
        if ("true".equals(req.str("is_default"))) {
            makeDefault(st, "addresses", s.userId, a);
        } else {
            a.addProperty("is_default", 0);
        }
        return Reply.ok("修改成功");
    }

    /** PUT {address_id}: makes it the user's default address. */
    static Reply setDefault(Req req, State st) {
        State.Session s = req.session();
        JsonObject a = own(st, s, req.str("address_id"));
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        makeDefault(st, "addresses", s.userId, a);
        return Reply.ok("设置成功");
    }

    /** DELETE address_id: removes the address; when it was the default, the next one becomes default. */
    static Reply delete(Req req, State st) {
        State.Session s = req.session();
        JsonObject a = own(st, s, req.str("address_id"));
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        removeKeepingDefault(st, "addresses", s.userId, a);
        return Reply.ok("删除成功");
    }

    /** PUT {address_id, certify_id}: the ID card of the address (its holder's real name for customs). */
    static Reply bind(Req req, State st) {
        State.Session s = req.session();
        JsonObject a = own(st, s, req.str("address_id"));
        if (a == null) {
            return Reply.fail("地址不存在");
        }
        JsonObject c = ownCard(st, s, req.str("certify_id"));
        if (c == null) {
            return Reply.fail("实名信息不存在");
        }
        a.addProperty("identity_id", State.strField(c, "id_number"));
        a.addProperty("certify_id", State.intField(c, "certifie_id"));
        return Reply.ok("绑定成功");
    }

    private static String checkAddress(Req req) {
        if (blank(req.str("contact_name"))) {
            return "请输入收货人姓名";
        }
        String mobile = req.str("mobile");
        if (mobile == null || !mobile.trim().matches("\\d{11}")) {
            return "请输入正确的手机号码";
        }
        if (blank(req.str("state")) || blank(req.str("city"))) {
            return "请选择省市区";
        }
        if (blank(req.str("address"))) {
            return "请输入详细地址";
        }
        return null;
    }

    /** Copies the request's fields into the row; an identity number links the user's ID card that has it. */
    private static void fill(State st, State.Session s, JsonObject a, Req req) {
        a.addProperty("name", req.str("contact_name").trim());
        a.addProperty("mobile", req.str("mobile").trim());
        a.addProperty("country", req.str("country") == null ? "中国" : req.str("country"));
        a.addProperty("province", req.str("state"));
        a.addProperty("city", req.str("city"));
        a.addProperty("county", req.str("district"));
        a.addProperty("town", req.str("town"));
        a.addProperty("address", req.str("address").trim());
        String identity = req.str("identity_id");
        identity = identity == null ? "" : identity.trim();
        a.addProperty("identity_id", identity);
        int certifyId = 0;
        for (JsonObject c : st.findAll("id_cards", "user_id", s.userId)) {
            if (!identity.isEmpty() && identity.equalsIgnoreCase(State.strField(c, "id_number"))) {
                certifyId = State.intField(c, "certifie_id");
            }
        }
        a.addProperty("certify_id", certifyId);
    }

    /** An address as AddressListBean / AddressDetailBean / GetDefaultAddressBean read it. */
    public static JsonObject addressView(JsonObject a) {
        JsonObject o = new JsonObject();
        String identity = State.strField(a, "identity_id");
        o.addProperty("address_id", State.intField(a, "address_id"));
        o.addProperty("contact_name", State.strField(a, "name"));
        o.addProperty("mobile", State.strField(a, "mobile"));
        o.addProperty("country", State.strField(a, "country") == null ? "中国" : State.strField(a, "country"));
        o.addProperty("state", State.strField(a, "province"));
        o.addProperty("city", State.strField(a, "city"));
        o.addProperty("district", State.strField(a, "county"));
        o.addProperty("town", State.strField(a, "town") == null ? "" : State.strField(a, "town"));
        o.addProperty("address", State.strField(a, "address"));
        o.addProperty("is_default", State.intField(a, "is_default") == 1);
        o.addProperty("identity_id", identity);
        o.addProperty("certify_id", State.intField(a, "certify_id"));
        o.addProperty("has_bind_certify", identity != null && !identity.isEmpty());
        return o;
    }

    private static JsonObject own(State st, State.Session s, String addressId) {
        JsonObject a = st.find("addresses", "address_id", addressId);
        return a != null && State.intField(a, "user_id") == s.userId ? a : null;
    }

    // ---- ID cards ----

    /** GET: the signed-in user's ID cards (IdCardListBean's data.data), the default one first. */
    static Reply certifiePage(Req req, State st) {
        State.Session s = req.session();
        JsonArray list = new JsonArray();
        List<JsonObject> rows = st.findAll("id_cards", "user_id", s.userId);
        for (JsonObject c : rows) {
            if (State.intField(c, "is_default") == 1) {
                list.add(cardView(c));
            }
        }
        for (JsonObject c : rows) {
            if (State.intField(c, "is_default") != 1) {
                list.add(cardView(c));
            }
        }
        return Reply.ok(list);
    }

    /** {contact_name, identity_id, mobile, identity_pic_front, identity_pic_back, exp, is_default}: a new ID card. */
    static Reply certifieAdd(Req req, State st) {
        State.Session s = req.session();
        String refused = checkCard(st, s, req, 0);
        if (refused != null) {
            return Reply.fail(refused);
        }
        JsonObject c = new JsonObject();
        c.addProperty("certifie_id", st.nextId("id_cards", "certifie_id", 9101));
        c.addProperty("user_id", s.userId);
        c.addProperty("is_default", 0);
        fillCard(c, req);
        List<JsonObject> mine = st.findAll("id_cards", "user_id", s.userId);
        st.table("id_cards").add(c);
        if (mine.isEmpty() || "true".equals(req.str("is_default"))) {
            makeDefault(st, "id_cards", s.userId, c);
        }
        return Reply.ok(String.valueOf(State.intField(c, "certifie_id")));
    }

    /** PUT {certify_id, contact_name, identity_id, mobile, pictures, is_default}: changes one of the user's ID cards. */
    static Reply certifieUpdate(Req req, State st) {
        State.Session s = req.session();
        JsonObject c = ownCard(st, s, req.str("certify_id"));
        if (c == null) {
            return Reply.fail("实名信息不存在");
        }
        String refused = checkCard(st, s, req, State.intField(c, "certifie_id"));
        if (refused != null) {
            return Reply.fail(refused);
        }
        String before = State.strField(c, "id_number");
        fillCard(c, req);
        if ("true".equals(req.str("is_default"))) {
            makeDefault(st, "id_cards", s.userId, c);
        }
        // addresses bound to this card follow its number
        for (JsonObject a : st.findAll("addresses", "user_id", s.userId)) {
            if (State.intField(a, "certify_id") == State.intField(c, "certifie_id")
                    || (before != null && before.equalsIgnoreCase(State.strField(a, "identity_id")))) {
                a.addProperty("identity_id", State.strField(c, "id_number"));
            }
        }
        return Reply.ok("修改成功");
    }

    /** PUT {certify_id}: makes it the user's default ID card. */
    static Reply certifieDefault(Req req, State st) {
        State.Session s = req.session();
        JsonObject c = ownCard(st, s, req.str("certify_id"));
        if (c == null) {
            return Reply.fail("实名信息不存在");
        }
        makeDefault(st, "id_cards", s.userId, c);
        return Reply.ok("设置成功");
    }

    /** DELETE certify_id: removes the ID card; when it was the default, the next one becomes default. */
    static Reply certifieDelete(Req req, State st) {
        State.Session s = req.session();
        JsonObject c = ownCard(st, s, req.str("certify_id"));
        if (c == null) {
            return Reply.fail("实名信息不存在");
        }
        removeKeepingDefault(st, "id_cards", s.userId, c);
        return Reply.ok("删除成功");
    }

    private static String checkCard(State st, State.Session s, Req req, int selfId) {
        String name = req.str("contact_name");
        if (blank(name)) {
            return "请输入真实姓名";
        }
        String number = req.str("identity_id");
        if (number == null || !number.trim().matches("\\d{17}[\\dXx]")) {
            return "请输入正确的身份证号码";
        }
        for (JsonObject c : st.findAll("id_cards", "user_id", s.userId)) {
            if (State.intField(c, "certifie_id") != selfId && number.trim().equalsIgnoreCase(State.strField(c, "id_number"))) {
                return "该身份证已认证";
            }
        }
        return null;
    }

    private static void fillCard(JsonObject c, Req req) {
        c.addProperty("name", req.str("contact_name").trim());
        c.addProperty("id_number", req.str("identity_id").trim().toUpperCase());
        c.addProperty("mobile", req.str("mobile") == null ? "" : req.str("mobile").trim());
        c.addProperty("pic_front", req.str("identity_pic_front") == null ? "" : req.str("identity_pic_front"));
        c.addProperty("pic_back", req.str("identity_pic_back") == null ? "" : req.str("identity_pic_back"));
        c.addProperty("exp", req.str("exp") == null ? "" : req.str("exp"));
    }

    /** An ID card as IdCardListBean / DefaultIdCardBean read it. */
    public static JsonObject cardView(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("certify_id", State.intField(c, "certifie_id"));
        o.addProperty("contact_name", State.strField(c, "name"));
        o.addProperty("identity_id", State.strField(c, "id_number"));
        o.addProperty("mobile", State.strField(c, "mobile") == null ? "" : State.strField(c, "mobile"));
        o.addProperty("identity_pic_front", State.strField(c, "pic_front") == null ? "" : State.strField(c, "pic_front"));
        o.addProperty("identity_pic_back", State.strField(c, "pic_back") == null ? "" : State.strField(c, "pic_back"));
        o.addProperty("exp", State.strField(c, "exp") == null ? "" : State.strField(c, "exp"));
        o.addProperty("is_default", State.intField(c, "is_default") == 1);
        return o;
    }

    private static JsonObject ownCard(State st, State.Session s, String certifyId) {
        JsonObject c = st.find("id_cards", "certifie_id", certifyId);
        return c != null && State.intField(c, "user_id") == s.userId ? c : null;
    }

    // ---- helpers ----

    /** Removes the row; when it was the default, the user's next row becomes the default. */
    private static void removeKeepingDefault(State st, String table, int userId, JsonObject row) {
        st.table(table).remove(row);
        List<JsonObject> rest = st.findAll(table, "user_id", userId);
        if (State.intField(row, "is_default") == 1 && !rest.isEmpty()) {
            makeDefault(st, table, userId, rest.get(0));
        }
    }

    private static void makeDefault(State st, String table, int userId, JsonObject row) {
        for (JsonObject other : st.findAll(table, "user_id", userId)) {
            other.addProperty("is_default", 0);
        }
        row.addProperty("is_default", 1);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
