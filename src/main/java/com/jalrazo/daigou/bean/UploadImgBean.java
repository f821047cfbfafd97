/*
 * Holds is_success and a single pic_url string under data.
 */
package com.jalrazo.daigou.bean;

public class UploadImgBean {


    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public String pic_url;
    }
}
