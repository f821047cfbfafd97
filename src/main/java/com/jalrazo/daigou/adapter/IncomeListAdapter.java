/*
 * Shows an income ledger as one flat list in which month summary rows act as pinned headers over
 * their day entries, and a footer row tells whether more data may follow. The item list inherited
 * from PinnedHeaderAdapter holds all three kinds of row. Each item's own type drives both its view
 * type and the cast used when binding it, so an item's type and its class must agree. A footer is
 * appended on construction, and setNewData appends another one computed from the list's current
 * contents.
 */
package com.jalrazo.daigou.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.IncomeListBean;
import com.jalrazo.daigou.bean.LoadMoreItemBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.view.PinnedHeaderAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IncomeListAdapter extends PinnedHeaderAdapter<RecyclerView.ViewHolder> {

    public IncomeListAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        addLoadMoreItem();
    }

    /**
     * Counts the day entries in the list and appends a footer that is marked as the end when there
     * are ten or fewer. With 10 day rows isEnd is true and the footer shows its end state; with 11
     * it is false and the loading state shows. Month rows are not counted.
     */
    private void addLoadMoreItem() {
        int dayCount = 0;
        for (MultiItemEntity mData : mDatas) {
            if (mData.getItemType() == TYPE_DAY) {
                dayCount++;
            }
        }
        LoadMoreItemBean loadMoreItemBean = new LoadMoreItemBean();
        if (dayCount <= 10) {
            loadMoreItemBean.isEnd = true;
        } else {
            loadMoreItemBean.isEnd = false;
        }
        mDatas.add(loadMoreItemBean);
    }

    public void setNewData() {
        addLoadMoreItem();
    }

    /**
     * Only month summary rows stay pinned while scrolling; day rows and the footer scroll
     * normally.
     */
    @Override
    public boolean isPinnedPosition(int position) {
        return mDatas.get(position).getItemType() == TYPE_MONTH;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Day and month types get their own layouts, and any other view type gets the loading
        // footer layout.
        return viewType == TYPE_DAY ? new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shouyi, parent, false))
                : viewType == TYPE_MONTH ? new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_month, parent, false))
                : new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DAY) {
            DayViewHolder dayViewHolder = (DayViewHolder) holder;
            // The cast assumes every item reporting TYPE_DAY is a CashDetailsBean; a mismatch
            // throws ClassCastException.
            IncomeListBean.DataBean.CashListBean.CashDetailsBean day = (IncomeListBean.DataBean.CashListBean.CashDetailsBean) mDatas.get(position);
            dayViewHolder.tv_income_category.setText(day.cash_detail_type.value);
            dayViewHolder.tv_income_date.setText(day.cash_detail_date);
            dayViewHolder.tv_money.setText("+" + CommonUtil.formatDouble(day.cash_detail_amount));
            dayViewHolder.tv_income_status.setText(day.cash_detail_status.value);
            dayViewHolder.tv_income_intro.setText(day.cash_detail_meno);
            // The type key picks the sign and color. The three income keys give a red amount with
            // a plus, and the three deduction or outflow keys give a black amount with a minus.
            // Any other key gives a black unsigned amount, so a balance_out entry of 12.5 shows
            // "-" followed by formatDouble(12.5). The color is set in every branch because holders
            // are recycled and would otherwise keep an earlier row's color.
            if (TextUtils.equals(day.cash_detail_type.key, "commission_in")
                    || TextUtils.equals(day.cash_detail_type.key, "balance_in")
                    || TextUtils.equals(day.cash_detail_type.key, "invitation_in")) {
                dayViewHolder.tv_money.setTextColor(CommonUtil.getColor(R.color.red));
                dayViewHolder.tv_money.setText("+" + CommonUtil.formatDouble(day.cash_detail_amount));
            } else if (TextUtils.equals(day.cash_detail_type.key, "commission_deduction")
                    || TextUtils.equals(day.cash_detail_type.key, "balance_deduction")
                    || TextUtils.equals(day.cash_detail_type.key, "balance_out")) {
                dayViewHolder.tv_money.setTextColor(CommonUtil.getColor(R.color.black));
                dayViewHolder.tv_money.setText("-" + CommonUtil.formatDouble(day.cash_detail_amount));
            } else {
                dayViewHolder.tv_money.setTextColor(CommonUtil.getColor(R.color.black));
                dayViewHolder.tv_money.setText(CommonUtil.formatDouble(day.cash_detail_amount));
            }

        } else if (getItemViewType(position) == TYPE_MONTH) {
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            // Month rows must be CashListBean. The in and out totals are formatted alike and shown
            // with no sign.
            IncomeListBean.DataBean.CashListBean month = (IncomeListBean.DataBean.CashListBean) mDatas.get(position);
            monthViewHolder.tv_income_month.setText(month.cash_date);
            // Appending an empty string turns the count into text, so setText never gets a bare
            // int, which Android would read as a string resource id.
            monthViewHolder.tv_month_income_count.setText(month.cash_count + "");
            monthViewHolder.tv_month_income_money.setText(CommonUtil.formatDouble(month.cash_in_amount));
            monthViewHolder.tv_month_income_out_money.setText(CommonUtil.formatDouble(month.cash_out_amount));
        } else {
            LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
            // Footer items must be LoadMoreItemBean, because every type other than day or month
            // lands here.
            LoadMoreItemBean loadMoreItemBean = (LoadMoreItemBean) mDatas.get(position);
            // Both layouts are set in each branch so that a recycled footer never shows the
            // loading and end states at once.
            if (loadMoreItemBean.isEnd) {
                viewHolder.llLoading.setVisibility(View.GONE);
                viewHolder.llLoadingEnd.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llLoading.setVisibility(View.VISIBLE);
                viewHolder.llLoadingEnd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Holds the five text views of a day row, looked up once per created holder so binding does no
     * view searches.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        TextView tv_income_category;
        TextView tv_income_status;
        TextView tv_income_date;
        TextView tv_money;
        TextView tv_income_intro;

        DayViewHolder(View itemView) {
            super(itemView);
            tv_income_category = itemView.findViewById(R.id.tv_income_category);
            tv_income_status = itemView.findViewById(R.id.tv_income_status);
            tv_income_date = itemView.findViewById(R.id.tv_income_date);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_income_intro = itemView.findViewById(R.id.tv_income_intro);
        }
    }


    /**
     * Holds the four text views of a month summary row: the month label, the count, and the in and
     * out totals.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {

        TextView tv_income_month;
        TextView tv_month_income_money;
        TextView tv_month_income_out_money;
        TextView tv_month_income_count;

        MonthViewHolder(View itemView) {
            super(itemView);
            tv_income_month = itemView.findViewById(R.id.tv_income_month);
            tv_month_income_money = itemView.findViewById(R.id.tv_month_income_money);
            tv_month_income_out_money = itemView.findViewById(R.id.tv_month_income_out_money);
            tv_month_income_count = itemView.findViewById(R.id.tv_month_income_count);
        }
    }
}
