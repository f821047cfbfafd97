/*
 * Shows the invite-friends screen. It sets the title, fetches fund statistics once in initData and
 * displays the sum of three reward amounts. It also routes taps on back, the invite button and the
 * "my reward" label to other screens. The network reply arrives in a StringCallback, so the reward
 * label keeps its layout text until a usable response comes back.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.MyIncomeDataBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 邀请好友
 */

public class InviteFriendsNewActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.iv_invite_bg)
    ImageView ivBg;
    @BindView(R.id.tv_invite_friends)
    TextView tvInviteFriends;
    @BindView(R.id.tv_my_invite_reward)
    TextView tvMyInviteReward;
    @BindView(R.id.tv_invite_reward)
    TextView tvInviteReward;
    @BindView(R.id.btn_invite_now)
    Button btnInviteNow;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_invite_friends_new;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("邀请好友");

    }

    @Override
    protected void initData() {
        // One request is made per initData call, with the shared token headers and no retry; on
        // error the label is left as is.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("fund.page.statics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyIncomeDataBean myIncomeDataBean = JsonUtil.parseJsonToBean(response, MyIncomeDataBean.class);
                        // Nothing is shown unless the bean, its data and fund_statics are all
                        // present.
                        if (myIncomeDataBean != null && myIncomeDataBean.data != null && myIncomeDataBean.data.fund_statics != null) {
                            MyIncomeDataBean.DataBean.FundStaticsBean fund_statics = myIncomeDataBean.data.fund_statics;
                            // The total reward is the sum of the inviter, group and team funds,
                            // for example 1.5 + 2.0 + 0.25 = 3.75, which is then formatted for
                            // display.
                            double accounted = fund_statics.amounted.inviter_fund + fund_statics.amounted.group_fund + fund_statics.amounted.team_fund;
                            tvInviteReward.setText(CommonUtil.formatDouble(accounted));
                        }
                    }
                });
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

    @OnClick({R.id.ll_back, R.id.btn_invite_now, R.id.tv_my_invite_reward, R.id.tv_invite_reward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_invite_now:
                // Opens the poster screen, where the actual sharing and saving happen.
                Intent intent = new Intent(this, InvitePosterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_invite_reward:
                Intent intentIncomeList = new Intent(this, InComeListActivity.class);
                // The fund type is passed as a String, so the receiving screen must read it with
                // getStringExtra.
                intentIncomeList.putExtra("fund_type", "6");
                startActivity(intentIncomeList);
                break;
        }
    }
}
