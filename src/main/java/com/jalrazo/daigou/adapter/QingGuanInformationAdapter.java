/*
 * Binds each clearance certificate entry into item_qingguan_information: contact name, identity
 * number, front and back identity photos loaded by Glide, and a background chosen by isGray. The
 * edit and delete areas are registered as child click targets for the owning screen's item-child
 * listener.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.QingGuanListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QingGuanInformationAdapter extends BaseQuickAdapter<QingGuanListBean.DataBean.CertifiesBean, BaseViewHolder> {
    /**
     * This field hides the base adapter's mContext. It supplies both the Glide requests and the
     * drawable lookups below.
     */
    private Context mContext;
    public QingGuanInformationAdapter(@Nullable List<QingGuanListBean.DataBean.CertifiesBean> data, Context context) {
        super(R.layout.item_qingguan_information, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QingGuanListBean.DataBean.CertifiesBean item) {
        helper.setText(R.id.tv_qingguan_name, item.contact_name)
                .setText(R.id.tv_qingguan_shenfencard_num, item.identity_id+"")
                .addOnClickListener(R.id.ll_qingguan_bianji)
                .addOnClickListener(R.id.ll_qingguan_delete);

        ImageView iv_front = helper.getView(R.id.iv_shenfen_front);
        ImageView iv_back = helper.getView(R.id.iv_shenfen_back);
        // The photo pair is hidden only when both URLs are null or empty. If either one is
        // present, both views are shown and each loads its own URL.
        if(TextUtils.isEmpty(item.identity_pic_back) && TextUtils.isEmpty(item.identity_pic_front)){
            iv_front.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
        }else{
            iv_front.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.identity_pic_front)
                    .centerCrop()
                    .placeholder((Drawable) null)
                    .into((ImageView) helper.getView(R.id.iv_shenfen_front));

            Glide.with(mContext)
                    .load(item.identity_pic_back)
                    .centerCrop()
                    .placeholder((Drawable) null)
                    .into((ImageView) helper.getView(R.id.iv_shenfen_back));
        }

        LinearLayout ll_zhengge_item = helper.getView(R.id.ll_zhengge_item);
        // isGray picks a gray rounded background and otherwise a white one. Setting it in both
        // branches stops recycled rows from keeping the other look. Context.getDrawable(int) needs
        // API 21 or later.
        if(item.isGray){
            ll_zhengge_item.setBackground(mContext.getDrawable(R.drawable.bg_round_gray_gray));
        }else{
            ll_zhengge_item.setBackground(mContext.getDrawable(R.drawable.bg_round_white));
        }
    }
}
