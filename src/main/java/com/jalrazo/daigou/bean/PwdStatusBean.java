/*
 * Holds an outer success flag and a nested DataBean whose own is_success, numeric code and boolean
 * data are separate values.
 */
package com.jalrazo.daigou.bean;

/**
 * 查询交易密码状态
 */
public class PwdStatusBean {

    public boolean success;
    public DataBean data;

    public static class DataBean {

        public String version;
        public Object sub_code;
        public int code;
        public Object sub_msg;
        public String message;
        public boolean is_success;
        /**
         * Boolean payload. Its default is also false, so an absent value reads the same as false.
         */
        public boolean data;
    }
}
