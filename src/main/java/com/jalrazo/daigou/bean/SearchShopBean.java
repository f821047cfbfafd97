/*
 * Wraps a result envelope whose data is one shop record rather than a list.
 */
package com.jalrazo.daigou.bean;

public class SearchShopBean {


    public DataBeanX data;

    public static class DataBeanX {

        public int code;
        public Object sub_code;
        public boolean is_success;
        public Object sub_msg;
        public String msg;
        public DataBean data;

        public static class DataBean {

            public String logo;
            /**
             * org_id is an Object here, while shop_region and shop_model_type are ints. The
             * recommended-shop record types these the other way round.
             */
            public Object org_id;
            public String shop_name;
            public int shop_region;
            public String contact_name;
            public String shop_wechat_pic;
            public String intro;
            public String avatar;
            public int shop_id;
            public String shop_wechat_id;
            public int user_id;
            public String contact_mobile;
            public String shop_type_name;
            public int shop_model_type;
        }
    }
}
