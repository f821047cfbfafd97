/*
 * Binds one product review per row: avatar, nickname, date, SKU text, star score, like state, a
 * grid of the review's images plus an optional video tile, and an optional follow-up review with
 * its own grid. convert turns each semicolon-separated image string into a list of
 * PublishGoodsItemBean cached on the review bean and hands that list to an
 * EvaluationPictureAdapter. When a video exists, getVideoBitMap pulls a frame on a background
 * thread, stores it on the list's last entry, then rebinds the row on the UI thread. Once the
 * isDestroy flag is set through setDestroy, that thumbnail work stops.
 */
package com.jalrazo.daigou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.PictureViewingActivity;
import com.jalrazo.daigou.activity.VideoPlayerActivity;
import com.jalrazo.daigou.bean.EvaluationListBean;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.view.MyRatingBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvaluationAdapter extends BaseQuickAdapter<EvaluationListBean.DataBeanXX.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * Read by convert, the worker thread and the UI callback; while true, getVideoBitMap starts no
     * thread and a finished extraction triggers no rebind.
     */
    private boolean isDestroy = false;
    /**
     * Used only to post the row rebind back onto the UI thread with runOnUiThread.
     */
    private Activity activity;

    public EvaluationAdapter(@Nullable List<EvaluationListBean.DataBeanXX.DataBeanX.DataBean> data, Activity activity) {
        super(R.layout.item_evalution, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationListBean.DataBeanXX.DataBeanX.DataBean item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_goods_comment_user_avatar);
        ImageView ivLaud = helper.getView(R.id.iv_goods_comment_laud);
        MyRatingBar ratingBar = helper.getView(R.id.mrb_comment_score);
        LinearLayout llLike = helper.getView(R.id.ll_evaluation_like);
        LinearLayout llAppendInfo = helper.getView(R.id.ll_goods_comment_append_info);
        TextView tvLikeCount = helper.getView(R.id.tv_goods_comment_goods_like_count);
        RecyclerView rvPic = helper.getView(R.id.rv_goods_comment_pic);
        ratingBar.setScore(item.score);
        helper.setText(R.id.tv_goods_comment_user_nick, item.nick)
                .setText(R.id.tv_goods_comment_date, item.create_time)
                .setText(R.id.tv_goods_comment_goods_sku_name, item.properties)
                .setText(R.id.tv_goods_comment_content, item.comment.content);
        // Taps on the like row go to whatever child-click listener the host sets on this adapter,
        // not to the item click.
        helper.addOnClickListener(R.id.ll_evaluation_like);
        Glide.with(mContext).load(item.avatar).error(R.drawable.avatar).into(ivAvatar);
        // An empty image string hides the whole grid, and the video tile is built only inside the
        // else branch, so a video appears only when the review also has at least one image.
        if (TextUtils.isEmpty(item.comment.imgs)) {
            rvPic.setVisibility(View.GONE);
        } else {
            rvPic.setVisibility(View.VISIBLE);
            // The list is built once and cached on the bean, so later binds of the same item reuse
            // it. This includes the rebind that follows a loaded thumbnail, so the split and the
            // thumbnail thread run once per item, not on every bind.
            if (item.comment.picUrls == null) {
                item.comment.picUrls = new ArrayList<>();
                // For example, "a.jpg;b.jpg" gives two picture entries in that order.
                String[] imgs = item.comment.imgs.split(";");
                PublishGoodsItemBean itemPic;
                for (String img : imgs) {
                    itemPic = new PublishGoodsItemBean();
                    itemPic.picUrl = img;
                    itemPic.itemType = PublishGoodsItemBean.TYPE_PIC;
                    item.comment.picUrls.add(itemPic);
                }
                // The video entry is appended after every picture, so indexes 0 to n-1 match the
                // split image array, and getVideoBitMap finds the video at size() - 1.
                if (!TextUtils.isEmpty(item.comment.videos)) {
                    itemPic = new PublishGoodsItemBean();
                    itemPic.picUrl = item.comment.videos;
                    itemPic.itemType = PublishGoodsItemBean.TYPE_VIDEO;
                    item.comment.picUrls.add(itemPic);
                    getVideoBitMap(helper.getLayoutPosition(), false, item);
                }
            }
            // A new grid manager and child adapter are set on every bind because the row view may
            // be recycled from a different review.
            rvPic.setLayoutManager(new GridLayoutManager(mContext, 3));
            EvaluationPictureAdapter adapter = new EvaluationPictureAdapter(item.comment.picUrls);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Trace for imgs "a;b" plus a video: tapping index 1 opens the viewer at
                    // position 1 of ["a","b"], while tapping index 2 opens the video player with
                    // the video URL.
                    if (item.comment.picUrls.get(position).getItemType() == PublishGoodsItemBean.TYPE_PIC) {    //图片
                        Intent intent = new Intent(mContext, PictureViewingActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("commentList", item.comment.imgs.split(";"));
                        mContext.startActivity(intent);
                    } else {  //视频
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("url", item.comment.videos);
                        mContext.startActivity(intent);
                    }
                }
            });
            rvPic.setAdapter(adapter);
        }
        //追评
        if (item.append_comment != null) {
            // The follow-up block mirrors the main review, using the follow-up's own fields and
            // grid views.
            llAppendInfo.setVisibility(View.VISIBLE);
            TextView tvAppendTime = helper.getView(R.id.tv_goods_comment_append_time);
            TextView tvAppendContent = helper.getView(R.id.tv_goods_comment_append_content);
            RecyclerView rvAppendPic = helper.getView(R.id.rv_goods_comment_append_pic);
            tvAppendContent.setText(item.append_comment.content);
            // append_distance is a day count held as a string: "0" shows the same-day label, and
            // any other value such as "3" is placed inside the "N days later" text.
            if (TextUtils.equals(item.append_distance, "0"))
                tvAppendTime.setText("用户当天追评");
            else
                tvAppendTime.setText("用户" + item.append_distance + "天后追评");
            if (TextUtils.isEmpty(item.append_comment.imgs)) {
                rvAppendPic.setVisibility(View.GONE);
            } else {
                rvAppendPic.setVisibility(View.VISIBLE);
                // This is the same lazy build as the main grid, but it is cached in appendPicUrls,
                // so the two grids never share entries.
                if (item.append_comment.appendPicUrls == null) {
                    item.append_comment.appendPicUrls = new ArrayList<>();
                    String[] imgs = item.append_comment.imgs.split(";");
                    PublishGoodsItemBean itemPic;
                    for (String img : imgs) {
                        itemPic = new PublishGoodsItemBean();
                        itemPic.picUrl = img;
                        itemPic.itemType = PublishGoodsItemBean.TYPE_PIC;
                        item.append_comment.appendPicUrls.add(itemPic);
                    }
                    if (!TextUtils.isEmpty(item.append_comment.videos)) {
                        itemPic = new PublishGoodsItemBean();
                        itemPic.picUrl = item.append_comment.videos;
                        itemPic.itemType = PublishGoodsItemBean.TYPE_VIDEO;
                        item.append_comment.appendPicUrls.add(itemPic);
                        // Passing true makes the worker write the frame to the last entry of
                        // appendPicUrls instead of picUrls.
                        getVideoBitMap(helper.getLayoutPosition(), true, item);
                    }
                }
                rvAppendPic.setLayoutManager(new GridLayoutManager(mContext, 3));
                EvaluationPictureAdapter adapter = new EvaluationPictureAdapter(item.append_comment.appendPicUrls);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (item.append_comment.appendPicUrls.get(position).getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                            Intent intent = new Intent(mContext, PictureViewingActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("commentList", item.append_comment.imgs.split(";"));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                            intent.putExtra("url", item.append_comment.videos);
                            mContext.startActivity(intent);
                        }
                    }
                });
                rvAppendPic.setAdapter(adapter);
            }
        } else {
            llAppendInfo.setVisibility(View.GONE);
        }
        // Both branches set the background, text colour and icon, because a recycled row still
        // carries the previous review's like styling.
        if (item.is_like) {
            llLike.setBackgroundResource(R.drawable.border_oval_red);
            tvLikeCount.setTextColor(CommonUtil.getColor(R.color.red));
            ivLaud.setImageResource(R.drawable.like);
        } else {
            llLike.setBackgroundResource(R.drawable.border_oval_gray);
            tvLikeCount.setTextColor(CommonUtil.getColor(R.color.colorTvGray));
            ivLaud.setImageResource(R.drawable.unlike);
        }
        // A count of 0 or less shows the like label instead of a number; a count of 12 shows "12".
        if (item.like_count > 0)
            tvLikeCount.setText("" + item.like_count);
        else
            tvLikeCount.setText("点赞");
    }

    /**
     * Pulls the video frame on a new thread because frame retrieval blocks, then rebinds the row.
     * layoutPosition is captured at call time, so the rebind targets whatever row holds that
     * position when the frame arrives.
     */
    private void getVideoBitMap(int layoutPosition, final boolean isAppendComment, final EvaluationListBean.DataBeanXX.DataBeanX.DataBean item) {
        Log.d(TAG, item.comment.content + "   position=" + layoutPosition + "    isAppend=" + isAppendComment);
        if (isDestroy) {
            Log.d(TAG, "activity:" + activity);
            return;
        }
        final int position = layoutPosition;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "子线程跑");
                String url;
                if (isAppendComment) {
                    url = item.append_comment.videos;
                    // Relies on convert having appended the video entry last, so the last element
                    // is always the video.
                    item.append_comment.appendPicUrls.get(item.append_comment.appendPicUrls.size() - 1)
                            .bitmap = createVideoThumbnail(url, 200, 200);
                } else {
                    url = item.comment.videos;
                    item.comment.picUrls.get(item.comment.picUrls.size() - 1)
                            .bitmap = createVideoThumbnail(url, 200, 200);
                }
                // Checked again after the extraction, and once more on the UI thread, because the
                // flag can change while the frame is fetched and while the post is queued.
                if (!isDestroy) {
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "子线程通知ui更新");
                                    if (!isDestroy)
                                        try {
                                            notifyItemChanged(position);
                                        } catch (Exception e) {
                                        }
                                }
                            }
                    );
                }
            }
        }).start();
    }

    /**
     * Returns a representative frame from getFrameAtTime(), or null when the source cannot be
     * opened or decoded, because both exception types are swallowed. The retriever is released in
     * finally on every path, and a null result leaves the tile image cleared in
     * EvaluationPictureAdapter.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            // From API 14 the overload that takes a header map is used, here with an empty map;
            // older versions use the plain URL form.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ignored) {
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * While true, new videos get no thumbnail thread and finished extractions do not rebind rows;
     * setting false re-enables both.
     */
    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }
}
