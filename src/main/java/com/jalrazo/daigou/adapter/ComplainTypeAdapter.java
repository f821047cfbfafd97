/*
 * Lists complaint categories. Each row shows the category name and a checked or unchecked image
 * chosen from the item's isChecked flag. convert only reflects that flag, so changing a selection
 * means updating isChecked on the beans and then notifying the adapter.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CategoryListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ComplainTypeAdapter extends BaseQuickAdapter<CategoryListBean.DataBean.CategoriesBean, BaseViewHolder> {

    public ComplainTypeAdapter(@Nullable List<CategoryListBean.DataBean.CategoriesBean> data) {
        super(R.layout.item_complain_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryListBean.DataBean.CategoriesBean item) {
        ImageView imageView = helper.getView(R.id.iv_complain_is_checked);
        // Both images are set explicitly because rows are recycled; otherwise a reused row could
        // keep a stale check mark.
        if (item.isChecked) {
            imageView.setImageResource(R.drawable.pitch_on);
        } else {
            imageView.setImageResource(R.drawable.pitch);
        }

        helper.setText(R.id.tv_complain_name, item.cat_name);
    }
}
