/*
 * Login result under data. It holds a success flag, a token bean, and a user bean with binding and
 * password flags, names, ids and key/value type and status.
 */
package com.jalrazo.daigou.bean;

public class CodeLoginBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;

        public TokenBean token;

        public UserBean user;

        /**
         * Access and refresh token strings plus the token type and lifetime.
         */
        public static class TokenBean {

            public String access_token;

            public String refresh_token;

            public String token_type;

            /**
             * expires_in is a plain int, and no unit is given here.
             */
            public int expires_in;
        }

        public static class UserBean {

            public boolean is_bind_invite_code;

            public boolean is_bind_mobile;

            public  boolean is_set_password;

            /**
             * open_id is typed Object, so its content is untyped.
             */
            public Object open_id;

            public String user_name;

            public String user_nick;

            public UserTypeBean user_type;

            public UserStatusBean user_status;

            public int shop_id;

            public int user_id;

            public static class UserTypeBean {

                public String key;

                public String value;
            }

            public static class UserStatusBean {
                public String key;

                public String value;
            }
        }
    }
}
