// Stand-in for the app's backend: orders (trade.page.statistics.get, trade.page.trade.build,
// trade.page.trade.create, trade.page.pay.get, user.page.certify.add). Trades live in the state's "trades" table: {trade_id, buyer_id, shop_id,
// seller_id, status, refund_status, total_fee, post_fee, tax_fee, discount_fee, payment, coupon_id, memo,
// address, items, created}; status is one of the constants below. Amounts are computed here from the
// goods' current prices (the seller pays the freight, no tax: as the cart shows), less a coupon.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeHandlers {

    public static final String WAIT_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_SEND = "WAIT_SELLER_SEND_GOODS";
    public static final String WAIT_CONFIRM = "WAIT_BUYER_CONFIRM_GOODS";
    public static final String FINISHED = "TRADE_FINISHED";
    public static final String CLOSED = "TRADE_CLOSED";
    public static final String REFUNDING = "REFUNDING";

    static void register(Router r) {
        r.secured("trade.page.statistics.get", TradeHandlers::statistics);
        r.secured("trade.page.trade.build", TradeHandlers::build);
        r.secured("trade.page.trade.create", TradeHandlers::create);
        r.secured("trade.page.pay.get", TradeHandlers::payInfo);
        r.secured("user.page.certify.add", TradeHandlers::certifyAdd);
        // what the confirm-order screen reads of the buyer (addresses and ID cards themselves: AddressHandlers)
        r.secured("user-java.address.default.get", TradeHandlers::defaultAddress);
        r.secured("user-java.certifie.default.get", TradeHandlers::defaultIdCard);
    }

    /** GET trade_ids (comma list): what is to be paid for the buyer's unpaid orders (data.trade {trade_ids, total_amount, title}). */
    static Reply payInfo(Req req, State st) {
        String ids = req.str("trade_ids");
        java.util.List<JsonObject> trades;
        try {
            trades = PaymentHandlers.unpaidTrades(st, req.session().userId, ids);
        } catch (Refused r) {
            return Reply.fail(r.getMessage());
        }
        double amount = 0;
        for (JsonObject t : trades) {
            amount += t.get("payment").getAsDouble();
        }
        JsonObject trade = new JsonObject();
        trade.addProperty("trade_ids", ids);
        trade.addProperty("total_amount", round(amount));
        trade.addProperty("title", State.strField(trades.get(0).getAsJsonArray("items").get(0).getAsJsonObject(), "title"));
        return Reply.ok(trade).put("trade", trade);
    }

    /**
     * {name, identity_id, identity_pic_front, identity_pic_back}: the confirm-order screen's real-name form
     * adds an ID card (the "id_cards" rows AddressHandlers keeps); answers data.certify_id.
     */
    static Reply certifyAdd(Req req, State st) {
        State.Session s = req.session();
        String name = req.str("name");
        String number = req.str("identity_id");
        if (isEmpty(name) || isEmpty(number)) {
            return Reply.fail("请填写姓名和身份证号");
        }
        JsonObject c = new JsonObject();
        c.addProperty("certifie_id", st.nextId("id_cards", "certifie_id", 9101));
        c.addProperty("user_id", s.userId);
        c.addProperty("name", name.trim());
        c.addProperty("id_number", number.trim());
        c.addProperty("pic_front", req.str("identity_pic_front"));
        c.addProperty("pic_back", req.str("identity_pic_back"));
        c.addProperty("is_default", st.findAll("id_cards", "user_id", s.userId).isEmpty() ? 1 : 0);
        st.table("id_cards").add(c);
        return Reply.ok().put("certify_id", State.intField(c, "certifie_id"));
    }

    /** The user's default address (GetDefaultAddressBean's data.data; null when there is none). */
    static Reply defaultAddress(Req req, State st) {
        JsonObject a = null;
        for (JsonObject row : st.findAll("addresses", "user_id", req.session().userId)) {
            if (State.intField(row, "is_default") == 1 || a == null) {
                a = row;
            }
        }
        if (a == null) {
            return Reply.ok(null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("address_id", State.intField(a, "address_id"));
        o.addProperty("contact_name", State.strField(a, "name"));
        o.addProperty("mobile", State.strField(a, "mobile"));
        o.addProperty("country", a.has("country") ? State.strField(a, "country") : "中国");
        o.addProperty("state", State.strField(a, "province"));
        o.addProperty("city", State.strField(a, "city"));
        o.addProperty("district", State.strField(a, "county"));
        o.addProperty("town", a.has("town") ? State.strField(a, "town") : "");
        o.addProperty("address", State.strField(a, "address"));
        o.addProperty("identity_id", a.has("identity_id") ? State.strField(a, "identity_id") : "");
        o.addProperty("is_default", State.intField(a, "is_default") == 1);
        return Reply.ok(o);
    }

    /** The user's default ID card (DefaultIdCardBean reads data.success and data.data). */
    static Reply defaultIdCard(Req req, State st) {
        JsonObject c = null;
        for (JsonObject row : st.findAll("id_cards", "user_id", req.session().userId)) {
            if (State.intField(row, "is_default") == 1 || c == null) {
                c = row;
            }
        }
        if (c == null) {
            return Reply.fail("暂无默认身份证");
        }
        JsonObject user = st.user(req.session().userId);
        JsonObject o = new JsonObject();
        o.addProperty("certify_id", State.intField(c, "certifie_id"));
        o.addProperty("contact_name", State.strField(c, "name"));
        o.addProperty("identity_id", State.strField(c, "id_number"));
        o.addProperty("mobile", c.has("mobile") ? State.strField(c, "mobile") : State.strField(user, "mobile"));
        o.addProperty("identity_pic_front", State.strField(c, "pic_front"));
        o.addProperty("identity_pic_back", State.strField(c, "pic_back"));
        o.addProperty("exp", State.strField(c, "exp"));
        o.addProperty("is_default", State.intField(c, "is_default") == 1);
        return Reply.ok(o);
    }

    /** A refusal while checking an order's lines. */
    static class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    /** Body: a JSON array of {item_id, sku_id, num, …}: the order split by shop, with amounts (data.trade_build). */
    static Reply build(Req req, State st) {
        if (req.bodyJson == null || !req.bodyJson.isJsonArray() || req.bodyJson.getAsJsonArray().size() == 0) {
            return Reply.fail("请选择商品");
        }
        Map<Integer, JsonObject> trades = new LinkedHashMap<Integer, JsonObject>();
        try {
            for (JsonElement e : req.bodyJson.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject line = line(st, State.intField(in, "item_id"), State.intField(in, "sku_id"), State.intField(in, "num"));
                int shopId = State.intField(line, "shop_id");
                JsonObject t = trades.get(shopId);
                if (t == null) {
                    t = splitTrade(st, shopId);
                    trades.put(shopId, t);
                }
                t.getAsJsonArray("items").add(line);
                t.addProperty("total_fee", round(t.get("total_fee").getAsDouble()
                        + line.get("price").getAsDouble() * State.intField(line, "num")));
            }
        } catch (Refused r) {
            return Reply.fail(r.getMessage());
        }
        double all = 0;
        JsonArray list = new JsonArray();
        for (JsonObject t : trades.values()) {
            all += t.get("total_fee").getAsDouble();
            list.add(t);
        }
        JsonObject b = new JsonObject();
        b.addProperty("all_total_fee", round(all));
        b.addProperty("total_post_fee", 0.0);
        b.addProperty("total_tax_fee", 0.0);
        b.addProperty("commission", 0.0);
        b.addProperty("toatl_first_order_commission", 0.0);
        b.add("build_trades", list);
        return Reply.ok(b).put("trade_build", b);
    }

    /**
     * Body: {is_from_cart, trade_shipping_address{ReceiverName, Mobile, State, City, District, Address, …},
     * split_trades[{shop_id, memo, items[{item_id, sku_id, num}], promotions[{coupon_id}]}]}: one unpaid order per
     * shop; the stock is taken, the coupon used and (from the cart) the cart rows removed. Answers data.trade
     * {trade_ids, total_amount, title}.
     */
    static Reply create(Req req, State st) {
        State.Session s = req.session();
        JsonObject address = req.json.getAsJsonObject("trade_shipping_address");
        if (address == null || isEmpty(State.strField(address, "ReceiverName")) || isEmpty(State.strField(address, "Mobile"))
                || isEmpty(State.strField(address, "Address"))) {
            return Reply.fail("请先添加地址");
        }
        JsonArray splits = req.json.getAsJsonArray("split_trades");
        if (splits == null || splits.size() == 0) {
            return Reply.fail("请选择商品");
        }
        List<JsonObject> made = new ArrayList<JsonObject>();
        List<JsonObject> usedCoupons = new ArrayList<JsonObject>();
        try {
            for (JsonElement e : splits) {
                JsonObject split = e.getAsJsonObject();
                JsonArray lines = new JsonArray();
                double total = 0;
                int shopId = 0;
                for (JsonElement ie : split.getAsJsonArray("items")) {
                    JsonObject in = ie.getAsJsonObject();
                    JsonObject line = line(st, State.intField(in, "item_id"), State.intField(in, "sku_id"), State.intField(in, "num"));
                    shopId = State.intField(line, "shop_id");
                    lines.add(line);
                    total += line.get("price").getAsDouble() * State.intField(line, "num");
                }
                if (lines.size() == 0) {
                    throw new Refused("请选择商品");
                }
                double discount = 0;
                String couponId = null;
                JsonArray promotions = split.getAsJsonArray("promotions");
                if (promotions != null && promotions.size() > 0) {
                    couponId = State.strField(promotions.get(0).getAsJsonObject(), "coupon_id");
                    JsonObject owned = unusedCoupon(st, s.userId, couponId, usedCoupons);
                    JsonObject coupon = st.find("coupons", "coupon_id", couponId);
                    if (owned == null || coupon == null) {
                        throw new Refused("优惠券不可用");
                    }
                    double base = couponBase(coupon, lines);
                    if (base <= 0 || base < GoodsHandlers.num(coupon, "condition_amount")) {
                        throw new Refused("未达到优惠券使用条件");
                    }
                    discount = Math.min(base, GoodsHandlers.num(coupon, "discount_amount"));
                    usedCoupons.add(owned);
                }
                JsonObject t = splitTrade(st, shopId);
                t.addProperty("trade_id", st.nextId("trades", "trade_id", 20260001) + made.size());
                t.addProperty("buyer_id", s.userId);
                t.addProperty("status", WAIT_PAY);
                t.addProperty("refund_status", "");
                t.addProperty("total_fee", round(total));
                t.addProperty("discount_fee", round(discount));
                t.addProperty("payment", round(total - discount));
                t.addProperty("coupon_id", couponId);
                t.addProperty("memo", State.strField(split, "memo"));
                t.add("address", address);
                t.add("items", lines);
                t.addProperty("created", UserHandlers.now());
                made.add(t);
            }
        } catch (Refused r) {
            return Reply.fail(r.getMessage());
        }
        // All checks passed: take the stock, use the coupons, empty the cart rows, keep the orders.
        boolean fromCart = "true".equals(req.str("is_from_cart"));
        StringBuilder ids = new StringBuilder();
        double amount = 0;
        String title = null;
        for (JsonObject t : made) {
            for (JsonElement le : t.getAsJsonArray("items")) {
                JsonObject line = le.getAsJsonObject();
                JsonObject g = st.find("goods", "item_id", State.intField(line, "item_id"));
                JsonObject sku = CartHandlers.sku(g, State.intField(line, "sku_id"));
                sku.addProperty("quantity", State.intField(sku, "quantity") - State.intField(line, "num"));
                if (fromCart) {
                    JsonObject row = CartHandlers.row(st, s.userId, State.intField(line, "sku_id"));
                    if (row != null) {
                        st.table("cart").remove(row);
                    }
                }
                if (title == null) {
                    title = State.strField(line, "title");
                }
            }
            st.table("trades").add(t);
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(State.intField(t, "trade_id"));
            amount += t.get("payment").getAsDouble();
        }
        for (JsonObject c : usedCoupons) {
            c.addProperty("status", "used");
        }
        JsonObject trade = new JsonObject();
        trade.addProperty("trade_ids", ids.toString());
        trade.addProperty("total_amount", round(amount));
        trade.addProperty("title", title);
        return Reply.ok(trade).put("trade", trade);
    }

    /** One order line from the goods as they are now: on sale, the SKU exists, enough in stock. */
    static JsonObject line(State st, int itemId, int skuId, int num) throws Refused {
        JsonObject g = st.find("goods", "item_id", itemId);
        if (g == null) {
            throw new Refused("商品不存在");
        }
        String title = State.strField(g, "title");
        if (!"onsale".equals(State.strField(g, "approve_status"))) {
            throw new Refused(title + " 已下架");
        }
        JsonObject sku = CartHandlers.sku(g, skuId);
        if (sku == null) {
            throw new Refused(title + " 规格已失效");
        }
        if (num < 1) {
            throw new Refused("商品数量不能小于1");
        }
        if (num > State.intField(sku, "quantity")) {
            throw new Refused(title + " 库存不足");
        }
        JsonObject o = new JsonObject();
        o.addProperty("item_id", itemId);
        o.addProperty("sku_id", skuId);
        o.addProperty("shop_id", State.intField(g, "shop_id"));
        o.addProperty("title", title);
        o.addProperty("pic_url", State.strField(g, "pic_url"));
        o.addProperty("properties_name", State.strField(sku, "properties_name"));
        o.addProperty("price", GoodsHandlers.num(sku, "price"));
        o.addProperty("num", num);
        o.addProperty("post_fee", 0.0);
        o.addProperty("tax_rate", 0.0);
        o.addProperty("cash_commission", 0.0);
        o.addProperty("item_first_order_commission", 0.0);
        o.add("trade_model", GoodsHandlers.tradeModel(State.strField(g, "trade_type")));
        return o;
    }

    static JsonObject splitTrade(State st, int shopId) {
        JsonObject shop = st.shop(shopId);
        JsonObject seller = st.user(State.intField(shop, "user_id"));
        JsonObject t = new JsonObject();
        t.addProperty("shop_id", shopId);
        t.addProperty("shop_name", State.strField(shop, "shop_name"));
        t.addProperty("seller_id", State.intField(shop, "user_id"));
        t.addProperty("seller_nick", State.strField(seller, "nick"));
        t.addProperty("distributor_id", State.intField(shop, "user_id"));
        t.addProperty("distributor_name", State.strField(seller, "nick"));
        t.addProperty("outer_trade_id", st.randomHex(8));
        t.addProperty("memo", "");
        t.addProperty("total_fee", 0.0);
        t.addProperty("post_fee", 0.0);
        t.addProperty("tax_fee", 0.0);
        t.addProperty("balance", 0.0);
        t.addProperty("commission", 0.0);
        t.addProperty("first_order_commission", 0.0);
        t.add("items", new JsonArray());
        return t;
    }

    /** The amount of the lines a coupon applies to (all for a shop coupon, its goods for a goods coupon). */
    static double couponBase(JsonObject coupon, JsonArray lines) {
        double base = 0;
        for (JsonElement le : lines) {
            JsonObject line = le.getAsJsonObject();
            boolean fits = "shop".equals(State.strField(coupon, "type"))
                    && State.intField(line, "shop_id") == State.intField(coupon, "shop_id");
            JsonElement ids = coupon.get("item_ids");
            if (!fits && ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    fits |= id.getAsInt() == State.intField(line, "item_id");
                }
            }
            if (fits) {
                base += line.get("price").getAsDouble() * State.intField(line, "num");
            }
        }
        return base;
    }

    static JsonObject unusedCoupon(State st, int userId, String couponId, List<JsonObject> taken) {
        for (JsonObject row : st.findAll("user_coupons", "user_id", userId)) {
            if (String.valueOf(State.intField(row, "coupon_id")).equals(couponId)
                    && "unused".equals(State.strField(row, "status")) && !taken.contains(row)) {
                return row;
            }
        }
        return null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** The signed-in user's order counts by status, refund count, and today's count and paid sum (data.statistics). */
    static Reply statistics(Req req, State st) {
        State.Session s = req.session();
        int waitPay = 0;
        int waitSend = 0;
        int waitConfirm = 0;
        int refunding = 0;
        int todayCount = 0;
        double todayPayment = 0;
        String today = UserHandlers.now().substring(0, 10);
        for (JsonObject t : st.findAll("trades", "buyer_id", s.userId)) {
            String status = State.strField(t, "status");
            if (WAIT_PAY.equals(status)) {
                waitPay++;
            } else if (WAIT_SEND.equals(status)) {
                waitSend++;
            } else if (WAIT_CONFIRM.equals(status)) {
                waitConfirm++;
            }
            if (REFUNDING.equals(State.strField(t, "refund_status"))) {
                refunding++;
            }
            String created = State.strField(t, "created");
            if (created != null && created.startsWith(today)) {
                todayCount++;
                if (!WAIT_PAY.equals(status) && !CLOSED.equals(status)) {
                    todayPayment += t.has("payment") ? t.get("payment").getAsDouble() : 0;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("wait_pay_count", waitPay);
        o.addProperty("wait_send_count", waitSend);
        o.addProperty("wait_confirm_count", waitConfirm);
        o.addProperty("refunding_count", refunding);
        o.addProperty("refund_count", st.findAll("refunds", "buyer_id", s.userId).size());
        o.addProperty("today_count", todayCount);
        o.addProperty("today_payment", todayPayment);
        return Reply.ok(o).put("statistics", o);
    }
}
