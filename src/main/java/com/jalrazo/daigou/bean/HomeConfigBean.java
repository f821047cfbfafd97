package com.jalrazo.daigou.bean;

/**
 * 首页配置
 */

public class HomeConfigBean {


    public DataBean data;

    public static class DataBean {
        /**
         * code : 0
         * message : success
         * is_success : true
         * sub_msg : null
         * sub_code : null
         * data : null
         */

        public int code;
        public String message;
        public boolean is_success;
        public Object sub_msg;
        public Object sub_code;
        /**
         * Typed Object, so this class fixes no shape for it; the sample above shows null.
         */
        public Object data;
    }
}
