/*
 * Shows one image cell for each entry of a home feed item's image list by loading its pic_url with
 * Glide.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.HomeListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeImgAdapter extends BaseQuickAdapter<HomeListBean.DataBean.ItemsBean.ItemImgsBean,BaseViewHolder>{

    public HomeImgAdapter(@Nullable List<HomeListBean.DataBean.ItemsBean.ItemImgsBean> data) {
        super(R.layout.item_home_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListBean.DataBean.ItemsBean.ItemImgsBean item) {
        ImageView imageView = helper.getView(R.id.iv_home_img);
        // The cells also include the blank beans appended by HomeAdapter to fill a row to three,
        // which have no pic_url set here.
        Glide.with(mContext).load(item.pic_url).into(imageView);
    }
}
