/*
 * Shows a supplier dashboard. initData starts two independent GET requests, on first load and on
 * pull-to-refresh: goods statistics (on sale, in stock, drafts) and today's trade statistics
 * (payment, order count, pending and refund counts). Each callback writes its own TextViews and
 * stops the refresh spinner, so the spinner stops when the first of the two finishes. Taps on the
 * order and goods panels open the matching screens, and goods screens get an approve_status that
 * selects the list.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsMangeActivity;
import com.jalrazo.daigou.activity.SupplierOrderActivity;
import com.jalrazo.daigou.bean.PublishGoodsStatisticsBean;
import com.jalrazo.daigou.bean.SupplierTradeDataBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 供应商主页
 */
public class SupplierHomeFragment extends BaseFragment {
    @BindView(R.id.srl_supplier_home)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_supplier_banner)
    ImageView ivSupplierBanner;
    @BindView(R.id.tv_supplier_day_sale_money)
    TextView tvSupplierDaySaleMoney;
    @BindView(R.id.tv_supplier_day_order_count)
    TextView tvSupplierDayOrderCount;
    @BindView(R.id.tv_supplier_wait_pay_count)
    TextView tvSupplierWaitPayCount;
    @BindView(R.id.tv_supplier_wait_send_count)
    TextView tvSupplierWaitSendCount;
    @BindView(R.id.tv_supplier_wait_delivery_count)
    TextView tvSupplierWaitDeliveryCount;
    @BindView(R.id.tv_supplier_refund_count)
    TextView tvSupplierRefundCount;
    @BindView(R.id.rl_supplier_goods_mange)
    RelativeLayout rlSupplierGoodsMange;
    @BindView(R.id.tv_supplier_on_sale_count)
    TextView tvSupplierOnSaleCount;
    @BindView(R.id.tv_supplier_inventory_count)
    TextView tvSupplierInventoryCount;
    @BindView(R.id.tv_supplier_draft_count)
    TextView tvSupplierDraftCount;
    @BindView(R.id.ll_supplier_on_sale)
    LinearLayout llOnSale;
    @BindView(R.id.ll_supplier_inventory)
    LinearLayout llInventory;
    @BindView(R.id.ll_supplier_draft)
    LinearLayout llDraft;
    @BindView(R.id.rl_supplier_order)
    RelativeLayout rlSupplierOrder;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_supplier_home;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {
        // Nothing here turns refreshing on; the spinner appears only when the user pulls.
        swipeRefreshLayout.setColorSchemeResources(R.color.black);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

    }

    @Override
    protected void initData() {
        // The two requests run in parallel with no order between them, and each ends the refresh
        // on its own.
        requestStatisticsData();
        requestTradeData();
    }

    /**
     * 请求交易信息
     */
    private void requestTradeData() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.statistics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request keeps the previous figures on screen and only stops the
                        // spinner.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SupplierTradeDataBean stdb = JsonUtil.parseJsonToBean(response, SupplierTradeDataBean.class);
                        // A null bean (failed parse) or missing statistics skips the update but
                        // still stops the spinner.
                        if (stdb != null && stdb.data.statistics != null) {
                            SupplierTradeDataBean.DataBean.StatisticsBean sb = stdb.data.statistics;
                            // Today's payment goes through CommonUtil.formatDouble and gets the ¥
                            // sign; the counts are shown as plain integers.
                            tvSupplierDaySaleMoney.setText("¥" + CommonUtil.formatDouble(sb.today_payment));
                            tvSupplierDayOrderCount.setText(sb.today_count + "");
                            tvSupplierWaitPayCount.setText(sb.wait_pay_count + "");
                            tvSupplierWaitSendCount.setText(sb.wait_send_count + "");
                            // The wait-delivery view is filled from wait_confirm_count.
                            tvSupplierWaitDeliveryCount.setText(sb.wait_confirm_count + "");
                            tvSupplierRefundCount.setText(sb.refund_count + "");
                        }
                        swipeRefreshLayout.setRefreshing(false);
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
     * 请求数据
     */
    private void requestStatisticsData() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.page.seller.item.statistics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As with trade data, a failure leaves the old counts in place.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PublishGoodsStatisticsBean psb = JsonUtil.parseJsonToBean(response, PublishGoodsStatisticsBean.class);
                        // The text update and the spinner stop both run only while
                        // tvSupplierOnSaleCount is non-null; when it is null the response is
                        // dropped entirely.
                        if (tvSupplierOnSaleCount != null) {
                            if (psb != null && psb.data.seller_item_statistics != null) {
                                PublishGoodsStatisticsBean.DataBean.SellerItemStatisticsBean sisb = psb.data
                                        .seller_item_statistics;

                                tvSupplierOnSaleCount.setText(sisb.on_sale_num + "");
                                tvSupplierInventoryCount.setText(sisb.in_stock_num + "");
                                // The draft count comes from darft_num.
                                tvSupplierDraftCount.setText(sisb.darft_num + "");
                            }

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }


    /**
     * All five panels share this handler. The goods panel and the on-sale entry both open
     * management at approve_status 1; in stock uses 0 and drafts use -1.
     */
    @OnClick({R.id.rl_supplier_order, R.id.rl_supplier_goods_mange, R.id.ll_supplier_on_sale, R.id.ll_supplier_inventory, R.id.ll_supplier_draft})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_supplier_order:
                // The order screen opens without extras.
                intent = new Intent(getActivity(), SupplierOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_supplier_goods_mange:
                //进入管理界面，默认进入上架中的界面
                startGoodsManageActivity(1);
                break;
            case R.id.ll_supplier_on_sale:
                startGoodsManageActivity(1);
                break;
            case R.id.ll_supplier_inventory:
                startGoodsManageActivity(0);
                break;
            case R.id.ll_supplier_draft:
                startGoodsManageActivity(-1);
                break;
        }
    }

    /**
     * 开启商品管理界面
     *
     * @param approve_status
     */
    private void startGoodsManageActivity(int approve_status) {
        // The management screen receives the status as the int extra "approve_status".
        Intent intent = new Intent(getActivity(), GoodsMangeActivity.class);
        intent.putExtra("approve_status", approve_status);
        startActivity(intent);
    }
}
