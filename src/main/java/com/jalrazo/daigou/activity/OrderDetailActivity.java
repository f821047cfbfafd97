/*
 * Shows one trade's details. It fetches the trade named by the intent's trade_id and fills the
 * status header, address, memo, fees, goods rows and operation buttons from the parsed bean, then
 * routes refund, payment, logistics, cancel and confirm-receipt actions. initData drives every
 * refresh: it cancels any running pay countdown, shows a loading dialog and hands the response to
 * parseData, which calls setOrderStatus before building the rest. The parsed orderDetailBean stays
 * in a field so later click handlers can read the trade id and status. EventBus events, payment
 * timeout and successful cancel or confirm requests all lead back to initData.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.OrderDetailBean;
import com.jalrazo.daigou.bean.OrderEvent;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity {
    private static final String TAG = "OrderDetailActivity";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.iv_order_status_icon)
    ImageView ivOrderStatusIcon;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_status_desc)
    TextView tvOrderStatusDesc;
    @BindView(R.id.tv_order_pay_min)
    TextView tvOrderPayMin;
    @BindView(R.id.tv_order_pay_second)
    TextView tvOrderPaySecond;
    @BindView(R.id.ll_order_pay_tips)
    LinearLayout llOrderPayTips;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.ll_confirm_order_goods_container)
    LinearLayout llGoodsContainer;
    @BindView(R.id.tv_confirm_order_zong_e)
    TextView tvConfirmOrderZongE;
    @BindView(R.id.tv_confirm_order_yunfei)
    TextView tvConfirmOrderYunfei;
    @BindView(R.id.tv_confirm_order_tax_fee)
    TextView tv_confirm_order_tax_fee;
    @BindView(R.id.tv_order_pay_time)
    TextView tv_order_pay_time;
    @BindView(R.id.tv_order_end_time)
    TextView tv_order_end_time;
    @BindView(R.id.tv_paid_promotion_fee)
    TextView tv_paid_promotion_fee;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_order_detail_payment)
    TextView tvPayment;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_copy_order_number)
    TextView tvCopyOrderNumber;
    @BindView(R.id.tv_order_create_time)
    TextView tvOrderCreateTime;
    @BindView(R.id.ll_order_operate_btn_container)
    LinearLayout llOrderOperateBtnContainer;
    @BindView(R.id.tv_order_detail_memo)
    TextView tvMemo;
    @BindView(R.id.ll_order_detail_memo)
    LinearLayout llMemo;
    @BindView(R.id.ll_order_operate)
    LinearLayout llOrderOperate;
    @BindView(R.id.ll_order_detail_coupon_info)
    LinearLayout ll_order_detail_coupon_info;
    @BindView(R.id.ll_order_detail_pay_time)
    LinearLayout ll_order_detail_pay_time;
    @BindView(R.id.ll_order_detail_end_time)
    LinearLayout ll_order_detail_end_time;


    /**
     * Remaining payment time, split into whole minutes and seconds; the timer thread writes it and
     * the main thread displays it through handler.
     */
    private int minute;
    private int second;
    /**
     * Non-null only while a countdown runs; cancelTimer stops and clears it.
     */
    private Timer timer;
    /**
     * Created while the activity is constructed, so it delivers on the main thread. Message what 1
     * refreshes the seconds text and any other what value refreshes the minutes text, which lets
     * the Timer thread update views indirectly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tvOrderPaySecond.setText("" + second);
            } else {
                tvOrderPayMin.setText("" + minute);

            }

        }
    };
    /**
     * Result of the most recent parse, assigned even when parsing yields null; click handlers read
     * the trade id and status from it at click time.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Re-read from the intent on every initData call.
     */
    private String trade_id;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_order_detail;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onDestroy() {//销毁EventBus
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelTimer();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; the two subscriber methods below receive events
        // only while this registration holds.
        EventBus.getDefault().register(this);//初始化EventBus
        tvTopName.setText("订单详情");
        StatusBarUtil.setColorForSwipeBack(this, 0xffffffff, 38);

    }

    /**
     * Reloads the page for three string events posted elsewhere and ignores any other string. Both
     * overloads run on the main thread because initData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(String event) {
        if (TextUtils.equals("refreshOrderData", event) || TextUtils.equals("refreshDetail", event) || TextUtils.equals(event, "commentSuccess")) {
            cancelTimer();
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(OrderEvent event) {
        if (TextUtils.equals("paySuccess", event.type)) {
            cancelTimer();
            initData();
        }
    }


    @Override
    protected void initData() {
        // Stops a countdown from a previous load so two timers never decrement the same minute and
        // second fields.
        cancelTimer();
        final LoadingDialog mLoadingDialog = new LoadingDialog(OrderDetailActivity.this, R.style.LoadingDialog);
        mLoadingDialog.show();
        // The trade id comes from the launching intent and goes out as a query parameter, together
        // with the token headers from MyApplication.
        trade_id = getIntent().getStringExtra("trade_id");
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.detail.get"))
                .addParams("trade_id", trade_id)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mLoadingDialog.dismiss();
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed only after parseData returns, so it stays up while the
                // views are filled.
                parseData(response);
                mLoadingDialog.dismiss();
            }
        });
    }

    private void parseData(String response) {
        // The response JSON becomes the bean that every other method reads.
        orderDetailBean = JsonUtil.parseJsonToBean(response, OrderDetailBean.class);

        // Only the bean, data and trade are checked for null. trade.status, trade.orders
        // and trade.promotions are dereferenced below without checks.
        if(orderDetailBean ==null||orderDetailBean.data ==null||orderDetailBean.data.trade ==null){
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        //设置订单信息
        setOrderStatus();
        // Local alias that the goods-row listeners capture as final, so those listeners keep this
        // load's trade even after a reload replaces orderDetailBean.
        final OrderDetailBean.DataBean.TradeBean trade = orderDetailBean.data.trade;//取出订单的总的信息

        //设置地址
        if (trade.shipping_address != null) {
            tvAddressName.setText(trade.shipping_address.receiver_name);
            tvAddressPhone.setText(trade.shipping_address.phone);
            tvAddressDetail.setText(trade.shipping_address.address);
        }

        //设置留言
        if (trade.memo != null&&!TextUtils.isEmpty(trade.memo.toString())) {
            // The memo row shows only when memo is non-null and its string form is non-empty;
            // otherwise it is hidden so a previous load's memo does not linger.
            llMemo.setVisibility(View.VISIBLE);
            tvMemo.setText(trade.memo.toString());
        }else {
            llMemo.setVisibility(View.GONE);
        }
        //设置运费
        tvConfirmOrderYunfei.setText(CommonUtil.formatDouble2(trade.post_fee));
        //设置税费
        tv_confirm_order_tax_fee.setText(CommonUtil.formatDouble2(trade.tax_fee));
        //设置订单价格
        tvOrderPrice.setText("¥" + CommonUtil.formatDouble2(orderDetailBean.data.trade.payment));
        // The payment amount fills both the header price, with a currency sign, and the
        // paid-amount row.
        tvPayment.setText(CommonUtil.formatDouble2(orderDetailBean.data.trade.payment));//实付金额

        // Pay and end times are set as received; setOrderStatus has already decided whether their
        // rows are visible.
        tv_order_pay_time.setText(trade.pay_time);//支付时间
        tv_order_end_time.setText(trade.end_time);//交易完成 关闭时间
        // Only the first promotion's paid_promotion_fee is shown; an empty list hides the coupon
        // row.
        if (orderDetailBean.data.trade.promotions.size() > 0) {
            ll_order_detail_coupon_info.setVisibility(View.VISIBLE);
            tv_paid_promotion_fee.setText(CommonUtil.formatDouble2(orderDetailBean.data.trade.promotions.get(0).paid_promotion_fee));//优惠金额(优惠详情)
        } else {
            ll_order_detail_coupon_info.setVisibility(View.GONE);
        }


        //添加商品信息
        llGoodsContainer.removeAllViews();
        // The container was emptied just above, so a reload replaces the rows instead of appending
        // to them.
        List<OrderDetailBean.DataBean.TradeBean.OrdersBean> orders = trade.orders;
        View goodsView;
        ImageView iv_order_goods_img;
        TextView tv_order_goods_price;
        TextView tv_order_goods_title;
        TextView tv_order_goods_number;
        TextView tv_goods_properties_name;
        TextView tv_order_goods_brand;
        View line_order_goods;
        TextView btn_goods_operate;
        // x counts inflated rows and serves only to hide the divider on the first row.
        int x = 0;
        // The goods subtotal is computed locally as the sum of num × price, e.g. 2 × 15.5 + 1 ×
        // 9.9 = 40.9.
        double totalGoodsPrice = 0;
        for (final OrderDetailBean.DataBean.TradeBean.OrdersBean order : orders) {
            goodsView = View.inflate(OrderDetailActivity.this, R.layout.item_order_goods, null);
            iv_order_goods_img = (ImageView) goodsView.findViewById(R.id.iv_order_goods_img);
            tv_order_goods_price = (TextView) goodsView.findViewById(R.id.tv_order_goods_price);
            tv_order_goods_title = (TextView) goodsView.findViewById(R.id.tv_order_goods_title);
            tv_order_goods_number = (TextView) goodsView.findViewById(R.id.tv_order_goods_number);
            tv_goods_properties_name = (TextView) goodsView.findViewById(R.id.tv_goods_properties_name);
            tv_order_goods_brand = (TextView) goodsView.findViewById(R.id.tv_order_goods_brand);
            line_order_goods = goodsView.findViewById(R.id.line_order_goods);
            if (x == 0) {
                line_order_goods.setVisibility(View.INVISIBLE);
            }
            btn_goods_operate = (TextView) goodsView.findViewById(R.id.btn_goods_operate);
            // Captured final so the click listener sees this row's own operate string.
            final String order_operate = order.order_operate;

            // The button is hidden only when the refund status key is no_refund and order_operate
            // is empty; any other combination shows it.
            if (order.refund_status.key.equals("no_refund") & (TextUtils.isEmpty(order_operate))) {
                btn_goods_operate.setVisibility(View.GONE);//没有退款状态时和操作选项不显示
            } else { // 有退款选项和操作状态
                btn_goods_operate.setVisibility(View.VISIBLE);//显示退款选项
                // An apply_refund operation sets the apply label first. Otherwise the refund
                // status key picks a fixed label, and any other key, finished included, shows the
                // server's refund_status.value.
                if (!TextUtils.isEmpty(order_operate) && (order_operate.contains("apply_refund"))) {//申请退款
                    btn_goods_operate.setText("申请退款");
                } else { //退款进行中
                    if (TextUtils.equals(order.refund_status.key, "no_refund")) {
                        btn_goods_operate.setText("申请退款");
                    } else if (TextUtils.equals(order.refund_status.key, "applyed") || TextUtils.equals(order.refund_status.key, "recreated")) {
                        btn_goods_operate.setText("退款已申请");
                    } else if (TextUtils.equals(order.refund_status.key, "canclelled") || TextUtils.equals(order.refund_status.key, "closed") || TextUtils.equals(order.refund_status.key, "refund_closed")) {
                        btn_goods_operate.setText("退款关闭");
                    } else if (TextUtils.equals(order.refund_status.key, "finished")) {
                        btn_goods_operate.setText(order.refund_status.value);
                    } else {
                        btn_goods_operate.setText(order.refund_status.value);
                    }
                }
                // The click follows the same test as the label: an operate string containing
                // apply_refund starts a new refund, and anything else opens the existing refund.
                btn_goods_operate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(order_operate) && (order_operate.contains("apply_refund"))) {//申请退款
                            // Compares the trade status value with the label setOrderStatus shows
                            // for wait_seller_send_goods. A match opens the refund-only form with
                            // isRefundOnly true; any other status goes to the refund type chooser.
                            // Both pass order and trade ids as strings with isEdit false.
                            if (trade.status.value.equals("待发货")) {
                                Intent intent = new Intent(OrderDetailActivity.this, ApplyRefund2Activity.class);
                                intent.putExtra("order_id", "" + order.order_id);
                                intent.putExtra("trade_id", "" + trade.trade_id);
                                intent.putExtra("isRefundOnly", true);
                                intent.putExtra("isEdit", false);
                                startActivity(intent);
                            } else {//申请退货退款
                                Intent intent = new Intent(OrderDetailActivity.this, SelectRefundTypeActivity.class);
                                intent.putExtra("order_id", "" + order.order_id);
                                intent.putExtra("trade_id", "" + trade.trade_id);
                                intent.putExtra("isEdit", false);
                                startActivity(intent);
                            }
                        } else {//退款进行中
                            // Opens the refund already recorded for this goods row, identified by
                            // refund_id.
                            Intent intent = new Intent(OrderDetailActivity.this, RefundDetailActivity.class);
                            intent.putExtra("refund_id", order.refund_id);
                            startActivity(intent);
                        }
                    }
                });
            }

            // Glide loads the picture with this activity as the request's lifecycle owner.
            Glide.with(OrderDetailActivity.this).load(order.pic_url).into(iv_order_goods_img);
            tv_order_goods_brand.setText(order.title);
            tv_order_goods_price.setText("¥" + CommonUtil.formatDouble2(order.price));
            tv_order_goods_number.setText("X" + order.num);
            tv_goods_properties_name.setText(order.properties_name);

            // Tapping the row outside the refund button opens the goods page by item_id.
            goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("item_id", order.item_id);
                    startActivity(intent);
                }
            });
            llGoodsContainer.addView(goodsView);
            totalGoodsPrice += order.num * order.price;
            x++;

        }

        tvConfirmOrderZongE.setText(CommonUtil.formatDouble2(totalGoodsPrice));

        // The trade id doubles as the displayed order number, which onViewClicked copies.
        tvOrderNumber.setText(trade.trade_id + "");
        tvOrderCreateTime.setText(trade.created);

        //接着处理操作按钮
        final String trade_operate = trade.trade_operate;
        // trade_operate holds comma-separated key:label pairs, e.g. "pay:A,view_logistics:B"; an
        // empty string hides the whole operation bar.
        if (TextUtils.isEmpty(trade_operate)) {
            llOrderOperate.setVisibility(View.GONE);
        } else {//处理操作按钮
            llOrderOperate.setVisibility(View.VISIBLE);
            // LinkedHashMap keeps the server's button order; a repeated key keeps its first
            // position but takes the later label.
            final LinkedHashMap<String, String> operateMap = new LinkedHashMap<>();
            // Cleared first so a reload does not duplicate buttons.
            llOrderOperateBtnContainer.removeAllViews();
            TextView btnOperate;
            View operateBtn;
            if (trade_operate.split(",").length > 0) {
                final String trade_operate_split[] = trade_operate.split(",");
                for (int i = 0; i < trade_operate_split.length; i++) {
                    // Each entry must contain a colon, since split[1] is read unconditionally.
                    String[] split = trade_operate_split[i].split(":");
                    operateMap.put(split[0], split[1]);
                }
                Iterator<Map.Entry<String, String>> iterator = operateMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    final String key = next.getKey();
                    String value = next.getValue();
                    // Entries whose label equals the delete-order text are skipped, so a delete
                    // operation never gets a button on this screen.
                    if (!TextUtils.equals("删除订单", value)) {//去掉删除按钮
                        operateBtn = View.inflate(OrderDetailActivity.this, R.layout.item_order_detail_button, null);
                        btnOperate = (TextView) operateBtn.findViewById(R.id.btn_order_operate);
                        setButtonEvent(btnOperate, key, value);
                        llOrderOperateBtnContainer.addView(operateBtn);
                    }
                }
            } else {
                // Treats the whole string as a single key:label pair.
                String[] split = trade_operate.split(":");
                if (!TextUtils.equals("删除订单", split[1])) {//去掉删除按钮
                    operateBtn = View.inflate(OrderDetailActivity.this, R.layout.item_order_detail_button, null);
                    btnOperate = (TextView) operateBtn.findViewById(R.id.btn_order_operate);
                    setButtonEvent(btnOperate, split[0], split[1]);
                    llOrderOperateBtnContainer.addView(btnOperate);
                }
            }
        }
    }

    /**
     * Styles, labels and wires one operation button. The four exact keys pay, confirm_goods,
     * comment_trade and append_trade get the enabled background with white text. Any key merely
     * containing "pay" has its label replaced by the fixed pay-now text.
     */
    private void setButtonEvent(TextView btnOperate, final String key, String value) {
        if (TextUtils.equals("pay", key) ||
                TextUtils.equals("confirm_goods", key) ||
                TextUtils.equals("comment_trade", key) ||
                TextUtils.equals("append_trade", key)
                ) {//更改一下立即支付和收货的按钮状态
            btnOperate.setBackgroundResource(R.drawable.bg_btn_enable_true);
            btnOperate.setTextColor(Color.parseColor("#FFFFFF"));
        }
        btnOperate.setText(value);
        if (key.contains("pay")) {
            btnOperate.setText("立即支付");
        }
        btnOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keys are matched with contains in this order, so the first substring hit
                // decides. Cancel asks for confirmation before cancelOrder. Logistics passes the
                // trade id and status label. confirm_goods goes through confirmReceived.
                // delete_order, delay_timeout, comment_trade and append_trade do nothing on click.
                if (key.contains("cancle_order")) {
                    showConfirmDialog();
                } else if (key.contains("pay")) {

                    Intent intent = new Intent(OrderDetailActivity.this, SelectPayTypeActivity.class);
                    // Reads the field at click time and tags the launch with from=orderDetail.
                    intent.putExtra("trade_ids", "" + orderDetailBean.data.trade.trade_id);
                    intent.putExtra("from", "orderDetail");
                    startActivity(intent);
                } else if (key.contains("delete_order")) {
                } else if (key.contains("view_logistics")) {
                    Intent intent = new Intent(OrderDetailActivity.this, LogisticsActivity.class);
                    intent.putExtra("trade_id", "" + orderDetailBean.data.trade.trade_id);
                    intent.putExtra("status", "" + orderDetailBean.data.trade.status.value);
                    startActivity(intent);

                } else if (key.contains("confirm_goods")) {
                    confirmReceived();
                } else if (key.contains("delay_timeout")) {
                } else if (key.contains("comment_trade")) {

                } else if (key.contains("append_trade")) {
                }
            }
        });
    }

    /**
     * Maps trade.status.key to the header icon, title and description, and to which of the
     * pay-countdown, pay-time and end-time rows are visible. A key matching none of the seven
     * branches leaves those views as they were. Only wait_buyer_pay starts the countdown.
     */
    private void setOrderStatus() {
        if (orderDetailBean.data.trade.status.key.equals("trade_closed_automatical")) {//订单超时关闭
            ivOrderStatusIcon.setImageResource(R.drawable.order_finished_icon);
            tvOrderStatus.setText("交易关闭");
            tvOrderStatusDesc.setText("订单超时关闭");
            tvOrderStatusDesc.setVisibility(View.VISIBLE);
            llOrderPayTips.setVisibility(View.GONE);
            ll_order_detail_pay_time.setVisibility(View.GONE);
            ll_order_detail_end_time.setVisibility(View.GONE);
        } else if (orderDetailBean.data.trade.status.key.equals("trade_colsed_by_user")) {//手动点击取消关闭订单
            ivOrderStatusIcon.setImageResource(R.drawable.order_finished_icon);
            tvOrderStatus.setText("交易关闭");
            tvOrderStatusDesc.setVisibility(View.VISIBLE);
            tvOrderStatusDesc.setText("订单已取消");
            llOrderPayTips.setVisibility(View.GONE);
            ll_order_detail_pay_time.setVisibility(View.GONE);
            ll_order_detail_end_time.setVisibility(View.VISIBLE);
        } else if (orderDetailBean.data.trade.status.key.equals("trade_finished")) {
            ivOrderStatusIcon.setImageResource(R.drawable.order_finished_icon);
            tvOrderStatus.setText("交易成功");
            tvOrderStatusDesc.setText("订单已完成，谢谢您的惠顾");
            llOrderPayTips.setVisibility(View.GONE);
            ll_order_detail_pay_time.setVisibility(View.VISIBLE);
            if (!orderDetailBean.data.trade.own_delivery) {
            }
            ll_order_detail_end_time.setVisibility(View.VISIBLE);
        } else if (orderDetailBean.data.trade.status.key.equals("seller_consigned_part")) {
            ivOrderStatusIcon.setImageResource(R.drawable.wait_received_icon);
            tvOrderStatus.setText("待收货");
            tvOrderStatusDesc.setText("订单部分商品已发货，剩余商品会尽快发出");
            ll_order_detail_pay_time.setVisibility(View.VISIBLE);
            llOrderPayTips.setVisibility(View.GONE);
            ll_order_detail_end_time.setVisibility(View.GONE);
        } else if (orderDetailBean.data.trade.status.key.equals("wait_seller_send_goods")) {
            ivOrderStatusIcon.setImageResource(R.drawable.awaiting_delivery_icon);
            tvOrderStatus.setText("待发货");
            tvOrderStatusDesc.setText("订单还未发货，请耐心等待");
            tvOrderStatusDesc.setVisibility(View.VISIBLE);
            llOrderPayTips.setVisibility(View.GONE);
            ll_order_detail_pay_time.setVisibility(View.VISIBLE);
            ll_order_detail_end_time.setVisibility(View.GONE);
        } else if (orderDetailBean.data.trade.status.key.equals("wait_buyer_confirm_goods")) {
            ivOrderStatusIcon.setImageResource(R.drawable.wait_received_icon);
            tvOrderStatus.setText("待收货");
            tvOrderStatusDesc.setText("订单已发货，请注意查收");
            llOrderPayTips.setVisibility(View.GONE);
            ll_order_detail_pay_time.setVisibility(View.VISIBLE);
            // Self-pickup trades replace the shipped description with the pickup instruction.
            if (orderDetailBean.data.trade.own_delivery) {
                tvOrderStatusDesc.setText("请至线下自提点提取您的商品");
            }
            ll_order_detail_end_time.setVisibility(View.GONE);
        } else if (orderDetailBean.data.trade.status.key.equals("wait_buyer_pay")) {//待支付
            ivOrderStatusIcon.setImageResource(R.drawable.wait_pay_icon);
            tvOrderStatus.setText("待支付");
            llOrderPayTips.setVisibility(View.VISIBLE);
            tvOrderStatusDesc.setVisibility(View.GONE);
            ll_order_detail_pay_time.setVisibility(View.GONE);
            ll_order_detail_end_time.setVisibility(View.GONE);
            // The server's remaining pay time in milliseconds. Zero leaves the tips row visible
            // but starts no timer.
            final double pay_timeout_ms = orderDetailBean.data.trade.pay_timeout_ms;//获取的是 毫秒
            if (pay_timeout_ms != 0) {

                // The countdown starts from the server's remaining time in milliseconds. For
                // example, 90500 ms gives 90.5 s, which is minutesLeft = 1.5083 min, so minute = 1 and
                // second = (0.5083 × 60) truncated = 30. Any fraction of a second is dropped.
                double minutesLeft = (pay_timeout_ms / 1000) / 60;
                minute = (int) (minutesLeft);
                second = (int) ((minutesLeft - minute) * 60);
                // The initial values are shown at once. The first tick runs immediately, with
                // delay 0, and lowers second by one, so 1:30 becomes 1:29.
                tvOrderPayMin.setText("" + minute);
                tvOrderPaySecond.setText("" + second);
                timer = new Timer();
                //写一个计时器
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, so view updates go through handler
                        // messages instead of touching views.
                        second--;
                        // When second drops below zero it wraps to 59 and one minute is taken,
                        // e.g. 1:00 becomes 0:59; what=2 refreshes the minute text.
                        if (second < 0) {//一减就减成了负值
                            second = 59;
                            minute--;
                            handler.sendEmptyMessage(2);
                            // A minute below zero means the time is up, e.g. 0:00 becomes -1:59.
                            // The reload is posted to the UI thread, and cancel() here belongs to
                            // the TimerTask, so it ends this task's repeats.
                            if (minute < 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();//表示支付超时，需要重新请求一次数据
                                    }
                                });
                                cancel();
                            }
                        }
                        // Sent on every tick, after any minute change, to refresh the seconds
                        // text.
                        handler.sendEmptyMessage(1);
                    }
                };
                // Fixed-delay schedule with 1000 ms between runs.
                timer.schedule(task, 0, 1000);//每秒发一次消息
            }
        }
    }


    /**
     * ButterKnife routes both bound clicks here. Back finishes the activity; copy puts the trade
     * id on the clipboard, but only after a load has set orderDetailBean.
     */
    @OnClick({R.id.ll_back, R.id.tv_copy_order_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.tv_copy_order_number:
                if (orderDetailBean != null) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setText("" + orderDetailBean.data.trade.trade_id);
                    Toast.makeText(OrderDetailActivity.this, "订单号已复制", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a confirm dialog from the dialog_delete_bank_card layout with the cancel-order
     * message. Either button dismisses it first, and only the confirm button goes on to
     * cancelOrder.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = View.inflate(OrderDetailActivity.this, R.layout.dialog_delete_bank_card, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
        tvMessage.setText("你确定要取消订单吗？");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOrder();//取消操作
            }
        });
        dialog.setView(dialogView);
        dialog.show();
        // The window is adjusted after show(): it is centered, its width comes from the x874
        // dimension and its height wraps the content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (getResources().getDimension(R.dimen.x874));//width是对话框的宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//对话框的高度
        dialogWindow.setAttributes(lp);
    }

    private void cancelOrder() {
        // The body is the bare trade id as text, sent with a JSON media type on a PUT to
        // trade.page.cancel with the token headers.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), orderDetailBean.data.trade.trade_id + "");
        OkHttpUtils
                .put()
                .url(CommonUtil.getFullUrl("trade.page.cancel"))
                .headers(MyApplication.tokenMap)
                .requestBody(requestBody)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OrderDetailActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        // On success the page reloads and an OrderEvent is posted so other screens
                        // can update. On failure the server's msg is shown.
                        if (responseMessageBean.data.is_success) {
                            Toast.makeText(OrderDetailActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                            // Stops the countdown before the reload starts.
                            cancelTimer();
                            initData();

                            OrderEvent event = new OrderEvent();
                            event.type = "cancelOrder";
                            EventBus.getDefault().post(event);
                        } else {
                            Toast.makeText(OrderDetailActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Does nothing when no timer exists. Otherwise it stops the Timer, clears the field so the
     * next check sees none, and drops queued handler messages so ticks already posted do not
     * redraw the countdown.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Same dialog layout and sizing as showConfirmDialog, with the confirm-receipt message;
     * confirming calls confirmOrder.
     */
    private void confirmReceived() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
        final AlertDialog dialog = builder.create();
        View dialogView = View.inflate(OrderDetailActivity.this, R.layout.dialog_delete_bank_card, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);
        tvMessage.setText("请确认收货");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmOrder();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) (getResources().getDimension(R.dimen.x874));//width是对话框的宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//对话框的高度
        dialogWindow.setAttributes(lp);
    }

    private void confirmOrder() {
        // Sends the same trade id body as cancelOrder, by PUT to trade.page.sign.confirm.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), orderDetailBean.data.trade.trade_id + "");
        OkHttpUtils
                .put()
                .url(CommonUtil.getFullUrl("trade.page.sign.confirm"))
                .requestBody(requestBody)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OrderDetailActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        // On success the timer is stopped and cleared before the reload, and a
                        // confirmOrder OrderEvent is posted so other screens can update; on
                        // failure the server's msg is shown.
                        if (messageBean.data.is_success) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            Toast.makeText(OrderDetailActivity.this, "已确认收货", Toast.LENGTH_SHORT).show();
                            initData();

                            OrderEvent event = new OrderEvent();
                            event.type = "confirmOrder";
                            EventBus.getDefault().post(event);
                        } else {
                            Toast.makeText(OrderDetailActivity.this, messageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Left empty; clicks on this screen go through onViewClicked and the per-view listeners.
     */
    @Override
    public void onClick(View v) {

    }


}
