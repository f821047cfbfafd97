/*
 * Carries a success flag and a list of RankWorthBean rows, each holding eight int counters split
 * by team or person and by week or month.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 排行数据信息
 */
public class RankWorthInfoBean {
    public DataBean data;

    public static class DataBean {
        public boolean is_success;
        public List<RankWorthBean> rank_worth;

        /**
         * All eight counters are ints, so any counter left unset reads as 0.
         */
        public static class RankWorthBean {
            public int team_month_inviter_num;
            public int team_week_worth;
            public int person_week_inviter_num;
            public int person_month_worth;
            public int team_week_inviter_num;
            public int team_month_worth;
            public int person_month_inviter_num;
            public int person_week_worth;
        }
    }
}
