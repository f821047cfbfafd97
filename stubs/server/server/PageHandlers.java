// Stand-in for the app's backend: decorated pages of a shop (home page and subject pages) and their
// modules (setting.page.index.frame.get, setting.page.frame.get, setting.page.module.detail.get). Pages
// live in the state's "pages" table: {page_id, shop_id, page_type (1 home, 2 subject), page_title,
// config_map, modules: [{module_id, module_type, region{region_id, config_map}, business_obj}]}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PageHandlers {

    /** The answer code the app reads as "this shop has no decorated home page" (it then lists goods). */
    public static final int NO_PAGE = 40010;

    static void register(Router r) {
        r.open("setting.page.index.frame.get", PageHandlers::indexFrame);
        r.open("setting.page.frame.get", PageHandlers::frame);
        r.open("setting.page.module.detail.get", PageHandlers::moduleDetail);
    }

    /** GET page_type, shop_id: the shop's page of that type, its modules without their content; 40010 when it has none. */
    static Reply indexFrame(Req req, State st) {
        int shopId = GoodsHandlers.shopOf(req);
        int type = req.intOr("page_type", 1);
        for (JsonObject p : st.findAll("pages", "shop_id", shopId)) {
            if (State.intField(p, "page_type") == type) {
                return Reply.ok(frameOf(p));
            }
        }
        return Reply.fail(NO_PAGE, "店铺未装修首页");
    }

    /** GET page_id: that page's frame. */
    static Reply frame(Req req, State st) {
        JsonObject p = st.find("pages", "page_id", req.intOr("page_id", 0));
        if (p == null) {
            return Reply.fail("页面不存在");
        }
        return Reply.ok(frameOf(p));
    }

    /** {module_ids: [...]}: the content of those modules, in the order asked. */
    static Reply moduleDetail(Req req, State st) {
        JsonArray out = new JsonArray();
        JsonElement ids = req.element("module_ids");
        if (ids == null) {
            return Reply.fail("参数错误");
        }
        JsonArray list;
        if (ids.isJsonArray()) {
            list = ids.getAsJsonArray();
        } else {
            list = new JsonArray();
            for (String id : ids.getAsString().split(",")) {
                list.add(id.trim());
            }
        }
        for (JsonElement id : list) {
            for (JsonObject p : st.table("pages")) {
                for (JsonElement m : p.getAsJsonArray("modules")) {
                    JsonObject module = m.getAsJsonObject();
                    if (String.valueOf(State.intField(module, "module_id")).equals(id.getAsString())) {
                        JsonObject region = module.getAsJsonObject("region");
                        JsonObject o = new JsonObject();
                        o.addProperty("page_id", State.intField(p, "page_id"));
                        o.addProperty("region_id", State.intField(region, "region_id"));
                        o.addProperty("module_type", State.strField(module, "module_type"));
                        o.addProperty("module_title", State.strField(module, "module_title"));
                        o.addProperty("activity_start_date", 0);
                        o.addProperty("activity_finish_date", 0);
                        o.add("business_obj", module.get("business_obj"));
                        out.add(o);
                    }
                }
            }
        }
        return Reply.ok(out);
    }

    static JsonObject frameOf(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("page_id", State.intField(p, "page_id"));
        o.addProperty("page_type", State.intField(p, "page_type"));
        o.addProperty("page_title", State.strField(p, "page_title"));
        o.add("config_map", p.get("config_map"));
        JsonArray modules = new JsonArray();
        for (JsonElement m : p.getAsJsonArray("modules")) {
            JsonObject module = m.getAsJsonObject();
            JsonObject f = new JsonObject();
            for (String k : module.keySet()) {
                if (!"business_obj".equals(k)) {
                    f.add(k, module.get(k));
                }
            }
            modules.add(f);
        }
        o.add("modules", modules);
        return o;
    }
}
