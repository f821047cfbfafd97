/*
 * Shows the media attached to a review as a grid of pictures, video thumbnails and an add button.
 * Pictures and videos share one layout and differ only in the video overlay and the image source.
 * Each media cell registers its delete icon as a child-click target, and the add cell registers
 * its own area, so the parent's listener can tell the taps apart by view id.
 */
package com.jalrazo.daigou.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PublishGoodsAdapter extends BaseMultiItemQuickAdapter<PublishGoodsItemBean, BaseViewHolder> {

    public PublishGoodsAdapter(List<PublishGoodsItemBean> data) {
        super(data);
        // item types: 1 = picture, 3 = video thumbnail, 2 = add button
        addItemType(PublishGoodsItemBean.TYPE_PIC, R.layout.item_publish_goods_img);
        addItemType(PublishGoodsItemBean.TYPE_VIDEO, R.layout.item_publish_goods_img);
        addItemType(PublishGoodsItemBean.TYPE_ADD, R.layout.item_publish_goods_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishGoodsItemBean item) {
        if (helper.getItemViewType() == PublishGoodsItemBean.TYPE_PIC) {
            ImageView imageView = helper.getView(R.id.iv_publish_pic);
            ImageView iv_video = helper.getView(R.id.iv_video);
            // The overlay is set in both media branches because a cell last used for a video may
            // be rebound as a picture.
            iv_video.setVisibility(View.GONE);
            // A non-empty picUrl wins; otherwise the local path is loaded.
            if (item.picUrl != null && !TextUtils.isEmpty(item.picUrl)) {
                Glide.with(mContext).load(item.picUrl).into(imageView);
            } else {
                Glide.with(mContext).load(item.path).into(imageView);
            }
            // Registering the delete icon routes its taps to the parent adapter's child-click
            // listener.
            helper.addOnClickListener(R.id.iv_publish_pic_delete);
        } else if (helper.getItemViewType() == PublishGoodsItemBean.TYPE_VIDEO) {
            ImageView imageView = helper.getView(R.id.iv_publish_pic);
            ImageView iv_video = helper.getView(R.id.iv_video);
            iv_video.setVisibility(View.VISIBLE);
            // The bitmap is used only when there is no thumbnail path. If both are missing, the
            // image view is left unchanged.
            if (TextUtils.isEmpty(item.thumbPath) && item.bitmap != null) {
                imageView.setImageBitmap(item.bitmap);
            } else {
                if (!TextUtils.isEmpty(item.thumbPath)) {
                    Glide.with(mContext).load(item.thumbPath).into(imageView);
                }
            }
            helper.addOnClickListener(R.id.iv_publish_pic_delete);
        } else {
            // The add cell reacts only through its layout area. Any addType other than the three
            // listed leaves the label unchanged.
            helper.addOnClickListener(R.id.ll_publish_goods_add_pic);
            // add types: 6 = picture or video, 4 = picture only, 5 = video only
            if (item.addType == PublishGoodsItemBean.BOUTH) {
                helper.setText(R.id.tv_add_type, "照片/视频");
            } else if (item.addType == PublishGoodsItemBean.ONLY_PIC) {
                helper.setText(R.id.tv_add_type, "照片");
            } else if (item.addType == PublishGoodsItemBean.ONLY_VIDEO) {
                helper.setText(R.id.tv_add_type, "视频");
            }
        }
    }
}
