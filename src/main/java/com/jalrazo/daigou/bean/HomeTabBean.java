/*
 * Holds a category response: data wraps a list of categories, each carrying ids, sort order,
 * images and a status key/value string pair.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class HomeTabBean {

    public DataBean data;


    public static class DataBean {

        public List<CategoriesBean> categories;

        public static class CategoriesBean {
            public int cat_id;
            public String name;
            public int parent_id;
            public int sort_order;
            public boolean is_leaf;
            public Object icon;
            public String background_image;
            public StatusBean status;
            public String conditions;
            /**
             * isCheck, unlike the snake_case fields, starts at false.
             */
            public boolean isCheck = false;


            public static class StatusBean {

                public String key;
                public String value;
            }
        }
    }
}
