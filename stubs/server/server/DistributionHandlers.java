// Stand-in for the app's backend (part of it): the distributor's own shop and its figures
// (distribution.page.*, trade.page.commissiom.get / payed.statistics / sale.statistics / sale.rank,
// fund.page.account.revenue.overview, user.page.* team lists and the distributor application,
// brand.page.distribution.list.get / brand.page.favorite.list.get). Every figure is computed from the
// state's "trades" (by shop_id, status, payment, commission) and "users" (inviter_id, user_type_key):
// a shop owner's team is the agents (distributor/mentor) he invited; a trade counts as paid unless it
// waits for payment or is closed, as arrived (commissioned) when finished, else as waiting.
// A trade's commission is its "commission" field, else COMMISSION_RATE of its payment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DistributionHandlers {

    static final double COMMISSION_RATE = 0.1;

    static void register(Router r) {
        r.secured("distribution.page.shop.get", DistributionHandlers::ownShop);
        r.secured("distribution.page.shop.update", DistributionHandlers::update);
        r.secured("distribution.page.statistics.get", DistributionHandlers::statistics);
        r.secured("distribution.page.shop.fans.list.get", DistributionHandlers::fans);
        r.secured("fund.page.account.revenue.overview", DistributionHandlers::revenue);
        r.secured("trade.page.commissiom.get", DistributionHandlers::commission);
        r.secured("trade.page.payed.statistics", DistributionHandlers::payed);
        r.secured("trade.page.sale.statistics", DistributionHandlers::sale);
        r.secured("trade.page.sale.rank", DistributionHandlers::saleRank);
        r.secured("user.page.person.invite.get", DistributionHandlers::inviteOverview);
        r.secured("user.page.distributor.list.get", (req, st) -> teamList(req, st, "distributor"));
        r.secured("user.page.mentor.list.get", (req, st) -> teamList(req, st, "mentor"));
        r.secured("user.page.apply.distribution.add", DistributionHandlers::apply);
        r.secured("brand.page.distribution.list.get", DistributionHandlers::allBrands);
        r.secured("brand.page.favorite.list.get", DistributionHandlers::shopBrands);
    }

    // ---- helpers (InviteHandlers uses them too) ----

    /** The shop the user owns, or null. */
    static JsonObject ownedShop(State st, int userId) {
        return st.find("shops", "user_id", userId);
    }

    static boolean isAgent(JsonObject user) {
        String key = State.strField(user, "user_type_key");
        return "distributor".equals(key) || "mentor".equals(key);
    }

    /** The users the given one invited (inviter_id). */
    static List<JsonObject> invited(State st, int userId) {
        return st.findAll("users", "inviter_id", userId);
    }

    /** The agents the user invited: his team (without himself). */
    static List<JsonObject> team(State st, int userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : invited(st, userId)) {
            if (isAgent(u)) {
                out.add(u);
            }
        }
        return out;
    }

    /** The shops of the team members (those that own one). */
    static List<Integer> teamShops(State st, int userId) {
        List<Integer> out = new ArrayList<Integer>();
        for (JsonObject u : team(st, userId)) {
            JsonObject shop = ownedShop(st, State.intField(u, "user_id"));
            if (shop != null) {
                out.add(State.intField(shop, "shop_id"));
            }
        }
        return out;
    }

    static List<JsonObject> trades(State st, List<Integer> shopIds) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : st.table("trades")) {
            if (shopIds.contains(State.intField(t, "shop_id"))) {
                out.add(t);
            }
        }
        return out;
    }

    static List<Integer> ownShopIds(State st, int userId) {
        List<Integer> ids = new ArrayList<Integer>();
        JsonObject shop = ownedShop(st, userId);
        if (shop != null) {
            ids.add(State.intField(shop, "shop_id"));
        }
        return ids;
    }

    static boolean paid(JsonObject t) {
        String s = State.strField(t, "status");
        return !TradeHandlers.WAIT_PAY.equals(s) && !TradeHandlers.CLOSED.equals(s);
    }

    static boolean finished(JsonObject t) {
        return TradeHandlers.FINISHED.equals(State.strField(t, "status"));
    }

    static boolean closed(JsonObject t) {
        return TradeHandlers.CLOSED.equals(State.strField(t, "status"));
    }

    static double payment(JsonObject t) {
        return GoodsHandlers.num(t, "payment");
    }

    static double commissionOf(JsonObject t) {
        JsonElement c = t.get("commission");
        if (c != null && !c.isJsonNull()) {
            return c.getAsDouble();
        }
        return round(payment(t) * COMMISSION_RATE);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Sum of commissions of the trades that pass the filter. */
    static double sumCommission(List<JsonObject> trades, java.util.function.Predicate<JsonObject> f) {
        double sum = 0;
        for (JsonObject t : trades) {
            if (f.test(t)) {
                sum += commissionOf(t);
            }
        }
        return round(sum);
    }

    static int count(List<JsonObject> trades, java.util.function.Predicate<JsonObject> f) {
        int n = 0;
        for (JsonObject t : trades) {
            if (f.test(t)) {
                n++;
            }
        }
        return n;
    }

    static JsonObject keyValue(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    static JsonObject pageInfo(int total, int pageNo, int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("total_count", total);
        o.addProperty("total_page", (total + pageSize - 1) / pageSize);
        o.addProperty("page_no", pageNo);
        o.addProperty("page_size", pageSize);
        return o;
    }

    // ---- the shop ----

    /** The signed-in user's own shop (StoreInfoBean data.shop). */
    static Reply ownShop(Req req, State st) {
        State.Session s = req.session();
        JsonObject shop = ownedShop(st, s.userId);
        if (shop == null) {
            return Reply.fail("您还没有店铺");
        }
        JsonObject view = ShopHandlers.shopView(st, shop, s);
        return Reply.ok(view).put("shop", view);
    }

    /** PUT {type: Name|Intro|avatar|logo|brand, data}: changes that field of the own shop. */
    static Reply update(Req req, State st) {
        State.Session s = req.session();
        JsonObject shop = ownedShop(st, s.userId);
        if (shop == null) {
            return Reply.fail("您还没有店铺");
        }
        String type = req.str("type");
        String data = req.str("data");
        if (type == null) {
            return Reply.fail("参数错误");
        }
        if (data == null || data.trim().isEmpty()) {
            return Reply.fail("输入内容不能为空");
        }
        switch (type) {
            case "Name":
                shop.addProperty("shop_name", data.trim());
                break;
            case "Intro":
                shop.addProperty("intro", data);
                break;
            case "avatar":
                st.user(s.userId).addProperty("avatar", data);
                break;
            case "logo":
                shop.addProperty("logo", data);
                break;
            case "brand":
                for (String id : data.split(",")) {
                    if (st.find("brands", "brand_id", id.trim()) == null) {
                        return Reply.fail("品牌不存在");
                    }
                }
                shop.addProperty("authorize_brands", data);
                break;
            default:
                return Reply.fail("参数错误");
        }
        return Reply.ok(true);
    }

    /** This month's paid sales of the own shop (and the team's shops for a mentor) and the fans of those shops. */
    static Reply statistics(Req req, State st) {
        State.Session s = req.session();
        List<Integer> shops = ownShopIds(st, s.userId);
        if ("mentor".equals(State.strField(st.user(s.userId), "user_type_key"))) {
            shops.addAll(teamShops(st, s.userId));
        }
        String month = UserHandlers.now().substring(0, 7);
        double sale = 0;
        for (JsonObject t : trades(st, shops)) {
            String created = State.strField(t, "created");
            if (paid(t) && created != null && created.startsWith(month)) {
                sale += payment(t);
            }
        }
        int fans = 0;
        for (int shopId : shops) {
            fans += fansOf(st, shopId).size();
        }
        JsonObject o = new JsonObject();
        o.addProperty("current_month_sale", round(sale));
        o.addProperty("fans_count", fans);
        return Reply.ok(o).put("statistics", o);
    }

    /** The users bound to the shop, its owner left out. */
    static List<JsonObject> fansOf(State st, int shopId) {
        JsonObject shop = st.shop(shopId);
        int owner = State.intField(shop, "user_id");
        List<JsonObject> out = new ArrayList<JsonObject>();
        Set<Integer> seen = new HashSet<Integer>();
        for (JsonObject row : st.findAll("user_shops", "shop_id", shopId)) {
            int uid = State.intField(row, "user_id");
            if (uid != owner && seen.add(uid) && st.user(uid) != null) {
                out.add(row);
            }
        }
        return out;
    }

    /** The own shop's fans (CustomerListBean data.fans). */
    static Reply fans(Req req, State st) {
        State.Session s = req.session();
        JsonObject shop = ownedShop(st, s.userId);
        if (shop == null) {
            return Reply.fail("您还没有店铺");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : fansOf(st, State.intField(shop, "shop_id"))) {
            JsonObject u = st.user(State.intField(row, "user_id"));
            JsonObject f = new JsonObject();
            f.addProperty("fans_id", State.intField(u, "user_id"));
            f.addProperty("user_id", s.userId);
            f.addProperty("fans_nick", State.strField(u, "nick"));
            f.addProperty("fans_mobile", State.strField(u, "mobile"));
            f.addProperty("fans_avatar", State.strField(u, "avatar"));
            String time = State.strField(row, "created");
            f.addProperty("follow_time", time != null ? time : State.strField(u, "created"));
            f.add("fans_type", keyValue(State.strField(u, "user_type_key"), State.strField(u, "user_type_value")));
            list.add(f);
        }
        return Reply.ok(list).put("fans", list);
    }

    // ---- money ----

    /** Revenue overview (ShouyiBean data.fund_settle): arrived (success) and coming (fund_received) commission. */
    static Reply revenue(Req req, State st) {
        State.Session s = req.session();
        List<JsonObject> own = trades(st, ownShopIds(st, s.userId));
        List<JsonObject> team = trades(st, teamShops(st, s.userId));
        JsonObject success = new JsonObject();
        double ownDone = sumCommission(own, DistributionHandlers::finished);
        double teamDone = sumCommission(team, DistributionHandlers::finished);
        success.addProperty("sales_cnt", ownDone);
        success.addProperty("team_cnt", teamDone);
        success.addProperty("other_cnt", 0);
        success.addProperty("cash_balance_in", 0);
        success.addProperty("total", round(ownDone + teamDone));
        JsonObject coming = new JsonObject();
        double ownWait = sumCommission(own, t -> paid(t) && !finished(t));
        double teamWait = sumCommission(team, t -> paid(t) && !finished(t));
        coming.addProperty("sales_cnt", ownWait);
        coming.addProperty("team_cnt", teamWait);
        coming.addProperty("other_cnt", 0);
        coming.addProperty("total", round(ownWait + teamWait));
        JsonObject settle = new JsonObject();
        settle.add("success", success);
        settle.add("fund_received", coming);
        settle.addProperty("withdrawable", round(ownDone + teamDone));
        return Reply.ok(settle).put("fund_settle", settle);
    }

    /** Commission counts and sums, own shop and team, waiting and settled (YejiBean data.commission_statistic). */
    static Reply commission(Req req, State st) {
        State.Session s = req.session();
        List<JsonObject> own = trades(st, ownShopIds(st, s.userId));
        List<JsonObject> team = trades(st, teamShops(st, s.userId));
        java.util.function.Predicate<JsonObject> waiting = t -> paid(t) && !finished(t);
        JsonObject wait = new JsonObject();
        wait.addProperty("self_wait_commission_count", count(own, waiting));
        wait.addProperty("self_wait_commission_balnce", sumCommission(own, waiting));
        wait.addProperty("team_wait_commission_count", count(team, waiting));
        wait.addProperty("team_wait_commission_balnce", sumCommission(team, waiting));
        JsonObject done = new JsonObject();
        done.addProperty("self_commissioned_count", count(own, DistributionHandlers::finished));
        done.addProperty("self_commission_balnced", sumCommission(own, DistributionHandlers::finished));
        done.addProperty("team_commissioned_count", count(team, DistributionHandlers::finished));
        done.addProperty("team_commission_balnced", sumCommission(team, DistributionHandlers::finished));
        JsonObject o = new JsonObject();
        o.add("wait_commission", wait);
        o.add("commissioned", done);
        return Reply.ok(o).put("commission_statistic", o);
    }

    /** GET is_team: the shops counted (own shop, plus the team's when is_team is true). */
    static List<JsonObject> counted(Req req, State st) {
        State.Session s = req.session();
        List<Integer> shops = ownShopIds(st, s.userId);
        if ("true".equals(req.str("is_team"))) {
            shops.addAll(teamShops(st, s.userId));
        }
        return trades(st, shops);
    }

    /** GET is_team: paid sales, paying buyers and paid orders (PayedStatisticsBean: the fields in data). */
    static Reply payed(Req req, State st) {
        double amount = 0;
        int orders = 0;
        Set<Integer> buyers = new HashSet<Integer>();
        for (JsonObject t : counted(req, st)) {
            if (paid(t)) {
                amount += payment(t);
                orders++;
                buyers.add(State.intField(t, "buyer_id"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("sale_amount", round(amount));
        o.addProperty("user_pay_count", buyers.size());
        o.addProperty("order_count", orders);
        Reply r = Reply.ok(o);
        for (String k : o.keySet()) {
            r.put(k, o.get(k));
        }
        return r;
    }

    static JsonObject figures(List<JsonObject> trades, java.util.function.Predicate<JsonObject> f) {
        double amount = 0;
        JsonObject o = new JsonObject();
        for (JsonObject t : trades) {
            if (f.test(t)) {
                amount += payment(t);
            }
        }
        o.addProperty("order_count", count(trades, f));
        o.addProperty("sale_amount", round(amount));
        o.addProperty("commission", sumCommission(trades, f));
        return o;
    }

    /** GET is_team: retail sales, all placed-and-paid orders, the arrived (finished) and the closed ones (StoreDataBean). */
    static Reply sale(Req req, State st) {
        List<JsonObject> trades = counted(req, st);
        JsonObject o = new JsonObject();
        o.add("total_statistic", figures(trades, t -> !TradeHandlers.WAIT_PAY.equals(State.strField(t, "status"))));
        o.add("conform_statistic", figures(trades, DistributionHandlers::finished));
        o.add("closed_statistic", figures(trades, DistributionHandlers::closed));
        Reply r = Reply.ok(o);
        for (String k : o.keySet()) {
            r.put(k, o.get(k));
        }
        return r;
    }

    /** GET page_index, page_size: the team members ranked by their shops' paid sales (SaleRankBean data.sale_rank). */
    static Reply saleRank(Req req, State st) {
        State.Session s = req.session();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : team(st, s.userId)) {
            int uid = State.intField(u, "user_id");
            double amount = 0;
            for (JsonObject t : trades(st, ownShopIds(st, uid))) {
                if (paid(t)) {
                    amount += payment(t);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_id", uid);
            o.addProperty("nick", State.strField(u, "nick"));
            o.addProperty("avatar", State.strField(u, "avatar"));
            o.addProperty("user_type", State.intField(u, "user_type"));
            o.addProperty("created", State.strField(u, "created"));
            o.addProperty("sale_amount", round(amount));
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(b.get("sale_amount").getAsDouble(), a.get("sale_amount").getAsDouble()));
        int pageNo = Math.max(1, req.intOr("page_index", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject p = pageInfo(rows.size(), pageNo, pageSize);
        p.add("sale_rank", list);
        Reply r = Reply.ok(p);
        for (String k : p.keySet()) {
            r.put(k, p.get(k));
        }
        return r;
    }

    // ---- the team ----

    /** Counts of invited distributors and mentors, today's and the trial ones (DarenAndDaoshiBean data.invite_overview). */
    static Reply inviteOverview(Req req, State st) {
        State.Session s = req.session();
        String today = UserHandlers.now().substring(0, 10);
        int distributors = 0;
        int mentors = 0;
        int todayDistributors = 0;
        int todayMentors = 0;
        int trial = 0;
        for (JsonObject u : invited(st, s.userId)) {
            String key = State.strField(u, "user_type_key");
            String created = State.strField(u, "created");
            boolean isToday = created != null && created.startsWith(today);
            if ("distributor".equals(key)) {
                distributors++;
                todayDistributors += isToday ? 1 : 0;
                trial += State.intField(u, "trial") == 1 ? 1 : 0;
            } else if ("mentor".equals(key)) {
                mentors++;
                todayMentors += isToday ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", s.userId);
        o.addProperty("distributor_cnt", distributors);
        o.addProperty("mentor_cnt", mentors);
        o.addProperty("today_distributor_cnt", todayDistributors);
        o.addProperty("today_mentor_cnt", todayMentors);
        o.addProperty("trial_distributor_cnt", trial);
        return Reply.ok(o).put("invite_overview", o);
    }

    /** GET page_no, page_size: the invited users of one type, newest first (DarenBean data.distributor / MentorListBean data.mentor). */
    static Reply teamList(Req req, State st, String key) {
        State.Session s = req.session();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : invited(st, s.userId)) {
            if (key.equals(State.strField(u, "user_type_key"))) {
                rows.add(u);
            }
        }
        rows.sort((a, b) -> String.valueOf(State.strField(b, "created")).compareTo(String.valueOf(State.strField(a, "created"))));
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            JsonObject u = rows.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", State.intField(u, "user_id"));
            o.addProperty("nick", State.strField(u, "nick"));
            o.addProperty("avatar", State.strField(u, "avatar"));
            o.addProperty("user_type", State.intField(u, "user_type"));
            o.addProperty("gmt_created", State.strField(u, "created"));
            list.add(o);
        }
        JsonObject p = pageInfo(rows.size(), pageNo, pageSize);
        p.add(key, list);
        Reply r = Reply.ok(p);
        for (String k : p.keySet()) {
            r.put(k, p.get(k));
        }
        return r;
    }

    /** {job, experience, location, weixin}: files the signed-in user's application to become a distributor (reviewed later). */
    static Reply apply(Req req, State st) {
        State.Session s = req.session();
        String[] fields = {"job", "experience", "location", "weixin"};
        for (String f : fields) {
            String v = req.str(f);
            if (v == null || v.trim().isEmpty()) {
                return Reply.fail("请完善信息后提交");
            }
        }
        for (JsonObject a : st.findAll("distribution_applies", "user_id", s.userId)) {
            if ("reviewing".equals(State.strField(a, "status"))) {
                return Reply.fail("您的申请正在审核中");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("apply_id", st.nextId("distribution_applies", "apply_id", 1));
        a.addProperty("user_id", s.userId);
        for (String f : fields) {
            a.addProperty(f, req.str(f).trim());
        }
        a.addProperty("status", "reviewing");
        a.addProperty("created", UserHandlers.now());
        st.table("distribution_applies").add(a);
        return Reply.ok(true);
    }

    // ---- brands ----

    static Set<String> shopBrandIds(State st, JsonObject shop) {
        Set<String> ids = new HashSet<String>();
        String brands = State.strField(shop, "authorize_brands");
        if (brands != null) {
            for (String id : brands.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    static JsonObject brand(State st, JsonObject b, JsonObject shop, Set<String> chosen) {
        int id = State.intField(b, "brand_id");
        JsonObject o = new JsonObject();
        o.addProperty("brand_id", id);
        o.addProperty("cn_name", State.strField(b, "name"));
        o.addProperty("en_name", State.strField(b, "en_name"));
        o.addProperty("logo", State.strField(b, "logo"));
        o.addProperty("background_img", State.strField(b, "logo"));
        o.addProperty("country", State.strField(b, "country"));
        o.addProperty("description", "");
        o.addProperty("properties", String.valueOf(id));
        o.addProperty("is_distribution_favorite", chosen.contains(String.valueOf(id)));
        int goods = 0;
        for (JsonObject g : st.findAll("goods", "brand_id", id)) {
            if (shop != null && State.intField(g, "shop_id") == State.intField(shop, "shop_id")) {
                goods++;
            }
        }
        o.addProperty("distribution_favorite_quantity", goods);
        return o;
    }

    static Reply brandPage(Req req, List<JsonObject> brands) {
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 50));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(brands.size(), pageNo * pageSize); i++) {
            list.add(brands.get(i));
        }
        JsonObject p = pageInfo(brands.size(), pageNo, pageSize);
        p.add("brands", list);
        Reply r = Reply.ok(p);
        for (String k : p.keySet()) {
            r.put(k, p.get(k));
        }
        return r;
    }

    /** Every brand, marked when the own shop has chosen it (BrandListBean data.brands). */
    static Reply allBrands(Req req, State st) {
        State.Session s = req.session();
        JsonObject shop = ownedShop(st, s.userId);
        Set<String> chosen = shopBrandIds(st, shop);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : st.table("brands")) {
            out.add(brand(st, b, shop, chosen));
        }
        return brandPage(req, out);
    }

    /** GET page_no, page_size: the brands the own shop has chosen (BrandListBean data.brands). */
    static Reply shopBrands(Req req, State st) {
        State.Session s = req.session();
        JsonObject shop = ownedShop(st, s.userId);
        if (shop == null) {
            return Reply.fail("您还没有店铺");
        }
        Set<String> chosen = shopBrandIds(st, shop);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : st.table("brands")) {
            if (chosen.contains(String.valueOf(State.intField(b, "brand_id")))) {
                out.add(brand(st, b, shop, chosen));
            }
        }
        return brandPage(req, out);
    }
}
