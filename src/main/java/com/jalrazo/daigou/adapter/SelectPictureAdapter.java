/*
 * Binds a grid cell of the media picker: Glide loads the thumbnail from item.path, a round badge
 * shows item.info when the item is checked, and an overlay view appears when isClickToCheck is
 * set.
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

public class SelectPictureAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {
    public SelectPictureAdapter(@Nullable List<MediaBean> data) {
        super(R.layout.item_select_picture, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        ImageView imageView = helper.getView(R.id.iv_pic);
        Glide.with(mContext).load(item.path).into(imageView);
        TextView textView = helper.getView(R.id.tv_check);
        // Checked cells get a filled black oval with info as text; unchecked cells get a white
        // outline and empty text, so recycled cells lose their old label.
        if (item.isChecked) {
            textView.setBackgroundResource(R.drawable.bg_oval_black);
            textView.setText(item.info + "");
        } else {
            textView.setBackgroundResource(R.drawable.bg_oval_stroke_white);
            textView.setText("");
        }
        View view = helper.getView(R.id.view_select_picture);
        if (item.isClickToCheck) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
