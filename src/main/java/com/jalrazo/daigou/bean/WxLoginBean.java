/*
 * Holds a login result under data: is_success, a token block with tokens, token_type and
 * expires_in, and a user record with ids, names, shop_id, created and untyped fields.
 */
package com.jalrazo.daigou.bean;

public class WxLoginBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;
        public TokenBean token;
        public UserBean user;

        public static class TokenBean {
            public String refresh_token;
            public String access_token;
            public String token_type;
            /**
             * Plain int with no unit attached; turning it into a deadline needs the issue time,
             * which this class does not hold.
             */
            public int expires_in;
        }

        public static class UserBean {
            public String nick;
            public Object avatar;
            public int user_id;
            public Object agent_brand;
            public String user_name;
            public int user_type;
            public Object mobile;
            public int shop_id;
            public Object contact_name;
            public Object status;

            public String created;
            public int account_id;
            public Object agent_invitor;

        }
    }
}
