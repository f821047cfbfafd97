/*
 * Holds a page of goods under data: paging counters and a list of items with ids, title, price,
 * retail_price, stock quantities, commission, favorite and replenish flags, and a key/value
 * trade_model.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class StoreGoodsListBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;

        public int total_count;

        public int page_size;

        public int page_no;

        public List<ItemsBean> items;

        public static class ItemsBean {

            public boolean is_apply_replenish;

            public TradeModelBean trade_model;

            public int item_id;

            public double total_distribution_commission;

            public String title;

            public int replenish_quantity;

            public boolean is_distribution_favorite;

            public int quantity;

            public double price;

            public String pic_url;

            public int brand_id;

            public int cat_id;

            public double retail_price;

            /**
             * Key/value pair; an item's trade_model reference stays null if never assigned, so
             * reading key needs a null check.
             */
            public static class TradeModelBean {

                public String key;

                public String value;
            }
        }
    }
}
