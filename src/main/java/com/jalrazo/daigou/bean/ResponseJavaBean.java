/*
 * An envelope whose code, data, sub_code and sub_msg are all Object, so their runtime types need
 * checking before use.
 */
package com.jalrazo.daigou.bean;

public class ResponseJavaBean {

    public DataBean data;

    public static class DataBean {
        public Object sub_code;
        public Object data;
        public String msg;
        public boolean is_success;
        public Object code;
        public Object sub_msg;
    }
}
