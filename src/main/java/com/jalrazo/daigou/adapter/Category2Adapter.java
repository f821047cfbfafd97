/*
 * Fills the same commodity row layout as the other commodity adapters, this time from
 * Category2Bean items. Prices and commission are concatenated as they are, without CommonUtil
 * formatting, and the market price is labelled with a text prefix instead of a currency sign. The
 * share, favourite and material clicks are forwarded to the host through BaseQuickAdapter's
 * child-click mechanism.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.Category2Bean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Category2Adapter extends BaseQuickAdapter<Category2Bean.DataBean.SearchResultBean.ItemsBean, BaseViewHolder> {

    public Category2Adapter(@Nullable List<Category2Bean.DataBean.SearchResultBean.ItemsBean> data) {
        super(R.layout.item_brand_team_commodity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category2Bean.DataBean.SearchResultBean.ItemsBean item) {
        helper.setText(R.id.tv_commodity_name, item.title)
                .setText(R.id.tv_commodity_now_price, "¥" + item.price)
                .setText(R.id.tv_commodity_market_price, "市场价" + item.retail_price)
                .setText(R.id.tv_commodity_make_money, "¥" + item.total_distribution_commission)
                .setText(R.id.tv_commodity_xianhuo, item.trade_model.value)
                .setText(R.id.tv_commodity_residue, "仅剩 " + item.quantity + " 件")
                .addOnClickListener(R.id.iv_commodity_share)
                .addOnClickListener(R.id.iv_commodity_putaway)
                .addOnClickListener(R.id.iv_commodity_sucai);
        TextView textView = helper.getView(R.id.tv_commodity_market_price);
        // Striking through the market price sets the paint's flags outright, replacing whatever
        // flags it had.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Both heart states are set on every bind so that recycled rows never keep the previous
        // item's favourite state.
        if (item.is_distribution_favorite){
            helper.setImageResource(R.id.iv_commodity_putaway, R.drawable.heart_red);
        }else {
            helper.setImageResource(R.id.iv_commodity_putaway, R.drawable.heart_gray);
        }
        ImageView  imageView = helper.getView(R.id.iv_commodity_img);

        // No size parameters or placeholder are used here; Glide loads pic_url exactly as given
        // and center-crops it.
        Glide.with(mContext).load(item.pic_url)
                .centerCrop()
                .into(imageView);
        ImageView  iv_yishouqin = helper.getView(R.id.iv_yishouqin);
        // The sold-out marker is visible for zero or negative quantity and removed otherwise,
        // again covering recycled rows.
        if (item.quantity <= 0){
            iv_yishouqin.setVisibility(View.VISIBLE);
        }else {
            iv_yishouqin.setVisibility(View.GONE);
        }
    }

}
