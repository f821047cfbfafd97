/*
 * Data wrapper holding a success flag and the cart_num count.
 */
package com.jalrazo.daigou.bean;

public class AddToCartBean {

    public DataBean data;

    public static class DataBean {

        public int cart_num;

        public boolean is_success;
    }
}
