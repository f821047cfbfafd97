/*
 * Data wrapper holding a string code, a success flag and a message.
 */
package com.jalrazo.daigou.bean;

public class BindQingGuanBean {

    public DataBean data;

    public static class DataBean {

        public String code;

        public boolean is_success;

        public String msg;
    }
}
