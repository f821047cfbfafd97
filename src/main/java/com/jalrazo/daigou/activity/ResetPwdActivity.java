/*
 * Resets the password for a phone-number account with an SMS code. initView fills the phone field,
 * either locked to the stored number when a "setPwd" extra is present or from the "mobile" extra,
 * and builds the resend countdown. Tapping the code button first checks over GET that the number
 * is registered, then getCode starts the countdown and posts the SMS request, resetting the
 * countdown if the request fails. Confirm validates the fields, RSA-encrypts the password and
 * sends a PUT with the token headers. On success it opens LoginActivity and posts "logout" on the
 * EventBus. The region picker result sets regionId, which both the SMS and reset requests send.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.RegionBean;
import com.jalrazo.daigou.bean.ResultJavaBean;
import com.jalrazo.daigou.bean.SendSmsBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.rsa.RSAEncrypt;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResetPwdActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.btn_reset_pwd_confirm)
    Button btnConfirm;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_sms_yanzheng_code)
    TextView tvSmsYanzhengCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    /**
     * When non-empty, this is used as the title and also switches the screen to the locked,
     * stored-number mode.
     */
    private String setPwd;
    @BindView(R.id.tv_login_region_number)
    TextView tvRegionNumber;

    /**
     * Created in initView and started only in getCode; onDestroy cancels it, so it needs initView
     * to have run first.
     */
    private CountDownTimer time;
    private RegionBean.DataBeanX.DataBean regionNumberBean;
    /**
     * Must match the check in onActivityResult, which ignores results with any other request code.
     */
    public static final int REQUEST_CODE = 7;
    /**
     * Sent as region_id in both the SMS and reset requests; it is replaced by the chosen region's
     * tel without the leading "+".
     */
    private String regionId = "86";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void findViews() {

    }

    //收到重置成功的消息时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPwd(String msg) {
        // Every String posted on the default bus reaches this subscriber, including the "logout"
        // this screen posts itself; anything other than "resetPwdSuccess" is ignored.
        if (TextUtils.equals(msg, "resetPwdSuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        // Stops pending ticks so they don't update views after the screen is gone.
        time.cancel();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 0x26);
        setPwd = getIntent().getStringExtra("setPwd");
        if (!TextUtils.isEmpty(setPwd)) {
            // A missing "mobile" key yields an empty field rather than null.
            SharedPreferences config = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
            String mobile = config.getString("mobile", "");
            //设置输入框复值, 且不可改变
            etPhoneNumber.setFocusable(false);
            // Both focus flags are cleared so the field can't be edited by keyboard or touch.
            etPhoneNumber.setFocusableInTouchMode(false);
            etPhoneNumber.setText(mobile);
            //设置标题
            tvTopName.setText(setPwd);
        } else {
            // setText shows an empty field if the extra is absent.
            String numbers = getIntent().getStringExtra("mobile");
            etPhoneNumber.setText(numbers);
            tvTopName.setText("找回密码");
        }
        //验证码倒计时
        time = new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is cleared on every tick, so the code request can't be sent again
                // while counting down.
                tvSmsYanzhengCode.setClickable(false);
                tvSmsYanzhengCode.setTextColor(getResources().getColor(R.color.titleTvColor));
                tvSmsYanzhengCode.setBackgroundResource(R.drawable.bg_round_white);
                // The cast applies before division; the first tick at about 61050 ms gives 61 - 1
                // = 60, showing "60秒后重发", and a tick at about 1050 ms shows 0.
                tvSmsYanzhengCode.setText((int) millisUntilFinished / 1000 - 1 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Besides the timer's own end, getCode calls this directly after cancel to restore
                // the button at once.
                tvSmsYanzhengCode.setTextColor(getResources().getColor(R.color.white));
                tvSmsYanzhengCode.setBackgroundResource(R.drawable.bg_btn_enable_true);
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

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.ll_back, R.id.tv_sms_yanzheng_code, R.id.ll_login_region, R.id.btn_reset_pwd_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_sms_yanzheng_code:
                checkMobile();
                break;
            case R.id.ll_login_region:
                Intent intentS = new Intent(this, SelectRegionNumberActivity.class);
                // The chosen region comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(intentS, REQUEST_CODE);
                break;
            case R.id.btn_reset_pwd_confirm:
                resetPwd();
                break;
        }
    }

    //重置密码
    private void resetPwd() {
        String pwd = etPwd.getText().toString().trim();
        final String mobile = etPhoneNumber.getText().toString().trim();
        String smsCode = etSmsCode.getText().toString().trim();
        //隐藏键盘
        hideKeyboard();
        // Checks run in order and only the first failing one shows a toast; length is measured
        // after trimming, so "  12345 " is rejected as 5 characters.
        if (TextUtils.isEmpty(mobile)) {
            hideKeyboard();
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() < 6) {
            Toast.makeText(this, "密码不能少于6个字符", Toast.LENGTH_SHORT).show();
        } else {
            String rsaPwd = "";
            try {
                // The password is encrypted with the embedded public key before sending; if
                // encryption throws, the trace is printed and the request still goes out.
                rsaPwd = RSAEncrypt.encrypt(pwd, RSAEncrypt.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWoY/+FxflKWotChVpaqH4Y3g5AOl1+f3uxLjHqmoKaKqwgFF7WAErt2uU3ODIyLNO0sVE+9GbCiWAmt1iwT4Lre0iwEjsO+fyaEkkVfDt9kQEIX81HIhVF5IlBh/5TMGjHjpFanZa6aZx9/WEfpW4TiX2pWY3+xPSaX0DlmMlJwIDAQAB"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("code", smsCode);
            params.put("password", rsaPwd);
            params.put("region_id", regionId);
            // All four values go as one JSON object; the password field carries the encrypted
            // form.
            String content = JsonUtil.parseMapToJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            // The PUT carries the shared token headers from MyApplication.
            OkHttpUtils.put().url(CommonUtil.getFullUrl("ib-account.password.update"))
                    .requestBody(body)
                    .headers(MyApplication.tokenMap)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    requestFailed(e);
                }

                @Override
                public void onResponse(String response, int id) {
                    ResultJavaBean rjb = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                    // Success requires a parsed bean whose data.is_success is true; an unparseable
                    // response shows nothing.
                    if (rjb != null && rjb.data.is_success) {
                        Toast.makeText(ResetPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ResetPwdActivity.this, LoginActivity.class);
                        intent.putExtra("mobile", mobile);
                        // The login screen receives the trimmed plain password, not the encrypted
                        // one.
                        intent.putExtra("pwd", pwd);
                        startActivity(intent);
                        // Other subscribers get "logout" before this screen finishes.
                        EventBus.getDefault().post("logout");
                        finish();
                    } else if (rjb != null) {
                        Toast.makeText(ResetPwdActivity.this, rjb.data.sub_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token is used so the keyboard hides whichever field holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void checkMobile() {
        final String mobile = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The SMS is only requested after this lookup confirms the number is registered.
            OkHttpUtils.get()
                    .url(CommonUtil.getFullUrl("ib-account.mobile.isnull.get"))
                    .addParams("mobile", mobile)
                    .build()
                    .execute(new MyStringCallBack() {
                        @Override
                        protected void onRequestError(Call call, Exception e, int id) {
                            requestFailed(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ResultJavaBean resultJavaBean = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                            if (resultJavaBean != null && resultJavaBean.success) {
                                // A true value means the number exists and the code is requested;
                                // false means it is not registered.
                                if ((boolean) resultJavaBean.data.data) {
                                    getCode(mobile);
                                } else {
                                    Toast.makeText(ResetPwdActivity.this, "该手机号未注册", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A null bean or success false is reported as a failed request
                                // with no exception.
                                requestFailed(null);
                            }
                        }
                    });
        }
    }

    //获取验证码
    private void getCode(String mobile) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("正在发送，请稍候");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog can't be dismissed by the user; only the request callbacks close it.
        pd.setCancelable(false);
        pd.show();

        //点击获取验证码开启一次倒计时
        time.start();

        // The countdown starts before the response, so the button is locked right away and then
        // restored in the failure paths.
        HashMap<String, String> map = new HashMap<>();
        map.put("sms_type", "2");
        map.put("phone", mobile);
        map.put("region_id", regionId);
        // Posts the map as a JSON string with a UTF-8 content type.
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("ib-message.sms.code.send"))
                .content(JsonUtil.parseMapToJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ResetPwdActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                        //再点击获取验证码
                        time.cancel();
                        // cancel does not call onFinish, so it is called by hand to restore the
                        // button's look and make it clickable again.
                        time.onFinish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SendSmsBean sendSmsBean = JsonUtil.parseJsonToBean(response, SendSmsBean.class);
                        // Success needs the bean, its data and data.success all present and true.
                        if (sendSmsBean != null && sendSmsBean.data != null && sendSmsBean.data.success)
                            Toast.makeText(ResetPwdActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        else {
                            // The server's sub_msg is shown only when a result object came back;
                            // otherwise no message appears, but the countdown is still reset.
                            if (sendSmsBean != null && sendSmsBean.data != null && sendSmsBean.data.result != null) {
                                Toast.makeText(ResetPwdActivity.this, sendSmsBean.data.result.sub_msg, Toast.LENGTH_SHORT).show();
                            }
                            //再点击获取验证码
                            time.cancel();
                            time.onFinish();
                        }
                        // Runs in both branches, so the dialog closes whether or not the send
                        // succeeded.
                        pd.dismiss();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closes without a choice; resultCode itself is not checked.
        if (requestCode == REQUEST_CODE && data != null) {
            regionNumberBean = (RegionBean.DataBeanX.DataBean) data.getSerializableExtra("regionBean");
            tvRegionNumber.setText("+" + regionNumberBean.tel);
            regionId = regionNumberBean.tel;
        }
    }
}
