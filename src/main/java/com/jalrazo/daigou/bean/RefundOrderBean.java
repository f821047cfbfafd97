/*
 * Models one page of refund summaries with paging counters. Each RefundsBean entry carries prices,
 * counts and three key/value pairs for status, type and trade model.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class RefundOrderBean {

    public DataBean data;

    public static class DataBean {
        public int total_page;
        public int page_size;
        public int total_count;
        public int page_no;
        public List<RefundsBean> refunds;

        /**
         * Carries fewer fields than the detailed refund record, and its nested key/value types do
         * not implement Serializable.
         */
        public static class RefundsBean {
            public String title;
            public int item_id;

            public RefundStatusBean refund_status;
            public String pic_url;
            public String properties_name;

            public boolean is_bought;
            public double price;
            /**
             * refund_id is an int here, the same type as in the detailed refund record.
             */
            public int refund_id;
            public int refund_num;

            public RefundTypeBean refund_type;
            public double refund_fee;

            public TradeModelBean trade_model;

            public String created;
            public double commission_fee;
            public int distributor_id;

            /**
             * Each key/value type holds two strings and no behaviour.
             */
            public static class RefundStatusBean {
                public String value;
                public String key;
            }

            public static class RefundTypeBean {
                public String value;
                public String key;
            }

            public static class TradeModelBean {
                public String value;
                public String key;
            }
        }
    }
}
