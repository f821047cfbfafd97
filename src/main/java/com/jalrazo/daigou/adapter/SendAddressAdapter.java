/*
 * Binds each sender address row with name, mobile and a one-line address, and exposes the edit
 * button as a child click for the host to handle.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.SendAddressBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SendAddressAdapter extends BaseQuickAdapter<SendAddressBean.DataBeanX.DataBean, BaseViewHolder> {
    public SendAddressAdapter(@Nullable List<SendAddressBean.DataBeanX.DataBean> data) {
        super(R.layout.item_send_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendAddressBean.DataBeanX.DataBean item) {
        // The address joins state, city, district and address with single spaces, e.g. state A,
        // city B, district C and address D give "A B C D".
        helper.setText(R.id.tv_send_address_name, item.user_name)
                .setText(R.id.tv_send_address_mobile, item.user_mobile)
                .setText(R.id.tv_send_address_addr, item.state + " " + item.city + " " + item.district + " " + item.address);

        helper.addOnClickListener(R.id.tv_send_address_edit);
    }
}
