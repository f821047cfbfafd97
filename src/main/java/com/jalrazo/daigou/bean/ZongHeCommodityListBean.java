/*
 * Holds a page of search results: data has paging counters and search_result, whose items list has
 * the same fields as the store goods list items, including a key/value trade_model.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ZongHeCommodityListBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;

        public int total_count;

        public int page_size;

        public int page_no;

        public SearchResultBean search_result;

        public static class SearchResultBean {

            public List<ItemsBean> items;

            /**
             * Same fields as StoreGoodsListBean's ItemsBean but a separate type, so one cannot be
             * assigned to the other and converting needs field-by-field copying.
             */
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

                public static class TradeModelBean {

                    public String key;

                    public String value;

                }
            }
        }
    }
}
