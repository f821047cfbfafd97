/*
 * Binds a cell of the video picker: Glide loads the thumbnail from item.path, the millisecond
 * duration becomes a clock string, and the features value passed in chooses between an overlay
 * view and a check badge. getNewIntStr pads each clock field to two digits.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.MediaBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectVideoAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {
    /**
     * Fixed per adapter; convert only compares it with 257 to pick which selection widget the
     * cells show.
     */
    private int features;

    public SelectVideoAdapter(@Nullable List<MediaBean> data, int features) {
        super(R.layout.item_select_video, data);
        this.features = features;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        ImageView imageView = helper.getView(R.id.iv_video_pic);
        Glide.with(mContext).load(item.path).into(imageView);
        // Integer division drops leftover milliseconds: 59999 ms gives "00:59", 75000 ms gives
        // "01:15", and 3725000 ms gives hour 1, minute 2, second 5, so "01:02:05".
        int second = item.duration / 1000;
        String duration = "";
        if (second < 60) {
            duration = "00:" + getNewIntStr(second);
        } else if (second >= 60 && second < 3600) {
            int min = second / 60;
            int s = second % 60;
            duration = getNewIntStr(min) + ":" + getNewIntStr(s);
        } else if (second >= 3600) {
            int hour = second / 3600;
            int m = (second % 3600) / 60;
            int s = (second % 3600) % 60;
            duration = getNewIntStr(hour) + ":" + getNewIntStr(m) + ":" + getNewIntStr(s);
        }
        helper.setText(R.id.tv_video_duration, duration);

        View view = helper.getView(R.id.view_select_video);
        TextView tvCheck = helper.getView(R.id.tv_check);
        // At 257 the overlay shows and the badge is removed; otherwise the overlay is hidden but
        // keeps its space and the badge shows.
        if (features == 257) {
            view.setVisibility(View.VISIBLE);
            tvCheck.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.INVISIBLE);
            tvCheck.setVisibility(View.VISIBLE);
        }
        if (item.isChecked) {
            tvCheck.setBackgroundResource(R.drawable.next);
        } else {
            tvCheck.setBackgroundResource(R.drawable.bg_oval_stroke_white);
        }


    }

    /**
     * Values below 10 get a leading zero, e.g. 5 becomes "05"; 10 and above are returned
     * unchanged.
     */
    private String getNewIntStr(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }
}
