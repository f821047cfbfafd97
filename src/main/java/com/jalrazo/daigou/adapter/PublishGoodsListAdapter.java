/*
 * Binds each published-goods item into an item_publish_goods row for a BaseQuickAdapter list.
 * convert writes the title, three prices and the quantity and creation text, loads the picture
 * with Glide, and sets the check box from the item's isChecked flag. The row's action buttons are
 * registered as child click targets, so their taps reach whatever item-child listener the owning
 * screen sets on the adapter. The item's approve_status.key (onsale, inventory or draft) decides
 * which buttons and whether the right arrow show.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.PublishGoodsListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PublishGoodsListAdapter extends BaseQuickAdapter<PublishGoodsListBean.DataBean.ItemsBean, BaseViewHolder> {
    public PublishGoodsListAdapter(@Nullable List<PublishGoodsListBean.DataBean.ItemsBean> data) {
        super(R.layout.item_publish_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishGoodsListBean.DataBean.ItemsBean item) {
        helper.setText(R.id.tv_goods_title, item.title)
                .setText(R.id.tv_event_price, "\u00a5"+CommonUtil.formatDouble(item.event_price))
                .setText(R.id.tv_price, "\u00a5"+ CommonUtil.formatDouble(item.price))
                .setText(R.id.tv_retail_price, "\u00a5"+CommonUtil.formatDouble(item.retail_price))
                .setText(R.id.tv_quantity, item.num+"")
                .setText(R.id.tv_created, item.created);

        final ImageView ivGoods = helper.getView(R.id.iv_goods_pic);
        final ImageView ivArrow = helper.getView(R.id.iv_right_arrow);
        Glide.with(mContext).load(item.pic_url).into(ivGoods);
        final TextView tvQuantity = helper.getView(R.id.tv_quantity);
        // Quantities of zero or below turn red and anything above turns gray. Both branches set a
        // colour because a recycled row otherwise keeps the colour from its last item.
        if (item.num <= 0) {
            tvQuantity.setTextColor(CommonUtil.getColor(R.color.red));
        } else {
            tvQuantity.setTextColor(CommonUtil.getColor(R.color.colorTvGray));
        }

        final CheckBox cbCheck = helper.getView(R.id.cb_check);
        // The check box is set from item.isChecked on every bind, so a state held only in the view
        // would be lost when the row is recycled. ll_check, not the box, is the registered click
        // target.
        cbCheck.setChecked(item.isChecked);
        helper.addOnClickListener(R.id.ll_check)
            .addOnClickListener(R.id.tv_on_sale)
            .addOnClickListener(R.id.tv_inventory)
            .addOnClickListener(R.id.tv_share)
            .addOnClickListener(R.id.tv_delete);
        TextView tv_on_sale = helper.getView(R.id.tv_on_sale);
        TextView tv_inventory = helper.getView(R.id.tv_inventory);
        TextView tv_share = helper.getView(R.id.tv_share);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        // Each known status sets all four buttons and the arrow explicitly. For example, onsale
        // shows only inventory and share and hides the arrow with INVISIBLE, which keeps its
        // space. A key matching none of the three leaves these views as the recycled row last had
        // them.
        if (TextUtils.equals(item.approve_status.key, "onsale")) {
            tv_on_sale.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
            tv_inventory.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);

            ivArrow.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(item.approve_status.key, "inventory")) {
            tv_on_sale.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
            tv_inventory.setVisibility(View.GONE);
            tv_share.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.approve_status.key, "draft")) {
            tv_on_sale.setVisibility(View.GONE);
            tv_delete.setVisibility(View.VISIBLE);
            tv_inventory.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
            ivArrow.setVisibility(View.VISIBLE);
        }
    }

}
