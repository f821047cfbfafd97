/*
 * Account security screen. It takes a user object from the launching intent, asks the server
 * whether a login password exists, and labels the password row "set" or "change" to match. Tapping
 * that row opens ResetPwdActivity with the current label. While alive it listens on the default
 * EventBus. Bank-card and pay-password success messages update the held user's flags and are
 * passed on as a CHANGE_INFO UserEvent, and a "logout" string closes the screen.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.DistributionStatusBean;
import com.jalrazo.daigou.bean.PwdStatusBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSecurityActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.rl_update_pwd)
    RelativeLayout rlUpdatePwd;
    @BindView(R.id.tv_account_mobile)
    TextView tv_account_mobile;
    @BindView(R.id.tv_pwd_status)
    TextView tvPwdStatus;

    /**
     * Comes from the caller under the "user" extra. When it is null, both event handlers skip the
     * flag update and the rebroadcast.
     */
    private DistributionStatusBean.DataBean.UserBean user;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_account_security;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        // Gives the status bar an opaque white colour with alpha 38, in the swipe-back variant.
        StatusBarUtil.setColorForSwipeBack(AccountSecurityActivity.this, 0xFFFFFFFF, 38);
        // Must stay paired with the unregister in onDestroy; otherwise the bus keeps delivering
        // events to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
        tvTopName.setText("账户安全");
        // Yields null when the extra is absent; the cast throws if the extra holds another
        // Serializable type.
        user = (DistributionStatusBean.DataBean.UserBean) getIntent().getSerializableExtra("user");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every android.os.Message posted to the bus. msg.obj must be
     * non-null because toString is called on it. Only the exact text "添加成功" marks the user as
     * having a bound bank card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(Message msg) {
        if (TextUtils.equals(msg.obj.toString(), "添加成功")) {
            if (user != null) {
                user.has_bind_bank_card = true;
                notifyUserFragment(msg.obj.toString());
            }
        }
    }

    /**
     * Receives every String posted on the bus. "setPwdSuccess" sets has_pay and rebroadcasts it,
     * "logout" closes this screen, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTixianPwdSuccess(String str) {
        if (TextUtils.equals(str, "setPwdSuccess")) {
            if (user != null) {
                user.has_pay = true;
                notifyUserFragment(str);
            }
        } else if (TextUtils.equals(str, "logout")) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Sends MyApplication.tokenMap as the request headers. On error, only the stack trace is
        // printed.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("ib-account.has.pwd.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PwdStatusBean pwdStatusBean = JsonUtil.parseJsonToBean(response, PwdStatusBean.class);
                        // If parsing fails (null bean) or success is false, the label keeps
                        // whatever text the layout gave it.
                        if (pwdStatusBean != null) {
                            if (pwdStatusBean.success) {
                                if (pwdStatusBean.data.data) {
                                    //有密码
                                    tvPwdStatus.setText("修改登录密码");
                                } else {
                                    tvPwdStatus.setText("设置登录密码");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick({R.id.ll_back, R.id.rl_update_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_update_pwd:
                Intent intentUpdatePwd = new Intent(this, ResetPwdActivity.class);
                // Passes the label text so ResetPwdActivity can tell setting from changing. If the
                // request has not returned yet, this is still the layout's initial text.
                intentUpdatePwd.putExtra("setPwd", tvPwdStatus.getText().toString());
                startActivity(intentUpdatePwd);
                break;
        }
    }

    /**
     * Wraps the trigger string in a CHANGE_INFO UserEvent so other bus subscribers can refresh the
     * user's details.
     */
    private void notifyUserFragment(String s) {
        UserEvent event = new UserEvent();
        event.type = UserEvent.CHANGE_INFO;
        event.data = s;
        EventBus.getDefault().post(event);
    }
}
