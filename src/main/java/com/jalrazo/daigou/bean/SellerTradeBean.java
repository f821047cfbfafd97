/*
 * Models one page of trade summaries with paging counters. Each TradesBean has amounts, a status
 * and trade-model pair, and a list of OrdersBean lines with their own refund status pair. It
 * carries fewer fields than the single-trade detail bean and has no address, pay type or timeouts.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class SellerTradeBean {


    public DataBean data;

    public static class DataBean {
        public int total_page;
        public int page_size;
        public int total_count;
        public int page_no;
        public List<TradesBean> trades;

        public static class TradesBean {

            public double payment;
            public StatusBean status;
            /**
             * num is a trade-level count, separate from the per-line num in each order.
             */
            public int num;
            public double all_first_order_commission;
            public TradeModelBean trade_model;
            public String memo;
            public double total_fee;
            public String created;
            public String seller_nick;
            /**
             * Object-typed fields here need a runtime type check before casting.
             */
            public Object trade_operate;
            public double post_fee;
            public double tax_fee;
            /**
             * A long, like the trade id in the detail bean, so values above 2,147,483,647 fit.
             */
            public long trade_id;
            public Object outer_trade_id;
            public int seller_id;
            public Object remark;
            public double adjust_fee;
            public boolean is_first_order;
            public List<OrdersBean> orders;

            /**
             * Each key/value type holds two strings and no behaviour.
             */
            public static class StatusBean {

                public String value;
                public String key;
            }

            public static class TradeModelBean {

                public String value;
                public String key;
            }

            public static class OrdersBean {

                public int num;
                public int item_id;
                public RefundStatusBean refund_status;
                public double price;
                public boolean is_first_order;
                public double tax_fee;
                public double all_first_order_commission;
                public String properties_name;
                public int sku_id;
                public String pic_url;
                public String title;

                public static class RefundStatusBean {

                    public String value;
                    public String key;
                }
            }
        }
    }
}
