/*
 * Shows two invitation tabs built from the current shop's details. initData fetches the shop
 * record using the session token headers. On success it creates the pager adapter with the shop's
 * agent and regular invitation codes, then links the tab layout to the pager, so tabs appear only
 * after a successful response. Network errors, unparsable responses and responses without a shop
 * show a toast and leave the pager empty.
 */
package com.jalrazo.daigou.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.InviteFriendsPagerAdapter;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class InviteFriendsActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tl_invite)
    TabLayout tlInvite;
    @BindView(R.id.vp_invite)
    ViewPager vpInvite;


    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_invite_friends;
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
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InviteFriendsActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StoreInfoBean storeInfoBean = JsonUtil.parseJsonToBean(response, StoreInfoBean.class);
                        // A null bean or missing shop stops here, before the adapter is set, so
                        // the tab strip stays empty.
                        if (storeInfoBean == null || storeInfoBean.data.shop == null) {
                            Toast.makeText(InviteFriendsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        vpInvite.setAdapter(new InviteFriendsPagerAdapter(getSupportFragmentManager(),
                                storeInfoBean.data.shop.agent_invitation_code, storeInfoBean.data.shop.invitation_code));
                        // Called after setAdapter, so the tabs are built from the adapter's pages.
                        tlInvite.setupWithViewPager(vpInvite);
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

    /**
     * Back closes the screen.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
