/*
 * Shows a share-to-earn page that loads a ranking list from the server when its data is
 * initialized and displays it as a vertical list. Two buttons open the invite poster screen or the
 * main screen. The request carries the shared token headers, and a failed request is passed to the
 * inherited requestFailed. A reply that lacks the nested activity list leaves the list empty.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.ShareTopAdapter;
import com.jalrazo.daigou.bean.ShareTopBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ShareMakeMoneyActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.btn_share_make_money_invite)
    Button btnShareMakeMoneyInvite;
    @BindView(R.id.btn_share_make_money_share_goods)
    Button btnShareMakeMoneyShareGoods;
    @BindView(R.id.rv_share_make_money)
    RecyclerView recyclerView;
    @BindView(R.id.iv_share_make_money_top)
    ImageView ivShareMakeMoneyTop;
    @BindView(R.id.iv_share_make_money_bottom)
    ImageView ivShareMakeMoneyBottom;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_make_money;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // The title is set in code rather than taken from the layout.
        tvTopName.setText("分享赚钱");
    }

    @Override
    protected void initData() {
        // A GET with the shared token headers; CommonUtil builds the full URL from the method
        // name.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("setting.user.page.rank.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShareTopBean shareTopBean = JsonUtil.parseJsonToBean(response, ShareTopBean.class);
                        // Every level down to the activity list is checked. The layout manager and
                        // adapter are attached only after this check passes, so after a partial
                        // reply the RecyclerView has neither.
                        if (shareTopBean != null && shareTopBean.data != null && shareTopBean.data.activity != null) {
                            recyclerView.setLayoutManager(new LinearLayoutManager(ShareMakeMoneyActivity.this));
                            // Each successful reply gets a new adapter that wraps the list as
                            // returned.
                            recyclerView.setAdapter(new ShareTopAdapter(shareTopBean.data.activity));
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


    @OnClick({R.id.ll_back, R.id.btn_share_make_money_invite, R.id.btn_share_make_money_share_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_share_make_money_invite:
                // Opens the invite poster screen and keeps this screen on the back stack.
                Intent intent = new Intent(this, InvitePosterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_share_make_money_share_goods:
                // Starts the main screen without finishing this one or adding flags, so pressing
                // back returns here.
                Intent intent1 = new Intent(this, MainActivity.class);
                startActivity(intent1);
                break;
        }
    }

}
