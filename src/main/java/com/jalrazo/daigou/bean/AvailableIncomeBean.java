/*
 * Data wrapper nesting one fund bean that holds balance, commission and purchase_amount as
 * doubles.
 */
package com.jalrazo.daigou.bean;

public class AvailableIncomeBean {

    public DataBean data;

    public static class DataBean {

        public FundBean fund;

        public static class FundBean {

            public double balance;

            public double commission;

            public double purchase_amount;
        }
    }
}
