/*
 * Binds one commodity row per list item. It loads the item picture through Glide and fills in the
 * name, the commission, the struck-through retail price, the current price, the trade model and
 * the remaining quantity. The favourite heart and the sold-out marker are chosen from fields on
 * the item. Clicks on the heart, material and share views are registered with BaseQuickAdapter, so
 * the hosting screen receives them through its item-child click listener, not inside convert.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ZongHeCommodityListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandTeamDetailsAdapter extends BaseQuickAdapter<ZongHeCommodityListBean.DataBean.SearchResultBean.ItemsBean, BaseViewHolder> {

    private Toast toast;

    public BrandTeamDetailsAdapter(@Nullable List<ZongHeCommodityListBean.DataBean.SearchResultBean.ItemsBean> data) {
        super(R.layout.item_brand_team_commodity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZongHeCommodityListBean.DataBean.SearchResultBean.ItemsBean item) {
        ImageView iv_commodity_img = (ImageView) helper.getView(R.id.iv_commodity_img);
        ImageView iv_commodity_putaway = (ImageView) helper.getView(R.id.iv_commodity_putaway);
        TextView tv_commodity_market_price = (TextView) helper.getView(R.id.tv_commodity_market_price);

        ImageView iv_yishouqin = (ImageView) helper.getView(R.id.iv_yishouqin);

        // The query parameters appended to pic_url request a 600 by 600 JPEG variant of the
        // picture. Glide center-crops it and shows the launcher icon until the load finishes.
        Glide.with(mContext).load(item.pic_url + "?imageView2/0/w/600/h/600/format/jpg/interlace/1/ignore-error/1/q/100").centerCrop()
                .placeholder(R.drawable.ic_launcher).into(iv_commodity_img);
        // Rows are recycled, so both branches must set the heart; setting only the red one would
        // leave red hearts on reused rows whose items are not favourites.
        if (item.is_distribution_favorite) {
            iv_commodity_putaway.setImageResource(R.drawable.heart_red);
        } else {
            iv_commodity_putaway.setImageResource(R.drawable.heart_gray);
        }
        // Prices and commission go through CommonUtil.formatDouble2 before the currency sign is
        // prefixed; the trade model value is concatenated with an empty string so setText receives
        // text.
        helper.setText(R.id.tv_commodity_name, item.title)
                .setText(R.id.tv_commodity_make_money, "¥" + CommonUtil.formatDouble2(item.total_distribution_commission))
                .setText(R.id.tv_commodity_market_price, "¥ " + CommonUtil.formatDouble2(item.retail_price))
                .setText(R.id.tv_commodity_now_price, "¥ " + CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_commodity_xianhuo, item.trade_model.value + "")
                .setText(R.id.tv_commodity_residue, "仅剩" + item.quantity + "件")
                .addOnClickListener(R.id.iv_commodity_putaway)
                .addOnClickListener(R.id.iv_commodity_sucai)
                .addOnClickListener(R.id.iv_commodity_share);

        // setFlags replaces the paint's whole flag set with strike-through rather than adding to
        // it.
        tv_commodity_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Zero or negative stock shows the sold-out overlay; otherwise it is set to GONE
        // explicitly, because a recycled row may still show it from an earlier item.
        if (item.quantity <= 0) {
            iv_yishouqin.setVisibility(View.VISIBLE);
        } else {
            iv_yishouqin.setVisibility(View.GONE);
        }
    }

}
