/*
 * Shows a payment-success screen whose pay type and order number come from the launching Intent's
 * extras. The order number prefers a serialized trade bean's trade_ids and falls back to a plain
 * "trade_ids" string. Its click handler either closes the screen, goes to the main screen, or
 * opens the order list, depending on whether the caller passed a "from" extra.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CreateOrderSuccessBean;
import com.jaeger.library.StatusBarUtil;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.btn_go_home)
    Button btnGoHome;
    @BindView(R.id.btn_view_order)
    Button btnViewOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pay_success;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        String pay_type = getIntent().getStringExtra("pay_type");
        tvTopName.setText("支付成功");
        // The cast assumes any "tradeBean" extra is a TradeBean. When that extra is absent, the
        // "trade_ids" string extra is shown instead, and a missing string gives an empty order
        // number.
        CreateOrderSuccessBean.DataBean.TradeBean tradeBean = (CreateOrderSuccessBean.DataBean.TradeBean) getIntent().getSerializableExtra("tradeBean");
        if (tradeBean != null) {
            tvOrderNumber.setText(tradeBean.trade_ids);
        } else {
            tvOrderNumber.setText(getIntent().getStringExtra("trade_ids"));
        }
        tvPayType.setText(pay_type);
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

    @OnClick({R.id.ll_back, R.id.btn_go_home, R.id.btn_view_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_go_home:
                // finish() only marks this screen to close, so starting MainActivity right after
                // it still runs from this activity.
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_view_order:
                String from = getIntent().getStringExtra("from");
                // With no "from" extra, the order list opens with an empty tab_code before this
                // screen closes. With any "from" value, this screen just closes.
                if (from == null) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("tab_code", "");
                    startActivity(intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
