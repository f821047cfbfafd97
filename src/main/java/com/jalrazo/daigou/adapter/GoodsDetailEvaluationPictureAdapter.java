/*
 * Fills evaluation picture rows (item_goods_detail_evaluation_pic) by loading each item's picUrl
 * into the row's image with Glide.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsDetailEvaluationPictureAdapter extends BaseQuickAdapter<PublishGoodsItemBean, BaseViewHolder> {

    public GoodsDetailEvaluationPictureAdapter(@Nullable List<PublishGoodsItemBean> data) {
        super(R.layout.item_goods_detail_evaluation_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishGoodsItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_evaluation_pic);
        // The request is tied to the adapter's mContext. A recycled row's image is replaced by the
        // new load for the item now bound.
        Glide.with(mContext)
                .load(item.picUrl)
                .into(imageView);
    }
}
