/*
 * Holds three fund amounts as doubles under data.fund: unreceived_amount, balance and
 * total_amount.
 */
package com.jalrazo.daigou.bean;

public class UserIncomeBean {

    public DataBean data;

    public static class DataBean {

        public FundBean fund;

        public static class FundBean {
            public double unreceived_amount;

            public double balance;

            public double total_amount;
        }
    }
}
