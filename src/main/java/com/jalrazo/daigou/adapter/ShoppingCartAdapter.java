/*
 * Binds one shopping-cart row: image, title, SKU properties, price, quantity and check state. It
 * then enables the quantity buttons by comparing the quantity with stock, and sets a status area
 * from item_code. Taps on the child views are only registered here; BaseQuickAdapter passes them
 * to whatever child-click listener is set on the adapter.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean, BaseViewHolder> {
    public ShoppingCartAdapter(@Nullable List<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> data) {
        super(R.layout.item_shaopping_cart, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean item) {
        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        Glide.with(mContext).load(item.pic_url).into(ivGoodsImg);
        helper.setText(R.id.tv_goods_title, item.title)
                .setText(R.id.tv_goods_prop, item.properties_name)
                .setText(R.id.tv_goods_price, "¥" + CommonUtil.formatDouble(item.price))
                .setText(R.id.tv_goods_count, "" + item.num);

        CheckBox cbGoods = helper.getView(R.id.cb_goods);
        // The check state is set both ways on every bind because rows are recycled.
        if (item.isChecked) {
            cbGoods.setChecked(true);
        } else {
            cbGoods.setChecked(false);
        }

        helper.addOnClickListener(R.id.ll_goods_select_sku)
                .addOnClickListener(R.id.iv_minus)
                .addOnClickListener(R.id.iv_add)
                .addOnClickListener(R.id.cb_goods)
                .addOnClickListener(R.id.btn_cart_chong_xuan)
                .addOnClickListener(R.id.btn_sku_delete)
                .addOnClickListener(R.id.iv_goods_img)
                .addOnClickListener(R.id.tv_goods_title)
                .addOnClickListener(R.id.tv_goods_price);

        // The SKU selector row is shown only when the item has property text.
        if (TextUtils.isEmpty(item.properties_name)) {
            helper.setVisible(R.id.ll_goods_select_sku, false);
        } else {
            helper.setVisible(R.id.ll_goods_select_sku, true);
        }

        ImageView ivMinus = helper.getView(R.id.iv_minus);
        ImageView ivAdd = helper.getView(R.id.iv_add);

        // Every num and stock pair falls into exactly one branch, so both buttons are set on each
        // bind. Plus turns off once num reaches or passes sku_quantity, and minus turns off only
        // when num is 1. For example, num 3 with stock 5 enables both, num 5 with stock 5 enables
        // only minus, and num 1 with stock 1 enables neither.
        if(item.num == item.sku_quantity && item.num != 1){
            ivMinus.setEnabled(true);
            ivAdd.setEnabled(false);
        }else if(item.num > item.sku_quantity){
            ivMinus.setEnabled(true);
            ivAdd.setEnabled(false);
        }else if( item.num < item.sku_quantity && item.num != 1){
            ivMinus.setEnabled(true);
            ivAdd.setEnabled(true);
        }else if( item.num == 1 && item.sku_quantity == 1){
            ivMinus.setEnabled(false);
            ivAdd.setEnabled(false);
        }else if( item.num == 1 && item.sku_quantity != 1){
            ivMinus.setEnabled(false);
            ivAdd.setEnabled(true);
        }
        TextView tvTips = helper.getView(R.id.tv_tips);
        View ll_goods_num_price = helper.getView(R.id.ll_goods_num_price);
        View rl_goods_chong_xuan = helper.getView(R.id.rl_goods_chong_xuan);

        // item_code selects the status. Code 5 shows a tip with the drop from cart_price to price
        // (cart_price 120 and price 100 give formatDouble(20)). Code 6 hides quantity and price,
        // disables the checkbox and shows the reselect block. Code 3 disables the checkbox and
        // shows the current stock.
        if (item.item_code == 5) {
            cbGoods.setEnabled(true);
            ll_goods_num_price.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("比加入时降¥" + CommonUtil.formatDouble((item.cart_price - item.price)));
            rl_goods_chong_xuan.setVisibility(View.GONE);
        } else if (item.item_code == 6) {
            cbGoods.setEnabled(false);
            tvTips.setVisibility(View.GONE);
            rl_goods_chong_xuan.setVisibility(View.VISIBLE);
            ll_goods_num_price.setVisibility(View.GONE);
        } else if (item.item_code == 3){
            cbGoods.setEnabled(false);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("当前库存为" + item.sku_quantity + "件,请修改购买数量");
            rl_goods_chong_xuan.setVisibility(View.GONE);
            ll_goods_num_price.setVisibility(View.VISIBLE);
        } else {
            cbGoods.setEnabled(true);
            tvTips.setVisibility(View.GONE);
            rl_goods_chong_xuan.setVisibility(View.GONE);
            ll_goods_num_price.setVisibility(View.VISIBLE);
        }

    }
}
