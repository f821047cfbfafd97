/*
 * Holds a data block with is_success and an untyped result value.
 */
package com.jalrazo.daigou.bean;

public class SoldOutBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public Object result;
    }
}
