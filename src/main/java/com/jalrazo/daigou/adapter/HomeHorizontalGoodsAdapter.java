/*
 * Binds products in a horizontal home section: it loads the picture with Glide and fills brand,
 * title, yen-prefixed price and retail price. It then strikes through the retail price text.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.HomeGoodsListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeHorizontalGoodsAdapter extends BaseQuickAdapter<HomeGoodsListBean.DataBean.ItemsBean,BaseViewHolder>{

    public HomeHorizontalGoodsAdapter(@Nullable List<HomeGoodsListBean.DataBean.ItemsBean> data) {
        super(R.layout.item_home_goods_type3_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodsListBean.DataBean.ItemsBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods);
        Glide.with(mContext).load(item.pic_url).into(imageView);
        helper.setText(R.id.tv_brand,item.brand_name)
                .setText(R.id.tv_title,item.title)
                .setText(R.id.tv_price,"¥"+CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_retail_price,"¥"+CommonUtil.formatDouble2(item.retail_price));
        TextView tv_retail_price= helper.getView(R.id.tv_retail_price);
        if(tv_retail_price!=null) {
            // setFlags overwrites every existing paint flag with strike-through only, which is why
            // anti-aliasing is re-enabled on the next line.
            tv_retail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_retail_price.getPaint().setAntiAlias(true);
        }
    }


}
