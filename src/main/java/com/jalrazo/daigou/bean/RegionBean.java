/*
 * Wraps a result envelope and a list of region entries, each with name, tel, short and en strings.
 */
package com.jalrazo.daigou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 获取地区
 */
public class RegionBean {

    public DataBeanX data;

    public static class DataBeanX {

        public boolean success;
        public String version;
        public ResultBean result;
        public List<DataBean> data;

        public static class ResultBean {

            public String msg;
            public boolean is_success;
            public Object sub_msg;
            public int code;
            public Object sub_code;
        }

        /**
         * Implements Serializable. All four of its String fields are serializable too.
         */
        public static class DataBean implements Serializable {

            public String name;
            public String tel;
            /**
             * Gson maps the JSON key "short" to this field because short is a Java keyword and
             * cannot be a field name.
             */
            @SerializedName("short")
            public String shortX;
            public String en;
        }
    }
}
