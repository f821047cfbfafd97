/*
 * Holds fund totals under data.fund_settle: a withdrawable amount plus two breakdowns, success and
 * fund_received, each giving sales_cnt, team_cnt, other_cnt and total as doubles.
 */
package com.jalrazo.daigou.bean;

public class ShouyiBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public FundSettleBean fund_settle;

        public static class FundSettleBean {

            public SuccessBean success;

            public double withdrawable;

            public FundReceivedBean fund_received;

            public static class SuccessBean {

                public double sales_cnt;

                public double total;

                public double team_cnt;

                public double other_cnt;

                /**
                 * Present only in success; fund_received has no matching field, so code treating
                 * both breakdowns alike must skip it.
                 */
                public double cash_balance_in;
            }

            public static class FundReceivedBean {
                public double sales_cnt;

                public double total;

                public double team_cnt;

                public double other_cnt;
            }
        }
    }
}
