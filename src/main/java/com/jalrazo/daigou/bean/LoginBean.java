/*
 * Holds a login result: an outer success flag wraps an envelope with a code, flags, a message and
 * a version, whose data carries the token, user and shop records.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public boolean success;
    public DataBeanX data;

    public static class DataBeanX {

        public int code;
        public Object sub_code;
        public Object sub_msg;
        public boolean is_success;
        public String message;
        public String version;
        public DataBean data;

        public static class DataBean {

            public TokenBean token;
            public UserBean user;
            public ShopBean shop;

            public static class UserBean {

                /**
                 * user_type is a plain int here, while InvitePeopleBean gives a user type as a
                 * key/value pair.
                 */
                public int account_id;
                public String nick;
                public String avatar;
                public int user_id;
                public int status;
                public int user_type;

            }

            public static class TokenBean {

                public String token_type;
                public int expires_in;
                public String refresh_token;
                /**
                 * access_token and refresh_token are plain strings; token_type and expires_in
                 * travel with them and stay null and 0 if never set.
                 */
                public String access_token;

            }

            public static class ShopBean {

                public Object org_id;
                public int user_id;
                public String shop_name;
                public int shop_id;
                public String intro;

            }
        }
    }
}
