/*
 * Wraps a success flag, a message and one object of three integer invite counters; counters that
 * are never set stay 0.
 */
package com.jalrazo.daigou.bean;

public class InviteData {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;
        public String message;
        public UserInvinersBean user_inviners;

        public static class UserInvinersBean {
            // 昨日邀请粉丝
            public int yesterday_inviter_count;
            //今天邀请粉丝
            public int today_inviter_count;
            //总邀请粉丝
            public int total_inviter_count;

        }
    }
}
