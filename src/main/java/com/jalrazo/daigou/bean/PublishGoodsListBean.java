/*
 * Holds one page of goods with paging numbers; each item carries prices and commissions as
 * doubles, counts as ints, times and props as strings, and approve status and trade model as
 * key/value string pairs.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class PublishGoodsListBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int total_count;
        public int page_size;
        public int page_no;
        public List<ItemsBean> items;

        public static class ItemsBean {

            public String list_time;
            public double cash_commission;
            public int item_id;
            public double retail_price;
            public String title;
            public boolean commission_lock;
            public int cat_id;
            public String pic_url;
            public int volume;
            public String modified;
            public int brand_id;
            public TradeModelBean trade_model;
            public String created;
            public String sell_point;
            /**
             * detail_url and delist_time are typed Object, so any value shape is accepted.
             */
            public Object detail_url;
            public String props;
            /**
             * isChecked is camelCase among snake_case fields and starts false, so a fresh list has
             * nothing checked.
             */
            public boolean isChecked;
            public Object delist_time;
            public String change_prop;
            public String type;
            public String item_no;
            public double total_distribution_commission;
            public double event_price;
            public int period_sold_quantity;
            public int sold_quantity;
            public String outer_item_id;
            public double price;
            public int num;
            public ApproveStatusBean approve_status;
            /**
             * commission_rate is a String here, while PublishGoodsParamsBean holds it as a double,
             * so moving the value between them needs a parse.
             */
            public String commission_rate;

            public static class ApproveStatusBean {

                public String value;
                public String key;
            }

            public static class TradeModelBean {

                public String value;
                public String key;
            }
        }
    }
}
