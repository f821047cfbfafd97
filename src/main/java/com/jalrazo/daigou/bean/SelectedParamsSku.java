/*
 * Holds the same SKU fields as SkusBean in the goods detail bean, but without event_price or
 * with_hold_quantity, and without implementing Serializable.
 */
package com.jalrazo.daigou.bean;

public class SelectedParamsSku {

    public String properties_alias;
    public String barcode;
    public String properties;
    public double price;
    public int sku_id;
    public String outer_sku_id;
    public int item_id;
    public int quantity;
    public double retail_price;
    public String product_no;
    public String change_prop;
    public String properties_name;

}
