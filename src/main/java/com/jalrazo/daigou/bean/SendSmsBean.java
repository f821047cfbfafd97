/*
 * Wraps an outer success flag and version with a ResultBean, which carries a code, messages and
 * its own is_success, plus a string data payload.
 */
package com.jalrazo.daigou.bean;

/**
 * 发送短信返回的参数
 */
public class SendSmsBean {


    public DataBean data;

    public static class DataBean {

        public boolean success;
        public String version;
        public ResultBean result;
        public String data;

        public static class ResultBean {

            public boolean is_success;
            public Object sub_code;
            public String msg;
            public String sub_msg;
            public int code;
        }
    }
}
