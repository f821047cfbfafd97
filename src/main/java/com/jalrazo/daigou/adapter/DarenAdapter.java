/*
 * Binds one distributor to a ranking row: avatar, registration date, nickname and rank. The rank
 * number comes from layout position, not from the data. A badge is styled by user_type.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.DarenBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DarenAdapter extends BaseQuickAdapter<DarenBean.DataBean.DistributorListBean, BaseViewHolder> {

    public DarenAdapter(@Nullable List<DarenBean.DataBean.DistributorListBean> data) {
        super(R.layout.item_daren_daoshi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DarenBean.DataBean.DistributorListBean item) {
        CircleImageView imageView = helper.getView(R.id.civ_paihang_avatar);
        Glide.with(mContext).load(item.avatar).error(R.drawable.avatar).into(imageView);
        // The rank is the layout position plus one, so the first row reads "1".
        helper.setText(R.id.tv_daren_register_date, item.gmt_created)
                .setText(R.id.tv_paihang_number, "" + (helper.getLayoutPosition() + 1))
                .setText(R.id.tv_paihang_name, item.nick);

        TextView tvUserType = helper.getView(R.id.tv_user_type);
        // Only user_type 2 (red outline, red text) and 5 (filled red background, white text) set
        // the badge; other values leave the badge text and style unchanged.
        if (item.user_type == 2) {
            tvUserType.setText("达人");
            tvUserType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_round_red_kuang));
            tvUserType.setTextColor(CommonUtil.getColor(R.color.red));
        } else if (item.user_type == 5) {
            tvUserType.setText("导师");
            tvUserType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_round_red_save));
            tvUserType.setTextColor(CommonUtil.getColor(R.color.white));
        }
    }
}
