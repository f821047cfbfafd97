/*
 * Binds commodity rows from CommodityListBean items into the shared commodity layout. Prices go
 * through CommonUtil.formatDouble2, and the commission block is hidden when there is no
 * commission. The favourite count is shortened by formatDouble with a "k" or "w" suffix. Only the
 * share and favourite views forward clicks to the host.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CommodityListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class CommodityListAdapter extends BaseQuickAdapter<CommodityListBean.DataBean.SearchResultBean.ItemsBean, BaseViewHolder> {

    private String item_id;
    /**
     * Created on the first non-whole value that formatDouble receives, then reused for every later
     * row.
     */
    private DecimalFormat df;


    public CommodityListAdapter(List<CommodityListBean.DataBean.SearchResultBean.ItemsBean> data,String item_id) {
        super(R.layout.item_brand_team_commodity, data);
        this.item_id = item_id;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityListBean.DataBean.SearchResultBean.ItemsBean item) {
        helper.setText(R.id.tv_commodity_name, item.title)
                .setText(R.id.tv_commodity_now_price, "¥" + CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_commodity_market_price, "市场价" + CommonUtil.formatDouble2(item.retail_price))
                .setText(R.id.tv_commodity_make_money, "¥" + CommonUtil.formatDouble2(item.total_distribution_commission))
                .setText(R.id.tv_commodity_xianhuo, item.trade_model.value)
                .setText(R.id.tv_commodity_residue, "仅剩 " + item.quantity + " 件")
                .addOnClickListener(R.id.iv_commodity_share)
                .addOnClickListener(R.id.iv_commodity_putaway);
        TextView textView = helper.getView(R.id.tv_commodity_market_price);
        TextView tv_like_count = helper.getView(R.id.tv_like_count);
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        LinearLayout llCommissionInfo = (LinearLayout) helper.getView(R.id.ll_goods_list_commission_info);
        // A commission of zero or less hides the block with INVISIBLE, which keeps its space so
        // that row heights stay aligned.
        if (item.total_distribution_commission <= 0) {
            llCommissionInfo.setVisibility(View.INVISIBLE);
        }else {
            llCommissionInfo.setVisibility(View.VISIBLE);
        }

        //设置收藏数量
        if (item.distribution_favorite_quantity > 0){
            tv_like_count.setVisibility(View.VISIBLE);
            // Counts above 1000 are divided by 1000 and suffixed "k". If that gives more than 10
            // it is divided again by 10 and suffixed "w". For example, 2500 gives "2.5k", 15000
            // gives 15 then 1.5 and "1.5w", and exactly 10000 gives 10 (not more than 10) and
            // "10k".
            if (item.distribution_favorite_quantity > 1000){
                float f = item.distribution_favorite_quantity / 1000f;
                if (f > 10){
                    f = f / 10;
                    tv_like_count.setText(formatDouble(f) + "w");
                }else {
                    tv_like_count.setText(formatDouble(f) + "k");
                }
            }else {
                // Counts from 1 to 1000 are whole numbers, so formatDouble prints them without a
                // decimal point; for example, 1000 shows as "1000".
                tv_like_count.setText(formatDouble(item.distribution_favorite_quantity) + "");
            }
        }else {
            // Zero or negative counts hide the text but keep its space.
            tv_like_count.setVisibility(View.INVISIBLE);
        }

        if (item.is_distribution_favorite) {
            helper.setImageResource(R.id.iv_commodity_putaway, R.drawable.heart_red);
        } else {
            helper.setImageResource(R.id.iv_commodity_putaway, R.drawable.heart_gray);
        }
        ImageView imageView = helper.getView(R.id.iv_commodity_img);

        Glide.with(mContext).load(item.pic_url)
                .centerCrop()
                .into(imageView);
        ImageView iv_yishouqin = helper.getView(R.id.iv_yishouqin);
        if (item.quantity <= 0) {
            iv_yishouqin.setVisibility(View.VISIBLE);
        } else {
            iv_yishouqin.setVisibility(View.GONE);
        }
    }

    /**
     * Whole values print as an int, so 3.0 gives "3". Other values use one decimal through
     * DecimalFormat "0.0" with its default half-even rounding and the default locale's separator,
     * so 1.56 gives "1.6".
     */
    private String formatDouble(double d) {
        String str;
        if (d % 1.0 == 0) {
            str = String.valueOf((int) d);
        }else {
            if (df == null) {
                df = new DecimalFormat("0.0");
            }
            str = df.format(d);
        }
        return str;
    }

}
