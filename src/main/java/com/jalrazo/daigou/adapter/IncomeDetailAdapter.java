/*
 * Shows fund log rows with the operation type, signed amount, modified time, trade id and
 * commission. The sign of total_amount sets both the amount's color and its currency prefix.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.IncomeDetailBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IncomeDetailAdapter extends BaseQuickAdapter<IncomeDetailBean.DataBean.FundLogsBean, BaseViewHolder> {
    public IncomeDetailAdapter(@Nullable List<IncomeDetailBean.DataBean.FundLogsBean> data) {
        super(R.layout.item_income, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeDetailBean.DataBean.FundLogsBean item) {

        TextView tvMoney = (TextView) helper.getView(R.id.tv_money);
        String money = CommonUtil.formatDouble(item.total_amount);

        // Zero counts as income and is shown red with "+¥". For a negative amount, the minus sign
        // in the formatted text is widened to "-¥", so a formatted "-3.5" becomes "-¥3.5" in
        // green.
        if (item.total_amount>=0){
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.red));
            money = "+¥"+money;
        }else{
            tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            money = money.replace("-", "-¥");
        }

        // trade_id is concatenated with "" so that it is passed to setText as a string.
        helper.setText(R.id.tv_income_category, item.operate_type.value)
                .setText(R.id.tv_money,money)
                .setText(R.id.tv_income_date, item.modified)
                .setText(R.id.tv_income_intro, "" + item.trade_id)
                .setText(R.id.tv_commission, CommonUtil.formatDouble(item.commission));
    }
}
