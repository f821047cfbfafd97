/*
 * Binds each navigation entry to an icon loaded from img_url and its name below it.
 * HomeModuleAdapter lays these out in a grid of at most five columns and routes taps through the
 * entries' links.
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

public class ImgNavAdapter extends BaseQuickAdapter<HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean, BaseViewHolder> {
    public ImgNavAdapter(@Nullable List<HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean> data) {
        super(R.layout.item_img_nav, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModuleBean.DataBeanX.DataBean.BusinessObjBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.iv_nav);
        Glide.with(mContext).load(item.img_url).into(imageView);

        helper.setText(R.id.tv_nav_name,item.name);
    }
}
