/*
 * Holds one chosen SKU: a reference to a SkusBean plus its own price, quantity and property
 * fields.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;

public class SelectedGodsParamsBean implements Serializable {

    /**
     * SkusBean implements Serializable, which this class's own Serializable contract needs for
     * this field.
     */
    public SellerGoodsDetailBean.DataBean.ItemBean.SkusBean sku;
    public double price;
    public int quantity;
    public String outer_sku_id;
    public String barcode;
    public String properties_alias;
    public String change_prop;
    public String properties;
    public int sku_id;
    public String properties_name;
    public double event_price;
    public String product_no;
    public int item_id;
    public double retail_price;
    public String name;

}
