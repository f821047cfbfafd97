// Part of the backend stand-in (stubs/server): the goods search of the selection lists
// (item.page.search), which filters the goods on sale by brand, category and trade way, sorts and pages them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchHandlers {

    static void register(Router r) {
        r.open("item.page.search", SearchHandlers::search);
    }

    /**
     * GET brand_ids, cat_ids, trade_models (comma lists; empty = all), order_by ("volume|list_time|price[,asc|desc]";
     * without a direction ascending, as the supplier list sorts),
     * page_no, page_size: the goods on sale of every shop (CommodityListBean: data.total_page, data.search_result.items).
     * trade_models: general (domestic stock), bonded, post (shipped from abroad).
     */
    static Reply search(Req req, State st) {
        Set<String> brands = list(req.str("brand_ids"));
        Set<String> cats = list(req.str("cat_ids"));
        Set<String> trades = new HashSet<String>();
        for (String t : list(req.str("trade_models"))) {
            trades.add("general".equals(t) ? "direct" : "post".equals(t) ? "overseas" : t);
        }
        State.Session s = req.optionalSession();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : GoodsHandlers.onSale(st, 0)) {
            if (!brands.isEmpty() && !brands.contains(String.valueOf(State.intField(g, "brand_id")))) {
                continue;
            }
            if (!cats.isEmpty() && !inCategories(st, State.intField(g, "category_id"), cats)) {
                continue;
            }
            if (!trades.isEmpty() && !trades.contains(State.strField(g, "trade_type"))) {
                continue;
            }
            found.add(g);
        }
        String orderBy = req.str("order_by") == null ? "" : req.str("order_by");
        String[] parts = orderBy.split(",");
        final String key = "volume".equals(parts[0]) ? "sold_num" : "list_time".equals(parts[0]) ? "created"
                : "price".equals(parts[0]) ? "price" : null;
        final boolean asc = parts.length < 2 || "asc".equals(parts[1].trim());
        if (key != null) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = "created".equals(key)
                            ? String.valueOf(State.strField(a, key)).compareTo(String.valueOf(State.strField(b, key)))
                            : Double.compare(GoodsHandlers.num(a, key), GoodsHandlers.num(b, key));
                    return asc ? c : -c;
                }
            });
        }
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            JsonObject g = found.get(i);
            JsonObject o = GoodsHandlers.item(st, g);
            int itemId = State.intField(g, "item_id");
            o.addProperty("is_distribution_favorite", s != null && GoodsHandlers.favoriteRow(st, s.userId, itemId) != null);
            o.addProperty("distribution_favorite_quantity", st.findAll("favorites", "item_id", itemId).size());
            o.addProperty("total_distribution_commission", GoodsHandlers.num(g, "commission"));
            items.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        JsonObject p = new JsonObject();
        p.addProperty("page_no", pageNo);
        p.addProperty("page_size", pageSize);
        p.addProperty("total_count", found.size());
        p.addProperty("total_page", (found.size() + pageSize - 1) / pageSize);
        p.add("search_result", result);
        Reply r = Reply.ok(p);
        for (String k : p.keySet()) {
            r.put(k, p.get(k));
        }
        return r;
    }

    static Set<String> list(String csv) {
        Set<String> out = new HashSet<String>();
        if (csv != null) {
            for (String v : csv.split(",")) {
                if (!v.trim().isEmpty()) {
                    out.add(v.trim());
                }
            }
        }
        return out;
    }

    /** Whether the category or one of its parents is among the ids. */
    static boolean inCategories(State st, int catId, Set<String> ids) {
        JsonObject c = st.find("categories", "category_id", catId);
        for (int guard = 0; c != null && guard < 10; guard++) {
            if (ids.contains(String.valueOf(State.intField(c, "category_id")))) {
                return true;
            }
            c = st.find("categories", "category_id", State.intField(c, "parent_id"));
        }
        return ids.contains(String.valueOf(catId));
    }
}
