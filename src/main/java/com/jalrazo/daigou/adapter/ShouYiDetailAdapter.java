/*
 * Shows income detail rows in a list where month summary rows pin as headers, followed by one
 * extra footer row for the load-more state. Data rows come from the inherited mDatas list, and
 * each item reports TYPE_DAY or TYPE_MONTH. getItemCount adds one position past the list, which
 * getItemViewType maps to TYPE_LOADING. onCreateViewHolder picks a holder for each type, and
 * onBindViewHolder casts each item to its bean to fill it. The footer's content follows the
 * inherited loadMoreEnd flag.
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
import com.jalrazo.daigou.bean.ShouYiDetailBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.view.PinnedHeaderAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Description : 收益详情adapter
 */

public class ShouYiDetailAdapter extends PinnedHeaderAdapter<RecyclerView.ViewHolder> {
    public ShouYiDetailAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
    }

    /**
     * Only month summary rows pin. The footer sits at position mDatas.size(), so that position is
     * checked first to avoid reading past the end of the list.
     */
    @Override
    public boolean isPinnedPosition(int position) {
        if (position != mDatas.size()) {
            if (mDatas.get(position).getItemType() == TYPE_MONTH) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        //解决在加载更多的时候会出现的错误
        if (position == mDatas.size()) {
            //这里使用position与getItemCount()的恒等,
            // 防止使用mDatas.get(position).getItemType()的数组越界
            return TYPE_LOADING;
        }
        return mDatas.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than day or month gets the loading holder, so the result is never null.
        // In practice that type is TYPE_LOADING for the footer.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_DAY) {
            viewHolder = new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shouyi, parent, false));
        } else if (viewType == TYPE_MONTH) {
            viewHolder = new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shouyi_month, parent, false));
        } else {
            viewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_more, parent, false));
        }
        return viewHolder;
    }

    /**
     * Each item must be the bean class that matches the type it reports, because the casts below
     * rely on it. A mismatch throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType == TYPE_DAY) {
            final DayViewHolder dayViewHolder = (DayViewHolder) holder;
            ShouYiDetailBean.DataBean.FundStatisticsBean.FundDetailsBean fundDetailsBean = (ShouYiDetailBean.DataBean.FundStatisticsBean.FundDetailsBean) mDatas.get(position);

            dayViewHolder.tv_income_category.setText(fundDetailsBean.operate_type.value);
            // gmt_created goes through formatDate, so it must be at least five characters long.
            dayViewHolder.tv_income_date.setText(formatDate(fundDetailsBean.gmt_created));
            dayViewHolder.tv_income_status.setText(fundDetailsBean.fund_status.value);
            dayViewHolder.tv_income_intro.setText(fundDetailsBean.intro);

            /**
             * 佣金转入 ：commission_in(钱包余额增加)
             * 余额转入：balance_in(冻结余额减少)
             * 邀请新人: invitation_in
             */
            if (TextUtils.equals(fundDetailsBean.operate_type.key, "commission_in") || TextUtils.equals(fundDetailsBean.operate_type.key, "balance_in") || TextUtils.equals(fundDetailsBean.operate_type.key, "invitation_in")) {
                // The three incoming keys listed above show the formatted amount in red with no
                // sign.
                dayViewHolder.tv_money.setTextColor(CommonUtil.getColor(R.color.red));
                dayViewHolder.tv_money.setText(CommonUtil.formatDouble(fundDetailsBean.amount));
            } else if (TextUtils.equals(fundDetailsBean.operate_type.key, "commission_deduction") || TextUtils.equals(fundDetailsBean.operate_type.key, "balance_deduction") || TextUtils.equals(fundDetailsBean.operate_type.key, "balance_out")) {
                /**
                 * 退还佣金：commission_deduction(钱包余额减少)
                 * 退货扣减余额：balance_deduction(余额减少)
                 * 余额转出： balance_out(余额减少)
                 */
                dayViewHolder.tv_money.setTextColor(CommonUtil.getColor(R.color.black));
                // The three outgoing keys show the formatted amount in black with a "-" prefix.
                dayViewHolder.tv_money.setText("-" + CommonUtil.formatDouble(fundDetailsBean.amount));
            } else {
                // Any unrecognised key falls through to black with no sign.
                dayViewHolder.tv_money.setTextColor(CommonUtil.getColor(R.color.black));
                dayViewHolder.tv_money.setText(CommonUtil.formatDouble(fundDetailsBean.amount));
            }
        } else if (viewType == TYPE_MONTH) {
            final MonthViewHolder monthViewHolder = (MonthViewHolder) holder;
            ShouYiDetailBean.DataBean.FundStatisticsBean.MonthStatisticsBean monthStatisticsBean = (ShouYiDetailBean.DataBean.FundStatisticsBean.MonthStatisticsBean) mDatas.get(position);
            // Month rows show the month label with its formatted cash_in and cash_out totals.
            monthViewHolder.tvShouyiMonth.setText(monthStatisticsBean.month);

            monthViewHolder.tvMonthIncome.setText(CommonUtil.formatDouble(monthStatisticsBean.cash_in));

            monthViewHolder.tvMonthZhichu.setText(CommonUtil.formatDouble(monthStatisticsBean.cash_out));
        } else {
            LoadingViewHolder viewHolder = (LoadingViewHolder) holder;

            // The footer holder is recycled, so both children get an explicit visibility on every
            // bind. Exactly one of the loading indicator and the end notice is shown.
            if (loadMoreEnd) {
                viewHolder.llLoading.setVisibility(View.GONE);
                viewHolder.llLoadingEnd.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llLoading.setVisibility(View.VISIBLE);
                viewHolder.llLoadingEnd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the day-row views, looked up once when the row is inflated so that binding does not
     * repeat findViewById.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        TextView tv_income_category;
        TextView tv_income_status;
        TextView tv_income_date;
        TextView tv_money;
        TextView tv_income_intro;

        DayViewHolder(View itemView) {
            super(itemView);
            this.tv_income_category = itemView.findViewById(R.id.tv_income_category);
            this.tv_income_status = itemView.findViewById(R.id.tv_income_status);
            this.tv_income_date = (TextView) itemView.findViewById(R.id.tv_income_date);
            this.tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            this.tv_income_intro = itemView.findViewById(R.id.tv_income_intro);
        }
    }

    /**
     * Holds the month-row views, looked up once at inflation in the same way as the day holder.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView tvShouyiMonth;
        TextView tvMonthIncome;
        TextView tvMonthZhichu;

        MonthViewHolder(View itemView) {
            super(itemView);
            this.tvShouyiMonth = (TextView) itemView.findViewById(R.id.tv_shouyi_month);
            this.tvMonthIncome = (TextView) itemView.findViewById(R.id.tv_month_income);
            this.tvMonthZhichu = (TextView) itemView.findViewById(R.id.tv_month_zhichu);
        }
    }

    // yyyy-MM-dd... -> MM/dd...
    private String formatDate(String date) {
        // Replaces every '-' with '/' and then drops the first five characters, which are the year
        // and its separator. For example, "yyyy-MM-dd HH:mm" becomes "yyyy/MM/dd HH:mm" and then
        // "MM/dd HH:mm". A null date throws NullPointerException, and a string shorter than five
        // characters throws StringIndexOutOfBoundsException.
        return date.replace("-", "/").substring(5);
    }

    @Override
    public int getItemCount() {
        // Adds one position after the data for the footer. With an empty list the count is 1 and
        // only the footer shows.
        return mDatas.size() + 1;
    }
}
