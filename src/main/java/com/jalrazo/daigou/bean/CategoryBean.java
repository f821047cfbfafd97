package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * Data wrapper listing category entries. Each entry may nest its own child list, forming a tree of
 * categories.
 */
public class CategoryBean {

    public DataBean data;

    public static class DataBean {

        public List<CategoriesBean> categories;

        public static class CategoriesBean {

            public String background_image;

            public String cat_path;

            public String conditions;

            public String name;

            public int cat_id;

            public int parent_id;

            public int sort_order;

            public boolean is_leaf;

            public StatusBean status;

            /**
             * icon is typed Object, so its shape is not fixed.
             */
            public Object icon;

            /**
             * Recursive: each child is again a CategoriesBean, so a walk over the tree must stop
             * where this list is null or empty.
             */
            public List<CategoriesBean> childCategoryList;

            public boolean isChecked;

            public static class StatusBean {

                public String key;

                public String value;
            }

        }
    }
}
