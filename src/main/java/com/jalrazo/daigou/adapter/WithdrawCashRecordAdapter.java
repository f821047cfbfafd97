/*
 * Binds each fund log entry to one row of the item_withdraw_cash_record layout, writing its type
 * label, amount, modified time and bank number into four text views.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.WithdrawRecordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WithdrawCashRecordAdapter extends BaseQuickAdapter<WithdrawRecordBean.DataBean.FundLogsBean, BaseViewHolder> {

    public WithdrawCashRecordAdapter(@Nullable List<WithdrawRecordBean.DataBean.FundLogsBean> data) {
        super(R.layout.item_withdraw_cash_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecordBean.DataBean.FundLogsBean item) {
        // setText returns the holder, so the four calls chain. The commission's string form
        // follows a ¥ sign, so 12.5 would show as ¥12.5. operate_type must be non-null.
        helper.setText(R.id.tv_type, item.operate_type.value)
                .setText(R.id.tv_money, "¥" + item.commission)
                .setText(R.id.tv_date, item.modified)
                .setText(R.id.tv_bank_no, item.bank_no);
    }
}
