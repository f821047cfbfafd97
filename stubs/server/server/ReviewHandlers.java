// Stand-in for the app's backend: buyers' reviews of finished orders (wl-traderate.*). Reviews live in
// the state's "traderates" table: {id, trade_id, order_id, item_id, sku_id, uid, title, pic_url,
// properties, score 1-5, is_anonymous, comment {content, imgs "a;b", videos}, append_comment (null or
// the same shape), create_time, append_time, likes [uid…]}. A trade (table "trades", its goods lines
// with their order_id in trade.items, or trade.orders) is reviewed once when TRADE_FINISHED (then its
// "commented" is true, which OrderHandlers turns into the append button) and gets one follow-up
// review (then "append_commented" is true).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReviewHandlers {

    static void register(Router r) {
        r.secured("wl-traderate.add.list.post", ReviewHandlers::add);
        r.secured("wl-traderate.add.append.list.post", ReviewHandlers::append);
        r.secured("wl-traderate.list.trade.get", ReviewHandlers::listOfTrade);
        r.open("wl-traderate.list.item.get", ReviewHandlers::listOfItem);
        r.secured("wl-traderate.like.post", ReviewHandlers::like);
        r.secured("wl-traderate.like.delete", ReviewHandlers::unlike);
    }

    /**
     * JSON {TradeId, MutiComment: [{OrderId, PicUrl, Score, IsAnonymous, Comment: {Content, Imgs, Videos}}]}:
     * one review per goods of the signed-in buyer's finished, not yet reviewed trade.
     */
    static Reply add(Req req, State st) {
        State.Session s = req.session();
        JsonObject trade = ownTrade(st, s, req.str("TradeId"));
        if (trade == null) {
            return Reply.fail("订单不存在");
        }
        if (!TradeHandlers.FINISHED.equals(State.strField(trade, "status"))) {
            return Reply.fail("交易未完成，不能评价");
        }
        if (bool(trade, "commented")) {
            return Reply.fail("该订单已评价");
        }
        JsonElement list = req.element("MutiComment");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return Reply.fail("评价内容不能为空");
        }
        List<JsonObject> orders = ordersOf(st, trade);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        int nextId = st.nextId("traderates", "id", 1);
        String now = UserHandlers.now();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            long orderId = longOf(c, "OrderId");
            JsonObject order = find(orders, "order_id", orderId);
            if (order == null) {
                return Reply.fail("订单商品不存在");
            }
            int score = (int) longOf(c, "Score");
            if (score < 1 || score > 5) {
                return Reply.fail("评分须为1到5星");
            }
            JsonObject comment = commentOf(c);
            JsonObject row = new JsonObject();
            row.addProperty("id", nextId++);
            row.addProperty("trade_id", trade.get("trade_id").getAsLong());
            row.addProperty("order_id", orderId);
            row.addProperty("item_id", State.intField(order, "item_id"));
            row.addProperty("sku_id", State.intField(order, "sku_id"));
            row.addProperty("uid", s.userId);
            row.addProperty("title", State.strField(order, "title"));
            String picUrl = State.strField(c, "PicUrl");
            row.addProperty("pic_url", picUrl == null || picUrl.isEmpty() ? State.strField(order, "pic_url") : picUrl);
            row.addProperty("properties", State.strField(order, "properties_name"));
            row.addProperty("score", score);
            row.addProperty("is_anonymous", bool(c, "IsAnonymous"));
            row.add("comment", comment);
            row.add("append_comment", JsonNull.INSTANCE);
            row.addProperty("create_time", now);
            row.add("append_time", JsonNull.INSTANCE);
            row.add("likes", new JsonArray());
            rows.add(row);
        }
        st.table("traderates").addAll(rows);
        trade.addProperty("commented", true);
        return Reply.ok();
    }

    /**
     * JSON {tradeId, mutiAppendComment: [{TraderateId, Comment: {Content, Imgs, Videos}}]}: the one
     * follow-up of the buyer's reviewed trade, added to the named reviews of that trade.
     */
    static Reply append(Req req, State st) {
        State.Session s = req.session();
        JsonObject trade = ownTrade(st, s, req.str("tradeId", "TradeId"));
        if (trade == null) {
            return Reply.fail("订单不存在");
        }
        if (!bool(trade, "commented")) {
            return Reply.fail("订单还未评价，不能追评");
        }
        if (bool(trade, "append_commented")) {
            return Reply.fail("该订单已追评");
        }
        JsonElement list = req.element("mutiAppendComment");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return Reply.fail("请填写追评");
        }
        long tradeId = trade.get("trade_id").getAsLong();
        List<JsonObject> targets = new ArrayList<JsonObject>();
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject rate = st.find("traderates", "id", longOf(c, "TraderateId"));
            if (rate == null || rate.get("trade_id").getAsLong() != tradeId || State.intField(rate, "uid") != s.userId) {
                return Reply.fail("评价不存在");
            }
            if (targets.contains(rate) || (rate.has("append_comment") && !rate.get("append_comment").isJsonNull())) {
                return Reply.fail("该评价已追评");
            }
            JsonObject comment = commentOf(c);
            if (empty(comment, "content") && empty(comment, "imgs") && empty(comment, "videos")) {
                return Reply.fail("追评内容不能为空");
            }
            targets.add(rate);
            comments.add(comment);
        }
        String now = UserHandlers.now();
        for (int i = 0; i < targets.size(); i++) {
            targets.get(i).add("append_comment", comments.get(i));
            targets.get(i).addProperty("append_time", now);
        }
        trade.addProperty("append_commented", true);
        return Reply.ok();
    }

    /** GET trade_id, page_no, page_size: the reviews of the signed-in buyer's trade, by goods order. */
    static Reply listOfTrade(Req req, State st) {
        State.Session s = req.session();
        JsonObject trade = ownTrade(st, s, req.str("trade_id"));
        if (trade == null) {
            return Reply.fail("订单不存在");
        }
        List<JsonObject> rates = st.findAll("traderates", "trade_id", req.str("trade_id"));
        if (rates.isEmpty()) {
            return Reply.fail("该订单还没有评价");
        }
        return page(req, st, s, rates);
    }

    /**
     * GET item_id, page_no, page_size: the goods' reviews, newest first; is_like tells whether the
     * signed-in user (if any) liked each. No review at all answers unsuccessfully ("暂无评价"), which is
     * what the goods screens show their empty view on.
     */
    static Reply listOfItem(Req req, State st) {
        String itemId = req.str("item_id");
        if (itemId == null || st.find("goods", "item_id", itemId) == null) {
            return Reply.fail("商品不存在");
        }
        List<JsonObject> rates = st.findAll("traderates", "item_id", itemId);
        if (rates.isEmpty()) {
            return Reply.fail("暂无评价");
        }
        rates.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = String.valueOf(State.strField(b, "create_time")).compareTo(String.valueOf(State.strField(a, "create_time")));
                return c != 0 ? c : State.intField(b, "id") - State.intField(a, "id");
            }
        });
        return page(req, st, req.optionalSession(), rates);
    }

    /** JSON {TraderateId}: the signed-in user likes the review (once). */
    static Reply like(Req req, State st) {
        State.Session s = req.session();
        JsonObject rate = st.find("traderates", "id", req.str("TraderateId", "traderate_id"));
        if (rate == null) {
            return Reply.fail("评价不存在");
        }
        JsonArray likes = likes(rate);
        if (likes.contains(new JsonPrimitive(s.userId))) {
            return Reply.fail("已经点过赞了");
        }
        likes.add(s.userId);
        return Reply.ok();
    }

    /** DELETE …&traderate_id=: the signed-in user takes back the like. */
    static Reply unlike(Req req, State st) {
        State.Session s = req.session();
        JsonObject rate = st.find("traderates", "id", req.str("traderate_id", "TraderateId"));
        if (rate == null) {
            return Reply.fail("评价不存在");
        }
        if (!likes(rate).remove(new JsonPrimitive(s.userId))) {
            return Reply.fail("还没有点赞");
        }
        return Reply.ok();
    }

    // ---- helpers ----

    /** The page object both lists answer: data.data = {page_no, page_size, total, total_page, data: [reviews]}. */
    private static Reply page(Req req, State st, State.Session viewer, List<JsonObject> rates) {
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rates.size(), pageNo * pageSize); i++) {
            out.add(view(st, viewer, rates.get(i)));
        }
        JsonObject p = new JsonObject();
        p.addProperty("page_no", pageNo);
        p.addProperty("page_size", pageSize);
        p.addProperty("total", rates.size());
        p.addProperty("total_page", (rates.size() + pageSize - 1) / pageSize);
        p.add("data", out);
        return Reply.ok(p);
    }

    /** One review as EvaluationListBean / TradeCommentBean read it. */
    private static JsonObject view(State st, State.Session viewer, JsonObject r) {
        JsonObject user = st.user(State.intField(r, "uid"));
        boolean anonymous = bool(r, "is_anonymous");
        String nick = user == null ? "" : String.valueOf(State.strField(user, "nick"));
        JsonObject o = new JsonObject();
        o.addProperty("id", State.intField(r, "id"));
        o.addProperty("uid", State.intField(r, "uid"));
        o.addProperty("nick", anonymous ? maskNick(nick) : nick);
        o.addProperty("avatar", anonymous || user == null ? "" : State.strField(user, "avatar"));
        o.addProperty("item_id", State.intField(r, "item_id"));
        o.addProperty("sku_id", State.intField(r, "sku_id"));
        o.add("trade_id", r.get("trade_id"));
        o.add("order_id", r.get("order_id"));
        o.addProperty("pic_url", State.strField(r, "pic_url"));
        o.addProperty("title", State.strField(r, "title"));
        o.addProperty("properties", State.strField(r, "properties"));
        o.addProperty("score", State.intField(r, "score"));
        o.addProperty("create_time", State.strField(r, "create_time"));
        o.addProperty("is_anonymous", anonymous);
        o.add("comment", r.get("comment"));
        JsonElement append = r.get("append_comment");
        o.add("append_comment", append == null ? JsonNull.INSTANCE : append);
        o.addProperty("append_distance", append == null || append.isJsonNull() ? null
                : String.valueOf(daysBetween(State.strField(r, "create_time"), State.strField(r, "append_time"))));
        JsonArray likes = likes(r);
        o.addProperty("like_count", likes.size());
        o.addProperty("is_like", viewer != null && likes.contains(new JsonPrimitive(viewer.userId)));
        return o;
    }

    /** The signed-in buyer's trade with this id, or null. */
    private static JsonObject ownTrade(State st, State.Session s, String tradeId) {
        JsonObject trade = tradeId == null ? null : st.find("trades", "trade_id", tradeId);
        if (trade == null || State.intField(trade, "buyer_id") != s.userId) {
            return null;
        }
        return trade;
    }

    /** The goods lines of a trade: its "items" (order_id given by the order list), else its "orders". */
    static List<JsonObject> ordersOf(State st, JsonObject trade) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement nested = trade.has("items") ? trade.get("items") : trade.get("orders");
        if (nested != null && nested.isJsonArray()) {
            for (JsonElement e : nested.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> rows, String field, long value) {
        for (JsonObject o : rows) {
            JsonElement e = o.get(field);
            if (e != null && e.isJsonPrimitive() && e.getAsLong() == value) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject commentOf(JsonObject c) {
        JsonElement e = c.get("Comment");
        JsonObject in = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        JsonObject comment = new JsonObject();
        comment.addProperty("content", orEmpty(State.strField(in, "Content")));
        comment.addProperty("imgs", orEmpty(State.strField(in, "Imgs")));
        comment.addProperty("videos", orEmpty(State.strField(in, "Videos")));
        return comment;
    }

    private static JsonArray likes(JsonObject rate) {
        JsonElement e = rate.get("likes");
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            rate.add("likes", a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** "李顾客" -> "李***客"; one letter -> "*". */
    private static String maskNick(String nick) {
        if (nick.length() < 2) {
            return "*";
        }
        return nick.charAt(0) + "***" + nick.charAt(nick.length() - 1);
    }

    private static long daysBetween(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long ms = f.parse(to.substring(0, 10)).getTime() - f.parse(from.substring(0, 10)).getTime();
            return Math.max(0, Math.round(ms / 86400000.0));
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static long longOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }

    private static boolean empty(JsonObject o, String k) {
        String v = State.strField(o, k);
        return v == null || v.isEmpty();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
