// Stand-in for the app's backend, part of the server stand-in: the user's bank cards
// (user.page.bank.card.check / bind / list / default / default.get / unbind).
//
// State tables:
//   bank_bins  {prefix, bank_code, bank_name}: the card-number prefixes the stand-in knows a bank for
//   bank_cards {id, user_id, card_no, bank_code, bank_name, owner, is_default, bound}
// check looks the number up and keeps it as an unbound card of the user (answering its id), bind binds
// that card (a first card becomes the default), default makes a bound card the only default one. The owner is the user's default real-name
// (ID card) name, else the nick.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BankCardHandlers {

    static void register(Router r) {
        r.secured("user.page.bank.card.check", BankCardHandlers::check);
        r.secured("user.page.bank.card.bind", BankCardHandlers::bind);
        r.secured("user.page.bank.card.list", BankCardHandlers::list);
        r.secured("user.page.bank.card.default", BankCardHandlers::setDefault);
        r.secured("user.page.bank.card.default.get", BankCardHandlers::getDefault);
        r.secured("user.page.bank.card.unbind", BankCardHandlers::unbind);
    }

    /** {card_no}: a 16 to 19 digit number of a known bank, not yet bound by the user; data.bank_info. */
    static Reply check(Req req, State st) {
        int userId = req.session().userId;
        String cardNo = req.str("card_no");
        if (cardNo == null || cardNo.trim().isEmpty()) {
            return Reply.fail("请输入银行卡号");
        }
        cardNo = cardNo.trim();
        if (!cardNo.matches("\\d{16,19}")) {
            return Reply.fail("银行卡号格式不正确");
        }
        JsonObject bin = null;
        for (JsonObject b : st.table("bank_bins")) {
            if (cardNo.startsWith(State.strField(b, "prefix"))) {
                bin = b;
                break;
            }
        }
        if (bin == null) {
            return Reply.fail("暂不支持该银行卡");
        }
        JsonObject card = null;
        for (JsonObject c : st.findAll("bank_cards", "user_id", userId)) {
            if (cardNo.equals(State.strField(c, "card_no"))) {
                card = c;
            }
        }
        if (card != null && card.get("bound").getAsBoolean()) {
            return Reply.fail("该银行卡已绑定");
        }
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", st.nextId("bank_cards", "id", 1));
            card.addProperty("user_id", userId);
            card.addProperty("card_no", cardNo);
            card.addProperty("bank_code", State.strField(bin, "bank_code"));
            card.addProperty("bank_name", State.strField(bin, "bank_name"));
            card.addProperty("owner", ownerName(st, userId));
            card.addProperty("is_default", false);
            card.addProperty("bound", false);
            st.table("bank_cards").add(card);
        }
        JsonObject info = view(card);
        return Reply.ok(info).put("bank_info", info);
    }

    /** PUT {id}: binds the user's checked card; the first card bound becomes the default one. */
    static Reply bind(Req req, State st) {
        JsonObject card = own(st, req.session().userId, req.str("id"));
        if (card == null) {
            return Reply.fail("银行卡不存在");
        }
        if (card.get("bound").getAsBoolean()) {
            return Reply.fail("该银行卡已绑定");
        }
        card.addProperty("is_default", bound(st, State.intField(card, "user_id")).isEmpty());
        card.addProperty("bound", true);
        return Reply.ok("绑定成功");
    }

    /** data.bank_cards: the user's bound cards. */
    static Reply list(Req req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject c : bound(st, req.session().userId)) {
            out.add(view(c));
        }
        return Reply.ok(out).put("bank_cards", out);
    }

    /** PUT {id}: that bound card becomes the user's only default card. */
    static Reply setDefault(Req req, State st) {
        int userId = req.session().userId;
        JsonObject card = own(st, userId, req.str("id"));
        if (card == null || !card.get("bound").getAsBoolean()) {
            return Reply.fail("银行卡不存在");
        }
        for (JsonObject c : st.findAll("bank_cards", "user_id", userId)) {
            c.addProperty("is_default", c == card);
        }
        return Reply.ok("设置成功");
    }

    /** data.bank_card: the default bound card, or null. */
    static Reply getDefault(Req req, State st) {
        for (JsonObject c : bound(st, req.session().userId)) {
            if (c.get("is_default").getAsBoolean()) {
                return Reply.ok(view(c)).put("bank_card", view(c));
            }
        }
        return Reply.ok(null).put("bank_card", null);
    }

    /** DELETE …&id=: removes the user's card; when it was the default, the latest remaining card becomes default. */
    static Reply unbind(Req req, State st) {
        int userId = req.session().userId;
        JsonObject card = own(st, userId, req.str("id"));
        if (card == null || !card.get("bound").getAsBoolean()) {
            return Reply.fail("银行卡不存在");
        }
        st.table("bank_cards").remove(card);
        List<JsonObject> left = bound(st, userId);
        if (card.get("is_default").getAsBoolean() && !left.isEmpty()) {
            left.get(left.size() - 1).addProperty("is_default", true);
        }
        return Reply.ok("解绑成功");
    }

    /** The user's bound card with this number, or null. */
    static JsonObject boundCard(State st, int userId, String cardNo) {
        for (JsonObject c : bound(st, userId)) {
            if (State.strField(c, "card_no").equals(cardNo)) {
                return c;
            }
        }
        return null;
    }

    static List<JsonObject> bound(State st, int userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.findAll("bank_cards", "user_id", userId)) {
            if (c.get("bound").getAsBoolean()) {
                out.add(c);
            }
        }
        return out;
    }

    static JsonObject own(State st, int userId, String id) {
        JsonObject card = id == null ? null : st.find("bank_cards", "id", id);
        return card != null && State.intField(card, "user_id") == userId ? card : null;
    }

    static String ownerName(State st, int userId) {
        for (JsonObject c : st.findAll("id_cards", "user_id", userId)) {
            if (State.intField(c, "is_default") == 1) {
                return State.strField(c, "name");
            }
        }
        return State.strField(st.user(userId), "nick");
    }

    static JsonObject view(JsonObject card) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "user_id", "card_no", "bank_code", "bank_name", "owner", "is_default"}) {
            o.add(k, card.get(k));
        }
        return o;
    }
}
