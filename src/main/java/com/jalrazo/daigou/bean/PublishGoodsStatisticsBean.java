/*
 * Holds three item counts as ints, for in-stock, draft and on-sale goods, under
 * data.seller_item_statistics.
 */
package com.jalrazo.daigou.bean;

public class PublishGoodsStatisticsBean {

    public DataBean data;

    public static class DataBean {

        public SellerItemStatisticsBean seller_item_statistics;

        public static class SellerItemStatisticsBean {

            public int in_stock_num;
            public int darft_num;
            public int on_sale_num;
        }
    }
}
