/*
 * Holds three amounts under data.fund, each a double; binary doubles round decimal fractions, so
 * 0.1 + 0.2 gives 0.30000000000000004 and totals need rounding before they are shown.
 */
package com.jalrazo.daigou.bean;

/**
 * 获取扶持金
 */

public class GetYongJinAndCaiGouJinBean {

    public DataBean data;

    public static class DataBean {
        public FundBean fund;

        public static class FundBean {
            /**
             * 红包(扶持金)余额
             */
            public double balance;
            /**
             * 扶持金
             */
            public double commission;
            /**
             * 采购金
             */
            public double purchase_amount;
        }
    }
}
