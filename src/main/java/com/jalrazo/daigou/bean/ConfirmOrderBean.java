/*
 * Order preview under data. It holds a success flag and a build bean with the overall fee,
 * commission, post and tax totals, plus one entry per built trade, each listing its items.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ConfirmOrderBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public TradeBuildBean trade_build;

        public static class TradeBuildBean {

            public double all_total_fee;

            public double commission;

            public double total_post_fee;

            public double total_tax_fee;

            public double toatl_first_order_commission;

            public List<BuildTradesBean> build_trades;

            /**
             * Each built trade ties a seller and shop to its own post, tax and total fees, its
             * balance, its commissions, a memo and an item list.
             */
            public static class BuildTradesBean {

                /**
                 * balance is held on each built trade, not on the build as a whole.
                 */
                public double balance;

                public double commission;

                public int distributor_id;

                public String distributor_name;

                public String memo;

                public String outer_trade_id;

                public double post_fee;

                public int seller_id;

                public String seller_nick;

                public String shop_name;

                public double tax_fee;

                public double total_fee;

                public int shop_id;

                public double first_order_commission;

                /**
                 * isUseBalance breaks the snake_case pattern of this bean and reads false until
                 * set.
                 */
                public boolean isUseBalance;

                public List<ItemsBean> items;

                /**
                 * Item lines carry the price, tax rate, post fee, commissions and a key/value
                 * trade model. num is an int count.
                 */
                public static class ItemsBean {

                    public int item_id;

                    public String title;

                    public String pic_url;

                    public double post_fee;

                    public double price;

                    public String properties_name;

                    public double tax_rate;

                    public int num;

                    public int shop_id;

                    public int sku_id;

                    public double cash_commission;

                    public double item_first_order_commission;

                    public TradeModelBean trade_model;

                    public static class TradeModelBean {

                        public String key;

                        public String value;
                    }
                }
            }
        }
    }
}
