/*
 * Binds one leaderboard row per ActivityBean: nickname, formatted commission, invitation count,
 * VIP level, and an avatar loaded with Glide. Row backgrounds alternate by layout position, and
 * the first four positions get a rank badge image.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ShareTopBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShareTopAdapter extends BaseQuickAdapter<ShareTopBean.DataBean.ActivityBean, BaseViewHolder> {
    public ShareTopAdapter(@Nullable List<ShareTopBean.DataBean.ActivityBean> data) {
        super(R.layout.item_share_make_money, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareTopBean.DataBean.ActivityBean item) {
        ImageView civAvatar = helper.getView(R.id.civ_share_rank_avatar);
        ImageView rank = helper.getView(R.id.iv_rank);

        helper.setText(R.id.tv_share_rank_user_nick, item.nick);
        helper.setText(R.id.tv_share_make_money, CommonUtil.formatDouble(item.commission));
        // Concatenating with an empty string turns the number into text, so setText does not read
        // the int as a string resource id.
        helper.setText(R.id.tv_invite_count, "" + item.invitation_num);
        Glide.with(mContext).load(item.avatar).into(civAvatar);

        TextView textView = helper.getView(R.id.tv_vip_level);
        LinearLayout ll_share_make_money_item = helper.getView(R.id.ll_share_make_money_item);
        // Odd positions get one color and even positions the other, which stripes the rows.
        if (helper.getLayoutPosition()% 2 != 0) {
            ll_share_make_money_item.setBackgroundColor(Color.parseColor("#332C28"));
        } else {
            ll_share_make_money_item.setBackgroundColor(Color.parseColor("#2D2723"));
        }
        // Only positions 0 to 3 get a rank badge. Later rows have the badge image cleared.
        if (helper.getLayoutPosition()==0) {
            Glide.with(mContext).load(R.drawable.share_top1).into(rank);
        } else if (helper.getLayoutPosition()==1) {
            Glide.with(mContext).load(R.drawable.share_top2).into(rank);
        } else if (helper.getLayoutPosition()==2) {
            Glide.with(mContext).load(R.drawable.share_top3).into(rank);
        } else if (helper.getLayoutPosition()==3) {
            Glide.with(mContext).load(R.drawable.share_top4).into(rank);
        } else {
            // Clearing the image matters because rows are recycled; without it, a row past
            // position 3 could still show a badge from an earlier bind.
            rank.setImageDrawable(null);
        }
        textView.setText(item.vip + "");
    }
}
