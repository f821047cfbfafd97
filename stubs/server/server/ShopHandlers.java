// Stand-in for the app's backend: shops, binding a user to a shop and switching the current shop,
// following shops, the shop's theme and fans (shop-java.*, user.shop.bind, setting.shop.theme.get,
// user-java.operate.(remove.)subscribe.update, user-java.visitor.shops).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopHandlers {

    static void register(Router r) {
        r.open("shop-java.detail.get", ShopHandlers::detail);
        r.open("shop-java.detail.byid.get", ShopHandlers::detail);
        r.secured("shop-java.change.get", ShopHandlers::change);
        r.secured("user.shop.bind", ShopHandlers::bind);
        r.secured("shop-java.change.bind.get", ShopHandlers::changeBind);
        r.secured("shop-java.bind.shops", ShopHandlers::boundShops);
        r.open("shop-java.name.simple.get", ShopHandlers::byName);
        r.secured("user-java.visitor.shops", ShopHandlers::visitedShops);
        r.open("setting.shop.theme.get", ShopHandlers::theme);
        r.open("shop-java.fans.count.get", ShopHandlers::fansCount);
        r.secured("user-java.operate.subscribe.update", ShopHandlers::follow);
        r.secured("user-java.operate.remove.subscribe.update", ShopHandlers::unfollow);
    }

    /** GET shop_id: binds the signed-in user to the shop and makes it the current one (NoShopActivity). */
    static Reply changeBind(Req req, State st) {
        Reply r = bind(req, st);
        return r.isOk() ? change(req, st) : r;
    }

    /** GET user_id: the shops the signed-in user is bound to (StoreBean list; shop_default marks the current one). */
    static Reply boundShops(Req req, State st) {
        State.Session s = req.session();
        JsonArray list = new JsonArray();
        for (JsonObject row : st.findAll("user_shops", "user_id", s.userId)) {
            JsonObject shop = st.shop(State.intField(row, "shop_id"));
            if (shop == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("shop_id", State.intField(shop, "shop_id"));
            o.addProperty("user_id", State.intField(shop, "user_id"));
            o.addProperty("shop_name", State.strField(shop, "shop_name"));
            o.addProperty("logo", State.strField(shop, "logo"));
            o.addProperty("shop_img", State.strField(shop, "logo"));
            o.addProperty("status", State.intField(shop, "status"));
            o.addProperty("shop_model_type", State.intField(shop, "shop_model_type"));
            o.addProperty("region", State.strField(shop, "province"));
            o.addProperty("shop_type", State.strField(shop, "business_type"));
            o.addProperty("shop_default", State.intField(shop, "shop_id") == s.shopId);
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** GET shop_name: the shop whose name is the one asked for (else the first whose name contains it). */
    static Reply byName(Req req, State st) {
        String name = req.str("shop_name");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("请输入店铺名称");
        }
        JsonObject found = st.find("shops", "shop_name", name.trim());
        if (found == null) {
            for (JsonObject shop : st.table("shops")) {
                String n = State.strField(shop, "shop_name");
                if (n != null && n.contains(name.trim())) {
                    found = shop;
                    break;
                }
            }
        }
        if (found == null) {
            return Reply.fail("未查询到店铺");
        }
        return Reply.ok(simpleShop(st, found));
    }

    /** GET user_id: the shops the signed-in user visited (visits with action_tag 2), latest first. */
    static Reply visitedShops(Req req, State st) {
        State.Session s = req.session();
        List<JsonObject> visits = st.findAll("visits", "user_id", s.userId);
        JsonArray list = new JsonArray();
        Set<Integer> seen = new HashSet<Integer>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            JsonObject v = visits.get(i);
            if (!"2".equals(State.strField(v, "action_tag"))) {
                continue;
            }
            JsonObject shop = st.shop(State.intField(v, "tag_id"));
            if (shop != null && seen.add(State.intField(shop, "shop_id"))) {
                list.add(simpleShop(st, shop));
            }
        }
        return Reply.ok(list);
    }

    /** GET shop_id: the shop's home template (t1…t6) and header background. */
    static Reply theme(Req req, State st) {
        JsonObject shop = st.shop(req.intOr("shop_id", 0));
        if (shop == null) {
            return Reply.fail("店铺不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("shop_theme_id", State.intField(shop, "shop_id"));
        o.addProperty("shop_id", State.intField(shop, "shop_id"));
        o.addProperty("status", 1);
        o.addProperty("user_id", State.intField(shop, "user_id"));
        o.addProperty("shop_theme_template_id", State.intField(shop, "theme_template_id"));
        o.addProperty("shop_theme_template_type", State.strField(shop, "theme_template_type"));
        JsonObject business = new JsonObject();
        business.addProperty("bg_img", State.strField(shop, "theme_bg_img"));
        o.add("business_data", business);
        return Reply.ok(o);
    }

    /** GET shop_id: how many users follow the shop. */
    static Reply fansCount(Req req, State st) {
        int shopId = req.intOr("shop_id", 0);
        if (st.shop(shopId) == null) {
            return Reply.fail("店铺不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("fans_count", st.findAll("follows", "shop_id", shopId).size());
        return Reply.ok(o);
    }

    /** PUT {shop_id}: the signed-in user follows the shop (and has it among the bound shops). */
    static Reply follow(Req req, State st) {
        State.Session s = req.session();
        JsonObject shop = st.shop(req.intOr("shop_id", 0));
        if (shop == null) {
            return Reply.fail("店铺不存在");
        }
        int shopId = State.intField(shop, "shop_id");
        if (followRow(st, s.userId, shopId) != null) {
            return Reply.fail("已关注该店铺");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", s.userId);
        row.addProperty("shop_id", shopId);
        row.addProperty("created", UserHandlers.now());
        st.table("follows").add(row);
        bindRow(st, s.userId, shopId);
        return Reply.ok(true);
    }

    /** PUT {shop_id}: the signed-in user stops following the shop; it leaves the bound shops too. */
    static Reply unfollow(Req req, State st) {
        State.Session s = req.session();
        int shopId = req.intOr("shop_id", 0);
        JsonObject row = followRow(st, s.userId, shopId);
        JsonObject bound = null;
        for (JsonObject b : st.findAll("user_shops", "user_id", s.userId)) {
            if (State.intField(b, "shop_id") == shopId) {
                bound = b;
            }
        }
        if (row == null && bound == null) {
            return Reply.fail("未关注该店铺");
        }
        st.table("follows").remove(row);
        st.table("user_shops").remove(bound);
        return Reply.ok(true);
    }

    static JsonObject followRow(State st, int userId, int shopId) {
        for (JsonObject f : st.findAll("follows", "user_id", userId)) {
            if (State.intField(f, "shop_id") == shopId) {
                return f;
            }
        }
        return null;
    }

    /** A shop as the search/visited lists read it (SearchShopBean, RecommendShopBean). */
    static JsonObject simpleShop(State st, JsonObject shop) {
        JsonObject owner = st.user(State.intField(shop, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", State.intField(shop, "shop_id"));
        o.addProperty("shop_id", State.intField(shop, "shop_id"));
        o.addProperty("user_id", State.intField(shop, "user_id"));
        o.addProperty("org_id", State.intField(shop, "org_id"));
        o.addProperty("shop_name", State.strField(shop, "shop_name"));
        o.addProperty("logo", State.strField(shop, "logo"));
        o.addProperty("intro", State.strField(shop, "intro"));
        o.addProperty("avatar", State.strField(owner, "avatar"));
        o.addProperty("contact_name", State.strField(shop, "contact_name"));
        o.addProperty("contact_mobile", State.strField(shop, "contact_mobile"));
        o.addProperty("shop_wechat_id", State.strField(shop, "shop_wechat_id"));
        o.addProperty("shop_wechat_pic", State.strField(shop, "shop_wechat_pic"));
        o.addProperty("shop_region", State.intField(shop, "shop_region"));
        o.addProperty("shop_model_type", State.intField(shop, "shop_model_type"));
        o.addProperty("shop_type_name", "个人店铺");
        return o;
    }

    /** GET shop_id (the session's shop when absent): the shop as data.data (ShopInfoBean) and data.shop (StoreInfoBean). */
    static Reply detail(Req req, State st) {
        State.Session s = req.optionalSession();
        int shopId = req.intOr("shop_id", s == null ? 0 : s.shopId);
        JsonObject shop = st.shop(shopId);
        if (shop == null) {
            return Reply.fail("店铺不存在");
        }
        JsonObject view = shopView(st, shop, s);
        return Reply.ok(view).put("shop", view);
    }

    /** shop_id (query or body): makes it the signed-in user's current shop (kept for the next sign-in too). */
    static Reply change(Req req, State st) {
        State.Session s = req.session();
        int shopId = req.intOr("shop_id", 0);
        JsonObject shop = st.shop(shopId);
        if (shop == null) {
            return Reply.fail("店铺不存在");
        }
        s.shopId = shopId;
        JsonObject user = st.user(s.userId);
        user.addProperty("shop_id", shopId);
        bindRow(st, s.userId, shopId);
        return Reply.ok(true);
    }

    /** PUT {shop_id, seller_id}: binds the signed-in user to the shop. */
    static Reply bind(Req req, State st) {
        State.Session s = req.session();
        JsonObject shop = st.shop(req.intOr("shop_id", 0));
        if (shop == null) {
            return Reply.fail("店铺不存在");
        }
        int shopId = State.intField(shop, "shop_id");
        bindRow(st, s.userId, shopId);
        JsonObject user = st.user(s.userId);
        if (State.intField(user, "shop_id") == 0) {
            user.addProperty("shop_id", shopId);
        }
        return Reply.ok(true);
    }

    static void bindRow(State st, int userId, int shopId) {
        for (JsonObject row : st.findAll("user_shops", "user_id", userId)) {
            if (State.intField(row, "shop_id") == shopId) {
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("shop_id", shopId);
        row.addProperty("created", UserHandlers.now());
        st.table("user_shops").add(row);
    }

    /** LoginBean's shop. */
    static JsonObject loginShop(JsonObject shop) {
        JsonObject o = new JsonObject();
        o.addProperty("shop_id", State.intField(shop, "shop_id"));
        o.addProperty("user_id", State.intField(shop, "user_id"));
        o.addProperty("shop_name", State.strField(shop, "shop_name"));
        o.addProperty("intro", State.strField(shop, "intro"));
        o.addProperty("org_id", State.intField(shop, "org_id"));
        return o;
    }

    /** The shop as the detail beans read it (ShopInfoBean.ShopBean and StoreInfoBean.ShopBean fields). */
    static JsonObject shopView(State st, JsonObject shop, State.Session s) {
        int shopId = State.intField(shop, "shop_id");
        JsonObject owner = st.user(State.intField(shop, "user_id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"shop_name", "logo", "intro", "province", "city", "county", "contact_name",
                "contact_mobile", "contact_country_code", "invitation_code", "agent_invitation_code", "shop_wechat_id",
                "shop_wechat_pic", "business_type", "shop_state", "cert_status", "grade", "authorize_brands", "gmt_created"}) {
            o.addProperty(k, State.strField(shop, k));
        }
        for (String k : new String[]{"shop_id", "user_id", "approve_status", "status", "org_id", "shop_model_type",
                "shop_region", "template", "mentor"}) {
            o.addProperty(k, State.intField(shop, k));
        }
        o.addProperty("avatar", State.strField(owner, "avatar"));
        o.addProperty("nick_name", State.strField(owner, "nick"));
        o.addProperty("mobile", State.strField(owner, "mobile"));
        JsonObject type = new JsonObject();
        type.addProperty("key", State.strField(owner, "user_type_key"));
        type.addProperty("value", State.strField(owner, "user_type_value"));
        o.add("user_type", type);
        o.addProperty("item_num", st.findAll("goods", "shop_id", shopId).size());
        java.util.Set<Integer> brands = new java.util.HashSet<Integer>();
        for (JsonObject g : st.findAll("goods", "shop_id", shopId)) {
            brands.add(State.intField(g, "brand_id"));
        }
        o.addProperty("brand_num", brands.size());
        o.addProperty("subscribe_status", s != null && followRow(st, s.userId, shopId) != null ? 1 : 0);
        return o;
    }
}
