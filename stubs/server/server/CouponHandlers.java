// Stand-in for the app's backend: coupons (promotion.ump.coupon.item.page / shop.page / apply / best.get).
// Coupons live in the state's "coupons" table (seed: coupon_id, shop_id, title, type shop|item,
// condition_amount, discount_amount, item_ids, start_time, end_time, total, taken, per_user); what a
// user took in "user_coupons" {user_coupon_id, user_id, coupon_id, status unused|used}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CouponHandlers {

    static void register(Router r) {
        r.open("promotion.ump.coupon.item.page", CouponHandlers::forItem);
        r.secured("promotion.ump.coupon.apply", CouponHandlers::apply);
        r.open("promotion.ump.coupon.shop.page", CouponHandlers::forShop);
        r.secured("promotion.ump.coupon.best.get", CouponHandlers::best);
    }

    /**
     * {shop_id, user_id, items[{item_id, num, price}]}: the signed-in user's unused coupons that the order
     * reaches, best first; final_price is the goods amount less the coupon.
     */
    static Reply best(Req req, State st) {
        State.Session s = req.session();
        JsonArray items = req.json.getAsJsonArray("items");
        JsonArray lines = new JsonArray();
        double total = 0;
        if (items != null) {
            for (JsonElement e : items) {
                JsonObject in = e.getAsJsonObject();
                JsonObject g = st.find("goods", "item_id", State.intField(in, "item_id"));
                if (g == null) {
                    continue;
                }
                JsonObject line = new JsonObject();
                line.addProperty("item_id", State.intField(g, "item_id"));
                line.addProperty("shop_id", State.intField(g, "shop_id"));
                line.addProperty("price", GoodsHandlers.num(in, "price"));
                line.addProperty("num", State.intField(in, "num"));
                lines.add(line);
                total += GoodsHandlers.num(in, "price") * State.intField(in, "num");
            }
        }
        String now = UserHandlers.now();
        List<JsonObject> fit = new ArrayList<JsonObject>();
        for (JsonObject row : st.findAll("user_coupons", "user_id", s.userId)) {
            JsonObject c = st.find("coupons", "coupon_id", State.intField(row, "coupon_id"));
            if (c == null || !"unused".equals(State.strField(row, "status"))
                    || now.compareTo(String.valueOf(State.strField(c, "end_time"))) > 0) {
                continue;
            }
            double base = TradeHandlers.couponBase(c, lines);
            if (base > 0 && base >= GoodsHandlers.num(c, "condition_amount")) {
                JsonObject o = view(c);
                double cut = Math.min(base, GoodsHandlers.num(c, "discount_amount"));
                o.addProperty("decrease_money", cut);
                o.addProperty("final_price", TradeHandlers.round(total - cut));
                o.addProperty("quota", 1);
                o.addProperty("isChecked", false);
                fit.add(o);
            }
        }
        java.util.Collections.sort(fit, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(b.get("decrease_money").getAsDouble(), a.get("decrease_money").getAsDouble());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : fit) {
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** GET shop_id: the shop's valid coupons (shop and goods coupons); isReceive when the signed-in user has taken one. */
    static Reply forShop(Req req, State st) {
        int shopId = GoodsHandlers.shopOf(req);
        if (st.shop(shopId) == null) {
            return Reply.fail("店铺不存在");
        }
        State.Session s = req.optionalSession();
        String now = UserHandlers.now();
        JsonArray out = new JsonArray();
        for (JsonObject c : st.findAll("coupons", "shop_id", shopId)) {
            if (now.compareTo(String.valueOf(State.strField(c, "start_time"))) < 0
                    || now.compareTo(String.valueOf(State.strField(c, "end_time"))) > 0) {
                continue;
            }
            JsonObject o = view(c);
            o.addProperty("isReceive", s != null && taken(st, s.userId, State.intField(c, "coupon_id")) > 0);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** GET item_id, shop_id, user_id: the valid coupons usable on the goods (its shop's and its own); isReceive when the user has taken one. */
    static Reply forItem(Req req, State st) {
        JsonObject g = st.find("goods", "item_id", req.intOr("item_id", 0));
        if (g == null) {
            return Reply.fail("商品不存在");
        }
        State.Session s = req.optionalSession();
        JsonArray out = new JsonArray();
        for (JsonObject c : validFor(st, g)) {
            JsonObject o = view(c);
            o.addProperty("final_price", Math.max(0, GoodsHandlers.num(g, "price")
                    - (GoodsHandlers.num(g, "price") >= GoodsHandlers.num(c, "condition_amount") ? GoodsHandlers.num(c, "discount_amount") : 0)));
            o.addProperty("isReceive", s != null && taken(st, s.userId, State.intField(c, "coupon_id")) > 0);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** {coupon_id}: the signed-in user takes the coupon (within its stock and the per-user limit). */
    static Reply apply(Req req, State st) {
        State.Session s = req.session();
        JsonObject c = st.find("coupons", "coupon_id", req.str("coupon_id"));
        if (c == null) {
            return Reply.fail("优惠券不存在");
        }
        String now = UserHandlers.now();
        if (now.compareTo(String.valueOf(State.strField(c, "end_time"))) > 0) {
            return Reply.fail("优惠券已过期");
        }
        int couponId = State.intField(c, "coupon_id");
        if (taken(st, s.userId, couponId) >= Math.max(1, State.intField(c, "per_user"))) {
            return Reply.fail("您已领取过该优惠券");
        }
        if (State.intField(c, "taken") >= State.intField(c, "total")) {
            return Reply.fail("优惠券已领完");
        }
        c.addProperty("taken", State.intField(c, "taken") + 1);
        JsonObject row = new JsonObject();
        row.addProperty("user_coupon_id", st.nextId("user_coupons", "user_coupon_id", 1));
        row.addProperty("user_id", s.userId);
        row.addProperty("coupon_id", couponId);
        row.addProperty("status", "unused");
        row.addProperty("created", now);
        st.table("user_coupons").add(row);
        return Reply.ok("领取成功");
    }

    /** The coupons valid now that apply to the goods: its shop's shop coupons and the item coupons naming it. */
    static List<JsonObject> validFor(State st, JsonObject goods) {
        String now = UserHandlers.now();
        int itemId = State.intField(goods, "item_id");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.findAll("coupons", "shop_id", State.intField(goods, "shop_id"))) {
            if (now.compareTo(String.valueOf(State.strField(c, "start_time"))) < 0
                    || now.compareTo(String.valueOf(State.strField(c, "end_time"))) > 0) {
                continue;
            }
            boolean fits = "shop".equals(State.strField(c, "type"));
            JsonElement ids = c.get("item_ids");
            if (!fits && ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    fits |= id.getAsInt() == itemId;
                }
            }
            if (fits) {
                out.add(c);
            }
        }
        return out;
    }

    static int taken(State st, int userId, int couponId) {
        int n = 0;
        for (JsonObject row : st.findAll("user_coupons", "user_id", userId)) {
            if (State.intField(row, "coupon_id") == couponId) {
                n++;
            }
        }
        return n;
    }

    /** A coupon as the coupon beans read it (满减: preferential_type 1; range_type 1 goods coupon, 2 shop coupon). */
    static JsonObject view(JsonObject c) {
        JsonObject o = new JsonObject();
        double least = GoodsHandlers.num(c, "condition_amount");
        double value = GoodsHandlers.num(c, "discount_amount");
        o.addProperty("coupon_id", String.valueOf(State.intField(c, "coupon_id")));
        o.addProperty("shop_id", State.intField(c, "shop_id"));
        o.addProperty("title", State.strField(c, "title"));
        o.addProperty("description", least > 0 ? "满" + (int) least + "元减" + (int) value + "元" : "无门槛减" + (int) value + "元");
        o.addProperty("at_least", least);
        o.addProperty("is_at_least", least > 0 ? 1 : 0);
        o.addProperty("value", value);
        o.addProperty("decrease_money", value);
        o.addProperty("discount", 0.0);
        o.addProperty("preferential_type", 1);
        o.addProperty("range_type", "item".equals(State.strField(c, "type")) ? 1 : 2);
        o.addProperty("date_type", 1);
        o.addProperty("fixed_term", 0);
        o.addProperty("start_time", State.strField(c, "start_time"));
        o.addProperty("end_time", State.strField(c, "end_time"));
        o.addProperty("status", 1);
        return o;
    }
}
