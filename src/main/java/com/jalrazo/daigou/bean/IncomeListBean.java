/*
 * Holds one page of cash records grouped by date: each CashListBean summarises a date and carries
 * its CashDetailsBean rows. Both levels implement MultiItemEntity with different fixed types, so
 * summaries and details can share one multi-type adapter list.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class IncomeListBean {


    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int total_count;
        public int page_size;
        public int page_no;
        public List<CashListBean> cash_list;

        public static class CashListBean implements MultiItemEntity {

            public double cash_out_amount;
            public String cash_date;
            public double cash_in_amount;
            public int cash_count;
            public List<CashDetailsBean> cash_details;

            @Override
            public int getItemType() {
                // Summary rows always report type 1, and the adapter picks their layout from this
                // number.
                return 1;
            }

            public static class CashDetailsBean implements MultiItemEntity {

                public String cash_detail_date;
                public double cash_detail_amount;
                public String cash_detail_meno;
                public CashDetailStatusBean cash_detail_status;
                public CashDetailTypeBean cash_detail_type;

                @Override
                public int getItemType() {
                    // Detail rows always report type 0, kept distinct from the summary's 1 and
                    // from the 2 that LoadMoreItemBean returns.
                    return 0;
                }

                public static class CashDetailTypeBean {

                    public String key;
                    public String value;
                }

                public static class CashDetailStatusBean {

                    public String key;
                    public String value;
                }
            }
        }
    }
}
