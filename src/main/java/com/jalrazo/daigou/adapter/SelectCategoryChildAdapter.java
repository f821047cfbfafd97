/*
 * Binds each second-level category row of the category picker: its name, an arrow, and a nested
 * two-column grid of its third-level categories. The row's isOpened flag decides whether that grid
 * shows and which arrow image and size appear. A tap in the nested grid goes back to the owning
 * SelectCategoryActivity with both the row position and the grid position, so the activity
 * resolves the chosen category.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.SelectCategoryActivity;
import com.jalrazo.daigou.bean.DetailCategoryBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectCategoryChildAdapter extends BaseQuickAdapter<DetailCategoryBean.DataBean.ItemCatsBean, BaseViewHolder> {
    /**
     * Receives third-level taps; it is set once in the constructor and read from the click
     * listeners built in convert.
     */
    private SelectCategoryActivity activity;

    public SelectCategoryChildAdapter(@Nullable List<DetailCategoryBean.DataBean.ItemCatsBean> data, SelectCategoryActivity activity) {
        super(R.layout.item_select_category_child, data);
        this.activity = activity;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final DetailCategoryBean.DataBean.ItemCatsBean item) {
        TextView tvName = helper.getView(R.id.tv_select_category_child_name);

        tvName.setText(item.cat_name);
        final RecyclerView recyclerView = helper.getView(R.id.rv_select_category_third);
        final ImageView ivArrow = helper.getView(R.id.iv_select_category_child_arrow);
        //如果有三级分类
        if (null != item.childCategoryList && item.childCategoryList.size() > 0) {
            ivArrow.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            // A fresh nested adapter is built on every bind, so a recycled row never keeps the
            // previous item's third-level list.
            final ThirdCategoryAdapter thirdCategoryAdapter = new ThirdCategoryAdapter(item.childCategoryList);
            recyclerView.setAdapter(thirdCategoryAdapter);
            thirdCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getLayoutPosition is read when the tap happens, not at bind time, so it
                    // reflects the row's current place; e.g. tapping the second cell of the fourth
                    // row calls selectCategory(3, 1).
                    activity.selectCategory(helper.getLayoutPosition(), position);
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            ivArrow.setVisibility(View.INVISIBLE);
        }

        // The open and closed branches each set grid visibility, arrow image and both arrow
        // dimensions, with the pair swapped (x37 by y20 open, x20 by y37 closed), so a recycled
        // row shows no leftover state.
        if (item.isOpened) {
            recyclerView.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(R.drawable.xia_jiantou);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivArrow.getLayoutParams();
            layoutParams.width = CommonUtil.getDimens(R.dimen.x37);
            layoutParams.height = CommonUtil.getDimens(R.dimen.y20);
        } else {
            recyclerView.setVisibility(View.GONE);
            ivArrow.setImageResource(R.drawable.enter);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivArrow.getLayoutParams();
            layoutParams.width = CommonUtil.getDimens(R.dimen.x20);
            layoutParams.height = CommonUtil.getDimens(R.dimen.y37);
        }


    }
}
