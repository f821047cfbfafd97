/*
 * Holds a list of identity records inside a result envelope with a code, a success flag and a
 * message; only the inner record type is Serializable.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

public class IdCardListBean {

    public DataBeanX data;

    public static class DataBeanX {
        public int code;
        public boolean is_success;
        public Object sub_code;
        public Object sub_msg;
        public String msg;
        public List<DataBean> data;

        /**
         * Every field is a String, boolean or int, so serializing a record needs nothing more.
         */
        public static class DataBean implements Serializable {
            public String exp;
            public String contact_name;
            public String identity_pic_front;
            public String identity_pic_back;
            public boolean is_default;
            public int certify_id;
            public String identity_id;
            public String mobile;

        }
    }
}
