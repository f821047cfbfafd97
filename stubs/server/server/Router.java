// Stand-in for the app's backend: the router of …/router/rest?method=aqsea.<name>&version=v1 . One registry, name -> handler, filled by the domain classes:
// add one register line here for a new domain class.
package server;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, Boolean> needsToken = new HashMap<String, Boolean>();

    Router() {
        AccountHandlers.register(this);
        UserHandlers.register(this);
        ShopHandlers.register(this);
        GoodsHandlers.register(this);
        PageHandlers.register(this);
        CartHandlers.register(this);
        CouponHandlers.register(this);
        TradeHandlers.register(this);
        OrderHandlers.register(this);
        RefundHandlers.register(this);
        AddressHandlers.register(this);
        PaymentHandlers.register(this);
        FundHandlers.register(this);
        BankCardHandlers.register(this);
        UploadHandlers.register(this);
        InviteHandlers.register(this);
        DistributionHandlers.register(this);
        ReviewHandlers.register(this);
        ProfileHandlers.register(this);
        FootprintHandlers.register(this);
        SupplierHandlers.register(this);
        DiscoverHandlers.register(this);
        SearchHandlers.register(this);
    }

    /** A method anyone may call (a token is read when one comes). */
    public void open(String name, Handler h) {
        handlers.put(name, h);
        needsToken.put(name, false);
    }

    /** A method that answers 401 without a valid bearer token. */
    public void secured(String name, Handler h) {
        handlers.put(name, h);
        needsToken.put(name, true);
    }

    // "aqsea.<name>"; a doubled prefix (one caller passes "aqsea.item.detail.get" to getFullUrl) is
    // stripped too. The shop./store. router URLs in the code are only compared, never requested.
    static String methodName(String raw) {
        String m = raw == null ? "" : raw.trim();
        while (m.startsWith("aqsea.")) {
            m = m.substring("aqsea.".length());
        }
        return m;
    }

    Reply dispatch(Req req, State st) {
        String name = methodName(req.method());
        Handler h = handlers.get(name);
        if (h == null) {
            System.out.println("[stand-in] unknown method " + req.method());
            return Reply.fail(404, "方法不存在: " + name);
        }
        synchronized (st) {
            req.session = st.sessionFor(req.header("Authorization"));
            if (Boolean.TRUE.equals(needsToken.get(name)) && req.session == null) {
                System.out.println("[stand-in] " + name + " -> 401");
                return Reply.unauthorized();
            }
            try {
                Reply r = h.handle(req, st);
                System.out.println("[stand-in] " + req.httpMethod + " " + name + " -> " + (r.isOk() ? "ok" : "refused"));
                return r;
            } catch (Req.Unauthorized e) {
                return Reply.unauthorized();
            } catch (Exception e) {
                e.printStackTrace();
                return Reply.fail(500, "服务器错误: " + e);
            }
        }
    }
}
