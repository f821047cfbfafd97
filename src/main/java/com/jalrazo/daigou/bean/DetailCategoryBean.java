/*
 * Models a category tree in which each ItemCatsBean carries its id, parent id, sort order, path
 * and leaf flag, and can hold child nodes of the same type.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 详细分类三级
 */

public class DetailCategoryBean {


    public DataBean data;

    public static class DataBean {
        public List<ItemCatsBean> item_cats;

        public static class ItemCatsBean {
            public int cat_id;
            public String cat_name;
            public int parent_id;
            public int sort_order;
            public boolean is_leaf;
            public String cat_path;
            public StatusBean status;
            //是否选中
            public boolean isChecked;
            //是否打开
            public boolean isOpened;
            /**
             * Same type as its owner, so nodes nest to any depth; the field stays null until a
             * list is assigned, and isChecked and isOpened both start as false.
             */
            public List<ItemCatsBean> childCategoryList;

            public static class StatusBean {
                public String key;
                public String value;
            }
        }
    }
}
