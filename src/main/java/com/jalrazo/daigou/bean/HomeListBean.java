/*
 * Describes one page of goods: DataBean holds the page number, page size, total count and total
 * pages, and each ItemsBean carries ids, title, price, retail price, stock, brand, props, images
 * and two key/value status pairs.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 商品列表
 */

public class HomeListBean {

    public DataBean data;

    public static class DataBean {
        public int total_count;
        public int total_page;
        public int page_no;
        public int page_size;
        /**
         * total_page and page_no are ints that default to 0, so a bean filled without paging data
         * reads as page 0 of 0.
         */
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int item_id;
            public String pic_url;
            public String title;
            public double price;
            public TradeModelBean trade_model;
            public double retail_price;
            public String brand_logo;
            public int replenish_quantity;
            public String props_name;
            public int quantity;
            public List<ItemImgsBean> item_imgs;
            public boolean global_stock_tax_free_promise;
            public boolean is_apply_replenish;
            public int cat_id;
            public int brand_id;
            public String brand_name;
            public String props;
            public ApproveStatusBean approve_status;

            public static class TradeModelBean {
                /**
                 * LOCALLY_STOCK
                 */
                public String key;
                /**
                 * 本地仓
                 */
                public String value;
            }

            public static class ApproveStatusBean {
                /**
                 * instock
                 */
                public String key;
                /**
                 * 在售中
                 */
                public String value;
            }

            /**
             * Each image carries its own position field; the list itself stays in whatever order
             * it was filled in.
             */
            public static class ItemImgsBean {
                public int position;
                public int id;
                public String pic_url;
            }
        }
    }
}
