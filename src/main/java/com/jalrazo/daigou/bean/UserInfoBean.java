/*
 * Holds a user profile inside a response envelope; every level, from the outer class to the
 * profile record, implements Serializable so the whole object can be serialized.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable{

    public DataBeanX data;

    public static class DataBeanX implements Serializable {

        public int code;

        public boolean is_success;

        public Object sub_code;

        public String msg;

        public Object sub_msg;

        public DataBean data;

        public static class DataBean implements Serializable {

            public int account_id;

            public String avatar;

            /**
             * Untyped like gmt_created, sub_code and sub_msg; serializing this object succeeds
             * only if such values are serializable at runtime.
             */
            public Object birthday;

            public String email;

            public Object gmt_created;

            public String intro;

            public String mobile;

            public String nick;

            public int sex;

            public String sign;

            public int user_id;

            public int user_type;

            public String wechat_id;
            public String wechat_pic;
            public String qq;
        }
    }
}
