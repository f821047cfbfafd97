/*
 * Confirmation screen shown after a WeChat account is bound. initView titles it and displays the
 * avatar URL and nickname taken from the launching intent's "avatar" and "nick" extras. The back
 * row and the confirm button both just close the screen.
 */
package com.jalrazo.daigou.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class WechatBindSuccessActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.civ_wechat_avatar)
    CircleImageView civWechatAvatar;
    @BindView(R.id.tv_wechat_nick)
    TextView tvWechatNick;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_bind_success;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("账号绑定成功");

        String s = getIntent().getStringExtra("avatar");
        String nick = getIntent().getStringExtra("nick");

        // Glide shows the bundled avatar drawable when the image cannot be loaded, for example
        // when the extra is missing or the URL fails.
        Glide.with(this).load(s).error(R.drawable.avatar).into(civWechatAvatar);
        tvWechatNick.setText(nick);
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

    @OnClick({R.id.ll_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Both buttons call finish without setting a result, so the caller cannot tell which one
        // was pressed.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
