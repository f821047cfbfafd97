/*
 * Holds a result envelope under data with code, is_success, msg, untyped sub fields and a data
 * string.
 */
package com.jalrazo.daigou.bean;

public class UpdateAddressBean {


    public DataBean data;

    public static class DataBean {

        public int code;

        public String data;

        public boolean is_success;

        public Object sub_code;

        public String msg;

        public Object sub_msg;
    }
}
