/*
 * Binds one tile of a review's media grid. Picture entries load their URL through Glide and hide
 * the play overlay; the video entry shows the overlay above the frame bitmap stored on its bean.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EvaluationPictureAdapter extends BaseQuickAdapter<PublishGoodsItemBean,BaseViewHolder> {

    public EvaluationPictureAdapter(@Nullable List<PublishGoodsItemBean> data) {
        super(R.layout.item_evaluation_pic,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishGoodsItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_evaluation_pic);
        ImageView ivVideo = helper.getView(R.id.iv_evaluation_video);
        if(item.getItemType() == PublishGoodsItemBean.TYPE_PIC){
            // Only picture entries go through Glide; a video entry's picUrl holds the video URL
            // and is never loaded as an image.
            Glide.with(mContext).load(item.picUrl).into(imageView);
            ivVideo.setVisibility(View.GONE);
        }else{  //视频
            ivVideo.setVisibility(View.VISIBLE);
            // The bitmap is filled in later by EvaluationAdapter's thread. Until then the image
            // view is cleared.
            if(item.bitmap != null)
                imageView.setImageBitmap(item.bitmap);
            else
                imageView.setImageDrawable(null);
        }
    }
}
