/*
 * Shows one image per URL string in the given list. Each image is loaded by Glide and
 * center-cropped into iv_sucai_picture, with no placeholder and no error image.
 */
package com.jalrazo.daigou.adapter;

import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class CommodityDetailsRightSuCaiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public CommodityDetailsRightSuCaiAdapter(ArrayList<String> sucaiList) {
        super(R.layout.item_commodity_details_sucai, sucaiList);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_sucai_picture);
        Glide.with(mContext).load(item)
                .centerCrop().into(imageView);
    }
}
