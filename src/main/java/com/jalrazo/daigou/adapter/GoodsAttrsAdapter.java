/*
 * Lists a product's attributes one per row, as the attribute name followed by a colon and then its
 * value. For example, a name of Color and a value of Red show as "Color:" and "Red".
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CommodityDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsAttrsAdapter extends BaseQuickAdapter<CommodityDetailsBean.DataBean.ItemBean.AttrsBean, BaseViewHolder> {

    public GoodsAttrsAdapter(@Nullable List<CommodityDetailsBean.DataBean.ItemBean.AttrsBean> data) {
        super(R.layout.item_goods_attrs, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityDetailsBean.DataBean.ItemBean.AttrsBean item) {
        helper.setText(R.id.tv_attrs_name, item.prop_name + ":")
                .setText(R.id.tv_attrs_value, item.value_data);
    }
}
