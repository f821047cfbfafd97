/*
 * Holds three parallel statistic groups, conform, total and closed, each with commission and
 * sale_amount as doubles and order_count as an int.
 */
package com.jalrazo.daigou.bean;

public class StoreDataBean {

    public DataBean data;

    public static class DataBean {

        public ConformStatisticBean conform_statistic;

        public TotalStatisticBean total_statistic;

        public ClosedStatisticBean closed_statistic;

        /**
         * The three classes share identical fields yet are distinct types, so one variable cannot
         * hold any of them interchangeably.
         */
        public static class ConformStatisticBean {

            public double commission;

            public double sale_amount;

            public int order_count;
        }

        public static class TotalStatisticBean {

            public double commission;

            public double sale_amount;

            public int order_count;
        }

        public static class ClosedStatisticBean {

            public double commission;

            public double sale_amount;

            public int order_count;
        }
    }
}
