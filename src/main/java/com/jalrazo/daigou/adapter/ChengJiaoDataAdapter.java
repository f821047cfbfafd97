/*
 * Shows trade records as one RecyclerView list that mixes monthly summary rows, which pin as
 * headers, with per-trade day rows, plus one loading footer after the data. mDatas, the TYPE_
 * constants and loadMoreEnd come from PinnedHeaderAdapter. getItemCount reserves position
 * mDatas.size() for the footer, getItemViewType maps that position to TYPE_LOADING, and
 * onCreateViewHolder and onBindViewHolder dispatch on the same types. Each entry's getItemType
 * decides which bean class it is cast to when it is bound.
 */
package com.jalrazo.daigou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.TradeListBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.view.PinnedHeaderAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChengJiaoDataAdapter extends PinnedHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Context used only for the Glide avatar loads.
     */
    private Context context;

    public ChengJiaoDataAdapter(List<MultiItemEntity> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // The footer position equals mDatas.size() and is excluded first, because get(size) would
        // throw IndexOutOfBoundsException; only month summary rows pin.
        if (position != mDatas.size()) {
            return mDatas.get(position).getItemType() == TYPE_MONTH;
        }
        return false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than day or month falls through to the loading footer layout.
        if (viewType == TYPE_DAY) {
            viewHolder = new DayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chengjiao_data, parent, false));
        } else if (viewType == TYPE_MONTH) {
            viewHolder = new MonthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chengjiao_data_month, parent, false));
        } else {
            viewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_more, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DAY) {
            DayViewHolder dayViewHolder = (DayViewHolder) holder;

            // The cast relies on every entry that reports TYPE_DAY being a TradeInfosBean; an
            // entry of another class with that type would throw ClassCastException.
            TradeListBean.DataBean.TradeCommissionDetailBean.TradeInfosBean dayInfo = (TradeListBean.DataBean.TradeCommissionDetailBean.TradeInfosBean) mDatas.get(position);
            dayViewHolder.tv_chengjiao_data_date.setText(formatDate(dayInfo.created));
            dayViewHolder.tv_chengjiao_data_nick.setText(dayInfo.nick);
            dayViewHolder.tv_chengjiao_data_order_money.setText("¥" + CommonUtil.formatDouble(dayInfo.total_fee));
            dayViewHolder.tv_chengjiao_data_order_commission.setText("¥" + CommonUtil.formatDouble(dayInfo.commission));
            // A null avatar still goes through Glide, with a null model, so the default avatar
            // drawable replaces any image left over from a recycled row.
            if (dayInfo.avatar != null) {
                Glide.with(context).load(dayInfo.avatar.toString()).error(R.drawable.avatar).into(dayViewHolder.imageView);
            } else {
                Glide.with(context).load((String) null).error(R.drawable.avatar).into(dayViewHolder.imageView);
            }
        } else if (getItemViewType(position) == TYPE_MONTH) {
            MonthViewHolder monthViewHolder = (MonthViewHolder) holder;

            // Month entries must be TradeMonthStatisticsBean instances; their created text is
            // shown unchanged, unlike the day dates.
            TradeListBean.DataBean.TradeCommissionDetailBean.TradeMonthStatisticsBean monthInfo = (TradeListBean.DataBean.TradeCommissionDetailBean.TradeMonthStatisticsBean) mDatas.get(position);
            monthViewHolder.tv_chengjiao_data_month.setText(monthInfo.created);
            monthViewHolder.tv_chengjiao_data_sale_money.setText(CommonUtil.formatDouble(monthInfo.sale_amount));
            monthViewHolder.tv_chengjiao_data_commission.setText(CommonUtil.formatDouble(monthInfo.total_commission));
            // Appending an empty string turns each count into a String, so the CharSequence
            // overload of setText is used.
            monthViewHolder.tv_chengjiao_data_pay_count.setText(monthInfo.user_payed_count+"");
            monthViewHolder.tv_chengjiao_data_pay_order_count.setText(monthInfo.sale_order_count+"");

        } else {
            LoadingViewHolder viewHolder = (LoadingViewHolder) holder;
            // Once loadMoreEnd is set, the footer hides its loading area and shows its end area.
            // Both views are set on every bind because the holder is reused.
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
     * Replaces dashes with slashes, then drops the first five characters, so a value shaped like
     * yyyy-MM-dd HH:mm becomes MM/dd HH:mm. It throws on null or on a string shorter than five
     * characters.
     */
    private String formatDate(String date){
        return  date.replace("-","/").substring(5);
    }


    @Override
    public int getItemViewType(int position) {
        // Mirrors isPinnedPosition: the extra last position has no entry and is reported as the
        // loading footer.
        if (position != mDatas.size()) {
            return mDatas.get(position).getItemType();
        }
        return TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        // One more than the data size for the footer, so an empty list still shows a single footer
        // row at position 0.
        return mDatas.size() + 1;
    }

    /**
     * Caches the views of a day row once per holder so that binding does no view lookups.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        TextView tv_chengjiao_data_date, tv_chengjiao_data_nick, tv_chengjiao_data_order_money, tv_chengjiao_data_order_commission;
        CircleImageView imageView;

        DayViewHolder(View itemView) {
            super(itemView);
            tv_chengjiao_data_date = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_date);
            tv_chengjiao_data_nick = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_nick);
            tv_chengjiao_data_order_money = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_order_money);
            tv_chengjiao_data_order_commission = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_order_commission);
            imageView = (CircleImageView) itemView.findViewById(R.id.tv_chengjiao_data_avatar);
        }
    }

    /**
     * Caches the five text views of a month summary row, which hold the month label, sales amount,
     * commission, paying-user count and order count.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {

        TextView tv_chengjiao_data_month,
                tv_chengjiao_data_sale_money,
                tv_chengjiao_data_pay_count,
                tv_chengjiao_data_commission,
                tv_chengjiao_data_pay_order_count;

        MonthViewHolder(View itemView) {
            super(itemView);
            tv_chengjiao_data_month = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_month);
            tv_chengjiao_data_sale_money = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_sale_money);
            tv_chengjiao_data_pay_count = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_pay_count);
            tv_chengjiao_data_commission = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_commission);
            tv_chengjiao_data_pay_order_count = (TextView) itemView.findViewById(R.id.tv_chengjiao_data_pay_order_count);
        }
    }
}
