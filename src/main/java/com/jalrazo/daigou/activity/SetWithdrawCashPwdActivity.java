/*
 * Sets the account's withdrawal password, using a mobile number and verification code passed in
 * the launching Intent. setPwd requires both entries to be non-empty, exactly six characters long
 * and equal, then sends mobile, password and code as a JSON PUT with the token headers. On success
 * it posts the string "setPwdSuccess" on the default EventBus and finishes. A server-side refusal
 * shows the server's message, and a network error shows a fixed toast.
 */
package com.jalrazo.daigou.activity;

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

public class SetWithdrawCashPwdActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_enter)
    EditText etPwdEnter;
    @BindView(R.id.btn_enter)
    Button btnEnter;

    /**
     * Read once in initView and sent as verify_code.
     */
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_set_withdraw_cash_pwd;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("设置提现密码");
        code = getIntent().getStringExtra("code");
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

    @OnClick({R.id.ll_back, R.id.btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_enter:
                setPwd();
                break;
        }
    }

    private void setPwd() {
        String pwd = etPwd.getText().toString().trim();
        String pwdConfirm = etPwdEnter.getText().toString().trim();
        // Checks run in order, and the first failure shows its toast. "12345" twice fails the
        // length check; "123456" with "123457" fails the match. Only the length is checked, not
        // whether the characters are digits.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm)) {
            Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
        } else if (pwd.length() != 6 || pwdConfirm.length() != 6) {
            Toast.makeText(this, "提现密码只能是6位数字", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.equals(pwd, pwdConfirm)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The mobile number is read from the Intent at send time rather than stored in a
            // field.
            map.put("mobile", getIntent().getStringExtra("mobile"));
            map.put("pay_password", pwd);
            map.put("verify_code", code);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
            OkHttpUtils.put()
                    .url(CommonUtil.getFullUrl("account.page.pay.password.set"))
                    .headers(MyApplication.tokenMap)
                    .requestBody(body)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The same fixed message appears whatever the cause of the error.
                            Toast.makeText(SetWithdrawCashPwdActivity.this, "密码设置失败,网络连接不可用", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("SetWithdrawCashPwdActiv", response);
                            ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            if (messageBean.data.is_success) {
                                Toast.makeText(SetWithdrawCashPwdActivity.this, "提现密码设置成功", Toast.LENGTH_SHORT).show();
                                // String subscribers on the default bus receive this marker; the
                                // activity finishes whether or not any are registered.
                                EventBus.getDefault().post("setPwdSuccess");
                                finish();
                            } else {
                                // The screen stays open with the server's message so the user can
                                // retry.
                                Toast.makeText(SetWithdrawCashPwdActivity.this, messageBean.data.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
