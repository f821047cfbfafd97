/*
 * Screen that confirms the user's phone by SMS before the withdrawal-password screen. The mobile
 * number arrives as an Intent extra in initView. The get-code button starts the TimeCount
 * countdown and posts a send request. The next button sends the typed code to the verify endpoint
 * and, on success, opens SetWithdrawCashPwdActivity with the code and mobile. This activity stays
 * open until an EventBus String "setPwdSuccess" arrives, so it registers in onCreate and
 * unregisters in onDestroy.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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

public class GetValidateCodeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.et_validate_code)
    EditText etValidateCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Countdown that drives the get-code button; it is created in initView and cancelled in
     * onDestroy, so onDestroy relies on initView having run first.
     */
    public TimeCount time;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_get_validate_code;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("设置提现密码");
        mobile = getIntent().getStringExtra("mobile");
        tvMobile.setText(mobile);
        // 61050 ms with 1000 ms ticks: the first onTick sees about 61050 ms left, giving 61050 /
        // 1000 - 1 = 60 in the label, so the countdown starts at 60 seconds.
        time = new TimeCount(61050, 1000);
    }

    /**
     * Receives every String posted on the default EventBus, delivered on the main thread; only
     * "setPwdSuccess" closes this screen and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPwdSuccess(String str){
        if (TextUtils.equals(str,"setPwdSuccess")){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration onSetPwdSuccess would
        // never be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // cancel stops further onTick calls, which would otherwise keep changing btnGetCode after
        // the activity is destroyed.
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

    @OnClick({R.id.ll_back, R.id.btn_get_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_get_code://获取验证码
                getCode();
                break;
            case R.id.btn_next:
                checkSmsCode();
                break;
        }
    }

    /**
     * Checks both inputs locally before any request; an empty code or a missing mobile extra only
     * shows a toast and sends nothing.
     */
    private void checkSmsCode() {//验证短信验证码
        final String code = etValidateCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user.page.sms.code.verify"))
                .addParams("mobile",mobile)
                .addParams("temp_type","payword")
                .addParams("verify_code",code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(GetValidateCodeActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("GetValidateCodeActivity",response);
                ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                // Only data.is_success decides the branch, and on failure the server's data.msg is
                // shown unchanged. This screen is not finished on success; it closes later through
                // onSetPwdSuccess.
                if (responseMessageBean.data.is_success){
                    Intent intent = new Intent(GetValidateCodeActivity.this, SetWithdrawCashPwdActivity.class);
                    intent.putExtra("code",code);
                    intent.putExtra("mobile",mobile);
                    startActivity(intent);
                }else{
                    Toast.makeText(GetValidateCodeActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the SMS request as a JSON POST body built from the map's code and mobile entries.
     */
    private void getCode() {
        // The timer starts before the request, so its first tick makes the button unclickable at
        // once and repeated taps cannot send again during the countdown.
        time.start();
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", 5);
        map.put("mobile", mobile);
        OkHttpUtils.postString()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.ib-message.sms.code.send&version=v1")
                .content(JsonUtil.parseMapToJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(GetValidateCodeActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                // CountDownTimer.cancel does not call onFinish, so onFinish is invoked by hand to
                // restore the button and allow a retry; the failure branch below does the same.
                time.cancel();
                time.onFinish();
            }

            @Override
            public void onResponse(String response, int id) {
                SmsBean smsBean = JsonUtil.parseJsonToBean(response, SmsBean.class);
                if (smsBean.data.is_success) {
                    Toast.makeText(GetValidateCodeActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GetValidateCodeActivity.this, smsBean.data.msg, Toast.LENGTH_SHORT).show();
                    time.cancel();
                    time.onFinish();
                }

            }
        });
    }

    /**
     * Countdown tied to the activity's btnGetCode. Each tick keeps the button unclickable in red
     * style with a seconds label, and finishing restores the grey style and makes it clickable
     * again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCode.setTextColor(getColor(R.color.yanzhengcode));
            btnGetCode.setBackgroundResource(R.drawable.bg_round_huise);
            btnGetCode.setText("获取验证码");
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(getColor(R.color.red));
            btnGetCode.setBackgroundResource(R.drawable.bg_round_red_kuang);
            // The cast applies before the division, so with 45200 ms left the label shows 45 - 1 =
            // 44.
            btnGetCode.setText(((int) millisUntilFinished / 1000 - 1) + "秒后重发");
        }
    }
}
