/*
 * Holds is_success, a union_id string and a msg string under data.
 */
package com.jalrazo.daigou.bean;

public class WxLoginFailBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public String union_id;

        public String msg;
    }
}
