/*
 * Holds one page of rankings: each RanksBean has a list of person ranks, an agent count and a
 * my_ranks list. PersonRanksBean and MyRanksBean have the same seven fields but are distinct
 * classes.
 */
package com.jalrazo.daigou.bean;

import android.util.Log;

import com.jalrazo.daigou.util.CommonUtil;

import java.util.List;

public class PaiHangBean {

    public DataBean data;

    public static class DataBean {

        public int total_count;
        public int total_page;
        public int page_size;
        public int page_no;
        /**
         * ranks is a list of RanksBean, so a page can carry several rank groups, each with its own
         * agent_num.
         */
        public List<RanksBean> ranks;

        public static class RanksBean {

            public List<PersonRanksBean> person_ranks;
            public int agent_num;
            public List<MyRanksBean> my_ranks;

            public static class PersonRanksBean {
                public int num;
                public String agent_invitation_code;
                public String avatar;
                public String invitation_code;
                public String nick;
                /**
                 * rank_num and num are both ints, and an entry left unfilled shows 0 for each.
                 */
                public int rank_num;
                public int user_id;

                public PersonRanksBean() {
                    Log.d("PersonRanksBean", "nick=" + nick);
                    if (CommonUtil.isPhone(nick)) {
                    }
                }
            }


            public static class MyRanksBean {

                public int num;
                public String agent_invitation_code;
                public String avatar;
                public String invitation_code;
                public String nick;
                public int rank_num;
                public int user_id;

            }
        }
    }
}
