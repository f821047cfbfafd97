/*
 * Models one page of address records with paging counters. Each DataBean holds region and store
 * ids, location strings, contact details and a default flag.
 */
package com.jalrazo.daigou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 发货地址列表
 */
public class SendAddressBean {


    public DataBeanX data;

    public static class DataBeanX {

        public int total_count;
        public int total_page;
        public int page_size;
        public int page_no;
        public List<DataBean> data;

        public static class DataBean implements Serializable {

            public int region_id;
            public String country;
            public String town;
            public String user_mobile;
            public String state;
            public String city;
            public int store_type;
            /**
             * Gson reads the JSON key "default" into defaultX because default is a Java keyword.
             */
            @SerializedName("default")
            public boolean defaultX;
            public String user_name;
            public String address;
            /**
             * Typed Object, unlike the other strings here.
             */
            public Object store_name;
            public String district;
            public int store_id;
        }
    }
}
