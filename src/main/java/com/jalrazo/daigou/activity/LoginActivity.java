/*
 * Sign-in screen with password login, SMS-code login and WeChat login. Every successful path ends
 * in saveLogin, which stores the token and user data, then getUserInfo, and then goNext, which
 * chooses the next screen. Password login first asks the server whether the mobile is registered.
 * WeChat login arrives through an EventBus event carrying the auth code; when that account has no
 * bound phone, the returned union id switches the screen into code mode, so the next code login
 * binds the phone. The intent extras read in initView steer navigation after login and on back.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CodeLoginBean;
import com.jalrazo.daigou.bean.LoginBean;
import com.jalrazo.daigou.bean.RegionBean;
import com.jalrazo.daigou.bean.ResponseJavaBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.ResultJavaBean;
import com.jalrazo.daigou.bean.SendSmsBean;
import com.jalrazo.daigou.bean.UserInfoBean;
import com.jalrazo.daigou.bean.WxLoginBean;
import com.jalrazo.daigou.bean.WxLoginFailBean;
import com.jalrazo.daigou.event.WxLoginEvent;
import com.jalrazo.daigou.global.Constant;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.url.App_url_lyp;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 登录页面：密码登录 / 验证码登录（可切换），微信登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for the region picker; onActivityResult reads only results that carry this
     * code.
     */
    public static final int REQUEST_CODE = 7;

    private LinearLayout llBack;
    private TextView tvTopName;
    private LinearLayout llLoginRegion;
    private TextView tvRegionNumber;
    private EditText etPhoneNumber;
    private EditText etPwd;
    private ImageView ivLookPwd;
    private EditText etSmsCode;
    private TextView tvSmsYanzhengCode;
    private Button btnLogin;
    private TextView tvChangeType;
    private TextView tvForgetPwd;
    private LinearLayout llWechat;

    /**
     * Chooses which form is shown and which request the login button sends. The title-bar button
     * flips it, and parseWxLogin forces it to true.
     */
    private boolean isCodeLogin; // 验证码登录
    /**
     * True while the password is shown as plain text; changeInputType flips it after switching the
     * display.
     */
    private boolean pwdVisible;
    /**
     * Dialing prefix sent with SMS and login requests and saved by saveLogin. It starts as 86, is
     * replaced by the picker result, and also decides how getCode checks the mobile.
     */
    private String regionId = "86";
    /**
     * Created in initView, started when a code is requested, and cancelled on send failure and in
     * onDestroy.
     */
    private CountDownTimer time;

    private String shopId; // 店铺id（从链接进入时）
    private String sellerId; // 专员（卖家）id
    /**
     * When non-empty, goNext only finishes this screen instead of opening another.
     */
    private String from; // 从哪个页面来登录，登录后返回该页面
    /**
     * When true, pressing back posts the "exit" event before the normal back handling.
     */
    private boolean isLogout;
    /**
     * Set only by parseWxLogin. While it is non-empty, codeLogin binds the phone to that WeChat
     * account instead of doing a plain code login.
     */
    private String unionId; // 微信登录未绑定手机号时，绑定手机号用

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        llLoginRegion = (LinearLayout) findViewById(R.id.ll_login_region);
        tvRegionNumber = (TextView) findViewById(R.id.tv_login_region_number);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        ivLookPwd = (ImageView) findViewById(R.id.iv_look_pwd);
        etSmsCode = (EditText) findViewById(R.id.et_sms_code);
        tvSmsYanzhengCode = (TextView) findViewById(R.id.tv_sms_yanzheng_code);
        btnLogin = (Button) findViewById(R.id.btn_enter);
        tvChangeType = (TextView) findViewById(R.id.tv_title_right);
        tvForgetPwd = (TextView) findViewById(R.id.tv_tips);
        llWechat = (LinearLayout) findViewById(R.id.ll_wechat);
    }

    @Override
    protected void initView() {
        // This registration pairs with the unregister in onDestroy and lets onWxLoginSuccess
        // receive the WeChat auth code.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        sellerId = intent.getStringExtra("sellerId");
        from = intent.getStringExtra("from");
        isLogout = intent.getBooleanExtra("isLogout", false);
        // 重置密码后带回手机号和新密码
        String mobile = intent.getStringExtra("mobile");
        String pwd = intent.getStringExtra("pwd");
        // When no mobile was passed in, the last saved mobile prefills the field, or an empty
        // string if none was saved.
        if (TextUtils.isEmpty(mobile)) {
            mobile = getSharedPreferences(Constant.SP_NAME, MODE_PRIVATE).getString(Constant.KEY_MOBILE, "");
        }
        etPhoneNumber.setText(mobile);
        etPwd.setText(pwd);
        // The password starts masked, which matches pwdVisible starting false.
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Applies the password-mode layout, since isCodeLogin starts false.
        showLoginType();

        //验证码倒计时
        time = new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label stays unclickable for the whole countdown, so a second code request
                // cannot start until onFinish re-enables it.
                tvSmsYanzhengCode.setClickable(false);
                tvSmsYanzhengCode.setTextColor(0xFF999999);
                // The cast applies to millisUntilFinished before the division. For example, 30400
                // ms left gives 30 - 1 = 29.
                tvSmsYanzhengCode.setText((int) millisUntilFinished / 1000 - 1 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Restores the red, clickable label. The failure paths in getCode also call this
                // directly to unlock the button at once.
                tvSmsYanzhengCode.setTextColor(0xFFE4393C);
                tvSmsYanzhengCode.setText("获取验证码");
                tvSmsYanzhengCode.setClickable(true);
            }
        };
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        llBack.setOnClickListener(this);
        llLoginRegion.setOnClickListener(this);
        ivLookPwd.setOnClickListener(this);
        tvSmsYanzhengCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvChangeType.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        llWechat.setOnClickListener(this);
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        // Each id below belongs to a view that initEvent registers with this activity as its
        // listener.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_login_region:
                Intent intentS = new Intent(this, SelectRegionNumberActivity.class);
                // The chosen region comes back through onActivityResult with REQUEST_CODE.
                startActivityForResult(intentS, REQUEST_CODE);
                break;
            case R.id.iv_look_pwd:
                changeInputType();
                break;
            case R.id.tv_sms_yanzheng_code:
                getCode();
                break;
            case R.id.btn_enter:
                // The button's action depends on the mode. Code mode goes to codeLogin, which may
                // bind WeChat; password mode checks registration before pwdLogin.
                if (isCodeLogin) {
                    codeLogin();
                } else {
                    checkMobile();
                }
                break;
            case R.id.tv_title_right:
                // Switching mode keeps the typed text and any unionId unchanged.
                isCodeLogin = !isCodeLogin;
                showLoginType();
                break;
            case R.id.tv_tips:
                Intent intentR = new Intent(this, ResetPwdActivity.class);
                // The trimmed mobile is passed so the reset screen receives the number already
                // typed.
                intentR.putExtra("mobile", etPhoneNumber.getText().toString().trim());
                startActivity(intentR);
                break;
            case R.id.ll_wechat:
                wxLogin();
                break;
        }
    }

    // 切换密码登录/验证码登录
    private void showLoginType() {
        // Both groups depend on one flag, so exactly one of the password group and the code group
        // is visible at a time.
        int pwdVisibility = isCodeLogin ? View.GONE : View.VISIBLE;
        int codeVisibility = isCodeLogin ? View.VISIBLE : View.GONE;
        etPwd.setVisibility(pwdVisibility);
        ivLookPwd.setVisibility(pwdVisibility);
        tvForgetPwd.setVisibility(pwdVisibility);
        etSmsCode.setVisibility(codeVisibility);
        tvSmsYanzhengCode.setVisibility(codeVisibility);
        tvTopName.setText(isCodeLogin ? "验证码登录" : "密码登录");
        tvChangeType.setText(isCodeLogin ? "密码登录" : "验证码登录");
    }

    private void changeInputType() {
        // If the password is shown as plain text, it is masked again with the open-eye icon;
        // otherwise it is revealed with the closed-eye icon.
        if (pwdVisible) {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivLookPwd.setImageResource(R.drawable.eye_open_gray);
        } else {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivLookPwd.setImageResource(R.drawable.eye_close_gray);
        }
        // Puts the cursor back at the end of the text after the display changes.
        etPwd.setSelection(etPwd.length());
        pwdVisible = !pwdVisible;
    }

    //获取验证码
    private void getCode() {
        String mobile = etPhoneNumber.getText().toString().trim();
        // For region 86 the mobile must be exactly 11 characters, so a 10-character entry is
        // rejected. Other regions only need a non-empty value.
        if ("86".equals(regionId) ? mobile.length() != 11 : TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号码格式不正确请重新填写", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在发送，请稍候");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user, which blocks input until a callback
        // dismisses it.
        pd.setCancelable(false);
        pd.show();
        // The countdown starts before any response arrives, so the button is locked at once. Both
        // failure branches cancel it and call onFinish to unlock right away.
        time.start();

        HashMap<String, String> map = new HashMap<>();
        map.put("sms_type", "1");
        map.put("phone", mobile);
        map.put("region_id", regionId);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl(App_url_lyp.smsSend))
                .content(JsonUtil.parseMapToJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LoginActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        // cancel alone stops the ticks but does not reset the label, so onFinish
                        // is called by hand.
                        time.cancel();
                        time.onFinish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SendSmsBean sendSmsBean = JsonUtil.parseJsonToBean(response, SendSmsBean.class);
                        // The send counts only when data.success is true. Otherwise the server's
                        // sub_msg is shown if present, and the countdown is reset.
                        if (sendSmsBean != null && sendSmsBean.data != null && sendSmsBean.data.success) {
                            Toast.makeText(LoginActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if (sendSmsBean != null && sendSmsBean.data != null && sendSmsBean.data.result != null) {
                                Toast.makeText(LoginActivity.this, sendSmsBean.data.result.sub_msg, Toast.LENGTH_SHORT).show();
                            }
                            time.cancel();
                            time.onFinish();
                        }
                        // The dialog is dismissed after either branch.
                        pd.dismiss();
                    }
                });
    }

    // 密码登录前校验手机号是否已注册
    private void checkMobile() {
        final String mobile = etPhoneNumber.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        // The checks stop at the first empty field, and no request is sent in that case.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils.get()
                    .url(CommonUtil.getFullUrl(App_url_lyp.checkMobile))
                    .addParams("mobile", mobile)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            requestFailed(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ResultJavaBean resultJavaBean = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                            if (resultJavaBean != null && resultJavaBean.success) {
                                // The nested data value is read as a boolean. True continues to
                                // pwdLogin with the same mobile and password; false shows the
                                // not-registered toast.
                                if ((boolean) resultJavaBean.data.data) {
                                    pwdLogin(mobile, pwd);
                                } else {
                                    Toast.makeText(LoginActivity.this, "该手机号未注册", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A missing or unsuccessful body goes through requestFailed with
                                // null, which shows the generic network toast.
                                requestFailed(null);
                            }
                        }
                    });
        }
    }

    //密码登录
    private void pwdLogin(final String mobile, String pwd) {
        // The request body is a JSON object of these fields: password grant, the typed credentials
        // and the selected region.
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", "app");
        map.put("client_secret", "YOUR_CLIENT_SECRET");
        map.put("grant_type", "password");
        map.put("username", mobile);
        map.put("password", pwd);
        map.put("region_id", regionId);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl(App_url_lyp.login))
                .content(JsonUtil.parseMapToJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoginBean loginBean = JsonUtil.parseJsonToBean(response, LoginBean.class);
                        // Login counts only when the success flag, token and user are all present.
                        // A body with data but no success shows the server message, and an
                        // unparsed body gives the generic toast.
                        if (loginBean != null && loginBean.data != null && loginBean.data.is_success
                                && loginBean.data.data != null && loginBean.data.data.token != null
                                && loginBean.data.data.user != null) {
                            LoginBean.DataBeanX.DataBean data = loginBean.data.data;
                            // A user without a shop gets 0 for both ids. saveLogin then skips the
                            // shop user id, and goNext treats a shop id of 0 as having no shop.
                            int shop_id = data.shop == null ? 0 : data.shop.shop_id;
                            int shopUserId = data.shop == null ? 0 : data.shop.user_id;
                            saveLogin(data.token.token_type, data.token.access_token, data.token.refresh_token,
                                    data.token.expires_in, data.user.user_id, data.user.nick, mobile, shop_id, shopUserId);
                        } else if (loginBean != null && loginBean.data != null) {
                            Toast.makeText(LoginActivity.this, loginBean.data.message, Toast.LENGTH_SHORT).show();
                        } else {
                            requestFailed(null);
                        }
                    }
                });
    }

    //验证码登录（微信登录未绑定手机号时，绑定手机号并登录）
    private void codeLogin() {
        final String mobile = etPhoneNumber.getText().toString().trim();
        String code = etSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("region_id", regionId);
        // A non-empty unionId means the WeChat account still needs a phone. The same fields plus
        // union_id go by PUT to the bind endpoint, and the reply is read as a WeChat login, so
        // success also ends in saveLogin.
        if (!TextUtils.isEmpty(unionId)) {
            map.put("union_id", unionId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
            OkHttpUtils.put().url(CommonUtil.getFullUrl(App_url_lyp.bindMobileAndCode))
                    .requestBody(body)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            requestFailed(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Passes the typed mobile so it is saved even when the reply's user
                            // record lacks one.
                            parseWxLogin(response, mobile);
                        }
                    });
            // Keeps the plain code login below from also running.
            return;
        }
        OkHttpUtils.postString().url(CommonUtil.getFullUrl(App_url_lyp.codeLoginNew))
                .content(JsonUtil.parseMapToJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CodeLoginBean codeLoginBean = JsonUtil.parseJsonToBean(response, CodeLoginBean.class);
                        // Success needs the flag, token and user. The shop id comes from the user
                        // record, and 0 is passed as shop user id, so none is stored.
                        if (codeLoginBean != null && codeLoginBean.data != null && codeLoginBean.data.is_success
                                && codeLoginBean.data.token != null && codeLoginBean.data.user != null) {
                            CodeLoginBean.DataBean data = codeLoginBean.data;
                            saveLogin(data.token.token_type, data.token.access_token, data.token.refresh_token,
                                    data.token.expires_in, data.user.user_id, data.user.user_nick, mobile, data.user.shop_id, 0);
                        } else {
                            // showMsg shows the server's message, or falls back to the generic
                            // network toast.
                            showMsg(response);
                        }
                    }
                });
    }

    //微信登录
    private void wxLogin() {
        // With WeChat not installed, no auth request is sent.
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            // Asks WeChat for user-info authorization; the granted code is handled in
            // onWxLoginSuccess.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "aqhg_wx_login";
            MyApplication.api.sendReq(req);
        }
    }

    /**
     * 微信授权成功，用code登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLoginSuccess(WxLoginEvent event) {
        // An event without a code is ignored. MAIN thread mode delivers on the main thread, so the
        // callbacks can show toasts and change views.
        if (TextUtils.isEmpty(event.code)) {
            return;
        }
        OkHttpUtils.get().url(CommonUtil.getFullUrl(App_url_lyp.wxLogin))
                .addParams("code", event.code)
                .addParams("is_app", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A null mobile lets parseWxLogin take the number from the returned user
                        // record.
                        parseWxLogin(response, null);
                    }
                });
    }

    /**
     * Shared by WeChat login and WeChat phone binding. On success it saves the login; otherwise
     * the same body is reread as a failure, and a union_id in it switches to code login so the
     * user can bind a phone.
     */
    private void parseWxLogin(String response, String mobile) {
        WxLoginBean wxLoginBean = JsonUtil.parseJsonToBean(response, WxLoginBean.class);
        if (wxLoginBean != null && wxLoginBean.data != null && wxLoginBean.data.is_success
                && wxLoginBean.data.token != null && wxLoginBean.data.user != null) {
            WxLoginBean.DataBean data = wxLoginBean.data;
            // The caller's mobile wins. The bind path passes the typed number, while direct WeChat
            // login passes null and uses user.mobile.toString() when present.
            if (mobile == null && data.user.mobile != null) {
                mobile = data.user.mobile.toString();
            }
            saveLogin(data.token.token_type, data.token.access_token, data.token.refresh_token,
                    data.token.expires_in, data.user.user_id, data.user.nick, mobile, data.user.shop_id, 0);
            return;
        }
        WxLoginFailBean failBean = JsonUtil.parseJsonToBean(response, WxLoginFailBean.class);
        if (failBean != null && failBean.data != null && !TextUtils.isEmpty(failBean.data.union_id)) {
            // 微信未绑定手机号：用验证码登录绑定
            unionId = failBean.data.union_id;
            // Forcing code mode makes the next login button press go to codeLogin, which sees
            // unionId and takes the bind path.
            isCodeLogin = true;
            showLoginType();
            Toast.makeText(this, "请绑定手机号", Toast.LENGTH_SHORT).show();
        } else if (failBean != null && failBean.data != null) {
            Toast.makeText(this, failBean.data.msg, Toast.LENGTH_SHORT).show();
        } else {
            requestFailed(null);
        }
    }

    /**
     * Reads data.msg from the body; a body without it gives the generic network-failure toast.
     */
    private void showMsg(String response) {
        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
        if (responseMessageBean != null && responseMessageBean.data != null) {
            Toast.makeText(this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
        } else {
            requestFailed(null);
        }
    }

    /**
     * 保存登录信息：token、用户id、昵称、店铺id
     */
    private void saveLogin(String tokenType, String accessToken, String refreshToken, int expiresIn,
                           int userId, String nick, String mobile, int shop_id, int shopUserId) {
        // For example, token type "bearer" and token "abc" give "bearer abc". The same string goes
        // into the shared header map used by later requests here and into preferences.
        String authorization = tokenType + " " + accessToken;
        MyApplication.tokenMap.put(Constant.KEY_AUTH, authorization);
        // Set in memory before goNext and startNextPage read it.
        MyApplication.shopId = shop_id;
        SharedPreferences sp = getSharedPreferences(Constant.SP_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(Constant.KEY_AUTH, authorization);
        edit.putString(Constant.KEY_REFRESH_TOKEN, refreshToken);
        edit.putInt(Constant.KEY_EXPIRES_IN, expiresIn);
        // The login time is saved in epoch milliseconds next to expires_in and the refresh token.
        edit.putLong(Constant.KEY_LOGIN_TIME, System.currentTimeMillis());
        edit.putString(Constant.KEY_USER_ID, userId + "");
        edit.putString(Constant.KEY_USER_NICK, nick);
        edit.putString(Constant.KEY_REGION_ID, regionId);
        // An empty mobile keeps any previously saved value.
        if (!TextUtils.isEmpty(mobile)) {
            edit.putString(Constant.KEY_MOBILE, mobile);
        }
        edit.putInt(Constant.KEY_SHOP_ID, shop_id);
        // A value of 0 leaves any earlier stored shop user id in place.
        if (shopUserId != 0) {
            edit.putInt(Constant.KEY_SHOP_USER_ID, shopUserId);
        }
        // commit writes synchronously, so everything is stored before the user info request
        // starts.
        edit.commit();
        // Navigation waits for this request, and both of its callbacks end in goNext.
        getUserInfo(userId);
    }

    // 获取用户信息（昵称、手机号）后进入下一页
    private void getUserInfo(int userId) {
        // tokenMap already holds the new Authorization header, set by saveLogin.
        OkHttpUtils.get().url(CommonUtil.getFullUrl(App_url_lyp.getUserInfo))
                .addParams("user_id", userId + "")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed lookup still proceeds, so the login just saved stands.
                        goNext();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserInfoBean userInfoBean = JsonUtil.parseJsonToBean(response, UserInfoBean.class);
                        if (userInfoBean != null && userInfoBean.data != null && userInfoBean.data.data != null) {
                            SharedPreferences.Editor edit = getSharedPreferences(Constant.SP_NAME, MODE_PRIVATE).edit();
                            // Only non-empty values overwrite those saved from the login reply.
                            if (!TextUtils.isEmpty(userInfoBean.data.data.nick)) {
                                edit.putString(Constant.KEY_USER_NICK, userInfoBean.data.data.nick);
                            }
                            if (!TextUtils.isEmpty(userInfoBean.data.data.mobile)) {
                                edit.putString(Constant.KEY_MOBILE, userInfoBean.data.data.mobile);
                            }
                            edit.commit();
                        }
                        goNext();
                    }
                });
    }

    /**
     * 登录后：从其它页面来的回到该页面；从店铺链接来的先绑定该店铺；有店铺进入主页面，没有店铺进入加入店铺页面
     */
    private void goNext() {
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        // Checked in priority order: from, then the shop link, then the stored shop. For example,
        // an empty from and a shopId of "12" lead to bindNewShop, then MainActivity or
        // NoShopActivity.
        if (!TextUtils.isEmpty(from)) {
            finish();
        } else if (!TextUtils.isEmpty(shopId)) {
            // bindNewShop does not finish this screen itself; its chain always ends in
            // startNextPage, which does.
            bindNewShop();
        } else if (MyApplication.shopId != 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, NoShopActivity.class));
            finish();
        }
    }

    // 绑定链接中的店铺
    private void bindNewShop() {
        HashMap<String, String> param = new HashMap<>();
        param.put("shop_id", shopId);
        param.put("seller_id", sellerId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(param));
        // Sent with the new token headers. Every failure in this chain still moves on through
        // startNextPage, so a failed bind never blocks the login.
        OkHttpUtils.put().url(CommonUtil.getFullUrl(App_url_lyp.bindShop))
                .requestBody(body)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        startNextPage();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        if (resultBean != null && resultBean.data != null && resultBean.data.is_success) {
                            // Only a successful bind leads to switching the current shop.
                            changeShop();
                        } else {
                            startNextPage();
                        }
                    }
                });
    }

    // 切换到链接中的店铺
    private void changeShop() {
        HashMap<String, String> param = new HashMap<>();
        param.put("shop_id", shopId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(param));
        OkHttpUtils.put().url(CommonUtil.getFullUrl(App_url_lyp.shopIdRefresh))
                .requestBody(body)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        startNextPage();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseJavaBean responseJavaBean = JsonUtil.parseJsonToBean(response, ResponseJavaBean.class);
                        if (responseJavaBean != null && responseJavaBean.data != null && responseJavaBean.data.is_success) {
                            // The link's shop id replaces the saved and in-memory shop id only
                            // when the switch succeeds. startNextPage then routes by that id.
                            getSharedPreferences(Constant.SP_NAME, MODE_PRIVATE).edit()
                                    .putInt(Constant.KEY_SHOP_ID, Integer.parseInt(shopId)).commit();
                            MyApplication.shopId = Integer.parseInt(shopId);
                        }
                        startNextPage();
                    }
                });
    }

    /**
     * Same routing as the last two branches of goNext, used once the shop-link chain ends.
     */
    private void startNextPage() {
        if (MyApplication.shopId != 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, NoShopActivity.class));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data or a missing regionBean leaves the region unchanged.
        if (requestCode == REQUEST_CODE && data != null) {
            RegionBean.DataBeanX.DataBean regionBean = (RegionBean.DataBeanX.DataBean) data.getSerializableExtra("regionBean");
            if (regionBean != null) {
                // tel is used both as the shown prefix and as the region id sent in later
                // requests.
                tvRegionNumber.setText("+" + regionBean.tel);
                regionId = regionBean.tel;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 退出登录后返回：关闭其它页面
        if (isLogout) {
            EventBus.getDefault().post("exit");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so the destroyed screen receives no more WeChat
        // events.
        EventBus.getDefault().unregister(this);
        if (time != null) {
            // Stops pending ticks that would otherwise update this screen's label after it is
            // gone.
            time.cancel();
        }
    }
}
