/*
 * Paged item search result. DataBean holds the page number, page size and totals, and
 * search_result nests the item list.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class CommodityListBean {

    public DataBean data;

    public static class DataBean {
        public int page_no;
        public int page_size;
        public int total_count;
        public int total_page;

        public SearchResultBean search_result;

        public static class SearchResultBean {

            public List<ItemsBean> items;

            /**
             * Item fields match Category2Bean's items plus distribution_favorite_quantity, yet the
             * two remain separate types.
             */
            public static class ItemsBean {
                public int brand_id;
                public int cat_id;
                public boolean is_apply_replenish;
                public boolean is_distribution_favorite;
                public int item_id;
                public String pic_url;
                public double price;
                public int quantity;
                public int replenish_quantity;
                public double retail_price;
                public String title;
                public double total_distribution_commission;

                public TradeModelBean trade_model;

                /**
                 * An int count kept alongside the is_distribution_favorite flag above.
                 */
                public int distribution_favorite_quantity;
                /**
                 * A key/value trade model nested in the item, and a separate type from the
                 * same-shaped beans elsewhere.
                 */
                public static class TradeModelBean {
                    public String key;
                    public String value;
                }
            }
        }
    }
}
