/*
 * Static screen that shows a fixed company introduction under the title "关于我们". Tapping the back
 * row closes it. Of the lifecycle hooks it overrides, only initView does any work; the rest are
 * left empty.
 */
package com.jalrazo.daigou.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_about_us;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        tvTopName.setText("关于我们");
        // Each paragraph starts with six carriage returns used as leading padding and ends with a
        // blank line. The whole text is built here and set directly, not read from resources.
        String msg = "\r\r\r\r\r\r示例贸易公司全新打造的示例商城B2B电商交易平台，专注于轻奢名品的跨境电商，致力于提升跨境时尚名品供应链效率，为客户创造供应链价值。\n\n" +
                "\r\r\r\r\r\r平台商品涵盖服饰、箱包、饰品、腕表等多个品类，以Burberry、Gucci、Coach、Furla、MCM、Armani、Michael Kors、Casio卡西欧、Timex天美时、Mido美度、Seiko精工、施华洛世奇等海外轻奢大牌为主。\n\n" +
                "\r\r\r\r\r\r示例商城以时尚名品为切入点，链接供应商，保税仓、直邮、一般贸易货源和数百万中小B。通过数据及技术驱动，不断优化提升供应链效率。最终实现支付、订单、物流信息的聚合，形成集（交易＋数据＋金融）为一体的B2B供应链管理平台。\n\n" +
                "\r\r\r\r\r\r在互联网大背景下，以大数据指导商家营销选品，一站式为商家提供甄选货源、批量采购、代理通关、一件代发等定制化VIP级服务，深入货源、营销、CRM管理等环节，服务整个交易闭环的各个环节，迈出传统B2B格局，打造互利共赢的商业模式。";
        tvAboutUs.setText(msg);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * ButterKnife binds this to the back row; finish() closes this screen.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
