/*
 * Collects the fields for publishing or editing one item: prices and rates as doubles, flags as
 * ints or booleans, text fields as strings, plus image entries, skus and property images.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class PublishGoodsParamsBean {

    public double event_price;
    public double price;
    public int store_id;
    /**
     * is_fenxiao and is_draft are ints, not booleans like is_sku and first_trade, so they can hold
     * values other than 0 and 1.
     */
    public int is_fenxiao;
    public int is_draft;
    public String trade_model;
    public String supplier_name;
    public String tag_names;
    public String props_name;
    public String wireless_desc;
    public String change_prop;
    public String video_url;
    public String input_pids;
    public double retail_price;
    public int item_id;
    public String desc;
    public int item_weight;
    public boolean is_sku;
    public int supplier_id;
    public int brand_id;
    public String approve_status;
    public String outer_item_id;
    public String property_alias;
    public double commission_rate;
    public String input_str;
    public String sell_point;
    public boolean first_trade;
    public String cat_path;
    public String title;
    public String props;
    public double post_fee;
    public String item_no;
    public int quantity;
    public String pic_url;
    public int cat_id;

    /**
     * item_imgs, skus and prop_imgs stay null unless assigned, and prop_imgs is untyped.
     */
    public List<ItemImgsBean> item_imgs;
    public List<SelectedGodsParamsBean> skus;
    public List<Object> prop_imgs;
    public static class ItemImgsBean {

        public int id;
        public int position;
        public String pic_url;
    }

    public static class SkusBean {

        public int item_id;
        public String product_no;
        public String outer_sku_id;
        public int sku_id;
        public double event_price;
        public double price;
        /**
         * In SkusBean, quantity is a String, while the item-level quantity is an int.
         */
        public String quantity;
        public String properties;
        public String change_prop;
        public double retail_price;
        public String properties_name;
        public String barcode;
        public String properties_alias;
    }
}
