/*
 * Holds one trade's full detail: times as strings, amounts as doubles, the shipping address, order
 * lines, promotions, and status, pay type and trade model as key/value string pairs. TradeBean and
 * each class nested in it implement Serializable, so the trade can be serialized whole.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean {

    public DataBean data;

    public static class DataBean {

        public TradeBean trade;

        public static class TradeBean implements Serializable {

            public String trade_operate;
            public String consign_time;
            /**
             * store_name, pay_no, mark_desc, contact and order_timeout are typed Object;
             * serializing the trade succeeds only if the values put in them are Serializable too,
             * or else Java throws NotSerializableException.
             */
            public Object store_name;
            /**
             * pay_timeout_ms is a double, so a whole-millisecond value such as 900000 arrives as
             * 900000.0 and needs a cast for long-based time APIs.
             */
            public double pay_timeout_ms;
            public long trade_id;
            public String pay_time;
            public String created;
            public int seller_id;
            public String seller_nick;
            public int distributor_id;
            public PayTypeBean pay_type;
            public boolean own_delivery;
            public double purchase_amount;
            public double tax_fee;
            public double received_payment;
            public Object pay_no;
            public StatusBean status;
            public boolean is_bought;
            public double payment;
            public String memo;
            public Object mark_desc;
            public double adjust_fee;
            public ShippingAddressBean shipping_address;
            public TradeModelBean trade_model;
            public Object contact;
            public Object order_timeout;
            public String end_time;
            public double post_fee;
            public double total_fee;

            /**
             * orders and promotions are lists that stay null if never set, so readers should check
             * them before iterating.
             */
            public List<OrdersBean> orders;
            public List<PromotionBean> promotions;

            public static class OrdersBean implements Serializable {

                public int item_id;
                public int sku_id;
                public int refund_id;
                public String title;
                public int num;
                /**
                 * tax_rate is an int, so a fractional rate cannot be held here; tax_fee carries
                 * the amount as a double.
                 */
                public int tax_rate;
                public long order_id;
                public RefundStatusBean refund_status;
                public String pic_url;
                public double price;
                public double tax_fee;
                /**
                 * Each order line repeats trade_id, so a line can be tied back to its trade after
                 * it leaves this object.
                 */
                public long trade_id;
                public String properties_name;
                public boolean is_first_order;
                public String order_operate;
                public double all_first_order_commission;
                public double commission_fee;

                public static class RefundStatusBean implements Serializable {

                    public String value;
                    public String key;
                }
            }

            public static class TradeModelBean implements Serializable {

                public String value;
                public String key;
            }

            public static class StatusBean implements Serializable {

                public String value;
                public String key;
            }

            public static class ShippingAddressBean implements Serializable {

                public String address;
                public String receiver_name;
                public String post;
                public String phone;
            }

            public static class PromotionBean implements Serializable {

                /**
                 * promotion_id is long, like trade_id, so large ids fit.
                 */
                public long promotion_id;
                public String description;
                public boolean success;
                public double paid_promotion_fee;
            }

            public static class PayTypeBean implements Serializable {

                public String value;
                public String key;
            }
        }
    }
}
