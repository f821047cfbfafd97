/*
 * Holds a paged list of distributor entries under data, with the paging counters beside the list;
 * each entry has an avatar, nick, creation time, user type and user id.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 达人推荐
 */

public class DarenBean {

    public DataBean data;

    public static class DataBean {
        public int total_count;
        public int page_no;
        public int total_page;
        public int page_size;
        public List<DistributorListBean> distributor;

        public static class DistributorListBean {
            public String avatar;
            public String nick;
            public String gmt_created;
            public int user_type;
            public int user_id;
        }
    }
}
