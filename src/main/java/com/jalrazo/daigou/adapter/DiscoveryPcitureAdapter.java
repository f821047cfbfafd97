/*
 * Binds each image URL in the list to one item_discovery_picture cell and loads it with Glide.
 */
package com.jalrazo.daigou.adapter;

import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 素材图片（横向列表），每一项是图片url
 */
public class DiscoveryPcitureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DiscoveryPcitureAdapter(List<String> data) {
        super(R.layout.item_discovery_picture, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_sucai_picture);
        // centerCrop scales the picture to fill the cell and cuts off what overflows, so cells
        // look the same whatever the image's aspect ratio.
        Glide.with(mContext).load(item).centerCrop().into(imageView);
    }
}
