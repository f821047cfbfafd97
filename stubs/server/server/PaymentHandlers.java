// Stand-in for the app's payment services, which are not rebuilt. Asking to pay unpaid orders
// (payment.order.pay, payment.wechat.sdk.order.create, payment.alipay.sdk.order.create) checks the
// buyer's orders and the amount, keeps a payment request in the state's "payments" table
// {payment_id, trade_ids, user_id, type 1 WeChat | 2 Alipay, amount, status "unpaid", created} and answers
// the request the SDK is handed (WeChat: the PayReq fields as a JSON string; Alipay: an order string).
// Nothing here ever marks an order paid: the WeChat app is absent and the Alipay stand-in answers
// "payment failed", so the order stays unpaid. The payment setting (shop-java.setting.payment.get) is
// the one of the signed-in user's current shop (the shop's "payment_setting" in the seed; pay_type
// 1 WeChat, 2 Alipay).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentHandlers {

    static void register(Router r) {
        r.secured("payment.order.pay", new Handler() {
            @Override
            public Reply handle(Req req, State st) {
                // PayV2Param: order_id (the trade ids), price in cents, type 1 WeChat / 2 Alipay, app_id
                return prepay(req, st, req.str("order_id"), req.doubleOr("price", -1), req.intOr("type", 1), req.str("app_id"));
            }
        });
        r.secured("payment.wechat.sdk.order.create", new Handler() {
            @Override
            public Reply handle(Req req, State st) {
                // AlipayParam: orderId, price in cents, appid
                return prepay(req, st, req.str("orderId"), req.doubleOr("price", -1), 1, req.str("appid"));
            }
        });
        r.secured("payment.alipay.sdk.order.create", new Handler() {
            @Override
            public Reply handle(Req req, State st) {
                return prepay(req, st, req.str("orderId"), req.doubleOr("price", -1), 2, req.str("appid"));
            }
        });
        r.secured("unionpay.9e07faab108a2e7e.test.pay", new Handler() {
            @Override
            public Reply handle(Req req, State st) {
                return Reply.fail(402, "支付服务不可用，订单未支付");
            }
        });
        r.secured("shop-java.setting.payment.get", new Handler() {
            @Override
            public Reply handle(Req req, State st) {
                JsonObject shop = st.shop(req.session().shopId);
                if (shop == null || !shop.has("payment_setting")) {
                    return Reply.fail("店铺未设置支付方式");
                }
                return Reply.ok(shop.getAsJsonObject("payment_setting"));
            }
        });
    }

    /** The signed-in buyer's unpaid orders with these ids (comma list); refuses when one is missing or not unpaid. */
    static List<JsonObject> unpaidTrades(State st, int userId, String tradeIds) throws TradeHandlers.Refused {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (tradeIds == null || tradeIds.trim().isEmpty()) {
            throw new TradeHandlers.Refused("订单不存在");
        }
        for (String id : tradeIds.split(",")) {
            JsonObject t = st.find("trades", "trade_id", id.trim());
            if (t == null || State.intField(t, "buyer_id") != userId) {
                throw new TradeHandlers.Refused("订单不存在");
            }
            if (!TradeHandlers.WAIT_PAY.equals(State.strField(t, "status"))) {
                throw new TradeHandlers.Refused("订单状态已变更，无需支付");
            }
            out.add(t);
        }
        return out;
    }

    static Reply prepay(Req req, State st, String tradeIds, double cents, int type, String appId) {
        State.Session s = req.session();
        List<JsonObject> trades;
        try {
            trades = unpaidTrades(st, s.userId, tradeIds);
        } catch (TradeHandlers.Refused e) {
            return Reply.fail(e.getMessage());
        }
        double amount = 0;
        for (JsonObject t : trades) {
            amount += t.get("payment").getAsDouble();
        }
        if (Math.abs(amount * 100 - cents) >= 1) {
            return Reply.fail("支付金额与订单不符");
        }
        JsonObject p = new JsonObject();
        int paymentId = st.nextId("payments", "payment_id", 1);
        p.addProperty("payment_id", paymentId);
        p.addProperty("trade_ids", tradeIds);
        p.addProperty("user_id", s.userId);
        p.addProperty("type", type);
        p.addProperty("amount", TradeHandlers.round(amount));
        p.addProperty("status", "unpaid");
        p.addProperty("created", UserHandlers.now());
        String outTradeNo = "P" + paymentId + "T" + tradeIds.replace(",", "_");
        p.addProperty("out_trade_no", outTradeNo);
        st.table("payments").add(p);
        if (type == 2) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", outTradeNo);
            biz.addProperty("total_amount", String.format("%.2f", amount));
            biz.addProperty("subject", "订单" + tradeIds);
            return Reply.ok("app_id=" + (appId == null ? "" : appId) + "&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + Reply.GSON.toJson(biz) + "&sign=" + st.randomHex(16));
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", appId);
        wx.addProperty("partnerid", "stand-in");
        wx.addProperty("prepayid", "wx" + st.randomHex(12));
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", st.randomHex(8));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", st.randomHex(16));
        return Reply.ok(Reply.GSON.toJson(wx));
    }
}
