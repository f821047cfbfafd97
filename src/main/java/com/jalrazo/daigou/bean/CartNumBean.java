/*
 * Data wrapper holding only the cart_num count.
 */
package com.jalrazo.daigou.bean;

public class CartNumBean {

    public DataBean data;

    public static class DataBean {

        public int cart_num;
    }
}
