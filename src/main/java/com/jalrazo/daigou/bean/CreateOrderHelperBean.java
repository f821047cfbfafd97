/*
 * Order-creation payload. It holds flags for cart origin and own delivery, one shipping contact,
 * and a list of split trades, each with fees, shop, seller, memo, items and coupon promotions.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class CreateOrderHelperBean {

    public boolean is_from_cart;

    public boolean own_delivery;

    public TradeContactBean trade_shipping_address;

    public List<SplitTradesBean> split_trades;

    /**
     * Contact fields use capitalized names, unlike the snake_case fields around them.
     */
    public static class TradeContactBean {

        public String Mobile;

        public String Town;

        public String ReceiverName;

        public String Country;

        public int AddressId;

        public String City;

        public String IdentityId;

        public String IdentityPicFront;

        public int RegionId;

        public String State;

        public String IdentityPicBack;

        public String Address;

        public String Zip;

        public String District;
    }

    public static class SplitTradesBean {

        public double post_fee;

        public double total_fee;

        public double tax_fee;

        public int shop_id;

        public String shop_name;

        public int seller_id;

        public String memo;

        public String outer_trade_id;

        public List<ItemsBean> items;

        public List<PromotionsBean> promotions;

        public static class ItemsBean {

            public int sku_id;

            public int num;

            /**
             * trade_model is an int here, while the response beans hold it as a key/value bean.
             */
            public int trade_model;

            public int item_id;
        }

        /**
         * Each promotion ties a coupon_id to shop and user ids and lists priced item lines.
         */
        public static class PromotionsBean {

            public String coupon_id;

            public int shop_id;

            public int user_id;

            public List<CouponItemsBean> items;

            public static class CouponItemsBean {

                public double price;

                /**
                 * item_id is a long here but an int in ItemsBean above.
                 */
                public long item_id;

                public int sku_id;

                public int num;
            }
        }
    }
}
