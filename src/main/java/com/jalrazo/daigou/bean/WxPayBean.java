/*
 * Holds an envelope under data with code, success, message, untyped sub fields and a data string.
 */
package com.jalrazo.daigou.bean;

public class WxPayBean {

    public DataBean data;

    public static class DataBean {

        public int code;

        public String data;

        public boolean success;

        public Object sub_code;

        public String message;

        public Object sub_msg;

    }
}
