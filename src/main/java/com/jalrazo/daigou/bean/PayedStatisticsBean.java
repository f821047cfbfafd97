/*
 * Holds a sales amount as a double and two counts as ints.
 */
package com.jalrazo.daigou.bean;

public class PayedStatisticsBean {

    public DataBean data;

    public static class DataBean {

        public double sale_amount;
        public int user_pay_count;
        public int order_count;

    }
}
