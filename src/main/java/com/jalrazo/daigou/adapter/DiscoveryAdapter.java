/*
 * Binds one article to a discovery card: title, summary, category, media and a relative age label.
 * Articles with key "advertorial" show a single cover image whose taps go to the adapter's child
 * click listener. Other articles get a horizontal picture strip whose taps open
 * SuCaiBigPictureActivity at the tapped index. formatDuring turns the article's modified value
 * into days, hours and minutes, and the largest nonzero unit labels the card.
 */
package com.jalrazo.daigou.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.SuCaiBigPictureActivity;
import com.jalrazo.daigou.bean.DiscoveryBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoveryAdapter extends BaseQuickAdapter<DiscoveryBean.DataBean.ArticlesBean, BaseViewHolder> {

    public DiscoveryAdapter(@Nullable List<DiscoveryBean.DataBean.ArticlesBean> data) {
        super(R.layout.item_discovery, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DiscoveryBean.DataBean.ArticlesBean item) {
        helper.setText(R.id.tv_discovery_title, item.title)
                .setText(R.id.tv_discovery_desc, item.summary)
                .setText(R.id.tv_discovery_category, item.cat_name);
        RecyclerView rvDiscoveryPic = helper.getView(R.id.recycler_discovery_picture);

        ImageView ivCover = helper.getView(R.id.iv_discovery_cover);
        // article_type and its key must not be null, since key.equals is called directly.
        if (item.article_type.key.equals("advertorial")) {
            rvDiscoveryPic.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            // cover is converted with toString, so it must not be null here.
            Glide.with(mContext).load(item.cover.toString()).into(ivCover);
            helper.addOnClickListener(R.id.iv_discovery_cover);
        } else {
            rvDiscoveryPic.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            // A new layout manager and picture adapter are created on every bind of a
            // non-advertorial card.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvDiscoveryPic.setLayoutManager(linearLayoutManager);
            DiscoveryPcitureAdapter discoveryPcitureAdapter = new DiscoveryPcitureAdapter(item.pic_urls);
            discoveryPcitureAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, SuCaiBigPictureActivity.class);
                    intent.putExtra("position", position);
                    // The cast requires pic_urls to really be an ArrayList, or it throws
                    // ClassCastException. The receiving screen gets the whole list plus the tapped
                    // position.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) item.pic_urls);
                    mContext.startActivity(intent);
                }
            });
            rvDiscoveryPic.setAdapter(discoveryPcitureAdapter);
        }
        helper.addOnClickListener(R.id.ll_discovery_share);
        helper.addOnClickListener(R.id.ll_img_txt);
        HashMap<String, Long> timeHashMap = formatDuring(item.modified);
        String modified = null;
        // Days win when at least one whole day has passed, then hours from 1 upward, and otherwise
        // minutes. For example 90,000,000 ms gives "1天前", 7,200,000 gives "2小时前" and 1,800,000
        // gives "30分钟前".
        if (timeHashMap.get("days") > 0) {
            modified = (timeHashMap.get("days") + "天前");
        } else if (timeHashMap.get("hours") < 24 && timeHashMap.get("hours") >= 1) {
            modified = (timeHashMap.get("hours") + "小时前");
        } else {
            modified = (timeHashMap.get("minutes") + "分钟前");
        }
        helper.setText(R.id.tv_modified, modified);
    }

    /**
     * Each unit is the total duration in that unit, not a remainder, so 90,000,000 ms maps to days
     * 1, hours 25 and minutes 1500. Integer division drops fractions, so anything under a minute
     * gives 0 in every entry.
     */
    private HashMap<String, Long> formatDuring(long mss) {
        HashMap<String, Long> time = new HashMap<String, Long>();
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss) / (1000 * 60 * 60);
        long minutes = (mss) / (1000 * 60);
        time.put("days", days);
        time.put("hours", hours);
        time.put("minutes", minutes);
        return time;
    }
}
