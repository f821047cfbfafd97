/*
 * Shows the trade-success screen and handles its buttons through ButterKnife click binding. Only
 * the go-home button acts: it opens MainActivity and finishes this screen, so this screen is not
 * left on the back stack.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;

public class TradeSuccessActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.btn_trade_success_go_home)
    Button btnTradeSuccessGoHome;
    @BindView(R.id.btn_trade_success_comment_now)
    Button btnTradeSuccessCommentNow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_success;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // The title is set in code, which overrides any text the layout gives tv_top_name.
        tvTopName.setText("我的订单");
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

    @OnClick({R.id.ll_back, R.id.btn_trade_success_go_home, R.id.btn_trade_success_comment_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                break;
            case R.id.btn_trade_success_go_home:
                // A new MainActivity is started with a plain Intent that carries no extras or
                // flags, and then this screen finishes.
                startActivity(new Intent(TradeSuccessActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.btn_trade_success_comment_now:
                break;
        }
    }
}
