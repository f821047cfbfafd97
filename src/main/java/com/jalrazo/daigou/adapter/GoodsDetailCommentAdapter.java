/*
 * Binds a compact review row for a goods detail screen: avatar, nickname, SKU text, score and
 * content, plus at most four image tiles in a four-column grid. Unlike EvaluationAdapter, it shows
 * no date, likes, video or follow-up review, and starts no background work. Tapping any tile opens
 * the picture viewer over the review's full image list.
 */
package com.jalrazo.daigou.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.PictureViewingActivity;
import com.jalrazo.daigou.bean.EvaluationListBean;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.jalrazo.daigou.view.MyRatingBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCommentAdapter extends BaseQuickAdapter<EvaluationListBean.DataBeanXX.DataBeanX.DataBean, BaseViewHolder> {

    public GoodsDetailCommentAdapter(@Nullable List<EvaluationListBean.DataBeanXX.DataBeanX.DataBean> data) {
        super(R.layout.item_goods_detail_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationListBean.DataBeanXX.DataBeanX.DataBean item) {
        CircleImageView ivAvatar = helper.getView(R.id.iv_goods_comment_user_avatar);
        MyRatingBar ratingBar = helper.getView(R.id.mrb_comment_score);
        RecyclerView rvPic = helper.getView(R.id.rv_goods_comment_pic);
        ratingBar.setScore(item.score);
        helper.setText(R.id.tv_goods_comment_user_nick, item.nick)
                .setText(R.id.tv_goods_comment_goods_sku_name, item.properties)
                .setText(R.id.tv_goods_comment_content, item.comment.content);
        Glide.with(mContext).load(item.avatar).error(R.drawable.avatar).into(ivAvatar);
        if (TextUtils.isEmpty(item.comment.imgs))
            rvPic.setVisibility(View.GONE);
        else {
            rvPic.setVisibility(View.VISIBLE);
            // The list is cached on the bean, so the split runs only on the first bind of each
            // review.
            if (item.comment.picUrls == null) {
                item.comment.picUrls = new ArrayList<>();
                String[] imgs = item.comment.imgs.split(";");
                for (String img : imgs) {
                    PublishGoodsItemBean data = new PublishGoodsItemBean();
                    data.picUrl = img;
                    data.itemType = PublishGoodsItemBean.TYPE_PIC;
                    item.comment.picUrls.add(data);
                    // Stops after the fourth entry: for "a;b;c;d;e" the list holds a to d, and e
                    // is left out of the grid.
                    if (item.comment.picUrls.size() >= 4)
                        break;
                }
            }
            // Four columns fit the whole capped list in a single row.
            rvPic.setLayoutManager(new GridLayoutManager(mContext, 4));
            GoodsDetailEvaluationPictureAdapter adapter = new GoodsDetailEvaluationPictureAdapter(item.comment.picUrls);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, PictureViewingActivity.class);
                    intent.putExtra("position", position);
                    // The viewer gets every image, not just the four tiles, so from the tapped
                    // tile it can page on to images that were not shown. Positions agree because
                    // the tiles are the first four images in order.
                    intent.putExtra("commentList", item.comment.imgs.split(";"));
                    mContext.startActivity(intent);
                }
            });
            rvPic.setAdapter(adapter);
        }
    }
}
