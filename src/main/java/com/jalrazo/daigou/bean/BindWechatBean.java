/*
 * Data wrapper holding a success flag plus avatar, nick, openid and unionid strings.
 */
package com.jalrazo.daigou.bean;

public class BindWechatBean {

    public DataBean data;

    public static class DataBean {

        public String avatar;

        public boolean is_success;

        public String nick;

        public String openid;

        public String unionid;
    }
}
