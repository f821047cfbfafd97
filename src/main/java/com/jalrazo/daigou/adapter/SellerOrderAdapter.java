/*
 * Binds each trade in the seller's order list: one inflated goods row per order inside a shared
 * container, the trade's id, date, status and total, and a button layout chosen by the trade's
 * status. Goods rows are rebuilt from scratch on each bind, and the quantity total is summed in
 * the same loop. The buttons are registered as child clicks, so the host list handles shipping,
 * address, remark, comment and copy actions by view id.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.SellerTradeBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SellerOrderAdapter extends BaseQuickAdapter<SellerTradeBean.DataBean.TradesBean, BaseViewHolder> {
    public SellerOrderAdapter(@Nullable List<SellerTradeBean.DataBean.TradesBean> data) {
        super(R.layout.item_supplier_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellerTradeBean.DataBean.TradesBean item) {
        LinearLayout llGoodsContainer = helper.getView(R.id.ll_supplier_order_goods_container);
        // The holder is reused across trades, so old goods rows must be removed first or they
        // would pile up under the new trade.
        llGoodsContainer.removeAllViews();
        int goodsCount = 0;
        // goodsCount sums order.num over the orders, e.g. two orders with num 2 and 3 give 5 in
        // tv_order_goods_count.
        for (SellerTradeBean.DataBean.TradesBean.OrdersBean order : item.orders) {
            goodsCount += order.num;
            // Inflated with a null parent and then attached by addView below, one new row per
            // order.
            View goodsView = View.inflate(mContext, R.layout.item_supplier_order_goods, null);
            ImageView ivGoods = goodsView.findViewById(R.id.iv_order_goods_img);
            TextView tvGoodsTitle = goodsView.findViewById(R.id.tv_order_goods_title);
            TextView tv_order_goods_price = goodsView.findViewById(R.id.tv_order_goods_price);
            TextView tv_order_goods_number = goodsView.findViewById(R.id.tv_order_goods_number);
            TextView tv_goods_commission_fee = goodsView.findViewById(R.id.tv_goods_commission_fee);
            TextView tv_goods_trade_model = goodsView.findViewById(R.id.tv_goods_trade_model);
            TextView tv_goods_properties_name = goodsView.findViewById(R.id.tv_goods_properties_name);
            TextView tv_confirm_order_first = goodsView.findViewById(R.id.tv_confirm_order_first);
            Glide.with(mContext).load(order.pic_url).into(ivGoods);
            tvGoodsTitle.setText(order.title);

            tv_order_goods_price.setText("¥ " + CommonUtil.formatDouble(order.price));
            tv_goods_commission_fee.setText("¥ " + CommonUtil.formatDouble(order.all_first_order_commission));
            tv_order_goods_number.setText("X" + order.num);
            // The trade model comes from the trade, not the order, so every goods row of one trade
            // shows the same value.
            tv_goods_trade_model.setText(item.trade_model.value);
            tv_goods_properties_name.setText(order.properties_name);
            llGoodsContainer.addView(goodsView);
            if (order.is_first_order) {//是否是首购
                tv_confirm_order_first.setVisibility(View.VISIBLE);
            } else {
                tv_confirm_order_first.setVisibility(View.GONE);
            }
        }

        helper.setText(R.id.tv_supplier_order_trade_id, item.trade_id + "")
                .setText(R.id.tv_supplier_order_trade_date, item.created)
                .setText(R.id.tv_supplier_order_trade_status, item.status.value)
                .setText(R.id.tv_order_total_price, CommonUtil.formatDouble(item.total_fee))
                .setText(R.id.tv_order_goods_count, goodsCount + "");

        // Eight child views are registered on every bind, including ones the status branch below
        // hides; clicks reach the adapter's item-child click listener with the view id.
        helper.addOnClickListener(R.id.ll_supplier_order_express)
                .addOnClickListener(R.id.tv_supplier_order_express)
                .addOnClickListener(R.id.tv_supplier_order_update_address)
                .addOnClickListener(R.id.tv_supplier_order_remark)
                .addOnClickListener(R.id.tv_supplier_order_send)
                .addOnClickListener(R.id.tv_supplier_order_comment)
                .addOnClickListener(R.id.tv_supplier_order_view_comment)
                .addOnClickListener(R.id.ll_supplier_order_copy);

        LinearLayout llExpress = helper.getView(R.id.ll_supplier_order_express);
        LinearLayout ll_wait_send_btn_container = helper.getView(R.id.ll_wait_send_btn_container);
        LinearLayout ll_success_btn_container = helper.getView(R.id.ll_success_btn_container);
        TextView tvExpress = helper.getView(R.id.tv_supplier_order_express);

        TextView tv_supplier_order_comment = helper.getView(R.id.tv_supplier_order_comment);
        TextView tv_supplier_order_remark = helper.getView(R.id.tv_supplier_order_remark);
        TextView tv_supplier_order_trade_status = helper.getView(R.id.tv_supplier_order_trade_status);
        // The remark button reads as the edit label when the trade has non-empty remark text and
        // as the plain remark label otherwise; remark is tested through toString, so a non-null
        // remark with empty text counts as none.
        if (item.remark != null && !TextUtils.isEmpty(item.remark.toString())) {
            tv_supplier_order_remark.setText("修改备注");
        } else {
            tv_supplier_order_remark.setText("商家备注");
        }

        // Branch order matters: the two status keys are compared exactly first, then the display
        // value is searched for the success and closed words, so a trade matching a key never
        // reaches the substring checks.
        if (TextUtils.equals(item.status.key, "wait_seller_send_goods")) {
            ll_wait_send_btn_container.setVisibility(View.VISIBLE);
            ll_success_btn_container.setVisibility(View.GONE);
            llExpress.setVisibility(View.GONE);
            tvExpress.setVisibility(View.GONE);
            tv_supplier_order_trade_status.setTextColor(CommonUtil.getColor(R.color.red));

        } else if (TextUtils.equals(item.status.key, "wait_buyer_confirm_goods")) {
            ll_wait_send_btn_container.setVisibility(View.GONE);
            ll_success_btn_container.setVisibility(View.GONE);
            llExpress.setVisibility(View.GONE);
            tvExpress.setVisibility(View.VISIBLE);
            tvExpress.setText("物流详情");
            tv_supplier_order_trade_status.setTextColor(CommonUtil.getColor(R.color.colorGreen));

        } else if (item.status.value.contains("成功")) {
            ll_wait_send_btn_container.setVisibility(View.GONE);
            ll_success_btn_container.setVisibility(View.VISIBLE);
            llExpress.setVisibility(View.GONE);
            tvExpress.setVisibility(View.GONE);
            // A successful trade with more than one order offers the batch comment label, a
            // single-order trade the quick comment label.
            if (item.orders.size() > 1) {
                tv_supplier_order_comment.setText("批量评价");
            } else {
                tv_supplier_order_comment.setText("快捷评价");
            }
            tv_supplier_order_trade_status.setTextColor(CommonUtil.getColor(R.color.colorGreen));

        } else if (item.status.value.contains("关闭")) {
            ll_wait_send_btn_container.setVisibility(View.GONE);
            ll_success_btn_container.setVisibility(View.GONE);
            llExpress.setVisibility(View.GONE);
            tvExpress.setVisibility(View.VISIBLE);
            tvExpress.setText("查看详情");
            tv_supplier_order_trade_status.setTextColor(CommonUtil.getColor(R.color.colorTvGray));
            // A closed trade replaces the status text set earlier from status.value with a fixed
            // closed label, shown in gray.
            tv_supplier_order_trade_status.setText("交易关闭");

        }
    }
}
