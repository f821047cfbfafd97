/*
 * Shows the values of one specification property as selectable chips. An item's isChecked flag
 * decides whether its name gets the black-outlined background and whether the delete icon is
 * shown.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsParamsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 选择商品规格适配器
 */

public class GoodsParamsPropsAdapter extends BaseQuickAdapter<GoodsParamsBean.DataBean.PropsBean.PropValuesBean, BaseViewHolder> {

    public GoodsParamsPropsAdapter(@Nullable List<GoodsParamsBean.DataBean.PropsBean.PropValuesBean> data) {
        super(R.layout.item_set_params_selected, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsParamsBean.DataBean.PropsBean.PropValuesBean item) {
        helper.setText(R.id.tv_goods_params_name, item.name);
        ImageView imageView = helper.getView(R.id.iv_goods_params_delete);
        TextView tvName = helper.getView(R.id.tv_goods_params_name);
        if (item.isChecked) {
            imageView.setVisibility(View.VISIBLE);
            tvName.setBackgroundResource(R.drawable.bg_round_black_kuang);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked chips
            // keep the same layout.
            imageView.setVisibility(View.INVISIBLE);
            tvName.setBackgroundResource(R.drawable.border_gray);
        }
    }
}
