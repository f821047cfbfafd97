/*
 * Shows recommended shops in the foot-mark shop row layout: a circular logo loaded by Glide, with
 * the avatar drawable used on failure, the shop name, and an enter-shop button registered as a
 * child click target for the owning screen.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.RecommendShopBean;
import com.jalrazo.daigou.view.EasySwipeMenuLayout;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecommendShopAdapter extends BaseQuickAdapter<RecommendShopBean.DataBeanX.DataBean, BaseViewHolder> {

    public RecommendShopAdapter(@Nullable List<RecommendShopBean.DataBeanX.DataBean> data) {
        super(R.layout.item_foot_mark_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendShopBean.DataBeanX.DataBean item) {
        final CircleImageView imageView = helper.getView(R.id.civ_shop_logo);
        Glide.with(mContext)
                .load(item.logo)
                .error(R.drawable.avatar)
                .into(imageView);
        helper.setText(R.id.tv_shop_name, item.shop_name);
        helper.addOnClickListener(R.id.btn_into_shop);
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.esml_foot_mark_shop);
        // The row sits inside an EasySwipeMenuLayout. Both swipe directions are turned off here,
        // so rows in this list do not open a swipe menu.
        easySwipeMenuLayout.setCanRightSwipe(false);
        easySwipeMenuLayout.setCanLeftSwipe(false);
    }
}
