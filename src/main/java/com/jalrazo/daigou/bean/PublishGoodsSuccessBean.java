/*
 * Holds a success flag plus an item id and a list of sku ids as Integers.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class PublishGoodsSuccessBean {
    public DataBean data;

    public static class DataBean {

        public boolean is_success;
        public ItemBean item;

        public static class ItemBean {

            public int item_id;
            public List<Integer> sku_ids;
        }
    }
}
