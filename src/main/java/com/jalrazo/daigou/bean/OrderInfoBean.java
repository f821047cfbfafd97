/*
 * Holds one order line with its price, tax, commission, payment and post fee as doubles, plus
 * status and trade model as key/value string pairs.
 */
package com.jalrazo.daigou.bean;

public class OrderInfoBean {

    public DataBean data;

    public static class DataBean {

        public OrderBean order;

        public static class OrderBean {

            /**
             * cash_balance_fee appears only in this order shape, not in the order lines of
             * OrderBean or OrderDetailBean.
             */
            public double cash_balance_fee;
            public boolean is_bought;
            public int item_id;
            public int num;
            /**
             * order_id and trade_id are long, so ids above 2147483647 fit, while item_id and
             * sku_id are int.
             */
            public long order_id;
            public double payment;
            public String pic_url;
            public double post_fee;
            public double price;
            public String properties_name;
            public int sku_id;
            public StatusBean status;
            public double tax_fee;
            public double commission_fee;
            public String title;
            public long trade_id;
            public TradeModelBean trade_model;
            public double all_first_order_commission;
            public boolean is_first_order;

            public static class StatusBean {

                public String value;
                public String key;
            }

            public static class TradeModelBean {

                public String value;
                public String key;
            }
        }
    }
}
