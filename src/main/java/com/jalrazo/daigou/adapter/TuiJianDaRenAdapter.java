/*
 * Shows recommended shoppers on the mall's "my" page, each as a round avatar with a nickname.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.TuiJianDaRenBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Description : 商城我的页面代购推荐Adapter
 */

public class TuiJianDaRenAdapter extends BaseQuickAdapter<TuiJianDaRenBean.DataBean.UsersBean, BaseViewHolder> {
    public TuiJianDaRenAdapter(@Nullable List<TuiJianDaRenBean.DataBean.UsersBean> data) {
        super(R.layout.item_tuijian_daren, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuiJianDaRenBean.DataBean.UsersBean item) {
        CircleImageView iv = helper.getView(R.id.civ_daren_avatar);
        // The avatar comes from the user's distribution_shop, which must be non-null. The default
        // avatar drawable shows if the load fails.
        Glide.with(mContext).load(item.distribution_shop.avatar).error(R.drawable.avatar).into(iv);
        // The user name passes through CommonUtil.getReplaceNick before it is displayed.
        helper.setText(R.id.tv_daren_nick, CommonUtil.getReplaceNick(item.user_name));
    }
}
