/*
 * Wraps a reply envelope whose data holds a TokenBean with access and refresh token strings, their
 * type and an int expiry count.
 */
package com.jalrazo.daigou.bean;

/**
 * 刷新token返回的参数
 */
public class RefreshTokenBean {
    public DataBean data;

    public static class DataBean {

        public String msg;
        public boolean is_success;
        public TokenBean data;
        public String code;

        public static class TokenBean {
            public int expires_in;
            public String refresh_token;
            public String access_token;
            public String token_type;
        }
    }
}
