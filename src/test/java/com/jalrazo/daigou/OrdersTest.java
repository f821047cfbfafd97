/*
 * Drives the order screens under Robolectric. Each test seeds a new buyer and its trades straight
 * into the shared server State, signs in, and walks from the user tab into OrderActivity,
 * OrderDetailActivity or LogisticsActivity. It then checks both the views and how the State rows
 * changed. The static fixtures lock the State object around every table read or write, so they
 * never interleave with other code that locks the same object. The view helpers find widgets by
 * text or type, count adapter rows through reflection, and launch whatever intent a click starts.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.LogisticsActivity;
import com.jalrazo.daigou.activity.OrderActivity;
import com.jalrazo.daigou.activity.OrderDetailActivity;
import com.jalrazo.daigou.adapter.VpOrderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Orders and logistics (JOBS.md section 12), from the start: the user tab's order entries open the order
 * list on their tab, which pages 10 at a time; cancel, confirm receipt, the detail with its pay countdown,
 * and the logistics pages. Each test makes its own customer and orders in the stand-in's state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * One counter serves both the mobile numbers in newBuyer and the trade ids in addTrade. Two
     * calls in the same run therefore never draw the same sequence value.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @After
    public void tearDown() {
        // Runs after every test, so screens one test opened do not remain for the next.
        AppHost.finishAll();
    }

    // ---- fixtures (shared with RefundsTest) ----

    static State state() {
        return AppHost.server().state();
    }

    /** A fresh customer of shop 1001 with the test password. */
    static JsonObject newBuyer(String nick) {
        State st = state();
        synchronized (st) {
            // The user id comes from State.nextId over users.user_id, with 10001 passed as its
            // base. account_id is offset from it: user 10005 gets account 10005 + 10000 = 20005.
            int id = st.nextId("users", "user_id", 10001);
            JsonObject u = new JsonObject();
            u.addProperty("user_id", id);
            u.addProperty("account_id", id + 10000);
            // Builds 137 followed by eight digits: microseconds from nanoTime plus the counter,
            // taken modulo 100000000 and zero-padded. A value of 1234 gives 13700001234. The
            // counter keeps buyers made back to back apart, which matters because userTab signs in
            // by this mobile.
            u.addProperty("mobile", String.format("137%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L));
            u.addProperty("password", AppHost.PASSWORD);
            u.addProperty("nick", nick);
            u.addProperty("avatar", "http://203.0.113.1:18080/img/avatar_" + id + ".png");
            u.addProperty("user_type", 1);
            u.addProperty("user_type_key", "buyer");
            u.addProperty("user_type_value", "会员");
            u.addProperty("status", 1);
            u.addProperty("shop_id", 1001);
            u.addProperty("region_id", "86");
            u.addProperty("created", "2026-05-01 10:00:00");
            // The user row alone is not enough; the user_shops row also ties the buyer to shop
            // 1001.
            st.table("users").add(u);
            JsonObject link = new JsonObject();
            link.addProperty("user_id", id);
            link.addProperty("shop_id", 1001);
            st.table("user_shops").add(link);
            return u;
        }
    }

    /**
     * Formats local time shifted by offsetMs, so negative offsets lie in the past: now(-3600000)
     * is one hour ago. Tests use this to fix the newest-first order of trades.
     */
    static String now(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMs));
    }

    /** An order of shop 1001 as the stand-in keeps it ({item_id, sku_id, num} lines), in the given status. */
    static JsonObject addTrade(JsonObject buyer, String status, String created, int[]... lines) {
        State st = state();
        synchronized (st) {
            // Ids start at 30000000 plus the counter. The loop skips any id the trades table
            // already holds, so an earlier row with the same number is never shadowed.
            int id = 30000000 + SEQ.incrementAndGet();
            while (st.find("trades", "trade_id", id) != null) {
                id = 30000000 + SEQ.incrementAndGet();
            }
            JsonObject t = new JsonObject();
            t.addProperty("trade_id", id);
            t.addProperty("buyer_id", buyer.get("user_id").getAsInt());
            t.addProperty("shop_id", 1001);
            t.addProperty("shop_name", "环球优选旗舰店");
            t.addProperty("seller_id", 10001);
            t.addProperty("seller_nick", "王店主");
            t.addProperty("distributor_id", 10001);
            t.addProperty("status", status);
            t.addProperty("refund_status", "");
            JsonArray items = new JsonArray();
            double total = 0;
            // Each line is {item_id, sku_id, num}. The matching SKU is the last one in the goods
            // row's skus whose sku_id equals l[1]. If none matches, sku stays null and the line
            // fails by the time its price is read.
            for (int[] l : lines) {
                JsonObject g = st.find("goods", "item_id", l[0]);
                JsonObject sku = null;
                for (com.google.gson.JsonElement e : g.getAsJsonArray("skus")) {
                    if (e.getAsJsonObject().get("sku_id").getAsInt() == l[1]) {
                        sku = e.getAsJsonObject();
                    }
                }
                JsonObject i = new JsonObject();
                i.addProperty("item_id", l[0]);
                i.addProperty("sku_id", l[1]);
                i.addProperty("shop_id", 1001);
                i.addProperty("title", State.strField(g, "title"));
                i.addProperty("pic_url", State.strField(g, "pic_url"));
                i.addProperty("properties_name", State.strField(sku, "properties_name"));
                i.addProperty("price", sku.get("price").getAsDouble());
                i.addProperty("num", l[2]);
                JsonObject model = new JsonObject();
                model.addProperty("key", "direct");
                model.addProperty("value", "国内现货");
                i.add("trade_model", model);
                items.add(i);
                // Sums price × num over the lines: a 199.0 SKU with num 2 adds 398.0.
                total += sku.get("price").getAsDouble() * l[2];
            }
            // All fees are zero and no discount applies, so payment equals total_fee.
            t.addProperty("total_fee", total);
            t.addProperty("post_fee", 0.0);
            t.addProperty("tax_fee", 0.0);
            t.addProperty("discount_fee", 0.0);
            t.addProperty("payment", total);
            t.addProperty("memo", "");
            JsonObject a = new JsonObject();
            a.addProperty("ReceiverName", State.strField(buyer, "nick"));
            a.addProperty("Mobile", State.strField(buyer, "mobile"));
            a.addProperty("State", "上海市");
            a.addProperty("City", "上海市");
            a.addProperty("District", "徐汇区");
            a.addProperty("Address", "漕溪北路100号");
            t.add("address", a);
            t.add("items", items);
            t.addProperty("created", created);
            // Only orders already past WAIT_BUYER_PAY get a pay_time, and it reuses the created
            // time.
            if (!"WAIT_BUYER_PAY".equals(status)) {
                t.addProperty("pay_time", created);
            }
            st.table("trades").add(t);
            return t;
        }
    }

    /** A package the seller sent with these lines (1-based) of the order, and its traces (oldest first). */
    static void ship(JsonObject t, int shippingId, String company, String no, int[] lineNos, String... traces) {
        synchronized (state()) {
            JsonObject sh = new JsonObject();
            sh.addProperty("shipping_id", shippingId);
            sh.addProperty("logistics_company", company);
            sh.addProperty("out_shipping_id", no);
            JsonArray ids = new JsonArray();
            for (int n : lineNos) {
                ids.add(t.get("trade_id").getAsLong() * 100 + n);
            }
            sh.add("order_ids", ids);
            JsonArray tr = new JsonArray();
            for (int i = 0; i < traces.length; i++) {
                JsonObject o = new JsonObject();
                // Trace i gets i as the last digit of its day, so the traces are timed oldest
                // first in the order they were passed.
                o.addProperty("status_time", "2026-12-1" + i + " 09:00:00");
                o.addProperty("status_desc", traces[i]);
                tr.add(o);
            }
            sh.add("traces", tr);
            // Appends to any shipments already on the trade. Calling ship twice gives two
            // packages, which is what makes LogisticsActivity show two tabs.
            JsonArray all = t.has("shipments") ? t.getAsJsonArray("shipments") : new JsonArray();
            all.add(sh);
            t.add("shipments", all);
        }
    }

    /**
     * Reads under the State lock, because the app may be rewriting the same row.
     */
    static String field(JsonObject row, String name) {
        synchronized (state()) {
            return State.strField(row, name);
        }
    }

    /**
     * Scans the item's skus for sku_id and returns its quantity. An absent SKU fails the test with
     * an AssertionError rather than returning a value.
     */
    static int skuQuantity(int itemId, int skuId) {
        State st = state();
        synchronized (st) {
            for (com.google.gson.JsonElement e : st.find("goods", "item_id", itemId).getAsJsonArray("skus")) {
                if (e.getAsJsonObject().get("sku_id").getAsInt() == skuId) {
                    return e.getAsJsonObject().get("quantity").getAsInt();
                }
            }
            throw new AssertionError("no sku " + skuId);
        }
    }

    /** Signs the customer in and opens MainActivity's user tab. */
    static Activity userTab(JsonObject buyer) {
        // Signs in with the buyer's mobile, opens the user tab with ll_my, then lets the UI settle
        // for 300 ms.
        Activity main = AppHost.signIn(State.strField(buyer, "mobile"), AppHost.PASSWORD);
        AppHost.click(main, R.id.ll_my);
        AppHost.settle(300);
        return main;
    }

    /** Clicks an entry and launches the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id) {
        AppHost.click(from, id);
        return (T) follow();
    }

    static <T extends Activity> T open(View view) {
        AppHost.click(view);
        return follow();
    }

    /**
     * Waits up to 3000 ms for a started intent and asserts there was one. It then launches it and
     * settles. The cast is unchecked, so a wrong T surfaces as a ClassCastException at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow() {
        android.content.Intent next = AppHost.waitForStart(3000);
        assertNotNull("no screen started", next);
        T reached = (T) AppHost.launch(next);
        AppHost.settle(300);
        return reached;
    }

    /** The first visible TextView under root whose text is exactly this. */
    static TextView findText(View root, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Text inside a
        // GONE or INVISIBLE parent is therefore never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so styled or spanned text still matches
        // exactly.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView button(View root, String text) {
        TextView b = findText(root, text);
        // The failure message lists every text under root, showing what was on screen instead.
        assertNotNull("no \"" + text + "\" in " + AppHost.texts(root), b);
        return b;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean toast(String text, long ms) {
        // Only the latest toast is compared. If another toast replaces the expected one before the
        // poll sees it, the wait times out.
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), ms);
    }

    /** Presses 确定 on the app's confirm dialog (dialog_delete_bank_card). */
    static void confirmDialog(String message) {
        // The latest dialog must carry exactly this message before tv_enter is clicked. This also
        // tells apart the different wordings the list and the detail screens use.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        AppHost.click(d.findViewById(R.id.tv_enter));
    }

    /** Picks the option at index in the latest OptionPicker and presses 确定. */
    static void pick(int index) {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        NumberPicker picker = find(d.getWindow().getDecorView(), NumberPicker.class);
        // The index is set straight on the NumberPicker, then the dialog's positive button
        // confirms it.
        picker.setValue(index);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /**
     * Returns the first view of the type in depth-first order, starting with root itself. Unlike
     * findText, it ignores visibility.
     */
    static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static int rows(RecyclerView rv) {
        // Returns -1 when no adapter is set yet, so polling can tell "not loaded" apart from an
        // empty list (0).
        if (rv.getAdapter() == null) {
            return -1;
        }
        try {
            // Reads BaseQuickAdapter's mData size rather than getItemCount, which also counts
            // header, footer and load-more rows.
            java.lang.reflect.Field data = BaseQuickAdapter.class.getDeclaredField("mData");
            data.setAccessible(true);
            return ((List<?>) data.get(rv.getAdapter())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row views of a list, laid out. */
    static View row(RecyclerView rv, int position) {
        // Scrolling first makes the RecyclerView bind a holder for the position. Scrolling to the
        // last row is also what triggers load-more in the first test.
        rv.scrollToPosition(position);
        AppHost.idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", h);
        return h.itemView;
    }

    // ---- tests ----

    @Test
    public void orderListOpensOnItsTabPagesAndCancels() {
        // Twelve unpaid trades one minute apart, the oldest 12 minutes ago, plus one trade waiting
        // for shipment an hour ago. With pages of 10 rows, the unpaid tab loads 10, then 2 more.
        JsonObject buyer = newBuyer("订单甲");
        for (int i = 0; i < 12; i++) {
            addTrade(buyer, "WAIT_BUYER_PAY", now(-60000L * (12 - i)), new int[]{5002, 50021, 1});
        }
        JsonObject sent = addTrade(buyer, "WAIT_SELLER_SEND_GOODS", now(-3600000), new int[]{5001, 50011, 2});
        Activity main = userTab(buyer);
        // The badge on the user tab counts the 12 unpaid trades.
        assertTrue(AppHost.waitFor(() -> "12".equals(text(main, R.id.tv_user_wait_pay_count)), 3000));

        // Entering through the unpaid entry must select that tab, shown by its indicator being
        // visible.
        OrderActivity orders = open(main, R.id.fl_user_wait_pay);
        RecyclerView rv = orders.findViewById(R.id.rv_order_list);
        assertTrue(AppHost.waitFor(() -> rows(rv) == 10, 5000));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.indicator_order_wait_pay).getVisibility());
        assertTrue(AppHost.texts(row(rv, 0)).contains("待付款"));
        // the 11th and 12th come with the next page when the list reaches its end
        row(rv, 10);
        assertTrue("load more", AppHost.waitFor(() -> rows(rv) == 12, 5000));

        // Each tab click reloads the list: waiting-send has only the one trade, and "all" shows
        // the first 10 of 13.
        AppHost.click(orders, R.id.rl_order_wait_send);
        assertTrue(AppHost.waitFor(() -> rows(rv) == 1, 5000));
        assertTrue(AppHost.texts(row(rv, 0)).contains("订单编号：" + sent.get("trade_id").getAsLong()));
        assertTrue(AppHost.texts(row(rv, 0)).contains("待发货"));
        AppHost.click(orders, R.id.rl_order_all);
        assertTrue(AppHost.waitFor(() -> rows(rv) == 10, 5000));

        AppHost.click(orders, R.id.rl_order_wait_pay);
        SwipeRefreshLayout refresh = orders.findViewById(R.id.srl_order);
        // The wait also covers the refresh finishing, so row 0 is stable before its id is read.
        assertTrue(AppHost.waitFor(() -> rows(rv) == 10 && !refresh.isRefreshing(), 5000));
        // The row text is 订单编号： followed by the id; the prefix is stripped below to look the trade
        // up.
        String newest = ((TextView) row(rv, 0).findViewById(R.id.tv_order_id)).getText().toString();
        // Stock is read before the cancel. The cancelled order held one unit, so the quantity must
        // rise by exactly 1.
        int stock = skuQuantity(5002, 50021);
        AppHost.click(button(row(rv, 0), "取消订单"));
        confirmDialog("您确定要取消订单吗？");
        assertTrue(toast("订单取消成功", 5000));
        JsonObject cancelled = state().find("trades", "trade_id", newest.substring("订单编号：".length()));
        assertEquals("TRADE_CLOSED", field(cancelled, "status"));
        assertEquals("user", field(cancelled, "closed_by"));
        assertEquals("the stock comes back", stock + 1, skuQuantity(5002, 50021));
        // Eleven unpaid trades remain, so the reloaded first page still has 10 rows, but the
        // cancelled id is no longer at the top.
        assertTrue(AppHost.waitFor(() -> rows(rv) == 10 && !AppHost.texts(row(rv, 0)).contains(newest), 5000));
    }

    @Test
    public void detailCountsDownCancelsAndClosesWhenTimeIsUp() {
        JsonObject buyer = newBuyer("订单乙");
        // The trade is created just now, so the pay countdown's minute field is expected to read
        // 29.
        JsonObject unpaid = addTrade(buyer, "WAIT_BUYER_PAY", now(0), new int[]{5003, 50031, 1});
        Activity main = userTab(buyer);
        OrderActivity orders = open(main, R.id.fl_user_wait_pay);
        RecyclerView rv = orders.findViewById(R.id.rv_order_list);
        assertTrue(AppHost.waitFor(() -> rows(rv) == 1, 5000));
        OrderDetailActivity detail = open(row(rv, 0).findViewById(R.id.ll_order_goods_container));
        assertTrue(AppHost.waitFor(() -> "待支付".equals(text(detail, R.id.tv_order_status)), 5000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_order_pay_tips).getVisibility());
        // Payment is one unit of SKU 50031 with zero fees.
        assertEquals("29", text(detail, R.id.tv_order_pay_min));
        assertEquals("2680", text(detail, R.id.tv_order_detail_payment));
        assertTrue(AppHost.texts(detail).contains("经典老花托特包"));

        // The cancel button is looked up only inside the operate-button container, not elsewhere
        // on the detail.
        AppHost.click(button(detail.findViewById(R.id.ll_order_operate_btn_container), "取消订单"));
        confirmDialog("你确定要取消订单吗？");
        assertTrue(toast("订单取消成功", 5000));
        assertTrue(AppHost.waitFor(() -> "订单已取消".equals(text(detail, R.id.tv_order_status_desc)), 5000));
        assertEquals("交易关闭", text(detail, R.id.tv_order_status));
        assertEquals("TRADE_CLOSED", field(unpaid, "status"));
        // the list below, told by the OrderEvent, has dropped it
        assertTrue(AppHost.waitFor(() -> rows(rv) == 0, 5000));

        // an order whose pay time runs out while its detail is shown: the countdown ends, the page reloads
        JsonObject late = addTrade(buyer, "WAIT_BUYER_PAY", now(0), new int[]{5002, 50021, 1});
        // The deadline is set 1.5 s ahead under the lock. The 8 s wait below leaves room for the
        // countdown to expire and the page to reload.
        synchronized (state()) {
            late.addProperty("pay_deadline", System.currentTimeMillis() + 1500);
        }
        // The detail is launched directly with the trade id as a string extra, without going
        // through the list.
        android.content.Intent extras = new android.content.Intent().putExtra("trade_id", field(late, "trade_id"));
        OrderDetailActivity lateDetail = AppHost.launch(OrderDetailActivity.class, extras);
        assertTrue(AppHost.waitFor(() -> "订单超时关闭".equals(text(lateDetail, R.id.tv_order_status_desc)), 8000));
        // The closing reason is read back from the trade row itself.
        assertEquals("timeout", field(late, "closed_by"));
    }

    @Test
    public void logisticsPagesAndConfirmReceipt() {
        JsonObject buyer = newBuyer("订单丙");
        JsonObject shipped = addTrade(buyer, "WAIT_BUYER_CONFIRM_GOODS", now(-7200000),
                new int[]{5004, 50041, 1}, new int[]{5002, 50023, 1});
        ship(shipped, 92001, "顺丰速运", "SF5550001", new int[]{1}, "【上海】顺丰速运已揽收", "快件派送中");
        ship(shipped, 92002, "中通快递", "ZT5550002", new int[]{2}, "【上海】中通快递已揽收");
        JsonObject other = addTrade(buyer, "WAIT_BUYER_CONFIRM_GOODS", now(-9000000), new int[]{5002, 50021, 1});
        ship(other, 92003, "圆通速递", "YT5550003", new int[]{1}, "【上海】圆通速递已揽收");
        Activity main = userTab(buyer);
        OrderActivity orders = open(main, R.id.fl_user_wait_for_delivery);
        RecyclerView rv = orders.findViewById(R.id.rv_order_list);
        assertTrue(AppHost.waitFor(() -> rows(rv) == 2, 5000));

        // Row 0 is the newer of the two orders, created 2 hours ago against 2.5 hours for the
        // other.
        LogisticsActivity logistics = open(button(row(rv, 0), "查看物流"));
        ViewPager pager = logistics.findViewById(R.id.viewpager_logistics);
        TabLayout tabs = logistics.findViewById(R.id.tab_logistics);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 5000));
        AppHost.settle(200);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("包裹2", tabs.getTabAt(1).getText().toString());
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this fetches package 1's page.
        Fragment first = logistics.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        List<String> shown = AppHost.texts(first.getView());
        assertTrue(shown.toString(), shown.contains("顺丰速运") && shown.contains("SF5550001"));
        // The traces were stored oldest first, so a smaller index for the later trace means the
        // page lists the newest trace first.
        assertTrue("newest trace first", shown.indexOf("快件派送中") < shown.indexOf("【上海】顺丰速运已揽收"));
        assertTrue(shown.contains("气垫跑步鞋"));

        AppHost.click(button(row(rv, 0), "确认收货"));
        confirmDialog("请确认收货");
        assertTrue(toast("已确认收货", 5000));
        assertEquals("TRADE_FINISHED", field(shipped, "status"));
        assertNotNull(field(shipped, "end_time"));
        // Once the trade is finished it leaves this tab, leaving only the older order.
        assertTrue(AppHost.waitFor(() -> rows(rv) == 1, 5000));

        // confirmed meanwhile elsewhere: the stand-in refuses, the app shows its message
        synchronized (state()) {
            other.addProperty("status", "TRADE_FINISHED");
        }
        AppHost.click(button(row(rv, 0), "确认收货"));
        confirmDialog("请确认收货");
        assertTrue(toast("订单当前状态不能确认收货", 5000));
    }

    @Test
    public void allOrdersFragmentsInTheirPager() {
        JsonObject buyer = newBuyer("订单丁");
        addTrade(buyer, "WAIT_BUYER_PAY", now(-1000), new int[]{5002, 50021, 1});
        addTrade(buyer, "WAIT_BUYER_CONFIRM_GOODS", now(-2000), new int[]{5001, 50011, 1});
        addTrade(buyer, "WAIT_BUYER_CONFIRM_GOODS", now(-3000), new int[]{5003, 50032, 1});
        // The returned activity is not needed; the sign-in makes the fragments load this buyer's
        // orders.
        userTab(buyer);
        // nothing in the app creates VpOrderAdapter: the host runs it in a plain FragmentActivity
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        pager.setAdapter(new VpOrderAdapter(host.getSupportFragmentManager()));
        AppHost.idle();
        // Page 0 is the "all" tab with the three trades.
        assertTrue(AppHost.waitFor(() -> rows(list(host, 0)) == 3, 5000));
        // ViewPager creates only pages next to the current one by default, so page 3 needs to be
        // selected before its fragment exists.
        pager.setCurrentItem(3);
        AppHost.idle();
        // Page 3, the wait_sign tab, holds the two trades awaiting confirmation.
        assertTrue(AppHost.waitFor(() -> rows(list(host, 3)) == 2, 5000));
        assertTrue(AppHost.texts(list(host, 3)).contains("待收货"));
    }

    private static RecyclerView list(FragmentActivity host, int position) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            Bundle args = f.getArguments();
            // Fragments are matched by their tab_code argument: "" for page 0 and "wait_sign" for
            // page 3. Any other position asks for "?", which these tests never expect to match.
            String want = position == 0 ? "" : position == 3 ? "wait_sign" : "?";
            if (args != null && want.equals(args.getString("tab_code")) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_order);
            }
        }
        // When no fragment matches, an empty detached RecyclerView is returned. It has no adapter,
        // so rows gives -1 and waitFor keeps polling instead of failing on null.
        return new RecyclerView(host);
    }
}
