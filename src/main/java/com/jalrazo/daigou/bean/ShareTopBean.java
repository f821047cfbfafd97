/*
 * Wraps a list of ActivityBean rows, each with a nick, an avatar, a double commission, an
 * invitation count and an int vip value.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 邀请排行
 */
public class ShareTopBean {
    public DataBean data;

    public static class DataBean {
        public List<ActivityBean> activity;

        public static class ActivityBean {
            public String nick;
            public String avatar;
            public double commission;
            public int invitation_num;
            public int vip;
        }
    }
}
