/*
 * Robolectric tests for the coupon, footprint and favourite-goods screens reached from the "mine"
 * tab. Each test signs in through AppHost and seeds rows straight into the shared server State
 * tables (coupons, user_coupons, visits, favorites). It then opens the screen, waits for its
 * RecyclerView to bind, and checks both the bound views and what the tables hold afterwards. The
 * static helpers at the bottom build those seed rows and read results back. Some of them are also
 * called from outside this class.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.CouponActivity;
import com.jalrazo.daigou.activity.FootmarkActivity;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.activity.MyLikeActivity;
import com.jalrazo.daigou.fragment.FootmarkGoodsFragment;
import com.jalrazo.daigou.fragment.FootmarkShopFragment;
import com.jalrazo.daigou.view.EasySwipeMenuLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.StandInServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Coupons, footprints (visited shops and goods) and favourite goods, from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    @After
    public void tearDown() {
        // Runs after every test so activities opened by one test are not left behind for the next,
        // which signs in again.
        AppHost.finishAll();
    }

    // ---------------------------------------------------------------- coupons

    @Test
    public void couponTabsPageByTenAndEditMode() {
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        // Seeded before the coupon screen opens, so the first list load already sees the twelve
        // expired coupons and the used one.
        giveOldCoupons(AppHost.CUSTOMER);
        CouponActivity coupons = AddressTest.open(main, R.id.ll_my, R.id.ll_user_coupon);
        RecyclerView rv = coupons.findViewById(R.id.rv_coupon);

        // unused: the seed coupon the customer took
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null, 5000));
        // The unused tab is shown first: the seed coupon 7001 must be listed and the used coupon
        // (7920, "已用券") must not.
        assertTrue(titles(rv).contains(seed("coupons", "coupon_id", 7001, "title")));
        assertFalse(titles(rv).contains("已用券"));
        System.out.println("[addr] coupons unused: " + AppHost.texts(rv));

        // used
        AppHost.click(coupons, R.id.rl_coupon_used);
        // Switching tabs reloads the list, so the test waits for the used coupon rather than
        // checking at once.
        assertTrue(AppHost.waitFor(() -> titles(rv).contains("已用券"), 5000));
        assertFalse(titles(rv).contains(seed("coupons", "coupon_id", 7001, "title")));

        // expired: ten on the first page, the other two come with the next page
        AppHost.click(coupons, R.id.rl_coupon_invalid);
        // Twelve expired coupons (7901–7912) give a first page of 10 cards plus one extra row at
        // the end, hence 11 items.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 10 + 1, 5000));
        // titles() lays the list out, which binds the last row and pulls the second page; 10 + 2
        // gives 12 distinct titles.
        assertTrue(AppHost.waitFor(() -> titles(rv).size() == 12, 5000));
        assertFalse(titles(rv).contains("已用券"));

        System.out.println("[addr] coupons expired: " + titles(rv));
        // edit mode: a check box on every card, select all, the delete bar
        AppHost.click(coupons, R.id.tv_coupon_edit);
        assertEquals("完成", ((TextView) coupons.findViewById(R.id.tv_coupon_edit)).getText().toString());
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.rl_coupon_delete).getVisibility());
        AppHost.click(coupons, R.id.ll_coupon_check_all);
        assertTrue(((CheckBox) coupons.findViewById(R.id.cb_coupon_check_all)).isChecked());
        // After select-all, row 0 must show its check box and have it ticked.
        View first = AddressTest.row(rv, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_coupon_check).getVisibility());
        assertTrue(((CheckBox) first.findViewById(R.id.cb_coupon)).isChecked());
        AppHost.click(coupons, R.id.tv_coupon_edit);
        assertEquals("编辑", ((TextView) coupons.findViewById(R.id.tv_coupon_edit)).getText().toString());
        assertEquals(View.GONE, coupons.findViewById(R.id.rl_coupon_delete).getVisibility());
    }

    @Test
    public void checkedCouponIsDeletedForThisUserOnly() {
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        State st = StandInServer.get().state();
        JsonObject c = new JsonObject();
        // The coupon gets its own id 7950 and an end time of 2099, so it stays in the unused tab
        // for the whole test.
        c.addProperty("coupon_id", 7950);
        c.addProperty("shop_id", 1001);
        c.addProperty("title", "待删券");
        c.addProperty("type", "shop");
        c.addProperty("condition_amount", 9000.0);
        c.addProperty("discount_amount", 1.0);
        c.add("item_ids", new com.google.gson.JsonArray());
        c.addProperty("start_time", "2026-01-01 00:00:00");
        c.addProperty("end_time", "2099-12-31 23:59:59");
        c.addProperty("per_user", 1);
        st.table("coupons").add(c);
        // The shop owner takes the same coupon; that row is kept to prove that deleting affects
        // only the customer's copy.
        JsonObject other = takeCoupon(AppHost.SHOP_OWNER, 7950);
        takeCoupon(AppHost.CUSTOMER, 7950);
        try {
            CouponActivity coupons = AddressTest.open(main, R.id.ll_my, R.id.ll_user_coupon);
            RecyclerView rv = coupons.findViewById(R.id.rv_coupon);
            assertTrue(AppHost.waitFor(() -> titles(rv).contains("待删券"), 5000));
            AppHost.click(coupons, R.id.tv_coupon_edit);
            // The row is found by title because the seed coupon shares the list and its position
            // is not fixed.
            View row = AddressTest.row(rv, AddressTest.indexOf(coupons, rv, "待删券"));
            AppHost.click(row.findViewById(R.id.cb_coupon));
            AppHost.click(coupons, R.id.tv_coupon_delete);
            assertTrue(AppHost.waitFor(() -> !titles(rv).contains("待删券"), 5000));
            assertTrue(titles(rv).contains(seed("coupons", "coupon_id", 7001, "title")));

            // The screen is reopened so the check reads the server's answer again, not just what
            // the old adapter removed locally.
            coupons.finish();
            CouponActivity again = AddressTest.open(main, R.id.ll_my, R.id.ll_user_coupon);
            RecyclerView list = again.findViewById(R.id.rv_coupon);
            assertTrue(AppHost.waitFor(() -> titles(list).contains(seed("coupons", "coupon_id", 7001, "title")), 5000));
            assertFalse(titles(list).contains("待删券"));
            assertTrue(st.table("user_coupons").contains(other));
        } finally {
            // Cleanup runs even on failure: it removes every user_coupons row for 7950 and the
            // coupon itself, so later tests don't list them.
            st.table("user_coupons").removeAll(st.findAll("user_coupons", "coupon_id", 7950));
            st.table("coupons").remove(c);
        }
    }

    /**
     * Adds one user_coupons row with status "unused" and returns that same object. Callers such as
     * giveOldCoupons change its status after it is already in the table, and the stored row
     * reflects the change.
     */
    static JsonObject takeCoupon(String mobile, int couponId) {
        State st = StandInServer.get().state();
        JsonObject uc = new JsonObject();
        uc.addProperty("user_coupon_id", st.nextId("user_coupons", "user_coupon_id", 1));
        uc.addProperty("user_id", AddressTest.userId(mobile));
        uc.addProperty("coupon_id", couponId);
        uc.addProperty("status", "unused");
        st.table("user_coupons").add(uc);
        return uc;
    }

    // ---------------------------------------------------------------- footprints

    @Test
    public void footprintsOfOpenedShopAndGoodsSwipeDeleteAndEnterShop() {
        // Per the test's own comment, signing in opens the shop home, which is what records the
        // shop visit checked later.
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        // opening the shop home (the sign-in did) and a goods detail records the visits
        GoodsDetailActivity detail = AppHost.launch(GoodsDetailActivity.class,
                new android.content.Intent().putExtra("item_id", 5002));
        // Visit timestamps begin with "yyyy-MM-dd", so this string works as the prefix that
        // visits() matches with startsWith.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(AppHost.waitFor(() -> visits(AppHost.CUSTOMER, "5002", today) > 0, 5000));
        detail.finish();
        // Lets the finish of the detail screen settle before the footprint screen is opened from
        // main.
        AppHost.idle();

        FootmarkActivity footmark = AddressTest.open(main, R.id.ll_my, R.id.fl_user_foot_mark);
        RecyclerView shops = list(footmark, FootmarkShopFragment.class);
        assertTrue(AppHost.waitFor(() -> shops.getAdapter() != null, 5000));
        List<String> shopTexts = AppHost.texts(AddressTest.row(shops, 0));
        // Row 0 of the shop list is a day header whose first text is the date, and the visit was
        // made today.
        assertEquals(today, shopTexts.get(0));
        // The shop's row index is taken now, because the test returns to this tab only after
        // deleting on the goods tab.
        int shopRow = AddressTest.indexOf(footmark, shops, seed("shops", "shop_id", 1001, "shop_name"));

        AppHost.click(footmark, R.id.rl_goods);
        RecyclerView goods = list(footmark, FootmarkGoodsFragment.class);
        assertTrue(AppHost.waitFor(() -> goods.getAdapter() != null, 5000));
        assertEquals(today, AppHost.texts(AddressTest.row(goods, 0)).get(0));
        System.out.println("[addr] footprints shops: " + AppHost.texts(shops) + " goods: " + AppHost.texts(goods));
        int row = AddressTest.indexOf(footmark, goods, seed("goods", "item_id", 5002, "title"));
        // The row count before deleting, so the confirmed delete can be checked as exactly one row
        // fewer.
        int rows = goods.getAdapter().getItemCount();

        // swipe the row open; cancelling the question closes it again
        EasySwipeMenuLayout swipe = (EasySwipeMenuLayout) AddressTest.row(goods, row);
        swipeLeft(swipe);
        // A positive horizontal scroll means the swipe layout has slid open to show its right-hand
        // menu.
        assertTrue(swipe.getScrollX() > 0);
        AppHost.click(swipe.findViewById(R.id.right));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("删除该商品？"));
        AppHost.click(ask.findViewById(R.id.btn_cancel));
        // Cancelling the dialog must both keep the visit and scroll the row fully closed again.
        assertEquals(0, swipe.getScrollX());

        // swipe again and confirm: the visit is gone, the day header stays
        swipeLeft(swipe);
        AppHost.click(swipe.findViewById(R.id.right));
        AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete));
        assertTrue(AppHost.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, visits(AppHost.CUSTOMER, "5002", today));
        assertEquals(rows - 1, goods.getAdapter().getItemCount());
        // Row 0 still being today's header shows that deleting one goods row did not drop the day
        // header.
        assertEquals(today, AppHost.texts(AddressTest.row(goods, 0)).get(0));

        // back on the shop tab, 进店 switches to the visited shop and restarts the main screen
        AppHost.click(footmark, R.id.rl_shop);
        AppHost.click(AddressTest.row(shops, shopRow).findViewById(R.id.btn_into_shop));
        // Waits for the next activity start; the intent must target MainActivity, and the
        // footprint screen must be finishing.
        android.content.Intent next = AppHost.waitForStart(5000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(footmark.isFinishing());
    }

    @Test
    public void goodsFootprintsPageByTenUnderDayHeaders() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // the owner looked at the five goods on two earlier days: 10 entries, then 2 on the next page
        State st = StandInServer.get().state();
        int owner = AddressTest.userId(AppHost.SHOP_OWNER);
        synchronized (st) {
            // Clears the owner's earlier visits with action_tag "4", the tag these seeded goods
            // visits carry, so only the twelve below are listed.
            st.table("visits").removeIf(v -> State.intField(v, "user_id") == owner && "4".equals(State.strField(v, "action_tag")));
            // Six items on each of two days make 12 visits, two more than the 10 on a first page.
            int[] items = {5001, 5002, 5003, 5004, 5005, 5006};
            for (String day : new String[]{"2026-12-01", "2026-12-02"}) {
                for (int item : items) {
                    JsonObject v = new JsonObject();
                    v.addProperty("visit_id", st.nextId("visits", "visit_id", 1));
                    v.addProperty("user_id", owner);
                    v.addProperty("action_tag", "4");
                    v.addProperty("tag_id", String.valueOf(item));
                    v.addProperty("created", day + " 10:00:00");
                    st.table("visits").add(v);
                }
            }
        }
        // Launched directly rather than through the mine tab; the owner is already signed in from
        // the first line.
        FootmarkActivity footmark = AppHost.launch(FootmarkActivity.class, null);
        AppHost.click(footmark, R.id.rl_goods);
        RecyclerView goods = list(footmark, FootmarkGoodsFragment.class);
        assertTrue(AppHost.waitFor(() -> goods.getAdapter() != null, 5000));
        // page 1: header 12-02 + 6 goods, header 12-01 + 4 goods (+ the load-more row)
        assertEquals(12 + 1, goods.getAdapter().getItemCount());
        // the next page continues 12-01 without a second header
        AddressTest.row(goods, 12);
        assertTrue(AppHost.waitFor(() -> {
            AddressTest.row(goods, 0);
            // Rows 0–11 plus 2 appended goods: 14 items with no load-more row and no repeated
            // 12-01 header.
            return goods.getAdapter().getItemCount() == 14;
        }, 5000));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            View v = AddressTest.row(goods, i);
            // Goods rows are EasySwipeMenuLayout, so any other row is taken as a day header.
            if (!(v instanceof EasySwipeMenuLayout)) {
                headers.add(AppHost.texts(v).get(0));
            }
        }
        assertEquals(java.util.Arrays.asList("2026-12-02", "2026-12-01"), headers);
    }

    // ---------------------------------------------------------------- likes

    @Test
    public void likesEditModeBatchDelete() {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // Favourites 5001, 5003 and 5005 replace whatever the owner had before.
        favour(AppHost.SHOP_OWNER, 5001, 5003, 5005);
        // left before the list answers (the server is held meanwhile): the late answer must not reach the gone screen
        synchronized (StandInServer.get().state()) {
            Robolectric.buildActivity(MyLikeActivity.class).setup().pause().stop().destroy();
        }
        // The late answer is then let through; the test passes only if it arrives without failing
        // on the destroyed screen.
        assertTrue(AppHost.waitForAnswers(5000));
        MyLikeActivity likes = AddressTest.open(main, R.id.ll_my, R.id.fl_user_goods_collect);
        RecyclerView rv = likes.findViewById(R.id.rv_my_like);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3, 5000));
        // Row 0 shows 5005, the last one added by favour().
        assertTrue(AppHost.texts(AddressTest.row(rv, 0)).contains(seed("goods", "item_id", 5005, "title")));

        System.out.println("[addr] likes: " + AppHost.texts(rv));
        AppHost.click(likes, R.id.tv_goods_collect_edit);
        assertEquals("完成", ((TextView) likes.findViewById(R.id.tv_goods_collect_edit)).getText().toString());
        assertEquals(View.VISIBLE, likes.findViewById(R.id.rl_edit).getVisibility());
        // nothing ticked: refused
        AppHost.click(likes, R.id.tv_like_delete);
        // Delete with nothing ticked only shows this toast.
        assertEquals("未选中商品", ShadowToast.getTextOfLatestToast());

        // tick one row (a tap in edit mode ticks it) and delete it
        AppHost.click(AddressTest.row(rv, AddressTest.indexOf(likes, rv, seed("goods", "item_id", 5003, "title"))));
        AppHost.click(likes, R.id.tv_like_delete);
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 2, 5000));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(5001, 5005)), favourites(AppHost.SHOP_OWNER));
        // The list stays in edit mode after a delete: the remaining rows still show their check
        // boxes.
        assertEquals(View.VISIBLE, AddressTest.row(rv, 0).findViewById(R.id.cb_select).getVisibility());

        // select all and delete: the empty view
        AppHost.click(likes, R.id.ll_select_all);
        AppHost.click(likes, R.id.tv_like_delete);
        assertTrue(AppHost.waitFor(() -> favourites(AppHost.SHOP_OWNER).isEmpty(), 5000));
        // Once the table is empty, the list shows its empty-view text instead of rows.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(rv).contains("暂无收藏的商品"), 5000));
    }

    // ---------------------------------------------------------------- helpers

    /** A text field of a seed row (names may change in the seed). */
    static String seed(String table, String idField, int id, String field) {
        // Reads names from the server State so assertions don't hard-code seed text.
        return State.strField(StandInServer.get().state().find(table, idField, id), field);
    }

    /** Titles of the coupon cards bound after a full layout (which also pulls the next page). */
    static Set<String> titles(RecyclerView rv) {
        // LinkedHashSet keeps on-screen order and drops duplicate titles, so a size check counts
        // distinct coupons.
        Set<String> out = new LinkedHashSet<>();
        if (rv.getAdapter() == null) {
            return out;
        }
        // Forces a layout first; binding the last row is what triggers the next page.
        AddressTest.row(rv, 0);
        // Only attached children are read, and rows without a coupon title view (such as the end
        // row) are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_coupon_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /** Twelve expired coupons of the shop and one used one, given to the user (expired: no goods offers them). */
    static void giveOldCoupons(String mobile) {
        State st = StandInServer.get().state();
        synchronized (st) {
            // 7920 is the last coupon this loop adds, so finding it means a previous call seeded
            // all thirteen; returning avoids duplicate rows.
            if (st.find("coupons", "coupon_id", 7920) != null) {
                return;
            }
            for (int i = 1; i <= 13; i++) {
                JsonObject c = new JsonObject();
                // Loop ids: 7901–7912 for the expired coupons (i = 1..12), and 7920 for i = 13.
                c.addProperty("coupon_id", 7900 + (i == 13 ? 20 : i));
                c.addProperty("shop_id", 1001);
                c.addProperty("title", i == 13 ? "已用券" : "过期券" + i);
                c.addProperty("type", "shop");
                c.addProperty("condition_amount", 100.0);
                c.addProperty("discount_amount", 10.0);
                c.add("item_ids", new com.google.gson.JsonArray());
                c.addProperty("start_time", "2026-01-01 00:00:00");
                c.addProperty("end_time", "2026-06-30 23:59:59");
                c.addProperty("total", 100);
                c.addProperty("taken", 1);
                c.addProperty("per_user", 1);
                st.table("coupons").add(c);
                // Only coupon 7920 is marked "used"; the twelve others are taken but unused.
                takeCoupon(mobile, State.intField(c, "coupon_id")).addProperty("status", i == 13 ? "used" : "unused");
            }
        }
    }

    /** The list of the footprint tab's fragment. */
    static RecyclerView list(FootmarkActivity activity, Class<? extends Fragment> type) {
        // Flushes pending work so the fragment shown by the last tab click is attached before the
        // search.
        AppHost.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.rv_foot_mark);
            }
        }
        // Thrown when the wanted tab's fragment is not among the attached fragments.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Counts the user's visit rows whose tag_id equals the given id and whose created text starts
     * with the given day.
     */
    static int visits(String mobile, String tagId, String day) {
        int n = 0;
        for (JsonObject v : StandInServer.get().state().findAll("visits", "user_id", AddressTest.userId(mobile))) {
            if (tagId.equals(State.strField(v, "tag_id")) && State.strField(v, "created").startsWith(day)) {
                n++;
            }
        }
        return n;
    }

    /** Drags the row from right to left, as a finger opening its menu. */
    static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // Touches at mid-height so the events land inside the row.
        int y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        // Moves from 980 to 200 in steps of 60 (14 moves), a leftward drag of 800 px from the
        // press at x = 1000.
        for (int x = 980; x >= 200; x -= 60) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, y, 0));
        // Lets the layout finish settling after the finger lifts.
        AppHost.idle();
    }

    /** Makes these the user's favourite goods, the last one the newest. */
    static void favour(String mobile, int... items) {
        State st = StandInServer.get().state();
        int user = AddressTest.userId(mobile);
        synchronized (st) {
            // Deletes all of the user's existing favourites first, so the user ends up with
            // exactly the given items.
            st.table("favorites").removeIf(f -> State.intField(f, "user_id") == user);
            for (int item : items) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", user);
                f.addProperty("item_id", item);
                // Every row gets the same created time, so any newest-first order comes from
                // something other than this field.
                f.addProperty("created", "2026-12-01 10:00:00");
                st.table("favorites").add(f);
            }
        }
    }

    /**
     * Returns the user's favourite item ids; comparing it with a HashSet ignores order.
     */
    static Set<Integer> favourites(String mobile) {
        Set<Integer> out = new LinkedHashSet<>();
        for (JsonObject f : StandInServer.get().state().findAll("favorites", "user_id", AddressTest.userId(mobile))) {
            out.add(State.intField(f, "item_id"));
        }
        return out;
    }
}
