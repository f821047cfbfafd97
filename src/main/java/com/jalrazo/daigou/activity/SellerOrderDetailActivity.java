/*
 * Shows the seller's view of one trade. initData reads trade_id from the launching Intent, shows a
 * loading dialog and fetches the detail endpoint with the shared token headers. parseData then
 * fills the status header, the address or self-pickup panel, the memo, the fee summary and one row
 * per ordered item. For some statuses setOrderStatus starts a second request for the first
 * logistics trace, which shows or hides the express bar on its own. The parsed response stays in
 * orderDetailBean, and the click handler reads it later to open the logistics screen or copy the
 * order number.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.LogisticsFirstBean;
import com.jalrazo.daigou.bean.SellerOrderDetailBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SellerOrderDetailActivity extends BaseActivity {
    private static final String TAG = "OrderDetailActivity";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_order_express_info)
    TextView tvOrderExpressInfo;
    @BindView(R.id.tv_order_express_time)
    TextView tvOrderExpressTime;
    @BindView(R.id.ll_order_express_info)
    LinearLayout llOrderExpressInfo;
    @BindView(R.id.ll_order_detail_address)
    LinearLayout llOrderAddress;
    @BindView(R.id.ll_order_detail_own_delivery)
    LinearLayout llOwnDelivery;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.tv_address_youbian)
    TextView tvAddressYoubian;
    @BindView(R.id.tv_address_details)
    TextView tvAddressDetails;
    @BindView(R.id.ll_order_storages_container)
    LinearLayout llOrderStoragesContainer;
    @BindView(R.id.tv_confirm_order_zong_e)
    TextView tvConfirmOrderZongE;
    @BindView(R.id.tv_confirm_order_shuifei)
    TextView tvConfirmOrderShuifei;
    @BindView(R.id.tv_confirm_order_yunfei)
    TextView tvConfirmOrderYunfei;
    @BindView(R.id.tv_confirm_order_xiaoji)
    TextView tvConfirmOrderXiaoji;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_copy_order_number)
    TextView tvCopyOrderNumber;
    @BindView(R.id.tv_order_create_time)
    TextView tvOrderCreateTime;
    @BindView(R.id.iv_order_status_icon)
    ImageView ivOrderStatusIcon;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_status_desc)
    TextView tvOrderStatusDesc;
    @BindView(R.id.ll_order_message)
    LinearLayout llOrderMessage;
    @BindView(R.id.tv_order_detail_commission)
    TextView tvOrderDetailCommission;
    @BindView(R.id.tv_order_detail_memo)
    TextView tvOrderDetailMemo;

    /**
     * Value of the "trade_id" extra from the launching Intent, sent as the request parameter; it
     * is null if the extra was not supplied.
     */
    private String trade_id;
    /**
     * Last parsed detail response, assigned in parseData even when parsing yields null;
     * setOrderStatus and onViewClicked read it, so both depend on the detail request having
     * completed.
     */
    private SellerOrderDetailBean orderDetailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_order_detail;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        // Header title, meaning "Order details".
        tvTopName.setText("订单详情");
    }

    @Override
    protected void initData() {
        // A new dialog is created on each call and captured by the callback, so both the error and
        // success branches can dismiss it.
        final LoadingDialog mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        mLoadingDialog.show();
        trade_id = getIntent().getStringExtra("trade_id");
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.seller.detail.get"))
                .addParams("trade_id", trade_id)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog is closed first, then the exception is handed to
                        // requestFailed.
                        mLoadingDialog.dismiss();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        // Parsing and view filling run before the dismiss, so the dialog stays up
                        // until the screen is populated.
                        parseData(response);
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Needs data and data.trade to be present. If the parse returns null or either level is
     * missing, it shows a "load failed" toast and leaves every view as it was.
     */
    private void parseData(String response) {
        orderDetailBean = JsonUtil.parseJsonToBean(response, SellerOrderDetailBean.class);
        if (orderDetailBean != null && orderDetailBean.data != null && orderDetailBean.data.trade != null) {
            // Runs before the rest of the filling; for shipped or finished trades it may already
            // have started the logistics request.
            setOrderStatus(); //设置订单状态及物流信息
            final SellerOrderDetailBean.DataBean.TradeBean trade = orderDetailBean.data.trade;

            //订单状态栏  设置头部是否是自提栏
            if (trade.own_delivery) { //自提
                llOrderAddress.setVisibility(View.GONE);
                llOwnDelivery.setVisibility(View.VISIBLE);
            } else { //邮寄
                llOrderAddress.setVisibility(View.VISIBLE);
                llOwnDelivery.setVisibility(View.GONE);

                if (trade.shipping_address != null) {
                    tvAddressName.setText(trade.shipping_address.receiver_name);
                    tvAddressPhone.setText(trade.shipping_address.mobile);
                    tvAddressDetails.setText(trade.shipping_address.address);
                    tvAddressYoubian.setText(trade.shipping_address.zip);
                }
            }

            // TextUtils.isEmpty treats null and "" alike, so the message panel appears only for a
            // memo with at least one character.
            if (!TextUtils.isEmpty(orderDetailBean.data.trade.memo)) {
                llOrderMessage.setVisibility(View.VISIBLE);
                tvOrderDetailMemo.setText(orderDetailBean.data.trade.memo);
            } else {
                llOrderMessage.setVisibility(View.GONE);
            }

            // Summary amounts use formatDouble, while item prices further down use formatDouble2.
            tvConfirmOrderZongE.setText(CommonUtil.formatDouble(trade.total_fee));//总金额
            tvConfirmOrderShuifei.setText(CommonUtil.formatDouble(trade.tax_fee));//税费
            tvConfirmOrderYunfei.setText(CommonUtil.formatDouble(trade.post_fee));//运费
            tvConfirmOrderXiaoji.setText(CommonUtil.formatDouble(trade.payment));//小计
            tvOrderDetailCommission.setText(CommonUtil.formatDouble(trade.cash_commission));//傭金
            // Builds one block per parse, with seller_nick as its header and every goods row
            // inside it; the block replaces the container's previous content below.
            View inflate = View.inflate(this, R.layout.item_order_detail, null);
            TextView tvCangku = (TextView) inflate.findViewById(R.id.tv_confirm_order_cangku);
            final LinearLayout llGoodsContainer = (LinearLayout) inflate.findViewById(R.id.ll_confirm_order_goods_container);
            llGoodsContainer.removeAllViews();

            tvCangku.setText(trade.seller_nick);

            /**    仓库商品布局    **/
            int x = 0;
            // x counts the rows built so far. The first row (x == 0) hides its divider with
            // INVISIBLE, so the divider keeps its space. With three orders, row 0 has a hidden
            // divider and rows 1 and 2 show theirs.
            for (final SellerOrderDetailBean.DataBean.TradeBean.OrdersBean order : trade.orders) {
                View goodsView = View.inflate(this, R.layout.item_order_goods, null);
                ImageView iv_order_goods_img = (ImageView) goodsView.findViewById(R.id.iv_order_goods_img);
                TextView tv_order_goods_price = (TextView) goodsView.findViewById(R.id.tv_order_goods_price);
                TextView tvGoodsTitle = (TextView) goodsView.findViewById(R.id.tv_order_goods_title);
                TextView tv_order_goods_number = (TextView) goodsView.findViewById(R.id.tv_order_goods_number);
                TextView tvGoodsCommissionFee = (TextView) goodsView.findViewById(R.id.tv_goods_commission_fee);
                TextView tv_goods_properties_name = (TextView) goodsView.findViewById(R.id.tv_goods_properties_name);
                TextView tv_goods_trade_model = (TextView) goodsView.findViewById(R.id.tv_goods_trade_model); //贸易类型
                TextView tvConfirmOrderFirst = (TextView) goodsView.findViewById(R.id.tv_confirm_order_first);
                View line_order_goods = goodsView.findViewById(R.id.line_order_goods);

                if (x == 0) {
                    line_order_goods.setVisibility(View.INVISIBLE);
                }

                Glide.with(this)
                        .load(order.pic_url)
                        .into(iv_order_goods_img);

                tvGoodsTitle.setText(order.title);//标题
                // Price gets a "¥" prefix and quantity an "X" prefix; for example, num 3 shows as
                // "X3".
                tv_order_goods_price.setText("¥" + CommonUtil.formatDouble2(order.price)); //价格
                tv_order_goods_number.setText("X" + order.num);//数量
                // The trade model is read from the trade, not the item, so every row shows the
                // same value.
                tv_goods_trade_model.setText(trade.trade_model.value);
                tv_goods_properties_name.setText(order.properties_name);

                // order is final so the listener can capture it. Tapping a row opens
                // CommodityDetailsActivity with item_id passed as a String extra.
                goodsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SellerOrderDetailActivity.this, CommodityDetailsActivity.class);
                        intent.putExtra("item_id", "" + order.item_id);
                        startActivity(intent);
                    }
                });

                llGoodsContainer.addView(goodsView);
                x++;
            }

            // Clearing before adding means a repeated parse replaces the block instead of stacking
            // a second copy.
            llOrderStoragesContainer.removeAllViews();
            llOrderStoragesContainer.addView(inflate);

            // Concatenating with "" turns trade_id into text for both the label and the clipboard
            // copy.
            tvOrderNumber.setText(trade.trade_id + ""); //订单编号
            tvOrderCreateTime.setText(trade.created); //创建时间
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据订单状态设置界面显示
     */
    private void setOrderStatus() {

        // Maps status.key by exact string match to an icon, colour, title and description. Closed
        // and finished states use #252525, pending states use #D11133, and an unmatched key leaves
        // the layout defaults. Logistics are fetched for finished and awaiting-confirmation trades
        // only when they are not self-pickup, and always for partial shipment.
        if (orderDetailBean.data.trade.status.key.equals("trade_closed_automatical")) { //超时关闭
            ivOrderStatusIcon.setImageResource(R.drawable.order_finished_icon);
            tvOrderStatus.setTextColor(Color.parseColor("#252525"));
            tvOrderStatus.setText("交易关闭");
            tvOrderStatusDesc.setText("订单超时关闭");
            tvOrderStatusDesc.setVisibility(View.VISIBLE);

        } else if (orderDetailBean.data.trade.status.key.equals("trade_colsed_by_user")) { //订单取消
            ivOrderStatusIcon.setImageResource(R.drawable.order_finished_icon);
            tvOrderStatus.setTextColor(Color.parseColor("#252525"));
            tvOrderStatus.setText("交易关闭");
            tvOrderStatusDesc.setVisibility(View.VISIBLE);
            // Same look as the timeout case, differing only in the description ("order
            // cancelled").
            tvOrderStatusDesc.setText("订单已取消");

        } else if (orderDetailBean.data.trade.status.key.equals("trade_finished")) { //交易成功
            ivOrderStatusIcon.setImageResource(R.drawable.order_finished_icon);
            tvOrderStatus.setTextColor(Color.parseColor("#252525"));
            tvOrderStatus.setText("交易成功");
            // Unlike the closed branches, this one does not set the description's visibility, so
            // it keeps its current state.
            tvOrderStatusDesc.setText("订单已完成，谢谢您的惠顾");
            if (!orderDetailBean.data.trade.own_delivery) {
                getFirstExpressInfo(orderDetailBean);
            }

        } else if (orderDetailBean.data.trade.status.key.equals("seller_consigned_part")) { //部分发货
            ivOrderStatusIcon.setImageResource(R.drawable.wait_received_icon);
            tvOrderStatus.setTextColor(Color.parseColor("#D11133"));
            tvOrderStatus.setText("待收货");
            tvOrderStatusDesc.setText("订单部分商品已发货，剩余商品会尽快发出");
            // No own_delivery check here, so a partly shipped trade queries logistics even for
            // self-pickup.
            getFirstExpressInfo(orderDetailBean);

        } else if (orderDetailBean.data.trade.status.key.equals("wait_seller_send_goods")) { //待发货
            ivOrderStatusIcon.setImageResource(R.drawable.awaiting_delivery_icon);
            tvOrderStatus.setTextColor(Color.parseColor("#D11133"));
            tvOrderStatus.setText("待发货");
            tvOrderStatusDesc.setText("订单还未发货，请耐心等待");

        } else if (orderDetailBean.data.trade.status.key.equals("wait_buyer_confirm_goods")) { //待收货
            ivOrderStatusIcon.setImageResource(R.drawable.wait_received_icon);
            tvOrderStatus.setTextColor(Color.parseColor("#D11133"));
            tvOrderStatus.setText("待收货");
            tvOrderStatusDesc.setText("订单已发货，请注意查收");
            if (orderDetailBean.data.trade.own_delivery) {
                // Overwrites the description just set, telling the buyer to collect at the offline
                // pickup point; no trace request is made in that case.
                tvOrderStatusDesc.setText("请至线下自提点提取您的商品");
            } else {
                getFirstExpressInfo(orderDetailBean);
            }
        }
    }

    /**
     * Takes the bean as a parameter, which shadows the field of the same name. The response shows
     * the express bar only when data.trace is present and hides it otherwise; on a network error
     * it shows a toast and leaves the bar's visibility unchanged.
     */
    private void getFirstExpressInfo(SellerOrderDetailBean orderDetailBean) {
        Log.i(TAG, "getFirstExpressInfo - id=" + orderDetailBean.data.trade.trade_id);
        GetBuilder params = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("logistics.page.trace.first"));
        params.headers(MyApplication.tokenMap);
        params.addParams("trade_id", orderDetailBean.data.trade.trade_id + "");
        params.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SellerOrderDetailActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogisticsFirstBean logisticsFirstBean = JsonUtil.parseJsonToBean(response, LogisticsFirstBean.class);
                if (logisticsFirstBean != null && logisticsFirstBean.data != null && logisticsFirstBean.data.trace != null) {
                    llOrderExpressInfo.setVisibility(View.VISIBLE);
                    tvOrderExpressInfo.setText(logisticsFirstBean.data.trace.status_desc);
                    tvOrderExpressTime.setText(logisticsFirstBean.data.trace.status_time);
                } else {
                    llOrderExpressInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Left empty; click handling is done through the annotated onViewClicked.
     */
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
     * Handles the three clickable ids bound by the view binding: back closes the screen, the
     * express bar opens the full logistics view, and the copy label copies the order number.
     */
    @OnClick({R.id.ll_back, R.id.ll_order_express_info, R.id.tv_copy_order_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_order_express_info:
                Intent intent = new Intent(this, LogisticsActivity.class);
                // trade_id and the status display value are passed as Strings for
                // LogisticsActivity.
                intent.putExtra("trade_id", orderDetailBean.data.trade.trade_id + "");
                intent.putExtra("status", orderDetailBean.data.trade.status.value + "");
                startActivity(intent);
                break;
            case R.id.tv_copy_order_number:
                // A tap before the detail response has loaded does nothing.
                if (orderDetailBean == null || orderDetailBean.data == null || orderDetailBean.data.trade == null) break;
                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The legacy android.text.ClipboardManager's setText puts the order number on the
                // clipboard as plain text, followed by an "order number copied" toast.
                cm.setText(orderDetailBean.data.trade.trade_id + "");
                Toast.makeText(this,"订单号已复制",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
