/*
 * Shows each saved identity entry with its name, phone, masked id number and default checkbox. It
 * registers three child click targets, for setting the default, editing and deleting, so the
 * adapter's child-click listener receives taps on them.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.IdCardListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IdCardAdapter extends BaseQuickAdapter<IdCardListBean.DataBeanX.DataBean, BaseViewHolder> {

    public IdCardAdapter(@Nullable List<IdCardListBean.DataBeanX.DataBean> data) {
        super(R.layout.item_id_card_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IdCardListBean.DataBeanX.DataBean item) {

        helper.setText(R.id.tv_name, item.contact_name)
                .setText(R.id.tv_phone, item.mobile);

        // Ids longer than 8 characters keep their first 4 and last 4 characters with ten asterisks
        // between them. An 18-character id shows 4 + 10 + 4 characters, and an id of 8 or fewer
        // characters is shown unmasked.
        if(item.identity_id.length() > 8){
            String maskedId = item.identity_id.substring(0,4)+"**********"+item.identity_id.substring(item.identity_id.length() - 4,item.identity_id.length());
            helper.setText(R.id.tv_id_number, maskedId);
        }else{
            helper.setText(R.id.tv_id_number, item.identity_id);
        }

        CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_id_default);
        checkBox.setChecked(item.is_default);

        helper.addOnClickListener(R.id.ll_default_id);
        helper.addOnClickListener(R.id.ll_id_card_edit);
        helper.addOnClickListener(R.id.ll_id_card_delete);

    }
}
