/*
 * Loads each ad entry's img_url into one item_img_ad2_child cell. HomeModuleAdapter places these
 * cells in a two-column grid and handles the taps.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.HomeModuleBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImgAdAdapter extends BaseQuickAdapter<HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean, BaseViewHolder> {
    public ImgAdAdapter(@Nullable List<HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean> data) {
        super(R.layout.item_img_ad2_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.iv_img_ad2);
        Glide.with(mContext).load(item.img_url).into(imageView);
    }
}
