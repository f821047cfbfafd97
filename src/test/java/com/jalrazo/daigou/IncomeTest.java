/*
 * Checks the income screens against figures worked out from the StandInServer state. The sums and
 * total helpers rebuild the expected amounts from the owner's fund_logs rows, and
 * CommonUtil.formatDouble formats them the way the screen does before they are compared with the
 * shown text. The income centre is a fragment, so it is hosted in a bare FragmentActivity whose
 * controller is kept in host and destroyed after each test. The month-grouped list is checked by
 * reading PinnedHeaderAdapter's private item list through reflection, then splitting it into month
 * headers and rows.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.AvailableIncomeActivity;
import com.jalrazo.daigou.activity.InComeListActivity;
import com.jalrazo.daigou.activity.IncomeDetailActivity;
import com.jalrazo.daigou.activity.WithdrawCashRecordActivity;
import com.jalrazo.daigou.bean.IncomeListBean;
import com.jalrazo.daigou.fragment.IncomeCenterFragment;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.view.PinnedHeaderAdapter;
import com.jalrazo.daigou.view.PinnedHeaderItemDecoration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.FundHandlers;
import server.State;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Income: the income centre, available income, the month-grouped income list, fund log details and withdraw records. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /**
     * The tests treat this as the user id of the SHOP_OWNER account. Every expected figure for the
     * owner is read from fund_logs rows with this user_id.
     */
    private static final int OWNER_ID = 10001;
    /**
     * The controller of the activity built by hostIncomeCentre. It stays null in tests that do not
     * host the income centre.
     */
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        AppHost.finishAll();
        if (host != null) {
            // Ends the hosted activity in lifecycle order, so the fragment goes through its own
            // pause, stop and destroy.
            host.pause().stop().destroy();
            host = null;
        }
    }

    @Test
    public void incomeCentreShowsTheShopOwnersIncomeAndLeadsToItsScreens() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        FragmentActivity activity = hostIncomeCentre();
        TextView withdrawable = activity.findViewById(R.id.tv_jingying_ke_tixian);
        // The withdrawable text ends with the currency suffix only after the data has been shown,
        // so this wait marks the point where the figures can be read.
        assertTrue(AppHost.waitFor(() -> withdrawable.getText().toString().endsWith("元"), 5000));

        State st = state();
        // The expected figures come from the server state and not from the screen. In the sums
        // arrays, index 0 is invite, 1 is commission and 4 is team.
        double balance = FundHandlers.balance(st, OWNER_ID);
        double[] done = sums(st, "done");
        double[] waiting = sums(st, "wait");
        assertEquals(CommonUtil.formatDouble(balance) + "元", withdrawable.getText().toString());
        // The credited total is shown without the currency suffix, while the pending total and the
        // withdrawable amount carry it.
        assertEquals(CommonUtil.formatDouble(total(done)), text(activity, R.id.tv_jingying_yi_daozhang));
        assertEquals(CommonUtil.formatDouble(total(waiting)) + "元", text(activity, R.id.tv_jingying_dai_daozhang));
        // the commission of the shop's two finished seed orders (84 + 268) is in the credited commission
        assertTrue(done[1] >= 352);
        assertEquals(CommonUtil.formatDouble(done[1]), text(activity, R.id.tv_income_center_buy_return));
        assertEquals(CommonUtil.formatDouble(done[0]), text(activity, R.id.tv_income_center_invite_reward));
        assertEquals(CommonUtil.formatDouble(waiting[4]), text(activity, R.id.tv_income_center_dai_daozhang_team_reward));
        // The invite total is the number of users whose inviter_id is the owner. The earlier wait
        // on the withdrawable text does not cover it, so it is waited for on its own.
        String invited = st.findAll("users", "inviter_id", OWNER_ID).size() + "人";
        AppHost.waitFor(() -> invited.equals(text(activity, R.id.tv_income_center_invite_total)), 5000);
        assertEquals(invited, text(activity, R.id.tv_income_center_invite_total));

        // the banner shows the two current images of the nav group (the expired one is left out)
        ViewPager pager = findPager(activity.findViewById(R.id.banner_income_center));
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 3000));
        // the message bubble shows a message of the latest income or withdrawal, not the avatar URL
        TextView msg = activity.findViewById(R.id.tv_msg);
        assertTrue(AppHost.waitFor(() -> msg.getText().toString().endsWith("元"), 3000));
        assertFalse(msg.getText().toString().startsWith("http"));

        // The withdrawable block opens AvailableIncomeActivity, where the balance and the credited
        // commission must match the same server figures.
        AppHost.click(activity, R.id.rl_jingying_ke_tixian);
        Intent next = AppHost.waitForStart(1000);
        assertEquals(AvailableIncomeActivity.class.getName(), next.getComponent().getClassName());
        Activity available = AppHost.launch(next);
        TextView money = available.findViewById(R.id.tv_income_money);
        assertTrue(AppHost.waitFor(() -> money.getText().length() > 0, 3000));
        assertEquals(CommonUtil.formatDouble(FundHandlers.balance(st, OWNER_ID)), money.getText().toString());
        assertEquals(CommonUtil.formatDouble(done[1]), text(available, R.id.tv_commission));

        // Clicks inside the hosted income centre again, not the screen just launched, to check the
        // second link.
        AppHost.click(activity, R.id.ll_store_income_detail);
        next = AppHost.waitForStart(1000);
        assertEquals(InComeListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inviteCountsAreSplitIntoTodayAndYesterday() {
        State st = AppHost.server().state();
        // Creates a new inviter with a fresh user id. Its mobile ends with the id's last four
        // digits, for example id 10050 gives 13899990050, so the new account does not reuse a seed
        // number.
        int inviter = st.nextId("users", "user_id", 10001);
        String mobile = "1389999" + String.format("%04d", inviter % 10000);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", inviter);
        user.addProperty("mobile", mobile);
        user.addProperty("password", AppHost.PASSWORD);
        user.addProperty("nick", "邀请人");
        user.addProperty("user_type_key", "buyer");
        user.addProperty("status", 1);
        user.addProperty("shop_id", 0);
        user.addProperty("created", "2026-01-01 08:00:00");
        st.table("users").add(user);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // One invitee joins now, two exactly 24 hours earlier and one on a fixed older date. The
        // expected split is 1 today, 2 yesterday and 4 in total.
        String[] created = {f.format(new Date(now)), f.format(new Date(now - 24L * 3600 * 1000)),
                f.format(new Date(now - 24L * 3600 * 1000)), "2026-01-02 09:00:00"};
        for (int i = 0; i < created.length; i++) {
            JsonObject invitee = new JsonObject();
            // Invitee ids follow the inviter's id, inviter+1 to inviter+4, and their mobiles use
            // the same last-four-digit pattern with a different prefix.
            invitee.addProperty("user_id", inviter + 1 + i);
            invitee.addProperty("mobile", "1379999" + String.format("%04d", (inviter + 1 + i) % 10000));
            invitee.addProperty("nick", "好友" + i);
            invitee.addProperty("user_type_key", "buyer");
            invitee.addProperty("shop_id", 0);
            invitee.addProperty("inviter_id", inviter);
            invitee.addProperty("created", created[i]);
            st.table("users").add(invitee);
        }

        AppHost.signIn(mobile, AppHost.PASSWORD);
        FragmentActivity activity = hostIncomeCentre();
        TextView total = activity.findViewById(R.id.tv_income_center_invite_total);
        assertTrue(AppHost.waitFor(() -> total.getText().toString().endsWith("人"), 5000));
        assertEquals("4人", total.getText().toString());
        assertEquals("1人", text(activity, R.id.tv_income_center_invite_today));
        assertEquals("2人", text(activity, R.id.tv_income_center_invite_yesterday));
        // a user without income: everything is 0
        assertTrue(AppHost.waitFor(() -> text(activity, R.id.tv_jingying_ke_tixian).equals("0.00元"), 3000));
        assertEquals("0.00", text(activity, R.id.tv_jingying_yi_daozhang));
    }

    @Test
    public void incomeListIsGroupedByMonthWithPinnedHeadersAndLoadsTheNextPage() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        InComeListActivity list = AppHost.launch(InComeListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rv_income_list);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null, 5000));
        assertEquals("收入明细", text(list, R.id.tv_top_name));
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) rv.getAdapter();
        // The owner needs more than 10 fund logs, so the list has more than the first page of 10
        // rows.
        int all = state().findAll("fund_logs", "user_id", OWNER_ID).size();
        assertTrue(all > 10);
        // first page: 10 rows under their month headers, and the footer
        assertEquals(10, rows(adapter).size());
        assertMonthsGroupRows(adapter);
        // Position 0 is a month header, the kind of item the decoration pins.
        assertTrue(adapter.isPinnedPosition(0));

        // the header of the first row's month is drawn pinned at the top
        layout(rv);
        // The cast assumes that the pinned header decoration is the first decoration added to the
        // list.
        PinnedHeaderItemDecoration decoration = (PinnedHeaderItemDecoration) rv.getItemDecorationAt(0);
        // RecyclerView.draw calls the decorations' onDrawOver, so drawing into a bitmap makes the
        // decoration work out which header to pin and where.
        drawOver(rv);
        assertEquals(0, decoration.getPinnedHeaderPosition());
        assertNotNull(decoration.getPinnedHeaderRect());

        // a drag that ends with the last row on screen asks for the next page: all rows, one header per month
        rv.scrollToPosition(adapter.getItemCount() - 1);
        AppHost.idle();
        dragEnds(rv);
        assertTrue("last visible " + ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition()
                        + " of " + adapter.getItemCount() + " h " + rv.getHeight(),
                AppHost.waitFor(() -> rows(adapter).size() == all, 5000));
        assertMonthsGroupRows(adapter);
        // Set.add returns false for a month it already holds, so a repeated header fails the test.
        Set<String> months = new HashSet<>();
        for (IncomeListBean.DataBean.CashListBean h : headers(adapter)) {
            assertTrue("one header per month: " + h.cash_date, months.add(h.cash_date));
        }
        // the seed's March and April orders of the shop show as commission of those months
        assertTrue(months.contains("2026/03") && months.contains("2026/04"));
    }

    @Test
    public void incomeListTabsFilterByFundTypeAndGrade() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // opened as the invite screen does: fund_type "6" selects the second tab
        Intent extras = new Intent().putExtra("fund_type", "6");
        InComeListActivity list = AppHost.launch(InComeListActivity.class, extras);
        RecyclerView rv = list.findViewById(R.id.rv_income_list);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null, 5000));
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) rv.getAdapter();
        assertTrue(rows(adapter).size() > 0);
        // With fund_type 6 every row on the first page is an invitation income row.
        for (IncomeListBean.DataBean.CashListBean.CashDetailsBean d : rows(adapter)) {
            assertEquals("invitation_in", d.cash_detail_type.key);
        }

        // tab "一级": commission of grade 1 only (after every answer of the screen's start is in:
        // it loads the list twice, and a late one would replace the tab's rows)
        assertTrue(AppHost.waitForAnswers(5000));
        LinearLayout tabs = list.findViewById(R.id.ll_income_list_indicator);
        // The third child of the indicator is the grade-one tab.
        AppHost.click(tabs.getChildAt(2));
        // Waits until the first row is a commission row, which shows the tab's answer has replaced
        // the earlier rows.
        assertTrue(AppHost.waitFor(() -> rows(adapter).size() > 0 && "commission_in".equals(rows(adapter).get(0).cash_detail_type.key), 5000));
        // Counts the owner's commission logs of grade 1. One page holds at most 10 rows, so for
        // example 14 such logs give 10 rows and 3 logs give 3.
        int grade1 = 0;
        for (JsonObject log : state().findAll("fund_logs", "user_id", OWNER_ID)) {
            if ("1".equals(State.strField(log, "fund_type")) && "1".equals(State.strField(log, "grade"))) {
                grade1++;
            }
        }
        assertEquals(Math.min(10, grade1), rows(adapter).size());
        for (IncomeListBean.DataBean.CashListBean.CashDetailsBean d : rows(adapter)) {
            assertEquals("购买返利", d.cash_detail_type.value);
        }
    }

    @Test
    public void incomeListWithoutIncomeShowsTheEmptyViewWithThisMonth() {
        // The customer has no income rows, so the list is hidden and the empty view shows the
        // current month as yyyy/MM.
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        InComeListActivity list = AppHost.launch(InComeListActivity.class, null);
        View empty = list.findViewById(R.id.ll_empty_income);
        assertTrue(AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(new SimpleDateFormat("yyyy/MM").format(new Date()), text(list, R.id.tv_income_month));
        assertEquals(View.GONE, list.findViewById(R.id.rv_income_list).getVisibility());
    }

    @Test
    public void fundLogDetailsAndWithdrawRecordsShowTheirEntries() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // The type extra asks for commission entries, so the first row must carry the commission
        // category and a positive amount.
        Activity detail = AppHost.launch(IncomeDetailActivity.class, new Intent().putExtra("type", "commission_in"));
        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null, 5000));
        layout(rv);
        assertTrue(rv.getChildCount() > 0);
        View first = rv.getChildAt(0);
        assertEquals("佣金收入", ((TextView) first.findViewById(R.id.tv_income_category)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_money)).getText().toString().startsWith("+¥"));

        Activity records = AppHost.launch(WithdrawCashRecordActivity.class, null);
        RecyclerView rr = records.findViewById(R.id.recycler_withdraw_cash);
        assertTrue(AppHost.waitFor(() -> rr.getAdapter() != null, 5000));
        layout(rr);
        List<String> types = new ArrayList<>();
        // Collects the type label of each laid-out child. Children without a tv_type view are
        // skipped.
        for (int i = 0; i < rr.getChildCount(); i++) {
            TextView type = rr.getChildAt(i).findViewById(R.id.tv_type);
            if (type != null) {
                types.add(type.getText().toString());
            }
        }
        assertFalse("children " + rr.getChildCount() + " items " + rr.getAdapter().getItemCount() + " " + AppHost.texts(rr), types.isEmpty());
        for (String t : types) {
            assertEquals("提现", t);
        }
        TextView bankNo = rr.getChildAt(types.size() - 1).findViewById(R.id.tv_bank_no);
        // Withdraw records must show the bank number stored in the seed data.
        assertEquals("6222020200112233445", bankNo.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private FragmentActivity hostIncomeCentre() {
        // Builds and resumes a bare FragmentActivity and adds the income centre into its content
        // view. commitNow attaches the fragment before returning, so its views can be found once
        // pending work has run. The controller is kept in host so tearDown can destroy it.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new IncomeCenterFragment()).commitNow();
        AppHost.idle();
        return host.get();
    }

    private static State state() {
        return StandInServer.get().state();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sums of the owner's logs of a status: [invite, commission, cash restore, group, team, other]. */
    private static double[] sums(State st, String status) {
        // The order of fund_type codes here fixes the order of the returned array. Each log adds
        // its total_amount to the slot of its type only if its status matches, and logs of other
        // types are left out. For example, a done log of type 1 with 84 adds 84 to index 1.
        String[] types = {"6", "1", "2", "3", "4", "0"};
        double[] out = new double[types.length];
        for (JsonObject log : st.findAll("fund_logs", "user_id", OWNER_ID)) {
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(State.strField(log, "fund_type")) && status.equals(State.strField(log, "status"))) {
                    out[i] += log.get("total_amount").getAsDouble();
                }
            }
        }
        return out;
    }

    private static double total(double[] parts) {
        // Sums every slot, so a total covers all six fund types of one status.
        double t = 0;
        for (double p : parts) {
            t += p;
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> items(PinnedHeaderAdapter adapter) {
        try {
            // mDatas is private, so it is read through reflection and copied into a new list for
            // the callers to walk. A reflection failure becomes an AssertionError, so the test
            // fails instead of throwing a checked exception.
            java.lang.reflect.Field f = PinnedHeaderAdapter.class.getDeclaredField("mDatas");
            f.setAccessible(true);
            return new ArrayList<>((List<Object>) f.get(adapter));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<IncomeListBean.DataBean.CashListBean.CashDetailsBean> rows(PinnedHeaderAdapter adapter) {
        // Keeps only the detail rows, in adapter order, without the month headers and other items.
        List<IncomeListBean.DataBean.CashListBean.CashDetailsBean> out = new ArrayList<>();
        for (Object o : items(adapter)) {
            if (o instanceof IncomeListBean.DataBean.CashListBean.CashDetailsBean) {
                out.add((IncomeListBean.DataBean.CashListBean.CashDetailsBean) o);
            }
        }
        return out;
    }

    private static List<IncomeListBean.DataBean.CashListBean> headers(PinnedHeaderAdapter adapter) {
        // Keeps only the month headers, in adapter order.
        List<IncomeListBean.DataBean.CashListBean> out = new ArrayList<>();
        for (Object o : items(adapter)) {
            if (o instanceof IncomeListBean.DataBean.CashListBean) {
                out.add((IncomeListBean.DataBean.CashListBean) o);
            }
        }
        return out;
    }

    /** Every row follows the header of its own month (yyyy/MM against yyyy-MM-dd …). */
    private static void assertMonthsGroupRows(PinnedHeaderAdapter adapter) {
        // Month stays null until the first header. Each row's date must then match the last header
        // seen, for example 2026-03-15 10:00:00 gives 2026/03.
        String month = null;
        for (Object o : items(adapter)) {
            if (o instanceof IncomeListBean.DataBean.CashListBean) {
                month = ((IncomeListBean.DataBean.CashListBean) o).cash_date;
            } else if (o instanceof IncomeListBean.DataBean.CashListBean.CashDetailsBean) {
                String date = ((IncomeListBean.DataBean.CashListBean.CashDetailsBean) o).cash_detail_date;
                assertNotNull("a row before any header", month);
                assertEquals(month, date.substring(0, 7).replace('-', '/'));
            }
        }
    }

    private static void layout(RecyclerView rv) {
        // Lays the list out at a fixed 1080 by 1920 size, so it creates child views that can be
        // inspected.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        AppHost.idle();
    }

    /** The user's drag ends: the list goes from dragging to idle (as RecyclerView reports it to its scroll listeners). */
    private static void dragEnds(RecyclerView rv) {
        try {
            // setScrollState is private. RecyclerView tells scroll listeners only about a change
            // of state, so the list is moved to dragging first, and the move to idle then reaches
            // the listeners as the end of a drag.
            java.lang.reflect.Method m = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            m.setAccessible(true);
            m.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
            m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppHost.idle();
    }

    private static void drawOver(RecyclerView rv) {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid list still gets a 1 by
        // 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, rv.getWidth()), Math.max(1, rv.getHeight()), Bitmap.Config.ARGB_8888);
        rv.draw(new Canvas(bitmap));
    }

    private static ViewPager findPager(View v) {
        // Searches the banner's view tree depth first and returns the first ViewPager it finds. It
        // fails the test if the banner holds none.
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        throw new AssertionError("no pager in the banner");
    }
}
