/*
 * Binds followed-shop rows, each with a name, a round avatar and a label that marks which row is
 * the app's current shop. The isChange flag, fixed at construction, chooses between wording for
 * switching shops and wording for entering shops. Three child views forward their clicks through
 * the adapter's child-click callback.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.StoreBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<StoreBean.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * Chooses the label wording used in convert and stays fixed for the adapter's lifetime.
     */
    private boolean isChange;

    public StoreAdapter(@Nullable List<StoreBean.DataBeanX.DataBean> data, boolean isChange) {
        super(R.layout.item_store, data);
        this.isChange = isChange;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreBean.DataBeanX.DataBean item) {
        // A null shop_name shows as empty text rather than "null".
        helper.setText(R.id.tv_store_name, item.shop_name == null ? "" : item.shop_name.toString());

        CircleImageView imageView = helper.getView(R.id.civ_store_avatar);
        // Falls back to the default avatar drawable when the shop image fails to load.
        Glide.with(mContext)
                .load(item.shop_img)
                .error(R.drawable.avatar)
                .into(imageView);
        TextView textView = helper.getView(R.id.tv_store_into);

        if (MyApplication.shopId == item.shop_id) {
            textView.setText("当前店铺");
            textView.setTextColor(CommonUtil.getColor(R.color.blue));
        } else {
            textView.setText("进入店铺");
            textView.setTextColor(CommonUtil.getColor(R.color.hintTextColor));
        }


        // Registers these views so that their clicks reach the adapter's child-click listener
        // along with this row's position.
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.fl_store_more);
        helper.addOnClickListener(R.id.btn_cancel_follow);


        // The current shop is found by comparing item.shop_id with MyApplication.shopId. In switch
        // mode the other rows read "切换店铺" in black; otherwise they read "进店".
        if (isChange) {
            if (MyApplication.shopId == item.shop_id) {
                textView.setText("当前店铺");
                textView.setTextColor(CommonUtil.getColor(R.color.hintTextColor));
            } else {
                textView.setText("切换店铺");
                textView.setTextColor(CommonUtil.getColor(R.color.black));
            }
        } else {
            if (MyApplication.shopId == item.shop_id) {
                textView.setText("当前");
                textView.setTextColor(CommonUtil.getColor(R.color.hintTextColor));
            } else {
                textView.setText("进店");
                textView.setTextColor(CommonUtil.getColor(R.color.black));
            }
        }
    }
}
