/*
 * Binds each top-level category row as a name label whose look marks the selected category: the
 * checked item gets black 17sp text on white, every other item titleTvColor 16sp text on
 * colorBgGray.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.DetailCategoryBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectCategoryParentAdapter extends BaseQuickAdapter<DetailCategoryBean.DataBean.ItemCatsBean, BaseViewHolder> {


    public SelectCategoryParentAdapter(@Nullable List<DetailCategoryBean.DataBean.ItemCatsBean> data) {
        super(R.layout.item_select_category_parent, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailCategoryBean.DataBean.ItemCatsBean item) {
        TextView tvName = helper.getView(R.id.tv_select_category_parent_name);
        // Both branches set color, size and background, so a recycled label never keeps the
        // highlighted style; setTextSize with a bare number uses sp units.
        if (item.isChecked) {
            tvName.setTextColor(CommonUtil.getColor(R.color.black));
            tvName.setTextSize(17);
            tvName.setBackgroundColor(CommonUtil.getColor(R.color.white));
        } else {
            tvName.setTextColor(CommonUtil.getColor(R.color.titleTvColor));
            tvName.setTextSize(16);
            tvName.setBackgroundColor(CommonUtil.getColor(R.color.colorBgGray));
        }
        tvName.setText(item.cat_name);


    }


}
