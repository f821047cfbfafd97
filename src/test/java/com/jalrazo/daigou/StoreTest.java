/*
 * Tests the distributor shop screens against figures the server computes from its seeded tables,
 * signing in as the mentor, the distributor or the user without a shop. store hosts StoreFragment
 * in a bare FragmentActivity and waits for the shop name. page finds a pager fragment's view by
 * class, and text reads a TextView under a view or activity. follow launches whatever was started,
 * since Robolectric only records started intents. Tests that add rows or edit shop 1004 restore
 * them in finally blocks, so the restore runs even when an assertion fails.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.AllocationFailureActivity;
import com.jalrazo.daigou.activity.CompleteInformationActivity;
import com.jalrazo.daigou.activity.CustomerListActivity;
import com.jalrazo.daigou.activity.DarenListActivity;
import com.jalrazo.daigou.activity.IsReviewingActivity;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.activity.MentorListActivity;
import com.jalrazo.daigou.activity.SaleRankActivity;
import com.jalrazo.daigou.activity.SelectBrandActivity;
import com.jalrazo.daigou.activity.SettingShopIntroduceActivity;
import com.jalrazo.daigou.activity.SettingShopNameActivity;
import com.jalrazo.daigou.activity.ShopInformationActivity;
import com.jalrazo.daigou.activity.StorePreviewActivity;
import com.jalrazo.daigou.activity.VipManageActivity;
import com.jalrazo.daigou.fragment.JingYingFragment;
import com.jalrazo.daigou.fragment.StoreDataFragment;
import com.jalrazo.daigou.fragment.StoreFragment;
import com.jalrazo.daigou.fragment.TeamManageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.State;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Distributor shop management: StoreFragment (hosted by a plain FragmentActivity) with its
 * pages, the team lists, customers, shop information edits and the distributor application. Figures
 * come from the stand-in's seed: mentor 孙导师 (shop 1003) with distributor 周达人 (shop 1004) and mentor
 * 冯导师 in his team.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Mobile of the seeded mentor, user 10006 owning shop 1003, the ids the added trade and team
     * rows refer to.
     */
    private static final String MENTOR = "13800000006";
    /**
     * Mobile of the seeded distributor whose shop is 1004.
     */
    private static final String DAREN = "13800000007";

    @After
    public void tearDown() {
        // Finishes every activity the test opened.
        AppHost.finishAll();
    }

    /**
     * The server's live state; tests add and remove rows in its tables in place.
     */
    private static State state() {
        return StandInServer.get().state();
    }

    /** Runs StoreFragment in a plain support FragmentActivity and waits for the shop to show. */
    private static FragmentActivity store(String shopName) {
        // FragmentActivity has no layout of its own, so the fragment goes into
        // android.R.id.content. commitNow makes its views exist before findViewById on the next
        // line.
        FragmentActivity host = AppHost.launch(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreFragment()).commitNow();
        TextView name = host.findViewById(R.id.etv_store_name);
        assertTrue(AppHost.waitFor(() -> shopName.equals(name.getText().toString()), 5000));
        // After the name shows, 500 ms more lets the other figures that load with the fragment
        // arrive.
        AppHost.settle(500);
        return host;
    }

    /**
     * Returns the view of the first attached fragment of that class. A missing page fails with an
     * AssertionError naming the class, rather than a null view failing later.
     */
    private static View page(FragmentActivity host, Class<? extends Fragment> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Waits up to 2 s for the next started intent, checks its target class and launches it,
     * returning the new activity.
     */
    private static Activity follow(Class<?> expected) {
        Intent next = AppHost.waitForStart(2000);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppHost.launch(next);
    }

    /**
     * Waits up to 5 s for a non-empty adapter, then 200 ms more. Returns -1 if no adapter was ever
     * set, and the count (possibly 0) otherwise.
     */
    private static int items(Activity a, int recyclerId) {
        RecyclerView list = a.findViewById(recyclerId);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        AppHost.settle(200);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void mentorStoreShowsFiguresFromOrdersAndTeam() {
        AppHost.signIn(MENTOR, AppHost.PASSWORD);
        // an order paid this month in the mentor's shop (commission at the stand-in's 10%)
        JsonObject t = new JsonObject();
        t.addProperty("trade_id", 209912310001L);
        t.addProperty("buyer_id", 10008);
        t.addProperty("seller_id", 10006);
        t.addProperty("shop_id", 1003);
        t.addProperty("status", "WAIT_SELLER_SEND_GOODS");
        t.addProperty("payment", 100.0);
        // Created now, so it falls in the current month; its payment of 100.0 becomes the "100.00"
        // month sales, and 10% of it is the 10 in the pending sums below.
        t.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The object itself is added, so the finally block can remove exactly it.
        state().table("trades").add(t);
        try {
            FragmentActivity host = store("孙导师的店");
            // Both figures load asynchronously; waiting for them together avoids reading one
            // before the other arrives.
            AppHost.waitFor(() -> "100.00".equals(text(host, R.id.tv_month_sales_amount)) && "2".equals(text(host, R.id.tv_vip_count)), 5000);
            assertEquals("导师", text(host, R.id.tv_store_level));
            assertEquals("100.00", text(host, R.id.tv_month_sales_amount));
            assertEquals("2", text(host, R.id.tv_vip_count));
            ViewPager pager = host.findViewById(R.id.vp_store);
            // A mentor's store has three pages, index 2 being the team page; a distributor's has
            // two.
            assertEquals(3, pager.getAdapter().getCount());

            // 经营概况: own shop waits on 32 + 10, team (周达人's shop) on 9.9; settled 52 + 26
            View jy = page(host, JingYingFragment.class);
            // Pending: own shop 32 + 10 = 42 in 2 orders, plus team 9.9 in 1, gives "3 单 51.90 元".
            // Settled: 52 + 26 = 78 in 2 orders.
            AppHost.waitFor(() -> "3 单 51.90 元".equals(text(jy, R.id.tv_jingying_dai_jiesuan))
                    && "78.00元".equals(text(jy, R.id.tv_jingying_yi_daozhang)), 5000);
            assertEquals("3 单 51.90 元", text(jy, R.id.tv_jingying_dai_jiesuan));
            assertEquals("2 单 78.00 元", text(jy, R.id.tv_jingying_yi_jiesuan));
            assertEquals("2 单 42.00 元", text(jy, R.id.tv_jingying_sale_yeji));
            assertEquals("1 单 9.90 元", text(jy, R.id.tv_jingying_team_yeji));
            assertEquals("78.00元", text(jy, R.id.tv_jingying_yi_daozhang));
            assertEquals("78.00元", text(jy, R.id.tv_jingying_ke_tixian));
            assertEquals("51.90元", text(jy, R.id.tv_jingying_dai_daozhang));
            assertEquals("52.00元", text(jy, R.id.tv_jingying_sales_money));
            assertEquals("26.00元", text(jy, R.id.tv_jingying_team_money));
            // Clicking the settled row switches the performance rows from pending to settled: own
            // 1 order of 52, team 1 of 26.
            AppHost.click(jy.findViewById(R.id.rl_jingying_yi_jiesuan));
            assertEquals("1 单 52.00 元", text(jy, R.id.tv_jingying_sale_yeji));
            assertEquals("1 单 26.00 元", text(jy, R.id.tv_jingying_team_yeji));
            // Clicking the pending-arrival row switches the money rows from settled (52, 26) to
            // pending (42, 9.9).
            AppHost.click(jy.findViewById(R.id.rl_jingying_dai_daozhang));
            assertEquals("42.00元", text(jy, R.id.tv_jingying_sales_money));
            assertEquals("9.90元", text(jy, R.id.tv_jingying_team_money));

            // 店铺数据 with the team: paid 520 + 320 + 100 + 260 + 99 by two buyers
            View data = page(host, StoreDataFragment.class);
            // Paid total 520 + 320 + 100 + 260 + 99 = 1299 over 5 paid orders from 2 buyers. The 6
            // orders split 2 arrived + 3 in trade + 1 closed. The closed amount shows no decimals,
            // unlike the money totals.
            AppHost.waitFor(() -> "¥1299.00元".equals(text(data, R.id.tv_store_data_total_money))
                    && "6".equals(text(data, R.id.tv_store_data_order_total_count)), 5000);
            assertEquals("¥1299.00元", text(data, R.id.tv_store_data_total_money));
            assertEquals("2", text(data, R.id.tv_store_data_total_pay));
            assertEquals("5", text(data, R.id.tv_store_data_total_pay_order));
            assertEquals("6", text(data, R.id.tv_store_data_order_total_count));
            assertEquals("2", text(data, R.id.tv_store_data_order_arrive));
            assertEquals("3", text(data, R.id.tv_store_data_order_trade_ing));
            assertEquals("1", text(data, R.id.tv_store_data_order_closed));
            assertEquals("899", text(data, R.id.tv_store_data_amount_closed));
            // In-trade commission 51.9 matches the pending sum on the first page.
            assertEquals("51.9", text(data, R.id.tv_store_data_commission_trade_ing));

            // 小组管理
            pager.setCurrentItem(2);
            // Waits on the team page's mentor count and on its ranking list holding 2 rows before
            // reading the other figures.
            AppHost.waitFor(() -> {
                TextView mentors = host.findViewById(R.id.tv_team_manage_daoshi_count);
                RecyclerView rank = host.findViewById(R.id.rv_team_mange_sale_rank_top3);
                return mentors != null && "1".equals(mentors.getText().toString())
                        && rank.getAdapter() != null && rank.getAdapter().getItemCount() == 2;
            }, 5000);
            View team = page(host, TeamManageFragment.class);
            assertEquals("1", text(team, R.id.tv_team_manage_daren_count));
            assertEquals("1", text(team, R.id.tv_team_manage_daren_tryout));
            assertEquals("1", text(team, R.id.tv_team_manage_daoshi_count));
            RecyclerView top3 = team.findViewById(R.id.rv_team_mange_sale_rank_top3);
            assertEquals(View.VISIBLE, top3.getVisibility());
            assertEquals(2, top3.getAdapter().getItemCount());

            // Each list screen is started from the team page and launched by follow, while the
            // store host stays open behind it.
            AppHost.click(team.findViewById(R.id.ll_team_manage_all_daren));
            Activity darens = follow(DarenListActivity.class);
            items(darens, R.id.recycler_view);
            assertTrue(AppHost.texts(darens).contains("周达人"));
            AppHost.click(team.findViewById(R.id.ll_team_manage_all_daoshi));
            Activity mentors = follow(MentorListActivity.class);
            items(mentors, R.id.recycler_view);
            assertTrue(AppHost.texts(mentors).contains("冯导师"));
            AppHost.click(team.findViewById(R.id.ll_team_manage_sale_rank));
            Activity rank = follow(SaleRankActivity.class);
            items(rank, R.id.recycler_view);
            List<String> texts = AppHost.texts(rank);
            // 周达人 must rank above 冯导师; ¥359.00 equals 周达人's own-shop total in the distributor
            // test.
            assertTrue(texts.toString(), texts.indexOf("周达人") >= 0 && texts.indexOf("周达人") < texts.indexOf("冯导师"));
            assertTrue(texts.contains("¥359.00"));
        } finally {
            state().table("trades").remove(t);
        }
    }

    @Test
    public void teamListPagesTenAtATime() {
        AppHost.signIn(MENTOR, AppHost.PASSWORD);
        java.util.List<JsonObject> added = new java.util.ArrayList<>();
        // Eleven distributors invited by user 10006 join the seeded 周达人, for twelve in the
        // mentor's team.
        for (int i = 0; i < 11; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", 20100 + i);
            u.addProperty("nick", "新达人" + i);
            u.addProperty("user_type", 2);
            u.addProperty("user_type_key", "distributor");
            u.addProperty("user_type_value", "达人");
            u.addProperty("inviter_id", 10006);
            // All of these were created before 周达人. Newest first, page one therefore holds 周达人 and
            // 新达人10 down to 新达人2, and 新达人1 and 新达人0 land on page two.
            u.addProperty("created", String.format("2026-10-%02d 10:00:00", i + 1));
            added.add(u);
        }
        state().table("users").addAll(added);
        try {
            Activity a = AppHost.launch(DarenListActivity.class, null);
            RecyclerView list = a.findViewById(R.id.recycler_view);
            assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 5000));
            // the first page: ten rows, newest first (周达人 of 2026-11-18), and the load-more row
            assertEquals(11, list.getAdapter().getItemCount());
            assertTrue(AppHost.texts(list).contains("周达人"));
            // scrolled to the end, the next page comes in: all twelve
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 12, 5000));
            AppHost.settle(500);
            // Scrolls again so the rows just added are bound to views and their texts can be read.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.settle(500);
            assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("新达人0"));
        } finally {
            // Removes the added users even if an assertion failed.
            state().table("users").removeAll(added);
        }
    }

    @Test
    public void distributorStoreHasTwoPagesAndItsOwnRows() {
        AppHost.signIn(DAREN, AppHost.PASSWORD);
        FragmentActivity host = store("周达人小铺");
        assertEquals("达人", text(host, R.id.tv_store_level));
        // Two pages for a distributor: there is no team page.
        assertEquals(2, ((ViewPager) host.findViewById(R.id.vp_store)).getAdapter().getCount());
        View jy = page(host, JingYingFragment.class);
        AppHost.waitFor(() -> "26.00元".equals(text(jy, R.id.tv_jingying_sales_money))
                && "1 单 9.90 元".equals(text(jy, R.id.tv_jingying_dai_jiesuan)), 5000);
        // The performance detail and the mentor-only rows are hidden for a distributor.
        assertEquals(View.GONE, jy.findViewById(R.id.ll_jingying_yeji_detail).getVisibility());
        assertEquals(View.GONE, jy.findViewById(R.id.ll_jingying_metor_other).getVisibility());
        assertEquals("余额返还", text(jy, R.id.tv_jingying_data_type_txt));
        // Only own settled money counts (26.00); the team money stays 0.00. The pending order of
        // 9.9 is the one the mentor saw as team pending.
        assertEquals("26.00元", text(jy, R.id.tv_jingying_sales_money));
        assertEquals("0.00元", text(jy, R.id.tv_jingying_team_money));
        assertEquals("1 单 9.90 元", text(jy, R.id.tv_jingying_dai_jiesuan));
        // distributors never switch the performance rows
        AppHost.click(jy.findViewById(R.id.rl_jingying_yi_jiesuan));
        // Clicking the settled row leaves its indicator invisible: the rows did not switch.
        assertEquals(View.INVISIBLE, jy.findViewById(R.id.iv_jingying_yi_jiesuan).getVisibility());
        // own shop only
        View data = page(host, StoreDataFragment.class);
        // Own shop only: 359 from one buying customer.
        AppHost.waitFor(() -> "¥359.00元".equals(text(data, R.id.tv_store_data_total_money)), 5000);
        assertEquals("¥359.00元", text(data, R.id.tv_store_data_total_money));
        assertEquals("1", text(data, R.id.tv_store_data_total_pay));

        // customers
        AppHost.click(host, R.id.ll_vip_manage);
        Activity vip = follow(VipManageActivity.class);
        TextView count = vip.findViewById(R.id.tv_vip_count);
        assertTrue(AppHost.waitFor(() -> "1人".equals(count.getText().toString())
                && "AG1004".equals(text(vip, R.id.tv_daren_code)), 5000));
        assertEquals("INV1004", text(vip, R.id.tv_vip_code));
        AppHost.click(vip, R.id.tv_copy_daren_code);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) vip.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads back through the android.text ClipboardManager to confirm the copied text matches
        // the shown code.
        assertEquals("AG1004", cm.getText().toString());
        AppHost.click(vip, R.id.ll_vip_list);
        Activity customers = follow(CustomerListActivity.class);
        // One customer row; the invite code appears inside a longer text, hence the contains on
        // the joined list.
        assertEquals(1, items(customers, R.id.rv_custom_list));
        List<String> texts = AppHost.texts(customers);
        assertTrue(texts.toString(), texts.contains("郑会员") && texts.contains("13800000009"));
        assertTrue(texts.toString(), texts.toString().contains("VIP邀请码INV1004"));
    }

    /**
     * Writes a 40×30 solid-colour JPEG at quality 90 to a fixed cache file, overwriting any
     * earlier one, for use as the gallery pick.
     */
    private static File jpeg(Context c) throws Exception {
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff3366cc);
        File f = new File(c.getCacheDir(), "logo_pick.jpg");
        FileOutputStream out = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    @Test
    public void shopInformationEditsNameIntroAndLogo() throws Exception {
        AppHost.signIn(DAREN, AppHost.PASSWORD);
        // shop(1004) returns the server's own object, so assertions on it after each save see the
        // stored values.
        JsonObject shop = state().shop(1004);
        // Name and logo are saved so finally can restore them; the intro is reset to an empty
        // string instead.
        String oldName = shop.get("shop_name").getAsString();
        String oldLogo = shop.get("logo").getAsString();
        try {
            FragmentActivity host = store("周达人小铺");
            AppHost.click(host, R.id.ll_storefragment_shop_information);
            Activity info = follow(ShopInformationActivity.class);
            TextView code = info.findViewById(R.id.tv_shop_invite_code);
            assertTrue(AppHost.waitFor(() -> "INV1004".equals(code.getText().toString()), 5000));

            // name: empty is refused, a new one is saved and shown
            AppHost.click(info, R.id.ll_shop_name);
            Intent nameIntent = AppHost.waitForStart(2000);
            assertEquals(SettingShopNameActivity.class.getName(), nameIntent.getComponent().getClassName());
            assertEquals("周达人小铺", nameIntent.getStringExtra("name"));
            Activity name = AppHost.launch(nameIntent);
            // Whitespace-only input is refused like empty input, with the same toast.
            AppHost.type(name, R.id.et_setting_shop_name, "  ");
            AppHost.click(name, R.id.ll_setting_shop_name_finish);
            assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
            AppHost.type(name, R.id.et_setting_shop_name, "周达人精品店");
            AppHost.click(name, R.id.ll_setting_shop_name_finish);
            assertTrue(AppHost.waitFor(name::isFinishing, 5000));
            assertEquals("周达人精品店", shop.get("shop_name").getAsString());
            // Hands the name screen's result to the information screen by hand, since Robolectric
            // doesn't deliver it.
            shadowOf(info).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
            assertEquals("周达人精品店", text(info, R.id.etv_shop_name));

            // intro: cut to 30 characters as typed
            AppHost.click(info, R.id.ll_shop_introduce);
            Intent introIntent = AppHost.waitForStart(2000);
            assertEquals(SettingShopIntroduceActivity.class.getName(), introIntent.getComponent().getClassName());
            Activity intro = AppHost.launch(introIntent);
            // 34 characters: three runs of ten plus four more. The field keeps 30, and the counter
            // shows "30/30".
            String longText = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的";
            AppHost.type(intro, R.id.et_setting_shop_introduce, longText);
            assertEquals("30/30", text(intro, R.id.tv_xianzhi_num));
            AppHost.click(intro, R.id.ll_setting_shop_introduce_finish);
            assertTrue(AppHost.waitFor(intro::isFinishing, 5000));
            assertEquals(longText.substring(0, 30), shop.get("intro").getAsString());
            shadowOf(info).receiveResult(introIntent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
            assertEquals(longText.substring(0, 30), text(info, R.id.tv_shop_introduce));

            // logo through TakePhoto: picked from the gallery, uploaded, saved on the shop
            AppHost.click(info, R.id.ll_shop_dianzhao);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // Chooses the dialog's second item; the next started intent for result is an
            // ACTION_PICK request.
            shadowOf(dialog).clickOnItem(1);
            // Runs queued main-looper work so the pick intent is recorded before it is read.
            AppHost.idle();
            Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Returns the generated JPEG's file Uri as the picked image; the upload and save then
            // run asynchronously, ending in the success toast.
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(info))));
            assertTrue(AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // The saved logo points into the server's shop upload path.
            assertTrue(shop.get("logo").getAsString(), shop.get("logo").getAsString().startsWith("http://203.0.113.1:18080/upload/shop/"));

            // preview: the shop as it is now, with its chosen brands
            AppHost.click(info, R.id.ll_shop_yulan);
            Activity preview = follow(StorePreviewActivity.class);
            AppHost.waitFor(() -> AppHost.texts(preview).contains("周达人精品店")
                    && ((LinearLayout) preview.findViewById(R.id.ll_brand_container)).getChildCount() == 1, 5000);
            List<String> texts = AppHost.texts(preview);
            assertTrue(texts.toString(), texts.contains("周达人精品店") && texts.contains(longText.substring(0, 30)));
            assertEquals(1, ((LinearLayout) preview.findViewById(R.id.ll_brand_container)).getChildCount());
            assertTrue(texts.contains("兰蔻"));
        } finally {
            // Restores the shop even when an assertion fails.
            shop.addProperty("shop_name", oldName);
            shop.addProperty("logo", oldLogo);
            shop.addProperty("intro", "");
        }
    }

    /**
     * Opens the choice dialog for a row and presses its positive button, taking whatever entry it
     * has selected. idle then runs the dialog's callbacks so the row text updates.
     */
    private static void pick(Activity a, int rowId) {
        AppHost.click(a, rowId);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void distributorApplicationNeedsEveryFieldAndIsReviewedOnce() {
        // The shopless user is user 10003, the user_id the new application row carries.
        AppHost.signIn(AppHost.NO_SHOP_USER, AppHost.PASSWORD);
        Activity failure = AppHost.launch(AllocationFailureActivity.class, null);
        AppHost.click(failure, R.id.btn_apply_again);
        Activity form = follow(CompleteInformationActivity.class);
        TextView submit = form.findViewById(R.id.tv_complete_commit_shengqing);
        // The row count before submitting lets the test spot the new row and confirm none is added
        // while the form is incomplete.
        int before = state().table("distribution_applies").size();

        pick(form, R.id.ll_zhiyezhuangkuang);
        pick(form, R.id.ll_jinyingjinyan);
        pick(form, R.id.ll_suozaishengfen);
        assertEquals("企事业职员", text(form, R.id.tv_zhiyezhangkuang));
        assertEquals("北京市", text(form, R.id.tv_suozaishengfen));
        // the WeChat id is still empty: submit stays off and sends nothing
        assertFalse(submit.isEnabled());
        AppHost.click(submit);
        AppHost.settle(300);
        assertEquals(before, state().table("distribution_applies").size());

        AppHost.type(form, R.id.et_complete_wechat_number, "wx_zhang");
        assertTrue(submit.isEnabled());
        AppHost.click(submit);
        Activity reviewing = follow(IsReviewingActivity.class);
        assertEquals("提交申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("完善信息", text(reviewing, R.id.tv_top_name));
        // The new row is appended at index before, with status "reviewing".
        JsonObject apply = state().table("distribution_applies").get(before);
        assertEquals(10003, apply.get("user_id").getAsInt());
        assertEquals("wx_zhang", apply.get("weixin").getAsString());
        assertEquals("reviewing", apply.get("status").getAsString());

        // a second application while the first is reviewed is refused with the server's message
        Activity again = AppHost.launch(CompleteInformationActivity.class, null);
        pick(again, R.id.ll_zhiyezhuangkuang);
        pick(again, R.id.ll_jinyingjinyan);
        pick(again, R.id.ll_suozaishengfen);
        AppHost.type(again, R.id.et_complete_wechat_number, "wx_zhang");
        AppHost.click(again, R.id.tv_complete_commit_shengqing);
        assertTrue(AppHost.waitFor(() -> "您的申请正在审核中".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Still exactly one new row: the refused application wasn't stored.
        assertEquals(before + 1, state().table("distribution_applies").size());
        // Removes the application row so the table is back to its seeded size.
        state().table("distribution_applies").remove(apply);
    }

    @Test
    public void selectBrandNeedsOneAndSavesTheChoice() {
        AppHost.signIn(DAREN, AppHost.PASSWORD);
        JsonObject shop = state().shop(1004);
        String old = shop.get("authorize_brands").getAsString();
        try {
            Activity a = AppHost.launch(SelectBrandActivity.class, null);
            GridView grid = a.findViewById(R.id.gv_select_brand);
            // The grid shows the server's four brands.
            assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4, 5000));
            // Submitting with nothing chosen shows a toast and starts no screen.
            AppHost.click(a, R.id.tv_commit_shengqing);
            assertEquals("请选择您喜爱的品类", ShadowToast.getTextOfLatestToast());
            assertNull(AppHost.nextStarted());
            // Picking positions 0 and 3 is saved as "1,4" on shop 1004, after which MainActivity
            // is started.
            grid.performItemClick(null, 0, 0);
            grid.performItemClick(null, 3, 3);
            AppHost.click(a, R.id.tv_commit_shengqing);
            assertTrue(AppHost.waitFor(() -> "成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertEquals("1,4", shop.get("authorize_brands").getAsString());
            assertEquals(MainActivity.class.getName(), AppHost.waitForStart(1000).getComponent().getClassName());
        } finally {
            // Restores the shop's brand choice even if an assertion failed.
            shop.addProperty("authorize_brands", old);
        }
    }
}
