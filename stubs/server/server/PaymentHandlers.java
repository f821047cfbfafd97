// Stand-in for the app's payment services, which are not rebuilt: every payment method answers that the
// order stays unpaid (is_success false), so the app runs its own unpaid/failed path.
package server;

public class PaymentHandlers {

    static void register(Router r) {
        Handler unpaid = new Handler() {
            @Override
            public Reply handle(Req req, State st) {
                return Reply.fail(402, "支付服务不可用，订单未支付");
            }
        };
        r.secured("payment.order.pay", unpaid);
        r.secured("payment.wechat.sdk.order.create", unpaid);
        r.secured("payment.alipay.sdk.order.create", unpaid);
        r.secured("unionpay.9e07faab108a2e7e.test.pay", unpaid);
    }
}
