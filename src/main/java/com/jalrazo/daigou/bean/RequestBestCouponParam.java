/*
 * Groups shop and user ids with a list of Items, each holding an item id, a count and a price.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class RequestBestCouponParam {

    public int shop_id;

    public int user_id;

    public List<Items> items;

    public static class Items {

        public long item_id;
        public int num;
        public double price;
    }
}
