// Stand-in for the app's backend: the shopping cart (trade.page.cart.add / count / list.get / num.update /
// sku.update / delete). Rows
// live in the state's "cart" table: {cart_id, user_id, shop_id, item_id, sku_id, num, price, checked, created}.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CartHandlers {

    static void register(Router r) {
        r.secured("trade.page.cart.add", CartHandlers::add);
        r.secured("trade.page.cart.count", CartHandlers::count);
        r.secured("trade.page.cart.list.get", CartHandlers::list);
        r.secured("trade.page.cart.num.update", CartHandlers::updateNum);
        r.secured("trade.page.cart.sku.update", CartHandlers::updateSku);
        r.secured("trade.page.cart.delete", CartHandlers::delete);
    }

    /**
     * GET shop_id (0: all): the signed-in user's cart split by shop (data.split_carts: items and
     * invalid_items). item_code per row: 0 fine, 3 fewer in stock than in the cart, 5 cheaper than when
     * added, 6 the SKU is gone (choose again); goods no longer on sale are invalid items.
     */
    static Reply list(Req req, State st) {
        State.Session s = req.session();
        int shopId = req.intOr("shop_id", 0);
        java.util.Map<Integer, JsonObject> splits = new java.util.LinkedHashMap<Integer, JsonObject>();
        for (JsonObject row : st.findAll("cart", "user_id", s.userId)) {
            int rowShop = State.intField(row, "shop_id");
            if (shopId != 0 && rowShop != shopId) {
                continue;
            }
            JsonObject split = splits.get(rowShop);
            if (split == null) {
                split = new JsonObject();
                split.addProperty("shop_id", rowShop);
                split.add("items", new com.google.gson.JsonArray());
                split.add("invalid_items", new com.google.gson.JsonArray());
                splits.put(rowShop, split);
            }
            JsonObject g = st.find("goods", "item_id", State.intField(row, "item_id"));
            JsonObject view = view(st, row);
            if (g == null || !"onsale".equals(State.strField(g, "approve_status"))) {
                split.getAsJsonArray("invalid_items").add(view);
            } else {
                split.getAsJsonArray("items").add(view);
            }
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject split : splits.values()) {
            list.add(split);
        }
        return Reply.ok(list).put("split_carts", splits.isEmpty() ? null : list);
    }

    /** PUT {cart_id, num}: num is the change (the cart's minus/plus send -1/1); the row's quantity stays 1 … stock; answers the row (data.item). */
    static Reply updateNum(Req req, State st) {
        State.Session s = req.session();
        JsonObject row = own(st, s.userId, req.intOr("cart_id", 0));
        if (row == null) {
            return Reply.fail("购物车中没有该商品");
        }
        int num = State.intField(row, "num") + req.intOr("num", 0);
        if (num < 1) {
            return Reply.fail("商品数量不能小于1");
        }
        JsonObject g = st.find("goods", "item_id", State.intField(row, "item_id"));
        JsonObject sku = g == null ? null : sku(g, State.intField(row, "sku_id"));
        if (sku == null) {
            return Reply.fail("商品规格已失效，请重新选择");
        }
        if (num > State.intField(sku, "quantity")) {
            return Reply.fail("库存不足");
        }
        row.addProperty("num", num);
        JsonObject view = view(st, row);
        return Reply.ok(view).put("item", view);
    }

    /** PUT {cart_id, sku_id, num}: changes the row to another SKU of the goods (merging with a row of that SKU). */
    static Reply updateSku(Req req, State st) {
        State.Session s = req.session();
        JsonObject row = own(st, s.userId, req.intOr("cart_id", 0));
        if (row == null) {
            return Reply.fail("购物车中没有该商品");
        }
        JsonObject g = st.find("goods", "item_id", State.intField(row, "item_id"));
        JsonObject sku = g == null ? null : sku(g, req.intOr("sku_id", 0));
        if (sku == null) {
            return Reply.fail("请选择商品规格");
        }
        int num = req.intOr("num", State.intField(row, "num"));
        if (num < 1) {
            return Reply.fail("商品数量不能小于1");
        }
        int skuId = State.intField(sku, "sku_id");
        JsonObject other = row(st, s.userId, skuId);
        if (other != null && other != row) {
            num += State.intField(other, "num");
            st.table("cart").remove(other);
        }
        if (num > State.intField(sku, "quantity")) {
            return Reply.fail("库存不足");
        }
        row.addProperty("sku_id", skuId);
        row.addProperty("price", sku.get("price").getAsDouble());
        row.addProperty("num", num);
        JsonObject view = view(st, row);
        return Reply.ok(view).put("item", view);
    }

    /** cart_ids (comma list, query or body): removes those rows of the signed-in user's cart. */
    static Reply delete(Req req, State st) {
        State.Session s = req.session();
        String ids = req.str("cart_ids", "cart_id");
        if (ids == null || ids.trim().isEmpty()) {
            return Reply.fail("请选择要删除的商品");
        }
        int removed = 0;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject row = own(st, s.userId, (int) Double.parseDouble(id.trim()));
            if (row != null) {
                st.table("cart").remove(row);
                removed++;
            }
        }
        return removed == 0 ? Reply.fail("购物车中没有该商品") : Reply.ok(removed);
    }

    static JsonObject own(State st, int userId, int cartId) {
        JsonObject row = st.find("cart", "cart_id", cartId);
        return row != null && State.intField(row, "user_id") == userId ? row : null;
    }

    /** A cart row as ShoppingCartBean / UpdateCartBean read it. */
    static JsonObject view(State st, JsonObject row) {
        JsonObject g = st.find("goods", "item_id", State.intField(row, "item_id"));
        JsonObject sku = g == null ? null : sku(g, State.intField(row, "sku_id"));
        JsonObject shop = st.shop(State.intField(g, "shop_id"));
        JsonObject seller = st.user(State.intField(shop, "user_id"));
        int num = State.intField(row, "num");
        double cartPrice = GoodsHandlers.num(row, "price");
        double price = sku == null ? cartPrice : GoodsHandlers.num(sku, "price");
        int skuQuantity = sku == null ? 0 : State.intField(sku, "quantity");
        int itemQuantity = 0;
        if (g != null && g.get("skus") != null) {
            for (JsonElement e : g.getAsJsonArray("skus")) {
                itemQuantity += State.intField(e.getAsJsonObject(), "quantity");
            }
        }
        int code = 0;
        if (sku == null) {
            code = 6;
        } else if (skuQuantity < num) {
            code = 3;
        } else if (price < cartPrice) {
            code = 5;
        }
        JsonObject o = new JsonObject();
        o.addProperty("cart_id", State.intField(row, "cart_id"));
        o.addProperty("item_id", State.intField(row, "item_id"));
        o.addProperty("sku_id", State.intField(row, "sku_id"));
        o.addProperty("shop_id", State.intField(row, "shop_id"));
        o.addProperty("title", State.strField(g, "title"));
        o.addProperty("pic_url", State.strField(g, "pic_url"));
        o.addProperty("properties_name", State.strField(sku, "properties_name"));
        o.addProperty("num", num);
        o.addProperty("quantity", num);
        o.addProperty("sku_quantity", skuQuantity);
        o.addProperty("item_quantity", itemQuantity);
        o.addProperty("price", price);
        o.addProperty("cart_price", cartPrice);
        o.addProperty("total_fee", Math.round(price * num * 100) / 100.0);
        o.addProperty("post_fee", 0.0);
        o.addProperty("tax_fee", 0.0);
        o.addProperty("tax_rate", 0.0);
        o.addProperty("tax_free_promise", false);
        JsonObject freight = new JsonObject();
        freight.addProperty("key", "seller");
        freight.addProperty("value", "卖家承担运费");
        o.add("freight_payer", freight);
        o.add("trade_model", GoodsHandlers.tradeModel(State.strField(g, "trade_type")));
        o.addProperty("seller_id", State.intField(shop, "user_id"));
        o.addProperty("seller_nick", State.strField(seller, "nick"));
        o.addProperty("item_code", code);
        o.addProperty("item_code_msg", code == 3 ? "库存不足" : code == 6 ? "规格已失效" : code == 5 ? "降价" : "");
        o.addProperty("product_no", "");
        o.addProperty("outer_sku_id", "");
        o.addProperty("isChecked", false);
        return o;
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
