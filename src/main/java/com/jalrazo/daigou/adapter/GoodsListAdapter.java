/*
 * Binds brand-group product rows showing the title, the current and struck-through market price,
 * the commission, the trade model, the remaining stock, the listing state and a sold-out badge.
 * The share, put-away and material icons are registered with addOnClickListener. Their clicks go
 * to the adapter's child-click listener instead of being handled here.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CommodityListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 品牌团商品列表适配器
 */

public class GoodsListAdapter extends BaseQuickAdapter<CommodityListBean.DataBean.SearchResultBean.ItemsBean, BaseViewHolder> {

    public GoodsListAdapter(List<CommodityListBean.DataBean.SearchResultBean.ItemsBean> list) {
        super(R.layout.item_brand_team_commodity, list);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CommodityListBean.DataBean.SearchResultBean.ItemsBean item) {
        viewHolder.setText(R.id.tv_commodity_name, item.title)
                .setText(R.id.tv_commodity_now_price, "¥" + CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_commodity_market_price, "市场价" + CommonUtil.formatDouble2(item.retail_price))
                .setText(R.id.tv_commodity_make_money, "赚 ¥" + doubleTrans1(item.total_distribution_commission))
                .setText(R.id.tv_commodity_xianhuo, item.trade_model.value)
                .setText(R.id.tv_commodity_residue, "仅剩 " + item.quantity + " 件")

                .addOnClickListener(R.id.iv_commodity_share)
                .addOnClickListener(R.id.iv_commodity_putaway)
                .addOnClickListener(R.id.iv_commodity_sucai);

        TextView tv = viewHolder.getView(R.id.tv_commodity_market_price);
        // setFlags replaces the paint's whole flag set with strike-through only, rather than
        // adding it to the existing flags.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // 已上架、未上架
        if (item.is_distribution_favorite) {
            viewHolder.setImageResource(R.id.iv_commodity_putaway, R.drawable.yishangjia);
        } else {
            viewHolder.setImageResource(R.id.iv_commodity_putaway, R.drawable.putaway);
        }

        Glide.with(mContext)
                .load(item.pic_url)
                .centerCrop()
                .into((ImageView) viewHolder.getView(R.id.iv_commodity_img));

        // 是否已售完
        ImageView iv_yishouqin = viewHolder.getView(R.id.iv_yishouqin);
        // Both zero and negative stock show the sold-out badge. For any other stock the badge is
        // hidden, so recycled rows don't keep it.
        if (item.quantity <= 0) {
            iv_yishouqin.setVisibility(View.VISIBLE);
        } else {
            iv_yishouqin.setVisibility(View.GONE);
        }
    }


    /**
     * A value with no fraction prints as a whole number through the long cast, for example 12.0
     * gives "12". A value such as 12.5 has remainder 0.5 and falls through to String.valueOf,
     * giving "12.5".
     */
    public static String doubleTrans1(double num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }
}
