/*
 * Binds each favourited product to the shared goods card layout. It fills the picture, brand,
 * title and both prices, shows the favourite icon and strikes through the retail price. A status
 * badge is then chosen from the item's approval status and stock quantity.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsCollectBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeGoodsCollectAdapter extends BaseQuickAdapter<GoodsCollectBean.DataBean.ItemsBean,BaseViewHolder>{

    public HomeGoodsCollectAdapter(@Nullable List<GoodsCollectBean.DataBean.ItemsBean> data) {
        super(R.layout.item_home_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCollectBean.DataBean.ItemsBean item) {
        ImageView ivBigPic = helper.getView(R.id.iv_goods);
        Glide.with(mContext).load(item.pic_url).into(ivBigPic);
        helper.setText(R.id.tv_brand,item.brand_name)
                .setText(R.id.tv_title,item.title)
                .setText(R.id.tv_price,"¥"+CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_retail_price,"¥"+CommonUtil.formatDouble2(item.retail_price));
        helper.setVisible(R.id.iv_home_goods_fav,true);
        TextView textView = helper.getView(R.id.tv_retail_price);
        // setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to be
        // switched back on afterwards.
        textView.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias( true);//抗锯齿
        ImageView ivStatus = helper.getView(R.id.iv_goods_status);
        // The delisted check ("inventory" key) comes first, so a delisted item shows that badge
        // even when its quantity is also zero. Zero or negative quantity shows the sold-out badge.
        // Otherwise the badge is hidden, which also clears a badge left on a recycled row.
        if(item.approve_status.key.equals("inventory")){
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.yi_xia_jia);
        }else if(item.quantity<=0){
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setImageResource(R.drawable.yishouqing);
        }else {
            ivStatus.setVisibility(View.GONE);
        }
    }
}
