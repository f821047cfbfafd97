/*
 * Wraps one identity record in two layers: DataBeanX holds the code, message, success flag and
 * untyped sub fields, and its inner DataBean holds the contact name, mobile, identity id, picture
 * links and default flag.
 */
package com.jalrazo.daigou.bean;

/**
 * 默认实名认证
 */

public class DefaultIdCardBean {

    public DataBeanX data;

    public static class DataBeanX {
        public int code;
        public String message;
        public boolean success;
        public Object sub_msg;
        public Object sub_code;
        public DataBean data;

        public static class DataBean {
            public String exp;
            public String mobile;
            public String contact_name;
            public String identity_pic_front;
            public String identity_pic_back;
            public int certify_id;
            public String identity_id;
            public boolean is_default;
        }
    }
}
