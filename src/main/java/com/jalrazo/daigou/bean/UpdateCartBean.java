/*
 * Holds is_success and one item typed as the shopping cart's ItemsBean, sharing its shape.
 */
package com.jalrazo.daigou.bean;

public class UpdateCartBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean item;
    }
}
