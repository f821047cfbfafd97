/*
 * Robolectric tests drive the supplier's screens against the server reached through StandInServer.
 * Each test signs in as the shop owner through AppHost, seeds or reads rows in the shared server
 * State, launches a screen, and clicks and types through it. It then checks both the views and the
 * State tables the server changed. Sub-screens are opened with follow and their results handed
 * back with deliver, so a picker's answer reaches its caller as a real result would. Rows a test
 * adds are removed in finally blocks and tearDown finishes all screens, so later tests see the
 * seeded data again.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.GoodsMangeActivity;
import com.jalrazo.daigou.activity.PublishGoodsActivity;
import com.jalrazo.daigou.activity.SelectBrandToPublishActivity;
import com.jalrazo.daigou.activity.SelectCategoryActivity;
import com.jalrazo.daigou.activity.SellerMultiCommentActivity;
import com.jalrazo.daigou.activity.SellerOrderDetailActivity;
import com.jalrazo.daigou.activity.SellerRemarkActivity;
import com.jalrazo.daigou.activity.SendAddressListActivity;
import com.jalrazo.daigou.activity.SendGoodsActivity;
import com.jalrazo.daigou.activity.SetAreaActivity;
import com.jalrazo.daigou.activity.SetGoodsParamsActivity;
import com.jalrazo.daigou.activity.SetSendAddressActivity;
import com.jalrazo.daigou.activity.SupplierOrderActivity;
import com.jalrazo.daigou.activity.TagActivity;
import com.jalrazo.daigou.activity.UpdateReceivingAddressActivity;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.bean.TagBean;
import com.jalrazo.daigou.fragment.SupplierHomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.StandInServer;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Supplier goods and supplier orders: the supplier home (hosted in a plain FragmentActivity,
 * as nothing in the app hosts it), goods management, publishing with its pickers, send-from warehouses,
 * and the shop's orders with remark, address change, detail, send screen and the seller's review.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    /**
     * Runs after every test, so screens left open by one test are finished through
     * AppHost.finishAll before the next test launches its own. This covers host activities and the
     * sub-screens reached with follow.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    // ---- helpers ----

    static State state() {
        // All tests read and change this one State held by the StandInServer singleton. It
        // outlives a single test, so each row a test adds is removed again in that test's finally
        // block.
        return StandInServer.get().state();
    }

    /**
     * Hosts a fragment in a plain FragmentActivity, so a fragment can be tested without the
     * activity that would normally hold it.
     */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = AppHost.launch(FragmentActivity.class, null);
        // commitNow adds the fragment synchronously, so its views exist for findViewById as soon
        // as host returns. android.R.id.content is the root content frame every activity has.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.idle();
        return host;
    }

    /** The started screen (of the class expected), launched. */
    static <T extends Activity> T follow(Class<T> cls, Intent[] startedOut) {
        // Waits up to 3000 ms for the next screen the app starts. A null means nothing started in
        // that time, and the assertion fails with the expected class name.
        Intent next = AppHost.waitForStart(3000);
        assertNotNull("no screen started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // startedOut is a one-element array used as an out parameter: the caller keeps the started
        // Intent to pass to deliver later. Callers that expect no result pass null.
        if (startedOut != null) {
            startedOut[0] = next;
        }
        return AppHost.launch(next);
    }

    /** Hands the result of a finished sub-screen back to the screen that started it for a result. */
    static void deliver(Activity caller, Intent started, Activity finished) {
        ShadowActivity sub = shadowOf(finished);
        // A sub-screen's result code and Intent are only final once it is finishing, so delivering
        // earlier could hand the caller values the screen might still change.
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        // Passing the original started Intent lets the caller's shadow match the result to the
        // request it made, so the caller's result handling runs with the sub-screen's code and
        // data.
        shadowOf(caller).receiveResult(started, sub.getResultCode(), sub.getResultIntent());
        AppHost.idle();
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** The row view showing the adapter position (laid out first). */
    static View row(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 1080 by 8000 pixels gives the layout manager room to
        // attach many rows at once. A position lying beyond that height gets no view and fails the
        // assertion below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        View v = rv.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, v);
        return v;
    }

    /** The rows of data a BRVAH list holds (without header, footer, load-more or empty views). */
    static int count(RecyclerView rv) {
        try {
            // BRVAH keeps its rows in the field mData of BaseQuickAdapter, and reading it by
            // reflection gives the data size. getItemCount would also count the extra views. A
            // missing field or refused access becomes an AssertionError, so the test fails rather
            // than stopping with an unexpected exception.
            java.lang.reflect.Field data = com.chad.library.adapter.base.BaseQuickAdapter.class.getDeclaredField("mData");
            data.setAccessible(true);
            return ((List<?>) data.get(rv.getAdapter())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only the latest toast is compared, so an older toast with the same text does not count.
     * Callers wrap this in a wait so a toast that arrives later still matches.
     */
    static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the view with the given id in the most recent dialog. Tests use it with btn_complete
     * to confirm delisting or deleting; a missing dialog fails the assertion first.
     */
    static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        AppHost.click(d.findViewById(id));
    }

    /**
     * Writes an 8 by 8 red PNG into the app's cache directory and returns its absolute path,
     * giving the publish test a real picture file to upload. The try-with-resources closes the
     * stream even if compress throws.
     */
    static String picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    static String goodsStatus(int itemId) {
        // Reads approve_status of the goods row with this item id straight from State, such as
        // onsale or inventory. Tests can therefore check what the server stored, not only what a
        // screen shows.
        return State.strField(state().find("goods", "item_id", itemId), "approve_status");
    }

    /**
     * Counts the shop's goods whose approve_status is onsale. Tests take this number from State
     * before opening a screen and match the screen against it: with 3 such goods, the on-sale tab
     * should read 出售中(3).
     */
    static int onSale(int shopId) {
        int n = 0;
        for (JsonObject g : state().findAll("goods", "shop_id", shopId)) {
            n += "onsale".equals(State.strField(g, "approve_status")) ? 1 : 0;
        }
        return n;
    }

    /** Asks the stand-in through the proxy the app uses, as a buyer's list screen would. */
    static String get(String methodAndParams) throws IOException {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", StandInServer.get().port()));
        URL url = new URL("http://203.0.113.10:18080/router/rest?version=v1&method=aqsea." + methodAndParams);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(proxy);
        // The \A delimiter matches only at the start of input, so next returns the whole body as
        // one token. An empty body has no token and yields the empty string.
        try (Scanner s = new Scanner(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** An order of the shop 1001 (as TradeHandlers keeps them) from buyer 10003, in the given status. */
    static JsonObject trade(String status, String created) {
        // The order takes the next free trade_id from State. Its one line of 2 items at 520.0 each
        // gives a total_fee and payment of 1040.0, since the post, tax and discount fees are zero.
        State st = state();
        JsonObject t = new JsonObject();
        t.addProperty("trade_id", st.nextId("trades", "trade_id", 20260001));
        t.addProperty("buyer_id", 10003);
        t.addProperty("shop_id", 1001);
        t.addProperty("shop_name", "环球优选旗舰店");
        t.addProperty("seller_id", 10001);
        t.addProperty("seller_nick", "王店主");
        t.addProperty("status", status);
        t.addProperty("refund_status", "");
        t.addProperty("total_fee", 1040.0);
        t.addProperty("post_fee", 0.0);
        t.addProperty("tax_fee", 0.0);
        t.addProperty("discount_fee", 0.0);
        t.addProperty("payment", 1040.0);
        // memo holds the buyer's message; the orders test expects the seller's remark screen to
        // show this text.
        t.addProperty("memo", "请尽快发货");
        JsonObject a = new JsonObject();
        a.addProperty("ReceiverName", "张新人");
        a.addProperty("Mobile", "13800000003");
        a.addProperty("State", "浙江省");
        a.addProperty("City", "杭州市");
        a.addProperty("District", "西湖区");
        a.addProperty("Address", "文三路1号");
        t.add("address", a);
        JsonArray items = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("item_id", 5001);
        line.addProperty("sku_id", 50011);
        line.addProperty("shop_id", 1001);
        line.addProperty("title", "修护精华面霜 50ml");
        line.addProperty("pic_url", "http://203.0.113.1:18080/img/item_5001.png");
        line.addProperty("properties_name", "规格:50ml");
        line.addProperty("price", 520.0);
        line.addProperty("num", 2);
        items.add(line);
        t.add("items", items);
        // The created time is passed in by each test, and those tests then read row 0 of the order
        // list as this order.
        t.addProperty("created", created);
        // The returned object itself is added to the trades table. Tests therefore read the
        // server's later changes to this order, such as remark, address, status and shipments,
        // through it, and remove it again in finally.
        st.table("trades").add(t);
        return t;
    }

    // ---- goods ----

    /** Supplier home → goods management: counts from the server, delisting a goods (confirmed) and listing it again. */
    @Test
    public void supplierHomeToGoodsManageDelistsAndListsGoods() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // The count is taken from State before the fragment loads. The test relists whatever it
        // delists, so this number holds again at the end for other tests.
        int onSale = onSale(1001);
        FragmentActivity host = host(new SupplierHomeFragment());
        TextView onSaleCount = host.findViewById(R.id.tv_supplier_on_sale_count);
        // The counts arrive from the server after the fragment is shown, so the test waits for the
        // on-sale label to match instead of reading it at once.
        assertTrue(AppHost.waitFor(() -> String.valueOf(onSale).equals(onSaleCount.getText().toString()), 5000));

        AppHost.click(host, R.id.ll_supplier_on_sale);
        GoodsMangeActivity manage = follow(GoodsMangeActivity.class, null);
        RecyclerView rv = list(manage, R.id.rv_publish_goods);
        // The list is compared by data rows through count, so header or load-more views cannot
        // skew the match with the on-sale total.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && count(rv) == onSale, 5000));
        RadioButton rbOnSale = manage.findViewById(R.id.rb_on_sale);
        assertTrue(AppHost.waitFor(() -> ("出售中(" + onSale + ")").equals(rbOnSale.getText().toString()), 5000));

        View first = row(rv, 0);
        String title = ((TextView) first.findViewById(R.id.tv_goods_title)).getText().toString();
        // The item id is found in State by the row's title, which relies on the shop's goods
        // titles being distinct.
        int itemId = state().find("goods", "title", title).get("item_id").getAsInt();
        // share → 下载海报: the goods' poster with its mini-program code from the server
        AppHost.click(first.findViewById(R.id.tv_share));
        // The share menu and the poster are both popup windows, each taken as the latest popup the
        // application shadow recorded right after its click.
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.click(share.getContentView().findViewById(R.id.ll_download_poster));
        android.widget.PopupWindow poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(title, ((TextView) poster.getContentView().findViewById(R.id.tv_commodity_share_erweima_name)).getText().toString());
        // Opening the poster makes the server add a row to mini_codes whose scene carries the item
        // id with invite 0. The wait checks that this row appears.
        assertTrue(AppHost.waitFor(() -> state().find("mini_codes", "scene", "id=" + itemId + "&invite=0") != null, 5000));
        poster.dismiss();

        // Delisting asks for confirmation. Only after btn_complete is clicked does the goods
        // become inventory, the tab drop by one and the row leave the list: 3 on sale becomes
        // 出售中(2).
        AppHost.click(first.findViewById(R.id.tv_inventory));
        clickDialog(R.id.btn_complete);
        assertTrue(AppHost.waitFor(() -> toastIs("已下架"), 5000));
        assertEquals("inventory", goodsStatus(itemId));
        assertTrue(AppHost.waitFor(() -> ("出售中(" + (onSale - 1) + ")").equals(rbOnSale.getText().toString()), 5000));
        assertEquals(onSale - 1, count(rv));

        // the delisted tab shows it; 上架 puts it back on sale
        AppHost.click(manage, R.id.rb_inventory);
        // The delisted tab is searched by row texts, since it may hold other inventory goods too,
        // so its exact size is not checked.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() >= 1
                && texts(rv).contains(title), 5000));
        int pos = indexOf(rv, title);
        // Relisting restores approve_status onsale and the original tab count, so onSale(1001)
        // matches the server again for tests that compare against it.
        AppHost.click(row(rv, pos).findViewById(R.id.tv_on_sale));
        assertTrue(AppHost.waitFor(() -> toastIs("已上架"), 5000));
        assertEquals("onsale", goodsStatus(itemId));
        assertFalse(texts(rv).contains(title));
        assertTrue(AppHost.waitFor(() -> ("出售中(" + onSale + ")").equals(rbOnSale.getText().toString()), 5000));
    }

    /**
     * Collects the texts of every adapter position, laying the list out again when a position has
     * no attached view. A position that stays detached after that is skipped, so its texts are
     * missing from the result instead of failing the test.
     */
    static List<String> texts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.getLayoutManager().findViewByPosition(i);
            if (v == null) {
                row(rv, i);
                v = rv.getLayoutManager().findViewByPosition(i);
            }
            if (v != null) {
                out.addAll(AppHost.texts(v));
            }
        }
        return out;
    }

    /**
     * Returns the first adapter position whose row texts include the given string, laying the list
     * out for each position checked. If no row matches, the test fails with an AssertionError
     * naming the text.
     */
    static int indexOf(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (AppHost.texts(row(rv, i)).contains(title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Publishing from the camera's pictures: category, brand and SKU prices picked on their screens, then
     * 立即发布 uploads the picture and adds the goods, which the shop's buyers then see.
     */
    @Test
    public void publishGoodsWithPickersShowsInBuyersList() throws IOException {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // The picked pictures reach PublishGoodsActivity as a sticky EventBus event, which
        // EventBus hands to a subscriber when it registers. It is therefore posted before launch
        // and removed right after, so no later screen receives it.
        SelectPicAndVideoEvent picked = new SelectPicAndVideoEvent();
        picked.picList = new ArrayList<>();
        picked.picList.add(picture("publish1.png"));
        EventBus.getDefault().postSticky(picked);
        PublishGoodsActivity publish = AppHost.launch(PublishGoodsActivity.class, null);
        EventBus.getDefault().removeStickyEvent(picked);
        // One array serves all three pickers: each follow overwrites started[0] with the picker
        // just opened, and deliver uses it right away.
        Intent[] started = new Intent[1];
        try {
            // category: 美妆护肤 - 面霜
            AppHost.click(publish, R.id.ll_publish_goods_category);
            SelectCategoryActivity category = follow(SelectCategoryActivity.class, started);
            RecyclerView children = list(category, R.id.rv_select_category_child);
            assertTrue(AppHost.waitFor(() -> children.getAdapter() != null && children.getAdapter().getItemCount() > 0, 5000));
            // Clicking the child category returns the choice, and the publish screen shows the
            // parent and child names joined by " - ".
            AppHost.click(row(children, indexOf(children, "面霜")));
            deliver(publish, started[0], category);
            assertEquals("美妆护肤 - 面霜", ((TextView) publish.findViewById(R.id.tv_publish_goods_category)).getText().toString());

            // brand: 雅诗兰黛
            AppHost.click(publish, R.id.ll_publish_goods_brand);
            SelectBrandToPublishActivity brand = follow(SelectBrandToPublishActivity.class, started);
            RecyclerView brands = list(brand, R.id.rv_category_right_all_brand);
            assertTrue(AppHost.waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() > 0, 5000));
            int b = indexOf(brands, "雅诗兰黛 Estee");
            // The brand is picked by clicking the item_text view inside its row, not the row
            // itself.
            AppHost.click(row(brands, b).findViewById(R.id.item_text));
            deliver(publish, started[0], brand);

            // SKUs: 50ml and 75ml, all at price 600, event price 500, 5 in stock
            AppHost.click(publish, R.id.ll_publish_goods_param);
            SetGoodsParamsActivity params = follow(SetGoodsParamsActivity.class, started);
            RecyclerView rows = list(params, R.id.rv_goods_params);
            // The chosen category has a single parameter group, so exactly one row is expected.
            // Its nested list holds that group's values, and the first two are picked.
            assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1, 5000));
            RecyclerView values = row(rows, 0).findViewById(R.id.rv_set_goods_params);
            AppHost.click(row(values, 0));
            AppHost.click(row(values, 1));
            RecyclerView selected = list(params, R.id.rv_selected_goods_params);
            // The two picked values plus one more item give three items in the selected list. Row
            // 0 carries tv_set_all, whose dialog fills price, stock and event price for all SKUs
            // at once.
            assertEquals(1 + 2, selected.getAdapter().getItemCount());
            // confirming without prices is refused
            AppHost.click(params, R.id.btn_set_params_confirm);
            assertEquals("请填写完整价格和库存", toast());
            AppHost.click(row(selected, 0).findViewById(R.id.tv_set_all));
            Dialog d = ShadowDialog.getLatestDialog();
            ((TextView) d.findViewById(R.id.et_price)).setText("600");
            ((TextView) d.findViewById(R.id.et_quantity)).setText("5");
            ((TextView) d.findViewById(R.id.et_sales_price)).setText("500");
            AppHost.click(d.findViewById(R.id.tv_enter));
            AppHost.click(params, R.id.btn_set_params_confirm);
            deliver(publish, started[0], params);
            // Two SKUs with 5 in stock each give the total quantity of 10 shown back on the
            // publish screen.
            assertEquals("10", ((TextView) publish.findViewById(R.id.et_publish_goods_quantity)).getText().toString());

            AppHost.type(publish, R.id.et_publish_goods_title, "测试新品面霜");
            AppHost.type(publish, R.id.et_publish_goods_desc, "补水保湿");
            AppHost.type(publish, R.id.et_publish_goods_product_no, "SKU-T1");
            // the market price must not be below the price
            AppHost.type(publish, R.id.et_publish_goods_market_price, "100");
            AppHost.click(publish, R.id.tv_publish_goods_now);
            assertEquals("市场价需高于零售价", toast());
            AppHost.type(publish, R.id.et_publish_goods_market_price, "800");
            AppHost.click(publish, R.id.tv_publish_goods_now);
            // The wait here is 8000 ms instead of 5000 because publishing includes uploading the
            // picture.
            assertTrue(AppHost.waitFor(() -> state().find("goods", "title", "测试新品面霜") != null, 8000));
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_msg) != null
                    && "发布成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_msg)).getText().toString()), 5000));

            JsonObject g = state().find("goods", "title", "测试新品面霜");
            assertEquals(1001, State.intField(g, "shop_id"));
            assertEquals("onsale", State.strField(g, "approve_status"));
            assertEquals(1, State.intField(g, "brand_id"));
            assertEquals(11, State.intField(g, "category_id"));
            // The stored goods price is the SKU price of 600, not the event price of 500, and the
            // market price is the 800 typed last.
            assertEquals(600.0, g.get("price").getAsDouble(), 0.001);
            assertEquals(800.0, g.get("market_price").getAsDouble(), 0.001);
            JsonArray skus = g.getAsJsonArray("skus");
            assertEquals(2, skus.size());
            assertEquals("规格:50ml", State.strField(skus.get(0).getAsJsonObject(), "properties_name"));
            assertEquals("1:101", State.strField(skus.get(0).getAsJsonObject(), "properties"));
            // pic_url points at an upload path, and the server holds an image under that URL's
            // path, so the picture file itself was uploaded.
            assertTrue(State.strField(g, "pic_url").contains("/upload/"));
            assertNotNull(state().image(new URL(State.strField(g, "pic_url")).getPath()));

            // the buyers of shop 1001 see it in the shop's goods list
            assertTrue(get("item.shop.recommend.list&shop_id=1001&page_no=1&page_size=50").contains("测试新品面霜"));
        } finally {
            // The new goods is removed in finally whether or not an assertion failed, keeping it
            // out of the shop's on-sale count that other tests compare against.
            JsonObject g = state().find("goods", "title", "测试新品面霜");
            if (g != null) {
                state().table("goods").remove(g);
            }
        }
    }

    /** The fields PublishGoodsActivity checks before sending, in its order, and the pickers it refuses to open. */
    @Test
    public void publishRefusesMissingFields() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        PublishGoodsActivity publish = AppHost.launch(PublishGoodsActivity.class, null);
        // Brand and parameters both depend on the category, so both pickers refuse to open before
        // a category is chosen.
        AppHost.click(publish, R.id.ll_publish_goods_brand);
        assertEquals("请先选择类目", toast());
        AppHost.click(publish, R.id.ll_publish_goods_param);
        assertEquals("请先选择类目", toast());
        // Publishing checks the title before the pictures: an empty title is reported first, and
        // once a title is typed the missing photos are reported.
        AppHost.click(publish, R.id.tv_publish_goods_now);
        assertEquals("标题不能为空", toast());
        AppHost.type(publish, R.id.et_publish_goods_title, "无图商品");
        AppHost.click(publish, R.id.tv_publish_goods_now);
        assertEquals("请添加商品照片", toast());
        // a draft may go without pictures, but not without a category
        AppHost.click(publish, R.id.tv_publish_goods_save_draft);
        assertEquals("请选择类目", toast());
        // None of the refused attempts stored anything, since no goods with this title exists
        // afterward.
        assertNull(state().find("goods", "title", "无图商品"));
    }

    /** A draft saved on the server is listed in the draft tab, opened for editing (item.page.seller.detail.get), saved again and deleted. */
    @Test
    public void draftIsEditedAndDeleted() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        JsonObject draft = new JsonObject();
        // The draft takes the next free item_id from State, seeded at 5001. It is added as an
        // object the server edits in place, so the checks below read the draft variable directly.
        int itemId = state().nextId("goods", "item_id", 5001);
        draft.addProperty("item_id", itemId);
        draft.addProperty("shop_id", 1001);
        draft.addProperty("title", "草稿口红");
        draft.addProperty("sub_title", "");
        draft.addProperty("category_id", 12);
        draft.addProperty("brand_id", 2);
        draft.addProperty("price", 0.0);
        draft.addProperty("market_price", 0.0);
        draft.addProperty("pic_url", "");
        draft.add("images", new JsonArray());
        draft.addProperty("approve_status", "draft");
        draft.addProperty("created", "2026-05-01 10:00:00");
        draft.add("props", new JsonArray());
        draft.add("skus", new JsonArray());
        state().table("goods").add(draft);
        try {
            // Launching with approve_status -1 opens the management screen on the list in which
            // this draft is expected to appear.
            Intent intent = new Intent().putExtra("approve_status", -1);
            GoodsMangeActivity manage = AppHost.launch(GoodsMangeActivity.class, intent);
            RecyclerView rv = list(manage, R.id.rv_publish_goods);
            assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && texts(rv).contains("草稿口红"), 5000));
            AppHost.click(row(rv, indexOf(rv, "草稿口红")));
            PublishGoodsActivity edit = follow(PublishGoodsActivity.class, null);
            TextView title = edit.findViewById(R.id.et_publish_goods_title);
            assertTrue(AppHost.waitFor(() -> "草稿口红".equals(title.getText().toString()), 5000));
            TextView cat = edit.findViewById(R.id.tv_publish_goods_category);
            // The category and brand names come from the server's detail answer, so the test waits
            // for them rather than reading them at once.
            assertTrue(AppHost.waitFor(() -> "美妆护肤 - 口红".equals(cat.getText().toString()), 5000));
            assertEquals("兰蔻 Lancome", ((TextView) edit.findViewById(R.id.tv_publish_goods_brand)).getText().toString());

            AppHost.type(edit, R.id.et_publish_goods_title, "草稿口红二号");
            AppHost.click(edit, R.id.tv_publish_goods_save_draft);
            // Saving again writes the new title into the same stored row and keeps approve_status
            // draft.
            assertTrue(AppHost.waitFor(() -> "草稿口红二号".equals(State.strField(draft, "title")), 5000));
            assertEquals("draft", State.strField(draft, "approve_status"));
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_msg) != null, 5000));
            assertEquals("草稿保存成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_msg)).getText().toString());

            // back in the draft tab: 删除 with confirmation
            AppHost.click(manage, R.id.rb_on_sale);
            assertTrue(AppHost.waitFor(() -> !texts(rv).contains("草稿口红") && count(rv) == onSale(1001), 5000));
            AppHost.click(manage, R.id.rb_draft);
            assertTrue(AppHost.waitFor(() -> texts(rv).contains("草稿口红二号"), 5000));
            AppHost.click(row(rv, indexOf(rv, "草稿口红二号")).findViewById(R.id.tv_delete));
            clickDialog(R.id.btn_complete);
            assertTrue(AppHost.waitFor(() -> toastIs("已删除"), 5000));
            // Deleting removes the row from State entirely, not only from the list on screen.
            assertNull(state().find("goods", "item_id", itemId));
            assertFalse(texts(rv).contains("草稿口红二号"));
            RadioButton rbDraft = manage.findViewById(R.id.rb_draft);
            // The draft tab label is checked against the drafts counted in State after the delete:
            // one remaining draft gives 草稿中(1).
            int drafts = 0;
            for (JsonObject g : state().findAll("goods", "shop_id", 1001)) {
                drafts += "draft".equals(State.strField(g, "approve_status")) ? 1 : 0;
            }
            String draftTab = "草稿中(" + drafts + ")";
            assertTrue(AppHost.waitFor(() -> draftTab.equals(rbDraft.getText().toString()), 5000));
        } finally {
            // This removal covers a test that failed before the delete; after a successful delete
            // the row is already gone.
            state().table("goods").remove(draft);
        }
    }

    /** Warehouses: the list, a new one (its checks, the region picked on SetAreaActivity), then deleting it. */
    @Test
    public void sendAddressAddedWithAreaAndDeleted() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        SendAddressListActivity listScreen = AppHost.launch(SendAddressListActivity.class, null);
        RecyclerView rv = list(listScreen, R.id.rv_send_address);
        // The warehouses are the stores rows of user 10001, counted before the list screen loads
        // them.
        int before = state().findAll("stores", "user_id", 10001).size();
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && count(rv) == before, 5000));

        Intent[] started = new Intent[1];
        AppHost.click(listScreen, R.id.ll_add_send_address);
        SetSendAddressActivity set = follow(SetSendAddressActivity.class, started);
        // The add screen's Intent is kept separately because the area picker overwrites started[0]
        // next. The list screen needs this Intent when the add screen's result is delivered.
        Intent addIntent = started[0];
        // An empty form is refused as incomplete. With every text field filled, the missing region
        // is reported as a separate check.
        AppHost.click(set, R.id.ll_set_send_address_save);
        assertEquals("请填写完整", toast());
        AppHost.type(set, R.id.et_repertory, "杭州仓");
        AppHost.type(set, R.id.et_contacts, "王店主");
        AppHost.type(set, R.id.et_phone, "13800000001");
        AppHost.type(set, R.id.et_detail_address, "文一路2号");
        AppHost.click(set, R.id.ll_set_send_address_save);
        assertEquals("请选择所在地区", toast());

        AppHost.click(set, R.id.ll_addr_check);
        SetAreaActivity area = follow(SetAreaActivity.class, started);
        RecyclerView places = list(area, R.id.rv_select_city);
        assertTrue(AppHost.waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0, 5000));
        // The region picker drills down through province, city and district in the one list
        // rv_select_city, one click per level.
        AppHost.click(row(places, indexOf(places, "浙江省")));
        AppHost.click(row(places, indexOf(places, "杭州市")));
        AppHost.click(row(places, indexOf(places, "西湖区")));
        deliver(set, started[0], area);
        // The picker's answer shows on the add screen as the three names joined by spaces.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) set.findViewById(R.id.tv_address)).getText().toString());

        // The abroad type is chosen so the edit screen can later be checked to restore it.
        AppHost.click(set, R.id.rb_repertory_type_abroad);
        AppHost.click(set, R.id.ll_set_send_address_save);
        assertTrue(AppHost.waitFor(() -> toastIs("保存成功"), 5000));
        JsonObject store = state().find("stores", "store_name", "杭州仓");
        assertNotNull(store);
        assertEquals("浙江省", State.strField(store, "state"));
        // Delivering the add screen's result with addIntent makes the list screen show one more
        // row.
        deliver(listScreen, addIntent, set);
        assertTrue(AppHost.waitFor(() -> count(rv) == before + 1, 5000));

        // edit screen of the new one: its type button comes back checked; 删除
        int pos = indexOf(rv, "浙江省 杭州市 西湖区 文一路2号");
        AppHost.click(row(rv, pos).findViewById(R.id.tv_send_address_edit));
        // started[0] now holds the edit Intent, which this test never delivers back.
        SetSendAddressActivity edit = follow(SetSendAddressActivity.class, started);
        assertEquals("杭州仓", ((TextView) edit.findViewById(R.id.et_repertory)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_repertory_type_abroad)).isChecked());
        AppHost.click(edit, R.id.tv_send_address_delete);
        assertTrue(AppHost.waitFor(() -> toastIs("删除成功"), 5000));
        assertNull(state().find("stores", "store_name", "杭州仓"));
    }

    /** The activity tag picker: confirming with none is refused; one picked comes back to the caller. */
    @Test
    public void tagMustBePicked() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        TagActivity tags = AppHost.launch(TagActivity.class, null);
        RecyclerView rv = list(tags, R.id.rv_tag);
        // The server offers three activity tags, so the list must hold exactly three rows.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3, 5000));
        AppHost.click(tags, R.id.btn_set_tag_confirm);
        assertEquals("请选择标签", toast());
        // A refused confirm leaves the picker open.
        assertFalse(tags.isFinishing());
        AppHost.click(row(rv, indexOf(rv, "限时特惠")));
        AppHost.click(tags, R.id.btn_set_tag_confirm);
        assertTrue(tags.isFinishing());
        // The picked tag comes back with result code 5 in a serializable extra named tag, and its
        // activity_id shows which tag was chosen.
        assertEquals(5, shadowOf(tags).getResultCode());
        TagBean.DataBeanX.DataBean tag = (TagBean.DataBeanX.DataBean) shadowOf(tags).getResultIntent().getSerializableExtra("tag");
        assertEquals(2, tag.activity_id);
    }

    // ---- orders ----

    /** Supplier home → orders: the wait-send tab lists the shop's order; remark, address change (checked), detail and the send screen. */
    @Test
    public void supplierOrdersRemarkAddressDetailAndSendScreen() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // The order waits for the seller to send, the status the wait-send tab lists, so it is
        // expected as row 0 there.
        JsonObject t = trade("WAIT_SELLER_SEND_GOODS", "2099-01-01 10:00:00");
        String id = State.strField(t, "trade_id");
        try {
            FragmentActivity host = host(new SupplierHomeFragment());
            AppHost.click(host, R.id.rl_supplier_order);
            SupplierOrderActivity orders = follow(SupplierOrderActivity.class, null);
            RecyclerView rv = list(orders, R.id.rv_supplier_order);
            assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 5000));
            View r = row(rv, 0);
            assertEquals(id, ((TextView) r.findViewById(R.id.tv_supplier_order_trade_id)).getText().toString());
            // WAIT_SELLER_SEND_GOODS is shown in the list as 待发货.
            assertEquals("待发货", ((TextView) r.findViewById(R.id.tv_supplier_order_trade_status)).getText().toString());

            // remark
            AppHost.click(r.findViewById(R.id.tv_supplier_order_remark));
            SellerRemarkActivity remark = follow(SellerRemarkActivity.class, null);
            // The remark screen shows the buyer's memo from the seeded order. Saving writes the
            // seller's text into the order's remark field.
            assertTrue(AppHost.waitFor(() -> AppHost.texts(remark).contains("请尽快发货"), 5000));
            AppHost.type(remark, R.id.et_order_message, "顺丰发");
            AppHost.click(remark, R.id.tv_title_right);
            assertTrue(AppHost.waitFor(() -> toastIs("已保存"), 5000));
            assertEquals("顺丰发", State.strField(t, "remark"));

            // receiving address: an 11-digit mobile is required
            AppHost.click(row(rv, 0).findViewById(R.id.tv_supplier_order_update_address));
            UpdateReceivingAddressActivity address = follow(UpdateReceivingAddressActivity.class, null);
            TextView name = address.findViewById(R.id.et_update_address_name);
            assertTrue(AppHost.waitFor(() -> "张新人".equals(name.getText().toString()), 5000));
            // A 7-digit mobile fails the format check. The 11-digit one passes, and both the
            // mobile and the street part of the stored address change.
            AppHost.type(address, R.id.et_update_address_mobile, "1380000");
            AppHost.click(address, R.id.tv_update_confirm);
            assertEquals("手机号格式不正确", toast());
            AppHost.type(address, R.id.et_update_address_mobile, "13900000009");
            AppHost.type(address, R.id.et_update_address_detail, "文三路99号");
            AppHost.click(address, R.id.tv_update_confirm);
            assertTrue(AppHost.waitFor(() -> toastIs("已更改"), 5000));
            assertEquals("13900000009", State.strField(t.getAsJsonObject("address"), "Mobile"));
            assertEquals("文三路99号", State.strField(t.getAsJsonObject("address"), "Address"));

            // detail
            AppHost.click(row(rv, 0));
            SellerOrderDetailActivity detail = follow(SellerOrderDetailActivity.class, null);
            TextView number = detail.findViewById(R.id.tv_order_number);
            // The detail screen loads the order from the server, so it already shows the street
            // changed just before.
            assertTrue(AppHost.waitFor(() -> id.equals(number.getText().toString()), 5000));
            assertEquals("文三路99号", ((TextView) detail.findViewById(R.id.tv_address_details)).getText().toString());

            // send screen: receiver and the courier list from the config file
            AppHost.click(row(rv, 0).findViewById(R.id.tv_supplier_order_send));
            SendGoodsActivity send = follow(SendGoodsActivity.class, null);
            TextView receiver = send.findViewById(R.id.tv_send_goods_name);
            assertTrue(AppHost.waitFor(() -> "张新人".equals(receiver.getText().toString()), 5000));
            // The send screen joins State, City, District and Address of the stored address with
            // spaces.
            assertEquals("浙江省 杭州市 西湖区 文三路99号", ((TextView) send.findViewById(R.id.tv_send_goods_address)).getText().toString());
        } finally {
            state().table("trades").remove(t);
        }
    }

    /** 确认发货 ships a waiting order as one package: a missing number is refused, then the picked courier and number are sent. */
    @Test
    public void sendGoodsShipsThePickedCourierAndNumber() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        JsonObject t = trade("WAIT_SELLER_SEND_GOODS", "2099-01-01 10:00:00");
        String id = State.strField(t, "trade_id");
        try {
            SupplierOrderActivity orders = AppHost.launch(SupplierOrderActivity.class, null);
            RecyclerView rv = list(orders, R.id.rv_supplier_order);
            assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null && count(rv) > 0, 5000));
            AppHost.click(row(rv, 0).findViewById(R.id.tv_supplier_order_send));
            SendGoodsActivity send = follow(SendGoodsActivity.class, null);
            // The test first waits through AppHost.waitForAnswers, so the screen's server answers
            // have arrived before the courier picker is opened.
            assertTrue(AppHost.waitForAnswers(5000));
            AppHost.click(send, R.id.rl_send_goods_send_company);
            // OrdersTest.pick chooses the option at index 1. The chosen courier's name then shows
            // on the screen and is the value later expected on the shipment.
            OrdersTest.pick(1);
            String company = ((TextView) send.findViewById(R.id.tv_send_goods_send_company)).getText().toString();
            assertFalse(company.isEmpty());
            AppHost.click(send, R.id.btn_send_goods);
            // Without a tracking number the send is refused and the screen stays open.
            assertTrue(AppHost.waitFor(() -> toastIs("请输入快递单号"), 5000));
            assertFalse(send.isFinishing());
            AppHost.type(send, R.id.et_send_goods_express_number, "YT300400500");
            AppHost.click(send, R.id.btn_send_goods);
            // Sending finishes the screen. The order then moves to WAIT_BUYER_CONFIRM_GOODS and
            // gets a shipments array whose first package carries the picked courier and the typed
            // number.
            assertTrue(AppHost.waitFor(send::isFinishing, 5000));
            assertEquals("发货成功", toast());
            assertEquals("WAIT_BUYER_CONFIRM_GOODS", State.strField(t, "status"));
            JsonObject sh = t.getAsJsonArray("shipments").get(0).getAsJsonObject();
            assertEquals(company, State.strField(sh, "logistics_company"));
            assertEquals("YT300400500", State.strField(sh, "out_shipping_id"));

            // A fresh orders screen must list the order first under its sent tab.
            SupplierOrderActivity again = AppHost.launch(SupplierOrderActivity.class, null);
            RecyclerView sent = list(again, R.id.rv_supplier_order);
            assertTrue(AppHost.waitFor(() -> sent.getAdapter() != null, 5000));
            AppHost.click(again, R.id.rl_order_already_send);
            assertTrue(AppHost.waitFor(() -> count(sent) > 0
                    && id.equals(((TextView) row(sent, 0).findViewById(R.id.tv_supplier_order_trade_id)).getText().toString()), 5000));
        } finally {
            state().table("trades").remove(t);
        }
    }

    /** A sent order: the 已发货 tab lists it and its detail shows the package's latest trace (logistics.page.trace.first). */
    @Test
    public void sentOrderDetailShowsLatestTrace() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        JsonObject t = trade("WAIT_BUYER_CONFIRM_GOODS", "2099-01-03 10:00:00");
        long id = t.get("trade_id").getAsLong();
        // One shipment with two traces is seeded on the order. The second trace has the later
        // time, so it is the latest.
        JsonArray shipments = new JsonArray();
        JsonObject sh = new JsonObject();
        sh.addProperty("shipping_id", 1);
        sh.addProperty("logistics_company", "顺丰速运");
        sh.addProperty("out_shipping_id", "SF100200300");
        JsonArray traces = new JsonArray();
        for (String[] tr : new String[][]{{"2099-01-03 12:00:00", "已揽收"}, {"2099-01-04 08:00:00", "到达杭州转运中心"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("status_time", tr[0]);
            row.addProperty("status_desc", tr[1]);
            traces.add(row);
        }
        sh.add("traces", traces);
        shipments.add(sh);
        t.add("shipments", shipments);
        try {
            SupplierOrderActivity orders = AppHost.launch(SupplierOrderActivity.class, null);
            RecyclerView rv = list(orders, R.id.rv_supplier_order);
            assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null, 5000));
            // A WAIT_BUYER_CONFIRM_GOODS order appears under the sent tab as 已发货 in the list,
            // while the detail screen shows it as 待收货.
            AppHost.click(orders, R.id.rl_order_already_send);
            assertTrue(AppHost.waitFor(() -> count(rv) > 0
                    && String.valueOf(id).equals(((TextView) row(rv, 0).findViewById(R.id.tv_supplier_order_trade_id)).getText().toString()), 5000));
            assertEquals("已发货", ((TextView) row(rv, 0).findViewById(R.id.tv_supplier_order_trade_status)).getText().toString());
            AppHost.click(row(rv, 0));
            SellerOrderDetailActivity detail = follow(SellerOrderDetailActivity.class, null);
            TextView express = detail.findViewById(R.id.tv_order_express_info);
            // The detail screen shows only the latest trace, its description and its time, not the
            // earlier pickup entry.
            assertTrue(AppHost.waitFor(() -> "到达杭州转运中心".equals(express.getText().toString()), 5000));
            assertEquals("2099-01-04 08:00:00", ((TextView) detail.findViewById(R.id.tv_order_express_time)).getText().toString());
            assertEquals("待收货", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        } finally {
            state().table("trades").remove(t);
        }
    }

    /** A finished order: the 交易成功 tab lists it, the seller's review is stored once, a second one is refused. */
    @Test
    public void finishedOrderGetsOneSellerReview() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        JsonObject t = trade("TRADE_FINISHED", "2099-01-02 10:00:00");
        // The id is read before the try so the finally block can remove the review rows by it.
        long id = t.get("trade_id").getAsLong();
        try {
            SupplierOrderActivity orders = AppHost.launch(SupplierOrderActivity.class, null);
            RecyclerView rv = list(orders, R.id.rv_supplier_order);
            assertTrue(AppHost.waitFor(() -> rv.getAdapter() != null, 5000));
            // TRADE_FINISHED orders appear under the success tab, and the seeded one is expected
            // as row 0 there.
            AppHost.click(orders, R.id.rl_order_success);
            assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() > 0
                    && String.valueOf(id).equals(((TextView) row(rv, 0).findViewById(R.id.tv_supplier_order_trade_id)).getText().toString()), 5000));
            AppHost.click(row(rv, 0).findViewById(R.id.tv_supplier_order_comment));
            SellerMultiCommentActivity comment = follow(SellerMultiCommentActivity.class, null);
            assertTrue(AppHost.waitFor(() -> AppHost.texts(comment).contains("修护精华面霜 50ml"), 5000));
            ((RatingBar) comment.findViewById(R.id.mrb_comment_score)).setRating(4);
            AppHost.type(comment, R.id.et_publish_evaluation, "买家付款及时");
            AppHost.click(comment, R.id.btn_submit);
            assertTrue(AppHost.waitFor(() -> toastIs("评价成功"), 5000));
            // The review is stored in seller_rates under the order's trade_id, with score 4 from
            // the rating bar and the typed content.
            JsonObject rate = state().find("seller_rates", "trade_id", id);
            assertNotNull(rate);
            assertEquals(4, State.intField(rate, "score"));
            assertEquals("买家付款及时", State.strField(rate, "content"));

            // A second comment screen, opened directly with the trade id as a String extra, loads
            // the same order. Its submit shows the network-failure toast and adds no second review
            // row.
            SellerMultiCommentActivity again = AppHost.launch(SellerMultiCommentActivity.class,
                    new Intent().putExtra("trade_id", String.valueOf(id)));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(again).contains("修护精华面霜 50ml"), 5000));
            AppHost.click(again, R.id.btn_submit);
            assertTrue(AppHost.waitFor(() -> toastIs("网络连接失败"), 5000));
            assertEquals(1, state().findAll("seller_rates", "trade_id", id).size());
        } finally {
            state().table("trades").remove(t);
            // All review rows for the order are removed, whether the test passed or failed
            // partway.
            for (JsonObject r : state().findAll("seller_rates", "trade_id", id)) {
                state().table("seller_rates").remove(r);
            }
        }
    }
}
