/*
 * Renders one brand per item_shangxuan_right row in a filter list, showing cn_name and marking
 * selection from the item's isCheck flag.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QiTaFragmentShaiXuanAdapter extends BaseQuickAdapter<QiTaFragmentShaiXuanBean.DataBean.BrandsBean, BaseViewHolder> {

    /**
     * This field hides the base adapter's mContext inside this class, so convert resolves colours
     * through the context passed to the constructor.
     */
    private Context mContext;

    public QiTaFragmentShaiXuanAdapter( List<QiTaFragmentShaiXuanBean.DataBean.BrandsBean> list, Context context) {
        super(R.layout.item_shangxuan_right, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, QiTaFragmentShaiXuanBean.DataBean.BrandsBean item) {
        viewHolder.setText(R.id.tv_shaixuan_right_item, item.cn_name+"");
        // A selected brand shows the tick image and the layout_bottom_text_color colour. Otherwise
        // the tick becomes INVISIBLE, which keeps its space so names stay aligned, and the text
        // returns to tab_color. Both branches set both views so a recycled row does not carry a
        // stale mark.
        if (item.isCheck) {
            viewHolder.getView(R.id.iv_shaixuan_right_item).setVisibility(View.VISIBLE);
            TextView tv = viewHolder.getView(R.id.tv_shaixuan_right_item);
            tv.setTextColor(mContext.getResources().getColor(R.color.layout_bottom_text_color));
        }else{
            viewHolder.getView(R.id.iv_shaixuan_right_item).setVisibility(View.INVISIBLE);
            TextView tv = viewHolder.getView(R.id.tv_shaixuan_right_item);
            tv.setTextColor(mContext.getResources().getColor(R.color.tab_color));
        }
    }
}
