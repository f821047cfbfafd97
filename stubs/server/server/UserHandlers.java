// Stand-in for the app's backend: user records (user-java.info.get, user-java.visitor.create) and the
// shapes in which sign-in answers carry a user.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserHandlers {

    static void register(Router r) {
        r.secured("user-java.info.get", UserHandlers::info);
        r.secured("user-java.visitor.create", UserHandlers::createVisit);
    }

    /** GET user_id (the signed-in user when absent or unknown): UserInfoBean's data.data, and DistributionStatusBean's data.user. */
    static Reply info(Req req, State st) {
        JsonObject user = st.user(req.intOr("user_id", 0));
        if (user == null) {
            user = st.user(req.session().userId);
        }
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("account_id", State.intField(user, "account_id"));
        o.addProperty("user_id", State.intField(user, "user_id"));
        o.addProperty("avatar", State.strField(user, "avatar"));
        o.addProperty("nick", State.strField(user, "nick"));
        o.addProperty("mobile", State.strField(user, "mobile"));
        o.addProperty("email", State.strField(user, "email"));
        o.addProperty("birthday", State.strField(user, "birthday"));
        o.addProperty("gmt_created", State.strField(user, "created"));
        o.addProperty("intro", State.strField(user, "intro"));
        o.addProperty("sign", State.strField(user, "intro"));
        o.addProperty("sex", State.intField(user, "sex"));
        o.addProperty("user_type", State.intField(user, "user_type"));
        o.addProperty("wechat_id", State.strField(user, "wechat_id"));
        o.addProperty("wechat_pic", State.strField(user, "wechat_pic"));
        o.addProperty("qq", State.strField(user, "qq"));
        return Reply.ok(o).put("user", ProfileHandlers.profile(user));
    }

    /** {user_id, name, action_tag (2 shop, 4 goods), tag_id}: records a visit of the signed-in user. */
    static Reply createVisit(Req req, State st) {
        String tagId = req.str("tag_id");
        String action = req.str("action_tag");
        if (tagId == null || action == null) {
            return Reply.fail("参数错误");
        }
        JsonObject v = new JsonObject();
        v.addProperty("visit_id", st.nextId("visits", "visit_id", 1));
        v.addProperty("user_id", req.session().userId);
        v.addProperty("name", req.str("name"));
        v.addProperty("action_tag", action);
        v.addProperty("tag_id", tagId);
        v.addProperty("created", now());
        st.table("visits").add(v);
        return Reply.ok(true);
    }

    /** Registers a new mobile (code sign-in / WeChat binding): no password, no shop. */
    static JsonObject newUser(State st, String mobile, String regionId) {
        int id = st.nextId("users", "user_id", 10001);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("account_id", id + 10000);
        u.addProperty("mobile", mobile);
        u.addProperty("password", "");
        u.addProperty("nick", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        u.addProperty("avatar", "");
        u.addProperty("user_type", 1);
        u.addProperty("user_type_key", "buyer");
        u.addProperty("user_type_value", "会员");
        u.addProperty("status", 1);
        u.addProperty("shop_id", 0);
        u.addProperty("sex", 0);
        u.addProperty("region_id", regionId == null ? "86" : regionId);
        u.addProperty("created", now());
        st.table("users").add(u);
        return u;
    }

    /** LoginBean's user. */
    static JsonObject loginUser(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("account_id", State.intField(user, "account_id"));
        o.addProperty("user_id", State.intField(user, "user_id"));
        o.addProperty("nick", State.strField(user, "nick"));
        o.addProperty("avatar", State.strField(user, "avatar"));
        o.addProperty("status", State.intField(user, "status"));
        o.addProperty("user_type", State.intField(user, "user_type"));
        o.addProperty("mobile", State.strField(user, "mobile"));
        o.addProperty("shop_id", State.intField(user, "shop_id"));
        return o;
    }

    /** CodeLoginBean's / WxLoginBean's user (both read from one object: user_nick and nick, key/value types). */
    static JsonObject codeLoginUser(State st, JsonObject user) {
        JsonObject o = new JsonObject();
        String pwd = State.strField(user, "password");
        o.addProperty("user_id", State.intField(user, "user_id"));
        o.addProperty("account_id", State.intField(user, "account_id"));
        o.addProperty("shop_id", State.intField(user, "shop_id"));
        o.addProperty("user_name", State.strField(user, "mobile"));
        o.addProperty("user_nick", State.strField(user, "nick"));
        o.addProperty("nick", State.strField(user, "nick"));
        o.addProperty("avatar", State.strField(user, "avatar"));
        o.addProperty("mobile", State.strField(user, "mobile"));
        o.addProperty("is_bind_mobile", State.strField(user, "mobile") != null);
        o.addProperty("is_set_password", pwd != null && !pwd.isEmpty());
        o.addProperty("is_bind_invite_code", State.intField(user, "shop_id") != 0);
        o.addProperty("open_id", State.strField(user, "union_id"));
        JsonObject type = new JsonObject();
        type.addProperty("key", State.strField(user, "user_type_key"));
        type.addProperty("value", State.strField(user, "user_type_value"));
        o.add("user_type", type);
        JsonObject status = new JsonObject();
        status.addProperty("key", State.intField(user, "status") == 1 ? "normal" : "locked");
        status.addProperty("value", State.intField(user, "status") == 1 ? "正常" : "冻结");
        o.add("user_status", status);
        o.addProperty("created", State.strField(user, "created"));
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
