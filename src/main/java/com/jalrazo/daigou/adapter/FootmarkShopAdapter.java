/*
 * Binds a browsing-history list of shops with date header rows between them, choosing the layout
 * by each bean's item type. Shop rows show the round logo, falling back to the default avatar if
 * loading fails, and the shop name; header rows show only the visit date.
 */
package com.jalrazo.daigou.adapter;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.FootmarkShopBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FootmarkShopAdapter extends BaseMultiItemQuickAdapter<FootmarkShopBean, BaseViewHolder> {

    public FootmarkShopAdapter(List<FootmarkShopBean> data) {
        super(data);
        addItemType(FootmarkShopBean.ITEM_DATA, R.layout.item_foot_mark_shop);
        addItemType(FootmarkShopBean.ITEM_DATE, R.layout.item_foot_mark_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, FootmarkShopBean item) {
        if (item.getItemType() == FootmarkShopBean.ITEM_DATA) {
            CircleImageView imageView = helper.getView(R.id.civ_shop_logo);
            Glide.with(mContext).load(item.data.logo).error(R.drawable.avatar).into(imageView);
            helper.setText(R.id.tv_shop_name, item.data.shop_name);
            // The enter-shop button and the right-hand view both report to the host's child-click
            // listener.
            helper.addOnClickListener(R.id.btn_into_shop);
            helper.addOnClickListener(R.id.right);
        } else {
            helper.setText(R.id.tv_visit_date, item.time);
        }

    }
}
