/*
 * Holds a list of activity tags in an envelope whose flag is named success, not is_success; each
 * Serializable tag has activity_id, title and an isChecked boolean defaulting to false.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

public class TagBean {


    public DataBeanX data;

    public static class DataBeanX {


        public int code;

        public boolean success;

        public Object sub_code;

        public String message;

        public Object sub_msg;

        public List<DataBean> data;

        public static class DataBean implements Serializable {

            public int activity_id;

            public String title;

            public boolean isChecked;
        }
    }
}
