// Part of the backend stand-in (stubs/server): the buyer's refunds (refund.page.apply, refund.page.update,
// refund.page.apply.detail.get, refund.page.apply.list.get, refund.page.cancel,
// refund.page.returngoods.fill, refund.page.message.list.get). Refunds live in the state's "refunds" table:
// {refund_id, trade_id, order_id, buyer_id, seller_id, shop_id, refund_type ("refund" or "return_goods"),
// status, refund_fee, refund_num, reason, description, pic_urls, good_status, created, seller_deadline (ms),
// remark, return_goods_address, return_goods_receiver_name, return_goods_phone, company_name, shipping_no,
// shipping_pic_urls, return_goods_time, return_shipment{shipping_id, logistics_company, out_shipping_id,
// traces[]}, messages[{message_id, created, owner_nick, title, content}]}; the order line keeps the
// refund's id in items[].refund_id, the order "refund_status" REFUNDING while one runs. status is one of
// the keys the app tells apart: applyed, rejected, canclelled, closed, wait_buyer_return_goods,
// returning_goods, wait_seller_refund, refunding, finished (the seller's side moves it on).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RefundHandlers {

    /** How long the seller has to answer a refund request (ms). */
    static final long SELLER_MS = 7 * 24 * 3600 * 1000L;

    static void register(Router r) {
        r.secured("refund.page.apply", RefundHandlers::apply);
        r.secured("refund.page.update", RefundHandlers::update);
        r.secured("refund.page.apply.detail.get", RefundHandlers::detail);
        r.secured("refund.page.apply.list.get", RefundHandlers::list);
        r.secured("refund.page.cancel", RefundHandlers::cancel);
        r.secured("refund.page.returngoods.fill", RefundHandlers::returnGoods);
        r.secured("refund.page.message.list.get", RefundHandlers::messages);
    }

    // ---- the app's methods ----

    /**
     * POST {trade_id, order_id, refund_type ("0"/"refund" money only, "1"/"return_goods"), reason, refund_fee,
     * num, description, pic_urls}: a new refund of one order line; data.refund_id.
     */
    static Reply apply(Req req, State st) {
        State.Session s = req.session();
        JsonObject t = OrderHandlers.ownTrade(req, st, req.str("trade_id"));
        JsonObject item = t == null ? null : OrderHandlers.item(t, req.str("order_id"));
        if (item == null) {
            return Reply.fail("订单不存在");
        }
        if (!OrderHandlers.refundable(t)) {
            return Reply.fail("订单当前状态不能申请退款");
        }
        if (State.intField(item, "refund_id") != 0) {
            return Reply.fail("该商品已申请过退款");
        }
        JsonObject r = new JsonObject();
        String refused = fill(req, t, item, r);
        if (refused != null) {
            return Reply.fail(refused);
        }
        int id = st.nextId("refunds", "refund_id", 8001);
        r.addProperty("refund_id", id);
        r.addProperty("trade_id", OrderHandlers.tradeId(t));
        r.addProperty("order_id", item.get("order_id").getAsLong());
        r.addProperty("buyer_id", s.userId);
        r.addProperty("seller_id", State.intField(t, "seller_id"));
        r.addProperty("shop_id", State.intField(t, "shop_id"));
        r.addProperty("created", UserHandlers.now());
        r.add("good_status", TradeHandlers.FINISHED.equals(State.strField(t, "status"))
                ? OrderHandlers.kv("received", "已收到货") : OrderHandlers.kv("not_received", "未收到货"));
        r.addProperty("status", "applyed");
        r.addProperty("seller_deadline", System.currentTimeMillis() + SELLER_MS);
        r.add("messages", new JsonArray());
        message(st, r, s.userId, "买家发起了" + typeName(r) + "申请", summary(r));
        st.table("refunds").add(r);
        item.addProperty("refund_id", id);
        markTrade(st, t);
        return Reply.ok().put("refund_id", id);
    }

    /** PUT {refund_id, refund_type, reason, refund_fee, num, description, pic_urls}: a request the seller has not agreed to is changed. */
    static Reply update(Req req, State st) {
        State.Session s = req.session();
        JsonObject r = ownRefund(req, st, true);
        if (r == null) {
            return Reply.fail("退款申请不存在");
        }
        String status = State.strField(r, "status");
        if (!"applyed".equals(status) && !"rejected".equals(status)) {
            return Reply.fail("退款当前状态不能修改");
        }
        JsonObject t = st.find("trades", "trade_id", State.strField(r, "trade_id"));
        JsonObject item = OrderHandlers.item(t, State.strField(r, "order_id"));
        JsonObject changed = new JsonObject();
        String refused = fill(req, t, item, changed);
        if (refused != null) {
            return Reply.fail(refused);
        }
        for (String k : changed.keySet()) {
            r.add(k, changed.get(k));
        }
        r.addProperty("status", "applyed");
        r.addProperty("seller_deadline", System.currentTimeMillis() + SELLER_MS);
        message(st, r, s.userId, "买家修改了" + typeName(r) + "申请", summary(r));
        markTrade(st, t);
        return Reply.ok();
    }

    /** GET refund_id: data.refund. */
    static Reply detail(Req req, State st) {
        JsonObject r = ownRefund(req, st, false);
        if (r == null) {
            return Reply.fail("退款申请不存在");
        }
        return Reply.ok().put("refund", view(st, r));
    }

    /** GET page_no, page_size: data.refunds, the user's refunds, newest first. */
    static Reply list(Req req, State st) {
        State.Session s = req.session();
        List<JsonObject> mine = new ArrayList<JsonObject>(st.findAll("refunds", "buyer_id", s.userId));
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = OrderHandlers.text(b, "created").compareTo(OrderHandlers.text(a, "created"));
                return c != 0 ? c : State.intField(b, "refund_id") - State.intField(a, "refund_id");
            }
        });
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray refunds = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            refunds.add(view(st, mine.get(i)));
        }
        JsonObject page = OrderHandlers.page(mine.size(), pageNo, pageSize);
        page.add("refunds", refunds);
        return OrderHandlers.paged(page);
    }

    /** PUT {refund_id}: the buyer withdraws a refund the seller has not paid out; it can't be asked for again. */
    static Reply cancel(Req req, State st) {
        State.Session s = req.session();
        JsonObject r = ownRefund(req, st, true);
        if (r == null) {
            return Reply.fail("退款申请不存在");
        }
        String status = State.strField(r, "status");
        if (!"applyed".equals(status) && !"rejected".equals(status) && !"wait_buyer_return_goods".equals(status)
                && !"agreed_return_goods".equals(status)) {
            return Reply.fail("退款当前状态不能撤销");
        }
        r.addProperty("status", "canclelled");
        message(st, r, s.userId, "买家撤销了" + typeName(r) + "申请", "退款关闭");
        markTrade(st, st.find("trades", "trade_id", State.strField(r, "trade_id")));
        return Reply.ok();
    }

    /** PUT {refund_id, company_name, shipping_no, shipping_pic_urls}: the goods are sent back. */
    static Reply returnGoods(Req req, State st) {
        State.Session s = req.session();
        JsonObject r = ownRefund(req, st, true);
        if (r == null) {
            return Reply.fail("退款申请不存在");
        }
        String status = State.strField(r, "status");
        if (!"wait_buyer_return_goods".equals(status) && !"agreed_return_goods".equals(status)) {
            return Reply.fail("退款当前状态不能填写退货物流");
        }
        String company = req.str("company_name");
        String no = req.str("shipping_no");
        if (company == null || company.trim().isEmpty() || "请选择".equals(company.trim())) {
            return Reply.fail("请选择快递公司");
        }
        if (no == null || no.trim().isEmpty()) {
            return Reply.fail("请输入快递单号");
        }
        String now = UserHandlers.now();
        r.addProperty("company_name", company.trim());
        r.addProperty("shipping_no", no.trim());
        r.addProperty("shipping_pic_urls", req.str("shipping_pic_urls"));
        r.addProperty("return_goods_time", now);
        r.addProperty("status", "returning_goods");
        JsonObject back = new JsonObject();
        back.addProperty("shipping_id", State.intField(r, "refund_id"));
        back.addProperty("logistics_company", company.trim());
        back.addProperty("out_shipping_id", no.trim());
        JsonArray traces = new JsonArray();
        JsonObject trace = new JsonObject();
        trace.addProperty("status_time", now);
        trace.addProperty("status_desc", "买家已寄出，" + company.trim() + "已揽收，运单号 " + no.trim());
        traces.add(trace);
        back.add("traces", traces);
        r.add("return_shipment", back);
        message(st, r, s.userId, "买家已退货", "物流公司：" + company.trim() + "\n快递单号：" + no.trim());
        return Reply.ok();
    }

    /** GET refund_id: data.messages, the refund's history, newest first. */
    static Reply messages(Req req, State st) {
        JsonObject r = ownRefund(req, st, false);
        if (r == null) {
            return Reply.fail("退款申请不存在");
        }
        JsonArray out = new JsonArray();
        JsonArray all = OrderHandlers.array(r, "messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            out.add(all.get(i));
        }
        return Reply.ok(out).put("messages", out);
    }

    // ---- views ----

    static JsonObject view(State st, JsonObject r) {
        JsonObject t = st.find("trades", "trade_id", State.strField(r, "trade_id"));
        JsonObject item = OrderHandlers.item(t, State.strField(r, "order_id"));
        JsonObject buyer = st.user(State.intField(r, "buyer_id"));
        JsonObject shop = st.shop(State.intField(r, "shop_id"));
        double[] money = OrderHandlers.money(t, item);
        String status = State.strField(r, "status");
        boolean returnGoods = "return_goods".equals(State.strField(r, "refund_type"));
        JsonObject o = new JsonObject();
        o.addProperty("refund_id", State.intField(r, "refund_id"));
        o.addProperty("trade_id", OrderHandlers.tradeId(t));
        o.addProperty("order_id", item.get("order_id").getAsLong());
        o.addProperty("item_id", State.intField(item, "item_id"));
        o.addProperty("sku_id", State.intField(item, "sku_id"));
        o.addProperty("title", State.strField(item, "title"));
        o.addProperty("pic_url", State.strField(item, "pic_url"));
        o.addProperty("properties_name", State.strField(item, "properties_name"));
        o.addProperty("price", OrderHandlers.num(item, "price"));
        o.addProperty("num", State.intField(item, "num"));
        o.addProperty("payment", money[0]);
        o.addProperty("post_fee", money[1]);
        o.addProperty("tax_fee", money[2]);
        o.addProperty("tax_rate", State.intField(item, "tax_rate"));
        o.addProperty("total_fee", OrderHandlers.round(OrderHandlers.num(item, "price") * State.intField(item, "num")));
        o.addProperty("commission_fee", OrderHandlers.num(item, "cash_commission"));
        o.add("trade_model", OrderHandlers.tradeModel(item));
        o.addProperty("is_bought", true);
        o.addProperty("order_time", State.strField(t, "created"));
        o.addProperty("buyer_id", State.intField(r, "buyer_id"));
        o.addProperty("buyer_nick", State.strField(buyer, "nick"));
        o.addProperty("seller_id", State.intField(r, "seller_id"));
        o.addProperty("seller_nick", State.strField(t, "seller_nick"));
        o.addProperty("distributor_id", State.intField(t, "distributor_id"));
        o.add("refund_type", returnGoods ? OrderHandlers.kv("return_goods", "退货退款") : OrderHandlers.kv("refund", "仅退款"));
        o.add("refund_status", refundStatus(r));
        o.addProperty("refund_operate", operate(status));
        o.addProperty("refund_fee", OrderHandlers.num(r, "refund_fee"));
        o.addProperty("refund_num", State.intField(r, "refund_num"));
        o.addProperty("reason", State.strField(r, "reason"));
        o.addProperty("description", State.strField(r, "description"));
        o.addProperty("refund_pic_urls", State.strField(r, "pic_urls"));
        o.add("good_status", r.get("good_status"));
        o.addProperty("created", State.strField(r, "created"));
        o.addProperty("remark", State.strField(r, "remark"));
        o.addProperty("seller_timeout_ms", "applyed".equals(status)
                ? Math.max(0, r.get("seller_deadline").getAsLong() - System.currentTimeMillis()) : 0);
        o.addProperty("has_return_goods", returnGoods);
        o.add("shipping_type", OrderHandlers.kv("express", "快递"));
        String address = State.strField(r, "return_goods_address");
        o.addProperty("return_goods_address", address != null ? address
                : OrderHandlers.text(shop, "province") + OrderHandlers.text(shop, "city") + OrderHandlers.text(shop, "county"));
        String receiver = State.strField(r, "return_goods_receiver_name");
        o.addProperty("return_goods_receiver_name", receiver != null ? receiver : State.strField(shop, "contact_name"));
        String phone = State.strField(r, "return_goods_phone");
        o.addProperty("return_goods_phone", phone != null ? phone : State.strField(shop, "contact_mobile"));
        o.addProperty("return_goods_zip", State.strField(r, "return_goods_zip"));
        o.addProperty("company_name", State.strField(r, "company_name"));
        o.addProperty("shipping_no", State.strField(r, "shipping_no"));
        o.addProperty("shipping_pic_urls", State.strField(r, "shipping_pic_urls"));
        o.addProperty("return_goods_time", State.strField(r, "return_goods_time"));
        return o;
    }

    /** The refund's status as {key, value}. */
    static JsonObject refundStatus(JsonObject r) {
        String s = State.strField(r, "status");
        String value = "applyed".equals(s) ? "待商家处理"
                : "rejected".equals(s) ? "商家已拒绝"
                : "canclelled".equals(s) ? "已撤销"
                : "closed".equals(s) ? "已关闭"
                : "wait_buyer_return_goods".equals(s) || "agreed_return_goods".equals(s) ? "待买家退货"
                : "returning_goods".equals(s) ? "待商家收货"
                : "wait_seller_refund".equals(s) ? "待商家退款"
                : "refunding".equals(s) ? "退款中"
                : "finished".equals(s) ? "退款成功" : s;
        return OrderHandlers.kv(s, value);
    }

    /** What the buyer may do with the refund now, "key:label" pairs. */
    static String operate(String status) {
        if ("applyed".equals(status) || "rejected".equals(status)) {
            return "refund_edit:修改申请,refund_cancle:撤销申请";
        } else if ("wait_buyer_return_goods".equals(status) || "agreed_return_goods".equals(status)) {
            return "return_goods:寄回商品,refund_cancle:撤销申请";
        } else if ("returning_goods".equals(status)) {
            return "view_logistics:查看物流";
        }
        return "";
    }

    // ---- rules ----

    /**
     * Reads and checks a request's type, reason, number, amount, description and pictures into the refund
     * row; answers the refusal, or null when all fit. Goods not sent yet can only have their money back;
     * the amount is at most the line's paid share per piece (rounded to cents) times the pieces, the freight
     * and tax only while nothing was sent.
     */
    static String fill(Req req, JsonObject t, JsonObject item, JsonObject r) {
        String type = req.str("refund_type");
        String typeKey = "1".equals(type) || "return_goods".equals(type) ? "return_goods"
                : "0".equals(type) || "refund".equals(type) ? "refund" : null;
        if (typeKey == null) {
            return "请选择退款类型";
        }
        boolean sent = !TradeHandlers.WAIT_SEND.equals(State.strField(t, "status"));
        if ("return_goods".equals(typeKey) && !sent) {
            return "未发货的订单只能申请仅退款";
        }
        String reason = req.str("reason");
        if (reason == null || reason.trim().isEmpty() || "请选择".equals(reason.trim())) {
            return "请选择退款原因";
        }
        int lineNum = State.intField(item, "num");
        int num = req.intOr("num", 0);
        if (num < 1 || num > lineNum) {
            return "退款数量必须在1到" + lineNum + "件之间";
        }
        double fee = req.doubleOr("refund_fee", 0);
        if (fee <= 0) {
            return "请输入退款金额";
        }
        double[] money = OrderHandlers.money(t, item);
        double base = sent ? OrderHandlers.round(money[0] - money[1] - money[2]) : money[0];
        double limit = BigDecimal.valueOf(base).divide(BigDecimal.valueOf(lineNum), 2, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal.valueOf(num)).doubleValue();
        if (num == lineNum) {
            limit = Math.max(limit, base);
        }
        if (fee > limit + 0.001) {
            return "退款金额不能超过" + String.format("%.2f", limit);
        }
        String pics = req.str("pic_urls");
        if (pics != null && pics.split(",").length > 5) {
            return "最多上传5张图片";
        }
        r.addProperty("refund_type", typeKey);
        r.addProperty("reason", reason.trim());
        r.addProperty("refund_num", num);
        r.addProperty("refund_fee", OrderHandlers.round(fee));
        r.addProperty("description", req.str("description"));
        r.addProperty("pic_urls", pics == null ? "" : pics);
        return null;
    }

    /** The order's refund_status: REFUNDING while one of its refunds runs, REFUND_FINISHED after a paid-out one, else "". */
    static void markTrade(State st, JsonObject t) {
        if (t == null) {
            return;
        }
        String mark = "";
        for (JsonObject r : st.findAll("refunds", "trade_id", State.strField(t, "trade_id"))) {
            String s = State.strField(r, "status");
            if ("finished".equals(s) && mark.isEmpty()) {
                mark = "REFUND_FINISHED";
            } else if (!"finished".equals(s) && !"canclelled".equals(s) && !"closed".equals(s)) {
                mark = TradeHandlers.REFUNDING;
            }
        }
        t.addProperty("refund_status", mark);
    }

    static void message(State st, JsonObject r, int userId, String title, String content) {
        JsonArray all = OrderHandlers.array(r, "messages");
        JsonObject m = new JsonObject();
        m.addProperty("message_id", State.intField(r, "refund_id") * 100 + all.size() + 1);
        m.addProperty("created", UserHandlers.now());
        m.addProperty("owner_nick", State.strField(st.user(userId), "nick"));
        m.addProperty("title", title);
        m.addProperty("content", content);
        all.add(m);
        r.add("messages", all);
    }

    static String summary(JsonObject r) {
        String desc = State.strField(r, "description");
        return "退款类型：" + typeName(r) + "\n退款金额：¥" + String.format("%.2f", OrderHandlers.num(r, "refund_fee"))
                + "\n退款数量：" + State.intField(r, "refund_num") + "\n退款原因：" + State.strField(r, "reason")
                + (desc == null || desc.isEmpty() ? "" : "\n退款说明：" + desc);
    }

    static String typeName(JsonObject r) {
        return "return_goods".equals(State.strField(r, "refund_type")) ? "退货退款" : "仅退款";
    }

    /** The refund named by refund_id, when the signed-in user is its buyer (or, unless buyerOnly, its seller); else null. */
    static JsonObject ownRefund(Req req, State st, boolean buyerOnly) {
        State.Session s = req.session();
        String id = req.str("refund_id");
        JsonObject r = id == null ? null : st.find("refunds", "refund_id", id.trim());
        if (r == null || (State.intField(r, "buyer_id") != s.userId
                && (buyerOnly || State.intField(r, "seller_id") != s.userId))) {
            return null;
        }
        return r;
    }
}
