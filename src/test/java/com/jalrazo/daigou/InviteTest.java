/*
 * Robolectric tests that drive the invite and share screens against StandInServer, whose state
 * they read back: the "mini_codes" table of mini-program codes the app requested, the images kept
 * by path, and the shops. Each test signs in, launches a screen, waits for its data to load, then
 * checks shown texts, toasts, the clipboard and saved files. The static helpers decode a stored
 * code image back to its text, lay a pager out at phone size, and fetch the latest popup and the
 * clipboard text. Every test relies on tearDown closing its screens before the next one runs.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrazo.daigou.activity.HuoDongHaiBaoActivity;
import com.jalrazo.daigou.activity.InviteFriendsActivity;
import com.jalrazo.daigou.activity.InviteFriendsNewActivity;
import com.jalrazo.daigou.activity.InvitePosterActivity;
import com.jalrazo.daigou.activity.InviterInfoActivity;
import com.jalrazo.daigou.activity.ShareMakeMoneyActivity;
import com.jalrazo.daigou.activity.SharePosterActivity;
import com.jalrazo.daigou.activity.ShopAdActivity;
import com.jalrazo.daigou.bean.GoodsDetailsBean;
import com.jalrazo.daigou.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite and share posters: posters with the mini-program code, invite links, rankings. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Login of the account that tops the ranking; the ranking tests sign in with it and
     * AppHost.PASSWORD.
     */
    private static final String MENTOR = "13800000006";
    /**
     * Login of the ranked account that sits below MENTOR.
     */
    private static final String DAREN = "13800000007";

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so screens opened by one test do not stay open
        // into the next.
        AppHost.finishAll();
    }

    /** The text a mini-program code image (kept by the stand-in under that path) encodes. */
    static String qrText(String path) throws Exception {
        // The PNG bytes are looked up by the path the mini_codes row gives; the message names the
        // path when no image exists.
        byte[] png = StandInServer.get().state().image(path);
        assertNotNull("no image at " + path, png);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        // The pixels are packed ARGB ints in rows of the image's width, the layout
        // RGBLuminanceSource reads.
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white, and QRCodeReader reads it as
        // one QR code; it throws when none is found, so a missing or unreadable code fails the
        // test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Lays the pager out at a phone's size, as the window would (its pages are made then). */
    static void layOut(View v) {
        // EXACTLY specs force a 1080 by 1920 size whatever the pager asks for.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        // Runs the work that measuring and layout post, so the page views exist when the caller
        // continues.
        AppHost.idle();
    }

    static JsonObject lastMiniCode() {
        // Rows are taken to be in the order the codes were made, so the last row is the newest.
        List<JsonObject> codes = StandInServer.get().state().table("mini_codes");
        // An empty table makes get(-1) throw, which is why the goods poster test checks isEmpty
        // before calling this.
        return codes.get(codes.size() - 1);
    }

    static PopupWindow latestPopup() {
        // Robolectric records every popup window the application shows; the share buttons open
        // popups, and this returns the one just shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String clipboard() {
        // This is the older android.text.ClipboardManager, which deals in plain text.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // String.valueOf turns an empty clipboard into "null", so the endsWith checks fail with a
        // message instead of throwing.
        return String.valueOf(cm.getText());
    }

    @Test
    public void invitePosterShowsThePostersWithTheInviteCodeAndShares() throws Exception {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        Activity invite = AppHost.launch(InviteFriendsNewActivity.class, null);
        AppHost.click(invite, R.id.btn_invite_now);
        // Robolectric only records started activities, so the intent is taken from AppHost and
        // launched by hand on the next line.
        Intent next = AppHost.waitForStart(2000);
        assertEquals(InvitePosterActivity.class.getName(), next.getComponent().getClassName());
        Activity poster = AppHost.launch(next);
        ViewPager pager = poster.findViewById(R.id.vp_invite_poster);
        // The adapter is set once the posters arrive from the server, so up to 5 s are allowed.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 5000));
        // the stand-in's posters named aqhg_invite_poster, each with its code
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("邀请好友开店，一起赚收益", ((TextView) poster.findViewById(R.id.tv_invite_desc)).getText().toString());
        // The poster screen asks for a code carrying the inviter's code as its scene.
        JsonObject code = lastMiniCode();
        assertEquals("&invite=AG1001", code.get("scene").getAsString());
        // The decoded text is the page path, then "?scene=", then the scene, here
        // "&invite=AG1001".
        assertEquals("pages/index/main?scene=&invite=AG1001",
                qrText(code.get("image").getAsString()));

        // download the shown poster into the gallery (DCIM, as a phone has it)
        layOut(pager);
        java.io.File dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Counting the entries before the click lets the check below require exactly one new file.
        int before = dcim.list().length;
        // Without the storage permissions the save would not run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.click(poster, R.id.tv_share_invite_poster);
        // The poster popup shows the friend-share row; the link popup below hides it.
        assertEquals(View.VISIBLE, latestPopup().getContentView().findViewById(R.id.ll_share_friend).getVisibility());
        AppHost.click(latestPopup().getContentView().findViewById(R.id.ll_download_poster));
        // The toast is waited for because the save may finish after the click returns.
        assertTrue(AppHost.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // One more entry in DCIM than before, so exactly one picture was saved.
        assertEquals(before + 1, dcim.list().length);

        // share as a mini-program card: the popup offers chat only; WeChat is absent, nothing breaks
        AppHost.click(poster, R.id.tv_share_invite_url);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.ll_share_friend).getVisibility());
        AppHost.click(popup.getContentView().findViewById(R.id.ll_share_wechat));
        // Choosing WeChat closes the popup even though the app is not installed.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void inviteFriendsPagesCopyTheirOwnInviteLinks() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        Activity invite = AppHost.launch(InviteFriendsActivity.class, null);
        TabLayout tabs = invite.findViewById(R.id.tl_invite);
        // The two tabs appear only after the screen has loaded, hence the wait.
        assertTrue(AppHost.waitFor(() -> tabs.getTabCount() == 2, 5000));
        assertEquals("邀请达人", tabs.getTabAt(0).getText().toString());
        assertEquals("邀请会员", tabs.getTabAt(1).getText().toString());

        // The first tab's button opens a share popup whose link row copies the agent invite link.
        AppHost.click(invite, R.id.btn_invite_daren);
        AppHost.click(latestPopup().getContentView().findViewById(R.id.ll_share_url));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // Passing the clipboard as the message shows the copied text when the check fails.
        assertTrue(clipboard(), clipboard().endsWith("register?invite=AG1001"));
        // Moments needs the WeChat app, which is absent
        AppHost.click(invite, R.id.btn_invite_daren);
        AppHost.click(latestPopup().getContentView().findViewById(R.id.ll_share_friend));
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        ViewPager pager = invite.findViewById(R.id.vp_invite);
        // The second page holds the member invite with its own button, popup and toast.
        pager.setCurrentItem(1);
        // Lets the page change settle before that page's button is clicked.
        AppHost.idle();
        AppHost.click(invite, R.id.btn_invite_vip);
        AppHost.click(latestPopup().getContentView().findViewById(R.id.ll_share_url));
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // The member link carries the member invite code, which differs from the agent code copied
        // above.
        assertTrue(clipboard(), clipboard().endsWith("register?invite=INV1001"));
    }

    @Test
    public void shopPosterFromTheHomeCarriesTheShopCode() throws Exception {
        // signIn returns the main screen, whose share-shop entry is clicked next.
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        AppHost.click(main, R.id.ll_share_shop);
        Intent next = AppHost.waitForStart(2000);
        assertEquals(ShopAdActivity.class.getName(), next.getComponent().getClassName());
        Activity ad = AppHost.launch(next);
        ViewPager pager = ad.findViewById(R.id.vp_shop_ad);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 5000));
        // only the posters in use (status 1)
        assertEquals(2, pager.getAdapter().getCount());
        JsonObject code = lastMiniCode();
        // Here the scene carries the shop and the seller: "shop_id=1001&seller_id=10001" after the
        // home page path.
        assertEquals("pages/index/main?scene=shop_id=1001&seller_id=10001", qrText(code.get("image").getAsString()));
        layOut(pager);
        // After layout the shown poster includes the name of shop 1001, read from the server's
        // state.
        assertTrue(AppHost.texts(pager).contains(StandInServer.get().state().shop(1001).get("shop_name").getAsString()));

        // download: the shown poster is saved as a picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This screen saves into an "ibuybuy" folder under external storage, not DCIM; the folder
        // may not exist yet, so the count starts at 0.
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "ibuybuy");
        int before = dir.exists() ? dir.list().length : 0;
        AppHost.click(ad, R.id.iv_share_download);
        assertTrue(AppHost.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Exactly one new file in that folder after the download.
        assertEquals(before + 1, dir.list().length);
        // sharing goes to the WeChat SDK (no WeChat app here); cancel closes the screen
        AppHost.click(ad, R.id.iv_share_wechat);
        AppHost.click(ad, R.id.tv_share_cancel);
        // Cancel finishes the whole screen rather than only closing a panel.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void goodsPosterShowsTheGoodsAndItsCode() throws Exception {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        // The goods are built by hand and passed under the "goods" extra, the bean the poster
        // screen reads.
        GoodsDetailsBean.DataBean.ItemBean item = new GoodsDetailsBean.DataBean.ItemBean();
        item.item_id = 5001;
        item.title = "修护精华面霜 50ml";
        item.price = 520.0;
        item.pic_url = "http://203.0.113.1:18080/img/item_5001.png";
        Activity poster = AppHost.launch(SharePosterActivity.class, new Intent().putExtra("goods", item));
        TextView shop = poster.findViewById(R.id.tv_share_poster_shop_name);
        String shopName = StandInServer.get().state().shop(1001).get("shop_name").getAsString();
        // The shop name fills in once the shop has loaded, up to 5 s later.
        assertTrue(AppHost.waitFor(() -> shopName.equals(shop.getText().toString()), 5000));
        // the code is made from the shop, the goods and the seller (Glide shows it: its image host is the stand-in)
        assertTrue(AppHost.waitFor(() -> !StandInServer.get().state().table("mini_codes").isEmpty()
                && "sh=1001&it=5001&se=10001".equals(lastMiniCode().get("scene").getAsString()), 5000));
        // The price 520.0 shows as "¥520", with no decimals.
        assertEquals("¥520", ((TextView) poster.findViewById(R.id.tv_share_poster_price)).getText().toString());
        // Goods codes point at the item page, not the home page used by the invite and shop
        // posters.
        assertEquals("pages/item/item?scene=sh=1001&it=5001&se=10001",
                qrText(lastMiniCode().get("image").getAsString()));
    }

    @Test
    public void miniCodeNeedsAScene() throws Exception {
        StandInServer server = AppHost.server();
        // Posts straight to the code endpoint, bypassing the app, to check the server's own rule.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                CommonUtil.getFullUrl("connect.mini.code.get")).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"path\":\"pages/index/main\",\"scene\":\"\"}".getBytes("UTF-8"));
        // HttpURLConnection.getInputStream throws on an error status, so this passes only if the
        // refusal comes back with a success status and is_success false in the body.
        String body = new String(readAll(c.getInputStream()), "UTF-8");
        assertTrue(body, body.contains("\"is_success\":false") && body.contains("scene不能为空"));
    }

    /**
     * Copies a stream into a byte array 4096 bytes at a time until read returns -1 at the end.
     */
    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    private static Activity haibao(boolean week, String date) {
        // The week flag picks the weekly or monthly ranking, and dateTime the day whose period is
        // shown.
        Intent extras = new Intent().putExtra("isWeekPaihang", week).putExtra("dateTime", date);
        Activity a = AppHost.launch(HuoDongHaiBaoActivity.class, extras);
        TextView rank = a.findViewById(R.id.tv_haibao_group_paihang);
        // Waits until the group rank, invite code and value have all been filled in; the result is
        // not asserted, so on a timeout the caller's checks report which field is wrong.
        AppHost.waitFor(() -> rank.getText().toString().startsWith("小组排名")
                && text(a, R.id.tv_haibao_invite_code).startsWith("邀请码：")
                && text(a, R.id.tv_haibao_value).startsWith("价值："), 5000);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingPosterShowsTheGapToTheOneAhead() {
        AppHost.signIn(DAREN, AppHost.PASSWORD);
        // week of 2026-11-18: 孙导师 invited 3, 周达人 1 of 5 agents
        Activity a = haibao(true, "2026-11-18");
        // The weekly date shows the span of the week that contains the given day.
        assertEquals("11-16 - 11-22", text(a, R.id.tv_haibao_date));
        assertEquals("个人排名 2", text(a, R.id.tv_haibao_personal_paihang));
        assertEquals("距离上一名", text(a, R.id.tv_haibao_chaju_txt));
        // The gap of 2 matches the 3 invitations of the one ahead minus this account's 1.
        assertEquals("2", text(a, R.id.tv_haibao_chaju));
        // 60% matches the 3 of 5 agents ranked below second place, 3/5.
        assertEquals("60%", text(a, R.id.tv_haibao_beyond));
        assertEquals("小组排名 2", text(a, R.id.tv_haibao_group_paihang));
        assertEquals("邀请码：AG1004", text(a, R.id.tv_haibao_invite_code));
        assertEquals("价值：500元", text(a, R.id.tv_haibao_value));
        // A drawable on the code view means a code image was set.
        assertNotNull(((ImageView) a.findViewById(R.id.iv_haibao_qrcode)).getDrawable());

        // share: copy the ranking link; WeChat shares run without the app
        AppHost.click(a, R.id.btn_haibao_share);
        AppHost.click(latestPopup().getContentView().findViewById(R.id.ll_share_url));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // The ranking link ends with this account's invitation code, the same one the poster
        // shows.
        assertTrue(clipboard().endsWith("ranking?invitation_code=AG1004"));
    }

    @Test
    public void rankingPosterLeaderAndNotJoined() {
        AppHost.signIn(MENTOR, AppHost.PASSWORD);
        Activity lead = haibao(true, "2026-11-18");
        // At first place the label turns to the lead over second, and the number is the same gap
        // of 3 minus 1.
        assertEquals("领先第二名", text(lead, R.id.tv_haibao_chaju_txt));
        assertEquals("2", text(lead, R.id.tv_haibao_chaju));
        // First place shows 99%, not 100%.
        assertEquals("99%", text(lead, R.id.tv_haibao_beyond));
        assertEquals("个人排名 1", text(lead, R.id.tv_haibao_personal_paihang));
        assertEquals("小组排名 1", text(lead, R.id.tv_haibao_group_paihang));
        // a month without invitations: not taking part
        Activity none = haibao(false, "2026-10-05");
        // The monthly date shows only the year and month of the given day.
        assertEquals("2026-10", text(none, R.id.tv_haibao_date));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_haibao_weicanjia).getVisibility());
        // With no invitations in the month, the not-joined panel replaces the data panel.
        assertEquals(View.GONE, none.findViewById(R.id.ll_haibao_shuju).getVisibility());
        // The value is still filled in, and it differs from the weekly poster's.
        assertEquals("价值：2000元", text(none, R.id.tv_haibao_value));
    }

    @Test
    public void shareMakeMoneyRanksAgentsByCommission() {
        AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        Activity a = AppHost.launch(ShareMakeMoneyActivity.class, null);
        RecyclerView list = a.findViewById(R.id.rv_share_make_money);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        // Lets the rows bind before their texts are collected.
        AppHost.settle(200);
        List<String> texts = AppHost.texts(list);
        // 孙导师: shop 1003's paid orders earn 52 + 32; three invited users
        int at = texts.indexOf("孙导师");
        assertTrue(texts.toString(), at >= 0);
        // 52 + 32 = 84, formatted with the app's own formatDouble so the text matches what the row
        // shows.
        assertTrue(texts.toString(), texts.subList(at, texts.size()).contains(CommonUtil.formatDouble(84)));
        AppHost.click(a, R.id.btn_share_make_money_invite);
        // The invite button leads to the same poster screen as the first test.
        assertEquals(InvitePosterActivity.class.getName(), AppHost.waitForStart(1000).getComponent().getClassName());
    }

    @Test
    public void inviterInfoShowsTheInvitersShopOrRefuses() {
        AppHost.signIn(DAREN, AppHost.PASSWORD);
        // The "inviter" extra is the inviter's user id; the screen shows that user's nickname and
        // mobile.
        Activity a = AppHost.launch(InviterInfoActivity.class, new Intent().putExtra("inviter", "10006"));
        TextView nick = a.findViewById(R.id.tv_yaoqingren_nick);
        assertTrue(AppHost.waitFor(() -> "孙导师".equals(nick.getText().toString()), 5000));
        assertEquals("13800000006", text(a, R.id.tv_yaoqingren_mobile));
        // a user without a shop
        AppHost.launch(InviterInfoActivity.class, new Intent().putExtra("inviter", "10003"));
        assertTrue(AppHost.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
