/*
 * Binds each address entry to a row of item_address_list: contact name, phone and a joined detail
 * line, plus a default-marker icon and a notice shown only when the entry has no bound
 * certification. Three row areas are registered as child click targets, so the host's item-child
 * click listener receives those taps.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.AddressListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressManagerListAdapter extends BaseQuickAdapter<AddressListBean.DataBeanX.DataBean, BaseViewHolder> {

    public AddressManagerListAdapter(@Nullable List<AddressListBean.DataBeanX.DataBean> data) {
        super(R.layout.item_address_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListBean.DataBeanX.DataBean item) {

        helper.setText(R.id.tv_address_name, item.contact_name)
                .setText(R.id.tv_address_phone, item.mobile)
                .setText(R.id.tv_address_detail, item.state + " " + item.city + " " + item.district + item.address)
                .addOnClickListener(R.id.ll_address_moren_address)
                .addOnClickListener(R.id.ll_address_bianji)
                .addOnClickListener(R.id.ll_address_delete)
        ;
        ImageView iv = helper.getView(R.id.iv_yes_or_no_moren);
        // Both branches set an image, so a recycled row never keeps the previous entry's icon.
        if (item.is_default) {
            iv.setImageResource(R.drawable.pitch_on);
        } else {
            iv.setImageResource(R.drawable.pitch);
        }
        View view = helper.getView(R.id.tv_address_not_available);
        if (item.has_bind_certify) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
