/*
 * Renders each brand as a card with English and Chinese names, a favorite count, background and
 * logo images loaded by Glide, and a follow button whose text, color and background follow
 * is_distribution_favorite. The ll_fenxiang area and the follow button are registered as child
 * click targets, so the host handles those taps.
 */
package com.jalrazo.daigou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.BrandListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class BrandTeamAdapter extends BaseQuickAdapter<BrandListBean.DataBean.BrandsBean, BaseViewHolder> {
    public BrandTeamAdapter(ArrayList<BrandListBean.DataBean.BrandsBean> list) {
        super(R.layout.item_brand_team, list);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BrandListBean.DataBean.BrandsBean item) {

        // The names are joined by a carriage return. The count gets + "" because an int passed to
        // setText would select the overload that takes a string resource id.
        viewHolder.setText(R.id.tv_brand_team_name, item.en_name + "\r" + item.cn_name)
                .setText(R.id.tv_brand_team_onSaleNum, item.distribution_favorite_quantity + "")
                .addOnClickListener(R.id.ll_fenxiang)
                .addOnClickListener(R.id.tv_brand_like);
        TextView tvLike = viewHolder.getView(R.id.tv_brand_like);
        // Each state sets text, color and background, so a recycled card never keeps the other
        // state's style.
        if (item.is_distribution_favorite) {
            tvLike.setText("已关注");
            tvLike.setTextColor(CommonUtil.getColor(R.color.titleTvColor));
            tvLike.setBackgroundResource(R.drawable.bg_round_black_kuang);
        } else {
            tvLike.setTextColor(CommonUtil.getColor(R.color.white));
            tvLike.setText("关注");
            tvLike.setBackgroundResource(R.drawable.bg_btn_enable_true);
        }
        // centerCrop fills each ImageView and trims the overflow of the background and logo
        // images.
        Glide.with(mContext).load(item.background_img).centerCrop().into((ImageView) viewHolder.getView(R.id.iv_brand_team_background_img));
        Glide.with(mContext).load(item.logo).centerCrop().into((ImageView) viewHolder.getView(R.id.iv_brand_team_icon));
    }
}
