/*
 * Binds a parcel's tracking events, one row per event with its time and description. The row at
 * layout position 0 gets the latest-event icon and a highlight color, and every other row gets the
 * in-progress icon and a plain color.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.LogisticsDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LogisticsDetailAdapter extends BaseQuickAdapter<LogisticsDetailBean.DataBean.OrdersBean.TracesBean, BaseViewHolder> {
    public LogisticsDetailAdapter(@Nullable List<LogisticsDetailBean.DataBean.OrdersBean.TracesBean> data) {
        super(R.layout.item_logistics_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsDetailBean.DataBean.OrdersBean.TracesBean item) {
        helper.setText(R.id.tv_logistics_detail_time, item.status_time)
                .setText(R.id.tv_logistics_detail_desc, item.status_desc);
        ImageView iv = helper.getView(R.id.iv_logistics_detail_status);
        TextView tv_logistics_detail_time = helper.getView(R.id.tv_logistics_detail_time);
        TextView tv_logistics_detail_desc = helper.getView(R.id.tv_logistics_detail_desc);
        // The icon and both colors are set in each branch because rows are recycled; a view that
        // last showed position 0 would otherwise keep the highlight. The position is read at bind
        // time, so the highlight follows whichever item sits first.
        if (helper.getLayoutPosition() == 0) {
            iv.setImageResource(R.drawable.latest_logistics);
            tv_logistics_detail_time.setTextColor(Color.parseColor("#D11133"));
            tv_logistics_detail_desc.setTextColor(Color.parseColor("#D11133"));
        } else {
            iv.setImageResource(R.drawable.logistics_ing);
            tv_logistics_detail_time.setTextColor(Color.parseColor("#252525"));
            tv_logistics_detail_desc.setTextColor(Color.parseColor("#252525"));
        }
    }
}
