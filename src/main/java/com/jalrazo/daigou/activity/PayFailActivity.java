/*
 * Shows the payment-failed screen with the method label and the order number. The order number
 * comes from the tradeBean extra or, when that is absent, from the trade_ids extra. getLayoutId,
 * initView and the click handler do the work, and the remaining overrides are empty.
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
import com.jalrazo.daigou.bean.CreateOrderSuccessBean;

import org.greenrobot.eventbus.EventBus;

public class PayFailActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.btn_view_order)
    Button btnViewOrder;
    @BindView(R.id.btn_pay_again)
    Button btnPayAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pay_fail;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Back and pay-again both just finish; when this screen was opened by PayActivity.payFailed,
     * which leaves that screen open, the user returns to it. View-order first posts "cancelPay" so
     * a registered PayActivity closes itself, then opens the order list.
     */
    @OnClick({R.id.ll_back, R.id.btn_view_order, R.id.btn_pay_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_view_order:
                EventBus.getDefault().post("cancelPay");
                Intent intentOrder = new Intent(this, OrderActivity.class);
                intentOrder.putExtra("tab_code", "");//TODO 给的什么参数，然后定好tab的fragment
                startActivity(intentOrder);
                finish();
                break;
            case R.id.btn_pay_again:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        tvTopName.setText("支付失败");
        // The label comes from the caller's "pay_type" extra, such as the Alipay or WeChat label
        // that PayActivity passes.
        tvPayType.setText(getIntent().getStringExtra("pay_type"));
        CreateOrderSuccessBean.DataBean.TradeBean tradeBean = (CreateOrderSuccessBean.DataBean.TradeBean) getIntent().getSerializableExtra("tradeBean");
        if(tradeBean==null){
            tvOrderNumber.setText(getIntent().getStringExtra("trade_ids"));
        }else{
            tvOrderNumber.setText(tradeBean.trade_ids);
        }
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
}
