/*
 * Binds one trade of an order confirmation screen to a card: the order number, the total including
 * postage and tax, the seller line, an editable buyer memo, the goods count and one inflated row
 * per goods item. The memo EditText writes its text back into the bound item through a
 * TextWatcher, so item.memo holds what the user typed when the screen later reads the data list.
 * Recycled holders keep their old watcher on a view tag, and it is swapped out on every bind. The
 * goods rows are rebuilt from scratch each time, because the container is emptied first.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ConfirmOrderBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConfirmOrderAdapter extends BaseQuickAdapter<ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean, BaseViewHolder> {

    public ConfirmOrderAdapter(@Nullable List<ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean> data) {
        super(R.layout.item_shopping_cart_confirm_order, data);
    }

    //设置订单内容
    @Override
    protected void convert(BaseViewHolder helper, final ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean item) {
        // The order label counts from 1 by layout position, and the total adds three fees before
        // formatting; for example total_fee 100, post_fee 10 and tax_fee 5 give "¥" followed by
        // CommonUtil.formatDouble(115.0).
        helper.setText(R.id.tv_confirm_order_num, "订单" + (helper.getLayoutPosition() + 1))
                .setText(R.id.tv_confirm_total_price, "¥" + CommonUtil.formatDouble(item.total_fee + item.post_fee + item.tax_fee))
                .setText(R.id.tv_confirm_order_cangku, "品牌商 " + item.seller_nick + " 发货");

        final EditText editText = helper.getView(R.id.et_order_message);
        // The cursor is shown only after the field is tapped.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setCursorVisible(true);
            }
        });
        // A recycled holder still carries the watcher from its previous item, stored under the
        // EditText's id as tag key. Removing it before setText stops the old watcher from writing
        // this item's memo into the previous item.
        Object oldWatcher = editText.getTag(R.id.et_order_message);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The memo is loaded before the new watcher is attached, so loading it does not write a
        // trimmed copy back into item.memo.
        editText.setText(item.memo);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored memo is trimmed and capped at 100 characters (a 120-character entry
                // keeps its first 100), while the field itself still shows the full text.
                String str = s.toString().trim();
                if (str.length() > 100) {
                    str = str.substring(0, 100);
                }
                item.memo = str;
            }
        };
        editText.addTextChangedListener(watcher);
        // The watcher is kept on the view so the next bind of this holder can find it and remove
        // it.
        editText.setTag(R.id.et_order_message, watcher);

        // The total count sums each goods item's num rather than counting rows; quantities 2 and 3
        // show "5". It shows 0 for an empty list, and item.items must not be null.
        int goodsTotalCount = 0;
        for (ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean.ItemsBean order : item.items) {
            goodsTotalCount = goodsTotalCount + order.num;
        }
        helper.setText(R.id.tv_confirm_total_count, goodsTotalCount + "");

        LinearLayout llOrderTotalInfo = helper.getView(R.id.ll_order_total_info);

        // The per-order summary block is shown only when the list holds more than one trade.
        if (mData.size() > 1) {
            llOrderTotalInfo.setVisibility(View.VISIBLE);
        } else {
            llOrderTotalInfo.setVisibility(View.GONE);
        }

        LinearLayout llGoodsContainer = helper.getView(R.id.ll_confirm_order_goods_container);
        // Earlier rows from a recycled holder are removed before this trade's goods are added.
        llGoodsContainer.removeAllViews();
        for (int i = 0; i < item.items.size(); i++) {
            ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean.ItemsBean itemsBean = item.items.get(i);
            View view = View.inflate(mContext, R.layout.item_confirm_order_goods, null);
            ImageView ivGoods = view.findViewById(R.id.iv_confirm_order_goods_img);
            TextView tvGoodsTitle = view.findViewById(R.id.tv_confirm_order_goods_title);
            TextView tv_confirm_order_goods_propname = view.findViewById(R.id.tv_confirm_order_goods_propname);
            TextView tv_confirm_order_goods_trade_model = view.findViewById(R.id.tv_confirm_order_goods_trade_model);
            TextView tv_confirm_order_goods_price = view.findViewById(R.id.tv_confirm_order_goods_price);
            TextView tv_confirm_order_goods_number = view.findViewById(R.id.tv_confirm_order_goods_number);
            TextView tv_confirm_goods_tax_fee = view.findViewById(R.id.tv_confirm_goods_tax_fee);
            TextView tv_confirm_order_goods_commission = view.findViewById(R.id.tv_confirm_order_goods_commission);
            TextView tv_confirm_order_first = view.findViewById(R.id.tv_confirm_order_first);

            Glide.with(mContext).load(itemsBean.pic_url).into(ivGoods);
            tvGoodsTitle.setText(itemsBean.title);
            tv_confirm_order_goods_propname.setText(itemsBean.properties_name);
            // The trade-model badge is colored orange for "保税" and purple for "包税", and gets the
            // default style for any other value, including null. trade_model itself must not be
            // null.
            if (TextUtils.equals("保税", itemsBean.trade_model.value)) {
                tv_confirm_order_goods_trade_model.setTextColor(CommonUtil.getColor(R.color.orange));
                tv_confirm_order_goods_trade_model.setBackgroundDrawable(CommonUtil.getDrawable(R.drawable.bg_round_orange_text));
            } else if (TextUtils.equals("包税", itemsBean.trade_model.value)) {
                tv_confirm_order_goods_trade_model.setTextColor(CommonUtil.getColor(R.color.purple));
                tv_confirm_order_goods_trade_model.setBackgroundDrawable(CommonUtil.getDrawable(R.drawable.bg_round_purple_text));
            } else {
                tv_confirm_order_goods_trade_model.setTextColor(CommonUtil.getColor(R.color.titleTvColor));
                tv_confirm_order_goods_trade_model.setBackgroundDrawable(CommonUtil.getDrawable(R.drawable.bg_round_huise));
            }
            tv_confirm_order_goods_trade_model.setText(itemsBean.trade_model.value);
            tv_confirm_order_goods_price.setText("¥" + CommonUtil.formatDouble(itemsBean.price));
            tv_confirm_order_goods_number.setText(itemsBean.num + "");
            tv_confirm_goods_tax_fee.setText(CommonUtil.formatDouble(itemsBean.tax_rate));
            // When a positive first-order commission exists, the "first" marker is shown and that
            // amount is displayed. Otherwise the marker is hidden and cash_commission is shown in
            // the same field.
            if (itemsBean.item_first_order_commission > 0) {
                tv_confirm_order_first.setVisibility(View.VISIBLE);
                tv_confirm_order_goods_commission.setText("¥" + CommonUtil.formatDouble(itemsBean.item_first_order_commission));
            } else {
                tv_confirm_order_first.setVisibility(View.GONE);
                tv_confirm_order_goods_commission.setText("¥" + CommonUtil.formatDouble(itemsBean.cash_commission));
            }
            llGoodsContainer.addView(view);
        }
    }
}
