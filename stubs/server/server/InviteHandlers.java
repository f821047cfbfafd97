// Stand-in for the app's backend (part of it): invitations and posters. The shop's spread posters
// (setting.spread.share.images, state table "spread_images"), the mini-program code (auth.mini.code.get,
// connect.mini.code.get: a QR code of the request's page and scene, made as a PNG that the stand-in's
// image host serves under /img/minicode_…png), an agent's shop by user (distribution.page.shop.by-user.get)
// and the invitation rankings (setting.user.page.rank.get, user.page.person.rank.get,
// user.page.team.rank.get; user.page.rank.worth.get reads the "rank_worth" table). An agent is a
// distributor or mentor; his invitations are the users whose inviter_id is his user_id, counted in the
// week (date_type 2) or month (date_type 3) of date_time.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class InviteHandlers {

    static void register(Router r) {
        r.secured("setting.spread.share.images", InviteHandlers::spreadImages);
        r.secured("auth.mini.code.get", InviteHandlers::miniCode);
        r.open("connect.mini.code.get", InviteHandlers::miniCode);
        r.secured("distribution.page.shop.by-user.get", InviteHandlers::shopByUser);
        r.secured("setting.user.page.rank.get", InviteHandlers::shareRank);
        r.secured("user.page.person.rank.get", InviteHandlers::personRank);
        r.secured("user.page.team.rank.get", InviteHandlers::teamRank);
        r.secured("user.page.rank.worth.get", InviteHandlers::rankWorth);
    }

    /** The spread posters in use, by sort (ShopPosterBean data.data). */
    static Reply spreadImages(Req req, State st) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : st.table("spread_images")) {
            if (State.intField(p, "status") == 1) {
                rows.add(p);
            }
        }
        rows.sort((a, b) -> State.intField(a, "sort") - State.intField(b, "sort"));
        JsonArray list = new JsonArray();
        for (JsonObject p : rows) {
            list.add(p.deepCopy());
        }
        return Reply.ok(list);
    }

    /** {scene, path}: a QR code of path?scene, kept as an image; its URL in data.mini_code. */
    static Reply miniCode(Req req, State st) throws IOException {
        String scene = req.str("scene");
        String path = req.str("path");
        if (scene == null || scene.trim().isEmpty()) {
            return Reply.fail("scene不能为空");
        }
        if (path == null || path.trim().isEmpty()) {
            path = "pages/index/main";
        }
        String content = path + "?scene=" + scene;
        byte[] png;
        try {
            png = qrPng(content, 280);
        } catch (WriterException e) {
            return Reply.fail("生成小程序码失败");
        }
        String file = "/img/minicode_" + Integer.toHexString(content.hashCode()) + ".png";
        st.putImage(file, png);
        JsonObject row = new JsonObject();
        row.addProperty("path", path);
        row.addProperty("scene", scene);
        row.addProperty("image", file);
        row.addProperty("created", UserHandlers.now());
        st.table("mini_codes").add(row);
        return Reply.ok(UploadHandlers.HOST + file).put("mini_code", UploadHandlers.HOST + file);
    }

    static byte[] qrPng(String content, int size) throws WriterException, IOException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** GET user_id: the shop that user owns, with the owner's nick, mobile and avatar (InvitePeopleBean data.shop). */
    static Reply shopByUser(Req req, State st) {
        State.Session s = req.session();
        JsonObject user = st.user(req.intOr("user_id", 0));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject shop = DistributionHandlers.ownedShop(st, State.intField(user, "user_id"));
        if (shop == null) {
            return Reply.fail("该用户没有店铺");
        }
        JsonObject view = ShopHandlers.shopView(st, shop, s);
        return Reply.ok(view).put("shop", view);
    }

    static List<JsonObject> agents(State st) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject u : st.table("users")) {
            if (DistributionHandlers.isAgent(u)) {
                out.add(u);
            }
        }
        return out;
    }

    /** The agents ranked by the commission of their shops' paid trades (ShareTopBean data.activity), top ten. */
    static Reply shareRank(Req req, State st) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : agents(st)) {
            int uid = State.intField(u, "user_id");
            double commission = DistributionHandlers.sumCommission(
                    DistributionHandlers.trades(st, DistributionHandlers.ownShopIds(st, uid)), DistributionHandlers::paid);
            List<JsonObject> invited = DistributionHandlers.invited(st, uid);
            int vip = 0;
            for (JsonObject i : invited) {
                vip += "buyer".equals(State.strField(i, "user_type_key")) ? 1 : 0;
            }
            if (commission <= 0 && invited.isEmpty()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("nick", State.strField(u, "nick"));
            o.addProperty("avatar", State.strField(u, "avatar"));
            o.addProperty("commission", commission);
            o.addProperty("invitation_num", invited.size());
            o.addProperty("vip", vip);
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(b.get("commission").getAsDouble(), a.get("commission").getAsDouble()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(10, rows.size()); i++) {
            list.add(rows.get(i));
        }
        return Reply.ok(list).put("activity", list);
    }

    /** [from, to) of the week (date_type 2, Monday first) or month (3) holding date_time (today when absent); null for all time. */
    static String[] period(Req req) {
        String type = req.str("date_type");
        String dateTime = req.str("date_time");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Weeks and months follow the server's default time zone and calendar, and a date_time
        // that does not parse silently becomes today instead of failing the request.
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(dateTime == null || dateTime.trim().isEmpty() ? new Date() : day.parse(dateTime.trim()));
        } catch (ParseException e) {
            cal.setTime(new Date());
        }
        if ("2".equals(type)) {
            int back = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            cal.add(Calendar.DATE, -back);
            String from = day.format(cal.getTime());
            cal.add(Calendar.DATE, 7);
            return new String[]{from, day.format(cal.getTime())};
        } else if ("3".equals(type)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            String from = day.format(cal.getTime());
            cal.add(Calendar.MONTH, 1);
            return new String[]{from, day.format(cal.getTime())};
        }
        return null;
    }

    /** How many users the agent invited in the period. */
    static int invitations(State st, int userId, String[] period) {
        int n = 0;
        for (JsonObject u : DistributionHandlers.invited(st, userId)) {
            String created = State.strField(u, "created");
            if (period == null || (created != null && created.compareTo(period[0]) >= 0 && created.compareTo(period[1]) < 0)) {
                n++;
            }
        }
        return n;
    }

    static JsonObject rankRow(State st, JsonObject u, int num) {
        int uid = State.intField(u, "user_id");
        JsonObject shop = DistributionHandlers.ownedShop(st, uid);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        o.addProperty("nick", State.strField(u, "nick"));
        o.addProperty("avatar", State.strField(u, "avatar"));
        o.addProperty("invitation_code", State.strField(shop, "invitation_code"));
        o.addProperty("agent_invitation_code", State.strField(shop, "agent_invitation_code"));
        o.addProperty("num", num);
        return o;
    }

    /** Sorts rows by the count field (most first, then by user_id) and numbers them. */
    static void rank(List<JsonObject> rows, String field) {
        rows.sort((a, b) -> {
            int c = b.get(field).getAsInt() - a.get(field).getAsInt();
            return c != 0 ? c : a.get("user_id").getAsInt() - b.get("user_id").getAsInt();
        });
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank_num", i + 1);
        }
    }

    /**
     * The signed-in agent's place: [the one just ahead (null when he leads), him] once he has a count,
     * else [him] alone.
     */
    static JsonArray mine(List<JsonObject> rows, int userId, String field) {
        JsonArray mine = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            if (row.get("user_id").getAsInt() == userId) {
                if (row.get(field).getAsInt() > 0) {
                    if (i == 0) {
                        mine.add(JsonNull.INSTANCE);
                    } else {
                        mine.add(rows.get(i - 1));
                    }
                }
                mine.add(row);
            }
        }
        return mine;
    }

    static JsonArray page(Req req, List<JsonObject> rows, JsonObject into) {
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject info = DistributionHandlers.pageInfo(rows.size(), pageNo, pageSize);
        for (String k : info.keySet()) {
            into.add(k, info.get(k));
        }
        return list;
    }

    /** GET date_type, date_time, page_no, page_size: agents ranked by invitations in the period (PaiHangBean data.ranks[0]). */
    static Reply personRank(Req req, State st) {
        State.Session s = req.session();
        if (!DistributionHandlers.isAgent(st.user(s.userId))) {
            return Reply.fail("您还不是达人");
        }
        String[] period = period(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : agents(st)) {
            rows.add(rankRow(st, u, invitations(st, State.intField(u, "user_id"), period)));
        }
        rank(rows, "num");
        JsonObject out = new JsonObject();
        JsonObject ranks = new JsonObject();
        ranks.add("person_ranks", page(req, rows, out));
        ranks.addProperty("agent_num", rows.size());
        ranks.add("my_ranks", mine(rows, s.userId, "num"));
        JsonArray list = new JsonArray();
        list.add(ranks);
        out.add("ranks", list);
        Reply r = Reply.ok(out);
        for (String k : out.keySet()) {
            r.put(k, out.get(k));
        }
        return r;
    }

    /** GET date_type, date_time, page_no, page_size: teams (an agent and the agents he invited) ranked by their invitations (GroupRankBean). */
    static Reply teamRank(Req req, State st) {
        State.Session s = req.session();
        if (!DistributionHandlers.isAgent(st.user(s.userId))) {
            return Reply.fail("您还不是达人");
        }
        String[] period = period(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : agents(st)) {
            int uid = State.intField(u, "user_id");
            List<JsonObject> team = DistributionHandlers.team(st, uid);
            int num = invitations(st, uid, period);
            for (JsonObject m : team) {
                num += invitations(st, State.intField(m, "user_id"), period);
            }
            JsonObject o = rankRow(st, u, num);
            o.remove("num");
            o.addProperty("team_num", num);
            o.addProperty("person_num", team.size() + 1);
            rows.add(o);
        }
        rank(rows, "team_num");
        JsonObject out = new JsonObject();
        JsonObject ranks = new JsonObject();
        ranks.add("team_ranks", page(req, rows, out));
        ranks.addProperty("agent_num", rows.size());
        ranks.add("my_team_ranks", mine(rows, s.userId, "team_num"));
        JsonArray list = new JsonArray();
        list.add(ranks);
        out.add("ranks", list);
        Reply r = Reply.ok(out);
        for (String k : out.keySet()) {
            r.put(k, out.get(k));
        }
        return r;
    }

    /** The prizes of the rankings (RankWorthInfoBean data.rank_worth). */
    static Reply rankWorth(Req req, State st) {
        JsonArray list = new JsonArray();
        for (JsonObject w : st.table("rank_worth")) {
            list.add(w.deepCopy());
        }
        return Reply.ok(list).put("rank_worth", list);
    }
}
