/*
 * Describes a paged list of team ranking groups: each RanksBean holds an agent count and two
 * ranking lists, team_ranks and my_team_ranks, whose entries carry avatar, nick, rank, team size,
 * personal figure and invitation codes.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 团队详情-排行榜（团队排行榜5/团队人数排行榜5/个人推广排行榜5）
 */

public class GroupRankBean {


    public DataBean data;

    public static class DataBean {
        public int total_count;
        public int total_page;
        public int page_no;
        public int page_size;
        public List<RanksBean> ranks;

        public static class RanksBean {
            public int agent_num;
            public List<TeamRanksBean> team_ranks;
            /**
             * TeamRanksBean and MyTeamRanksBean have identical fields but are separate classes, so
             * an entry from one list must be copied field by field before it can be used as the
             * other.
             */
            public List<MyTeamRanksBean> my_team_ranks;

            public static class TeamRanksBean {
                /**
                 * 头像
                 */
                public String avatar;
                /**
                 * 用户名称
                 */
                public String nick;
                /**
                 * 排名
                 */
                public int rank_num;
                /**
                 * 团队人数
                 */
                public int team_num;
                /**
                 * 个人业绩
                 */
                public int person_num;
                /**
                 * agent_invitation_code is a separate String beside invitation_code; both are null
                 * when never set, while the int counts read 0.
                 */
                public String invitation_code;
                public int user_id;
                public String agent_invitation_code;
            }

            public static class MyTeamRanksBean {
                /**
                 * 头像
                 */
                public String avatar;
                /**
                 * 用户名称
                 */
                public String nick;
                /**
                 * 排名
                 */
                public int rank_num;
                /**
                 * 团队人数
                 */
                public int team_num;
                /**
                 * 个人业绩
                 */
                public int person_num;
                public String invitation_code;
                public int user_id;
                public String agent_invitation_code;
            }
        }
    }
}
