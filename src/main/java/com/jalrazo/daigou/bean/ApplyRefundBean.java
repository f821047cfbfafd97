/*
 * Data wrapper holding a success flag and a refund_id number.
 */
package com.jalrazo.daigou.bean;

public class ApplyRefundBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public int refund_id;
    }
}
