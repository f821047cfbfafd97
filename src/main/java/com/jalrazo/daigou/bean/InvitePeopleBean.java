/*
 * Holds one shop profile under data.shop: ids, names, invitation codes, image paths, counts and a
 * user type given as a key/value string pair.
 */
package com.jalrazo.daigou.bean;

public class InvitePeopleBean {
    public DataBean data;

    public static class DataBean {
        public ShopBean shop;

        public static class ShopBean {
            public int template;
            public int shop_id;
            public int item_num;
            /**
             * mobile and grade are typed Object, so they accept any value shape and must be cast
             * or checked before use.
             */
            public Object mobile;
            public String logo;
            public String agent_invitation_code;
            public String intro;
            public String shop_name;
            public int user_id;
            public String avatar;
            public int mentor;
            public String authorize_brands;
            public int brand_num;
            public Object grade;
            public String invitation_code;
            public String nick_name;
            public UserTypeBean user_type;

            public static class UserTypeBean {
                public String value;
                public String key;
            }
        }
    }
}
