/*
 * Holds a page of fund log entries under data: paging counters and a list where each entry has
 * bank_no, a modified string, amounts as doubles, a long trade_id and a key/value operate_type.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class WithdrawRecordBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;

        public int page_size;

        public int page_no;

        public List<FundLogsBean> fund_logs;

        public static class FundLogsBean {


            public String bank_no;

            public OperateTypeBean operate_type;

            public double commission;

            public String modified;

            public double purchase_amount;

            public long trade_id;

            public double total_amount;

            public static class OperateTypeBean {


                public String key;

                public String value;
            }
        }
    }
}
