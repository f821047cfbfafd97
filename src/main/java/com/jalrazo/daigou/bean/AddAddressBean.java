/*
 * Wrapper whose data part holds a string payload, a message, an int code, a success flag and
 * untyped sub fields.
 */
package com.jalrazo.daigou.bean;

public class AddAddressBean {


    public DataBean data;

    public static class DataBean {

        public String data;

        public Object sub_msg;

        public Object sub_code;

        public String message;

        public int code;

        public boolean success;
    }
}
