// Part of the backend stand-in (stubs/server): the buyer's orders and their logistics (trade.page.list.get,
// trade.page.detail.get, trade.page.cancel, trade.page.sign.confirm, trade.page.order.get,
// logistics.page.detail.get, logistics.page.out.trace.list). It works on the "trades" rows that
// TradeHandlers.create makes ({trade_id, buyer_id, shop_id, seller_id, seller_nick, status, refund_status,
// total_fee, post_fee, tax_fee, discount_fee, payment, memo, address{ReceiverName, Mobile, State, City,
// District, Address}, items[{item_id, sku_id, title, pic_url, properties_name, price, num, trade_model}],
// created}) plus the fields kept here: items[].order_id (trade_id * 100 + line number, given on first
// sight) and items[].refund_id, pay_deadline (ms; an unpaid order closes by itself after it), pay_time,
// consign_time, end_time, closed_by ("user" or "timeout"), commented, and shipments[{shipping_id,
// logistics_company, out_shipping_id, order_ids[], created, traces[{status_time, status_desc}] (oldest
// first)}] that the seller's sending adds (an order with out_sid and traces of its own counts as one package).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderHandlers {

    /** How long an order may stay unpaid (ms). */
    static final long PAY_MS = 30 * 60 * 1000L;

    static void register(Router r) {
        r.secured("trade.page.list.get", OrderHandlers::list);
        r.secured("trade.page.detail.get", OrderHandlers::detail);
        r.secured("trade.page.cancel", OrderHandlers::cancel);
        r.secured("trade.page.sign.confirm", OrderHandlers::confirm);
        r.secured("trade.page.order.get", OrderHandlers::order);
        r.secured("logistics.page.detail.get", OrderHandlers::logistics);
        r.secured("logistics.page.out.trace.list", OrderHandlers::traces);
    }

    // ---- the app's methods ----

    /** GET page_no, page_size, tab_code ("" all, wait_pay, wait_consign, wait_sign, trade_successed): data.trades. */
    static Reply list(Req req, State st) {
        State.Session s = req.session();
        String tab = req.str("tab_code");
        String wanted = tab == null || tab.isEmpty() ? null
                : "wait_pay".equals(tab) ? TradeHandlers.WAIT_PAY
                : "wait_consign".equals(tab) ? TradeHandlers.WAIT_SEND
                : "wait_sign".equals(tab) ? TradeHandlers.WAIT_CONFIRM
                : "trade_successed".equals(tab) ? TradeHandlers.FINISHED : "?";
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject t : st.findAll("trades", "buyer_id", s.userId)) {
            prepare(st, t);
            if (wanted == null || wanted.equals(State.strField(t, "status"))) {
                mine.add(t);
            }
        }
        newestFirst(mine);
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray trades = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            trades.add(listView(st, mine.get(i)));
        }
        JsonObject page = page(mine.size(), pageNo, pageSize);
        page.add("trades", trades);
        return paged(page);
    }

    /** GET trade_id: data.trade, the whole order as the detail screen shows it. */
    static Reply detail(Req req, State st) {
        JsonObject t = ownTrade(req, st, req.str("trade_id"));
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        return Reply.ok().put("trade", detailView(st, t));
    }

    /** PUT, the body is the trade id: an unpaid order is closed and its stock given back. */
    static Reply cancel(Req req, State st) {
        JsonObject t = ownTrade(req, st, bareId(req));
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        if (!TradeHandlers.WAIT_PAY.equals(State.strField(t, "status"))) {
            return Reply.fail("订单当前状态不能取消");
        }
        close(st, t, "user");
        return Reply.ok();
    }

    /** PUT, the body is the trade id: a shipped order becomes finished. */
    static Reply confirm(Req req, State st) {
        JsonObject t = ownTrade(req, st, bareId(req));
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        if (!TradeHandlers.WAIT_CONFIRM.equals(State.strField(t, "status"))) {
            return Reply.fail("订单当前状态不能确认收货");
        }
        t.addProperty("status", TradeHandlers.FINISHED);
        t.addProperty("end_time", UserHandlers.now());
        return Reply.ok();
    }

    /** GET trade_id, order_id: data.order, one goods line with its share of the money and the order's status. */
    static Reply order(Req req, State st) {
        JsonObject t = ownTrade(req, st, req.str("trade_id"));
        JsonObject item = t == null ? null : item(t, req.str("order_id"));
        if (item == null) {
            return Reply.fail("订单不存在");
        }
        double[] money = money(t, item);
        JsonObject o = new JsonObject();
        o.addProperty("order_id", item.get("order_id").getAsLong());
        o.addProperty("trade_id", tradeId(t));
        o.addProperty("item_id", State.intField(item, "item_id"));
        o.addProperty("sku_id", State.intField(item, "sku_id"));
        o.addProperty("title", State.strField(item, "title"));
        o.addProperty("pic_url", State.strField(item, "pic_url"));
        o.addProperty("properties_name", State.strField(item, "properties_name"));
        o.addProperty("price", num(item, "price"));
        o.addProperty("num", State.intField(item, "num"));
        o.addProperty("payment", money[0]);
        o.addProperty("post_fee", money[1]);
        o.addProperty("tax_fee", money[2]);
        // cash_balance_fee, is_first_order and is_bought are fixed here (0, false, true) for every
        // line; only the commission fields come from the line itself.
        o.addProperty("cash_balance_fee", 0.0);
        o.addProperty("commission_fee", num(item, "cash_commission"));
        o.addProperty("all_first_order_commission", num(item, "item_first_order_commission"));
        o.addProperty("is_first_order", false);
        o.addProperty("is_bought", true);
        o.add("status", status(t));
        o.add("trade_model", tradeModel(item));
        return Reply.ok(o).put("order", o);
    }

    /** GET trade_id: data.orders, one entry per package sent, each with its goods and traces (newest first). */
    static Reply logistics(Req req, State st) {
        JsonObject t = ownTrade(req, st, req.str("trade_id"));
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject sh : shipments(t)) {
            JsonObject o = new JsonObject();
            o.addProperty("trade_id", tradeId(t));
            o.addProperty("shipping_id", State.intField(sh, "shipping_id"));
            o.addProperty("logistics_company", State.strField(sh, "logistics_company"));
            o.addProperty("out_shipping_id", State.strField(sh, "out_shipping_id"));
            o.addProperty("logistics_no", State.strField(sh, "out_shipping_id"));
            o.addProperty("is_split", shipments(t).size() > 1);
            // Every package is reported as express with freight paid by the seller, and
            // logistics_status only tells signed (finished order) from sent.
            o.add("logistic_type", kv("express", "快递"));
            o.add("shipping_type", kv("express", "快递"));
            o.add("freight_payer", kv("seller", "卖家承担"));
            o.add("logistics_status", TradeHandlers.FINISHED.equals(State.strField(t, "status"))
                    ? kv("signed", "已签收") : kv("sent", "已发货"));
            JsonArray goods = new JsonArray();
            StringBuilder ids = new StringBuilder();
            for (JsonElement id : array(sh, "order_ids")) {
                JsonObject item = item(t, id.getAsString());
                if (item == null) {
                    continue;
                }
                JsonObject g = new JsonObject();
                g.addProperty("order_id", item.get("order_id").getAsLong());
                g.addProperty("item_id", State.intField(item, "item_id"));
                g.addProperty("sku_id", State.intField(item, "sku_id"));
                g.addProperty("title", State.strField(item, "title"));
                g.addProperty("pic_url", State.strField(item, "pic_url"));
                g.addProperty("num", State.intField(item, "num"));
                g.addProperty("price", num(item, "price"));
                g.addProperty("seller_id", State.intField(t, "seller_id"));
                g.addProperty("shipping_id", State.intField(sh, "shipping_id"));
                goods.add(g);
                ids.append(ids.length() > 0 ? "," : "").append(item.get("order_id").getAsLong());
            }
            o.add("goods", goods);
            o.addProperty("bind_oreder_ids", ids.toString());
            o.add("traces", traceView(t, sh));
            out.add(o);
        }
        return Reply.ok(out).put("orders", out);
    }

    /** GET out_shipping_id: data.traces (newest first) of a package of the user's, sent by the seller or sent back. */
    static Reply traces(Req req, State st) {
        State.Session s = req.session();
        String no = req.str("out_shipping_id");
        if (no == null || no.trim().isEmpty()) {
            return Reply.fail("请输入快递单号");
        }
        // Only shipments and refund returns kept in state are searched; a number with none of
        // these gets the failure reply, with no carrier lookup.
        for (JsonObject t : st.table("trades")) {
            if (State.intField(t, "buyer_id") != s.userId && State.intField(t, "seller_id") != s.userId) {
                continue;
            }
            for (JsonObject sh : shipments(t)) {
                if (no.equals(State.strField(sh, "out_shipping_id"))) {
                    JsonArray tr = traceView(t, sh);
                    return Reply.ok(tr).put("traces", tr);
                }
            }
        }
        for (JsonObject r : st.table("refunds")) {
            JsonObject back = r.getAsJsonObject("return_shipment");
            if (back != null && no.equals(State.strField(back, "out_shipping_id"))
                    && (State.intField(r, "buyer_id") == s.userId || State.intField(r, "seller_id") == s.userId)) {
                JsonObject t = st.find("trades", "trade_id", State.strField(r, "trade_id"));
                JsonArray tr = traceView(t, back);
                return Reply.ok(tr).put("traces", tr);
            }
        }
        return Reply.fail("没有该快递单号的物流信息");
    }

    // ---- views ----

    static JsonObject listView(State st, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("trade_id", tradeId(t));
        o.addProperty("created", State.strField(t, "created"));
        o.addProperty("seller_id", State.intField(t, "seller_id"));
        o.addProperty("buyer_id", State.intField(t, "buyer_id"));
        o.addProperty("seller_nick", State.strField(t, "seller_nick"));
        o.addProperty("distributor_id", State.intField(t, "distributor_id"));
        o.addProperty("status", status(t).get("value").getAsString());
        o.addProperty("trade_operate", tradeOperate(t));
        o.addProperty("total_fee", num(t, "total_fee"));
        o.addProperty("post_fee", num(t, "post_fee"));
        o.addProperty("payment", num(t, "payment"));
        // is_first_order and all_first_order_commission are fixed (false, 0) for every order in
        // the list.
        o.addProperty("received_payment", paid(t) ? num(t, "payment") : 0.0);
        o.addProperty("is_bought", true);
        o.addProperty("is_first_order", false);
        o.addProperty("all_first_order_commission", 0.0);
        int num = 0;
        JsonArray orders = new JsonArray();
        for (JsonObject item : items(t)) {
            num += State.intField(item, "num");
            orders.add(orderView(st, t, item));
        }
        o.addProperty("num", num);
        o.add("trade_model", items(t).isEmpty() ? null : tradeModel(items(t).get(0)));
        o.add("orders", orders);
        return o;
    }

    static JsonObject detailView(State st, JsonObject t) {
        JsonObject o = listView(st, t);
        o.add("status", status(t));
        JsonObject a = t.getAsJsonObject("address");
        JsonObject addr = new JsonObject();
        addr.addProperty("receiver_name", State.strField(a, "ReceiverName"));
        addr.addProperty("phone", State.strField(a, "Mobile"));
        addr.addProperty("address", text(a, "State") + text(a, "City") + text(a, "District") + text(a, "Address"));
        addr.addProperty("post", State.strField(a, "Zip"));
        o.add("shipping_address", a == null ? null : addr);
        o.addProperty("memo", State.strField(t, "memo"));
        o.addProperty("tax_fee", num(t, "tax_fee"));
        // adjust_fee and own_delivery are fixed, and a paid order always shows WeChat pay whatever
        // way it was paid.
        o.addProperty("adjust_fee", 0.0);
        o.addProperty("purchase_amount", num(t, "payment"));
        o.addProperty("pay_time", State.strField(t, "pay_time"));
        o.addProperty("consign_time", State.strField(t, "consign_time"));
        o.addProperty("end_time", State.strField(t, "end_time"));
        o.addProperty("own_delivery", false);
        o.addProperty("pay_timeout_ms", TradeHandlers.WAIT_PAY.equals(State.strField(t, "status"))
                ? Math.max(0, t.get("pay_deadline").getAsLong() - System.currentTimeMillis()) : 0);
        o.add("pay_type", paid(t) ? kv("wechat", "微信支付") : null);
        JsonArray promotions = new JsonArray();
        if (num(t, "discount_fee") > 0) {
            JsonObject p = new JsonObject();
            p.addProperty("promotion_id", State.intField(t, "coupon_id"));
            p.addProperty("description", "优惠券");
            p.addProperty("success", true);
            p.addProperty("paid_promotion_fee", num(t, "discount_fee"));
            promotions.add(p);
        }
        o.add("promotions", promotions);
        return o;
    }

    static JsonObject orderView(State st, JsonObject t, JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", item.get("order_id").getAsLong());
        o.addProperty("trade_id", tradeId(t));
        o.addProperty("item_id", State.intField(item, "item_id"));
        o.addProperty("sku_id", State.intField(item, "sku_id"));
        o.addProperty("title", State.strField(item, "title"));
        o.addProperty("pic_url", State.strField(item, "pic_url"));
        o.addProperty("properties_name", State.strField(item, "properties_name"));
        o.addProperty("price", num(item, "price"));
        o.addProperty("num", State.intField(item, "num"));
        o.addProperty("tax_fee", money(t, item)[2]);
        o.addProperty("tax_rate", State.intField(item, "tax_rate"));
        o.addProperty("commission_fee", num(item, "cash_commission"));
        o.addProperty("all_first_order_commission", num(item, "item_first_order_commission"));
        o.addProperty("is_first_order", false);
        o.addProperty("refund_id", State.intField(item, "refund_id"));
        JsonObject refund = st.find("refunds", "refund_id", State.intField(item, "refund_id"));
        o.add("refund_status", refund == null ? kv("no_refund", "无退款") : RefundHandlers.refundStatus(refund));
        o.addProperty("order_operate", refund == null && refundable(t) ? "apply_refund:申请退款" : "");
        return o;
    }

    static JsonArray traceView(JsonObject t, JsonObject shipment) {
        JsonArray out = new JsonArray();
        List<JsonObject> list = traceRows(shipment);
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject tr = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("trace_id", State.intField(shipment, "shipping_id") * 100 + i + 1);
            o.addProperty("trade_id", t == null ? 0 : tradeId(t));
            o.addProperty("shipping_id", State.intField(shipment, "shipping_id"));
            o.addProperty("out_shipping_id", State.strField(shipment, "out_shipping_id"));
            o.addProperty("status_time", State.strField(tr, "status_time"));
            o.addProperty("status_desc", State.strField(tr, "status_desc"));
            o.addProperty("action", State.strField(tr, "action"));
            out.add(o);
        }
        return out;
    }

    /** The order's status as {key, value}: the keys the detail screen tells apart, the value it and the list show. */
    static JsonObject status(JsonObject t) {
        String s = State.strField(t, "status");
        if (TradeHandlers.WAIT_PAY.equals(s)) {
            return kv("wait_buyer_pay", "待支付");
        } else if (TradeHandlers.WAIT_SEND.equals(s)) {
            return kv("wait_seller_send_goods", "待发货");
        } else if (TradeHandlers.WAIT_CONFIRM.equals(s)) {
            return kv("wait_buyer_confirm_goods", "待收货");
        } else if (TradeHandlers.FINISHED.equals(s)) {
            return kv("trade_finished", "交易成功");
        } else if ("timeout".equals(State.strField(t, "closed_by"))) {
            return kv("trade_closed_automatical", "交易关闭");
        }
        return kv("trade_colsed_by_user", "交易关闭");
    }

    /** The buttons the order offers now, "key:label" pairs. */
    static String tradeOperate(JsonObject t) {
        String s = State.strField(t, "status");
        if (TradeHandlers.WAIT_PAY.equals(s)) {
            return "pay:立即支付,cancle_order:取消订单";
        }
        String logistics = shipments(t).isEmpty() ? "" : "view_logistics:查看物流";
        if (TradeHandlers.WAIT_CONFIRM.equals(s)) {
            return join(logistics, "confirm_goods:确认收货");
        } else if (TradeHandlers.FINISHED.equals(s)) {
            return join(logistics, !Boolean.TRUE.equals(bool(t, "commented")) ? "comment_trade:评价"
                    : !Boolean.TRUE.equals(bool(t, "append_commented")) ? "append_trade:追加评价" : "");
        }
        return "";
    }

    // ---- rules ----

    /** Gives the lines their order ids, sets the pay deadline, and closes an unpaid order whose time is up. */
    static void prepare(State st, JsonObject t) {
        orderIds(t);
        if (!TradeHandlers.WAIT_PAY.equals(State.strField(t, "status"))) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!t.has("pay_deadline")) {
            // A seeded order counts as made when the stand-in first shows it.
            long created = time(State.strField(t, "created"));
            // An unpaid order is only closed when a request reads it through prepare, so in state
            // an expired order stays waiting for payment, with its stock still taken, until then.
            t.addProperty("pay_deadline", created + PAY_MS > now ? created + PAY_MS : now + PAY_MS);
        }
        if (t.get("pay_deadline").getAsLong() <= now) {
            close(st, t, "timeout");
        }
    }

    /** Closes an unpaid order: the stock goes back and the coupon is free again. */
    static void close(State st, JsonObject t, String by) {
        t.addProperty("status", TradeHandlers.CLOSED);
        t.addProperty("closed_by", by);
        t.addProperty("end_time", UserHandlers.now());
        for (JsonObject item : items(t)) {
            JsonObject g = st.find("goods", "item_id", State.intField(item, "item_id"));
            JsonObject sku = g == null ? null : sku(g, State.intField(item, "sku_id"));
            if (sku != null) {
                sku.addProperty("quantity", State.intField(sku, "quantity") + State.intField(item, "num"));
            }
        }
        String couponId = State.strField(t, "coupon_id");
        if (couponId != null) {
            for (JsonObject row : st.findAll("user_coupons", "user_id", State.intField(t, "buyer_id"))) {
                if (couponId.equals(State.strField(row, "coupon_id")) && "used".equals(State.strField(row, "status"))) {
                    row.addProperty("status", "unused");
                    break;
                }
            }
        }
    }

    /** A refund may be asked for once the order is paid and until it is closed. */
    static boolean refundable(JsonObject t) {
        String s = State.strField(t, "status");
        return TradeHandlers.WAIT_SEND.equals(s) || TradeHandlers.WAIT_CONFIRM.equals(s) || TradeHandlers.FINISHED.equals(s);
    }

    static boolean paid(JsonObject t) {
        return refundable(t);
    }

    /**
     * A line's share of the money, {payment, post_fee, tax_fee}: its goods plus its tax, plus the freight and
     * less the discount shared out by goods amount (the last line takes what rounding leaves).
     */
    static double[] money(JsonObject t, JsonObject item) {
        List<JsonObject> items = items(t);
        double goodsAll = 0;
        double taxAll = 0;
        for (JsonObject i : items) {
            goodsAll += num(i, "price") * State.intField(i, "num");
            taxAll += num(i, "tax_fee");
        }
        double post = num(t, "post_fee");
        double discount = num(t, "discount_fee");
        double postLeft = post;
        double discountLeft = discount;
        for (int n = 0; n < items.size(); n++) {
            JsonObject i = items.get(n);
            double goods = num(i, "price") * State.intField(i, "num");
            double share = goodsAll == 0 ? 0 : goods / goodsAll;
            boolean last = n == items.size() - 1;
            double p = last ? postLeft : round(post * share);
            double d = last ? discountLeft : round(discount * share);
            postLeft = round(postLeft - p);
            discountLeft = round(discountLeft - d);
            if (i == item) {
                double tax = num(i, "tax_fee");
                return new double[]{round(goods + tax + p - d), round(p), round(tax)};
            }
        }
        return new double[]{0, 0, 0};
    }

    // ---- helpers ----

    /** The signed-in user's order of that id (made ready), or null. */
    static JsonObject ownTrade(Req req, State st, String tradeId) {
        State.Session s = req.session();
        JsonObject t = tradeId == null ? null : st.find("trades", "trade_id", tradeId.trim());
        if (t == null || State.intField(t, "buyer_id") != s.userId) {
            return null;
        }
        prepare(st, t);
        return t;
    }

    /** The id sent as the whole body (the app puts the bare number under a JSON media type). */
    static String bareId(Req req) {
        String b = req.body == null ? "" : req.body.trim();
        if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
            b = b.substring(1, b.length() - 1);
        }
        return b;
    }

    /** Lines without an order id get trade_id * 100 + their number; answers the order ids of all lines. */
    static JsonArray orderIds(JsonObject t) {
        List<JsonObject> items = items(t);
        JsonArray ids = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).has("order_id")) {
                items.get(i).addProperty("order_id", tradeId(t) * 100 + i + 1);
            }
            ids.add(items.get(i).get("order_id"));
        }
        return ids;
    }

    static JsonObject item(JsonObject t, String orderId) {
        if (t == null || orderId == null) {
            return null;
        }
        orderIds(t);
        for (JsonObject i : items(t)) {
            if (i.has("order_id") && new BigDecimal(i.get("order_id").getAsString()).compareTo(number(orderId)) == 0) {
                return i;
            }
        }
        return null;
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.valueOf(-1);
        }
    }

    static List<JsonObject> items(JsonObject t) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(t, "items")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The packages sent; an order sent as one package with its tracking number and traces on the order itself (out_sid, traces) counts as one. */
    static List<JsonObject> shipments(JsonObject t) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(t, "shipments")) {
            out.add(e.getAsJsonObject());
        }
        if (out.isEmpty() && State.strField(t, "out_sid") != null) {
            JsonObject one = new JsonObject();
            one.addProperty("shipping_id", State.intField(t, "shipping_id"));
            one.addProperty("logistics_company", State.strField(t, "logistics_company") != null
                    ? State.strField(t, "logistics_company") : State.strField(t, "company_name"));
            one.addProperty("out_shipping_id", State.strField(t, "out_sid"));
            one.add("order_ids", orderIds(t));
            one.add("traces", array(t, "traces"));
            out.add(one);
        }
        return out;
    }

    static List<JsonObject> traceRows(JsonObject shipment) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(shipment, "traces")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static long tradeId(JsonObject t) {
        return t.get("trade_id").getAsLong();
    }

    static JsonObject tradeModel(JsonObject item) {
        JsonElement m = item.get("trade_model");
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : kv("direct", "国内现货");
    }

    static JsonObject kv(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    static JsonObject page(int count, int pageNo, int pageSize) {
        JsonObject page = new JsonObject();
        page.addProperty("total_count", count);
        page.addProperty("total_page", (count + pageSize - 1) / pageSize);
        page.addProperty("page_no", pageNo);
        page.addProperty("page_size", pageSize);
        return page;
    }

    /** A page's fields go both in data.data and beside it (the list beans read them from data). */
    static Reply paged(JsonObject page) {
        Reply r = Reply.ok(page);
        for (String k : page.keySet()) {
            r.put(k, page.get(k));
        }
        return r;
    }

    static double num(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static JsonObject sku(JsonObject goods, int skuId) {
        for (JsonElement e : array(goods, "skus")) {
            if (State.intField(e.getAsJsonObject(), "sku_id") == skuId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String join(String a, String b) {
        return a.isEmpty() ? b : b.isEmpty() ? a : a + "," + b;
    }

    static Boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    static String text(JsonObject o, String name) {
        String s = State.strField(o, name);
        return s == null ? "" : s;
    }

    static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Newest first: by created, then by id. */
    static void newestFirst(List<JsonObject> rows) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String ca = text(a, "created");
                String cb = text(b, "created");
                int c = cb.compareTo(ca);
                return c != 0 ? c : Long.compare(tradeId(b), tradeId(a));
            }
        });
    }
}
