/*
 * Lets a user set a six-character payment password for a mobile number after verifying an SMS
 * code. The number arrives in the launching intent's "mobile" extra. Tapping the send view checks
 * the number, locks the view and starts a 61-second countdown before posting the code request;
 * each failure path stops the countdown and unlocks the view. The commit button checks all four
 * fields locally before sending a PUT with the token headers. On success it posts a
 * "setPwdSuccess" string on the default EventBus and closes the screen, and two eye icons mask or
 * unmask the two password fields independently.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.SmsBean;
import com.jalrazo.daigou.global.ClearEditText;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SetPayPwdActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_set_pwd_mobile)
    ClearEditText etSetPwdMobile;
    @BindView(R.id.et_set_pwd_sms_code)
    EditText etSetPwdSmsCode;
    @BindView(R.id.tv_set_pwd_send_sms)
    TextView tvSetPwdSendSms;
    @BindView(R.id.et_set_pwd_pwd)
    EditText etSetPwdPwd;
    @BindView(R.id.iv_look_pwd)
    ImageView ivLookPwd;
    @BindView(R.id.et_set_pwd_pwd2)
    EditText etSetPwdPwd2;
    @BindView(R.id.iv_look_pwd2)
    ImageView ivLookPwd2;
    @BindView(R.id.btn_set_pwd_commit)
    Button btnSetPwdCommit;
    /**
     * Whether the first password field currently shows plain text; it starts false, so the first
     * tap on its eye icon unmasks the field.
     */
    private boolean pwdVisabel = false;
    private boolean pwdVisabel2 = false;
    /**
     * Countdown shared by sendSms, its callbacks and onDestroy; it is created once in initView and
     * restarted on each send.
     */
    private CountDownTimer time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // Prefills the number from the launching intent; a missing extra leaves the field empty,
        // and both send and commit then reject it.
        etSetPwdMobile.setText(getIntent().getStringExtra("mobile"));
        tvTopName.setText("设置奢团支付密码");
        // Runs 61050 ms with 1000 ms ticks. The first tick comes near 61050 and shows 61050/1000 -
        // 1 = 60 seconds, and the last comes near 1050 and shows 0, so the label counts 60 down to
        // 0 before onFinish resets it. The extra 50 ms keeps the integer division at 61 on the
        // first tick despite a slight delay.
        time = new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSetPwdSendSms.setTextColor(getResources().getColor(R.color.black));
                tvSetPwdSendSms.setBackgroundResource(R.drawable.bg_round_black_kuang);
                tvSetPwdSendSms.setText((((int) millisUntilFinished)) / 1000 - 1 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // sendSms's failure paths also call onFinish directly to restore this label at
                // once.
                tvSetPwdSendSms.setText("获取验证码");
                tvSetPwdSendSms.setClickable(true);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the views of a destroyed activity.
        time.cancel();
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
     * ButterKnife sends clicks on these five views here through the generated binding class.
     */
    @OnClick({R.id.ll_back, R.id.tv_set_pwd_send_sms, R.id.iv_look_pwd, R.id.iv_look_pwd2, R.id.btn_set_pwd_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_set_pwd_send_sms:
                this.sendSms();
                break;
            case R.id.iv_look_pwd:
                changeInputType();
                break;
            case R.id.iv_look_pwd2:
                changeInputType2();
                break;
            case R.id.btn_set_pwd_commit:
                setPwd();
                break;
        }
    }

    /**
     * Checks run in order, and only the first failing one shows a toast. Nothing is sent unless
     * the mobile is non-empty and exactly 11 characters, the code is non-empty, and both passwords
     * are exactly 6 characters after trimming and equal.
     */
    private void setPwd() {
        String pwd = etSetPwdPwd.getText().toString().trim();
        String pwdConfirm = etSetPwdPwd2.getText().toString().trim();
        String mobile = etSetPwdMobile.getText().toString().trim();
        String smsCode = etSetPwdSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() != 11) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() != 6 || pwdConfirm.length() != 6) {
            Toast.makeText(this, "提现密码只能是6位数字", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.equals(pwd, pwdConfirm)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // The body is JSON of mobile, pay_password and verify_code, sent with a PUT to the URL
            // that CommonUtil builds from the method key, with the shared token headers.
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("pay_password", pwd);
            map.put("verify_code", smsCode);
            RequestBody body=RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
            OkHttpUtils.put().url(CommonUtil.getFullUrl("account.page.pay.password.set"))
                    .headers(MyApplication.tokenMap)
                    .requestBody(body)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    requestFailed(e);
                }

                @Override
                public void onResponse(String response, int id) {
                    ResponseMessageBean messageBean= JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    // A response that fails to parse or lacks data gets a generic retry toast and
                    // leaves the screen open.
                    if (messageBean == null || messageBean.data == null) {
                        Toast.makeText(SetPayPwdActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (messageBean.data.is_success){
                        hideKeyboard();
                        Toast.makeText(SetPayPwdActivity.this, "提现密码设置成功", Toast.LENGTH_SHORT).show();
                        // Listeners subscribed to String events on the default bus receive this
                        // before the screen finishes.
                        EventBus.getDefault().post("setPwdSuccess");
                        finish();
                    }else {
                        // A refusal shows the server's own message and keeps the inputs for
                        // another try.
                        Toast.makeText(SetPayPwdActivity.this, messageBean.data.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void hideKeyboard() {
        // Uses the decor view's window token, which hides the keyboard whichever field has focus.
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (methodManager != null) {
            methodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Switches the first field between masked and plain text. The open-eye icon shows while the
     * field is masked and the closed-eye icon while it is visible.
     */
    private void changeInputType() {
        if (pwdVisabel) {
            this.etSetPwdPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivLookPwd.setImageResource(R.drawable.eye_open_gray);
        } else {
            this.etSetPwdPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivLookPwd.setImageResource(R.drawable.eye_close_gray);
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        etSetPwdPwd.setSelection(etSetPwdPwd.length());
        pwdVisabel = !pwdVisabel;
    }

    /**
     * Same toggle as changeInputType for the confirmation field, with its own flag so each field
     * switches on its own.
     */
    private void changeInputType2() {
        if (pwdVisabel2) {
            this.etSetPwdPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivLookPwd2.setImageResource(R.drawable.eye_open_gray);
        } else {
            this.etSetPwdPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivLookPwd2.setImageResource(R.drawable.eye_close_gray);
        }
        etSetPwdPwd2.setSelection(etSetPwdPwd2.length());
        pwdVisabel2 = !pwdVisabel2;
    }

    private void sendSms() {
        // Unlike in setPwd this text is not trimmed, so surrounding spaces count toward the
        // required 11 characters.
        final String phone_number = etSetPwdMobile.getText().toString();
        if (phone_number.length() != 11) {
            Toast.makeText(this, "手机号码格式不正确请重新填写", Toast.LENGTH_SHORT).show();
        } else {
            // Disabling the view and starting the countdown before the request blocks repeated
            // taps while the send is in flight.
            tvSetPwdSendSms.setClickable(false);
            time.start();
            HashMap<String, Object> map = new HashMap<>();
            // Posts JSON with "code" set to "5" and the mobile, without the token headers.
            map.put("code", "5");
            map.put("mobile", phone_number);
            OkHttpUtils.postString().url("http://203.0.113.77:18080/router/rest?method=aqsea.ib-message.sms.code.send&version=v1")
                    .content(JsonUtil.parseMapToJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    requestFailed(e);
                    // cancel stops further ticks, then calling onFinish directly restores the
                    // label so the user can retry at once.
                    time.cancel();
                    time.onFinish();
                    tvSetPwdSendSms.setClickable(true);
                }

                @Override
                public void onResponse(String response, int id) {
                    SmsBean smsBean = JsonUtil.parseJsonToBean(response, SmsBean.class);
                    // Success needs a parsed bean, non-null data and is_success true; anything
                    // else counts as failure and unlocks the send view.
                    boolean sms_yesorno = smsBean != null && smsBean.data != null && smsBean.data.is_success;
                    if (sms_yesorno) {
                        Toast.makeText(SetPayPwdActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SetPayPwdActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
                        time.cancel();
                        time.onFinish();
                        tvSetPwdSendSms.setClickable(true);
                    }
                }
            });
        }
    }

}
