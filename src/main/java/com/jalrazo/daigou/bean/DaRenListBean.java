/*
 * Paged list. DataBean holds the page number, page size and totals, plus user entries with
 * introduce and invite codes, ids, an inviter mobile and an isCheck flag that starts false.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class DaRenListBean {

    public DataBean data;

    public static class DataBean {

        public int page_no;
        public int page_size;
        public int total_count;
        public int total_page;

        public List<UsersBean> users;

        public static class UsersBean {

            public String introduce_code;
            public int introducer;
            public String invite_code;
            public int inviter;
            public String inviter_mobile;
            //选中状态
            public boolean isCheck = false;

        }
    }
}
