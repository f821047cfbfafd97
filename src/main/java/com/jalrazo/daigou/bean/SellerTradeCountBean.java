/*
 * Wraps a StatisticsBean holding five int counters and one double payment total.
 */
package com.jalrazo.daigou.bean;

public class SellerTradeCountBean {

    public DataBean data;

    public static class DataBean {
        public StatisticsBean statistics;

        public static class StatisticsBean {

            public int wait_pay_count;
            public int refund_count;
            public int today_count;
            public int wait_send_count;
            /**
             * The only double here. The counters are ints that start at 0.
             */
            public double today_payment;
            public int wait_confirm_count;
        }
    }
}
