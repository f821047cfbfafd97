/*
 * Wraps one brand record under data: names, logo, background image, description, properties, id,
 * and a favourite flag and count. Unlike the list entry, country is a String and there is no index
 * letter.
 */
package com.jalrazo.daigou.bean;

public class BrandTeamDetailsBean {

    public DataBean data;

    public static class DataBean {

        public BrandBean brand;

        public static class BrandBean {

            public String background_img;

            public String cn_name;

            public String country;

            public String description;

            public String en_name;

            public String logo;

            public String properties;

            public int brand_id;

            public boolean is_distribution_favorite;

            public int distribution_favorite_quantity;
        }
    }
}
