/*
 * Shows the profile of the user who sent an invitation. initData reads that user's id from the
 * launching intent and requests the matching shop record, sending the shared token headers. The
 * response callback passes the raw JSON to parseData, which fills the avatar, nickname and mobile
 * views. If the bean or its shop is missing, parseData shows a toast instead. The view fields are
 * filled by the ButterKnife binder, and tapping the back row closes the screen.
 */
package com.jalrazo.daigou.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.InvitePeopleBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

public class InviterInfoActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.civ_yaoqingren_avatar)
    CircleImageView civYaoqingrenAvatar;
    @BindView(R.id.tv_yaoqingren_nick)
    TextView tvYaoqingrenNick;
    @BindView(R.id.tv_yaoqingren_mobile)
    TextView tvYaoqingrenMobile;
    @BindView(R.id.iv_user_level)
    ImageView ivLevel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_inviter_info;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // The title reads "inviter information"; it is set before the request so the header shows
        // while data loads.
        tvTopName.setText("邀请人信息");
    }

    @Override
    protected void initData() {
        // The caller must put the inviter's user id under the extra "inviter"; it is sent as the
        // user_id query parameter.
        String inviter = getIntent().getStringExtra("inviter");
        String url = CommonUtil.getFullUrl("distribution.page.shop.by-user.get");
        // The request is asynchronous, so the profile views stay empty until onResponse hands the
        // body to parseData.
        OkHttpUtils.get()
                .url(url)
                .addParams("user_id", inviter)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a "connection failed" toast; the fields
                        // stay blank and there is no retry.
                        Toast.makeText(InviterInfoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("InviterInfoActivity", response);
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        InvitePeopleBean invitePeopleBean = JsonUtil.parseJsonToBean(response, InvitePeopleBean.class);
        // Either a body that did not parse (null bean) or a response with no shop object ends here
        // with a "load failed" toast.
        if(invitePeopleBean == null ||invitePeopleBean.data.shop == null ){
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        InvitePeopleBean.DataBean.ShopBean shop = invitePeopleBean.data.shop;
        // Glide loads the avatar URL in the background and shows the bundled avatar drawable if
        // loading fails.
        Glide.with(this).load(shop.avatar).error(R.drawable.avatar).into(civYaoqingrenAvatar);
        tvYaoqingrenNick.setText(CommonUtil.getReplaceNick(shop.nick_name)
        );
        // A null mobile becomes an empty string, so the view is blanked rather than showing
        // "null".
        tvYaoqingrenMobile.setText(shop.mobile==null ? "" : shop.mobile.toString());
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
     * The switch handles only ll_back, the single id this method is bound to.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
