/*
 * Wraps one shop record two levels down, data then data. The is_success flag sits at the outer
 * level rather than inside DataBean. ShopBean holds contact, location, status and profile fields.
 */
package com.jalrazo.daigou.bean;

/**
 * 获取店铺信息
 */
public class ShopInfoBean {

    public DataBean data;
    public boolean is_success;

    public static class DataBean {

        public ShopBean data;

        public static class ShopBean {

            public String avatar;
            public String contact_country_code;
            public String business_type;
            public Object contract_end_time;
            /**
             * approve_status, status and subscribe_status are ints here, while shop_state and
             * cert_status are strings.
             */
            public int approve_status;
            public String invitation_code;
            public String city;
            public String contact_mobile;
            public String intro;
            public String logo;
            public String shop_state;
            public int org_id;
            public String county;
            /**
             * The Object-typed fields here (contract_end_time, shop_type, group_type, template)
             * need a runtime type check before casting.
             */
            public Object shop_type;
            public int status;
            public String cert_status;
            public String shop_wechat_pic;
            public int shop_id;
            public String shop_wechat_id;
            public String shop_name;
            public int user_id;
            public int shop_model_type;
            public int shop_region;
            public String contact_name;
            public int subscribe_status;
            public String gmt_created;
            public Object group_type;
            public Object template;
            public String province;
        }
    }
}
