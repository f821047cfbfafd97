// Stand-in for the app's backend, part of the server stand-in: income, pay password and withdrawal
// (fund.page.statics.get, fund.page.account.simple.get, fund.page.account.log.list.get, fund.page.cash.list,
// fund.page.account.cash.withdraw, account.page.pay.password.set, account.page.verify.paypwd,
// user.page.inviter.statics.get, setting.barrage.list.get, setting.page.image.get).
//
// State tables:
//   fund_accounts {user_id, pay_password, commission_rate}
//   fund_logs     {log_id, user_id, fund_type, grade, operate_type, status, total_amount (signed), commission,
//                  purchase_amount, trade_id, bank_no, memo, created, modified}
//       fund_type: 1 购买返利 (grade 1..3), 2 余额返还, 3 集团奖励, 4 团队奖励, 6 邀请奖励, 0 其他收益, 5 提现
//       status: wait 待到账, done 已到账, applied 提现中, closed 已失效
//   page_images   {name, title, describe, images[{image, describe, link, start_time, end_time, property}]}
// Income comes from the orders ("trades"): a paid order of a shop earns its owner the order's "commission"
// field, else commission_rate of its payment (waiting while the order runs, credited when it is finished,
// void when it is closed), as DistributionHandlers counts them. Invited users are the users whose
// inviter_id is the user. The balance is what was credited less what was withdrawn.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FundHandlers {

    public static final String WAIT = "wait";
    public static final String DONE = "done";
    public static final String APPLIED = "applied";
    public static final String CLOSED = "closed";
    public static final String WITHDRAW_TYPE = "5";
    static final double DEFAULT_RATE = 0.1;

    static void register(Router r) {
        r.secured("fund.page.statics.get", FundHandlers::statics);
        r.secured("fund.page.account.simple.get", FundHandlers::accountSimple);
        r.secured("fund.page.account.log.list.get", FundHandlers::logList);
        r.secured("fund.page.cash.list", FundHandlers::cashList);
        r.secured("fund.page.account.cash.withdraw", FundHandlers::withdraw);
        r.secured("account.page.pay.password.set", FundHandlers::setPayPassword);
        r.secured("account.page.verify.paypwd", FundHandlers::verifyPayPassword);
        r.secured("user.page.inviter.statics.get", FundHandlers::inviterStatics);
        r.open("setting.barrage.list.get", FundHandlers::barrage);
        r.open("setting.page.image.get", FundHandlers::pageImages);
    }

    // ---- income ----

    /** data.fund_statics {with_draw, amounted{…_fund}, wait_amount{…_fund}} of the signed-in user. */
    static Reply statics(Req req, State st) {
        int userId = req.session().userId;
        syncCommission(st, userId);
        JsonObject amounted = emptyFunds();
        JsonObject waiting = emptyFunds();
        for (JsonObject log : st.findAll("fund_logs", "user_id", userId)) {
            String field = fundField(State.strField(log, "fund_type"));
            String status = State.strField(log, "status");
            if (field == null) {
                continue;
            }
            JsonObject into = DONE.equals(status) ? amounted : WAIT.equals(status) ? waiting : null;
            if (into != null) {
                into.addProperty(field, round(into.get(field).getAsDouble() + amount(log, "total_amount")));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("with_draw", balance(st, userId));
        o.add("amounted", amounted);
        o.add("wait_amount", waiting);
        return Reply.ok(o).put("fund_statics", o);
    }

    /** data.fund {balance, commission (credited commission), purchase_amount (orders it was earned on)}. */
    static Reply accountSimple(Req req, State st) {
        int userId = req.session().userId;
        syncCommission(st, userId);
        double commission = 0;
        double purchase = 0;
        for (JsonObject log : st.findAll("fund_logs", "user_id", userId)) {
            if ("1".equals(State.strField(log, "fund_type")) && DONE.equals(State.strField(log, "status"))) {
                commission += amount(log, "commission");
                purchase += amount(log, "purchase_amount");
            }
        }
        JsonObject fund = new JsonObject();
        fund.addProperty("balance", balance(st, userId));
        fund.addProperty("commission", round(commission));
        fund.addProperty("purchase_amount", round(purchase));
        return Reply.ok(fund).put("fund", fund);
    }

    /** GET log_type (an operate_type key; any other value lists all), page_no, page_size: data.fund_logs, newest first. */
    static Reply logList(Req req, State st) {
        int userId = req.session().userId;
        syncCommission(st, userId);
        String logType = req.str("log_type");
        boolean known = logType != null && OPERATE_NAMES.containsKey(logType);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject log : newestFirst(st.findAll("fund_logs", "user_id", userId))) {
            if (!known || logType.equals(State.strField(log, "operate_type"))) {
                rows.add(log);
            }
        }
        int pageNo = Math.max(1, req.intOr("page_no", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        JsonArray out = new JsonArray();
        for (JsonObject log : page(rows, pageNo, pageSize)) {
            JsonObject o = new JsonObject();
            o.addProperty("trade_id", tradeId(log));
            o.addProperty("modified", State.strField(log, "modified"));
            o.addProperty("bank_no", State.strField(log, "bank_no"));
            o.addProperty("total_amount", amount(log, "total_amount"));
            o.addProperty("commission", amount(log, "commission"));
            o.addProperty("purchase_amount", amount(log, "purchase_amount"));
            o.add("operate_type", keyValue(State.strField(log, "operate_type"), OPERATE_NAMES.get(State.strField(log, "operate_type"))));
            out.add(o);
        }
        return Reply.ok(null).put("fund_logs", out).put("total_page", totalPages(rows.size(), pageSize))
                .put("page_size", pageSize).put("page_no", pageNo);
    }

    /**
     * GET fund_type ("" all), grade (for fund_type 1), page_index, page_size: one page of the logs, newest
     * first, grouped by month (data.cash_list [{cash_date yyyy/MM, cash_in_amount, cash_out_amount, cash_count,
     * cash_details}]); a month's sums and count cover all its rows of this filter.
     */
    static Reply cashList(Req req, State st) {
        int userId = req.session().userId;
        syncCommission(st, userId);
        String fundType = req.str("fund_type");
        String grade = req.str("grade");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject log : newestFirst(st.findAll("fund_logs", "user_id", userId))) {
            if (fundType != null && !fundType.isEmpty() && !fundType.equals(State.strField(log, "fund_type"))) {
                continue;
            }
            if (grade != null && !grade.isEmpty() && !grade.equals(State.strField(log, "grade"))) {
                continue;
            }
            rows.add(log);
        }
        Map<String, JsonObject> months = new LinkedHashMap<String, JsonObject>();
        for (JsonObject log : rows) {
            String month = month(log);
            JsonObject m = months.get(month);
            if (m == null) {
                m = new JsonObject();
                m.addProperty("cash_date", month);
                m.addProperty("cash_in_amount", 0.0);
                m.addProperty("cash_out_amount", 0.0);
                m.addProperty("cash_count", 0);
                months.put(month, m);
            }
            m.addProperty("cash_count", m.get("cash_count").getAsInt() + 1);
            if (!CLOSED.equals(State.strField(log, "status"))) {
                double a = amount(log, "total_amount");
                String k = a >= 0 ? "cash_in_amount" : "cash_out_amount";
                m.addProperty(k, round(m.get(k).getAsDouble() + Math.abs(a)));
            }
        }
        int pageNo = Math.max(1, req.intOr("page_index", 1));
        int pageSize = Math.max(1, req.intOr("page_size", 10));
        Map<String, JsonObject> shown = new LinkedHashMap<String, JsonObject>();
        for (JsonObject log : page(rows, pageNo, pageSize)) {
            String month = month(log);
            JsonObject m = shown.get(month);
            if (m == null) {
                m = months.get(month).deepCopy();
                m.add("cash_details", new JsonArray());
                shown.put(month, m);
            }
            JsonObject d = new JsonObject();
            d.addProperty("cash_detail_date", State.strField(log, "created"));
            d.addProperty("cash_detail_amount", Math.abs(amount(log, "total_amount")));
            d.addProperty("cash_detail_meno", State.strField(log, "memo"));
            d.add("cash_detail_status", keyValue(State.strField(log, "status"), STATUS_NAMES.get(State.strField(log, "status"))));
            d.add("cash_detail_type", keyValue(State.strField(log, "operate_type"), typeName(log)));
            m.getAsJsonArray("cash_details").add(d);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : shown.values()) {
            list.add(m);
        }
        return Reply.ok(null).put("cash_list", list).put("total_page", totalPages(rows.size(), pageSize))
                .put("total_count", rows.size()).put("page_size", pageSize).put("page_no", pageNo);
    }

    /**
     * {bank_no, withdraw_cash, withdraw_pwd}: with the right pay password, to one of the user's bound cards and
     * within the balance, the amount leaves the balance at once (a balance_out log, 提现中).
     */
    static Reply withdraw(Req req, State st) {
        int userId = req.session().userId;
        syncCommission(st, userId);
        JsonObject account = st.find("fund_accounts", "user_id", userId);
        String stored = State.strField(account, "pay_password");
        if (stored == null || stored.isEmpty()) {
            return Reply.fail("请先设置提现密码");
        }
        if (!stored.equals(req.str("withdraw_pwd"))) {
            return Reply.fail("提现密码错误");
        }
        String bankNo = req.str("bank_no");
        JsonObject card = BankCardHandlers.boundCard(st, userId, bankNo);
        if (card == null) {
            return Reply.fail("请选择银行卡");
        }
        double money;
        try {
            money = round(Double.parseDouble(req.str("withdraw_cash").trim()));
        } catch (RuntimeException e) {
            return Reply.fail("请输入提现金额");
        }
        if (money <= 0) {
            return Reply.fail("请输入提现金额");
        }
        if (money > balance(st, userId)) {
            return Reply.fail("可提现余额不足");
        }
        JsonObject log = newLog(st, userId, WITHDRAW_TYPE, "", "balance_out", APPLIED, -money);
        log.addProperty("commission", money);
        log.addProperty("bank_no", bankNo);
        log.addProperty("memo", "提现到" + State.strField(card, "bank_name") + "(" + tail(bankNo) + ")");
        st.table("fund_logs").add(log);
        return Reply.ok("已提交提现申请");
    }

    /** The user's balance: credited income less withdrawals and deductions. */
    public static double balance(State st, int userId) {
        double sum = 0;
        for (JsonObject log : st.findAll("fund_logs", "user_id", userId)) {
            String status = State.strField(log, "status");
            double a = amount(log, "total_amount");
            if (a >= 0 ? DONE.equals(status) : !CLOSED.equals(status)) {
                sum += a;
            }
        }
        return round(sum);
    }

    /** Adds or settles the commission logs of the orders of the shops the user owns. */
    static void syncCommission(State st, int userId) {
        JsonObject account = st.find("fund_accounts", "user_id", userId);
        double rate = account != null && account.has("commission_rate") ? amount(account, "commission_rate") : DEFAULT_RATE;
        for (JsonObject shop : st.findAll("shops", "user_id", userId)) {
            for (JsonObject t : st.findAll("trades", "shop_id", State.intField(shop, "shop_id"))) {
                String status = State.strField(t, "status");
                boolean lost = TradeHandlers.CLOSED.equals(status);
                boolean paid = !TradeHandlers.WAIT_PAY.equals(status) && !lost;
                boolean finished = TradeHandlers.FINISHED.equals(status);
                JsonObject log = commissionLog(st, userId, tradeId(t));
                if (log == null) {
                    if (paid) {
                        double payment = amount(t, "payment");
                        double commission = t.has("commission") && !t.get("commission").isJsonNull()
                                ? amount(t, "commission") : round(payment * rate);
                        String paidAt = State.strField(t, "pay_time") != null ? State.strField(t, "pay_time") : State.strField(t, "created");
                        log = newLog(st, userId, "1", "1", "commission_in", finished ? DONE : WAIT, commission);
                        log.addProperty("commission", commission);
                        log.addProperty("purchase_amount", payment);
                        if (paidAt != null) {
                            log.addProperty("created", paidAt);
                        }
                        log.addProperty("trade_id", tradeId(t));
                        log.addProperty("memo", "订单" + tradeId(t) + "佣金");
                        st.table("fund_logs").add(log);
                    }
                } else if (WAIT.equals(State.strField(log, "status")) && (lost || finished)) {
                    log.addProperty("status", lost ? CLOSED : DONE);
                    log.addProperty("modified", UserHandlers.now());
                }
            }
        }
    }

    static JsonObject commissionLog(State st, int userId, long tradeId) {
        for (JsonObject log : st.findAll("fund_logs", "trade_id", tradeId)) {
            if (State.intField(log, "user_id") == userId && "commission_in".equals(State.strField(log, "operate_type"))) {
                return log;
            }
        }
        return null;
    }

    static JsonObject newLog(State st, int userId, String fundType, String grade, String operate, String status, double total) {
        JsonObject log = new JsonObject();
        log.addProperty("log_id", st.nextId("fund_logs", "log_id", 1));
        log.addProperty("user_id", userId);
        log.addProperty("fund_type", fundType);
        log.addProperty("grade", grade);
        log.addProperty("operate_type", operate);
        log.addProperty("status", status);
        log.addProperty("total_amount", total);
        log.addProperty("commission", 0.0);
        log.addProperty("purchase_amount", 0.0);
        log.addProperty("trade_id", 0);
        log.addProperty("bank_no", "");
        log.addProperty("memo", "");
        String now = UserHandlers.now();
        log.addProperty("created", now);
        log.addProperty("modified", now);
        return log;
    }

    // ---- pay password ----

    /** PUT {mobile, pay_password, verify_code}: the signed-in user's mobile, six digits and the SMS code sent to it. */
    static Reply setPayPassword(Req req, State st) {
        int userId = req.session().userId;
        JsonObject user = st.user(userId);
        String mobile = req.str("mobile");
        String pwd = req.str("pay_password");
        if (mobile == null || !mobile.trim().equals(State.strField(user, "mobile"))) {
            return Reply.fail("手机号与当前账号不一致");
        }
        if (pwd == null || !pwd.matches("\\d{6}")) {
            return Reply.fail("提现密码只能是6位数字");
        }
        if (!st.useSms(mobile.trim(), req.str("verify_code"))) {
            return Reply.fail("验证码错误或已过期");
        }
        JsonObject account = st.find("fund_accounts", "user_id", userId);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("user_id", userId);
            account.addProperty("commission_rate", DEFAULT_RATE);
            st.table("fund_accounts").add(account);
        }
        account.addProperty("pay_password", pwd);
        return Reply.ok("设置成功");
    }

    /** POST body: the pay password itself. Success when it is the one set. */
    static Reply verifyPayPassword(Req req, State st) {
        JsonObject account = st.find("fund_accounts", "user_id", req.session().userId);
        String stored = State.strField(account, "pay_password");
        if (stored == null || stored.isEmpty()) {
            return Reply.fail("请先设置提现密码");
        }
        String sent = req.body == null ? "" : req.body.trim();
        if (sent.length() >= 2 && sent.startsWith("\"") && sent.endsWith("\"")) {
            sent = sent.substring(1, sent.length() - 1);
        }
        if (!stored.equals(sent)) {
            return Reply.fail("支付密码错误");
        }
        return Reply.ok("true");
    }

    // ---- invites, barrage, images ----

    /** data.user_inviners {total, today, yesterday _inviter_count}: the users the signed-in user invited. */
    static Reply inviterStatics(Req req, State st) {
        int userId = req.session().userId;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        String yesterday = day.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        int total = 0;
        int todayCount = 0;
        int yesterdayCount = 0;
        for (JsonObject inv : st.findAll("users", "inviter_id", userId)) {
            String created = State.strField(inv, "created");
            total++;
            if (created != null && created.startsWith(today)) {
                todayCount++;
            } else if (created != null && created.startsWith(yesterday)) {
                yesterdayCount++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_inviter_count", total);
        o.addProperty("today_inviter_count", todayCount);
        o.addProperty("yesterday_inviter_count", yesterdayCount);
        return Reply.ok(o).put("user_inviners", o);
    }

    /** data.barrage [{data, avatar}]: the ten latest income and withdrawal logs of all users, names masked. */
    static Reply barrage(Req req, State st) {
        JsonArray out = new JsonArray();
        for (JsonObject log : newestFirst(new ArrayList<JsonObject>(st.table("fund_logs")))) {
            if (out.size() >= 10) {
                break;
            }
            if (CLOSED.equals(State.strField(log, "status"))) {
                continue;
            }
            JsonObject user = st.user(State.intField(log, "user_id"));
            String nick = State.strField(user, "nick");
            String name = nick == null || nick.isEmpty() ? "用户" : nick.substring(0, 1) + "**";
            double a = amount(log, "total_amount");
            JsonObject b = new JsonObject();
            b.addProperty("data", a < 0 ? name + " 提现了" + fmt(-a) + "元" : name + " 获得" + typeName(log) + fmt(a) + "元");
            b.addProperty("avatar", State.strField(user, "avatar"));
            out.add(b);
        }
        return Reply.ok(out).put("barrage", out);
    }

    /**
     * GET name: the image groups of that name, each with the images whose start_time..end_time holds now,
     * as the top-level "data" list (InvitePosterBean).
     */
    static Reply pageImages(Req req, State st) {
        String name = req.str("name");
        if (name == null || name.isEmpty()) {
            return Reply.fail("参数错误");
        }
        String now = UserHandlers.now();
        JsonArray out = new JsonArray();
        for (JsonObject g : st.findAll("page_images", "name", name)) {
            JsonObject o = new JsonObject();
            o.addProperty("title", State.strField(g, "title"));
            o.addProperty("describe", State.strField(g, "describe"));
            JsonArray images = new JsonArray();
            JsonArray all = g.getAsJsonArray("images");
            for (JsonElement e : all == null ? new JsonArray() : all) {
                JsonObject img = e.getAsJsonObject();
                String start = State.strField(img, "start_time");
                String end = State.strField(img, "end_time");
                if ((start == null || start.compareTo(now) <= 0) && (end == null || end.compareTo(now) >= 0)) {
                    JsonObject copy = img.deepCopy();
                    if (!copy.has("property") || copy.get("property").isJsonNull()) {
                        copy.add("property", new JsonArray());
                    }
                    images.add(copy);
                }
            }
            o.add("images", images);
            out.add(o);
        }
        return Reply.ok(null).top("data", out);
    }

    // ---- helpers ----

    static final Map<String, String> OPERATE_NAMES = new LinkedHashMap<String, String>();
    static final Map<String, String> STATUS_NAMES = new LinkedHashMap<String, String>();
    static final Map<String, String> TYPE_NAMES = new LinkedHashMap<String, String>();

    static {
        OPERATE_NAMES.put("commission_in", "佣金收入");
        OPERATE_NAMES.put("balance_in", "余额收入");
        OPERATE_NAMES.put("invitation_in", "邀请奖励");
        OPERATE_NAMES.put("commission_deduction", "佣金扣除");
        OPERATE_NAMES.put("balance_deduction", "余额扣除");
        OPERATE_NAMES.put("balance_out", "提现");
        STATUS_NAMES.put(WAIT, "待到账");
        STATUS_NAMES.put(DONE, "已到账");
        STATUS_NAMES.put(APPLIED, "提现中");
        STATUS_NAMES.put(CLOSED, "已失效");
        TYPE_NAMES.put("1", "购买返利");
        TYPE_NAMES.put("2", "余额返还");
        TYPE_NAMES.put("3", "集团奖励");
        TYPE_NAMES.put("4", "团队奖励");
        TYPE_NAMES.put("6", "邀请奖励");
        TYPE_NAMES.put("0", "其他收益");
        TYPE_NAMES.put(WITHDRAW_TYPE, "提现");
    }

    /** The fund_statics field a fund type adds to (null for withdrawals). */
    static String fundField(String fundType) {
        if ("1".equals(fundType)) {
            return "commission_fund";
        } else if ("2".equals(fundType)) {
            return "cash_restore_fund";
        } else if ("3".equals(fundType)) {
            return "group_fund";
        } else if ("4".equals(fundType)) {
            return "team_fund";
        } else if ("6".equals(fundType)) {
            return "inviter_fund";
        } else if ("0".equals(fundType)) {
            return "other_fund";
        }
        return null;
    }

    static JsonObject emptyFunds() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"team_fund", "group_fund", "commission_fund", "cash_restore_fund", "other_fund", "inviter_fund"}) {
            o.addProperty(k, 0.0);
        }
        return o;
    }

    static String typeName(JsonObject log) {
        String name = TYPE_NAMES.get(State.strField(log, "fund_type"));
        return name == null ? OPERATE_NAMES.get(State.strField(log, "operate_type")) : name;
    }

    static JsonObject keyValue(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    /** "yyyy/MM" of the log's date. */
    static String month(JsonObject log) {
        String created = State.strField(log, "created");
        return created.substring(0, 4) + "/" + created.substring(5, 7);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = String.valueOf(State.strField(b, "created")).compareTo(String.valueOf(State.strField(a, "created")));
                return c != 0 ? c : State.intField(b, "log_id") - State.intField(a, "log_id");
            }
        });
        return sorted;
    }

    static List<JsonObject> page(List<JsonObject> rows, int pageNo, int pageSize) {
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return rows.subList(from, to);
    }

    static int totalPages(int count, int pageSize) {
        return (count + pageSize - 1) / pageSize;
    }

    static double amount(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static long tradeId(JsonObject o) {
        JsonElement e = o == null ? null : o.get("trade_id");
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String fmt(double v) {
        return String.format("%.2f", v);
    }

    static String tail(String cardNo) {
        return cardNo == null || cardNo.length() < 4 ? String.valueOf(cardNo) : cardNo.substring(cardNo.length() - 4);
    }
}
