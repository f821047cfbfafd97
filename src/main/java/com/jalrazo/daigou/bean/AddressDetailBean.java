/*
 * Two-level result holder. The outer DataBeanX carries status fields: an int code, a success flag,
 * a message and untyped sub fields. It nests one DataBean with a single address's contact, region
 * and identity fields.
 */
package com.jalrazo.daigou.bean;

public class AddressDetailBean {

    public DataBeanX data;

    public static class DataBeanX {

        public int code;

        public DataBean data;

        public boolean is_success;

        public String msg;

        public Object sub_code;

        public Object sub_msg;

        /**
         * Unlike the address list entry, this bean also carries certify_id and identity_id
         * alongside has_bind_certify.
         */
        public static class DataBean {

            public String address;

            public int address_id;

            public int certify_id;

            public String city;

            public String contact_name;

            public String country;

            public String district;

            public boolean has_bind_certify;

            public String identity_id;

            public boolean is_default;

            public String mobile;

            public String state;

            public String town;

        }
    }
}
