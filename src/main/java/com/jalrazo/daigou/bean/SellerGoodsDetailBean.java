/*
 * Models one product record: an ItemBean with pricing, stock and descriptive fields, plus lists of
 * images, property definitions, SKUs and per-property images. ItemPropsBean nests two value-list
 * shapes, prop_value and prop_values, each with its own entry type. Only SkusBean implements
 * Serializable, so an SKU can be serialized apart from the item that holds it. The selected-SKU
 * bean does exactly this.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分销商商品详情
 */
public class SellerGoodsDetailBean {


    public DataBean data;

    public static class DataBean {

        public ItemBean item;

        public static class ItemBean {
            public String item_no;
            public int store_id;
            public String cat_path;
            public int cat_id;
            /**
             * is_draft is an int, not a boolean, so callers compare numbers rather than test a
             * flag.
             */
            public int is_draft;
            public boolean first_trade;
            /**
             * Typed Object, so its runtime type must be checked before casting.
             */
            public Object tag_names;
            public double price;
            public int quantity;
            public String title;
            public String pic_url;
            public double event_price;
            /**
             * global_stock_tax is an int while global_stock_tax_free_promise is a boolean. The two
             * are separate fields.
             */
            public int global_stock_tax;
            /**
             * A double rate. Its scale, fraction or percent, is not fixed by this class.
             */
            public double commission_rate;
            public boolean is_fenxiao;
            public double item_weight;
            public boolean global_stock_tax_free_promise;
            public String outer_item_id;
            public String wireless_desc;
            public String desc;
            public int item_id;
            public int brand_id;
            public double post_fee;
            public int supplier_id;
            public double retail_price;
            public int with_hold_quantity;
            public String supplier_name;
            public String sell_point;

            public TradeModelBean trade_model;
            /**
             * video_url is an Object, unlike pic_url, so a reader must check its type before
             * treating it as a string.
             */
            public Object video_url;

            public ApproveStatusBean approve_status;
            /**
             * Reference fields start null, so these four lists are null until assigned.
             */
            public List<ItemImgsBean> item_imgs;
            public List<ItemPropsBean> item_props;
            public List<SkusBean> skus;
            public List<PropImgsBean> prop_imgs;

            public static class TradeModelBean {
                public String value;
                public String key;
            }

            public static class ApproveStatusBean {
                public String value;
                public String key;
            }


            public static class ItemImgsBean {
                public int id;
                public String pic_url;
                public int position;
            }

            /**
             * Each PropImgsBean links a picture to a properties string, the same kind of string
             * each SkusBean carries.
             */
            public static class PropImgsBean {

                public int id;
                public String pic_url;
                public String properties;
            }
            /**
             * Describes one property: its ids, flags for required, multi-valued, enum, color or
             * input use, and a property_type key/value pair.
             */
            public static class ItemPropsBean {
                public int prop_id;
                public String name;
                public String name_alias;
                public int prop_type;
                public boolean is_required;
                public boolean is_multi;
                public int sort_order;
                public boolean is_allow_alias;
                public boolean is_enum_prop;
                public int item_prop_id;
                public boolean is_color_prop;
                public int cat_id;
                public boolean is_input_prop;

                public int parent_value_id;
                public int parent_prop_id;
                public PropertyTypeBean property_type;

                /**
                 * prop_value and prop_values differ by one letter and use different entry types.
                 * PropValueBean has is_input_value, while PropValuesBean has a sort order, a
                 * parent flag and a status.
                 */
                public List<PropValueBean> prop_value;
                public List<PropValuesBean> prop_values;

                public static class PropValueBean {
                    public int value_id;
                    public String name;
                    public String name_alias;
                    public boolean is_input_value;
                }

                public static class PropValuesBean {
                    public String name;
                    public int sort_order;
                    public int prop_id;
                    public boolean is_parent;
                    public int cat_id;
                    public String name_alias;

                    public StatusBean status;
                    public int value_id;
                    /**
                     * Typed Object, so check its runtime type before casting.
                     */
                    public Object prop_name;

                    public static class StatusBean {
                        public String value;
                        public String key;
                    }


                }

                public static class PropertyTypeBean {
                    public String value;
                    public String key;
                }
            }
            /**
             * The only Serializable type here, which lets SelectedGodsParamsBean, itself
             * Serializable, hold a reference to it.
             */
            public static class SkusBean implements Serializable {
                public double price;
                public int with_hold_quantity;
                public String properties_alias;
                public String barcode;
                public int sku_id;
                public int item_id;
                public String properties;
                public int quantity;
                public double retail_price;
                public String product_no;
                public String change_prop;
                public String properties_name;
                /**
                 * event_price sits beside price and retail_price. This class does not say which
                 * one applies.
                 */
                public double event_price;
                public String outer_sku_id;

            }
        }
    }
}
