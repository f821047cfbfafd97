/*
 * Binds a browsing-history list that mixes goods rows with date header rows. Each bean's item type
 * picks one of the two layouts registered in the constructor. Goods rows load the picture cropped
 * to the centre, then with rounded corners, and show brand, title and price; header rows show only
 * the visit date.
 */
package com.jalrazo.daigou.adapter;

import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.FootmarkGoodsBean;
import com.jalrazo.daigou.global.GlideRoundTransform;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FootmarkGoodsAdapter extends BaseMultiItemQuickAdapter<FootmarkGoodsBean, BaseViewHolder> {
    private CenterCrop centerCrop;
    private GlideRoundTransform glideRoundTransform;

    public FootmarkGoodsAdapter(List<FootmarkGoodsBean> data) {
        super(data);
        addItemType(FootmarkGoodsBean.ITEM_DATA, R.layout.item_foot_mark_goods);
        addItemType(FootmarkGoodsBean.ITEM_DATE, R.layout.item_foot_mark_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, FootmarkGoodsBean item) {
        if (item.getItemType() == FootmarkGoodsBean.ITEM_DATA) {
            ImageView imageView = helper.getView(R.id.iv_goods_collect);
            if (centerCrop == null) {
                centerCrop = new CenterCrop(mContext);
                // The transforms are created once, on the first bind, and shared by every bind. 5 is
                // the corner value passed to GlideRoundTransform.
                glideRoundTransform = new GlideRoundTransform(mContext, 5);
            }
            // The transforms are applied in array order: the centre crop first, then the corner
            // rounding on the cropped result.
            Glide.with(mContext).load(item.data.pic_url).
                    transform(new BitmapTransformation[]{centerCrop, glideRoundTransform})
                    .into(imageView);
            helper.setText(R.id.tv_goods_collect_brand, item.data.brand_name);
            helper.setText(R.id.tv_goods_collect_title, item.data.title);
            // The value from formatDouble2 is prefixed with the yuan sign.
            helper.setText(R.id.tv_goods_collect_price, "¥" + CommonUtil.formatDouble2(item.data.price));
            // Both the content view and the right-hand view report to the host's child-click
            // listener, which tells the two taps apart by view id.
            helper.addOnClickListener(R.id.content);
            helper.addOnClickListener(R.id.right);
        } else {
            helper.setText(R.id.tv_visit_date, item.time);
        }
    }
}
