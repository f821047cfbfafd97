/*
 * Models one page of CertifiesBean records, each with front and back picture strings, an id
 * number, a contact name and two flags.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class QingGuanListBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int page_size;
        public int total_count;
        public int page_no;
        public List<CertifiesBean> certifies;

        public static class CertifiesBean {

            public String identity_pic_front;
            public String identity_pic_back;
            public boolean has_bind_address;
            public String contact_name;
            public int certify_id;
            public String identity_id;
            public int user_id;

            /**
             * Unlike its snake_case neighbours, this field is camelCase. It starts false for every
             * new record.
             */
            public boolean isGray;

        }
    }
}
