/*
 * Describes one page of favourite goods: DataBean holds the paging counters, and each ItemsBean
 * holds the item's ids, title, picture, prices, stock, brand, props and status pairs.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 代购收藏商品
 */

public class GoodsCollectBean {

    public DataBean data;

    public static class DataBean {
        public int total_count;
        public int total_page;
        public int page_no;
        public int page_size;
        public List<ItemsBean> items;

        public static class ItemsBean {
            /**
             * isChecked and isEdit are plain mutable fields that default to false, so any list
             * state set on them stays with the bean until it is changed.
             */
            public boolean isChecked;
            public int item_id;
            public String title;
            public String pic_url;
            public double favorite_price;
            public String price_msg;
            public double price;
            public TradeModelBean trade_model;
            public double retail_price;
            public Object brand_logo;
            public int replenish_quantity;
            public String props_name;
            public int quantity;
            /**
             * Declared List<?>, so elements are read as Object and need a cast, and only null can
             * be added through this type.
             */
            public List<?> item_imgs;
            public boolean global_stock_tax_free_promise;//全球直邮承诺
            public boolean is_apply_replenish;//实时补仓（是否显示催仓图标）
            public int cat_id;
            public int brand_id;
            public String brand_name;
            public String props;
            public ApproveStatusBean approve_status;

            public boolean isEdit;

            public static class TradeModelBean {
                public String key;
                public String value;
            }

            public static class ApproveStatusBean {
                public String key;
                public String value;
            }
        }
    }
}
