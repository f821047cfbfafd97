/*
 * Data wrapper whose only content is an is_success flag.
 */
package com.jalrazo.daigou.bean;

public class AddressMoRenBean {

    public DataBean data;

    public static class DataBean {
        public boolean is_success;
    }
}
