/*
 * Data wrapper with a success flag and a Serializable trade bean holding the total amount, a title
 * and trade_ids as a single String rather than a list.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;

public class CreateOrderSuccessBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public TradeBean trade;

        public static class TradeBean implements Serializable {

            public double total_amount;

            public String title;

            public String trade_ids;
        }
    }
}
