/*
 * Wraps a result envelope (code, sub_code, sub_msg, msg, is_success) whose data field is a list of
 * shop records.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 推荐的店铺
 */
public class RecommendShopBean {


    public DataBeanX data;

    public static class DataBeanX {

        public int code;
        public Object sub_code;
        public boolean is_success;
        public Object sub_msg;
        public String msg;
        public List<DataBean> data;

        /**
         * Several fields here are typed Object, so their runtime type must be checked before
         * casting.
         */
        public static class DataBean {

            /**
             * Unlike shop_id and user_id, the id is an Object rather than an int.
             */
            public Object id;
            public String contact_mobile;
            public int user_id;
            public int shop_id;
            public String logo;
            public String shop_wechat_pic;
            public String avatar;
            public String contact_name;
            public Object shop_model_type;
            public int org_id;
            public Object shop_region;
            public String intro;
            public String shop_name;
            public Object shop_type_name;
            public String shop_wechat_id;
        }
    }
}
