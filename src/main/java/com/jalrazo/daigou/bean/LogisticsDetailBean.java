/*
 * Holds shipments as a list: each OrdersBean has a carrier, a tracking number, the goods it
 * carries and its trace events. Its type, payer, status and shipping type are each a key/value
 * string pair in its own class.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class LogisticsDetailBean {


    public DataBean data;

    public static class DataBean {

        public List<OrdersBean> orders;

        public static class OrdersBean {

            public boolean is_split;
            public String logistics_no;
            public LogisticTypeBean logistic_type;
            public List<GoodsBean> goods;
            public int shipping_id;
            public FreightPayerBean freight_payer;
            public LogisticsStatusBean logistics_status;
            public String bind_oreder_ids;
            public String out_shipping_id;
            /**
             * trade_id and order_id are long, so ids above 2147483647 fit; shipping_id, sku_id and
             * item_id are int.
             */
            public long trade_id;
            public ShippingTypeBean shipping_type;
            public String logistics_company;
            public List<TracesBean> traces;

            public static class LogisticTypeBean {

                public String key;
                public String value;
            }

            public static class GoodsBean {

                public String title;
                public long order_id;
                public int sku_id;
                public String pic_url;
                public int num;
                public double price;
                /**
                 * outer_sku_id is typed Object, so any value shape is accepted and must be checked
                 * before use.
                 */
                public Object outer_sku_id;
                public int seller_id;
                public int shipping_id;
                public int item_id;
            }

            public static class FreightPayerBean {

                public String key;
                public String value;
            }

            public static class LogisticsStatusBean {

                public String key;
                public String value;
            }

            public static class ShippingTypeBean {

                public String key;
                public String value;
            }

            /**
             * Each trace repeats trade_id, shipping_id and out_shipping_id, so a trace can be
             * matched to its shipment without its enclosing OrdersBean.
             */
            public static class TracesBean {

                public long trade_id;
                public String status_time;
                public String status_desc;
                public String action;
                public int shipping_id;
                public int trace_id;
                public String out_shipping_id;
            }
        }
    }
}
