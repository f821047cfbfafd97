/*
 * Holds a page of users under data: paging counters and a users list, each with user_id,
 * user_name, a key/value user_type and a distribution_shop record.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class TuiJianDaRenBean {


    public DataBean data;

    public static class DataBean {

        public int total_page;

        public int total_count;

        public int page_size;

        public int page_no;

        public List<UsersBean> users;


        public static class UsersBean {

            public int user_id;

            public String user_name;

            public UserTypeBean user_type;

            public DistributionShopBean distribution_shop;


            public static class UserTypeBean {

                public String key;

                public String value;
            }

            /**
             * Nested shop record repeating user_id and user_name from its parent, plus shop id,
             * logo, intro, both invitation codes and distribution_grade as a string.
             */
            public static class DistributionShopBean {

                public int shop_id;

                public String logo;

                public String invitation_code;

                public String agent_invitation_code;

                public String avatar;

                public int user_id;

                public String intro;

                public String shop_name;

                public String user_name;

                public String distribution_grade;
            }
        }
    }

}
