/*
 * Has the same paging layout as the other brand list bean, with an extra trade_model string on
 * each BrandsBean entry.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class QiTaFragmentShaiXuanMaoYiWayBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int page_size;
        public int total_count;
        public int page_no;
        public List<BrandsBean> brands;

        public static class BrandsBean {

            public String logo;
            public String properties;
            public String trade_model;
            /**
             * The explicit false matches the Java default, so each new entry starts false whether
             * or not the initializer stays.
             */
            public boolean isCheck = false;

            public String en_name;
            public String cn_name;
            public boolean is_distribution_favorite;
            /**
             * Typed Object, so check the runtime type before casting.
             */
            public Object country;
            public String background_img;
            public String description;
            public int distribution_favorite_quantity;
            public int brand_id;
        }
    }
}
