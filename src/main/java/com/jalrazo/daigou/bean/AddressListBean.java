/*
 * Two-level result holder. DataBeanX carries status fields and a list of DataBean address entries,
 * each with contact and region strings plus binding and default flags.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

public class AddressListBean {

    public DataBeanX data;

    public static class DataBeanX {

        public int code;

        public boolean is_success;

        public String msg;

        public Object sub_code;

        public Object sub_msg;

        public List<DataBean> data;

        /**
         * Serializable. Its fields are only strings, ints and booleans, so the whole entry
         * serializes without custom handling.
         */
        public static class DataBean implements Serializable{

            public String address;

            public int address_id;

            public String city;

            public String contact_name;

            public String country;

            public String district;

            public boolean has_bind_certify;

            public boolean is_default;

            public String mobile;

            public String state;

            public String town;

        }
    }
}
