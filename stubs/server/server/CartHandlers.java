// Stand-in for the app's backend: the shopping cart (trade.page.cart.add, trade.page.cart.count). Rows
// live in the state's "cart" table: {cart_id, user_id, shop_id, item_id, sku_id, num, price, checked, created}.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CartHandlers {

    static void register(Router r) {
        r.secured("trade.page.cart.add", CartHandlers::add);
        r.secured("trade.page.cart.count", CartHandlers::count);
    }

    /** {item_id, sku_id, shop_id, num, price}: adds to the signed-in user's cart (the same SKU adds up), within stock. */
    static Reply add(Req req, State st) {
        State.Session s = req.session();
        JsonObject g = st.find("goods", "item_id", req.intOr("item_id", 0));
        if (g == null) {
            return Reply.fail("商品不存在");
        }
        if (!"onsale".equals(State.strField(g, "approve_status"))) {
            return Reply.fail("商品已下架");
        }
        JsonObject sku = sku(g, req.intOr("sku_id", 0));
        if (sku == null) {
            return Reply.fail("请选择商品规格");
        }
        int num = req.intOr("num", 1);
        if (num < 1) {
            return Reply.fail("商品数量不能小于1");
        }
        JsonObject row = row(st, s.userId, State.intField(sku, "sku_id"));
        int inCart = row == null ? 0 : State.intField(row, "num");
        if (inCart + num > State.intField(sku, "quantity")) {
            return Reply.fail("库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("cart_id", st.nextId("cart", "cart_id", 1));
            row.addProperty("user_id", s.userId);
            row.addProperty("shop_id", req.intOr("shop_id", s.shopId));
            row.addProperty("item_id", State.intField(g, "item_id"));
            row.addProperty("sku_id", State.intField(sku, "sku_id"));
            row.addProperty("price", sku.get("price").getAsDouble());
            row.addProperty("checked", true);
            row.addProperty("created", UserHandlers.now());
            st.table("cart").add(row);
        }
        row.addProperty("num", inCart + num);
        int total = cartNum(st, s.userId);
        JsonObject o = new JsonObject();
        o.addProperty("cart_num", total);
        return Reply.ok(o).put("cart_num", total);
    }

    /** The number of pieces in the signed-in user's cart (data.cart_num). */
    static Reply count(Req req, State st) {
        int total = cartNum(st, req.session().userId);
        JsonObject o = new JsonObject();
        o.addProperty("cart_num", total);
        return Reply.ok(o).put("cart_num", total);
    }

    static int cartNum(State st, int userId) {
        int total = 0;
        for (JsonObject row : st.findAll("cart", "user_id", userId)) {
            total += State.intField(row, "num");
        }
        return total;
    }

    static JsonObject row(State st, int userId, int skuId) {
        for (JsonObject row : st.findAll("cart", "user_id", userId)) {
            if (State.intField(row, "sku_id") == skuId) {
                return row;
            }
        }
        return null;
    }

    /** The SKU of the goods with this id, or null. */
    static JsonObject sku(JsonObject goods, int skuId) {
        JsonElement skus = goods.get("skus");
        if (skus != null && skus.isJsonArray()) {
            for (JsonElement e : skus.getAsJsonArray()) {
                if (State.intField(e.getAsJsonObject(), "sku_id") == skuId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
