/*
 * Drives the app's sign-in flows under Robolectric, from the launcher intent through the screens,
 * against the in-process StandInServer reached via AppHost helpers. Each test checks results in
 * three places: the "aqhg_ibuybuy" shared preferences, where the app keeps Authorization,
 * loginTime and isAgree; the static MyApplication fields; and the server's own state. Tests that
 * need the login screen get it from loginScreen. tearDown finishes every opened activity, so each
 * test begins with no screen left over.
 */
package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.daigou.activity.ViewStoreActivity;
import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.activity.MainActivity;
import com.jalrazo.daigou.activity.NoShopActivity;
import com.jalrazo.daigou.activity.PrivacyInfoActivity;
import com.jalrazo.daigou.activity.ResetPwdActivity;
import com.jalrazo.daigou.bean.RegionBean;
import com.jalrazo.daigou.global.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, token refresh, password reset and privacy consent, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs after every test so activities from one test never stay open into the next.
     */
    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    /**
     * Opens the preferences file the assertions read, so tests can inspect or overwrite the stored
     * token, sign-in time and privacy flag directly.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
    }

    /**
     * Starts the server and launches the splash, then advances 3000 ms so the splash can move on.
     * follow waits up to 2000 ms for the started activity and launches it. With no stored token
     * this is LoginActivity, as StartTest checks.
     */
    private static Activity loginScreen() {
        AppHost.server();
        Activity splash = AppHost.launch(AppHost.launcherIntent());
        AppHost.advance(3000);
        return AppHost.follow(splash, 2000);
    }

    @Test
    public void passwordSignInStoresTheTokenAndOpensTheShop() {
        Activity main = AppHost.signIn(AppHost.SHOP_OWNER, AppHost.PASSWORD);
        assertEquals(MainActivity.class, main.getClass());
        // The token is stored with a "bearer " prefix, and the identical string sits in
        // MyApplication.tokenMap; 1001 is the shop owner's seeded shop.
        String token = prefs().getString("Authorization", "");
        assertTrue(token, token.startsWith("bearer "));
        assertEquals(token, MyApplication.tokenMap.get("Authorization"));
        assertEquals(1001, MyApplication.shopId);
        // The shop name arrives from an asynchronous request, so the check polls for up to 5 s
        // instead of reading once.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("环球优选旗舰店"), 5000));
        assertTrue("privacy agreed", prefs().getBoolean("isAgree", false));

        // The next start goes straight to the shop with the stored token, and no privacy screen.
        AppHost.finishAll();
        // The stored token is fresh and isAgree is true, so the splash starts MainActivity
        // directly. nextStarted being null after launching it shows MainActivity redirected
        // nowhere, not even to the privacy screen.
        Activity splash = AppHost.launch(AppHost.launcherIntent());
        AppHost.advance(3000);
        Intent next = AppHost.waitForStart(2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppHost.launch(next);
        AppHost.settle(500);
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void anOldTokenIsRefreshedAtTheStart() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        String oldToken = prefs().getString("Authorization", "");
        AppHost.finishAll();
        // A loginTime of 0 makes the stored token look as old as possible, which makes the splash
        // refresh it before opening the shop.
        prefs().edit().putLong("loginTime", 0).commit();

        Activity splash = AppHost.launch(AppHost.launcherIntent());
        AppHost.advance(3000);
        Intent next = AppHost.waitForStart(3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String newToken = prefs().getString("Authorization", "");
        assertFalse(newToken.equals(oldToken));
        assertEquals(newToken, MyApplication.tokenMap.get("Authorization"));
        // The server knows only the new token, so the refresh replaced the old session rather than
        // adding a second one.
        assertNotNull(StandInServer.get().state().sessionFor(newToken));
        assertNull(StandInServer.get().state().sessionFor(oldToken));
    }

    @Test
    public void emptyWrongAndUnknownCredentialsAreRefused() {
        Activity login = loginScreen();
        // With both fields empty only the phone message appears, so the phone is checked before
        // the password.
        AppHost.click(login, R.id.btn_enter);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        AppHost.type(login, R.id.et_phone_number, AppHost.SHOP_OWNER);
        AppHost.click(login, R.id.btn_enter);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        AppHost.type(login, R.id.et_pwd, "wrong-password");
        AppHost.click(login, R.id.btn_enter);
        // The result of waitFor is ignored here; the assertEquals that follows reports the failure
        // with the actual toast text.
        AppHost.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        // Only the phone changes and the wrong password stays typed, yet the answer is
        // "unregistered", so the server checks the number before the password.
        AppHost.type(login, R.id.et_phone_number, "13899999999");
        AppHost.click(login, R.id.btn_enter);
        AppHost.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void smsCodeSignInOfAUserWithoutShopOpensShopChoice() {
        Activity login = loginScreen();
        // tv_title_right switches the form to SMS-code sign-in; the code field becoming visible is
        // the proof.
        AppHost.click(login, R.id.tv_title_right);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_sms_code).getVisibility());
        AppHost.type(login, R.id.et_phone_number, AppHost.NO_SHOP_USER);
        AppHost.click(login, R.id.tv_sms_yanzheng_code);
        assertTrue(AppHost.waitFor(() -> StandInServer.get().lastSmsCode(AppHost.NO_SHOP_USER) != null, 3000));

        // Types a code certain to differ from the sent one: "111111" if the server sent "000000",
        // otherwise "000000".
        AppHost.type(login, R.id.et_sms_code, "000000".equals(StandInServer.get().lastSmsCode(AppHost.NO_SHOP_USER)) ? "111111" : "000000");
        AppHost.click(login, R.id.btn_enter);
        // Gives the refused request 1.5 s to come back before checking that no screen was started.
        AppHost.settle(1500);
        assertNull("a wrong code signs no one in", AppHost.nextStarted());

        AppHost.type(login, R.id.et_sms_code, StandInServer.get().lastSmsCode(AppHost.NO_SHOP_USER));
        AppHost.click(login, R.id.btn_enter);
        Intent next = AppHost.waitForStart(3000);
        assertEquals(NoShopActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordResetChangesThePasswordOnTheServer() {
        String mobile = "13800000004";
        Activity login = loginScreen();
        AppHost.type(login, R.id.et_phone_number, mobile);
        // tv_tips opens the reset screen; the typed number is later echoed back in the "mobile"
        // extra.
        AppHost.click(login, R.id.tv_tips);
        Activity reset = AppHost.launch(AppHost.waitForStart(1000));
        assertEquals(ResetPwdActivity.class, reset.getClass());

        AppHost.click(reset, R.id.tv_sms_yanzheng_code);
        assertTrue(AppHost.waitFor(() -> StandInServer.get().lastSmsCode(mobile) != null, 3000));
        AppHost.type(reset, R.id.et_sms_code, StandInServer.get().lastSmsCode(mobile));
        AppHost.type(reset, R.id.et_pwd, "12345");
        AppHost.click(reset, R.id.btn_reset_pwd_confirm);
        // "12345" is five characters, one below the six the message names; the toast is read at
        // once, with no wait on a request.
        assertEquals("密码不能少于6个字符", ShadowToast.getTextOfLatestToast());

        // The stored password is only compared for inequality, so its storage format doesn't
        // matter here.
        String before = StandInServer.get().state().userByMobile(mobile).get("password").getAsString();
        AppHost.type(reset, R.id.et_pwd, "newpass88");
        AppHost.click(reset, R.id.btn_reset_pwd_confirm);
        Intent next = AppHost.waitForStart(3000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(mobile, next.getStringExtra("mobile"));
        assertFalse(before.equals(StandInServer.get().state().userByMobile(mobile).get("password").getAsString()));
        // the finished screen's code countdown stops with it
        AppHost.destroyFinishedAndAdvance(2000);
    }

    @Test
    public void theRegionCodeComesBackFromItsPicker() {
        Activity login = loginScreen();
        AppHost.click(login, R.id.ll_login_region);
        Intent pick = AppHost.waitForStart(1000);
        Activity region = AppHost.launch(pick);
        RecyclerView list = region.findViewById(R.id.rv_select_region_number);
        // A count above 1 ensures row 1 exists before clickInRow clicks it.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 3000);
        HomeTest.clickInRow(list, 1, 0);
        assertTrue(region.isFinishing());
        Intent result = shadowOf(region).getResultIntent();
        RegionBean.DataBeanX.DataBean chosen = (RegionBean.DataBeanX.DataBean) result.getSerializableExtra("regionBean");
        // Robolectric doesn't pass results between activities on its own; receiveResult hands the
        // picker's code and intent to the login screen.
        shadowOf(login).receiveResult(pick, shadowOf(region).getResultCode(), result);
        assertFalse("86".equals(chosen.tel));
        assertEquals("+" + chosen.tel, ((TextView) login.findViewById(R.id.tv_login_region_number)).getText().toString());
        // a number of that region, not 11 digits long, gets a sign-in code
        AppHost.click(login, R.id.tv_title_right);
        // Eight digits, so a number outside the 11-digit mobile format still gets a code once
        // another region is chosen.
        AppHost.type(login, R.id.et_phone_number, "91234567");
        AppHost.click(login, R.id.tv_sms_yanzheng_code);
        assertTrue(AppHost.waitFor(() -> StandInServer.get().lastSmsCode("91234567") != null, 3000));
    }

    @Test
    public void disagreeingKeepsThePrivacyScreen() {
        // Launched directly with no intent; disagreeing leaves isAgree false and the screen open,
        // agreeing sets it and finishes.
        Activity privacy = AppHost.launch(PrivacyInfoActivity.class, null);
        AppHost.click(privacy, R.id.btn_privacy_disagree);
        assertFalse(prefs().getBoolean("isAgree", false));
        assertFalse(privacy.isFinishing());
        AppHost.click(privacy, R.id.btn_privacy_agree);
        assertTrue(prefs().getBoolean("isAgree", false));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void aCallWithoutValidTokenIsRefusedAndLeadsBackToSignIn() throws Exception {
        AppHost.server();
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://203.0.113.1:18080/router/rest?method=aqsea.user-java.info.get&version=v1").openConnection();
        // A bare request without the Authorization header is answered with HTTP 401.
        assertEquals(401, connection.getResponseCode());

        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        // expire takes the token without its "bearer " prefix, so that prefix's length is cut off
        // first.
        StandInServer.get().state().expire(MyApplication.tokenMap.get("Authorization").substring("bearer ".length()));
        // Opening ViewStoreActivity makes a request with the expired token. The refusal leads to
        // LoginActivity, a toast, and the stored token being removed.
        AppHost.launch(ViewStoreActivity.class, null);
        Intent next = AppHost.waitForStart(3000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登陆身份已过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("Authorization"));
    }
}
