/*
 * Models one page of brand entries with paging counters. Each BrandsBean carries display text,
 * images and a favorite count.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class QiTaFragmentShaiXuanBean {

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
            public String en_name;

            /**
             * The only camelCase field among snake_case ones. As a boolean, it starts false for
             * every new entry.
             */
            public boolean isCheck;

            public String cn_name;
            public boolean is_distribution_favorite;
            /**
             * Typed Object, so a reader must check its runtime type before casting.
             */
            public Object country;
            public String background_img;
            public String description;
            public int distribution_favorite_quantity;
            public int brand_id;
        }
    }
}
