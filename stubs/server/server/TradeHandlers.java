// Stand-in for the app's backend: orders (trade.page.*). Trades live in the state's "trades" table:
// {trade_id, buyer_id, shop_id, status, refund_status, payment, created, …}; status is one of the
// constants below.
package server;

import com.google.gson.JsonObject;

public class TradeHandlers {

    public static final String WAIT_PAY = "WAIT_BUYER_PAY";
    public static final String WAIT_SEND = "WAIT_SELLER_SEND_GOODS";
    public static final String WAIT_CONFIRM = "WAIT_BUYER_CONFIRM_GOODS";
    public static final String FINISHED = "TRADE_FINISHED";
    public static final String CLOSED = "TRADE_CLOSED";
    public static final String REFUNDING = "REFUNDING";

    static void register(Router r) {
        r.secured("trade.page.statistics.get", TradeHandlers::statistics);
    }

    /** The signed-in user's order counts by status, and today's count and paid sum (data.statistics). */
    static Reply statistics(Req req, State st) {
        State.Session s = req.session();
        int waitPay = 0;
        int waitSend = 0;
        int waitConfirm = 0;
        int refunding = 0;
        int refund = 0;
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
            String refundStatus = State.strField(t, "refund_status");
            if (refundStatus != null && !refundStatus.isEmpty()) {
                refund++;
                if (REFUNDING.equals(refundStatus)) {
                    refunding++;
                }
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
        o.addProperty("refund_count", refund);
        o.addProperty("today_count", todayCount);
        o.addProperty("today_payment", todayPayment);
        return Reply.ok(o).put("statistics", o);
    }
}
