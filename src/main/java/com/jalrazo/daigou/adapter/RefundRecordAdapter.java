/*
 * Lists refund progress messages as a timeline. Each row shows created, title and content. The row
 * at layout position 0 gets the latest-step icon and a distinct colour, and every other row gets
 * the in-progress icon and a dark colour. The highlight follows position rather than any data
 * field, so whichever message the list places first is styled as the newest.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.RefundMessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RefundRecordAdapter extends BaseQuickAdapter<RefundMessageBean.DataBean.MessagesBean, BaseViewHolder> {
    public RefundRecordAdapter(@Nullable List<RefundMessageBean.DataBean.MessagesBean> data) {
        super(R.layout.item_refund_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundMessageBean.DataBean.MessagesBean item) {
        helper.setText(R.id.tv_refund_record_time, item.created)
                .setText(R.id.tv_refund_record_status, item.title)
                .setText(R.id.tv_refund_record_desc, item.content);
        final TextView tvTime = helper.getView(R.id.tv_refund_record_time);
        final TextView tvStatus = helper.getView(R.id.tv_refund_record_status);
        final TextView tvDesc = helper.getView(R.id.tv_refund_record_desc);
        ImageView ivStatus = helper.getView(R.id.iv_refund_record_status);
        // Both branches set the icon and all three text colours. Without this, a recycled view
        // moved from position 0 to a later position would keep the highlight, and the reverse
        // would lose it.
        if (helper.getLayoutPosition() == 0) {
            ivStatus.setImageResource(R.drawable.latest_logistics);

            tvTime.setTextColor(Color.parseColor("#D11133"));
            tvStatus.setTextColor(Color.parseColor("#D11133"));
            tvDesc.setTextColor(Color.parseColor("#D11133"));
        } else {
            ivStatus.setImageResource(R.drawable.logistics_ing);

            tvTime.setTextColor(Color.parseColor("#252525"));
            tvStatus.setTextColor(Color.parseColor("#252525"));
            tvDesc.setTextColor(Color.parseColor("#252525"));
        }
    }
}
