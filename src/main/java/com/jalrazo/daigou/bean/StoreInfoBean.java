/*
 * Holds one shop record under data.shop, like ShopStatusBean's but with user_type as a key/value
 * object and an extra agent_invitation_code. ShopBean and its UserTypeBean implement Serializable;
 * the wrapper classes do not.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;

public class StoreInfoBean {

    public DataBean data;

    public static class DataBean {


        public ShopBean shop;

        public static class ShopBean implements Serializable {


            public int user_id;

            public String avatar;

            public String nick_name;

            /**
             * Any value held here must itself be serializable, or writing the shop throws
             * NotSerializableException.
             */
            public Object mobile;

            public String logo;

            public int item_num;

            public int brand_num;

            public int template;

            public int shop_id;

            public String shop_name;

            public UserTypeBean user_type;

            public String agent_invitation_code;

            public String intro;

            public String authorize_brands;

            public int mentor;

            public String invitation_code;
            public String grade;

            public static class UserTypeBean implements Serializable{

                public String key;

                public String value;
            }
        }
    }
}
