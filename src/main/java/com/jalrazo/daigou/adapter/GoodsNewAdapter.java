/*
 * Binds a mixed list of date headers and goods cards, picking the layout from each item's
 * getItemType. The constructor registers the two layouts against TYPE_TXT and TYPE_GOODS. Header
 * rows show the date with fixed margins. Goods rows show the picture, brand, title, prices and a
 * status badge.
 */
package com.jalrazo.daigou.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsNewBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsNewAdapter extends BaseMultiItemQuickAdapter<GoodsNewBean.DataBean.ItemsBeanX.ItemsBean, BaseViewHolder> {
    /**
     * These are compared against each item's getItemType. In convert, any value other than
     * TYPE_TXT is bound as a goods card.
     */
    public static int TYPE_TXT = 1;
    public static int TYPE_GOODS = 2;

    public GoodsNewAdapter(List<GoodsNewBean.DataBean.ItemsBeanX.ItemsBean> data) {
        super(data);
        addItemType(TYPE_TXT, R.layout.item_home_title);
        addItemType(TYPE_GOODS, R.layout.item_home_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsNewBean.DataBean.ItemsBeanX.ItemsBean item) {
        if (item.getItemType() == TYPE_TXT) {
            helper.setText(R.id.tv_title_name, item.date);
            TextView textView = helper.getView(R.id.tv_title_name);
            // The cast requires the title view's parent in item_home_title to be a FrameLayout.
            // Top and bottom margins are set to 6dp on every bind.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = CommonUtil.dp2px(6);
            layoutParams.bottomMargin = CommonUtil.dp2px(6);
            textView.setLayoutParams(layoutParams);
        } else {
            ImageView ivBigPic = helper.getView(R.id.iv_goods);
            Glide.with(mContext)
                    .load(item.pic_url)
                    .into(ivBigPic);
            helper.setText(R.id.tv_brand, item.brand_name)
                    .setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_price, "¥" + CommonUtil.formatDouble2(item.price))
                    .setText(R.id.tv_retail_price, "¥" + CommonUtil.formatDouble2(item.retail_price));

            TextView textView = helper.getView(R.id.tv_retail_price);
            // setFlags replaces the whole flag set, which clears anti-aliasing, so the next line
            // turns it back on.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            textView.getPaint().setAntiAlias(true);

            ImageView ivStatus = helper.getView(R.id.iv_goods_status);
            // An off-shelf status (key "inventory") wins over stock, so such an item shows the
            // off-shelf badge even with quantity left. approve_status and its key must be non-null
            // here.
            if (item.approve_status.key.equals("inventory")) {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.drawable.yi_xia_jia);
            } else {
                // For items still on shelf, zero or negative stock shows the sold-out badge and
                // positive stock hides the badge.
                if (item.quantity <= 0) {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.yishouqing);
                } else {
                    ivStatus.setVisibility(View.GONE);
                }
            }
        }
    }

}
