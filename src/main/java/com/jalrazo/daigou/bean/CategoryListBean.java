package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * Data wrapper listing flat category entries. Each has an id, parent id, name, path, memo, sort
 * order, key/value status, leaf flag and an isChecked flag.
 */
public class CategoryListBean {

    public DataBean data;

    public static class DataBean {

        public List<CategoriesBean> categories;

        /**
         * Unlike CategoryBean there is no child list, so nesting appears only through parent_id.
         */
        public static class CategoriesBean {

            public String background_image;

            public String cat_name;

            public String cat_path;

            public String memo;

            public int cat_id;

            public int creator;

            public int parent_id;

            public int sort_order;

            public StatusBean status;

            public boolean is_leaf;

            public boolean isChecked;

            public static class StatusBean {

                public String key;

                public String value;
            }
        }
    }
}
