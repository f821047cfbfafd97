/*
 * Lets the user choose between a money-only refund and a goods-return refund, then opens
 * ApplyRefund2Activity. It forwards the order and trade ids and the isEdit flag from its own
 * intent, plus the choice as both a boolean and a "0"/"1" refund_type. This screen stays on the
 * stack, registered on the default EventBus from initView until onDestroy, and any String posted
 * there closes it.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择退款类型的界面
 */
public class SelectRefundTypeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_refund_only_money)
    LinearLayout llRefundOnlyMoney;
    @BindView(R.id.ll_refund_type_goods)
    LinearLayout llRefundTypeGoods;

    private String order_id;
    private String trade_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_refund_type;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("选择退款类型");
        StatusBarUtil.setColorForSwipeBack(this, -1, 38);
        EventBus.getDefault().register(this);
    }

    /**
     * Fires for any String event whatever its text, so any string post on the bus finishes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplySuccess(String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Read in initData; apply forwards these values exactly as read, including null when the
        // extra is absent.
        order_id = getIntent().getStringExtra("order_id");
        trade_id = getIntent().getStringExtra("trade_id");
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

    @OnClick({R.id.ll_back, R.id.ll_refund_only_money, R.id.ll_refund_type_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_refund_only_money:
                apply(true);
                break;
            case R.id.ll_refund_type_goods:
                apply(false);
                break;
        }
    }

    private void apply(boolean isRefundOnly) {
        Intent intent = new Intent(this, ApplyRefund2Activity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("trade_id", trade_id);
        intent.putExtra("isEdit", getIntent().getBooleanExtra("isEdit", false));
        intent.putExtra("isRefundOnly", isRefundOnly);
        // Mirrors the boolean: money only gives "0", goods return gives "1".
        intent.putExtra("refund_type", isRefundOnly ? "0" : "1");
        startActivity(intent);
    }

}
