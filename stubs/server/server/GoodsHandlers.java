// Stand-in for the app's backend: goods lists of a shop (item.shop.recommend.list with search and sort,
// item.shop.day.list, item.shop.fav.list, item.byids.list) and the goods shapes the list beans read.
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
