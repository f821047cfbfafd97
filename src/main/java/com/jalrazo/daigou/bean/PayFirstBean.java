/*
 * Holds a result envelope whose payload, data.data, is a plain string rather than an object.
 */
package com.jalrazo.daigou.bean;

public class PayFirstBean {

    public DataBean data;

    public static class DataBean {

        public int code;
        public Object sub_code;
        public Object sub_msg;
        public boolean success;
        public String message;
        public String data;
    }
}
