/*
 * Holds a cart split by shop: data lists split_carts, and each split has a shop_id, an items list
 * and an invalid_items list with almost the same per-line fields. Only the items branch implements
 * Serializable, together with its two nested key/value types, so a valid item can be serialized
 * while writing an invalid item throws NotSerializableException.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartBean {

    public DataBean data;

    public static class DataBean {

        public List<SplitCartsBean> split_carts;

        public static class SplitCartsBean {

            public int shop_id;

            /**
             * Its element type lacks post_fee, freight_payer, isChecked and tax_free_promise,
             * which exist only on entries of items.
             */
            public List<InvalidItemsBean> invalid_items;

            public List<ItemsBean> items;

            public static class InvalidItemsBean {
                public int cart_id;

                public String product_no;

                public double price;

                public int seller_id;

                public String seller_nick;

                public String pic_url;

                public int quantity;

                public int sku_quantity;

                public String title;

                public double total_fee;

                public TradeModelBean trade_model;

                public int item_code;

                public Object item_code_msg;

                public String properties_name;

                public int item_quantity;

                public int item_id;

                public int sku_id;

                public String outer_sku_id;

                public Object operate;

                public double cart_price;

                public double tax_fee;

                public double tax_rate;

                public int num;

                public static class TradeModelBean {

                    public String key;

                    public String value;
                }
            }

            /**
             * Java serialization requires every non-transient field value to be serializable; the
             * nested key/value classes implement it so they pass, and the Object fields
             * item_code_msg and operate must hold serializable values at runtime or writing the
             * item throws NotSerializableException.
             */
            public static class ItemsBean implements Serializable {

                public double post_fee;

                public FreightPayerBean freight_payer;

                /**
                 * A plain boolean that defaults to false on each new instance, so every item
                 * starts unchecked until code sets it.
                 */
                public boolean isChecked;

                public boolean tax_free_promise;

                public int cart_id;

                public String product_no;

                /**
                 * price, total_fee, tax_fee and cart_price are doubles, so adding them follows
                 * binary floating point: 0.1 + 0.2 yields 0.30000000000000004, not 0.3.
                 */
                public double price;

                public int seller_id;

                public double tax_fee;

                public String seller_nick;

                public String pic_url;

                public int quantity;

                public int sku_quantity;

                public String title;

                public double total_fee;

                public TradeModelBeanX trade_model;

                public int item_code;

                public Object item_code_msg;

                public String properties_name;

                public int item_quantity;

                public int item_id;

                public double tax_rate;

                public int sku_id;

                public String outer_sku_id;

                public Object operate;

                public double cart_price;

                public int num;

                public static class TradeModelBeanX implements Serializable {
                    public String key;
                    public String value;
                }

                public static class FreightPayerBean implements Serializable {
                    public String key;
                    public String value;
                }
            }
        }
    }

}
