/*
 * Wraps a string code, a message and a success flag.
 */
package com.jalrazo.daigou.bean;

public class ResponseMessageBean {

    public DataBean data;

    public static class DataBean {

        public String code;
        public String msg;
        public boolean is_success;
    }
}
