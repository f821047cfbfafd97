/*
 * Binds a ranked list of mentors. Each row loads an avatar, shows the registration time, nickname
 * and a rank number, and sets a role badge from the user type.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.MentorListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MentorAdapter extends BaseQuickAdapter<MentorListBean.DataBean.MentorBean, BaseViewHolder> {


    public MentorAdapter(@Nullable List<MentorListBean.DataBean.MentorBean> data) {
        super(R.layout.item_daren_daoshi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MentorListBean.DataBean.MentorBean item) {
        CircleImageView imageView = helper.getView(R.id.civ_paihang_avatar);
        // If the avatar fails to load, Glide shows the bundled default avatar drawable instead.
        Glide.with(mContext).load(item.avatar).error(R.drawable.avatar).into(imageView);

        // The rank is the layout position plus one, so the first row shows 1. Adding an empty
        // string keeps setText from reading the number as a resource id.
        helper.setText(R.id.tv_daren_register_date, item.gmt_created)
                .setText(R.id.tv_paihang_number, (helper.getLayoutPosition() + 1) + "")
                .setText(R.id.tv_paihang_name, item.nick);

        TextView tvUserType = helper.getView(R.id.tv_user_type);
        // Only user_type 2 and 5 set the badge here. Any other value clears the badge.
        if (item.user_type == 2) {
            tvUserType.setText("达人");
            tvUserType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_round_red_kuang));
            tvUserType.setTextColor(CommonUtil.getColor(R.color.red));
        } else if (item.user_type == 5) {
            tvUserType.setText("导师");
            tvUserType.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_round_red_save));
            tvUserType.setTextColor(CommonUtil.getColor(R.color.white));
        } else {
            // Clearing both the text and the background is needed because rows are recycled and
            // would otherwise keep an earlier mentor's badge.
            tvUserType.setText("");
            tvUserType.setBackgroundDrawable(null);
        }

    }
}
