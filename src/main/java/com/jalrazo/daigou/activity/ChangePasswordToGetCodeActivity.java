/*
 * Drives the password-recovery step that sends an SMS code to a phone number and checks it before
 * opening ResetPwdActivity. initView registers with EventBus, attaches one shared TextWatcher to
 * both inputs and builds the resend countdown. ButterKnife click bindings route the back arrow,
 * the code link and the next button to finish, getCode and checkoutCode. getCode starts the shared
 * timer and resets it on failure, while checkoutCode forwards the verified number and code. The
 * page closes itself when a resetPwdSuccess string event arrives, and onDestroy undoes the
 * registration and stops the timer.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.SmsBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码的获取验证码
 */
public class ChangePasswordToGetCodeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_sms_yanzheng_code)
    TextView tvSmsYanzhengCode;
    @BindView(R.id.btn_get_code_next)
    Button btnGetCodeNext;
    /**
     * Shared resend countdown: created in initView, started by getCode, cancelled by getCode on
     * failure and in onDestroy, so initView must have run before either of them.
     */
    private CountDownTimer time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd_to_get_code;
    }

    @Override
    protected void findViews() {

    }

    /**
     * 订阅事件响应重置密码页面
     *
     * @param msg 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPwd(String msg) {
        // Only the exact string resetPwdSuccess closes this page; any other String posted on the
        // bus is ignored here.
        if (TextUtils.equals(msg, "resetPwdSuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView so the bus stops delivering to a
        // destroyed activity, and cancelling the timer stops pending ticks from touching its
        // views.
        EventBus.getDefault().unregister(this);// 反注册eventBus
        time.cancel();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);// 注册eventBus
        tvTopName.setText("找回密码");
        TextChange textChange = new TextChange();
        etSmsCode.addTextChangedListener(textChange);
        etPhoneNumber.addTextChangedListener(textChange);
        // 61050 ms in total with one tick per second; the tick label subtracts one from the whole
        // seconds left, so with about 61050 ms left it shows 60 and with about 2050 ms left it
        // shows 1.
        time = new CountDownTimer(61 * 1000 + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick disables the code link and applies the red styling, so repeated taps
                // cannot request another code until onFinish runs.
                tvSmsYanzhengCode.setClickable(false);
                tvSmsYanzhengCode.setTextColor(getResources().getColor(R.color.red));
                tvSmsYanzhengCode.setBackgroundResource(R.drawable.bg_round_red_kuang);
                tvSmsYanzhengCode.setText(((int) millisUntilFinished / 1000 - 1) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Restores the idle look and makes the link clickable again; getCode also calls
                // this directly after cancel, because CountDownTimer.cancel does not run onFinish
                // on its own.
                tvSmsYanzhengCode.setTextColor(getResources().getColor(R.color.yanzhengcode));
                tvSmsYanzhengCode.setBackgroundResource(R.drawable.semi_circle_border);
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

    /**
     * The empty onClick above is not used for these views; ButterKnife routes taps on the three
     * bound ids to this method instead.
     */
    @OnClick({R.id.ll_back, R.id.tv_sms_yanzheng_code, R.id.btn_get_code_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_sms_yanzheng_code:
                getCode();
                break;
            case R.id.btn_get_code_next:
                checkoutCode();
                break;
        }
    }

    /**
     * 向服务器校验验证码
     */
    private void checkoutCode() {
        // The server checks the code first; the 11-character length of the number is tested only
        // after the server reports success, and only then are number and code handed to
        // ResetPwdActivity.
        final String mobile = etPhoneNumber.getText().toString().trim();
        final String code = etSmsCode.getText().toString().trim();
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("user.page.sms.code.verify"))
                .addParams("mobile", mobile)
                .addParams("temp_type", "2")
                .addParams("verify_code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ChangePasswordToGetCodeActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (responseMessageBean.data.is_success) {
                            if (mobile.length() != 11) {
                                Toast.makeText(ChangePasswordToGetCodeActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(ChangePasswordToGetCodeActivity.this, ResetPwdActivity.class);
                                intent.putExtra("mobile", mobile);// 电话号码
                                intent.putExtra("verify_code", code);// 验证码
                                // This page is not finished here; it stays on the back stack until
                                // the resetPwdSuccess event closes it.
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(ChangePasswordToGetCodeActivity.this, responseMessageBean.data.msg, Toast
                                    .LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * 获取验证码
     */
    private void getCode() {
        final String phone_number = etPhoneNumber.getText().toString().trim();
        // Only the length is checked: any 11-character trimmed entry is sent, while anything else
        // shows a toast without a request or a countdown.
        if (phone_number.length() != 11) {
            Toast.makeText(ChangePasswordToGetCodeActivity.this, "手机号码格式不正确请重新填写", Toast
                    .LENGTH_SHORT)
                    .show();
        } else {
            final ProgressDialog pd = new ProgressDialog(ChangePasswordToGetCodeActivity.this);
            pd.setMessage("正在发送，请稍候");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);// 设置是否可以通过点击Back键取消
            pd.show();
            // The countdown starts before the request returns, so the link stays locked while the
            // code is in flight; both failure paths below unlock it.
            time.start();
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", 2);
            map.put("mobile", phone_number);
            OkHttpUtils
                    .postString()
                    .url("http://203.0.113.10:18080/router/rest?method=aqsea.ib-message.sms.code.send&version=v1")
                    .content(JsonUtil.parseMapToJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(ChangePasswordToGetCodeActivity.this, "网络连接不可用", Toast
                                    .LENGTH_SHORT).show();
                            pd.dismiss();
                            // cancel does not run onFinish, so it is called by hand to restore the
                            // link at once instead of waiting out the full 60 seconds.
                            time.cancel(); // 取消
                            time.onFinish();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            SmsBean smsBean = JsonUtil.parseJsonToBean(response, SmsBean.class);
                            boolean sms_yesorno = smsBean.data.is_success;
                            if (sms_yesorno) {
                                Toast.makeText(ChangePasswordToGetCodeActivity.this, "发送成功", Toast
                                        .LENGTH_SHORT).show();
                            } else {
                                // The server's msg is shown with a retry hint, and the countdown
                                // is reset so the user can request a new code immediately.
                                Toast.makeText(ChangePasswordToGetCodeActivity.this, smsBean.data.msg + ",请稍后再试", Toast.LENGTH_SHORT).show();
                                time.cancel(); // 取消
                                time.onFinish();
                            }
                            // The dialog was made non-cancelable, so dismissing it here and in
                            // onError is the only way it closes after the request ends.
                            pd.dismiss();
                        }
                    });
        }
    }

    /**
     * One instance watches both fields, so an edit in either one re-evaluates the pair.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The next button is enabled only while both trimmed fields are non-empty; no length
            // or format is checked here, so a 3-digit number with a 1-digit code still enables it.
            if (etPhoneNumber.getText().toString().trim().length() > 0 && etSmsCode.getText().toString().trim()
                    .length() > 0) {
                btnGetCodeNext.setEnabled(true);
            } else {
                btnGetCodeNext.setEnabled(false);
            }
        }
    }
}
