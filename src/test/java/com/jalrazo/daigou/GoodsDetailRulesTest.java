/*
 * Robolectric tests for the rules beneath the goods screens, cart, confirm order and pay. They
 * cover SKU stock and number limits, off-sale goods, taking a goods coupon once, cart quantity,
 * SKU change, select-all and delete, and the stock refusal at confirm order. They also cover pay
 * failures, picking an address, and goods pages that reload or are recreated. Several tests open a
 * screen straight from an intent with AppHost.launch instead of clicking through the app, then
 * check both the screen texts and the server's State tables. The view and cart helpers come from
 * GoodsCartPayTest. Rows added for a single test are removed in finally blocks or at the test's
 * end.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.CommodityDetailsActivity;
import com.jalrazo.daigou.activity.ConfirmOrderActivity;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.activity.PayActivity;
import com.jalrazo.daigou.activity.PayFailActivity;
import com.jalrazo.daigou.activity.PaySuccessActivity;
import com.jalrazo.daigou.activity.SelectPayTypeActivity;
import com.jalrazo.daigou.bean.OrderEvent;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.fragment.CommodityDetailsLeftFragment;
import com.jalrazo.daigou.fragment.CommodityDetailsRightFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.State;

import static com.jalrazo.daigou.GoodsCartPayTest.cartOf;
import static com.jalrazo.daigou.GoodsCartPayTest.chooseSku;
import static com.jalrazo.daigou.GoodsCartPayTest.clearCart;
import static com.jalrazo.daigou.GoodsCartPayTest.field;
import static com.jalrazo.daigou.GoodsCartPayTest.find;
import static com.jalrazo.daigou.GoodsCartPayTest.popupContent;
import static com.jalrazo.daigou.GoodsCartPayTest.rowWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the goods detail, the cart, confirm order and pay rest on. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailRulesTest {

    /**
     * Must be the id of the account AppHost.CUSTOMER signs in as, because cart, coupon, trade and
     * address rows are matched on it.
     */
    private static final int CUSTOMER_ID = 10002;

    /**
     * Finishes the screens after each test. Server rows are not reset here, so the tests restore
     * what they change themselves.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    private static State state() {
        return StandInServer.get().state();
    }

    /**
     * Launches the goods detail directly with an int item_id, skipping the home list. It waits
     * until the activity's datas field is filled, so later clicks act on loaded goods.
     */
    private static GoodsDetailActivity detail(int itemId) {
        Intent i = new Intent();
        i.putExtra("item_id", itemId);
        GoodsDetailActivity d = AppHost.launch(GoodsDetailActivity.class, i);
        AppHost.waitFor(() -> field(d, "datas") != null, 5000);
        AppHost.settle(300);
        return d;
    }

    /**
     * Unlike chooseSku, this only finds the button without clicking it, so its enabled or checked
     * state can be read as it stands. Only RadioButtons are searched.
     */
    private static RadioButton value(View popup, String text) {
        for (View v : find(popup, RadioButton.class)) {
            if (text.equals(((TextView) v).getText().toString())) {
                return (RadioButton) v;
            }
        }
        throw new AssertionError("no value " + text);
    }

    /**
     * Reads the SKU from the server's goods table, so the stock and price checks use the same
     * numbers the app receives.
     */
    private static JsonObject sku(int itemId, int skuId) {
        JsonObject g = state().find("goods", "item_id", itemId);
        for (com.google.gson.JsonElement e : g.getAsJsonArray("skus")) {
            if (State.intField(e.getAsJsonObject(), "sku_id") == skuId) {
                return e.getAsJsonObject();
            }
        }
        // An SKU id that the goods does not list fails the test here.
        throw new AssertionError();
    }

    private static JsonObject putInCart(int itemId, int skuId, int num) {
        JsonObject row = new JsonObject();
        row.addProperty("cart_id", state().nextId("cart", "cart_id", 1));
        row.addProperty("user_id", CUSTOMER_ID);
        row.addProperty("shop_id", 1001);
        row.addProperty("item_id", itemId);
        row.addProperty("sku_id", skuId);
        row.addProperty("num", num);
        // The price is copied from the SKU's own server row rather than written in by hand.
        row.addProperty("price", sku(itemId, skuId).get("price").getAsDouble());
        row.addProperty("checked", true);
        row.addProperty("created", "2026-12-01 10:00:00");
        state().table("cart").add(row);
        // The returned object is the same one held in the cart table, so tests can watch the
        // server's later changes to num and sku_id through it.
        return row;
    }

    /** The cart tab of the signed-in customer's main screen, with its list in. */
    private static Activity cartTab(String title) {
        Activity main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        AppHost.click(main, R.id.ll_cart);
        View decor = main.getWindow().getDecorView();
        AppHost.waitFor(() -> rowWithText(decor, title) != null, 3000);
        // The short settle after the row appears lets the list finish binding before the test
        // reads or clicks its views.
        AppHost.settle(200);
        assertNotNull(AppHost.texts(main).toString(), rowWithText(decor, title));
        return main;
    }

    @Test
    public void skuPopupDisablesSoldOutCombinationsAndChecksTheNumber() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        GoodsDetailActivity d = detail(5004);
        AppHost.click(d, R.id.tv_goods_detail_buy_now);
        View popup = popupContent(field(d, "popupWindow"));
        // black/40 has no stock: choosing black disables 40, 42 stays
        chooseSku(popup, "黑色");
        assertFalse(value(popup, "40").isEnabled());
        assertTrue(value(popup, "42").isEnabled());
        chooseSku(popup, "42");
        JsonObject sku = sku(5004, 50044);
        // The stock is read from the server, so the refusal message below is built from the same
        // number the popup checks against.
        int stock = State.intField(sku, "quantity");
        assertTrue(AppHost.texts(popup).toString(), AppHost.texts(popup).contains("¥ 919"));
        EditText count = popup.findViewById(R.id.tv_goods_count);
        // 0 is below the minimum, so confirming shows the refusal toast and the field is reset to
        // 1.
        count.setText("0");
        AppHost.click(popup.findViewById(R.id.btn_enter));
        assertEquals("购买数量需大于0", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        // One past the limit is refused. For example, with a quantity of 3 the field holds 8, the
        // toast names 3, and the field is set back to 3.
        count.setText(String.valueOf(stock + 5));
        AppHost.click(popup.findViewById(R.id.btn_enter));
        assertEquals("最多可以购买" + stock + "件", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(stock), count.getText().toString());
        // Neither of the refused confirms started a screen.
        assertNull(AppHost.nextStarted());

        // buy now hands the chosen SKU to confirm order, not through the cart
        count.setText("1");
        AppHost.click(popup.findViewById(R.id.btn_enter));
        Intent next = AppHost.waitForStart(2000);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so reading false proves the extra was really set to false.
        assertFalse(next.getBooleanExtra("isFromCart", true));
        // The chosen SKU travels in the same bean type that cart rows use, even though no cart row
        // exists for it.
        @SuppressWarnings("unchecked")
        List<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> goods =
                (List<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean>) next.getSerializableExtra("checkedGoods");
        assertEquals(1, goods.size());
        assertEquals(50044, goods.get(0).sku_id);
        assertEquals(1, goods.get(0).num);

        // value ids are matched whole: choosing value 1 doesn't take the SKU of value 11
        JsonObject twin = state().find("goods", "item_id", 5001).deepCopy();
        // The copy gets its own item id, so the shared goods 5001 stays untouched.
        twin.addProperty("item_id", 5099);
        // Value 11 comes before value 1, and "1:11" contains "1:1". A match by substring or prefix
        // would therefore pick 50991 at 690 for 50ml, where a whole-id match picks 50992 at 480.
        twin.add("props", new com.google.gson.JsonParser().parse("[{\"prop_id\": 1, \"name\": \"规格\", \"values\": "
                + "[{\"value_id\": 11, \"name\": \"75ml\"}, {\"value_id\": 1, \"name\": \"50ml\"}]}]"));
        twin.add("skus", new com.google.gson.JsonParser().parse("[{\"sku_id\": 50991, \"properties\": \"1:11\", "
                + "\"properties_name\": \"规格:75ml\", \"price\": 690.0, \"quantity\": 5}, {\"sku_id\": 50992, "
                + "\"properties\": \"1:1\", \"properties_name\": \"规格:50ml\", \"price\": 480.0, \"quantity\": 5}]"));
        // The table is changed inside synchronized(state()), on the same monitor any code that
        // locks the State object uses.
        synchronized (state()) {
            state().table("goods").add(twin);
        }
        try {
            GoodsDetailActivity d2 = detail(5099);
            AppHost.click(d2, R.id.tv_goods_detail_buy_now);
            View popup2 = popupContent(field(d2, "popupWindow"));
            chooseSku(popup2, "50ml");
            assertTrue(AppHost.texts(popup2).toString(), AppHost.texts(popup2).contains("¥ 480"));
        } finally {
            synchronized (state()) {
                state().table("goods").remove(twin);
            }
        }
    }

    @Test
    public void offSaleGoodsCannotBeBoughtAndAGoodsCouponIsTakenOnce() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        GoodsDetailActivity off = detail(5006);
        // The off-sale label shows, and both buying buttons are disabled.
        assertEquals(View.VISIBLE, off.findViewById(R.id.tv_order_detail_xiajia).getVisibility());
        assertFalse(off.findViewById(R.id.tv_goods_detail_add_cart).isEnabled());
        assertFalse(off.findViewById(R.id.tv_goods_detail_buy_now).isEnabled());

        // Loops over a copy so the table can be changed inside the loop. Every row for coupon 7002
        // is removed, so exactly one is expected after taking it.
        for (JsonObject row : new ArrayList<>(state().findAll("user_coupons", "user_id", CUSTOMER_ID))) {
            if (State.intField(row, "coupon_id") == 7002) {
                state().table("user_coupons").remove(row);
            }
        }
        GoodsDetailActivity d = detail(5002);
        AppHost.waitFor(() -> d.findViewById(R.id.ll_goods_detail_coupon).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_goods_detail_coupon).getVisibility());
        AppHost.click(d, R.id.ll_goods_detail_coupon_container);
        // The coupon popup lives in its own field, separate from the SKU popup.
        PopupWindow pw = field(d, "pwCoupon");
        View popup = popupContent(pw);
        RecyclerView rv = popup.findViewById(R.id.rv_receive_coupon);
        AppHost.waitFor(() -> rv.getChildCount() > 0, 2000);
        View item = rowWithText(popup, "口红专享减20");
        assertNotNull(AppHost.texts(popup).toString(), item);
        AppHost.click(item);
        AppHost.waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        int taken = 0;
        for (JsonObject row : state().findAll("user_coupons", "user_id", CUSTOMER_ID)) {
            taken += State.intField(row, "coupon_id") == 7002 ? 1 : 0;
        }
        assertEquals(1, taken);
        // Cleared so that the next wait only sees a toast caused by the second click.
        ShadowToast.reset();
        AppHost.click(item);
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        // Taking the same coupon a second time must not report success again.
        assertNotEquals("已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartQuantitySelectionAndDelete() {
        clearCart(CUSTOMER_ID);
        JsonObject row = putInCart(5002, 50021, 1);
        Activity main = cartTab("菁纯丝绒口红");
        View decor = main.getWindow().getDecorView();
        View r = rowWithText(decor, "菁纯丝绒口红");

        AppHost.click(r.findViewById(R.id.iv_add));
        // The wait is on the server's own row, so the change is checked where it is stored.
        AppHost.waitFor(() -> State.intField(row, "num") == 2, 3000);
        assertEquals(2, State.intField(row, "num"));
        AppHost.settle(200);
        // The row is looked up again because the list may have rebound it after the change.
        AppHost.click(rowWithText(decor, "菁纯丝绒口红").findViewById(R.id.iv_minus));
        AppHost.waitFor(() -> State.intField(row, "num") == 1, 3000);
        assertEquals(1, State.intField(row, "num"));
        AppHost.waitFor(() -> rowWithText(decor, "菁纯丝绒口红") != null
                && !rowWithText(decor, "菁纯丝绒口红").findViewById(R.id.iv_minus).isEnabled(), 3000);
        assertFalse("minus is off at 1", rowWithText(decor, "菁纯丝绒口红").findViewById(R.id.iv_minus).isEnabled());

        // another SKU for the row: the popup starts on the row's SKU, 888 replaces it
        AppHost.settle(200);
        AppHost.click(rowWithText(decor, "菁纯丝绒口红").findViewById(R.id.ll_goods_select_sku));
        android.support.v4.app.Fragment cartFragment = null;
        // Finds the cart fragment among the main screen's fragments, because its SKU popup is kept
        // in that fragment's field.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.jalrazo.daigou.fragment.ShoppingCartFragment) {
                cartFragment = f;
            }
        }
        // An effectively final copy, so the lambda below can capture it.
        android.support.v4.app.Fragment cf = cartFragment;
        AppHost.waitFor(() -> field(cf, "popupWindow") != null, 3000);
        View popup = popupContent(field(cf, "popupWindow"));
        assertTrue(value(popup, "196").isChecked());
        chooseSku(popup, "888");
        AppHost.click(popup.findViewById(R.id.btn_enter));
        // The server row now carries SKU 50023, the one whose value is 888.
        AppHost.waitFor(() -> State.intField(row, "sku_id") == 50023, 3000);
        assertEquals(50023, State.intField(row, "sku_id"));
        AppHost.waitFor(() -> AppHost.texts(decor).contains("色号:888"), 3000);

        // select all checks the row and totals it; deleting needs a checked row and a confirmation
        AppHost.settle(200);
        // Select-all is cleared first if it is on, so the next click turns it on from a known
        // state.
        CheckBox all = decor.findViewById(R.id.cb_select_all);
        if (all.isChecked()) {
            AppHost.click(main, R.id.ll_select_all);
        }
        AppHost.click(main, R.id.ll_select_all);
        assertTrue(all.isChecked());
        assertEquals("¥330", ((TextView) decor.findViewById(R.id.tv_total_price)).getText().toString());
        // In edit mode the same button deletes instead of paying. Clicking select-all again
        // unchecks the row, which gives the no-selection refusal.
        AppHost.click(main, R.id.tv_cart_edit);
        AppHost.click(main, R.id.ll_select_all);
        AppHost.click(main, R.id.ll_pay_or_edit);
        assertEquals("您还没有选择商品", ShadowToast.getTextOfLatestToast());
        AppHost.click(main, R.id.ll_select_all);
        AppHost.click(main, R.id.ll_pay_or_edit);
        // The delete confirmation is a popup window, taken as the latest one the application
        // shadow has seen.
        PopupWindow confirm = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(confirm);
        AppHost.click(confirm.getContentView().findViewById(R.id.tv_confirm_delete));
        AppHost.waitFor(() -> cartOf(CUSTOMER_ID).isEmpty(), 3000);
        assertTrue(cartOf(CUSTOMER_ID).isEmpty());
        AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 2000);
        // an empty cart is never "all selected"
        assertFalse(all.isChecked());
    }

    @Test
    public void confirmOrderRefusesWhatTheServerCannotBuild() {
        clearCart(CUSTOMER_ID);
        int stock = State.intField(sku(5003, 50032), "quantity");
        // One more than the stock, so the server cannot build the order. For example, a quantity
        // of 4 gives a row with num 5.
        putInCart(5003, 50032, stock + 1);
        Activity main = cartTab("经典老花托特包");
        View decor = main.getWindow().getDecorView();
        View r = rowWithText(decor, "经典老花托特包");
        CheckBox cb = r.findViewById(R.id.cb_goods);
        // The row is checked if it is not already, so checkout goes on to confirm order.
        if (!cb.isChecked()) {
            AppHost.click(cb);
        }
        AppHost.click(main, R.id.ll_pay_or_edit);
        Intent next = AppHost.waitForStart(2000);
        ConfirmOrderActivity confirm = AppHost.launch(next);
        // The refusal comes as an alert dialog, and its positive button closes confirm order.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        String msg = org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
        assertTrue(msg, msg.endsWith("库存不足，无法结算"));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(confirm.isFinishing());
        clearCart(CUSTOMER_ID);
    }

    @Test
    public void payingWithAlipayFailsAndTheOrderStaysUnpaidUntilItIsPaid() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        GoodsDetailActivity d = detail(5002);
        AppHost.click(d, R.id.tv_goods_detail_buy_now);
        View popup = popupContent(field(d, "popupWindow"));
        chooseSku(popup, "196");
        AppHost.click(popup.findViewById(R.id.btn_enter));
        ConfirmOrderActivity confirm = AppHost.launch(AppHost.waitForStart(2000));
        AppHost.waitFor(() -> AppHost.texts(confirm).contains("1件商品") && AppHost.texts(confirm).contains("李顾客"), 5000);
        AppHost.click(confirm, R.id.tv_confirm_order_confirm);
        Intent next = AppHost.waitForStart(3000);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        List<JsonObject> mine = state().findAll("trades", "buyer_id", CUSTOMER_ID);
        JsonObject trade = mine.get(mine.size() - 1);
        // The trade id as a string, the form in which it appears in payment rows and on the result
        // pages.
        String tradeId = String.valueOf(State.intField(trade, "trade_id"));
        PayActivity pay = AppHost.launch(next);
        AppHost.waitFor(() -> pay.findViewById(R.id.ll_check_alipay).isShown(), 5000);

        // Alipay: the pay request is made, the SDK answers "payment failed": the failure page opens, still unpaid
        int payments = state().table("payments").size();
        AppHost.click(pay, R.id.ll_check_alipay);
        AppHost.click(pay, R.id.btn_pay);
        Intent aliFailed = AppHost.waitForStart(3000);
        assertEquals(PayFailActivity.class.getName(), aliFailed.getComponent().getClassName());
        assertEquals("支付宝", aliFailed.getStringExtra("pay_type"));
        assertEquals(payments + 1, state().table("payments").size());
        JsonObject p = state().table("payments").get(state().table("payments").size() - 1);
        assertEquals(2, State.intField(p, "type"));
        // A single trade is paid here, so trade_ids holds just that one id.
        assertEquals(tradeId, State.strField(p, "trade_ids"));
        assertEquals("WAIT_BUYER_PAY", State.strField(trade, "status"));
        assertFalse(pay.isFinishing());

        // back asks first; keeping on leaves the pay screen open
        pay.onBackPressed();
        AppHost.idle();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel.isShowing());
        // The tv_enter choice keeps the pay screen open, as the assertion below requires.
        AppHost.click(cancel.findViewById(R.id.tv_enter));
        assertFalse(pay.isFinishing());

        // a failed WeChat payment (the bus message the WeChat answer posts) opens the failure page over the pay screen
        org.greenrobot.eventbus.EventBus.getDefault().post("payFailed");
        // The bus post alone starts the failure page; the pay screen is not clicked.
        Intent failed = AppHost.waitForStart(1000);
        assertEquals(PayFailActivity.class.getName(), failed.getComponent().getClassName());
        Activity fail = AppHost.launch(failed);
        List<String> failTexts = AppHost.texts(fail);
        assertTrue(failTexts.toString(), failTexts.contains("支付失败") && failTexts.contains(tradeId) && failTexts.contains("微信支付"));
        // Pay again closes only the failure page, which leaves the pay screen underneath.
        AppHost.click(fail, R.id.btn_pay_again);
        assertTrue(fail.isFinishing());
        assertFalse(pay.isFinishing());

        // from the order list: the pay screen of an unpaid order reads it with trade.page.pay.get
        Intent i = new Intent();
        i.putExtra("trade_ids", tradeId);
        i.putExtra("from", "orderList");
        // Launched with the trade id and an orderList origin, the same unpaid trade the steps
        // above left.
        SelectPayTypeActivity select = AppHost.launch(SelectPayTypeActivity.class, i);
        AppHost.waitFor(() -> select.findViewById(R.id.ll_wxpay).isShown(), 5000);
        AppHost.click(select, R.id.ll_wxpay);
        AppHost.click(select, R.id.btn_confirm_pay);
        AppHost.waitFor(() -> "您还未安装微信".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("WAIT_BUYER_PAY", State.strField(trade, "status"));

        // paid by the test alone: the pay screen, started again, sees it and opens the success page
        trade.addProperty("status", "WAIT_SELLER_SEND_GOODS");
        try {
            // onStart is protected on Activity, so it is called through reflection. Only onStart
            // runs, not the whole restart sequence.
            java.lang.reflect.Method onStart = Activity.class.getDeclaredMethod("onStart");
            onStart.setAccessible(true);
            onStart.invoke(pay);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppHost.waitFor(() -> pay.isFinishing(), 3000);
        // The success page is the next start recorded once the pay screen finishes.
        Intent success = AppHost.nextStarted();
        assertNotNull(success);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity paid = AppHost.launch(success);
        assertTrue(AppHost.texts(paid).toString(), AppHost.texts(paid).contains("支付成功") && AppHost.texts(paid).contains(tradeId));
        // trade is the server's own row, so its status is put back for the tests that follow.
        trade.addProperty("status", "WAIT_BUYER_PAY");
    }

    @Test
    public void confirmOrderTakesTheAddressPickedInTheAddressList() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        JsonObject a = new JsonObject();
        // The new address gets an id from nextId with 9001 as its base.
        a.addProperty("address_id", state().nextId("addresses", "address_id", 9001));
        a.addProperty("user_id", CUSTOMER_ID);
        a.addProperty("name", "李收件");
        a.addProperty("mobile", "13900000009");
        a.addProperty("province", "浙江省");
        a.addProperty("city", "杭州市");
        a.addProperty("county", "西湖区");
        a.addProperty("address", "文三路1号");
        a.addProperty("identity_id", "330101199001010000");
        // Not the default, so confirm order opens on the default address, and the new one can only
        // arrive through the address list.
        a.addProperty("is_default", 0);
        state().table("addresses").add(a);
        try {
            GoodsDetailActivity d = detail(5002);
            AppHost.click(d, R.id.tv_goods_detail_buy_now);
            View popup = popupContent(field(d, "popupWindow"));
            chooseSku(popup, "196");
            AppHost.click(popup.findViewById(R.id.btn_enter));
            ConfirmOrderActivity confirm = AppHost.launch(AppHost.waitForStart(2000));
            AppHost.waitFor(() -> AppHost.texts(confirm).contains("1件商品") && AppHost.texts(confirm).contains("李顾客"), 5000);
            assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).contains("李顾客"));

            AppHost.click(confirm, R.id.ll_confirm_order_select_address);
            Intent pick = AppHost.waitForStart(2000);
            // The extra puts the address list into picking mode for confirm order.
            assertEquals("yes", pick.getStringExtra("is_select_for_order"));
            Activity list = AppHost.launch(pick);
            View decor = list.getWindow().getDecorView();
            AppHost.waitFor(() -> rowWithText(decor, "李收件") != null, 3000);
            AppHost.click(rowWithText(decor, "李收件"));
            // Tapping an address finishes the list, and confirm order then shows the picked one.
            assertTrue(list.isFinishing());
            AppHost.waitFor(() -> AppHost.texts(confirm).contains("李收件"), 3000);
            assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).contains("浙江省杭州市西湖区文三路1号"));

            AppHost.click(confirm, R.id.tv_confirm_order_confirm);
            assertNotNull(AppHost.waitForStart(3000));
            List<JsonObject> mine = state().findAll("trades", "buyer_id", CUSTOMER_ID);
            JsonObject address = mine.get(mine.size() - 1).getAsJsonObject("address");
            // The trade's address uses the server's own keys, such as ReceiverName and IdentityId,
            // and carries the identity id too.
            assertEquals("李收件", State.strField(address, "ReceiverName"));
            assertEquals("330101199001010000", State.strField(address, "IdentityId"));
        } finally {
            // The added address is removed even on failure, so later tests only see the seeded
            // addresses.
            state().table("addresses").remove(a);
        }
    }

    @Test
    public void goodsPagesReloadWithOneDotAPictureAndKeepTheirItemWhenRecreated() {
        AppHost.server();
        // Built through a Robolectric controller rather than AppHost, so the test drives the
        // lifecycle itself and can recreate the screen. item_id is passed as a string.
        ActivityController<CommodityDetailsActivity> c = Robolectric.buildActivity(CommodityDetailsActivity.class,
                new Intent().putExtra("item_id", "5003")).setup();
        assertTrue(AppHost.waitForAnswers(5000));
        LinearLayout dots = HomeScreensTest.fragment(c.get(), CommodityDetailsLeftFragment.class).getView().findViewById(R.id.ll_goods_img_indicator);
        // Counts the picture indicator dots before the reload.
        int pictures = dots.getChildCount();
        // an order was created: the page reloads the goods for its stock
        OrderEvent created = new OrderEvent();
        created.type = "createOrder";
        EventBus.getDefault().post(created);
        assertTrue(AppHost.waitForAnswers(5000));
        // The same count after the reload shows the dots are rebuilt rather than appended. For
        // example, 3 pictures would show 6 dots if the old ones stayed.
        assertEquals(pictures, dots.getChildCount());

        // the system recreates the screen, and its pages come back through their empty constructors
        c.recreate();
        assertTrue(AppHost.waitForAnswers(5000));
        View left = HomeScreensTest.fragment(c.get(), CommodityDetailsLeftFragment.class).getView();
        // After recreate, c.get() returns the new activity, so the fragments are looked up again
        // before their views are read.
        assertEquals("经典老花托特包", ((TextView) left.findViewById(R.id.tv_commodity_details_title)).getText().toString());
        assertNotNull(field(HomeScreensTest.fragment(c.get(), CommodityDetailsRightFragment.class), "datas"));
        // The controller's activity is paused, stopped and destroyed here by the test itself.
        c.pause().stop().destroy();
    }
}
