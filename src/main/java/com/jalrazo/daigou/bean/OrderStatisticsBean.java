/*
 * Holds order counts by state as ints and today's payment as a double, all under data.statistics;
 * counts that are never set stay 0.
 */
package com.jalrazo.daigou.bean;

public class OrderStatisticsBean {

    public DataBean data;

    public static class DataBean {

        public StatisticsBean statistics;

        public static class StatisticsBean {

            public int wait_pay_count;
            public double today_payment;
            public int today_count;
            public int wait_send_count;
            public int refund_count;
            public int wait_confirm_count;
            public int refunding_count;

        }
    }
}
