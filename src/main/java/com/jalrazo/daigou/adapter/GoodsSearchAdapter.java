/*
 * Binds each search result to the shared goods card layout. It loads the picture with Glide and
 * fills brand and title. It also fills the price and retail price, each prefixed with a yen sign
 * and formatted by CommonUtil.formatDouble2.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.HomeListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsSearchAdapter extends BaseQuickAdapter<HomeListBean.DataBean.ItemsBean,BaseViewHolder>{

    public GoodsSearchAdapter(@Nullable List<HomeListBean.DataBean.ItemsBean> data) {
        super(R.layout.item_home_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListBean.DataBean.ItemsBean item) {
        ImageView ivBigPic = helper.getView(R.id.iv_goods);
        // Glide cancels any earlier request on this view, so a recycled card does not show the
        // previous item's picture.
        Glide.with(mContext).load(item.pic_url).into(ivBigPic);
        helper.setText(R.id.tv_brand,item.brand_name)
                .setText(R.id.tv_title,item.title)
                .setText(R.id.tv_price,"¥"+CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_retail_price,"¥"+CommonUtil.formatDouble2(item.retail_price));
    }
}
