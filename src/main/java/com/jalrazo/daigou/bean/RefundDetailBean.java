/*
 * Models one refund record with its amounts, parties, return-shipping details and several
 * key/value status pairs. Only RefundBean and its five key/value types implement Serializable. A
 * RefundBean can therefore be serialized on its own, while the enclosing beans cannot.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;

/**
 * 退款详情
 */
public class RefundDetailBean {

    public DataBean data;

    public static class DataBean {
        public RefundBean refund;

        /**
         * Java serialization walks every non-transient field, so each field's runtime value must
         * be serializable. Otherwise, writing the object throws NotSerializableException.
         */
        public static class RefundBean implements Serializable{

            public String title;
            public int refund_num;

            public GoodStatusBean good_status;
            /**
             * Object fields such as this one are untyped, so readers must check their runtime type
             * before casting.
             */
            public Object shipping_pic_urls;
            public boolean is_bought;

            public TradeModelBean trade_model;
            public double post_fee;
            public String return_goods_time;
            public String remark;
            public String buyer_nick;
            public int seller_id;
            public Object return_goods_phone;
            public String refund_pic_urls;
            /**
             * order_id is a long while item_id and the other ids are ints, so order numbers above
             * 2,147,483,647 still fit.
             */
            public long order_id;
            public String refund_operate;
            public int item_id;

            public RefundStatusBean refund_status;
            public String created;
            public double price;
            public double refund_fee;
            public String seller_nick;
            public double payment;
            public Object company_name;
            public double tax_fee;
            public int sku_id;
            public int buyer_id;
            public int refund_id;
            public int distributor_id;
            public String pic_url;
            public String description;

            public RefundTypeBean refund_type;
            public String properties_name;
            /**
             * A millisecond count held as a double rather than a long.
             */
            public double seller_timeout_ms;
            public String order_time;
            public boolean has_return_goods;
            public Object shipping_no;
            public String reason;
            public Object return_goods_address;
            public Object return_goods_receiver_name;
            public double total_fee;
            public int tax_rate;

            public ShippingTypeBean shipping_type;
            public int num;
            public double commission_fee;
            /**
             * trade_id is also a long, matching order_id.
             */
            public long trade_id;
            public Object return_goods_zip;

            /**
             * Each of the five key/value types pairs a key string with a value string. Each must
             * stay Serializable for RefundBean to serialize.
             */
            public static class GoodStatusBean implements Serializable{
                public String value;
                public String key;
            }

            public static class TradeModelBean implements Serializable{
                public String value;
                public String key;
            }

            public static class RefundStatusBean implements Serializable{
                public String value;
                public String key;
            }

            public static class RefundTypeBean implements Serializable{
                public String value;
                public String key;
            }

            public static class ShippingTypeBean implements Serializable{
                public String value;
                public String key;
            }
        }
    }
}
