/*
 * Holds a user_action int and a nested Data block of profile fields: nick, sex, bithday, address,
 * intro, email and avatar.
 */
package com.jalrazo.daigou.bean;

public class UpdateUserInfoParam {

    /**
     * user_action : 0
     * data : {"nick":"微信用户","sex":0,"bithday":"","address":"","intro":"","email":"","avatar":""}
     */

    public int user_action;
    public Data data;

    public static class Data {
        /**
         * nick : 微信用户
         * sex : 0
         * bithday :
         * address :
         * intro :
         * email :
         * avatar :
         */

        public String nick;
        /**
         * An int like user_action; if never assigned it stays 0, matching the sample above.
         */
        public int sex;
        public String bithday;
        public String address;
        public String intro;
        public String email;
        public String avatar;
    }
}
