// Stand-in for the app's backend: goods lists of a shop (item.shop.recommend.list with search and sort,
// item.shop.day.list, item.shop.fav.list, item.byids.list), the goods detail, favourites
// (item.page.favorite.add/delete) and the goods shapes the beans read.
// Goods live in the state's "goods" table (seed: item_id, shop_id, title, price, market_price, pic_url,
// images, brand_id, category_id, trade_type, sold_num, approve_status, created, props, skus);
// favourites in "favorites" {user_id, item_id}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsHandlers {

    static void register(Router r) {
        r.open("item.shop.recommend.list", GoodsHandlers::recommendList);
        r.open("item.shop.day.list", GoodsHandlers::dayList);
        r.open("item.shop.fav.list", GoodsHandlers::favList);
        r.open("item.byids.list", GoodsHandlers::byIds);
        r.open("item.detail.get", GoodsHandlers::detail);
        r.secured("item.page.favorite.add", GoodsHandlers::favoriteAdd);
        r.secured("item.page.favorite.delete", GoodsHandlers::favoriteDelete);
    }

    /** GET item_id: the goods with its props and SKUs (GoodsDetailsBean's data.item); is_favorited for the signed-in user. */
    static Reply detail(Req req, State st) {
        JsonObject g = st.find("goods", "item_id", req.intOr("item_id", 0));
        if (g == null) {
            return Reply.fail("商品不存在");
        }
        JsonObject o = item(st, g);
        JsonObject shop = st.shop(State.intField(g, "shop_id"));
        JsonObject seller = st.user(State.intField(shop, "user_id"));
        o.addProperty("seller_id", State.intField(shop, "user_id"));
        o.addProperty("seller_nick", State.strField(seller, "nick"));
        o.addProperty("sell_point", State.strField(g, "sub_title"));
        o.addProperty("created", State.strField(g, "created"));
        o.addProperty("modified", State.strField(g, "created"));
        o.addProperty("list_time", State.strField(g, "created"));
        o.addProperty("type", "fixed");
        o.addProperty("video_url", "");
        o.addProperty("item_no", "NO" + State.intField(g, "item_id"));
        o.addProperty("outer_item_id", "");
        o.addProperty("is_lock", false);
        o.addProperty("item_weight", 0.5);
        o.addProperty("volume", 0);
        o.addProperty("with_hold_quantity", 0);
        o.addProperty("global_stock_tax", 0.0);
        StringBuilder desc = new StringBuilder();
        JsonElement descImages = g.get("desc_images");
        if (descImages != null && descImages.isJsonArray()) {
            for (JsonElement url : descImages.getAsJsonArray()) {
                desc.append("<p><img src=\"").append(url.getAsString()).append("\"/></p>");
            }
        }
        o.addProperty("desc", desc.toString());
        o.addProperty("wireless_desc", desc.toString());
        JsonObject freight = new JsonObject();
        freight.addProperty("key", "seller");
        freight.addProperty("value", "卖家承担运费");
        o.add("freight_payer", freight);
        JsonObject status = new JsonObject();
        status.addProperty("key", "normal");
        status.addProperty("value", "正常");
        o.add("status", status);
        JsonArray props = new JsonArray();
        JsonElement gp = g.get("props");
        if (gp != null && gp.isJsonArray()) {
            int sort = 0;
            for (JsonElement e : gp.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject po = new JsonObject();
                po.addProperty("prop_id", State.intField(p, "prop_id"));
                po.addProperty("prop_name", State.strField(p, "name"));
                po.addProperty("sort", sort++);
                po.addProperty("property_type", 1);
                JsonArray values = new JsonArray();
                for (JsonElement ve : p.getAsJsonArray("values")) {
                    JsonObject v = ve.getAsJsonObject();
                    JsonObject vo = new JsonObject();
                    vo.addProperty("value_id", State.intField(v, "value_id"));
                    vo.addProperty("value_data", State.strField(v, "name"));
                    vo.addProperty("prop_alias", State.strField(v, "name"));
                    vo.addProperty("prop_img", "");
                    values.add(vo);
                }
                po.add("prop_values", values);
                props.add(po);
            }
        }
        o.add("props", props);
        JsonArray attrs = new JsonArray();
        JsonObject brand = st.find("brands", "brand_id", State.intField(g, "brand_id"));
        if (brand != null) {
            JsonObject a = new JsonObject();
            a.addProperty("prop_id", 0);
            a.addProperty("prop_name", "品牌");
            a.addProperty("property_type", 0);
            a.addProperty("value_id", State.intField(brand, "brand_id"));
            a.addProperty("value_data", State.strField(brand, "name"));
            attrs.add(a);
        }
        o.add("attrs", attrs);
        JsonArray skus = new JsonArray();
        JsonElement gs = g.get("skus");
        if (gs != null && gs.isJsonArray()) {
            for (JsonElement e : gs.getAsJsonArray()) {
                JsonObject k = e.getAsJsonObject();
                JsonObject ko = new JsonObject();
                ko.addProperty("sku_id", State.intField(k, "sku_id"));
                ko.addProperty("properties", State.strField(k, "properties"));
                ko.addProperty("properties_name", State.strField(k, "properties_name"));
                ko.addProperty("price", num(k, "price"));
                ko.addProperty("quantity", State.intField(k, "quantity"));
                ko.addProperty("with_hold_quantity", 0);
                ko.addProperty("event_price", 0.0);
                ko.addProperty("outer_sku_id", "");
                ko.addProperty("product_no", "");
                skus.add(ko);
            }
        }
        o.add("skus", skus);
        State.Session s = req.optionalSession();
        o.addProperty("is_favorited", s != null && favoriteRow(st, s.userId, State.intField(g, "item_id")) != null);
        return Reply.ok(o).put("item", o);
    }

    /** {item_id, price}: the signed-in user's favourite. */
    static Reply favoriteAdd(Req req, State st) {
        State.Session s = req.session();
        // the goods list of the selection (QiTaFragment) sends the bare item id as the body
        String bare = req.body == null ? "" : req.body.trim();
        JsonObject g = st.find("goods", "item_id", req.intOr("item_id", bare.matches("\\d+") ? Integer.parseInt(bare) : 0));
        if (g == null) {
            return Reply.fail("商品不存在");
        }
        int itemId = State.intField(g, "item_id");
        if (favoriteRow(st, s.userId, itemId) != null) {
            return Reply.fail("已收藏该商品");
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", s.userId);
        row.addProperty("item_id", itemId);
        row.addProperty("price", req.doubleOr("price", num(g, "price")));
        row.addProperty("created", UserHandlers.now());
        st.table("favorites").add(row);
        return Reply.ok(true);
    }

    /** item_id (one id or a comma list, in the query or body): removes those favourites of the signed-in user. */
    static Reply favoriteDelete(Req req, State st) {
        State.Session s = req.session();
        String ids = req.str("item_id", "item_ids");
        if (ids == null || ids.trim().isEmpty()) {
            return Reply.fail("请选择商品");
        }
        int removed = 0;
        for (String id : ids.split(",")) {
            JsonObject row = favoriteRow(st, s.userId, (int) Double.parseDouble(id.trim()));
            if (row != null) {
                st.table("favorites").remove(row);
                removed++;
            }
        }
        return removed == 0 ? Reply.fail("未收藏该商品") : Reply.ok(true);
    }

    static JsonObject favoriteRow(State st, int userId, int itemId) {
        for (JsonObject f : st.findAll("favorites", "user_id", userId)) {
            if (State.intField(f, "item_id") == itemId) {
                return f;
            }
        }
        return null;
    }

    /**
     * GET page_no, page_size, shop_id (the session's when absent), q (title/brand contains),
     * condition (0 overall, 1 price, 2 sales, 4 newest), order_by (desc / aesc): the shop's goods on sale.
     */
    static Reply recommendList(Req req, State st) {
        int shopId = shopOf(req);
        final String q = req.str("q");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : onSale(st, shopId)) {
            if (q == null || q.trim().isEmpty() || matches(st, g, q.trim())) {
                list.add(g);
            }
        }
        String condition = req.str("condition") == null ? "0" : req.str("condition");
        final boolean asc = "aesc".equals(req.str("order_by")) || "asc".equals(req.str("order_by"));
        final String key;
        if ("1".equals(condition)) {
            key = "price";
        } else if ("4".equals(condition)) {
            key = "created";
        } else {
            key = "sold_num";
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = "created".equals(key)
                        ? String.valueOf(State.strField(a, key)).compareTo(String.valueOf(State.strField(b, key)))
                        : Double.compare(num(a, key), num(b, key));
                return asc ? c : -c;
            }
        });
        return page(req, st, list);
    }

    /** GET shop_id, page_no, page_size: the shop's goods on sale, newest first, grouped by the day they came in. */
    static Reply dayList(Req req, State st) {
        List<JsonObject> list = new ArrayList<JsonObject>(onSale(st, shopOf(req)));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(State.strField(b, "created")).compareTo(String.valueOf(State.strField(a, "created")));
            }
        });
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        int total = list.size();
        Map<String, JsonArray> byDay = new LinkedHashMap<String, JsonArray>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(total, pageNo * pageSize); i++) {
            JsonObject g = list.get(i);
            String day = String.valueOf(State.strField(g, "created")).substring(0, 10);
            JsonArray items = byDay.get(day);
            if (items == null) {
                items = new JsonArray();
                byDay.put(day, items);
            }
            JsonObject item = item(st, g);
            item.addProperty("date", day);
            items.add(item);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", e.getKey());
            group.add("items", e.getValue());
            groups.add(group);
        }
        return pageOf(groups, total, pageNo, pageSize);
    }

    /** GET shop_id, q, brand_id (0 all), page_no, page_size: the signed-in user's favourite goods of the shop (empty for a guest). */
    static Reply favList(Req req, State st) {
        State.Session s = req.optionalSession();
        int shopId = shopOf(req);
        String q = req.str("q");
        int brandId = req.intOr("brand_id", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (s != null) {
            List<JsonObject> favs = st.findAll("favorites", "user_id", s.userId);
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject g = st.find("goods", "item_id", State.intField(favs.get(i), "item_id"));
                if (g == null || (shopId != 0 && State.intField(g, "shop_id") != shopId)) {
                    continue;
                }
                if (brandId != 0 && State.intField(g, "brand_id") != brandId) {
                    continue;
                }
                if (q != null && !q.trim().isEmpty() && !matches(st, g, q.trim())) {
                    continue;
                }
                list.add(g);
            }
        }
        return page(req, st, list);
    }

    /** GET item_ids (comma list): those goods, in the order asked. */
    static Reply byIds(Req req, State st) {
        String ids = req.str("item_ids");
        JsonArray items = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject g = st.find("goods", "item_id", id.trim());
                if (g != null) {
                    items.add(item(st, g));
                }
            }
        }
        return Reply.ok(items).put("items", items);
    }

    static int shopOf(Req req) {
        State.Session s = req.optionalSession();
        return req.intOr("shop_id", s == null ? 0 : s.shopId);
    }

    static List<JsonObject> onSale(State st, int shopId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : st.table("goods")) {
            if ((shopId == 0 || State.intField(g, "shop_id") == shopId) && "onsale".equals(State.strField(g, "approve_status"))) {
                out.add(g);
            }
        }
        return out;
    }

    static boolean matches(State st, JsonObject g, String q) {
        String title = State.strField(g, "title");
        JsonObject brand = st.find("brands", "brand_id", State.intField(g, "brand_id"));
        return (title != null && title.contains(q))
                || (brand != null && (String.valueOf(State.strField(brand, "name")).contains(q)
                || String.valueOf(State.strField(brand, "en_name")).toLowerCase().contains(q.toLowerCase())));
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** A page of goods as the list beans read it: data.items, total_count, total_page, page_no, page_size. */
    static Reply page(Req req, State st, List<JsonObject> all) {
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            items.add(item(st, all.get(i)));
        }
        return pageOf(items, all.size(), pageNo, pageSize);
    }

    static Reply pageOf(JsonArray items, int total, int pageNo, int pageSize) {
        JsonObject p = new JsonObject();
        p.addProperty("total_count", total);
        p.addProperty("total", total);
        p.addProperty("total_page", (total + pageSize - 1) / pageSize);
        p.addProperty("page_no", pageNo);
        p.addProperty("page_size", pageSize);
        p.add("items", items);
        Reply r = Reply.ok(p);
        for (String k : p.keySet()) {
            r.put(k, p.get(k));
        }
        return r;
    }

    /** One goods row as the list beans read it (HomeListBean / HomeGoodsListBean / GoodsNewBean / GoodsCollectBean items). */
    static JsonObject item(State st, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("item_id", State.intField(g, "item_id"));
        o.addProperty("shop_id", State.intField(g, "shop_id"));
        o.addProperty("title", State.strField(g, "title"));
        o.addProperty("pic_url", State.strField(g, "pic_url"));
        o.addProperty("price", num(g, "price"));
        o.addProperty("favorite_price", num(g, "price"));
        o.addProperty("retail_price", num(g, "market_price"));
        o.addProperty("price_msg", "");
        o.addProperty("cat_id", State.intField(g, "category_id"));
        o.addProperty("brand_id", State.intField(g, "brand_id"));
        JsonObject brand = st.find("brands", "brand_id", State.intField(g, "brand_id"));
        o.addProperty("brand_name", State.strField(brand, "name"));
        o.addProperty("brand_logo", State.strField(brand, "logo"));
        int quantity = 0;
        StringBuilder propsName = new StringBuilder();
        JsonElement skus = g.get("skus");
        if (skus != null && skus.isJsonArray()) {
            for (JsonElement sku : skus.getAsJsonArray()) {
                quantity += State.intField(sku.getAsJsonObject(), "quantity");
            }
        }
        JsonElement props = g.get("props");
        if (props != null && props.isJsonArray()) {
            for (JsonElement p : props.getAsJsonArray()) {
                if (propsName.length() > 0) {
                    propsName.append(";");
                }
                propsName.append(State.strField(p.getAsJsonObject(), "name"));
            }
        }
        o.addProperty("quantity", quantity);
        o.addProperty("sold_quantity", State.intField(g, "sold_num"));
        o.addProperty("props_name", propsName.toString());
        o.addProperty("props", propsName.toString());
        o.addProperty("replenish_quantity", 0);
        o.addProperty("is_apply_replenish", false);
        o.addProperty("global_stock_tax_free_promise", false);
        o.add("trade_model", tradeModel(State.strField(g, "trade_type")));
        JsonObject approve = new JsonObject();
        boolean onsale = "onsale".equals(State.strField(g, "approve_status"));
        approve.addProperty("key", State.strField(g, "approve_status"));
        approve.addProperty("value", onsale ? "在售" : "已下架");
        o.add("approve_status", approve);
        JsonArray imgs = new JsonArray();
        JsonElement images = g.get("images");
        if (images != null && images.isJsonArray()) {
            int pos = 0;
            for (JsonElement url : images.getAsJsonArray()) {
                JsonObject img = new JsonObject();
                img.addProperty("id", State.intField(g, "item_id") * 10 + pos);
                img.addProperty("position", pos++);
                img.addProperty("pic_url", url.getAsString());
                imgs.add(img);
            }
        }
        o.add("item_imgs", imgs);
        return o;
    }

    static JsonObject tradeModel(String type) {
        JsonObject t = new JsonObject();
        t.addProperty("key", type);
        t.addProperty("value", "bonded".equals(type) ? "保税仓发货" : "overseas".equals(type) ? "海外直邮" : "国内现货");
        return t;
    }
}
