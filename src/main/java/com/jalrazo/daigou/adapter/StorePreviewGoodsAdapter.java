/*
 * Binds the goods grid on a shop's home page. Each cell shows the product picture, the title, the
 * current price and a struck-through market price, and both prices are prefixed with "¥ ".
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.StoreGoodsListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Description ： 店铺主页的商品列表适配器
 */
public class StorePreviewGoodsAdapter extends BaseQuickAdapter<StoreGoodsListBean.DataBean.ItemsBean, BaseViewHolder> {


    public StorePreviewGoodsAdapter(@Nullable List<StoreGoodsListBean.DataBean.ItemsBean> data) {
        super(R.layout.item_store_preview_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreGoodsListBean.DataBean.ItemsBean item) {
        ImageView ivGoodsPic = helper.getView(R.id.iv_goods_pic);
        Glide.with(mContext)
                .load(item.pic_url)
                .into(ivGoodsPic);

        // Both prices go through CommonUtil.formatDouble. retail_price is the figure shown in
        // tv_market_price, which receives the strike-through below.
        helper.setText(R.id.tv_goods_name, item.title)
                .setText(R.id.tv_current_price, "¥ " + CommonUtil.formatDouble(item.price))
                .setText(R.id.tv_market_price, "¥ " + CommonUtil.formatDouble(item.retail_price));

        // The strike-through flag is applied on every bind, so every recycled cell carries it.
        TextView tv = helper.getView(R.id.tv_market_price);
        // setFlags replaces the paint's whole flag set, so strike-through is combined with the
        // existing flags.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


    }
}
