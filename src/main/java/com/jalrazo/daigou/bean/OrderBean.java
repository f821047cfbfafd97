/*
 * Holds one page of trades with paging numbers; each trade lists its order lines and reports an
 * item type for a multi-type adapter. The trade and each class nested in it implement
 * Serializable, so a trade can be written out whole.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class OrderBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int total_count;
        public int page_size;
        public int page_no;
        public List<TradesBean> trades;

        public static class TradesBean implements MultiItemEntity, Serializable {

            public String trade_operate;
            public String created;
            /**
             * trade_id and order_id are long, so ids above 2147483647 fit; seller, buyer and item
             * ids are int.
             */
            public long trade_id;
            public int seller_id;
            public int buyer_id;
            /**
             * Money fields are doubles, so totals built from them carry binary rounding; for
             * example, 0.1 + 0.2 gives 0.30000000000000004.
             */
            public double total_fee;
            public int num;
            /**
             * Unlike the public response fields, itemType is private and written only through
             * setItemType; it holds 0 until something assigns it.
             */
            private int itemType;
            public String status;
            public TradeModelBean trade_model;
            public boolean is_bought;
            public double all_first_order_commission;
            public String seller_nick;

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            /**
             * Returns itemType as stored, so the adapter layout for a trade depends on what was
             * set, not on status or trade_model.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public double payment;
            public double received_payment;
            public double post_fee;
            public int distributor_id;
            public boolean is_first_order;

            public List<OrdersBean> orders;

            public static class OrdersBean implements Serializable {

                public String title;
                public long order_id;
                public int item_id;
                public int sku_id;
                public String pic_url;
                public int num;
                public double price;
                public double commission_fee;
                public String properties_name;
                public RefundStatusBean refund_status;
                public double tax_fee;
                public boolean is_first_order;
                public double all_first_order_commission;
                public String order_operate;

                public static class RefundStatusBean implements Serializable {

                    public String value;
                    public String key;
                }
            }

            public static class TradeModelBean implements Serializable {

                public String value;
                public String key;
            }
        }
    }
}
