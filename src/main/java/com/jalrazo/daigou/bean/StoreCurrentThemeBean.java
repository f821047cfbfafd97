/*
 * Holds one shop theme record in a response envelope: theme and template ids, template type,
 * status, shop id, and business_data carrying a single bg_img string.
 */
package com.jalrazo.daigou.bean;

public class StoreCurrentThemeBean {


    public DataBeanX data;

    public static class DataBeanX {

        public int code;

        public boolean is_success;

        public Object sub_code;

        public String message;

        public Object sub_msg;

        public DataBean data;

        public static class DataBean {

            public int shop_theme_id;

            public int status;

            /**
             * Object, not int like the other id fields, so reading it as a number needs a type
             * check first.
             */
            public Object user_id;

            public int shop_theme_template_id;

            public String shop_theme_template_type;

            public BusinessDataBean business_data;

            public int shop_id;

            public static class BusinessDataBean {

                public String bg_img;
            }
        }
    }

}
