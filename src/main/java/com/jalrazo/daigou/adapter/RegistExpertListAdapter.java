/*
 * Shows inviter entries in a selection list: invite code, inviter mobile, a check image drawn from
 * isCheck, and a divider hidden on the last row.
 */
package com.jalrazo.daigou.adapter;

import android.view.View;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.DaRenListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RegistExpertListAdapter extends BaseQuickAdapter<DaRenListBean.DataBean.UsersBean, BaseViewHolder> {
    /**
     * Holds the size of the list as given to the constructor. convert compares positions with it,
     * so with 5 users only position 4 loses its divider.
     */
    private int data_size;
    public RegistExpertListAdapter(List<DaRenListBean.DataBean.UsersBean> list) {
        super(R.layout.item_select_expert_list,list);
        data_size = list.size();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, DaRenListBean.DataBean.UsersBean item) {
        viewHolder.setText(R.id.tv_item_expert_style, item.invite_code+"").
                setText(R.id.tv_item_expert_des, item.inviter_mobile+"")
                .addOnClickListener(R.id.iv_item_expert_check);
        View line = viewHolder.getView(R.id.v_item_select_expert_line);
        if(viewHolder.getPosition() == data_size-1){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
        if(item.isCheck){
            viewHolder.setImageResource(R.id.iv_item_expert_check, R.drawable.checkbox_on);
        }else{
            viewHolder.setImageResource(R.id.iv_item_expert_check, R.drawable.checkbox);
        }
    }
}
