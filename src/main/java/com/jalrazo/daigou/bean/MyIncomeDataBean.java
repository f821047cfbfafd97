/*
 * Holds a fund summary: one withdrawable amount plus two breakdowns, for credited and pending
 * amounts, that share the same six double fields.
 */
package com.jalrazo.daigou.bean;

public class MyIncomeDataBean {

    public DataBean data;

    public static class DataBean {

        public FundStaticsBean fund_statics;

        public static class FundStaticsBean {

            /**
             * with_draw is a single double, not broken down like the other two.
             */
            public double with_draw; // 可提现金额
            public AmountedBean amounted; //已到账金额
            public WaitAmountBean wait_amount; //待到账金额

            public static class AmountedBean {
                public double team_fund; //团队收益
                public double group_fund; //团购收益
                public double commission_fund; //返现收益
                public double cash_restore_fund; //补款收益
                public double other_fund;//其他收益
                public double inviter_fund; // 邀请粉丝收益

            }

            /**
             * Mirrors AmountedBean field for field but is a distinct class, so code reading both
             * must name each field twice.
             */
            public static class WaitAmountBean {
                public double team_fund; //团队收益
                public double group_fund; //团购收益
                public double commission_fund; //返现收益
                public double cash_restore_fund; //补款收益
                public double other_fund;//其他收益
                public double inviter_fund; //邀请粉丝收益

            }
        }
    }
}
