/*
 * Holds a data block with is_success, a code string and a msg string.
 */
package com.jalrazo.daigou.bean;

public class SmsBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public String code;

        public String msg;
    }

}
