/*
 * Shows a store's sales statistics: initData reads the "userType" argument to decide whether
 * subordinates are counted, then sends two independent GET requests whose string responses are
 * parsed into beans and written into the bound TextViews. The payed-statistics request fills total
 * sales, payer count and paid order count; the retail request fills a grid of order counts,
 * amounts and commission split into total, arrived, in-trade and closed. Both requests read the
 * shared isTeam field, so it must be set before they are sent. The fragment registers with
 * EventBus in initView, reruns initData whenever a StoreInfoBean is posted, and unregisters in
 * onDestroyView.
 */
package com.jalrazo.daigou.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.PayedStatisticsBean;
import com.jalrazo.daigou.bean.StoreDataBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreDataFragment extends BaseFragment {

    @BindView(R.id.tv_store_data_order_total_count)
    TextView tvStoreDataOrderTotalCount;
    @BindView(R.id.tv_store_data_order_arrive)
    TextView tvStoreDataOrderArrive;
    @BindView(R.id.tv_store_data_order_trade_ing)
    TextView tvStoreDataOrderTradeIng;
    @BindView(R.id.tv_store_data_order_closed)
    TextView tvStoreDataOrderClosed;
    @BindView(R.id.tv_store_data_amount_total)
    TextView tvStoreDataAmountTotal;
    @BindView(R.id.tv_store_data_amount_arrive)
    TextView tvStoreDataAmountArrive;
    @BindView(R.id.tv_store_data_amount_trade_ing)
    TextView tvStoreDataAmountTradeIng;
    @BindView(R.id.tv_store_data_amount_closed)
    TextView tvStoreDataAmountClosed;
    @BindView(R.id.tv_store_data_commission_total)
    TextView tvStoreDataCommissionTotal;
    @BindView(R.id.tv_store_data_commission_arrive)
    TextView tvStoreDataCommissionArrive;
    @BindView(R.id.tv_store_data_commission_trade_ing)
    TextView tvStoreDataCommissionTradeIng;
    @BindView(R.id.tv_store_data_commission_closed)
    TextView tvStoreDataCommissionClosed;
    @BindView(R.id.ll_store_data_chengjiao_data)
    LinearLayout llStoreDataChengjiaoData;
    @BindView(R.id.tv_store_data_total_money)
    TextView tvStoreDataTotalMoney;
    @BindView(R.id.tv_store_data_total_pay)
    TextView tvStoreDataTotalPay;
    @BindView(R.id.tv_store_data_total_pay_order)
    TextView tvStoreDataTotalPayOrder;
    @BindView(R.id.tv_jingying_yi_daozhang_txt)
    TextView tvJingyingYiDaozhangTxt;
    @BindView(R.id.tv_jingying_dai_daozhang_txt)
    TextView tvJingyingDaiDaozhangTxt;
    @BindView(R.id.tv_jingying_ke_tixian_txt)
    TextView tvJingyingKeTixianTxt;
    @BindView(R.id.rl_jingying_dai_daozhang)
    RelativeLayout rlJingyingDaiDaozhang;
    @BindView(R.id.rl_jingying_ke_tixian)
    RelativeLayout rlJingyingKeTixian;
    /**
     * Sent as the is_team query parameter by both requests; initData sets it to "true" or "false"
     * again on every call.
     */
    private String isTeam;  // 是否包含下级 "true" 包含 "false"不包含 默认false

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_store_data;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    /**
     * 收到店铺信息事件后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreRefresh(StoreInfoBean storeInfoBean) {
        // The event's payload is not read; any StoreInfoBean post reloads both statistics, and
        // ThreadMode.MAIN makes the view updates start on the main thread.
        initData();
    }

    @Override
    protected void initView() {
        // 注册;EventBus ,刷新数据
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; without it, later StoreInfoBean posts would
        // still call initData on a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        // A missing "userType" gives null, which matches neither branch below and leaves isTeam at
        // "false".
        String userType = getArguments().getString("userType");
        // 是否包含下级 "true" 包含 "false"不包含 默认false
        isTeam = "false";
        // Only "mentor" turns on subordinate counting; "distributor" and every other type query
        // the store alone.
        if (TextUtils.equals("distributor", userType)) {
            isTeam = "false";
        } else if (TextUtils.equals("mentor", userType)) {
            isTeam = "true";
        }
        // The two requests run concurrently and neither waits for the other, so either block of
        // views may update first.
        requestPayedData();     // 支付统计数据
        requestRetailData();    // 零售销售数据
    }

    // 零售销售
    private void requestRetailData() {
        // The endpoint key is expanded to a full URL by CommonUtil.getFullUrl, and the request
        // carries the headers held in MyApplication.tokenMap.
        GetBuilder getBuilder = OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.sale.statistics"));
        getBuilder.headers(MyApplication.tokenMap)
                .addParams("is_team", isTeam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only printed; the views keep whatever they showed before,
                        // with no retry or message to the user.
                        e.printStackTrace();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    // 支付统计数据
    private void requestPayedData() {
        // Same request shape as requestRetailData, against the payed-statistics endpoint, with the
        // same is_team value.
        GetBuilder getBuilder = OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.payed.statistics"));
        getBuilder.headers(MyApplication.tokenMap)
                .addParams("is_team", isTeam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parsePayedData(response);
                    }
                });
    }

    // 解析支付统计数据
    private void parsePayedData(String response) {
        // The try also covers the setText calls, so a parse error or a null view, as unbind leaves
        // them, ends quietly in the empty catch.
        try {
            // A null bean or missing data object leaves the three views unchanged; sale_amount
            // goes through formatDouble and is wrapped in the ¥ and 元 labels, while the two counts
            // are shown by string concatenation.
            PayedStatisticsBean payedStatisticsBean = JsonUtil.parseJsonToBean(response, PayedStatisticsBean.class);
            if (payedStatisticsBean != null && payedStatisticsBean.data != null) {
                tvStoreDataTotalMoney.setText("¥" + CommonUtil.formatDouble(payedStatisticsBean.data.sale_amount) + "元"); // 总销售额
                tvStoreDataTotalPay.setText(payedStatisticsBean.data.user_pay_count + ""); // 支付人数
                tvStoreDataTotalPayOrder.setText(payedStatisticsBean.data.order_count + ""); // 支付订单数
            }
        } catch (Exception e) {

        }
    }

    /**
     * 查询零售销售数据---解析
     */
    private void parseData(String response) {
        try {
            StoreDataBean storeDataBean = JsonUtil.parseJsonToBean(response, StoreDataBean.class);
            // Only closed_statistic is tested here; if total_statistic or conform_statistic is
            // null, the first dereference throws and the empty catch drops the rest of the update,
            // after any views already set.
            if (storeDataBean != null && storeDataBean.data != null && storeDataBean.data.closed_statistic != null) {
                tvStoreDataOrderTotalCount.setText("" + storeDataBean.data.total_statistic.order_count); // 总订单数
                tvStoreDataAmountTotal.setText(CommonUtil.formatDouble2(storeDataBean.data.total_statistic.sale_amount)); // 总金额
                tvStoreDataCommissionTotal.setText(CommonUtil.formatDouble2(storeDataBean.data.total_statistic.commission)); // 总利润

                tvStoreDataOrderArrive.setText("" + storeDataBean.data.conform_statistic.order_count); // 到账订单数
                tvStoreDataAmountArrive.setText(CommonUtil.formatDouble2(storeDataBean.data.conform_statistic.sale_amount)); // 到账金额
                tvStoreDataCommissionArrive.setText(CommonUtil.formatDouble2(storeDataBean.data.conform_statistic.commission)); // 到账利润

                // The in-trade figures are derived, not read from the response: with 10 total
                // orders, 6 arrived and 1 closed, this shows 3.
                tvStoreDataOrderTradeIng.setText("" + (storeDataBean.data.total_statistic.order_count - storeDataBean.data.conform_statistic.order_count - storeDataBean.data.closed_statistic.order_count)); // 交易中订单数=总订单数-到账订单数-关闭订单
                // Same subtraction on amounts, e.g. 500.00 - 320.00 - 50.00 gives 130.00 before
                // formatDouble2.
                tvStoreDataAmountTradeIng.setText(CommonUtil.formatDouble2(storeDataBean.data.total_statistic.sale_amount - storeDataBean.data.conform_statistic.sale_amount - storeDataBean.data.closed_statistic.sale_amount)); // 交易中金额=总金额-到账金额-关闭订单
                // Subtraction order differs from the lines above, but the result is the same
                // remainder: total minus closed minus arrived.
                double v = storeDataBean.data.total_statistic.commission - storeDataBean.data.closed_statistic.commission - storeDataBean.data.conform_statistic.commission;
                String tradeCommision = CommonUtil.formatDouble2(v);
                tvStoreDataCommissionTradeIng.setText(tradeCommision); // 交易中利润=总利润-关闭订单利润-到账利润

                tvStoreDataOrderClosed.setText("" + storeDataBean.data.closed_statistic.order_count); // 关闭订单数
                tvStoreDataAmountClosed.setText(CommonUtil.formatDouble2(storeDataBean.data.closed_statistic.sale_amount)); // 关闭金额
                tvStoreDataCommissionClosed.setText(CommonUtil.formatDouble2(storeDataBean.data.closed_statistic.commission)); // 关闭利润
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void setDataOnView() {

    }


    /**
     * Clicks on the deal-data row reach this method through the binding's listener; its body is
     * empty, so a tap has no effect.
     */
    @OnClick(R.id.ll_store_data_chengjiao_data)
    public void onViewClicked() {

    }

}
