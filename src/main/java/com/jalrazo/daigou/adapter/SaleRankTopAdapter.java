/*
 * Renders the top entries of the sales ranking: an avatar with a default on error, the nickname,
 * the amount followed by 元, and a background image chosen by position.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.SaleRankBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SaleRankTopAdapter extends BaseQuickAdapter<SaleRankBean.DataBean.SalesBean, BaseViewHolder> {
    public SaleRankTopAdapter(@Nullable List<SaleRankBean.DataBean.SalesBean> data) {
        super(R.layout.item_sale_rank_top, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleRankBean.DataBean.SalesBean item) {
        final CircleImageView imageView = helper.getView(R.id.civ_sale_rank_avatar);
        ImageView ivBg = helper.getView(R.id.iv_sale_rank);
        Glide.with(mContext).load(item.avatar)
                .error(R.drawable.avatar)
                .into(imageView);
        // Positions 0, 1 and 2 each load their own background drawable. A later position loads
        // nothing, so its background view keeps whatever the recycled view last showed. Layout
        // position is the only input, so data order decides which image each seller gets.
        if (helper.getLayoutPosition() == 0) {
            Glide.with(mContext).load(R.drawable.number_one_bg).into(ivBg);
        } else if (helper.getLayoutPosition() == 1) {
            Glide.with(mContext).load(R.drawable.number_two).into(ivBg);
        } else if (helper.getLayoutPosition() == 2) {
            Glide.with(mContext).load(R.drawable.number_three).into(ivBg);
        }
        helper.setText(R.id.tv_sale_rank_top_nick, item.nick)
                .setText(R.id.tv_sale_rank_sale_money, CommonUtil.formatDouble(item.sale_amount)+"元");
    }
}
