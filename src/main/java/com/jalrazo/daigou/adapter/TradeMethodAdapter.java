/*
 * Shows a checkable list of brand entries in a filter panel. Each row displays the brand's
 * cn_name, and the item's isCheck flag decides whether the tick icon appears and which text colour
 * is used. The check state lives on the bean, so a row changes only after isCheck is updated and
 * the row is rebound.
 */
package com.jalrazo.daigou.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TradeMethodAdapter extends BaseQuickAdapter<QiTaFragmentShaiXuanBean.DataBean.BrandsBean, BaseViewHolder> {

    public TradeMethodAdapter(List<QiTaFragmentShaiXuanBean.DataBean.BrandsBean> list) {
        super(R.layout.item_shangxuan_right, list);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, QiTaFragmentShaiXuanBean.DataBean.BrandsBean item) {
        viewHolder.setText(R.id.tv_shaixuan_right_item, item.cn_name);
        // Both branches set the icon's visibility and the text colour, so a recycled row does not
        // keep the previous item's state.
        if (item.isCheck) {
            viewHolder.getView(R.id.iv_shaixuan_right_item).setVisibility(View.VISIBLE);
            TextView tv = viewHolder.getView(R.id.tv_shaixuan_right_item);
            tv.setTextColor(mContext.getResources().getColor(R.color.layout_bottom_text_color));
        } else {
            // INVISIBLE keeps the icon's space, so the row's layout stays the same whether or not
            // the row is checked.
            viewHolder.getView(R.id.iv_shaixuan_right_item).setVisibility(View.INVISIBLE);
            TextView tv = viewHolder.getView(R.id.tv_shaixuan_right_item);
            tv.setTextColor(mContext.getResources().getColor(R.color.tab_color));
        }
    }
}
