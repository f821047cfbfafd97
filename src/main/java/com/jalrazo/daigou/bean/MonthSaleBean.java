/*
 * Holds two figures under data.statistics: a sales amount as a double and a fan count as an int.
 */
package com.jalrazo.daigou.bean;

public class MonthSaleBean {

    public DataBean data;

    public static class DataBean {

        public StatisticsBean statistics;

        public static class StatisticsBean {

            // 当月销售额
            public double current_month_sale;
            // 团队粉丝数
            public int fans_count;
        }
    }
}
