/*
 * Renders each trade as a card: an order id and status header, one inflated row per goods item,
 * and a row of operation buttons built from the trade's comma-separated trade_operate string.
 * Tapping the goods area opens OrderDetailActivity. setButtonEvent dispatches each button click:
 * it starts the payment, logistics or evaluation screens itself and passes cancel and confirm back
 * to the registered OnOrderOpreateBtnClickListener with the row position. Both containers are
 * cleared on every bind because BaseQuickAdapter reuses holders.
 */
package com.jalrazo.daigou.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.AppendEvaluationActivity;
import com.jalrazo.daigou.activity.LogisticsActivity;
import com.jalrazo.daigou.activity.OrderDetailActivity;
import com.jalrazo.daigou.activity.PublishEvaluationActivity;
import com.jalrazo.daigou.activity.SelectPayTypeActivity;
import com.jalrazo.daigou.bean.OrderBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllOrderAdapter extends BaseQuickAdapter<OrderBean.DataBean.TradesBean, BaseViewHolder> {

    private OnOrderOpreateBtnClickListener onOrderOpreateBtnClickListener;

    public AllOrderAdapter(@Nullable List<OrderBean.DataBean.TradesBean> data) {
        super(R.layout.item_order_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderBean.DataBean.TradesBean item) {

        LinearLayout llGoodsContainer = helper.getView(R.id.ll_order_goods_container);
        List<OrderBean.DataBean.TradesBean.OrdersBean> orders = item.orders;

        // Cleared before goods rows are added; without this, a recycled holder would show the
        // previous trade's items followed by the new ones.
        llGoodsContainer.removeAllViews();
        String status = item.status;

        // Two raw statuses are shown under other labels: "待支付" becomes "待付款" and "部分发货" becomes
        // "待收货". Any other status is shown unchanged. item.status must not be null here.
        if (item.status.equals("待支付")) {
            status = "待付款";
        } else if (item.status.equals("部分发货")) {
            status = "待收货";
        }

        helper.setText(R.id.tv_order_id, "订单编号：" + item.trade_id)
                .setText(R.id.tv_order_status, status);

        for (int i = 0; i < orders.size(); i++) {
            OrderBean.DataBean.TradesBean.OrdersBean order = orders.get(i);
            View goodsView = View.inflate(mContext, R.layout.item_order_goods, null);

            ImageView ivGoods = goodsView.findViewById(R.id.iv_order_goods_img);
            TextView view = goodsView.findViewById(R.id.tv_order_goods_title);
            TextView tv_order_goods_price = goodsView.findViewById(R.id.tv_order_goods_price);
            TextView tv_order_goods_number = goodsView.findViewById(R.id.tv_order_goods_number);
            TextView tv_goods_properties_name = goodsView.findViewById(R.id.tv_goods_properties_name);
            TextView tv_order_goods_brand = goodsView.findViewById(R.id.tv_order_goods_brand);
            TextView btn_goods_operate = goodsView.findViewById(R.id.btn_goods_operate);
            View line = goodsView.findViewById(R.id.line_order_goods);

            // The divider is hidden only under the last goods row, so a trade with 3 items shows 2
            // dividers.
            if (i == orders.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // A refund label takes the button's place when the refund key is anything other than
            // "no_refund" and order_operate is empty or lacks "apply_refund". It is restyled as
            // plain, non-clickable accent-colored text showing refund_status.value. In every other
            // case the view is hidden.
            if (!TextUtils.equals(order.refund_status.key, "no_refund") && (TextUtils.isEmpty(order.order_operate) || !order.order_operate.contains("apply_refund"))) {
                btn_goods_operate.setBackground(null);
                btn_goods_operate.setGravity(Gravity.RIGHT);
                btn_goods_operate.setTextColor(CommonUtil.getColor(R.color.colorAccent));
                btn_goods_operate.setClickable(false);
                btn_goods_operate.setVisibility(View.VISIBLE);
                btn_goods_operate.setText(order.refund_status.value);
            } else {
                btn_goods_operate.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(order.pic_url).into(ivGoods);
            tv_order_goods_brand.setText(order.title);
            // The price is shown as the yen sign, a space, and then CommonUtil.formatDouble's
            // output.
            tv_order_goods_price.setText("\u00a5 " + CommonUtil.formatDouble(order.price));
            tv_order_goods_number.setText("X" + order.num);
            tv_goods_properties_name.setText(order.properties_name);

            llGoodsContainer.addView(goodsView);
        }

        // The whole goods container is the tap target for the detail screen, and the trade id is
        // passed as a String extra.
        llGoodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("trade_id", item.trade_id + "");
                mContext.startActivity(intent);
            }
        });

        View line_order_operate = helper.getView(R.id.line_order_operate);

        LinearLayout llOrderOperateBtnContainer = helper.getView(R.id.ll_order_operate);
        // Cleared for the same reuse reason as the goods container, so buttons left over from
        // another trade are removed.
        llOrderOperateBtnContainer.removeAllViews();
        String trade_operate = item.trade_operate;

        if (!TextUtils.isEmpty(trade_operate)) {

            // trade_operate is parsed as "key:label,key:label". The LinkedHashMap keeps buttons in
            // the order they are written; a repeated key keeps its first position but takes the
            // last label. Each entry needs a colon, because split1[1] is read without a check.
            LinkedHashMap<String, String> operateMap = new LinkedHashMap<>();
            String[] split = trade_operate.split(",");
            if (split.length > 0) {

                for (int i = 0; i < split.length; i++) {
                    String[] split1 = split[i].split(":");
                    operateMap.put(split1[0], split1[1]);
                }

                Set<Map.Entry<String, String>> entries = operateMap.entrySet();
                Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = iterator.next();
                    final String key = next.getKey();
                    final String value = next.getValue();
                    // delete_order never gets a button in the list.
                    if (TextUtils.equals("delete_order", key)) {
                        continue;
                    }
                    View view = View.inflate(mContext, R.layout.item_order_detail_button, null);
                    TextView btnOperate = view.findViewById(R.id.btn_order_operate);
                    // The position is captured at bind time with getLayoutPosition, and it is the
                    // value the listener later receives.
                    setButtonEvent(helper.getLayoutPosition(), btnOperate, key, value, item);
                    llOrderOperateBtnContainer.addView(view);
                }
            } else {
                String[] split1 = trade_operate.split(":");
                View view = View.inflate(mContext, R.layout.item_order_detail_button, null);
                TextView btnOperate = view.findViewById(R.id.btn_order_operate);
                setButtonEvent(helper.getLayoutPosition(), btnOperate, split1[0], split1[1], item);

                llOrderOperateBtnContainer.addView(btnOperate);
            }
        }
        // The divider above the buttons shows only when at least one button was added. For
        // example, a trade whose only operation is delete_order gets no divider.
        if (llOrderOperateBtnContainer.getChildCount() > 0) {
            line_order_operate.setVisibility(View.VISIBLE);
        } else {
            line_order_operate.setVisibility(View.GONE);
        }
    }

    /**
     * Styles and wires one operation button. pay, confirm_goods, comment_trade and append_trade
     * get the enabled background and white text, while other keys keep the layout's default look.
     * The label is the parsed value, except that any key containing "pay" gets the fixed label
     * "立即支付".
     */
    private void setButtonEvent(final int position, TextView btnOperate, final String key, String value, final OrderBean.DataBean.TradesBean item) {

        if (TextUtils.equals("pay", key) || TextUtils.equals("confirm_goods", key) || TextUtils.equals("comment_trade", key) || TextUtils.equals("append_trade", key)) {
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

                // Keys are matched with contains in this order and the first match wins. A key
                // that matches none leaves the button with no action.
                if (key.contains("cancle_order")) {
                    if (onOrderOpreateBtnClickListener != null) {
                        onOrderOpreateBtnClickListener.onCancelBtnClick(position);
                    }
                } else if (key.contains("pay")) {
                    Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                    // The payment screen receives the trade id under "trade_ids" and "orderList"
                    // as its origin.
                    intent.putExtra("trade_ids", item.trade_id + "");
                    intent.putExtra("from", "orderList");
                    mContext.startActivity(intent);
                } else if (key.contains("view_logistics")) {
                    Intent intent = new Intent(mContext, LogisticsActivity.class);
                    intent.putExtra("trade_id", item.trade_id + "");
                    intent.putExtra("status", item.status);
                    mContext.startActivity(intent);
                } else if (key.contains("confirm_goods")) {
                    if (onOrderOpreateBtnClickListener != null) {
                        onOrderOpreateBtnClickListener.onConfirmBtnClick(position);
                    }
                } else if (key.contains("comment_trade")) {
                    // Both evaluation screens receive the whole trade as an extra, with isFormList
                    // set to true.
                    Intent intent = new Intent(mContext, PublishEvaluationActivity.class);
                    intent.putExtra("trade", item);
                    intent.putExtra("isFormList", true);
                    mContext.startActivity(intent);

                } else if (key.contains("append_trade")) {
                    Intent intent = new Intent(mContext, AppendEvaluationActivity.class);
                    intent.putExtra("trade", item);
                    intent.putExtra("isFormList", true);
                    mContext.startActivity(intent);

                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Until one is set, cancel and confirm taps do nothing.
     */
    public void setOnOrderOpreateBtnClickListener(OnOrderOpreateBtnClickListener onOrderOpreateBtnClickListener) {
        this.onOrderOpreateBtnClickListener = onOrderOpreateBtnClickListener;
    }

    /**
     * Callbacks for the two operations the adapter does not handle itself. Each receives the
     * adapter layout position of the trade's row.
     */
    public interface OnOrderOpreateBtnClickListener {

        void onCancelBtnClick(int position);

        void onConfirmBtnClick(int position);
    }
}
