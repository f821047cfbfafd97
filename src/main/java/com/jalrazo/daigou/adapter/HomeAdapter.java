/*
 * Binds each home feed entry: brand name and logo, title, price and retail price. Below them sits
 * a horizontal strip of the entry's images. Each bind builds a fresh layout manager and image
 * adapter for the nested RecyclerView over the item's own image list. Tapping any image opens
 * GoodsDetailActivity for that entry.
 */
package com.jalrazo.daigou.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.bean.HomeListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeListBean.DataBean.ItemsBean,BaseViewHolder>{


    public HomeAdapter(@Nullable List<HomeListBean.DataBean.ItemsBean> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeListBean.DataBean.ItemsBean item) {
        helper.setText(R.id.tv_home_title,item.brand_name)
                .setText(R.id.tv_home_price,"¥"+CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_home_desc,item.title)
                .setText(R.id.tv_home_price,"¥"+ CommonUtil.formatDouble2(item.price))
                .setText(R.id.tv_home_market_price,"¥"+CommonUtil.formatDouble2(item.retail_price));
        CircleImageView ivBrand = helper.getView(R.id.civ_home_brand);
        Glide.with(mContext).load(item.brand_logo).into(ivBrand);
        RecyclerView recyclerView = helper.getView(R.id.rv_home_img);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Keeps the inner horizontal list out of nested scrolling with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // pad the image row with empty placeholders up to three items
        if(item.item_imgs.size()>0&&item.item_imgs.size()<3){
            // Example: 1 image gives size = 2, so two blank beans are appended to reach three. The
            // beans are added to the item's own list, so a later bind sees 3 and adds nothing. An
            // empty list gets no placeholders.
            int size = 3-item.item_imgs.size();
            for(int i=0;i<size;i++){
                item.item_imgs.add(new HomeListBean.DataBean.ItemsBean.ItemImgsBean());
            }
        }
        HomeImgAdapter adapter = new HomeImgAdapter(item.item_imgs);
        recyclerView.setAdapter(adapter);
        // Which image was tapped does not matter; every tap passes the row's item_id as the
        // "item_id" extra.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                intent.putExtra("item_id",item.item_id);
                mContext.startActivity(intent);
            }
        });
    }
}
