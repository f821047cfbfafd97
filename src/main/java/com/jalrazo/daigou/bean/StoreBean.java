/*
 * Holds a list of shops in a response envelope with code, msg, is_success and untyped sub fields;
 * each shop has ids, name, image, status and a shop_default flag.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class StoreBean {

    public DataBeanX data;

    public static class DataBeanX {

        public int code;

        public String msg;

        public boolean is_success;

        public Object sub_code;

        public Object sub_msg;

        public List<DataBean> data;

        public static class DataBean {

            public Object logo;

            public Object shop_model_type;

            public String shop_img;

            public int shop_id;

            /**
             * Defaults to false whenever it is never assigned.
             */
            public boolean shop_default;

            public Object region;

            public Object shop_type;

            public int user_id;

            public int status;

            public String shop_name;
        }
    }

}
