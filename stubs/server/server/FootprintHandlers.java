// Part of the backend stand-in (stubs/server): the signed-in user's footprints, favourites and coupons
// as the "mine" screens list them: the visit log grouped by day (user-java.visitor.log.page), removing a
// day's visits of a shop or goods (user-java.visitors.update), the favourite goods
// (item.page.favorite.list.get) and the user's coupons by status (promotion.ump.coupon.user.page) and
// their removal (promotion.ump.coupon.user.delete).
// Visits are the "visits" rows UserHandlers.createVisit records {visit_id, user_id, action_tag 2 shop |
// 4 goods, tag_id, created}; favourites the "favorites" rows {user_id, item_id}; coupons the
// "user_coupons" rows {user_coupon_id, user_id, coupon_id, status unused|used} of the "coupons" table.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FootprintHandlers {

    static void register(Router r) {
        r.secured("user-java.visitor.log.page", FootprintHandlers::visitLog);
        r.secured("user-java.visitors.update", FootprintHandlers::removeVisits);
        r.secured("item.page.favorite.list.get", FootprintHandlers::favorites);
        r.secured("promotion.ump.coupon.user.page", FootprintHandlers::userCoupons);
        r.secured("promotion.ump.coupon.user.delete", FootprintHandlers::deleteUserCoupons);
    }

    /**
     * GET page_no, page_size, type (2 shops, 4 goods): the user's visits of that kind, latest first, one
     * entry per shop/goods and day, paged by entry and grouped by day: data.data {total, total_page,
     * page_no, page_size, data: [{time: yyyy-MM-dd, data: [shop or goods]}]}.
     */
    static Reply visitLog(Req req, State st) {
        State.Session s = req.session();
        String type = req.str("type");
        if (!"2".equals(type) && !"4".equals(type)) {
            return Reply.fail("访问类型不正确");
        }
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        List<JsonObject> visits = st.findAll("visits", "user_id", s.userId);
        List<String[]> entries = new ArrayList<String[]>();
        Set<String> seen = new HashSet<String>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            JsonObject v = visits.get(i);
            if (!type.equals(State.strField(v, "action_tag"))) {
                continue;
            }
            String day = day(v);
            String tagId = State.strField(v, "tag_id");
            boolean exists = "2".equals(type) ? st.shop(State.intField(v, "tag_id")) != null
                    : st.find("goods", "item_id", tagId) != null;
            if (exists && seen.add(day + "/" + tagId)) {
                entries.add(new String[]{day, tagId});
            }
        }
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (int i = (pageNo - 1) * pageSize; i < Math.min(entries.size(), pageNo * pageSize); i++) {
            String day = entries.get(i)[0];
            if (group == null || !day.equals(State.strField(group, "time"))) {
                group = new JsonObject();
                group.addProperty("time", day);
                group.add("data", new JsonArray());
                groups.add(group);
            }
            String tagId = entries.get(i)[1];
            group.getAsJsonArray("data").add("2".equals(type)
                    ? ShopHandlers.simpleShop(st, st.shop(Integer.parseInt(tagId)))
                    : GoodsHandlers.item(st, st.find("goods", "item_id", tagId)));
        }
        return Reply.ok(pageObject(groups, entries.size(), pageNo, pageSize));
    }

    /** PUT {time: yyyy-MM-dd, tag_id}: removes the user's visits of that shop or goods on that day. */
    static Reply removeVisits(Req req, State st) {
        State.Session s = req.session();
        String time = req.str("time");
        String tagId = req.str("tag_id");
        if (time == null || tagId == null) {
            return Reply.fail("参数错误");
        }
        List<JsonObject> gone = new ArrayList<JsonObject>();
        for (JsonObject v : st.findAll("visits", "user_id", s.userId)) {
            if (time.equals(day(v)) && tagId.equals(State.strField(v, "tag_id"))) {
                gone.add(v);
            }
        }
        if (gone.isEmpty()) {
            return Reply.fail("记录不存在");
        }
        st.table("visits").removeAll(gone);
        return Reply.ok("删除成功");
    }

    /** GET page_no, page_size (shop_id to keep one shop's): the user's favourite goods, latest first (GoodsCollectBean). */
    static Reply favorites(Req req, State st) {
        State.Session s = req.session();
        int shopId = req.intOr("shop_id", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<JsonObject> favs = st.findAll("favorites", "user_id", s.userId);
        for (int i = favs.size() - 1; i >= 0; i--) {
            JsonObject g = st.find("goods", "item_id", State.intField(favs.get(i), "item_id"));
            if (g != null && (shopId == 0 || State.intField(g, "shop_id") == shopId)) {
                list.add(g);
            }
        }
        return GoodsHandlers.page(req, st, list);
    }

    /**
     * GET page_no, page_size, shop_id, status (1 unused and valid, 2 used, 3 expired unused): the
     * user's coupons of the shop (all shops when shop_id is 0), as CouponListBean's data.data page.
     */
    static Reply userCoupons(Req req, State st) {
        State.Session s = req.session();
        String status = req.str("status");
        if (!"1".equals(status) && !"2".equals(status) && !"3".equals(status)) {
            return Reply.fail("优惠券状态不正确");
        }
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        int shopId = req.intOr("shop_id", 0);
        String now = UserHandlers.now();
        List<JsonObject> mine = st.findAll("user_coupons", "user_id", s.userId);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject uc = mine.get(i);
            JsonObject c = st.find("coupons", "coupon_id", State.intField(uc, "coupon_id"));
            if (c == null || (shopId != 0 && State.intField(c, "shop_id") != shopId)) {
                continue;
            }
            boolean used = "used".equals(State.strField(uc, "status"));
            boolean expired = now.compareTo(String.valueOf(State.strField(c, "end_time"))) > 0;
            String is = used ? "2" : expired ? "3" : "1";
            if (is.equals(status)) {
                JsonObject o = CouponHandlers.view(c);
                o.addProperty("status", Integer.parseInt(is));
                o.addProperty("code", String.valueOf(State.intField(uc, "user_coupon_id")));
                list.add(o);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            page.add(list.get(i));
        }
        return Reply.ok(pageObject(page, list.size(), pageNo, pageSize));
    }

    /** DELETE coupon_ids (comma separated): removes the signed-in user's coupons of those ids. */
    static Reply deleteUserCoupons(Req req, State st) {
        String ids = req.str("coupon_ids");
        if (ids == null || ids.trim().isEmpty()) {
            return Reply.fail("请选择要删除的优惠券");
        }
        List<String> wanted = new ArrayList<String>();
        for (String id : ids.split(",")) {
            wanted.add(id.trim());
        }
        int removed = 0;
        for (JsonObject uc : st.findAll("user_coupons", "user_id", req.session().userId)) {
            if (wanted.contains(String.valueOf(State.intField(uc, "coupon_id")))) {
                st.table("user_coupons").remove(uc);
                removed++;
            }
        }
        return removed == 0 ? Reply.fail("优惠券不存在") : Reply.ok(removed);
    }

    private static JsonObject pageObject(JsonArray rows, int total, int pageNo, int pageSize) {
        JsonObject p = new JsonObject();
        p.addProperty("total", total);
        p.addProperty("total_page", (total + pageSize - 1) / pageSize);
        p.addProperty("page_no", pageNo);
        p.addProperty("page_size", pageSize);
        p.add("data", rows);
        return p;
    }

    private static String day(JsonObject visit) {
        String created = State.strField(visit, "created");
        return created == null ? "" : created.length() >= 10 ? created.substring(0, 10) : created;
    }
}
