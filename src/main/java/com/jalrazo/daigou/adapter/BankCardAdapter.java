/*
 * Shows each bank card as its bank name and a masked number that keeps only the last four
 * characters.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.BankCardBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BankCardAdapter extends BaseQuickAdapter<BankCardBean.DataBean.BankCardsBean, BaseViewHolder> {

    public BankCardAdapter(@Nullable List<BankCardBean.DataBean.BankCardsBean> data) {
        super(R.layout.item_bank_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean.DataBean.BankCardsBean item) {
        String cardNo = item.card_no;
        // card_no must have at least 4 characters or substring throws. "12345678" becomes "****
        // **** **** 5678", whatever the real length of the number.
        String substring = cardNo.substring(cardNo.length() - 4);
        String invisibleCardNo = "**** **** **** " + substring;

        helper.setText(R.id.tv_bank_name, item.bank_name)
                .setText(R.id.tv_bank_card_number, invisibleCardNo);
    }
}
