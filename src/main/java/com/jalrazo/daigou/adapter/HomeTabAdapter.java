/*
 * Lists category names, one row each. A category whose isCheck is true shows its marker image and
 * the layout_bottom_text_color text color, and every other category hides the marker and uses
 * tab_color.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.HomeTabBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeTabAdapter extends BaseQuickAdapter<HomeTabBean.DataBean.CategoriesBean, BaseViewHolder> {

    /**
     * Holds the Context passed in, which is used only to resolve the two text colors.
     */
    private Context mContext;

    public HomeTabAdapter(List<HomeTabBean.DataBean.CategoriesBean> data, Context context) {
        super(R.layout.item_shangxuan_right, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTabBean.DataBean.CategoriesBean item) {
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // setText.
        helper.setText(R.id.tv_shaixuan_right_item, "" + item.name);
        if (item.isCheck == true) {
            helper.getView(R.id.iv_shaixuan_right_item).setVisibility(View.VISIBLE);
            TextView viewById = ((TextView) helper.getView(R.id.tv_shaixuan_right_item));
            viewById.setTextColor(mContext.getResources().getColor(R.color.layout_bottom_text_color));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so checked and unchecked rows
            // line up.
            helper.getView(R.id.iv_shaixuan_right_item).setVisibility(View.INVISIBLE);
            TextView viewById = ((TextView) helper.getView(R.id.tv_shaixuan_right_item));
            viewById.setTextColor(mContext.getResources().getColor(R.color.tab_color));
        }
    }
}
