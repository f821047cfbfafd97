/*
 * Describes one page of new goods grouped by date: DataBean holds the paging counters and a list
 * of ItemsBeanX groups, each with a date and its own ItemsBean list.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 代购名录-新品优选
 */

public class GoodsNewBean {


    public DataBean data;

    public static class DataBean {
        public int total_count;
        public int total_page;
        public int page_no;
        public int page_size;
        public List<ItemsBeanX> items;

        public static class ItemsBeanX {
            public String date;
            public List<ItemsBean> items;

            /**
             * Implements MultiItemEntity, so a multi-type adapter can call getItemType to choose
             * each row's layout; itemType is returned as stored and defaults to 0.
             */
            public static class ItemsBean implements MultiItemEntity {
                public int itemType;
                public int item_id;
                public String pic_url;
                public String title;
                /**
                 * The item carries its own date besides the group date in ItemsBeanX, so the date
                 * stays available when an item is taken out of its group.
                 */
                public String date;

                public double favorite_price;
                /**
                 * price_msg is Object here while brand_logo is a String, so reading price_msg
                 * needs a cast or an instanceof check.
                 */
                public Object price_msg;
                public double price;
                public TradeModelBean trade_model;
                public double retail_price;
                public String brand_logo;
                public int replenish_quantity;
                public String props_name;
                public int quantity;
                public List<ItemImgsBean> item_imgs;
                public int sold_quantity;
                public boolean global_stock_tax_free_promise;
                public boolean is_apply_replenish;
                public int cat_id;
                public int brand_id;
                public String brand_name;
                public String props;
                public ApproveStatusBean approve_status;

                @Override
                public int getItemType() {
                    return itemType;
                }


                public static class ItemImgsBean {
                    public int position;
                    public int id;
                    public String pic_url;
                }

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
}
