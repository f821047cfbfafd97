/*
 * Holds commission statistics under data.commission_statistic, split into wait_commission and
 * commissioned, each giving self and team counts as ints and balances as doubles.
 */
package com.jalrazo.daigou.bean;

public class YejiBean {

    public DataBean data;

    public static class DataBean {

        public CommissionStatisticBean commission_statistic;

        public static class CommissionStatisticBean {

            public WaitCommissionBean wait_commission;

            public CommissionedBean commissioned;

            public static class WaitCommissionBean {

                public double team_wait_commission_balnce;

                public int team_wait_commission_count;

                public double self_wait_commission_balnce;

                public int self_wait_commission_count;
            }

            /**
             * Same four quantities as wait_commission but for the commissioned side, still split
             * into self and team.
             */
            public static class CommissionedBean {

                public int self_commissioned_count;

                public double self_commission_balnced;

                public double team_commission_balnced;

                public int team_commissioned_count;
            }
        }
    }
}
