/*
 * Supplies ViewPager pages for a goods detail gallery that mixes pictures and videos from a
 * GoodsDetailPicBean list. instantiateItem inflates a picture page or a video page by itemType,
 * adds it to the container and returns the view itself as the page key, which isViewFromObject
 * compares by identity. Video pages wire a PlayerController that hides the cover and play icon
 * once playback starts. destroyItem releases the shared player when a video page is removed.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsDetailPicBean;
import com.jalrazo.daigou.view.PlayerController;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;

/**
 * 商品详情viewPager适配器
 */

public class GoodsDetailPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<GoodsDetailPicBean> datas;

    public GoodsDetailPagerAdapter(Context mContext, ArrayList<GoodsDetailPicBean> list) {
        this.mContext = mContext;
        datas = list;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View view;
        // Any itemType other than TYPE_PIC is built as a video page, with picUrl used as the video
        // source.
        if (datas.get(position).itemType == GoodsDetailPicBean.TYPE_PIC) {
            view = View.inflate(mContext, R.layout.item_goods_detail_img, null);
            ImageView iv = view.findViewById(R.id.iv_goods_img);
            Glide.with(mContext)
                    .load(datas.get(position).picUrl)
                    .into(iv);
        } else {
            view = View.inflate(mContext, R.layout.item_goods_detail_video, null);
            VideoView videoView = view.findViewById(R.id.vv_goods_video);
            final ImageView ivThumb = view.findViewById(R.id.iv_video_thumb);
            final ImageView iv_video_play = view.findViewById(R.id.iv_video_play);
            // The cover comes from index 1, not from this page's position, and is loaded only when
            // the list has a second entry. With a single item the thumbnail stays as inflated.
            if (datas.size() > 1) {
                Glide.with(mContext)
                        .load(datas.get(1).picUrl)
                        .into(ivThumb);
            }

            videoView.setUp(datas.get(position).picUrl);

            PlayerController playerController = new PlayerController(mContext);
            playerController.setTarget(videoView);
            playerController.setOnPlayingListener(new PlayerController.OnPlayingListener() {
                @Override
                public void onPlaying() {
                    ivThumb.setVisibility(View.GONE);
                    iv_video_play.setVisibility(View.GONE);
                }
            });
            videoView.setControlPanel(playerController);
        }
        // The page fills the pager in both directions and must be added here, because the pager
        // only keeps the returned object.
        container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (datas.get(position).itemType == GoodsDetailPicBean.TYPE_VIDEO) {
            // MediaPlayerManager is a shared instance, so this releases whatever player is bound
            // to mContext rather than one owned by this page.
            MediaPlayerManager.instance().releasePlayerAndView(mContext);
        }
        container.removeView((View) object);
    }

}
