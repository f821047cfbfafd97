/*
 * Holds a page of fund records: data has paging counters and is_success, and fund_statistics holds
 * a user_id plus two lists, monthly cash_in/cash_out totals and individual fund entries. Both list
 * element types implement MultiItemEntity, so rows of either kind can share one multi-type adapter
 * list and be told apart by getItemType.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ShouYiDetailBean {


    public DataBean data;

    public static class DataBean {


        public int page_no;

        public int total_page;

        public int page_size;

        public int total_count;

        public boolean is_success;

        public FundStatisticsBean fund_statistics;

        public static class FundStatisticsBean {


            public int user_id;

            public List<MonthStatisticsBean> month_statistics;

            public List<FundDetailsBean> fund_details;

            public static class MonthStatisticsBean implements MultiItemEntity {


                public double cash_in;

                public double cash_out;

                public String month;


                @Override
                public int getItemType() {
                    // Fixed type 1 for every monthly total row; a multi-type adapter picks the row
                    // layout by this value.
                    return 1;
                }
            }

            public static class FundDetailsBean implements MultiItemEntity {


                public String gmt_created;

                public double amount;

                public OperateTypeBean operate_type;

                public FundStatusBean fund_status;

                public String intro;


                @Override
                public int getItemType() {
                    // Fixed type 0 for every fund entry row, distinct from the monthly rows' 1.
                    return 0;
                }

                public static class OperateTypeBean {

                    public String key;

                    public String value;
                }

                public static class FundStatusBean {

                    public String key;

                    public String value;
                }
            }
        }
    }
}
