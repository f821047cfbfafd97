/*
 * Models one trade with its amounts, string timestamps, timeout values, a shipping address and a
 * list of OrdersBean lines. Status, trade model and pay type arrive as key/value string pairs.
 * Each order line has its own status and refund status pairs. The nested types are named
 * StatusBean and StatusBeanX to keep the trade-level and line-level status types apart.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 分销商订单详情
 */
public class SellerOrderDetailBean {

    public DataBean data;

    public static class DataBean {
        public TradeBean trade;

        public static class TradeBean {

            public double payment;
            public StatusBean status;
            public double all_first_order_commission;
            public TradeModelBean trade_model;
            public String memo;
            public double total_fee;
            public String created;
            public double cash_commission;
            public String pay_no;
            public String seller_nick;
            public double cash_balance_fee;
            public String consign_time;
            /**
             * The three timeout fields are doubles holding millisecond counts, not date strings
             * like created and end_time.
             */
            public double pay_timeout_ms;
            public double received_payment;
            /**
             * The Object-typed fields here (trade_operate, outer_trade_id, remark,
             * distributor_nick, distributor_name) need a runtime type check before casting.
             */
            public Object trade_operate;
            public double consign_timeout_ms;
            public double post_fee;
            public String shop_name;
            public ShippingAddressBean shipping_address;
            public double end_timeout_ms;
            public String end_time;
            public boolean is_first_order;
            public double tax_fee;
            /**
             * trade_id is a long, as are each order line's order_id and trade_id, so values past
             * 2,147,483,647 fit.
             */
            public long trade_id;
            public Object outer_trade_id;
            public int seller_id;
            public Object remark;
            public double virtual_balance_fee;
            public int store_id;
            public double virtual_commission;
            public String pay_time;
            public double adjust_fee;
            public boolean own_delivery;
            public PayTypeBean pay_type;
            /**
             * Starts null until assigned. Each entry is one order line with its own trade_id.
             */
            public List<OrdersBean> orders;

            public Object distributor_nick;
            public Object distributor_name;

            public static class StatusBean {

                public String value;
                public String key;
            }

            public static class TradeModelBean {

                public String value;
                public String key;
            }

            public static class PayTypeBean {

                public String value;
                public String key;
            }

            public static class ShippingAddressBean {

                public String zip;
                public String detail_address;
                public String receiver_name;
                /**
                 * phone is an Object while mobile is a String, so only mobile can be read without
                 * a type check.
                 */
                public Object phone;
                public String address;
                public String mobile;
                public int region_id;
            }

            public static class OrdersBean {

                public StatusBeanX status;
                public int num;
                public int item_id;
                public int cat_id;
                public RefundStatusBean refund_status;
                public double price;
                public long order_id;
                public boolean is_first_order;
                public double tax_fee;
                public double all_first_order_commission;
                public long trade_id;
                /**
                 * is_ship is a per-line flag, separate from the trade-level own_delivery flag.
                 */
                public boolean is_ship;
                public String properties_name;
                public int sku_id;
                public String pic_url;
                public int tax_rate;
                public String title;
                public double commission_fee;
                public String outer_sku_id;

                /**
                 * Named with an X suffix because TradeBean already declares a StatusBean. Both
                 * hold the same two strings.
                 */
                public static class StatusBeanX {

                    public String value;
                    public String key;
                }

                public static class RefundStatusBean {

                    public String value;
                    public String key;
                }
            }
        }
    }
}
