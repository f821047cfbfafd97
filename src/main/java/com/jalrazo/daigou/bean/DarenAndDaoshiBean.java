/*
 * Data wrapper with a success flag and an overview bean of int counts: today's distributor and
 * mentor counts, overall distributor, mentor and trial distributor counts, and user_id.
 */
package com.jalrazo.daigou.bean;

public class DarenAndDaoshiBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public InviteOverviewBean invite_overview;

        public static class InviteOverviewBean {

            public int today_distributor_cnt;
            public int today_mentor_cnt;
            public int distributor_cnt;
            public int mentor_cnt;
            public int trial_distributor_cnt;
            public int user_id;
        }
    }
}
