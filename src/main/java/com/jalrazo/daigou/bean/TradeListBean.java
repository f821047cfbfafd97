/*
 * Holds a page of commission records: data has paging counters and a list of detail blocks, each
 * with a list of monthly totals and a list of trade entries. Both element types implement
 * MultiItemEntity so they can be merged into one multi-type list.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TradeListBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;

        public int total_count;

        public int page_size;

        public int page_no;

        public List<TradeCommissionDetailBean> trade_commission_detail;

        public static class TradeCommissionDetailBean {

            public List<TradeMonthStatisticsBean> trade_month_statistics;

            public List<TradeInfosBean> trade_infos;

            public static class TradeMonthStatisticsBean implements MultiItemEntity {

                public int sale_order_count;

                public int user_payed_count;

                public String created;

                public double sale_amount;

                public double total_commission;

                public int user_id;

                @Override
                public int getItemType() {
                    // Fixed type 1 for every monthly total, the same value the fund detail list
                    // uses for its monthly rows.
                    return 1;
                }
            }

            public static class TradeInfosBean implements MultiItemEntity {

                public String created;

                public String nick;

                public double commission;

                public double total_fee;

                public Object avatar;

                @Override
                public int getItemType() {
                    // Fixed type 0 for each trade entry, so an adapter can tell it from a monthly
                    // row.
                    return 0;
                }
            }
        }
    }
}
