/*
 * Binds one fan to a customer row: nickname, mobile, registration time, avatar and a type badge.
 * The type badge depends on the fan's type key.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CustomerListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerListAdapter extends BaseQuickAdapter<CustomerListBean.DataBean.FansBean, BaseViewHolder> {

    public CustomerListAdapter(@Nullable List<CustomerListBean.DataBean.FansBean> data) {
        super(R.layout.item_customer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerListBean.DataBean.FansBean item) {
        // A null nickname or mobile is shown as an empty string instead of calling toString on
        // null.
        helper.setText(R.id.tv_customer_wechat_nick, item.fans_nick == null ? "" : item.fans_nick.toString())
                .setText(R.id.tv_customer_mobile, item.fans_mobile == null ? "" : item.fans_mobile.toString())
                .setText(R.id.tv_customer_follow_time, "注册时间：" + item.follow_time);
        ImageView imageView = helper.getView(R.id.civ_customer_avatar);
        // A null avatar becomes an empty path, and R.drawable.avatar is shown if the load fails.
        Glide.with(mContext).load(item.fans_avatar == null ? "" : item.fans_avatar.toString()).error(R.drawable.avatar).into(imageView);
        TextView tv_customer_type = helper.getView(R.id.tv_customer_type);
        // The key "buyer" and the key "distributor" each show their own badge text, and any other
        // key hides the badge. fans_type must not be null.
        if (TextUtils.equals(item.fans_type.key, "buyer")) {
            tv_customer_type.setVisibility(View.VISIBLE);
            tv_customer_type.setText("奢团VIP");
        } else if (TextUtils.equals(item.fans_type.key, "distributor")) {
            tv_customer_type.setVisibility(View.VISIBLE);
            tv_customer_type.setText("奢团达人");
        } else {
            tv_customer_type.setVisibility(View.GONE);
        }
    }
}
