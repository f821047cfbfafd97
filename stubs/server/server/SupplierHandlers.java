// Part of the backend stand-in (stubs/server): the supplier side. Goods the signed-in user publishes
// for their shop (item.page.seller.*, item.page.delete), the category tree and category props
// (category.page.itemcat/itemprop.list.get), send-from warehouses (item.store.*, item.creater.store.post),
// activity tags (wl-activity.all.get), and the orders of the shop (trade.page.seller.*, sending included, trade.page.address.modify, logistics.page.trace.first,
// wl-traderate.seller.add.list.post).
// Goods are rows of the shared "goods" table in the shape GoodsHandlers reads (approve_status onsale /
// inventory / draft; props [{prop_id, name, values[{value_id, name}]}]; skus [{sku_id, properties
// "p:v;p:v", properties_name "name:value;…", price, quantity}]) plus the seller's own fields (item_no,
// event_price, cat_path, is_fenxiao, commission_rate, tag_names, video_url, modified, list_time), so what a
// supplier puts on sale shows in the buyers' lists. Category props: "item_props" {prop_id, cat_id, name,
// values}; the brand prop lists the "brands" table. Warehouses: "stores"; tags: "activities"; seller
// reviews: "seller_rates". Trades are the shared "trades" rows (see TradeHandlers), found by shop_id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SupplierHandlers {

    /** The prop id of the brand prop in category.page.itemprop.list.get ("prop_id:brand_id" in the goods' props). */
    static final int BRAND_PROP_ID = 20000;

    static void register(Router r) {
        r.secured("item.page.seller.item.statistics.get", SupplierHandlers::goodsStatistics);
        r.secured("item.page.seller.list.get", SupplierHandlers::goodsList);
        r.secured("item.page.seller.items.listing", (req, st) -> setStatus(req, st, "onsale"));
        r.secured("item.page.seller.items.delisting", (req, st) -> setStatus(req, st, "inventory"));
        r.secured("item.page.delete", SupplierHandlers::goodsDelete);
        r.secured("item.page.seller.add", SupplierHandlers::goodsAdd);
        r.secured("item.page.seller.update", SupplierHandlers::goodsUpdate);
        r.secured("item.page.seller.detail.get", SupplierHandlers::goodsDetail);
        r.open("category.page.itemcat.list.get", SupplierHandlers::itemCats);
        r.open("category.page.itemprop.list.get", SupplierHandlers::itemProps);
        r.secured("item.store.page.list", SupplierHandlers::storeList);
        r.secured("item.creater.store.post", SupplierHandlers::storeAdd);
        r.secured("item.store.update.post", SupplierHandlers::storeUpdate);
        r.secured("item.store.delete", SupplierHandlers::storeDelete);
        r.secured("wl-activity.all.get", SupplierHandlers::activities);
        r.secured("trade.page.seller.list.get", SupplierHandlers::tradeList);
        r.secured("trade.page.seller.detail.get", SupplierHandlers::tradeDetail);
        r.secured("trade.page.address.modify", SupplierHandlers::addressModify);
        r.secured("trade.page.seller.remark.update", SupplierHandlers::remarkUpdate);
        r.secured("trade.page.seller.send", SupplierHandlers::send);
        r.secured("logistics.page.trace.first", SupplierHandlers::traceFirst);
        r.secured("wl-traderate.seller.add.list.post", SupplierHandlers::rateAdd);
    }

    // ---- goods ----

    static List<JsonObject> shopGoods(State st, int shopId, String status) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : st.findAll("goods", "shop_id", shopId)) {
            if (status == null || status.equals(State.strField(g, "approve_status"))) {
                out.add(g);
            }
        }
        return out;
    }

    /** data.seller_item_statistics {on_sale_num, in_stock_num, darft_num} of the signed-in user's shop. */
    static Reply goodsStatistics(Req req, State st) {
        int shopId = req.session().shopId;
        JsonObject o = new JsonObject();
        o.addProperty("on_sale_num", shopGoods(st, shopId, "onsale").size());
        o.addProperty("in_stock_num", shopGoods(st, shopId, "inventory").size());
        o.addProperty("darft_num", shopGoods(st, shopId, "draft").size());
        return Reply.ok(o).put("seller_item_statistics", o);
    }

    /** approve_status 1 on sale, 0 delisted, -1 draft; q (title contains); order_by "list_time|quantity [DESC]"; page_no, page_size. */
    static Reply goodsList(Req req, State st) {
        int status = req.intOr("approve_status", 1);
        String key = status == 1 ? "onsale" : status == 0 ? "inventory" : "draft";
        String q = req.str("q");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : shopGoods(st, req.session().shopId, key)) {
            String title = State.strField(g, "title");
            if (q == null || q.trim().isEmpty() || (title != null && title.contains(q.trim()))) {
                list.add(g);
            }
        }
        String orderBy = req.str("order_by") == null ? "" : req.str("order_by").trim();
        final boolean byQuantity = orderBy.startsWith("quantity");
        final boolean desc = orderBy.isEmpty() || orderBy.toUpperCase().endsWith("DESC");
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = byQuantity ? Integer.compare(quantity(a), quantity(b))
                        : String.valueOf(listTime(a)).compareTo(String.valueOf(listTime(b)));
                return desc ? -c : c;
            }
        });
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            items.add(sellerItem(st, list.get(i)));
        }
        return GoodsHandlers.pageOf(items, list.size(), pageNo, pageSize);
    }

    static String listTime(JsonObject g) {
        String t = State.strField(g, "list_time");
        return t == null ? State.strField(g, "created") : t;
    }

    static int quantity(JsonObject g) {
        int n = 0;
        JsonElement skus = g.get("skus");
        if (skus != null && skus.isJsonArray()) {
            for (JsonElement k : skus.getAsJsonArray()) {
                n += State.intField(k.getAsJsonObject(), "quantity");
            }
        }
        return n;
    }

    /** A goods row as PublishGoodsListBean's items read it. */
    static JsonObject sellerItem(State st, JsonObject g) {
        JsonObject o = GoodsHandlers.item(st, g);
        String status = State.strField(g, "approve_status");
        JsonObject approve = new JsonObject();
        approve.addProperty("key", status);
        approve.addProperty("value", "onsale".equals(status) ? "出售中" : "draft".equals(status) ? "草稿" : "已下架");
        o.add("approve_status", approve);
        o.addProperty("num", quantity(g));
        o.addProperty("event_price", eventPrice(g));
        o.addProperty("sell_point", State.strField(g, "sub_title"));
        o.addProperty("created", State.strField(g, "created"));
        o.addProperty("modified", State.strField(g, "modified") == null ? State.strField(g, "created") : State.strField(g, "modified"));
        o.addProperty("list_time", listTime(g));
        o.addProperty("item_no", State.strField(g, "item_no") == null ? "NO" + State.intField(g, "item_id") : State.strField(g, "item_no"));
        o.addProperty("type", "fixed");
        o.addProperty("commission_rate", String.valueOf(GoodsHandlers.num(g, "commission_rate")));
        return o;
    }

    static double eventPrice(JsonObject g) {
        if (g.has("event_price")) {
            return GoodsHandlers.num(g, "event_price");
        }
        return GoodsHandlers.num(g, "price");
    }

    /** The ids of a request ({"item_ids":[…]} body, or item_ids=1,2 in the query). */
    static List<Integer> itemIds(Req req) {
        List<Integer> ids = new ArrayList<Integer>();
        JsonElement e = req.element("item_ids");
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        } else if (req.str("item_ids") != null) {
            for (String id : req.str("item_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add((int) Double.parseDouble(id.trim()));
                }
            }
        }
        return ids;
    }

    /** The user's own goods of those ids, or null when one is not theirs. */
    static List<JsonObject> ownGoods(State st, int shopId, List<Integer> ids) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int id : ids) {
            JsonObject g = st.find("goods", "item_id", id);
            if (g == null || State.intField(g, "shop_id") != shopId) {
                return null;
            }
            out.add(g);
        }
        return out;
    }

    /** PUT {item_ids:[…]}: puts the user's goods on sale (listing) or takes them off (delisting). */
    static Reply setStatus(Req req, State st, String status) {
        List<Integer> ids = itemIds(req);
        if (ids.isEmpty()) {
            return Reply.fail("请选择商品");
        }
        List<JsonObject> goods = ownGoods(st, req.session().shopId, ids);
        if (goods == null) {
            return Reply.fail("商品不存在");
        }
        for (JsonObject g : goods) {
            g.addProperty("approve_status", status);
            if ("onsale".equals(status)) {
                g.addProperty("list_time", UserHandlers.now());
            }
        }
        return Reply.ok();
    }

    /** DELETE …&item_ids=1,2: removes the user's goods. */
    static Reply goodsDelete(Req req, State st) {
        List<Integer> ids = itemIds(req);
        if (ids.isEmpty()) {
            return Reply.fail("请选择商品");
        }
        List<JsonObject> goods = ownGoods(st, req.session().shopId, ids);
        if (goods == null) {
            return Reply.fail("商品不存在");
        }
        st.table("goods").removeAll(goods);
        return Reply.ok();
    }

    /** POST PublishGoodsParamsBean: a new goods row of the user's shop; data.item {item_id, sku_ids}. */
    static Reply goodsAdd(Req req, State st) {
        State.Session s = req.session();
        JsonObject g = new JsonObject();
        g.addProperty("item_id", st.nextId("goods", "item_id", 5001));
        g.addProperty("shop_id", s.shopId);
        g.addProperty("created", UserHandlers.now());
        String refused = fill(req, st, g);
        if (refused != null) {
            return Reply.fail(refused);
        }
        st.table("goods").add(g);
        return published(g);
    }

    /** PUT PublishGoodsParamsBean with item_id: changes the user's goods. */
    static Reply goodsUpdate(Req req, State st) {
        JsonObject old = st.find("goods", "item_id", req.intOr("item_id", 0));
        if (old == null || State.intField(old, "shop_id") != req.session().shopId) {
            return Reply.fail("商品不存在");
        }
        JsonObject g = old.deepCopy();
        String refused = fill(req, st, g);
        if (refused != null) {
            return Reply.fail(refused);
        }
        for (String k : g.keySet()) {
            old.add(k, g.get(k));
        }
        return published(old);
    }

    static Reply published(JsonObject g) {
        JsonObject item = new JsonObject();
        item.addProperty("item_id", State.intField(g, "item_id"));
        JsonArray skuIds = new JsonArray();
        for (JsonElement k : g.getAsJsonArray("skus")) {
            skuIds.add(State.intField(k.getAsJsonObject(), "sku_id"));
        }
        item.add("sku_ids", skuIds);
        return Reply.ok(item).put("item", item);
    }

    /** Copies the publish body onto the row; null, or the refusal. A draft may lack pictures, item no. and SKUs. */
    static String fill(Req req, State st, JsonObject g) {
        boolean draft = req.intOr("is_draft", 0) == 1;
        String title = req.str("title");
        if (title == null || title.trim().isEmpty()) {
            return "标题不能为空";
        }
        int catId = req.intOr("cat_id", 0);
        if (st.find("categories", "category_id", catId) == null) {
            return "请选择类目";
        }
        int brandId = req.intOr("brand_id", 0);
        if (st.find("brands", "brand_id", brandId) == null) {
            return "请选择品牌";
        }
        JsonArray images = new JsonArray();
        JsonElement imgs = req.element("item_imgs");
        if (imgs != null && imgs.isJsonArray()) {
            for (JsonElement e : imgs.getAsJsonArray()) {
                String url = State.strField(e.getAsJsonObject(), "pic_url");
                if (url != null && !url.isEmpty()) {
                    images.add(url);
                }
            }
        }
        JsonElement skusIn = req.element("skus");
        int skuCount = skusIn != null && skusIn.isJsonArray() ? skusIn.getAsJsonArray().size() : 0;
        String itemNo = req.str("item_no");
        if (!draft) {
            if (images.size() == 0) {
                return "请添加商品照片";
            }
            if (itemNo == null || itemNo.trim().isEmpty()) {
                return "商品货号不能为空";
            }
            if (skuCount == 0) {
                return "请设置商品参数";
            }
        }
        // SKUs: the app's properties "p:v;p:v" and properties_alias "p:v:name;…" (v -1 for a value the
        // seller typed in, which gets a new value id here).
        JsonArray props = new JsonArray();
        JsonArray skus = new JsonArray();
        int nextSku = Math.max(nextSkuId(st), State.intField(g, "item_id") * 10 + 1);
        double minPrice = 0;
        double minEvent = 0;
        if (skuCount > 0) {
            for (JsonElement e : skusIn.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                double price = GoodsHandlers.num(in, "price");
                double event = GoodsHandlers.num(in, "event_price");
                int quantity = State.intField(in, "quantity");
                if (price <= 0 || quantity < 0) {
                    return "请填写完整价格和库存";
                }
                if (price < event) {
                    return "销售价不能低于活动价";
                }
                String[] alias = String.valueOf(State.strField(in, "properties_alias")).split(";");
                StringBuilder properties = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (String a : alias) {
                    String[] f = a.split(":");
                    if (f.length < 3) {
                        continue;
                    }
                    int propId = Integer.parseInt(f[0]);
                    int valueId = Integer.parseInt(f[1]);
                    String valueName = f[f.length - 1];
                    JsonObject prop = prop(st, props, propId);
                    valueId = value(st, prop, valueId, valueName);
                    if (properties.length() > 0) {
                        properties.append(";");
                        names.append(";");
                    }
                    properties.append(propId).append(":").append(valueId);
                    names.append(State.strField(prop, "name")).append(":").append(valueName);
                }
                JsonObject sku = new JsonObject();
                int skuId = State.intField(in, "sku_id");
                sku.addProperty("sku_id", skuId > 0 && ownSku(g, skuId) ? skuId : nextSku++);
                sku.addProperty("properties", properties.toString());
                sku.addProperty("properties_name", names.toString());
                sku.addProperty("price", price);
                sku.addProperty("event_price", event);
                sku.addProperty("quantity", quantity);
                skus.add(sku);
                if (minPrice == 0 || price < minPrice) {
                    minPrice = price;
                }
                if (minEvent == 0 || event < minEvent) {
                    minEvent = event;
                }
            }
        }
        g.addProperty("title", title.trim());
        g.addProperty("sub_title", req.str("sell_point") == null ? "" : req.str("sell_point"));
        g.addProperty("category_id", catId);
        g.addProperty("cat_path", req.str("cat_path"));
        g.addProperty("brand_id", brandId);
        g.addProperty("price", skuCount > 0 ? minPrice : req.doubleOr("price", 0));
        g.addProperty("event_price", skuCount > 0 ? minEvent : req.doubleOr("event_price", 0));
        g.addProperty("market_price", req.doubleOr("retail_price", 0));
        g.addProperty("pic_url", images.size() > 0 ? images.get(0).getAsString() : "");
        g.add("images", images);
        if (!g.has("desc_images")) {
            g.add("desc_images", new JsonArray());
        }
        g.addProperty("trade_type", g.has("trade_type") ? State.strField(g, "trade_type") : "direct");
        g.addProperty("is_new", 1);
        if (!g.has("sold_num")) {
            g.addProperty("sold_num", 0);
        }
        g.addProperty("item_no", itemNo == null ? "" : itemNo.trim());
        g.addProperty("is_fenxiao", req.intOr("is_fenxiao", 0) == 1);
        g.addProperty("commission_rate", req.doubleOr("commission_rate", 0));
        g.addProperty("tag_names", req.str("tag_names") == null ? "" : req.str("tag_names"));
        g.addProperty("video_url", req.str("video_url") == null ? "" : req.str("video_url"));
        g.addProperty("modified", UserHandlers.now());
        String was = State.strField(g, "approve_status");
        String status = draft ? "draft" : "onsale";
        if ("onsale".equals(status) && !"onsale".equals(was)) {
            g.addProperty("list_time", UserHandlers.now());
        }
        g.addProperty("approve_status", status);
        g.add("props", props);
        g.add("skus", skus);
        return null;
    }

    static boolean ownSku(JsonObject g, int skuId) {
        JsonElement skus = g.get("skus");
        if (skus != null && skus.isJsonArray()) {
            for (JsonElement k : skus.getAsJsonArray()) {
                if (State.intField(k.getAsJsonObject(), "sku_id") == skuId) {
                    return true;
                }
            }
        }
        return false;
    }

    static int nextSkuId(State st) {
        int max = 0;
        for (JsonObject g : st.table("goods")) {
            JsonElement skus = g.get("skus");
            if (skus != null && skus.isJsonArray()) {
                for (JsonElement k : skus.getAsJsonArray()) {
                    max = Math.max(max, State.intField(k.getAsJsonObject(), "sku_id"));
                }
            }
        }
        return max + 1;
    }

    /** The goods' prop of that id (added from the category props when new). */
    static JsonObject prop(State st, JsonArray props, int propId) {
        for (JsonElement e : props) {
            if (State.intField(e.getAsJsonObject(), "prop_id") == propId) {
                return e.getAsJsonObject();
            }
        }
        JsonObject def = st.find("item_props", "prop_id", propId);
        JsonObject p = new JsonObject();
        p.addProperty("prop_id", propId);
        p.addProperty("name", def == null ? "规格" : State.strField(def, "name"));
        p.add("values", new JsonArray());
        props.add(p);
        return p;
    }

    /** Adds the value to the goods' prop; a typed-in value (-1) gets the category prop's next value id. */
    static int value(State st, JsonObject prop, int valueId, String name) {
        JsonArray values = prop.getAsJsonArray("values");
        for (JsonElement e : values) {
            JsonObject v = e.getAsJsonObject();
            if ((valueId > 0 && State.intField(v, "value_id") == valueId) || (valueId <= 0 && name.equals(State.strField(v, "name")))) {
                return State.intField(v, "value_id");
            }
        }
        JsonObject def = st.find("item_props", "prop_id", State.intField(prop, "prop_id"));
        if (valueId <= 0) {
            int max = State.intField(prop, "prop_id") * 100;
            if (def != null) {
                for (JsonElement e : def.getAsJsonArray("values")) {
                    JsonObject v = e.getAsJsonObject();
                    if (name.equals(State.strField(v, "name"))) {
                        valueId = State.intField(v, "value_id");
                    }
                    max = Math.max(max, State.intField(v, "value_id"));
                }
                if (valueId <= 0) {
                    valueId = max + 1;
                    JsonObject nv = new JsonObject();
                    nv.addProperty("value_id", valueId);
                    nv.addProperty("name", name);
                    nv.addProperty("custom", true);
                    def.getAsJsonArray("values").add(nv);
                }
            } else {
                valueId = max + values.size() + 1;
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("value_id", valueId);
        v.addProperty("name", name);
        values.add(v);
        return valueId;
    }

    /** GET item_id: the user's goods as SellerGoodsDetailBean's data.item reads it. */
    static Reply goodsDetail(Req req, State st) {
        JsonObject g = st.find("goods", "item_id", req.intOr("item_id", 0));
        if (g == null || State.intField(g, "shop_id") != req.session().shopId) {
            return Reply.fail("商品不存在");
        }
        JsonObject o = sellerItem(st, g);
        int itemId = State.intField(g, "item_id");
        o.addProperty("cat_path", catPath(st, g));
        o.addProperty("is_draft", "draft".equals(State.strField(g, "approve_status")) ? 1 : 0);
        o.addProperty("quantity", quantity(g));
        o.addProperty("is_fenxiao", g.has("is_fenxiao") && g.get("is_fenxiao").getAsBoolean());
        o.addProperty("commission_rate", GoodsHandlers.num(g, "commission_rate"));
        o.addProperty("tag_names", State.strField(g, "tag_names"));
        o.addProperty("video_url", State.strField(g, "video_url") == null ? "" : State.strField(g, "video_url"));
        o.addProperty("wireless_desc", "");
        o.addProperty("desc", "");
        o.addProperty("post_fee", 0.0);
        o.addProperty("item_weight", 0.0);
        // The brand as the screen finds it: item_props[name 品牌].prop_value[0].
        JsonArray itemProps = new JsonArray();
        JsonObject brand = st.find("brands", "brand_id", State.intField(g, "brand_id"));
        if (brand != null) {
            JsonObject bp = new JsonObject();
            bp.addProperty("prop_id", BRAND_PROP_ID);
            bp.addProperty("name", "品牌");
            JsonArray pv = new JsonArray();
            JsonObject v = new JsonObject();
            v.addProperty("value_id", State.intField(brand, "brand_id"));
            v.addProperty("name", State.strField(brand, "name"));
            v.addProperty("name_alias", State.strField(brand, "en_name"));
            pv.add(v);
            bp.add("prop_value", pv);
            bp.add("prop_values", new JsonArray());
            itemProps.add(bp);
        }
        o.add("item_props", itemProps);
        // SKUs in the screen's encoding: change_prop/properties "p:v", properties_alias "p:v:name",
        // properties_name "p:v:prop name:name".
        JsonArray skus = new JsonArray();
        JsonElement gs = g.get("skus");
        if (gs != null && gs.isJsonArray()) {
            for (JsonElement e : gs.getAsJsonArray()) {
                JsonObject k = e.getAsJsonObject();
                String properties = State.strField(k, "properties");
                String[] pairs = properties == null || properties.isEmpty() ? new String[0] : properties.split(";");
                String[] names = String.valueOf(State.strField(k, "properties_name")).split(";");
                StringBuilder alias = new StringBuilder();
                StringBuilder pname = new StringBuilder();
                for (int i = 0; i < pairs.length; i++) {
                    String[] nv = i < names.length ? names[i].split(":", 2) : new String[]{"", ""};
                    String value = nv.length > 1 ? nv[1] : nv[0];
                    if (i > 0) {
                        alias.append(";");
                        pname.append(";");
                    }
                    alias.append(pairs[i]).append(":").append(value);
                    pname.append(pairs[i]).append(":").append(nv[0]).append(":").append(value);
                }
                JsonObject ko = new JsonObject();
                ko.addProperty("sku_id", State.intField(k, "sku_id"));
                ko.addProperty("item_id", itemId);
                ko.addProperty("change_prop", properties);
                ko.addProperty("properties", properties);
                ko.addProperty("properties_alias", alias.toString());
                ko.addProperty("properties_name", pname.toString());
                ko.addProperty("price", GoodsHandlers.num(k, "price"));
                ko.addProperty("event_price", k.has("event_price") ? GoodsHandlers.num(k, "event_price") : GoodsHandlers.num(k, "price"));
                ko.addProperty("retail_price", GoodsHandlers.num(g, "market_price"));
                ko.addProperty("quantity", State.intField(k, "quantity"));
                ko.addProperty("with_hold_quantity", 0);
                ko.addProperty("barcode", "");
                ko.addProperty("outer_sku_id", "");
                ko.addProperty("product_no", "");
                skus.add(ko);
            }
        }
        o.add("skus", skus);
        o.add("prop_imgs", new JsonArray());
        return Reply.ok(o).put("item", o);
    }

    /** "parent|child" of the goods' category (the one stored at publishing, else built from the tree). */
    static String catPath(State st, JsonObject g) {
        String stored = State.strField(g, "cat_path");
        if (stored != null && !stored.isEmpty()) {
            return stored;
        }
        String path = catPathOf(st, st.find("categories", "category_id", State.intField(g, "category_id")));
        return path.endsWith("|") ? path.substring(0, path.length() - 1) : path;
    }

    /** "1|11|": the ids from the root down, each followed by "|" (the screen cuts the last character). */
    static String catPathOf(State st, JsonObject c) {
        if (c == null) {
            return "";
        }
        JsonObject parent = st.find("categories", "category_id", State.intField(c, "parent_id"));
        return (State.intField(c, "parent_id") == 0 ? "" : catPathOf(st, parent)) + State.intField(c, "category_id") + "|";
    }

    /** GET parent_id: 0 answers the whole tree (parents and children), else that category's children (data.item_cats). */
    static Reply itemCats(Req req, State st) {
        int parentId = req.intOr("parent_id", 0);
        JsonArray cats = new JsonArray();
        for (JsonObject c : st.table("categories")) {
            if (parentId != 0 && State.intField(c, "parent_id") != parentId) {
                continue;
            }
            JsonObject o = new JsonObject();
            int id = State.intField(c, "category_id");
            o.addProperty("cat_id", id);
            o.addProperty("cat_name", State.strField(c, "name"));
            o.addProperty("parent_id", State.intField(c, "parent_id"));
            o.addProperty("sort_order", id);
            o.addProperty("is_leaf", st.find("categories", "parent_id", id) == null);
            o.addProperty("cat_path", catPathOf(st, c));
            JsonObject status = new JsonObject();
            status.addProperty("key", "normal");
            status.addProperty("value", "正常");
            o.add("status", status);
            cats.add(o);
        }
        return Reply.ok(cats).put("item_cats", cats);
    }

    /** GET cat_id: the brand prop (all brands) and the category's sale props (data.props, GoodsParamsBean). */
    static Reply itemProps(Req req, State st) {
        int catId = req.intOr("cat_id", 0);
        JsonObject cat = st.find("categories", "category_id", catId);
        if (cat == null) {
            return Reply.fail("类目不存在");
        }
        JsonArray props = new JsonArray();
        JsonObject brand = propRow(BRAND_PROP_ID, catId, "品牌", "key", "关键属性", 0);
        JsonArray brandValues = new JsonArray();
        int sort = 0;
        for (JsonObject b : st.table("brands")) {
            JsonObject v = valueRow(BRAND_PROP_ID, catId, "品牌", State.intField(b, "brand_id"), State.strField(b, "name"), ++sort);
            v.addProperty("name_alias", State.strField(b, "en_name"));
            brandValues.add(v);
        }
        brand.add("prop_values", brandValues);
        props.add(brand);
        for (JsonObject p : st.findAll("item_props", "cat_id", catId)) {
            int propId = State.intField(p, "prop_id");
            String name = State.strField(p, "name");
            JsonObject o = propRow(propId, catId, name, "sale", "销售属性", props.size());
            JsonArray values = new JsonArray();
            int s = 0;
            for (JsonElement e : p.getAsJsonArray("values")) {
                JsonObject v = e.getAsJsonObject();
                if (v.has("custom")) {
                    continue;
                }
                values.add(valueRow(propId, catId, name, State.intField(v, "value_id"), State.strField(v, "name"), ++s));
            }
            o.add("prop_values", values);
            props.add(o);
        }
        return Reply.ok(props).put("props", props);
    }

    static JsonObject propRow(int propId, int catId, String name, String type, String typeName, int sort) {
        JsonObject o = new JsonObject();
        o.addProperty("prop_id", propId);
        o.addProperty("parent_prop_id", 0);
        o.addProperty("parent_value_id", 0);
        o.addProperty("name", name);
        o.addProperty("name_alias", name);
        o.addProperty("cat_id", catId);
        JsonObject t = new JsonObject();
        t.addProperty("key", type);
        t.addProperty("value", typeName);
        o.add("prop_type", t);
        o.addProperty("is_allow_alias", true);
        o.addProperty("is_required", true);
        o.addProperty("is_color_prop", "颜色".equals(name));
        o.addProperty("is_enum_prop", true);
        o.addProperty("sort_order", sort);
        o.addProperty("item_prop_id", propId);
        o.addProperty("is_input_prop", false);
        o.addProperty("is_multi", "sale".equals(type));
        JsonObject status = new JsonObject();
        status.addProperty("key", "normal");
        status.addProperty("value", "正常");
        o.add("status", status);
        return o;
    }

    static JsonObject valueRow(int propId, int catId, String propName, int valueId, String name, int sort) {
        JsonObject v = new JsonObject();
        v.addProperty("prop_id", propId);
        v.addProperty("prop_name", propName);
        v.addProperty("value_id", valueId);
        v.addProperty("name", name);
        v.addProperty("name_alias", name);
        v.addProperty("cat_id", catId);
        v.addProperty("sort_order", sort);
        v.addProperty("item_prop_value_id", valueId);
        v.addProperty("is_parent", false);
        JsonObject status = new JsonObject();
        status.addProperty("key", "normal");
        status.addProperty("value", "正常");
        v.add("status", status);
        return v;
    }

    // ---- warehouses ----

    /** GET pageNo, pageSize: the user's warehouses, default first (SendAddressBean: data.data + paging). */
    static Reply storeList(Req req, State st) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : st.findAll("stores", "user_id", req.session().userId)) {
            if (s.get("default").getAsBoolean()) {
                list.add(0, s);
            } else {
                list.add(s);
            }
        }
        int pageNo = Math.max(1, req.intOr("pageNo", 1));
        int pageSize = Math.max(1, req.intOr("pageSize", 10));
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            rows.add(list.get(i));
        }
        return Reply.ok(rows).put("total_count", list.size()).put("total_page", (list.size() + pageSize - 1) / pageSize)
                .put("page_no", pageNo).put("page_size", pageSize);
    }

    /**
     * StoreType as SetSendAddressActivity sends it, to the store_type it reads back: Internal (国内 button,
     * country 中国) 1, Abroad (sent for its 库存类型 button, which reads back as 2) 2, CrossBorder (sent for
     * its 海外 button, which reads back as 3) 3.
     */
    static int storeType(String type) {
        if ("Internal".equals(type)) {
            return 1;
        }
        if ("Abroad".equals(type)) {
            return 2;
        }
        if ("CrossBorder".equals(type)) {
            return 3;
        }
        return 0;
    }

    /** The fields of the create/update body, or the refusal. */
    static String fillStore(Req req, JsonObject s) {
        String name = req.str("StoreName");
        String user = req.str("UserName");
        String mobile = req.str("UserMobile");
        String address = req.str("Address");
        if (TradeHandlers.isEmpty(name) || TradeHandlers.isEmpty(user) || TradeHandlers.isEmpty(mobile) || TradeHandlers.isEmpty(address)) {
            return "请填写完整";
        }
        if (TradeHandlers.isEmpty(req.str("State"))) {
            return "请选择所在地区";
        }
        int type = storeType(req.str("StoreType"));
        if (type == 0) {
            return "仓库类型不正确";
        }
        s.addProperty("store_name", name);
        s.addProperty("user_name", user);
        s.addProperty("user_mobile", mobile);
        s.addProperty("store_type", type);
        s.addProperty("country", req.str("Country") == null ? "" : req.str("Country"));
        s.addProperty("state", req.str("State"));
        s.addProperty("city", req.str("City"));
        s.addProperty("district", req.str("District"));
        s.addProperty("town", req.str("Town") == null ? "" : req.str("Town"));
        s.addProperty("address", address);
        s.addProperty("region_id", req.intOr("RegionId", 0));
        s.addProperty("default", "true".equals(req.str("Default")));
        return null;
    }

    static void onlyDefault(State st, JsonObject s) {
        if (s.get("default").getAsBoolean()) {
            for (JsonObject other : st.findAll("stores", "user_id", State.intField(s, "user_id"))) {
                if (other != s) {
                    other.addProperty("default", false);
                }
            }
        }
    }

    static Reply storeAdd(Req req, State st) {
        JsonObject s = new JsonObject();
        s.addProperty("store_id", st.nextId("stores", "store_id", 1));
        s.addProperty("user_id", req.session().userId);
        String refused = fillStore(req, s);
        if (refused != null) {
            return Reply.fail(refused);
        }
        st.table("stores").add(s);
        onlyDefault(st, s);
        return Reply.ok();
    }

    static JsonObject ownStore(Req req, State st, String idField) {
        JsonObject s = st.find("stores", "store_id", req.intOr(idField, 0));
        return s == null || State.intField(s, "user_id") != req.session().userId ? null : s;
    }

    static Reply storeUpdate(Req req, State st) {
        JsonObject s = ownStore(req, st, "StoreId");
        if (s == null) {
            return Reply.fail("仓库不存在");
        }
        JsonObject copy = s.deepCopy();
        String refused = fillStore(req, copy);
        if (refused != null) {
            return Reply.fail(refused);
        }
        for (String k : copy.keySet()) {
            s.add(k, copy.get(k));
        }
        onlyDefault(st, s);
        return Reply.ok();
    }

    static Reply storeDelete(Req req, State st) {
        JsonObject s = ownStore(req, st, "store_id");
        if (s == null) {
            return Reply.fail("仓库不存在");
        }
        st.table("stores").remove(s);
        return Reply.ok();
    }

    /** The activity tags (TagBean: data.data [{activity_id, title}]). */
    static Reply activities(Req req, State st) {
        return Reply.ok(st.asArray("activities"));
    }

    // ---- the shop's orders ----

    /** {key, value} of a trade status as the seller screens read it. */
    static JsonObject status(String status) {
        String key;
        String value;
        if (TradeHandlers.WAIT_SEND.equals(status)) {
            key = "wait_seller_send_goods";
            value = "待发货";
        } else if (TradeHandlers.WAIT_CONFIRM.equals(status)) {
            key = "wait_buyer_confirm_goods";
            value = "已发货";
        } else if (TradeHandlers.FINISHED.equals(status)) {
            key = "trade_finished";
            value = "交易成功";
        } else if (TradeHandlers.CLOSED.equals(status)) {
            key = "trade_colsed_by_user";
            value = "交易关闭";
        } else {
            key = "wait_buyer_pay";
            value = "待付款";
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    /** tab_code → the trade status it lists. */
    static String tabStatus(String tab) {
        if ("wait_consign".equals(tab)) {
            return TradeHandlers.WAIT_SEND;
        }
        if ("wait_sign".equals(tab)) {
            return TradeHandlers.WAIT_CONFIRM;
        }
        if ("trade_successed".equals(tab)) {
            return TradeHandlers.FINISHED;
        }
        if ("trade_failed".equals(tab)) {
            return TradeHandlers.CLOSED;
        }
        return null;
    }

    /** GET tab_code, page_no, page_size: the orders of the user's shop in that tab, newest first (SellerTradeBean). */
    static Reply tradeList(Req req, State st) {
        String status = tabStatus(req.str("tab_code"));
        if (status == null) {
            return Reply.fail("tab_code 不正确");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : st.findAll("trades", "shop_id", req.session().shopId)) {
            if (status.equals(State.strField(t, "status"))) {
                list.add(t);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = String.valueOf(State.strField(b, "created")).compareTo(String.valueOf(State.strField(a, "created")));
                return c != 0 ? c : Integer.compare(State.intField(b, "trade_id"), State.intField(a, "trade_id"));
            }
        });
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray trades = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            trades.add(sellerTrade(st, list.get(i)));
        }
        JsonObject p = new JsonObject();
        p.addProperty("total_count", list.size());
        p.addProperty("total_page", (list.size() + pageSize - 1) / pageSize);
        p.addProperty("page_no", pageNo);
        p.addProperty("page_size", pageSize);
        p.add("trades", trades);
        Reply r = Reply.ok(p);
        for (String k : p.keySet()) {
            r.put(k, p.get(k));
        }
        return r;
    }

    /** A trade row as the seller screens read it (list and detail). */
    static JsonObject sellerTrade(State st, JsonObject t) {
        JsonObject o = new JsonObject();
        long tradeId = t.get("trade_id").getAsLong();
        o.addProperty("trade_id", tradeId);
        o.addProperty("outer_trade_id", State.strField(t, "outer_trade_id"));
        o.add("status", status(State.strField(t, "status")));
        o.addProperty("created", State.strField(t, "created"));
        o.addProperty("seller_id", State.intField(t, "seller_id"));
        o.addProperty("seller_nick", State.strField(t, "seller_nick"));
        o.addProperty("shop_name", State.strField(t, "shop_name"));
        o.addProperty("memo", State.strField(t, "memo") == null ? "" : State.strField(t, "memo"));
        o.addProperty("remark", State.strField(t, "remark"));
        o.addProperty("total_fee", GoodsHandlers.num(t, "total_fee"));
        o.addProperty("post_fee", GoodsHandlers.num(t, "post_fee"));
        o.addProperty("tax_fee", GoodsHandlers.num(t, "tax_fee"));
        o.addProperty("payment", GoodsHandlers.num(t, "payment"));
        o.addProperty("adjust_fee", 0.0);
        o.addProperty("all_first_order_commission", 0.0);
        o.addProperty("cash_commission", GoodsHandlers.num(t, "commission"));
        o.addProperty("is_first_order", false);
        o.addProperty("own_delivery", false);
        o.addProperty("store_id", 0);
        o.addProperty("consign_time", State.strField(t, "consign_time"));
        o.addProperty("pay_time", State.strField(t, "pay_time"));
        o.addProperty("end_time", State.strField(t, "end_time"));
        int num = 0;
        JsonArray orders = new JsonArray();
        JsonElement items = t.get("items");
        String tradeModel = null;
        if (items != null && items.isJsonArray()) {
            int i = 0;
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject line = e.getAsJsonObject();
                JsonObject ord = new JsonObject();
                ++i;
                ord.addProperty("order_id", line.has("order_id") ? line.get("order_id").getAsLong() : tradeId * 100 + i);
                ord.addProperty("trade_id", tradeId);
                ord.addProperty("item_id", State.intField(line, "item_id"));
                ord.addProperty("sku_id", State.intField(line, "sku_id"));
                ord.addProperty("title", State.strField(line, "title"));
                ord.addProperty("pic_url", State.strField(line, "pic_url"));
                ord.addProperty("properties_name", State.strField(line, "properties_name"));
                ord.addProperty("price", GoodsHandlers.num(line, "price"));
                ord.addProperty("num", State.intField(line, "num"));
                ord.addProperty("tax_fee", 0.0);
                ord.addProperty("tax_rate", 0);
                ord.addProperty("commission_fee", 0.0);
                ord.addProperty("all_first_order_commission", 0.0);
                ord.addProperty("is_first_order", false);
                ord.addProperty("is_ship", !TradeHandlers.WAIT_SEND.equals(State.strField(t, "status")));
                ord.addProperty("outer_sku_id", "");
                JsonObject g = st.find("goods", "item_id", State.intField(line, "item_id"));
                ord.addProperty("cat_id", State.intField(g, "category_id"));
                ord.add("status", status(State.strField(t, "status")));
                JsonObject refund = new JsonObject();
                refund.addProperty("key", "no_refund");
                refund.addProperty("value", "");
                ord.add("refund_status", refund);
                orders.add(ord);
                num += State.intField(line, "num");
                if (tradeModel == null && line.has("trade_model")) {
                    tradeModel = State.strField(line.getAsJsonObject("trade_model"), "key");
                }
            }
        }
        o.addProperty("num", num);
        o.add("orders", orders);
        o.add("trade_model", GoodsHandlers.tradeModel(tradeModel == null ? "direct" : tradeModel));
        JsonObject a = t.getAsJsonObject("address");
        JsonObject ship = new JsonObject();
        String state = State.strField(a, "State");
        String city = State.strField(a, "City");
        String district = State.strField(a, "District");
        String address = State.strField(a, "Address");
        ship.addProperty("receiver_name", State.strField(a, "ReceiverName"));
        ship.addProperty("mobile", State.strField(a, "Mobile"));
        ship.addProperty("phone", State.strField(a, "Phone"));
        ship.addProperty("zip", State.strField(a, "Zip") == null ? "" : State.strField(a, "Zip"));
        ship.addProperty("address", address);
        ship.addProperty("detail_address", join(state, city, district, address));
        ship.addProperty("region_id", 0);
        o.add("shipping_address", ship);
        JsonObject payType = new JsonObject();
        payType.addProperty("key", "wechat");
        payType.addProperty("value", "微信支付");
        o.add("pay_type", payType);
        return o;
    }

    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /** The trade of the user's shop, or null. */
    static JsonObject shopTrade(Req req, State st) {
        JsonObject t = st.find("trades", "trade_id", req.str("trade_id"));
        return t == null || State.intField(t, "shop_id") != req.session().shopId ? null : t;
    }

    /** GET trade_id: one order of the user's shop (SellerOrderDetailBean data.trade). */
    static Reply tradeDetail(Req req, State st) {
        JsonObject t = shopTrade(req, st);
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject o = sellerTrade(st, t);
        return Reply.ok(o).put("trade", o);
    }

    /** PUT {trade_id, receiver_name, mobile, state, city, district, address, phone, zip}: before shipping only. */
    static Reply addressModify(Req req, State st) {
        JsonObject t = shopTrade(req, st);
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        String status = State.strField(t, "status");
        if (!TradeHandlers.WAIT_SEND.equals(status) && !TradeHandlers.WAIT_PAY.equals(status)) {
            return Reply.fail("订单已发货，不能修改地址");
        }
        String name = req.str("receiver_name");
        String mobile = req.str("mobile");
        String address = req.str("address");
        if (TradeHandlers.isEmpty(name) || TradeHandlers.isEmpty(mobile) || TradeHandlers.isEmpty(address)) {
            return Reply.fail("请填写完整");
        }
        if (!mobile.matches("\\d{11}")) {
            return Reply.fail("手机号格式不正确");
        }
        JsonObject a = t.has("address") && t.get("address").isJsonObject() ? t.getAsJsonObject("address") : new JsonObject();
        a.addProperty("ReceiverName", name);
        a.addProperty("Mobile", mobile);
        a.addProperty("Address", address);
        if (!TradeHandlers.isEmpty(req.str("state"))) {
            a.addProperty("State", req.str("state"));
            a.addProperty("City", req.str("city"));
            a.addProperty("District", req.str("district"));
        }
        t.add("address", a);
        return Reply.ok();
    }

    /** PUT {trade_id, remark}: the seller's note on the order. */
    static Reply remarkUpdate(Req req, State st) {
        JsonObject t = shopTrade(req, st);
        if (t == null) {
            return Reply.fail("订单不存在");
        }
        String remark = req.str("remark");
        if (remark != null && remark.length() > 200) {
            return Reply.fail("备注不能超过200字");
        }
        t.addProperty("remark", remark == null ? "" : remark);
        return Reply.ok();
    }

    /**
     * PUT {trade_id, logistics_company, out_shipping_id}: the trade's seller sends a paid order as one package
     * (OrderHandlers.shipments, with a first trace); the order then waits for the buyer's receipt.
     */
    static Reply send(Req req, State st) {
        JsonObject t = shopTrade(req, st);
        if (t == null || State.intField(t, "seller_id") != req.session().userId) {
            return Reply.fail("订单不存在");
        }
        if (!TradeHandlers.WAIT_SEND.equals(State.strField(t, "status"))) {
            return Reply.fail("订单不是待发货状态");
        }
        String company = req.str("logistics_company");
        String number = req.str("out_shipping_id");
        if (TradeHandlers.isEmpty(company)) {
            return Reply.fail("请选择快递公司");
        }
        if (TradeHandlers.isEmpty(number)) {
            return Reply.fail("请输入快递单号");
        }
        int shippingId = 91000;
        for (JsonObject other : st.table("trades")) {
            for (JsonObject sh : OrderHandlers.shipments(other)) {
                shippingId = Math.max(shippingId, State.intField(sh, "shipping_id"));
            }
        }
        String now = UserHandlers.now();
        JsonObject sh = new JsonObject();
        sh.addProperty("shipping_id", shippingId + 1);
        sh.addProperty("logistics_company", company);
        sh.addProperty("out_shipping_id", number.trim());
        sh.add("order_ids", OrderHandlers.orderIds(t));
        sh.addProperty("created", now);
        JsonObject trace = new JsonObject();
        trace.addProperty("status_time", now);
        trace.addProperty("status_desc", company + "已揽收");
        JsonArray traces = new JsonArray();
        traces.add(trace);
        sh.add("traces", traces);
        JsonArray shipments = OrderHandlers.array(t, "shipments");
        shipments.add(sh);
        t.add("shipments", shipments);
        t.addProperty("status", TradeHandlers.WAIT_CONFIRM);
        t.addProperty("consign_time", now);
        return Reply.ok();
    }

    /** GET trade_id: the latest logistics trace of the order (data.trace; null before it is sent): the newest trace of its newest package (OrderHandlers.shipments). */
    static Reply traceFirst(Req req, State st) {
        JsonObject t = st.find("trades", "trade_id", req.str("trade_id"));
        State.Session s = req.session();
        if (t == null || (State.intField(t, "shop_id") != s.shopId && State.intField(t, "buyer_id") != s.userId)) {
            return Reply.fail("订单不存在");
        }
        JsonObject last = null;
        JsonObject lastShipment = null;
        for (JsonObject sh : OrderHandlers.shipments(t)) {
            List<JsonObject> traces = OrderHandlers.traceRows(sh);
            if (!traces.isEmpty()) {
                last = traces.get(traces.size() - 1);
                lastShipment = sh;
            }
        }
        if (last == null) {
            return Reply.ok().put("trace", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("trade_id", t.get("trade_id").getAsLong());
        o.addProperty("trace_id", OrderHandlers.traceRows(lastShipment).size());
        o.addProperty("shipping_id", State.intField(lastShipment, "shipping_id"));
        o.addProperty("out_shipping_id", State.strField(lastShipment, "out_shipping_id"));
        o.addProperty("status_time", State.strField(last, "status_time"));
        o.addProperty("status_desc", State.strField(last, "status_desc"));
        o.addProperty("action", State.strField(last, "action"));
        return Reply.ok(o).put("trace", o);
    }

    /** POST CommentParam {TradeId, MutiComment[{OrderId, Score 1-5, Comment{Content}}]}: the seller's review of the buyer, once per order. */
    static Reply rateAdd(Req req, State st) {
        JsonObject t = st.find("trades", "trade_id", req.str("TradeId"));
        if (t == null || State.intField(t, "shop_id") != req.session().shopId) {
            return Reply.fail("订单不存在");
        }
        if (!TradeHandlers.FINISHED.equals(State.strField(t, "status"))) {
            return Reply.fail("交易成功后才能评价");
        }
        JsonElement list = req.element("MutiComment");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return Reply.fail("请填写评价");
        }
        long tradeId = t.get("trade_id").getAsLong();
        if (st.find("seller_rates", "trade_id", tradeId) != null) {
            return Reply.fail("该订单已评价");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            int score = State.intField(c, "Score");
            if (score < 1 || score > 5) {
                return Reply.fail("请为每件商品评分");
            }
            JsonObject comment = c.has("Comment") && c.get("Comment").isJsonObject() ? c.getAsJsonObject("Comment") : new JsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("trade_id", tradeId);
            row.addProperty("order_id", c.get("OrderId").getAsLong());
            row.addProperty("score", score);
            row.addProperty("content", State.strField(comment, "Content"));
            row.addProperty("buyer_id", State.intField(t, "buyer_id"));
            row.addProperty("seller_id", req.session().userId);
            row.addProperty("created", UserHandlers.now());
            rows.add(row);
        }
        st.table("seller_rates").addAll(rows);
        return Reply.ok();
    }
}
