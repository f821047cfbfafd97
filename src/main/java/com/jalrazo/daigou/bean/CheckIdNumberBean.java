/*
 * Data wrapper holding a success flag and a certify_id number.
 */
package com.jalrazo.daigou.bean;

public class CheckIdNumberBean {

    public DataBean data;

    public static class DataBean {

        public int certify_id;

        public boolean is_success;
    }
}
