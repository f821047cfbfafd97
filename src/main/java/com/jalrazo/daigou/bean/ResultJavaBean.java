/*
 * Carries an outer success flag and a DataBean whose payload is an Object, beside an int code and
 * a string sub_code.
 */
package com.jalrazo.daigou.bean;

public class ResultJavaBean {

    public boolean success;
    public DataBean data;


    public static class DataBean {

        public int code;
        public Object data;
        public String msg;
        public String message;
        public boolean is_success;
        public String version;
        public String sub_msg;
        public String sub_code;
    }
}
