/*
 * Reports the result of a goods operation: an untyped result value and an is_success flag that
 * reads false when never set.
 */
package com.jalrazo.daigou.bean;

/**
 * 发布产品，编辑产品，删除产品，草稿，下架
 */

public class GoodsOperateResultBean {

    public DataBean data;

    public static class DataBean {
        public Object result;
        /**
         * 是否成功
         */
        public boolean is_success;
    }
}
