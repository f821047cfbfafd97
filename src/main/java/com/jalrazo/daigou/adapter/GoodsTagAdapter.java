/*
 * Shows each tag as a name chip with a delete icon. The item's isChecked flag switches the chip
 * between a black-framed look with a visible icon and a grey-bordered look with a hidden icon.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.TagBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsTagAdapter extends BaseQuickAdapter<TagBean.DataBeanX.DataBean,BaseViewHolder>{


    public GoodsTagAdapter(@Nullable List<TagBean.DataBeanX.DataBean> data) {
        super(R.layout.item_set_params_selected,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_goods_params_name,item.title);
        ImageView imageView = helper.getView(R.id.iv_goods_params_delete);
        TextView tvName = helper.getView(R.id.tv_goods_params_name);
        // Both branches set both the icon and the background, because a recycled row would
        // otherwise keep the previous tag's state. INVISIBLE rather than GONE keeps the icon's
        // space, so the chip does not shift when toggled.
        if(item.isChecked){
            imageView.setVisibility(View.VISIBLE);
            tvName.setBackgroundResource(R.drawable.bg_round_black_kuang);
        }else {
            imageView.setVisibility(View.INVISIBLE);
            tvName.setBackgroundResource(R.drawable.border_gray);
        }
    }
}
