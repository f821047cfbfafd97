/*
 * Robolectric tests that drive the app's profile, settings, account-security, WeChat-binding and
 * sign-out screens against a server whose State tables the tests seed and read back. Most tests
 * build their own user with newUser, sign in, move between screens by clicking views through
 * AppHost, and then check both the text on screen and the user's row in State. Helpers stand in
 * for what Android or another app would do: passing on activity results, answering picture
 * requests with a generated PNG, and delivering WeChat's auth answer. Tests and server share one
 * State object, so every direct read or write of it is made while holding its lock.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.AccountSecurityActivity;
import com.jalrazo.daigou.activity.AddressManagerActivity;
import com.jalrazo.daigou.activity.CouponActivity;
import com.jalrazo.daigou.activity.FootmarkActivity;
import com.jalrazo.daigou.activity.IdCardListActivity;
import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.activity.MyLikeActivity;
import com.jalrazo.daigou.activity.OrderActivity;
import com.jalrazo.daigou.activity.PersonalInformationActivity;
import com.jalrazo.daigou.activity.RefundOrderActivity;
import com.jalrazo.daigou.activity.ResetPwdActivity;
import com.jalrazo.daigou.activity.SettingActivity;
import com.jalrazo.daigou.activity.UpdateNickNameActivity;
import com.jalrazo.daigou.activity.UpdateQianMingActivity;
import com.jalrazo.daigou.activity.UploadWechatActivity;
import com.jalrazo.daigou.activity.ViewStoreActivity;
import com.jalrazo.daigou.activity.WeChatBusinessCardActivity;
import com.jalrazo.daigou.activity.WechatBindSuccessActivity;
import com.jalrazo.daigou.bean.UserInfoBean;
import com.jalrazo.daigou.fragment.NewUserFragment;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import server.Images;
import server.State;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile, settings and account security (JOBS.md section 20), from the start: the user tab, the
 * settings screen, the profile screen nothing in the app starts (launched by the host), the
 * editors, the WeChat business card, account security, WeChat binding and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Counter shared by newUser's mobile numbers, answerPicture's file names and the WeChat code
     * suffixes, so values made in the same nanosecond still differ.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * JUnit calls this after every test, whether it passed or failed, so activities opened by one
     * test are handed to AppHost.finishAll before the next test runs.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    // ---- helpers ----

    private static State state() {
        // The State held by the server that AppHost runs; the tests lock this same object whenever
        // they touch its tables or rows.
        return AppHost.server().state();
    }

    /** A fresh customer of shop 1001 with the test password (tests change profiles, so each makes its own). */
    private static JsonObject newUser(String nick) {
        // The whole insert runs under the State lock, so the id taken from nextId and the two rows
        // added with it are written in one step.
        State st = state();
        synchronized (st) {
            int id = st.nextId("users", "user_id", 10001);
            JsonObject u = new JsonObject();
            u.addProperty("user_id", id);
            // account_id is derived from user_id, e.g. user 10001 gets account 20001.
            u.addProperty("account_id", id + 10000);
            // An 11-digit mobile starting 139 whose last 8 digits come from the clock in
            // microseconds plus the counter, modulo 100000000; e.g. 5123456789 plus 3 gives
            // 5123456792, and mod 10^8 that is 23456792, so the mobile is 13923456792. Sign-in is
            // done by mobile, so it must differ between users.
            u.addProperty("mobile", String.format("139%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000L));
            u.addProperty("password", AppHost.PASSWORD);
            u.addProperty("nick", nick);
            // The avatar URL is built from the id, so each user starts with a distinct avatar that
            // the avatar tests can watch change.
            u.addProperty("avatar", "http://203.0.113.1:18080/img/avatar_" + id + ".png");
            u.addProperty("user_type", 1);
            u.addProperty("user_type_key", "buyer");
            u.addProperty("user_type_value", "会员");
            u.addProperty("status", 1);
            u.addProperty("shop_id", 1001);
            u.addProperty("sex", 0);
            u.addProperty("intro", "");
            u.addProperty("birthday", "");
            u.addProperty("wechat_id", "");
            u.addProperty("wechat_pic", "");
            u.addProperty("region_id", "86");
            u.addProperty("created", "2026-05-01 10:00:00");
            st.table("users").add(u);
            // The user_shops row links the new user to shop 1001, matching the shop_id on the user
            // row itself.
            JsonObject link = new JsonObject();
            link.addProperty("user_id", id);
            link.addProperty("shop_id", 1001);
            st.table("user_shops").add(link);
            return u;
        }
    }

    private static String field(JsonObject user, String name) {
        // Reads under the State lock because the server may be writing the same row. A field
        // absent from the row comes back as null, which the binding test relies on when it checks
        // that open_id was never set.
        synchronized (state()) {
            return State.strField(user, name);
        }
    }

    /** Signs in as the user, who agreed to the privacy terms on an earlier start (that screen is another job's). */
    private static Activity signIn(JsonObject user) {
        // The privacy flag must be stored before the app starts, or the first screen would not
        // lead straight to sign-in.
        agreedToPrivacy();
        Activity main = AppHost.signIn(State.strField(user, "mobile"), AppHost.PASSWORD);
        // Nothing else may have been started after sign-in, which proves the main screen was
        // reached with no further redirect.
        assertNull(AppHost.nextStarted());
        return main;
    }

    private static void agreedToPrivacy() {
        // commit() writes synchronously, so the flag is already stored when the app reads it;
        // apply() would only queue the write.
        RuntimeEnvironment.getApplication().getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE)
                .edit().putBoolean("isAgree", true).commit();
    }

    /** The user tab of MainActivity, its profile loaded. */
    private static void openUserTab(Activity main, JsonObject user) {
        AppHost.click(main, R.id.ll_my);
        final TextView nick = main.findViewById(R.id.tv_user_nick);
        // Waits up to five seconds until the nick view shows the nick stored on the server, which
        // means the profile request has been answered. contentEquals compares the row's String
        // with the view's CharSequence.
        assertTrue("user tab shows the nick", AppHost.waitFor(() -> field(user, "nick").contentEquals(nick.getText()), 5000));
    }

    /** From the user tab to the settings screen, its answers in. */
    private static Activity openSettings(Activity main) {
        AppHost.click(main, R.id.ll_user_setting);
        // The settings screen is only requested by the click; the test checks which class was
        // asked for and launches it itself.
        Intent intent = AppHost.waitForStart(2000);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        Activity setting = AppHost.launch(intent);
        TextView nick = setting.findViewById(R.id.tv_nick_name);
        // A non-empty nick view is the sign that the settings screen's own request has been
        // answered.
        assertTrue(AppHost.waitFor(() -> nick.getText().length() > 0, 5000));
        return setting;
    }

    /** The screen the activity started for a result (the app-wide queue of started screens is emptied too). */
    private static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // The activity's own record of starts-for-result comes from the shadow, and it asserts
        // that something was started.
        ShadowActivity.IntentForResult req = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", req);
        // AppHost keeps a separate app-wide queue that records the same start. Draining it here
        // keeps later nextStarted() checks from finding this request instead of the screen they
        // expect.
        while (AppHost.nextStarted() != null) {
            // the same start, seen app-wide
        }
        return req;
    }

    /** Hands the caller the result the finished callee set, as Android does when the callee closes. */
    private static void returnResult(Activity caller, ShadowActivity.IntentForResult req, Activity callee) {
        // The callee must already be finishing, since Android only delivers a result once the
        // callee closes.
        assertTrue("the editor closed", callee.isFinishing());
        // The request code from the original request is passed back together with the callee's
        // result code and intent, so the caller's onActivityResult matches the response to its
        // request.
        shadowOf(caller).callOnActivityResult(req.requestCode, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Lets the work posted by onActivityResult run before the test checks the caller's views.
        AppHost.idle();
    }

    /**
     * Answers TakePhoto's request (gallery pick or camera shot) with a PNG, as the system's picture app
     * would: a file Uri as data for the gallery, the picture written to EXTRA_OUTPUT for the camera.
     */
    private static void answerPicture(Activity activity, int colour) throws IOException {
        ShadowActivity.IntentForResult req = startedForResult(activity);
        // A 64 by 64 PNG filled with the given colour; each test passes a different colour so the
        // uploads differ.
        byte[] png = Images.solidPng(64, 64, colour, 120, 60);
        // EXTRA_OUTPUT is read before the branch, but only the camera branch uses it.
        Uri output = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera request returns no data: the picture has to be at the Uri the caller chose, so
        // the file is written there and the result carries a null intent.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(req.intent.getAction())) {
            File file = new File(output.getPath());
            write(file, png);
            shadowOf(activity).callOnActivityResult(req.requestCode, Activity.RESULT_OK, null);
        } else {
            // Every request that is not a camera shot must be a gallery pick, which expects the
            // picked file's Uri as the result data.
            assertEquals(Intent.ACTION_PICK, req.intent.getAction());
            // The counter gives each picked picture its own file name in the app's files
            // directory.
            File file = new File(activity.getFilesDir(), "picked_" + SEQ.incrementAndGet() + ".png");
            write(file, png);
            shadowOf(activity).callOnActivityResult(req.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // Runs the caller's posted work, such as the start of the upload, before returning.
        AppHost.idle();
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // Creates the parent directories first, since the camera output path and the cache
        // sub-folder may not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    private static PopupWindow latestPopup() {
        // The most recent PopupWindow shown anywhere in the application; the sex picker and the
        // sign-out confirmation are reached through it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    private static String text(Activity activity, int id) {
        // The cast also covers EditText fields such as the nick editor, since EditText extends
        // TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean uploaded(String url) {
        // True only when the URL is under the server's upload path and the server really holds an
        // image there. The lookup key is the URL with the scheme-and-host prefix removed, so a URL
        // ending in /upload/a.png is looked up as /upload/a.png.
        return url != null && url.startsWith("http://203.0.113.1:18080/upload/")
                && state().image(url.substring("http://203.0.113.1:18080".length())) != null;
    }

    // ---- user tab and settings ----

    @Test
    public void userTabShowsProfileAndOrderCountsAndLeadsToSettings() {
        // A nick of the user's own, so the tab's nick check cannot match another test's user.
        JsonObject user = newUser("刘测试");
        int userId = user.get("user_id").getAsInt();
        State st = state();
        synchronized (st) {
            // Four trades for the user, each as status and refund status: two waiting for payment,
            // one waiting to be sent, and one finished but refunding. The expected counts are
            // therefore 2, 1 and 1.
            String[][] trades = {{"WAIT_BUYER_PAY", ""}, {"WAIT_BUYER_PAY", ""}, {"WAIT_SELLER_SEND_GOODS", ""},
                    {"TRADE_FINISHED", "REFUNDING"}};
            for (String[] t : trades) {
                JsonObject row = new JsonObject();
                row.addProperty("trade_id", st.nextId("trades", "trade_id", 900001));
                row.addProperty("buyer_id", userId);
                row.addProperty("shop_id", 1001);
                row.addProperty("status", t[0]);
                row.addProperty("refund_status", t[1]);
                row.addProperty("payment", 99.0);
                row.addProperty("created", "2026-05-02 10:00:00");
                st.table("trades").add(row);
                // Only a trade with a non-empty refund status gets a refund row, so exactly one
                // refund is added, for the fourth trade.
                if (!t[1].isEmpty()) {
                    JsonObject refund = new JsonObject();
                    refund.addProperty("refund_id", st.nextId("refunds", "refund_id", 8001));
                    refund.addProperty("trade_id", row.get("trade_id").getAsLong());
                    refund.addProperty("buyer_id", userId);
                    refund.addProperty("status", "applyed");
                    st.table("refunds").add(refund);
                }
            }
        }
        Activity main = signIn(user);
        assertEquals(MainActivity.class, main.getClass());
        openUserTab(main, user);
        assertEquals(field(user, "mobile"), text(main, R.id.tv_user_mobile));
        // The counts arrive with a later answer than the nick, so this first count is polled; the
        // others are read once it has shown up.
        assertTrue(AppHost.waitFor(() -> "2".equals(text(main, R.id.tv_user_wait_pay_count)), 3000));
        assertEquals("1", text(main, R.id.tv_user_wait_send_count));
        assertEquals("1", text(main, R.id.tv_user_wait_refund_count));
        // No trade is waiting for delivery, so that count is hidden rather than shown as zero.
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_wait_for_delivery_count).getVisibility());

        // the tab's entries open their screens (orders with the tab they select)
        Object[][] entries = {
                {R.id.fl_user_wait_pay, OrderActivity.class, "wait_pay"},
                {R.id.fl_user_wait_send, OrderActivity.class, "wait_consign"},
                {R.id.fl_user_wait_for_delivery, OrderActivity.class, "wait_sign"},
                {R.id.fl_user_all_orders, OrderActivity.class, ""},
                {R.id.fl_user_refund, RefundOrderActivity.class, null},
                {R.id.fl_user_all_store, ViewStoreActivity.class, null},
                {R.id.fl_user_goods_collect, MyLikeActivity.class, null},
                {R.id.fl_user_foot_mark, FootmarkActivity.class, null},
                {R.id.ll_user_coupon, CouponActivity.class, null},
                {R.id.ll_user_real_name, IdCardListActivity.class, null},
                {R.id.ll_user_wechat, WeChatBusinessCardActivity.class, null}};
        for (Object[] e : entries) {
            AppHost.click(main, (Integer) e[0]);
            // Each click must start exactly one screen, which is taken off the app-wide queue so
            // that the next entry sees only its own start.
            Intent started = AppHost.nextStarted();
            assertNotNull(String.valueOf(e[1]), started);
            assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
            if (e[2] != null) {
                assertEquals(e[2], started.getStringExtra("tab_code"));
            }
        }
        AppHost.click(main, R.id.ll_user_suggest);
        // This entry starts no screen and only shows a toast.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        Activity setting = openSettings(main);
        // The settings screen receives the user id as a string extra, not as an int.
        assertEquals(String.valueOf(userId), setting.getIntent().getStringExtra("userId"));
        assertEquals("设置", text(setting, R.id.tv_top_name));
        assertEquals("刘测试", text(setting, R.id.tv_nick_name));
        assertEquals("1.0", text(setting, R.id.tv_current_version));
        AppHost.click(setting, R.id.ll_setting_contacts);
        assertEquals(AddressManagerActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.click(setting, R.id.ll_id_card);
        assertEquals(IdCardListActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsShowNewVersionAndClearCache() throws IOException {
        JsonObject user = newUser("周缓存");
        Activity main = signIn(user);
        openUserTab(main, user);
        // A 300 KB file in a sub-folder of the cache directory, so the cache size cannot read as
        // zero before clearing.
        File junk = new File(main.getCacheDir(), "junk/old.bin");
        write(junk, new byte[300 * 1024]);

        // the stand-in offers version code 2, the app is 1: the new-version mark shows
        Activity setting = openSettings(main);
        View mark = setting.findViewById(R.id.iv_setting_new_version);
        // The mark is filled in from the version answer, which arrives after the screen opens, so
        // it is polled.
        assertTrue(AppHost.waitFor(() -> mark.getVisibility() == View.VISIBLE, 3000));
        AppHost.click(setting, R.id.ll_check_version);

        String before = text(setting, R.id.tv_cache_size);
        // The size text is passed as the failure message so that a failed check shows what was
        // displayed.
        assertFalse(before, "0K".equals(before));
        AppHost.click(setting, R.id.ll_clear_cache);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Clearing must delete files inside sub-folders of the cache, not only at its top level.
        assertFalse(junk.exists());
        assertEquals("0K", text(setting, R.id.tv_cache_size));

        // when the stand-in holds the app's own version, no mark
        JsonObject version = state().table("app_version").get(0);
        // The version row belongs to the shared State, so its value is saved first and put back in
        // the finally block, even if an assertion fails.
        String held = version.get("buyer_version_code").getAsString();
        try {
            synchronized (state()) {
                version.addProperty("buyer_version_code", "1");
            }
            // A fresh settings screen launched from the same intent asks for the version again and
            // now receives the app's own version code.
            Activity again = AppHost.launch(setting.getIntent());
            View mark2 = again.findViewById(R.id.iv_setting_new_version);
            // With no new version the mark becomes INVISIBLE, not GONE; the check depends on that
            // exact value.
            assertTrue(AppHost.waitFor(() -> mark2.getVisibility() == View.INVISIBLE, 3000));
        } finally {
            synchronized (state()) {
                version.addProperty("buyer_version_code", held);
            }
        }
    }

    @Test
    public void nicknameAndAvatarChangedInSettingsReachServerAndUserTab() throws IOException {
        JsonObject user = newUser("孙旧名");
        Activity main = signIn(user);
        openUserTab(main, user);
        Activity setting = openSettings(main);

        AppHost.click(setting, R.id.ll_nick_name);
        // The nickname editor is started for a result, so it is taken from the settings activity's
        // own queue.
        ShadowActivity.IntentForResult req = startedForResult(setting);
        assertEquals(UpdateNickNameActivity.class.getName(), req.intent.getComponent().getClassName());
        Activity editor = AppHost.launch(req.intent);
        assertEquals("孙旧名", text(editor, R.id.et_nick_name));
        // The spaces around the name are typed on purpose: the server must store the trimmed name.
        AppHost.type(editor, R.id.et_nick_name, "  孙新名  ");
        AppHost.click(editor, R.id.ll_finish);
        // The editor closes only after the save has been answered, so the server row is checked
        // once it is finishing.
        assertTrue(AppHost.waitFor(editor::isFinishing, 3000));
        assertEquals("孙新名", field(user, "nick"));
        returnResult(setting, req, editor);
        assertEquals("孙新名", text(setting, R.id.tv_nick_name));
        // The main screen's tab shows the new nick as well, although only the settings screen
        // received the result.
        assertEquals("孙新名", text(main, R.id.tv_user_nick));

        // avatar by camera: uploaded, then saved as the user's avatar
        String oldAvatar = field(user, "avatar");
        AppHost.click(setting, R.id.rl_head);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first item of the picture-source dialog; answerPicture then answers whichever
        // request this produces.
        shadowOf(choice).clickOnItem(0);
        answerPicture(setting, 200);
        // The upload and the profile save run one after the other, so the test waits up to five
        // seconds for the row to change.
        assertTrue(AppHost.waitFor(() -> !oldAvatar.equals(field(user, "avatar")), 5000));
        assertTrue(field(user, "avatar"), uploaded(field(user, "avatar")));
        assertFalse(ShadowToast.showedToast("头像上传失败"));
    }

    @Test
    public void nicknameAndSignatureEditorsRefuseEmptyOrTooLong() {
        // Called only for its effect; the returned server is not used, because the editors are
        // launched directly, without a signed-in flow.
        AppHost.server();
        Activity nickEditor = AppHost.launch(UpdateNickNameActivity.class, new Intent().putExtra("nick", "原名"));
        // Input made of spaces counts as empty once trimmed.
        AppHost.type(nickEditor, R.id.et_nick_name, "   ");
        AppHost.click(nickEditor, R.id.ll_finish);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Twenty-one characters, one over the twenty the message names, so the length rule is
        // checked at its boundary.
        AppHost.type(nickEditor, R.id.et_nick_name, "一二三四五六七八九十一二三四五六七八九十一");
        AppHost.click(nickEditor, R.id.ll_finish);
        assertEquals("昵称不能超过20个字符", ShadowToast.getTextOfLatestToast());
        // Gives a delayed finish time to happen, so the check below also rules out a late close.
        AppHost.settle(300);
        assertFalse(nickEditor.isFinishing());

        // The signature editor is launched with no intent extras at all.
        Activity signEditor = AppHost.launch(UpdateQianMingActivity.class, null);
        AppHost.type(signEditor, R.id.et_qian_ming, " ");
        AppHost.click(signEditor, R.id.ll_finish);
        assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
        AppHost.settle(300);
        assertFalse(signEditor.isFinishing());
    }

    // ---- profile screen (nothing in the app starts it: launched by the host, without the optional "user" extra) ----

    @Test
    public void profileScreenSavesSexBirthdayRegionAndSignature() {
        JsonObject user = newUser("吴资料");
        signIn(user);
        // Launched directly with no extras: the screen loads the signed-in user's profile itself.
        Activity info = AppHost.launch(PersonalInformationActivity.class, null);
        assertTrue(AppHost.waitFor(() -> "吴资料".equals(text(info, R.id.tv_nick_name)), 5000));
        assertEquals("个人资料", text(info, R.id.tv_top_name));
        // Birthday, region and signature are all empty in the new row, so each shows the
        // placeholder text.
        assertEquals("未填写", text(info, R.id.tv_birthday));
        assertEquals("未填写", text(info, R.id.tv_address));
        assertEquals("未填写", text(info, R.id.tv_qian_ming));
        // sex 0 in the new row is shown as male.
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_wechat_wei_shang_chuan).getVisibility());

        AppHost.click(info, R.id.ll_change_sex);
        // The sex choices live in a PopupWindow, so the female option is clicked from the popup's
        // content view.
        latestPopup().getContentView().findViewById(R.id.tv_sex_female).performClick();
        assertTrue(AppHost.waitFor(() -> "女".equals(text(info, R.id.tv_sex)), 3000));
        // Choosing female stores sex as 1 on the server.
        assertEquals("1", field(user, "sex"));

        AppHost.click(info, R.id.ll_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month index 4 is May and the screen must show
        // 05 as the month.
        date.updateDate(1992, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> "1992-05-20".equals(text(info, R.id.tv_birthday)), 3000));
        assertEquals("1992-05-20", field(user, "birthday"));

        AppHost.click(info, R.id.ll_change_addr);
        AlertDialog region = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is pressed without scrolling, so the region dialog's preselected
        // province, city and district are saved.
        region.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> "浙江省-杭州市-拱墅区".equals(text(info, R.id.tv_address)), 3000));
        // The region is saved as one dash-joined string in the address field.
        assertEquals("浙江省-杭州市-拱墅区", field(user, "address"));

        AppHost.click(info, R.id.ll_person_qianming);
        ShadowActivity.IntentForResult req = startedForResult(info);
        assertEquals(UpdateQianMingActivity.class.getName(), req.intent.getComponent().getClassName());
        Activity editor = AppHost.launch(req.intent);
        // The trailing space must be trimmed away before the signature is shown and stored.
        AppHost.type(editor, R.id.et_qian_ming, "只卖正品 ");
        AppHost.click(editor, R.id.ll_finish);
        assertTrue(AppHost.waitFor(editor::isFinishing, 3000));
        returnResult(info, req, editor);
        assertEquals("只卖正品", text(info, R.id.tv_qian_ming));
        assertEquals("只卖正品", field(user, "intro"));

        // a later visit shows what the server keeps
        Activity again = AppHost.launch(PersonalInformationActivity.class, null);
        assertTrue(AppHost.waitFor(() -> "1992-05-20".equals(text(again, R.id.tv_birthday)), 5000));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("浙江省-杭州市-拱墅区", text(again, R.id.tv_address));
    }

    @Test
    public void profileScreenKeepsOldValueWhenServerRefuses() {
        JsonObject user = newUser("郑未来");
        signIn(user);
        Activity info = AppHost.launch(PersonalInformationActivity.class, null);
        // Waiting for the placeholder means the profile has loaded, so a failed save can be told
        // apart from a screen that has not loaded yet.
        assertTrue(AppHost.waitFor(() -> "未填写".equals(text(info, R.id.tv_birthday)), 5000));
        AppHost.click(info, R.id.ll_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January of a year far ahead; the test expects the server to answer this
        // birthday with failure.
        date.updateDate(2099, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // After the refusal the placeholder stays on screen and the server row stays empty, so a
        // failed save changes neither.
        assertEquals("未填写", text(info, R.id.tv_birthday));
        assertEquals("", field(user, "birthday"));
    }

    @Test
    public void profileAvatarAndWechatQrUploadThroughTakePhoto() throws IOException {
        JsonObject user = newUser("冯头像");
        Activity main = signIn(user);
        openUserTab(main, user);
        Activity info = AppHost.launch(PersonalInformationActivity.class, null);
        assertTrue(AppHost.waitFor(() -> "冯头像".equals(text(info, R.id.tv_nick_name)), 5000));

        AppHost.click(info, R.id.rl_head);
        // Picks the second item of the picture-source dialog, the other source from the settings
        // test; answerPicture handles either request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerPicture(info, 30);
        assertTrue(AppHost.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(field(user, "avatar"), uploaded(field(user, "avatar")));
        // the user tab takes the new avatar from the event
        NewUserFragment tab = null;
        // Searches the main screen's fragments for the user tab; if there were several, the last
        // one found would be used.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewUserFragment) {
                tab = (NewUserFragment) f;
            }
        }
        // Reads the tab's private user field by reflection to check that the tab updated its data,
        // not just a view.
        UserInfoBean.DataBeanX.DataBean shown = ReflectionHelpers.getField(tab, "user");
        assertEquals(field(user, "avatar"), shown.avatar);

        AppHost.click(info, R.id.ll_wechat);
        ShadowActivity.IntentForResult req = startedForResult(info);
        assertEquals(UploadWechatActivity.class.getName(), req.intent.getComponent().getClassName());
        Activity upload = AppHost.launch(req.intent);
        // With no QR picture uploaded yet, the upload screen shows its hint.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_shang_chuan_tip).getVisibility());
        // left while an upload runs that then fails (the server is held meanwhile; the token is refused)
        ActivityController<UploadWechatActivity> gone = Robolectric.buildActivity(UploadWechatActivity.class).setup();
        // put returns the token that was in place, which is put back after this block.
        String token = MyApplication.tokenMap.put("Authorization", "Bearer expired");
        // Holding the State lock keeps the server from answering until the activity has been
        // destroyed, so the failing answer arrives after its screen is gone.
        synchronized (StandInServer.get().state()) {
            AppHost.click(gone.get(), R.id.btn_upload);
            answerPicture(gone.get(), 60);
            gone.pause().stop().destroy();
        }
        MyApplication.tokenMap.put("Authorization", token);
        // Waits for the pending answers, including the refused one, to be delivered before the
        // real upload starts.
        assertTrue(AppHost.waitForAnswers(5000));
        AppHost.click(upload, R.id.btn_upload);
        answerPicture(upload, 90);
        assertTrue(AppHost.waitFor(upload::isFinishing, 5000));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String qr = field(user, "wechat_pic");
        // The QR picture must be stored under the shop upload path, not just anywhere under
        // upload.
        assertTrue(qr, uploaded(qr) && qr.contains("/upload/shop/"));
        returnResult(info, req, upload);
        // Once the result is delivered, the profile screen marks the QR as present and hides the
        // not-uploaded label.
        assertEquals(View.VISIBLE, info.findViewById(R.id.iv_has_bind_wechat).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.tv_wechat_wei_shang_chuan).getVisibility());
    }

    // ---- WeChat business card (user tab entry) ----

    @Test
    public void wechatCardNeedsIdAndPictureThenSaves() throws IOException {
        JsonObject user = newUser("陈名片");
        Activity main = signIn(user);
        openUserTab(main, user);
        AppHost.click(main, R.id.ll_user_wechat);
        Intent intent = AppHost.waitForStart(2000);
        assertEquals(WeChatBusinessCardActivity.class.getName(), intent.getComponent().getClassName());
        Activity card = AppHost.launch(intent);
        // the card's answer (no picture yet) hides the picture view
        assertTrue(AppHost.waitFor(() -> card.findViewById(R.id.iv_wechat_qrcode).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_add_wechat_img).getVisibility());

        // The title's right-hand text acts as save; the checks run in order, WeChat id first and
        // then the picture.
        AppHost.click(card, R.id.tv_title_right);
        assertEquals("请填写微信号", ShadowToast.getTextOfLatestToast());
        AppHost.type(card, R.id.et_wechat_id, "chen_card");
        AppHost.click(card, R.id.tv_title_right);
        assertEquals("请添加二维码图片", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server, so wechat_id is still empty.
        assertEquals("", field(user, "wechat_id"));

        AppHost.click(card, R.id.rl_add_img);
        answerPicture(card, 160);
        // The picked picture shows at once, before any save.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_wechat_qrcode).getVisibility());
        AppHost.click(card, R.id.tv_title_right);
        assertTrue(AppHost.waitFor(card::isFinishing, 5000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("chen_card", field(user, "wechat_id"));
        assertTrue(field(user, "wechat_pic"), uploaded(field(user, "wechat_pic")));

        // the saved card comes back on the next visit
        Activity again = AppHost.launch(new Intent(main, WeChatBusinessCardActivity.class));
        assertTrue(AppHost.waitFor(() -> "chen_card".equals(text(again, R.id.et_wechat_id)), 3000));
        assertEquals(View.GONE, again.findViewById(R.id.ll_add_wechat_img).getVisibility());
    }

    // ---- account security ----

    @Test
    public void accountSecurityShowsPasswordStateAndLeadsToReset() {
        JsonObject user = newUser("褚安全");
        Activity main = signIn(user);
        openUserTab(main, user);
        Activity setting = openSettings(main);
        AppHost.click(setting, R.id.ll_account_safe);
        Intent intent = AppHost.waitForStart(2000);
        assertEquals(AccountSecurityActivity.class.getName(), intent.getComponent().getClassName());
        Activity security = AppHost.launch(intent);
        // A user with a password is offered the change-password action; the text appears once the
        // account answer arrives.
        assertTrue(AppHost.waitFor(() -> "修改登录密码".equals(text(security, R.id.tv_pwd_status)), 3000));
        assertEquals("账户安全", text(security, R.id.tv_top_name));

        AppHost.click(security, R.id.rl_update_pwd);
        Intent reset = AppHost.waitForStart(2000);
        assertEquals(ResetPwdActivity.class.getName(), reset.getComponent().getClassName());
        // The reset screen receives the status text as its setPwd extra and shows it as its title.
        assertEquals("修改登录密码", reset.getStringExtra("setPwd"));
        Activity resetScreen = AppHost.launch(reset);
        assertEquals("修改登录密码", text(resetScreen, R.id.tv_top_name));

        // an account without a password is offered to set one
        synchronized (state()) {
            // Blanking the password on the server row makes the next account answer report that no
            // password is set.
            user.addProperty("password", "");
        }
        Activity again = AppHost.launch(new Intent(setting, AccountSecurityActivity.class));
        assertTrue(AppHost.waitFor(() -> "设置登录密码".equals(text(again, R.id.tv_pwd_status)), 3000));
    }

    // ---- WeChat binding ----

    /**
     * Signs in as AppHost.signIn does, but ends the sign-in screen once it has finished, as Android does:
     * left alive in the host it would stay on EventBus and answer WeChat's callback too.
     */
    private static Activity signInEndingLogin(JsonObject user) {
        AppHost.server();
        agreedToPrivacy();
        AppHost.launch(AppHost.launcherIntent());
        // Moves the clock past the first screen's delay so that it goes on to start the sign-in
        // screen.
        AppHost.advance(3000);
        Intent toLogin = AppHost.waitForStart(2000);
        // Built through a controller, not AppHost, so the test can destroy the sign-in screen once
        // it has finished.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        AppHost.type(login.get(), R.id.et_phone_number, State.strField(user, "mobile"));
        AppHost.type(login.get(), R.id.et_pwd, AppHost.PASSWORD);
        AppHost.click(login.get(), R.id.btn_enter);
        Intent next = AppHost.waitForStart(5000);
        assertNotNull(next);
        assertTrue(login.get().isFinishing());
        // Runs the rest of the lifecycle up to destroy, as Android would after finish().
        login.pause().stop().destroy();
        Activity main = AppHost.launch(next);
        // Lets the main screen settle and then checks that it started nothing else.
        AppHost.settle(1000);
        assertNull(AppHost.nextStarted());
        return main;
    }

    /** What WeChat sends the app after the user answered its SendAuth request: an intent to WXEntryActivity. */
    private static Intent answerFromWeChat(int errCode, String code) {
        Context app = RuntimeEnvironment.getApplication();
        // The auth response carries the result code and the one-time code that the app sends on to
        // the server.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "aqhg_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The WeChat SDK reads this token key when the entry activity receives the bundle, so the
        // message is marked as a response.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // MMessageActV2.send turns these arguments into a start of the app's entry activity, which
        // is how WeChat delivers the answer.
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // The test picks up that start from the app-wide queue and checks that it targets
        // WXEntryActivity.
        Intent intent = AppHost.waitForStart(1000);
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void knownToWeChat(String code, String openId, String nick) {
        synchronized (state()) {
            JsonObject row = new JsonObject();
            // Lets the server resolve this code to an openid, a union id, a nick and an avatar, as
            // WeChat's service would for the code.
            row.addProperty("code", code);
            row.addProperty("openid", openId);
            row.addProperty("union_id", "union_" + openId);
            row.addProperty("nick", nick);
            row.addProperty("avatar", "http://203.0.113.1:18080/img/wx_" + openId + ".png");
            state().table("wechat_codes").add(row);
        }
    }

    @Test
    public void wechatBindRunsThroughSdkAndWxEntry() {
        JsonObject user = newUser("卫绑定");
        Activity main = signInEndingLogin(user);
        openUserTab(main, user);
        Activity setting = openSettings(main);

        // the SDK finds no WeChat app on this device
        AppHost.click(setting, R.id.ll_bind_wechat);
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        // The device has no WeChat app installed, so the SDK's own check returns false and the app
        // refuses before asking for authorization.
        assertFalse(MyApplication.api.isWXAppInstalled());

        // A suffix that differs per run, from the counter followed by the last five digits of the
        // clock; e.g. counter 7 and a clock ending 12345 give 712345.
        String suffix = String.valueOf(SEQ.incrementAndGet()) + System.nanoTime() % 100000;
        knownToWeChat("code_" + suffix, "openid_" + suffix, "微信卫");
        Activity entry = AppHost.launch(answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code_" + suffix));
        // The entry activity passes the answer on and closes straight away.
        assertTrue(entry.isFinishing());
        Intent success = AppHost.waitForStart(5000);
        // If no screen was started, the failure message shows the latest toast, which says why the
        // binding failed.
        assertNotNull("no bind-success screen; toast " + ShadowToast.getTextOfLatestToast(), success);
        assertEquals(WechatBindSuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity done = AppHost.launch(success);
        assertEquals("账号绑定成功", text(done, R.id.tv_top_name));
        assertEquals("微信卫", text(done, R.id.tv_wechat_nick));
        // The binding stores the openid resolved from the code on the user's row.
        assertEquals("openid_" + suffix, field(user, "open_id"));
        AppHost.click(done, R.id.btn_confirm);
        assertTrue(done.isFinishing());
    }

    @Test
    public void wechatBindRefusesUnknownCodeTakenOpenIdAndIgnoresCancel() {
        JsonObject user = newUser("蒋拒绑");
        JsonObject other = newUser("沈已绑");
        String suffix = String.valueOf(SEQ.incrementAndGet()) + System.nanoTime() % 100000;
        synchronized (state()) {
            // The other user already holds the openid that the known code will resolve to.
            other.addProperty("open_id", "openid_" + suffix);
        }
        Activity main = signInEndingLogin(user);
        openUserTab(main, user);
        Activity setting = openSettings(main);

        // the user cancelled in WeChat: no code, nothing asked of the server
        AppHost.launch(answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        // A cancelled answer must start nothing; the short settle gives any start time to appear.
        AppHost.settle(500);
        assertNull(AppHost.nextStarted());

        // This code is not in wechat_codes, so the server cannot resolve it and authorization
        // fails.
        AppHost.launch(answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code_unknown_" + suffix));
        assertTrue(AppHost.waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()), 3000));

        knownToWeChat("code_" + suffix, "openid_" + suffix, "微信沈");
        AppHost.launch(answerFromWeChat(BaseResp.ErrCode.ERR_OK, "code_" + suffix));
        // The code resolves to the openid already bound to the other user, so the server refuses a
        // second binding.
        assertTrue(AppHost.waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(AppHost.nextStarted());
        // The refused binding leaves this user's row with no open_id at all.
        assertNull(field(user, "open_id"));
        assertFalse(setting.isFinishing());
    }

    // ---- sign-out ----

    @Test
    public void signOutClearsTokenReturnsToLoginAndNextStartGoesToLogin() {
        JsonObject user = newUser("韩退出");
        Activity main = signIn(user);
        openUserTab(main, user);
        Activity setting = openSettings(main);

        AppHost.click(setting, R.id.tv_setting_logout);
        // Cancelling the confirmation popup leaves the screen open and keeps the token.
        latestPopup().getContentView().findViewById(R.id.btn_cancel).performClick();
        AppHost.idle();
        assertFalse(setting.isFinishing());
        assertFalse(MyApplication.tokenMap.isEmpty());

        AppHost.click(setting, R.id.tv_setting_logout);
        // Confirming clears the token both in memory and in the shared preferences.
        latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
        AppHost.idle();
        assertTrue(MyApplication.tokenMap.isEmpty());
        assertNull(main.getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE).getString("Authorization", null));
        assertTrue(setting.isFinishing());
        // The main screen closes too, so going back after sign-out cannot return to it.
        assertTrue("MainActivity closes on \"logout\"", main.isFinishing());
        Intent login = AppHost.waitForStart(2000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is told that it was reached through sign-out.
        assertTrue(login.getBooleanExtra("isLogout", false));
        Activity loginScreen = AppHost.launch(login);
        assertNotNull(loginScreen.findViewById(R.id.btn_enter));

        // the next start goes to the sign-in screen
        Activity splash = AppHost.launch(AppHost.launcherIntent());
        // A later cold start passes the first screen's delay and, with no token stored, ends on
        // sign-in.
        AppHost.advance(3000);
        assertEquals(LoginActivity.class, AppHost.follow(splash, 2000).getClass());
    }
}
