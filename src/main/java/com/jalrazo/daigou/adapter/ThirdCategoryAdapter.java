/*
 * Lists third-level category entries for selection, binding each row to the single text view that
 * holds its cat_name.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.DetailCategoryBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThirdCategoryAdapter extends BaseQuickAdapter<DetailCategoryBean.DataBean.ItemCatsBean, BaseViewHolder> {
    public ThirdCategoryAdapter(@Nullable List<DetailCategoryBean.DataBean.ItemCatsBean> data) {
        super(R.layout.item_select_category_third, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailCategoryBean.DataBean.ItemCatsBean item) {
        // Binding sets text only and attaches no listeners here.
        helper.setText(R.id.tv_select_category_third_name, item.cat_name);
    }
}
