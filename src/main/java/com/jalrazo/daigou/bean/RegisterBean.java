/*
 * Wraps a success flag and a UserBean. The UserBean holds profile fields, three key/value pairs
 * for state, type and status, and several account flags.
 */
package com.jalrazo.daigou.bean;

public class RegisterBean {

    public DataBean data;

    public static class DataBean {

        public boolean is_success;
        public UserBean user;

        public static class UserBean {


            public StateBean state;
            public String nick;
            public int shop_id;
            public UserTypeBean user_type;
            public StatusBean status;
            /**
             * Typed Object, so its runtime type must be checked before use.
             */
            public Object apply_distribution_status;
            public String avatar;
            public int user_id;
            /**
             * These boolean flags start false, so a missing value reads as false.
             */
            public boolean has_bind_bank_card;
            public boolean has_pay;
            public String mobile;
            //判断是否实名认证
            public boolean certificate_status;
            //是否开通店铺
            public boolean has_shop;

            /**
             * Each of the three key/value types holds two strings and no behaviour.
             */
            public static class StateBean {
                public String value;
                public String key;
            }

            public static class UserTypeBean {
                public String value;
                public String key;
            }

            public static class StatusBean {
                public String value;
                public String key;
            }

        }
    }
}
