/*
 * Holds one page of fund log entries plus paging numbers; each entry has amounts as doubles and an
 * operation type given as a key/value string pair.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class IncomeDetailBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int page_size;
        public int page_no;
        public List<FundLogsBean> fund_logs;

        public static class FundLogsBean {

            /**
             * trade_id is long, so ids above the int range fit.
             */
            public long trade_id;
            public String modified;
            public String bank_no;
            public double total_amount;
            public double commission;
            public double purchase_amount;
            public OperateTypeBean operate_type;

            public static class OperateTypeBean {

                public String key;
                public String value;
            }
        }
    }
}
