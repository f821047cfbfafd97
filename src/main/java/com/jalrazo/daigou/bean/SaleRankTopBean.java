/*
 * Has the same paging shape as the sale rank list, but each SalesBean omits user_type. Each keeps
 * nick, avatar, sale amount and user id.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class SaleRankTopBean {
    public DataBean data;

    public static class DataBean {
        public int total_page;
        public int page_size;
        public int total_count;
        public int page_no;
        public List<SalesBean> sale_rank;

        public static class SalesBean {
            public String created;
            public String avatar;
            public double sale_amount;
            public String nick;
            public int user_id;
        }
    }
}
