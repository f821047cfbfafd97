/*
 * Shows brand names in a selection list, marking checked brands with a visible icon and a
 * highlight text color.
 */
package com.jalrazo.daigou.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<QiTaFragmentShaiXuanBean.DataBean.BrandsBean, BaseViewHolder> {

    public BrandAdapter(List<QiTaFragmentShaiXuanBean.DataBean.BrandsBean> list) {
        super(R.layout.item_shangxuan_right, list);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, QiTaFragmentShaiXuanBean.DataBean.BrandsBean item) {
        viewHolder.setText(R.id.tv_shaixuan_right_item, item.cn_name);
        // Both branches set the icon and the color, so recycled rows reset. The unchecked icon is
        // INVISIBLE rather than GONE, so the row keeps the icon's space whether or not the brand
        // is checked.
        if (item.isCheck) {
            viewHolder.getView(R.id.iv_shaixuan_right_item).setVisibility(View.VISIBLE);
            // Checked rows use layout_bottom_text_color and unchecked rows use tab_color, both
            // read from resources through mContext.
            TextView tv = (TextView) viewHolder.getView(R.id.tv_shaixuan_right_item);
            tv.setTextColor(mContext.getResources().getColor(R.color.layout_bottom_text_color));
        } else {
            viewHolder.getView(R.id.iv_shaixuan_right_item).setVisibility(View.INVISIBLE);
            TextView tv = (TextView) viewHolder.getView(R.id.tv_shaixuan_right_item);
            tv.setTextColor(mContext.getResources().getColor(R.color.tab_color));
        }
    }
}
