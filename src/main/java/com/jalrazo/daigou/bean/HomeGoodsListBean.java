/*
 * Holds a flat list of goods with no paging counters, each ItemsBean carrying ids, title,
 * pictures, prices, stock, brand, props and status pairs.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 首页商品列表
 */

public class HomeGoodsListBean {

    public DataBean data;

    public static class DataBean {

        public List<ItemsBean> items;

        /**
         * HomeMultiItemBean stores this type both singly in itemsBean and in its items list, so a
         * change here affects both kinds of home rows.
         */
        public static class ItemsBean {
            public int item_id;
            public int brand_id;
            public String title;
            public String pic_url;
            public boolean is_apply_replenish;
            public String props_name;
            public String brand_logo;
            public int replenish_quantity;
            public TradeModelBean trade_model;
            /**
             * price_msg is typed Object, so reading it needs a cast or an instanceof check.
             */
            public Object price_msg;
            public int quantity;
            public int cat_id;
            public String brand_name;
            public double favorite_price;
            public String props;
            public ApproveStatusBean approve_status;
            public boolean global_stock_tax_free_promise;
            public double price;
            public double retail_price;
            public List<ItemImgsBean> item_imgs;

            public static class ItemImgsBean {
                public int position;
                public String pic_url;
                public int id;
            }

            public static class ApproveStatusBean {
                public String key;
                public String value;
            }

            public static class TradeModelBean {
                public String key;
                public String value;
            }
        }
    }
}
