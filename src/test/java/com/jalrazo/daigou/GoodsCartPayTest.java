package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.CommodityDetailsActivity;
import com.jalrazo.daigou.activity.ConfirmOrderActivity;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.activity.PayActivity;
import com.jalrazo.daigou.activity.SharePosterActivity;
import com.jalrazo.daigou.activity.ShoppingCartActivity;
import com.jalrazo.daigou.bean.GoodsDetailsBean;
import com.jalrazo.daigou.fragment.CommodityDetailsLeftFragment;
import com.jalrazo.daigou.global.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Goods detail (favourite, SKU choice, add to cart, buy now), the cart, confirm order and pay, from the start. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartPayTest {

    /**
     * The signed-in customer's user id. Favourite, cart, trade and coupon rows are looked up by
     * it, so it has to be the id of the account AppHost.CUSTOMER signs in as.
     */
    private static final int CUSTOMER_ID = 10002;

    /** The main screen the sign-in opened. */
    private static Activity main;

    /**
     * Runs after every test so that no screen from one test lives on into the next. Server state
     * is not reset here, which is why the tests clear the cart themselves before adding to it.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /**
     * Fetched from the server on each call instead of kept in a field, so every helper reads
     * whatever State the server holds at that moment.
     */
    private static State state() {
        return StandInServer.get().state();
    }

    /** A field of a screen (popups the code keeps in fields). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        // Climbs from the runtime class through its superclasses, because getDeclaredField only
        // sees fields declared on that exact class. A popup field declared on a base class would
        // otherwise be missed.
        try {
            Class<?> c = o.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
            // Reached once the climb passes Object and c becomes null. A renamed field then fails
            // the test with its name instead of returning null.
            throw new AssertionError("no field " + name);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, in child order. The root itself is included when it matches, and subclasses
     * count as matches, so CompoundButton finds radio buttons and check boxes alike.
     */
    static List<View> find(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    static View rowWithText(View root, String text) {
        for (View rv : find(root, RecyclerView.class)) {
            // Hidden lists are skipped, so a RecyclerView on a tab or page that is not showing
            // cannot supply a matching row.
            if (!rv.isShown()) {
                continue;
            }
            ViewGroup g = (ViewGroup) rv;
            // Only direct children that are laid out right now are searched. A row scrolled out of
            // a RecyclerView is not a child, so it is not found.
            for (int i = 0; i < g.getChildCount(); i++) {
                if (AppHost.texts(g.getChildAt(i)).contains(text)) {
                    return g.getChildAt(i);
                }
            }
        }
        // null means no visible row shows the text yet. Callers poll this inside waitFor until a
        // row appears.
        return null;
    }

    /** Lays a popup's content out (as the window would) so its layout listeners run. */
    static View popupContent(PopupWindow pw) {
        View content = pw.getContentView();
        // The whole tree the content sits in is measured, not just the content, so any wrapper
        // around it gets a size as well.
        View root = content.getRootView();
        // The width is exact and the height is only a cap. For example, a popup needing 700 px
        // measures 1080 by 700 rather than being stretched to 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Layout is followed here by an explicit dispatch, then idle() is called before the
        // content is handed to the caller.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        AppHost.idle();
        return content;
    }

    /** Checks the value with the text in the SKU popup (radio buttons, or check boxes on the other goods screen). */
    static void chooseSku(View popup, String value) {
        for (View v : find(popup, android.widget.CompoundButton.class)) {
            // The label is compared whole with equals, so 50ml does not match a 150ml value. The
            // cast holds because CompoundButton extends TextView.
            if (value.equals(((TextView) v).getText().toString())) {
                // Only the first match is clicked. A click is used rather than setChecked so that
                // the popup's own click handling runs, which is what updates the price the tests
                // read.
                AppHost.click(v);
                return;
            }
        }
        throw new AssertionError("no SKU value " + value + " in " + AppHost.texts(popup));
    }

    static List<JsonObject> cartOf(int userId) {
        // Reads the server's cart table directly, not the screen, so it shows what the server
        // actually stored.
        return state().findAll("cart", "user_id", userId);
    }

    static void clearCart(int userId) {
        // Removes only this user's rows. Tests call it before adding, so that a later get(0)
        // cannot pick up a row left over from an earlier test.
        state().table("cart").removeAll(cartOf(userId));
    }

    /** A checked cart row of the customer's: one 经典老花托特包 (goods 5003, SKU 50031) of shop 1001. */
    static void addToteBagToCart() {
        JsonObject row = new JsonObject();
        row.addProperty("cart_id", state().nextId("cart", "cart_id", 1));
        row.addProperty("user_id", CUSTOMER_ID);
        row.addProperty("shop_id", 1001);
        row.addProperty("item_id", 5003);
        row.addProperty("sku_id", 50031);
        row.addProperty("num", 1);
        row.addProperty("price", 2680.0);
        // Marked checked so the row already counts as selected when the cart loads.
        row.addProperty("checked", true);
        row.addProperty("created", "2026-12-01 10:00:00");
        // Added straight into the server table without going through the app, so the cart screen
        // only shows it once it loads the cart from the server.
        state().table("cart").add(row);
    }

    /** Signed in as the customer, the home list's goods opened: the goods detail with its answers in. */
    private static GoodsDetailActivity openGoodsFromHome(String title) {
        main = AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        assertEquals(MainActivity.class, main.getClass());
        // A one-element array lets the lambda hand back the row it found, since a lambda may only
        // capture effectively final locals.
        final View[] row = new View[1];
        AppHost.waitFor(() -> (row[0] = rowWithText(main.getWindow().getDecorView(), title)) != null, 5000);
        assertNotNull("home list shows " + title + ": " + AppHost.texts(main), row[0]);
        AppHost.click(row[0]);
        // The click yields the intent for the next screen. The test checks the intent's target
        // class and then launches that screen itself.
        Intent next = AppHost.waitForStart(2000);
        assertNotNull(next);
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        GoodsDetailActivity detail = AppHost.launch(next);
        // The title appearing shows the detail answer is in. The short settle that follows gives
        // the screen's other answers time to arrive.
        AppHost.waitFor(() -> AppHost.texts(detail).contains(title), 5000);
        AppHost.settle(300);
        return detail;
    }

    @Test
    public void goodsDetailFavouriteSkuChoiceAndAddToCart() {
        GoodsDetailActivity detail = openGoodsFromHome("修护精华面霜 50ml");
        // Cleared after opening and before adding, so the get(0) further down reads the row this
        // test creates.
        clearCart(CUSTOMER_ID);
        assertTrue(AppHost.texts(detail).toString(), AppHost.waitFor(() -> AppHost.texts(detail).contains("环球优选旗舰店"), 5000));

        // favourite on, then off again: the server keeps the row, then drops it
        state().table("favorites").removeAll(state().findAll("favorites", "user_id", CUSTOMER_ID));
        AppHost.click(detail, R.id.ll_goods_detail_like);
        AppHost.waitFor(() -> !state().findAll("favorites", "user_id", CUSTOMER_ID).isEmpty(), 3000);
        // 5001 is the goods behind this title; the QR-code scene check below expects the same id.
        assertEquals(5001, State.intField(state().findAll("favorites", "user_id", CUSTOMER_ID).get(0), "item_id"));
        // Waits until the screen's own bean marks the goods as favourited, so the second click
        // acts on that updated state.
        AppHost.waitFor(() -> ((GoodsDetailsBean.DataBean.ItemBean) field(detail, "datas")).is_favorited, 3000);
        AppHost.click(detail, R.id.ll_goods_detail_like);
        AppHost.waitFor(() -> state().findAll("favorites", "user_id", CUSTOMER_ID).isEmpty(), 3000);
        assertTrue(state().findAll("favorites", "user_id", CUSTOMER_ID).isEmpty());

        // share: the poster shows the goods and the shop, with a QR code the server made for this goods
        int codes = state().table("mini_codes").size();
        AppHost.click(detail, R.id.rl_goods_share);
        Intent share = AppHost.waitForStart(2000);
        assertEquals(SharePosterActivity.class.getName(), share.getComponent().getClassName());
        Activity poster = AppHost.launch(share);
        AppHost.waitFor(() -> state().table("mini_codes").size() > codes, 3000);
        AppHost.settle(300);
        List<String> posterTexts = AppHost.texts(poster);
        assertTrue(posterTexts.toString(), posterTexts.contains("修护精华面霜 50ml") && posterTexts.contains("环球优选旗舰店")
                && posterTexts.contains("¥520"));
        // The last mini_codes row is taken to be the one this share created.
        String scene = State.strField(state().table("mini_codes").get(state().table("mini_codes").size() - 1), "scene");
        assertTrue(scene, scene.contains("it=5001"));
        AppHost.click(poster, R.id.tv_share_cancel);
        assertTrue(poster.isFinishing());

        // add to cart: without a SKU the popup refuses, with one the cart gets the row
        AppHost.click(detail, R.id.tv_goods_detail_add_cart);
        // The popup is read from the activity's field because its content does not sit in the
        // activity's window.
        PopupWindow pw = field(detail, "popupWindow");
        View popup = popupContent(pw);
        AppHost.click(popup.findViewById(R.id.btn_enter));
        assertEquals("请先选择商品属性", ShadowToast.getTextOfLatestToast());
        chooseSku(popup, "50ml");
        assertTrue(AppHost.texts(popup).toString(), AppHost.texts(popup).contains("¥ 520"));
        // Raises the count from its starting 1 to 2, which the num check below depends on.
        AppHost.click(popup.findViewById(R.id.iv_add));
        AppHost.click(popup.findViewById(R.id.btn_enter));
        AppHost.waitFor(() -> !cartOf(CUSTOMER_ID).isEmpty(), 3000);
        JsonObject row = cartOf(CUSTOMER_ID).get(0);
        assertEquals(50011, State.intField(row, "sku_id"));
        assertEquals(2, State.intField(row, "num"));
        assertTrue(AppHost.waitFor(() -> !pw.isShowing(), 3000));

        // the cart icon opens the cart screen, which lists the row
        AppHost.click(detail, R.id.ll_goods_detail_shopping_cart);
        Intent next = AppHost.waitForStart(2000);
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        Activity cart = AppHost.launch(next);
        AppHost.waitFor(() -> rowWithText(cart.getWindow().getDecorView(), "修护精华面霜 50ml") != null, 3000);
        assertNotNull(AppHost.texts(cart).toString(), rowWithText(cart.getWindow().getDecorView(), "修护精华面霜 50ml"));
    }

    @Test
    public void cartCheckoutCreatesAnUnpaidOrderAndReachesThePayScreen() {
        GoodsDetailActivity detail = openGoodsFromHome("修护精华面霜 50ml");
        clearCart(CUSTOMER_ID);
        AppHost.click(detail, R.id.tv_goods_detail_add_cart);
        View popup = popupContent(field(detail, "popupWindow"));
        chooseSku(popup, "50ml");
        AppHost.click(popup.findViewById(R.id.btn_enter));
        AppHost.waitFor(() -> !cartOf(CUSTOMER_ID).isEmpty(), 3000);
        // Leaving the detail makes the main screen kept in main, opened by the sign-in, the one
        // driven next.
        AppHost.click(detail, R.id.ll_back);

        // the cart tab of the main screen
        AppHost.click(main, R.id.ll_cart);
        View decor = main.getWindow().getDecorView();
        AppHost.waitFor(() -> rowWithText(decor, "修护精华面霜 50ml") != null, 3000);
        View row = rowWithText(decor, "修护精华面霜 50ml");
        assertNotNull(AppHost.texts(main).toString(), row);
        // nothing checked: checkout is refused
        CheckBox cb = row.findViewById(R.id.cb_goods);
        // The row may arrive already checked, so it is unchecked first to reach the no-selection
        // refusal.
        if (cb.isChecked()) {
            AppHost.click(cb);
        }
        // The pay button is found through the whole window rather than through the cart fragment's
        // own view.
        View fragmentRoot = decor;
        AppHost.click(fragmentRoot.findViewById(R.id.ll_pay_or_edit));
        assertEquals("你还没有选中任何商品", ShadowToast.getTextOfLatestToast());
        // Once the row is checked again, the same button starts confirm order instead of refusing.
        AppHost.click(cb);
        AppHost.click(fragmentRoot.findViewById(R.id.ll_pay_or_edit));
        Intent next = AppHost.waitForStart(2000);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());

        // confirm order: default address, best coupon (满500减50, the customer's coupon 7001), 520 - 50 = 470
        JsonObject coupon = null;
        // If the customer holds more than one row for coupon 7001, the last one wins.
        for (JsonObject c : state().findAll("user_coupons", "user_id", CUSTOMER_ID)) {
            if (State.intField(c, "coupon_id") == 7001) {
                coupon = c;
            }
        }
        assertNotNull(coupon);
        // Set to unused so confirm order can apply the coupon. The order then marks it used, and
        // the test sets it back afterwards because other tests rely on the same server row.
        coupon.addProperty("status", "unused");
        ConfirmOrderActivity confirm = AppHost.launch(next);
        AppHost.waitFor(() -> AppHost.texts(confirm).contains("470.00") && AppHost.texts(confirm).contains("李顾客"), 5000);
        List<String> texts = AppHost.texts(confirm);
        assertTrue(texts.toString(), texts.contains("李顾客"));
        assertTrue(texts.toString(), texts.contains("470.00"));
        // goods rows show no refund button and no labels the code never sets
        assertFalse(texts.toString(), texts.contains("退款") || texts.contains("首单") || texts.contains("佣金"));
        // Counted before confirming, so exactly one new trade is expected, and it is taken from
        // the end of the list.
        int trades = state().findAll("trades", "buyer_id", CUSTOMER_ID).size();
        AppHost.click(confirm, R.id.tv_confirm_order_confirm);
        next = AppHost.waitForStart(3000);
        assertNotNull(next);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        List<JsonObject> mine = state().findAll("trades", "buyer_id", CUSTOMER_ID);
        assertEquals(trades + 1, mine.size());
        JsonObject trade = mine.get(mine.size() - 1);
        assertEquals("WAIT_BUYER_PAY", State.strField(trade, "status"));
        assertEquals(470.0, trade.get("payment").getAsDouble(), 0.001);
        // Ordering from the cart takes the checked row out of the cart.
        assertTrue("cart row removed", cartOf(CUSTOMER_ID).isEmpty());
        assertEquals("used", State.strField(coupon, "status"));
        coupon.addProperty("status", "unused");

        // pay: the shop (1001) offers WeChat and Alipay; WeChat is not installed, the order stays unpaid
        PayActivity pay = AppHost.launch(next);
        assertTrue(AppHost.waitFor(() -> pay.findViewById(R.id.ll_check_alipay).isShown(), 5000));
        assertTrue(pay.findViewById(R.id.ll_check_wx_pay).isShown());
        assertTrue(AppHost.texts(pay).toString(), AppHost.texts(pay).contains("¥470.00"));
        AppHost.click(pay, R.id.btn_pay);
        AppHost.waitFor(() -> "您还未安装微信".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("WAIT_BUYER_PAY", State.strField(trade, "status"));

        // in a shop whose setting has WeChat only (1002), the pay screen offers WeChat alone
        state().sessionFor(MyApplication.tokenMap.get("Authorization")).shopId = 1002;
        PayActivity wechatOnly = AppHost.launch(next);
        assertTrue(AppHost.waitFor(() -> wechatOnly.findViewById(R.id.ll_check_wx_pay).isShown(), 5000));
        assertFalse(wechatOnly.findViewById(R.id.ll_check_alipay).isShown());
    }

    @Test
    public void goodsPageFromTheCartShowsReviewsAndTakesLikes() {
        GoodsDetailActivity detail = openGoodsFromHome("修护精华面霜 50ml");
        clearCart(CUSTOMER_ID);
        // The tote bag row is inserted directly, so the cart screen has a second goods besides the
        // detail that was opened.
        addToteBagToCart();

        // the cart icon, then the goods' title in the cart: the goods page with its reviews
        AppHost.click(detail, R.id.ll_goods_detail_shopping_cart);
        Activity cart = AppHost.launch(AppHost.waitForStart(2000));
        View decor = cart.getWindow().getDecorView();
        AppHost.waitFor(() -> rowWithText(decor, "经典老花托特包") != null, 3000);
        AppHost.click(rowWithText(decor, "经典老花托特包").findViewById(R.id.tv_goods_title));
        Intent next = AppHost.waitForStart(2000);
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The cart passes item_id as a string, whereas the other goods screen below is given an
        // int.
        assertEquals("5003", next.getStringExtra("item_id"));
        Activity goods = AppHost.launch(next);
        View g = goods.getWindow().getDecorView();
        AppHost.waitFor(() -> rowWithText(g, "容量大，通勤够用。") != null && AppHost.texts(goods).contains("经典老花托特包"), 5000);
        assertTrue(AppHost.texts(goods).toString(), AppHost.texts(goods).contains("经典老花托特包"));

        // the reviews page: like a review, then take the like back
        JsonObject rate = state().find("traderates", "id", 2);
        rate.add("likes", new com.google.gson.JsonArray());
        // Posts this string on the default EventBus. The review row that the following wait looks
        // for only shows after that post.
        org.greenrobot.eventbus.EventBus.getDefault().post("evaluationFragment");
        AppHost.waitFor(() -> likeCount(g, "容量大，通勤够用。") != null, 5000);
        String likes = likeCount(g, "容量大，通勤够用。");
        assertNotNull(AppHost.texts(goods).toString(), likes);
        AppHost.click(reviewRow(g, "容量大，通勤够用。").findViewById(R.id.ll_evaluation_like));
        AppHost.waitFor(() -> rate.getAsJsonArray("likes").size() == 1, 3000);
        assertEquals(CUSTOMER_ID, rate.getAsJsonArray("likes").get(0).getAsInt());
        // the like's answer is in when the row shows the new count
        AppHost.waitFor(() -> !likes.equals(likeCount(g, "容量大，通勤够用。")), 3000);
        AppHost.click(reviewRow(g, "容量大，通勤够用。").findViewById(R.id.ll_evaluation_like));
        AppHost.waitFor(() -> rate.getAsJsonArray("likes").size() == 0, 3000);
        assertEquals(0, rate.getAsJsonArray("likes").size());
        // The inserted tote bag row is removed so that the following tests start with an empty
        // cart.
        clearCart(CUSTOMER_ID);
    }

    @Test
    public void buyNowOnTheGoodsPageFromTheCartOrdersTheChosenSku() {
        GoodsDetailActivity detail = openGoodsFromHome("修护精华面霜 50ml");
        clearCart(CUSTOMER_ID);
        addToteBagToCart();
        AppHost.click(detail, R.id.ll_goods_detail_shopping_cart);
        Activity cart = AppHost.launch(AppHost.waitForStart(2000));
        View decor = cart.getWindow().getDecorView();
        AppHost.waitFor(() -> rowWithText(decor, "经典老花托特包") != null, 3000);
        AppHost.click(rowWithText(decor, "经典老花托特包").findViewById(R.id.tv_goods_title));
        CommodityDetailsActivity goods = AppHost.launch(AppHost.waitForStart(2000));
        // The goods screen must have received all its answers before its fragments are searched.
        assertTrue(AppHost.waitForAnswers(5000));
        CommodityDetailsLeftFragment left = null;
        // Keeps the last CommodityDetailsLeftFragment among the manager's fragments. If there is
        // none, left stays null and the next line fails.
        for (android.support.v4.app.Fragment f : goods.getSupportFragmentManager().getFragments()) {
            left = f instanceof CommodityDetailsLeftFragment ? (CommodityDetailsLeftFragment) f : left;
        }
        AppHost.click(left.getView().findViewById(R.id.ll_commodity_details_select_size_and_num));
        View popup = popupContent(field(left, "popupWindow"));
        AppHost.click(popup.findViewById(R.id.btn_buy_now));
        // This screen's refusal toast has different wording from the one on the goods detail.
        assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
        chooseSku(popup, "黑色");
        AppHost.click(popup.findViewById(R.id.btn_buy_now));
        Intent next = AppHost.waitForStart(2000);
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so reading false proves the extra was really set to false.
        assertFalse(next.getBooleanExtra("isFromCart", true));
        ConfirmOrderActivity confirm = AppHost.launch(next);
        assertTrue(AppHost.waitForAnswers(5000));
        assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).containsAll(Arrays.asList("颜色:黑色", "X1", "李顾客")));
        AppHost.click(confirm, R.id.tv_confirm_order_confirm);
        assertEquals(PayActivity.class.getName(), AppHost.waitForStart(3000).getComponent().getClassName());
        List<JsonObject> mine = state().findAll("trades", "buyer_id", CUSTOMER_ID);
        // The first item line of the newest trade is the one this buy-now created.
        JsonObject line = mine.get(mine.size() - 1).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(50032, State.intField(line, "sku_id"));
        assertEquals(1, State.intField(line, "num"));
        // Puts coupon 7001 back to unused, in case the order used it, and writes every other
        // coupon's status back unchanged.
        for (JsonObject c : state().findAll("user_coupons", "user_id", CUSTOMER_ID)) {
            c.addProperty("status", State.intField(c, "coupon_id") == 7001 ? "unused" : State.strField(c, "status"));
        }
        clearCart(CUSTOMER_ID);
    }

    /**
     * The review row with the text and a like button, or null; the review lists are scrolled to their
     * end first (the older review may sit below a taller one).
     */
    private static View reviewRow(View root, String text) {
        for (View rv : find(root, RecyclerView.class)) {
            RecyclerView list = (RecyclerView) rv;
            // Lists with no adapter or no items are skipped. Scrolling to the last position brings
            // the lowest review into the laid-out children.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        }
        // Lets the scroll lay its rows out before the children are searched.
        AppHost.idle();
        for (View rv : find(root, RecyclerView.class)) {
            ViewGroup vg = (ViewGroup) rv;
            for (int i = 0; i < vg.getChildCount(); i++) {
                // Requiring the like button rules out rows, such as goods rows, that merely
                // contain the same text.
                if (vg.getChildAt(i).findViewById(R.id.ll_evaluation_like) != null
                        && AppHost.texts(vg.getChildAt(i)).contains(text)) {
                    return vg.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static String likeCount(View root, String text) {
        View row = reviewRow(root, text);
        // Returns null when no review row shows the text, so callers can poll this until the count
        // appears.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_goods_comment_goods_like_count)).getText().toString();
    }

    @Test
    public void theOtherGoodsDetailScreenAddsTheChosenSkuToTheCart() {
        // NewGoodsDetailActivity: nothing in the app starts it; the host launches it with the item_id its code reads
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        clearCart(CUSTOMER_ID);
        // item_id is put as an int here, the type the comment above says this screen's code reads.
        Intent extras = new Intent();
        extras.putExtra("item_id", 5001);
        com.jalrazo.daigou.activity.NewGoodsDetailActivity detail = AppHost.launch(com.jalrazo.daigou.activity.NewGoodsDetailActivity.class, extras);
        AppHost.waitFor(() -> AppHost.texts(detail).contains("修护精华面霜 50ml"), 5000);
        AppHost.click(detail, R.id.tv_goods_detail_add_cart);
        View popup = popupContent(field(detail, "popupWindow"));
        AppHost.click(popup.findViewById(R.id.btn_enter));
        assertEquals("请先选择商品属性", ShadowToast.getTextOfLatestToast());
        chooseSku(popup, "75ml");
        AppHost.click(popup.findViewById(R.id.btn_enter));
        AppHost.waitFor(() -> !cartOf(CUSTOMER_ID).isEmpty(), 3000);
        // 50012 is the SKU whose value is 75ml, the value chosen just above.
        assertEquals(50012, State.intField(cartOf(CUSTOMER_ID).get(0), "sku_id"));
        AppHost.waitFor(() -> "已加入到购物袋".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("已加入到购物袋", ShadowToast.getTextOfLatestToast());
        clearCart(CUSTOMER_ID);
    }
}
