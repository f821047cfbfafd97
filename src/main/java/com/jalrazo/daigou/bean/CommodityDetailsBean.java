/*
 * Full record for one item under data. Scalar fields cover ids, pricing, stock, weight, tax,
 * seller, timestamps and descriptions. Nested beans and lists carry approval and trade status, a
 * linked article, SKUs, property groups, images and attributes.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class CommodityDetailsBean {

    public DataBean data;

    public static class DataBean {

        public ItemBean item;

        /**
         * Several fields are typed Object (delist_time, item_no, list_time and shop_info), so
         * their values arrive untyped and need a check before use.
         */
        public static class ItemBean {

            public ApproveStatusBean approve_status;

            public int brand_id;

            public int cat_id;

            public double commission_rate;

            public String created;

            public Object delist_time;

            public String desc;

            public int distribution_quantity;

            /**
             * first_trade and global_stock_tax_free_promise are plain booleans, so they read false
             * until assigned.
             */
            public boolean first_trade;

            public double global_stock_tax;

            public boolean global_stock_tax_free_promise;

            public boolean is_distribution_favorite;

            public boolean is_draft;

            public boolean is_lock;

            /**
             * A single linked article bean rather than a list, with its own list of picture URLs.
             */
            public ItemArticlesBean item_articles;

            public int item_id;

            public Object item_no;

            public double item_weight;

            public Object list_time;

            public String modified;

            public String outer_item_id;

            public String pic_url;

            public double price;

            public int quantity;

            public double retail_price;

            public String sell_point;

            public int seller_id;

            public String seller_nick;

            public Object shop_info;

            public int sold_quantity;

            public StatusBean status;

            public String stores;

            public String title;

            public double total_distribution_commission;

            public String type;

            public int volume;

            public String wireless_desc;

            public int with_hold_quantity;

            public String video_url;

            public TradeModelBean trade_model;

            public List<SkusBean> skus;

            public List<PropsBean> props;

            public List<ItemImgsBean> item_imgs;

            public List<AttrsBean> attrs;

            /**
             * ApproveStatusBean, StatusBean and TradeModelBean share the key/value shape but are
             * distinct types.
             */
            public static class ApproveStatusBean {
                public String key;

                public String value;
            }

            public static class ItemArticlesBean {

                public int article_id;

                public int author_type;

                public int category_id;

                public String category_name;

                public boolean is_multi;

                public int item_id;

                public String link_url;

                public String logo;

                public String summary;

                public String title;

                public int user_id;

                public List<String> pic_urls;
            }

            public static class StatusBean {
                public String key;

                public String value;
            }

            public static class TradeModelBean {
                public String key;

                public String value;
            }

            /**
             * Each SKU has its own price and quantity, kept apart from the item-level price and
             * quantity.
             */
            public static class SkusBean {

                public String outer_sku_id;

                public String product_no;

                /**
                 * properties and properties_name are plain strings, and nothing in this bean
                 * parses them into the prop and value ids held by PropsBean.
                 */
                public String properties;

                public String properties_name;

                public double price;

                public int quantity;

                public int sku_id;
            }

            /**
             * A property group: a name, id, type and sort key, with a list of values that each
             * carry an image, an alias, data text and a value id.
             */
            public static class PropsBean {

                public String prop_name;

                public int prop_id;

                public int property_type;

                public int sort;

                public List<PropValuesBean> prop_values;

                public static class PropValuesBean {

                    public String prop_img;

                    public String prop_alias;

                    public String value_data;

                    public int value_id;
                }
            }

            /**
             * An image URL with an id and an int position.
             */
            public static class ItemImgsBean {

                public String pic_url;

                public int id;

                public int position;
            }

            /**
             * Attribute rows flatten a property and its single value into one bean: the prop id,
             * name and type alongside the value id and data.
             */
            public static class AttrsBean {

                public String prop_name;

                public String value_data;

                public int prop_id;

                public int property_type;

                public int value_id;
            }
        }
    }
}
