/*
 * Fills an item_order_refund row for each refund record. It shows the display values of
 * refund_status and refund_type, the formatted refund fee after a currency sign and a space, the
 * goods title, the quantity as X followed by refund_num, and the property text. It also loads the
 * goods picture through Glide.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.RefundOrderBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RefundOrderAdapter extends BaseQuickAdapter<RefundOrderBean.DataBean.RefundsBean, BaseViewHolder> {
    public RefundOrderAdapter(@Nullable List<RefundOrderBean.DataBean.RefundsBean> data) {
        super(R.layout.item_order_refund, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundOrderBean.DataBean.RefundsBean item) {
        // refund_status and refund_type are read through .value, so each item needs both objects
        // present when it is bound.
        helper.setText(R.id.tv_order_status, item.refund_status.value)
                .setText(R.id.tv_order_refund_type, item.refund_type.value)
                .setText(R.id.tv_order_refund_fee, "¥ "+CommonUtil.formatDouble(item.refund_fee))
                .setText(R.id.tv_order_goods_title, item.title)
                .setText(R.id.tv_order_goods_number, "X"+item.refund_num)
                .setText(R.id.tv_goods_properties_name, item.properties_name);
        ImageView ivGoods = helper.getView(R.id.iv_order_goods_img);
        Glide.with(mContext).load(item.pic_url).into(ivGoods);
    }
}
