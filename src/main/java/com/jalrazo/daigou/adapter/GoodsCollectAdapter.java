/*
 * Binds the favourite-goods list: title, brand, price with the yuan sign, picture and a selection
 * checkbox. Each bean's isEdit flag switches the row between edit mode, which shows only the
 * checkbox, and normal mode, which shows the share and buy actions. Changing mode or selection
 * means updating the beans and rebinding.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsCollectBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsCollectAdapter extends BaseQuickAdapter<GoodsCollectBean.DataBean.ItemsBean, BaseViewHolder> {

    public GoodsCollectAdapter(@Nullable List<GoodsCollectBean.DataBean.ItemsBean> data) {
        super(R.layout.item_goods_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCollectBean.DataBean.ItemsBean item) {
        helper.setText(R.id.tv_goods_collect_title, item.title);
        helper.setText(R.id.tv_goods_collect_brand, item.brand_name);
        helper.setText(R.id.tv_goods_collect_price, "¥" + CommonUtil.formatDouble2(item.price));
        ImageView imageView = helper.getView(R.id.iv_goods_collect);
        Glide.with(mContext).load(item.pic_url).into(imageView);
        CheckBox checkBox = helper.getView(R.id.cb_select);
        // This is set from isChecked on every bind; otherwise a recycled row would keep the
        // previous item's check state.
        checkBox.setChecked(item.isChecked);
        TextView tvShare = helper.getView(R.id.tv_like_share);
        TextView tvBuy = helper.getView(R.id.tv_like_buy);
        // Both branches set all three views, so a row reused across modes never shows the checkbox
        // together with the actions.
        if (item.isEdit) {
            checkBox.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
            tvBuy.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            tvShare.setVisibility(View.VISIBLE);
            tvBuy.setVisibility(View.VISIBLE);
        }
    }
}
