/*
 * Wraps one address in two layers: DataBeanX carries code, msg, is_success and untyped sub fields,
 * and DataBean carries the contact, mobile, identity id and address parts from country down to
 * town, plus an address id and a default flag.
 */
package com.jalrazo.daigou.bean;

public class GetDefaultAddressBean {

    public DataBeanX data;

    public static class DataBeanX {

        public int code;
        public String msg;
        public boolean is_success;
        public Object sub_msg;
        public Object sub_code;
        public DataBean data;

        public static class DataBean {

            public String contact_name;
            public String state;
            public String district;
            public String country;
            public String city;
            public String identity_id;
            public String address;
            public String mobile;
            public int address_id;
            public boolean is_default;
            public String town;
        }
    }
}
