/*
 * Holds poster entries inside a response envelope: data carries code, is_success, message, untyped
 * sub_code and sub_msg, and a list of entries with id, image and link URLs, titles and status.
 */
package com.jalrazo.daigou.bean;

import android.graphics.Bitmap;

import java.util.List;

public class ShopPosterBean {

    public DataBeanX data;

    public static class DataBeanX {

        public int code;

        public boolean is_success;

        public Object sub_code;

        public String message;

        public Object sub_msg;

        public List<DataBean> data;

        public static class DataBean {
            public int id;

            public String description;

            public String thumbnail;

            public String img_url;

            public String applets_url;

            public String pc_url;

            public String title;

            public String subtitle;

            public Object sort;

            public int status;
            /**
             * Unlike every other field here, this is an Android Bitmap object, not a string,
             * number or untyped value.
             */
            public Bitmap bitmap;
        }
    }
}
