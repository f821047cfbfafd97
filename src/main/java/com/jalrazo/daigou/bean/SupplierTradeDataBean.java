/*
 * Holds order counters under data.statistics: wait_pay, wait_send, wait_confirm, today and refund
 * counts as ints, plus today_payment as a double.
 */
package com.jalrazo.daigou.bean;

public class SupplierTradeDataBean {

    public DataBean data;

    public static class DataBean {

        public StatisticsBean statistics;

        public static class StatisticsBean {


            public int wait_send_count;

            public int wait_confirm_count;

            public int today_count;

            public int refund_count;

            public double today_payment;
            public int wait_pay_count;
        }
    }
}
