/*
 * Data wrapper holding only an apply_id number.
 */
package com.jalrazo.daigou.bean;

public class CompleteInformationBean {

    public DataBean data;

    public static class DataBean {

        public int apply_id;
    }
}
