/*
 * Wraps a success flag and a single mini_code string.
 */
package com.jalrazo.daigou.bean;

public class QrCodeBean {
    public DataBean data;

    public static class DataBean {
        public boolean is_success;
        public String mini_code;
    }
}
