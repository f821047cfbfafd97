/*
 * Wraps an int code, a success flag, message strings and a data payload held as a String.
 */
package com.jalrazo.daigou.bean;

public class ResultBean {



    public DataBean data;

    public static class DataBean {

        public int code;
        public boolean is_success;
        public String message;
        public Object sub_code;
        public String msg;
        public String sub_msg;
        public String data;
    }
}
