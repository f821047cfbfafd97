/*
 * Wraps a result envelope whose data holds a single int fans_count, which stays 0 if unset.
 */
package com.jalrazo.daigou.bean;

public class ShopFansCountBean {


    public DataBeanX data;

    public static class DataBeanX {

        public int code;
        public Object sub_code;
        public boolean is_success;
        public Object sub_msg;
        public String msg;
        public DataBean data;

        public static class DataBean {

            public int fans_count;
        }
    }
}
