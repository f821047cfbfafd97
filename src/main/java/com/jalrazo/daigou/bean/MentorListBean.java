/*
 * Holds one page of mentor records with paging numbers; each record has a user id, an avatar, a
 * nickname, a creation time as a string and a user type as an int.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class MentorListBean {

    public DataBean data;

    public static class DataBean {

        public int total_page;
        public int total_count;
        public int page_size;
        public int page_no;
        public List<MentorBean> mentor;

        public static class MentorBean {

            public int user_id;
            public String avatar;
            public String gmt_created;
            public String nick;
            public int user_type;

        }
    }
}
