/*
 * Models one page of sale rank rows. Each SalesBean holds a user's nick, avatar, sale amount, user
 * type and id.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 列表数据排行榜
 */
public class SaleRankBean {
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
            /**
             * user_type is an int here, while the registration reply models user type as a
             * key/value pair.
             */
            public int user_type;
            public String nick;
            public int user_id;
        }
    }
}
