/*
 * Holds one shop record under data.shop: owner ids, names, shop id and name, item and brand
 * counts, intro, invitation code and grade.
 */
package com.jalrazo.daigou.bean;

public class ShopStatusBean {

    public DataBean data;

    public static class DataBean {

        public ShopBean shop;

        public static class ShopBean {

            public int user_id;

            public String avatar;

            public String nick_name;

            /**
             * Typed as Object while the other fields are concrete, so readers must check its
             * runtime type before use.
             */
            public Object mobile;

            public String logo;

            public int item_num;

            public int brand_num;

            public int template;

            public int shop_id;

            public String shop_name;

            public int user_type;


            public String intro;


            public String authorize_brands;

            public int mentor;

            public String invitation_code;
            public String grade;
        }
    }
}
