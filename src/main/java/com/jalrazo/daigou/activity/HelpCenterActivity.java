/*
 * Help-centre menu screen in which each row opens a detail screen and the back row finishes the
 * activity. Four rows open FAQActivity and differ only in the integer faq_type extra they pass (0,
 * 1, 2 or 4). The service-agreement row opens WebActivity with no extras.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;

public class HelpCenterActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_faq)
    LinearLayout llFaq;
    @BindView(R.id.ll_delivery_and_receiving)
    LinearLayout llDeliveryAndReceiving;
    @BindView(R.id.ll_delivery_service)
    LinearLayout llDeliveryService;
    @BindView(R.id.ll_service_agreement)
    LinearLayout llSrviceAgreement;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_help_center;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("帮助中心");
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

    /**
     * ll_about_distortion has no bound field here but is still wired for clicks by this
     * annotation, so layout_help_center must contain that id as well as the bound ones.
     */
    @OnClick({R.id.ll_back, R.id.ll_faq, R.id.ll_delivery_and_receiving, R.id.ll_delivery_service,
            R.id.ll_about_distortion, R.id.ll_service_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_faq://常见问题
                // Each case builds a fresh Intent, so an extra set for one row never carries over
                // to another.
                Intent intent = new Intent(HelpCenterActivity.this, FAQActivity.class);
                intent.putExtra("faq_type", 0);
                startActivity(intent);
                break;
            case R.id.ll_delivery_and_receiving:
                Intent intent2 = new Intent(HelpCenterActivity.this, FAQActivity.class);
                intent2.putExtra("faq_type", 1);
                startActivity(intent2);
                break;
            case R.id.ll_delivery_service://配送服务
                Intent intent3 = new Intent(HelpCenterActivity.this, FAQActivity.class);
                intent3.putExtra("faq_type", 2);
                startActivity(intent3);
                break;
            case R.id.ll_about_distortion:
                Intent intent4 = new Intent(HelpCenterActivity.this, FAQActivity.class);
                intent4.putExtra("faq_type", 4);
                startActivity(intent4);
                break;
            case R.id.ll_service_agreement://服务协议
                // Unlike the FAQ rows, no faq_type or other extra is added before starting
                // WebActivity.
                Intent intent5 = new Intent(HelpCenterActivity.this, WebActivity.class);
                startActivity(intent5);
                break;
        }
    }
}
