/*
 * Renders the sales ranking list: an avatar through Glide with a default on error, the sale amount
 * after a currency sign, a rank number and the nickname. It also shows a user-type badge for types
 * 2 and 5.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.SaleRankBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SaleRankAdapter extends BaseQuickAdapter<SaleRankBean.DataBean.SalesBean, BaseViewHolder> {
    public SaleRankAdapter(@Nullable List<SaleRankBean.DataBean.SalesBean> data) {
        super(R.layout.item_sale_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleRankBean.DataBean.SalesBean item) {
        final CircleImageView imageView = helper.getView(R.id.civ_sale_rank_avatar);
        Glide.with(mContext).load(item.avatar)
                .error(R.drawable.avatar)
                .into(imageView);

        helper.setText(R.id.tv_paihang_sale_money, "¥"+CommonUtil.formatDouble(item.sale_amount))
                .setText(R.id.tv_paihang_number, (helper.getLayoutPosition()+1)+"")
                .setText(R.id.tv_paihang_name, item.nick);

        TextView tvUserType = helper.getView(R.id.tv_user_type);
        if (item.user_type == 2) {
            // 达人
            tvUserType.setTextColor(CommonUtil.getColor(R.color.red));
            tvUserType.setText("达人");
            tvUserType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_round_red_kuang));
        } else if (item.user_type == 5) {
            // 导师
            tvUserType.setTextColor(CommonUtil.getColor(R.color.white));
            tvUserType.setText("导师");
            tvUserType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_round_red_save));
        } else {
            tvUserType.setText("");
            tvUserType.setBackgroundDrawable(null);
        }
    }
}
