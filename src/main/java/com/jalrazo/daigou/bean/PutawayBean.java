/*
 * Wraps one nested DataBean holding a success flag plus a string code and a message.
 */
package com.jalrazo.daigou.bean;

/**
 * 上架
 */
public class PutawayBean {
    public PutawayBean.DataBean data;

    public static class DataBean {

        public boolean is_success;
        public String code;
        public String msg;


    }
}
