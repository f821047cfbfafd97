/*
 * Holds one page of sales statistics: each TradeSucceedDetailBean carries a list of statistic rows
 * and a list of monthly rows. Both row classes implement MultiItemEntity with different fixed
 * types, so they can share one adapter list.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 本月业绩
 */
public class MonthAchievementBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int total_count;
        public int page_size;
        public int page_no;
        public List<TradeSucceedDetailBean> trade_succeed_detail;

        public static class TradeSucceedDetailBean {

            public List<TradeSucceedStatisticBean> trade_succeed_statistic;
            public List<TradeMonthStatisticsBean> trade_month_statistics;

            public static class TradeSucceedStatisticBean implements MultiItemEntity {

                public int pay_count;
                /**
                 * sale_amount_detail and commission are doubles, so summing them carries binary
                 * rounding: 0.1 + 0.2 gives 0.30000000000000004.
                 */
                public double sale_amount_detail;
                public int sale_order_cnt;
                public double commission;
                public String created;

                @Override
                public int getItemType() {
                    // Always 0, so the adapter lays these rows out apart from the monthly rows' 1;
                    // 2 is taken by LoadMoreItemBean.
                    return 0;
                }
            }

            public static class TradeMonthStatisticsBean implements MultiItemEntity {

                public int sale_order_count;
                public double total_commission;
                public String created;
                public int user_id;
                public int user_payed_count;
                public double sale_amount;


                @Override
                public int getItemType() {
                    return 1;
                }
            }
        }
    }
}
