/*
 * Describes a distribution user's profile under data.user, including contact details, inviter,
 * shop and binding flags, with sex, user type and status as key/value pairs. Every class in the
 * file implements Serializable, so a whole DistributionStatusBean can be written with Java
 * serialization.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;

/**
 * 分销状态
 */

public class DistributionStatusBean implements Serializable {

    /**
     * No class here declares a serialVersionUID, so the JVM derives one from the class shape;
     * adding, removing or retyping a field makes earlier serialized copies fail to load with
     * InvalidClassException.
     */
    public DataBean data;

    public static class DataBean implements Serializable{
        public UserBean user;

        public static class UserBean implements Serializable{
            public String nick;
            public SexBean sex;
            public String mobile;
            public boolean certificate_status;
            public String avatar;
            public String intro;
            public String birthday;
            public String real_name;
            /**
             * Typed Object, so serializing the user works only if the value stored here is itself
             * Serializable; otherwise writeObject throws NotSerializableException.
             */
            public Object apply_distribution_status;
            public int inviter;
            public boolean has_apply_distribution;
            public boolean has_pay;
            public String wechat_img;
            /**
             *分销用户类型，可能为仅品、个人（散客）、垂直电商（邀客）、1区、2区、3区、汇购代理、互广代理、
             * 《圣》会君长、《圣》会长老、《圣》会执事、帮众
             */
            public UserTypeBean user_type;
            /**
             *分销用户状态，可能为正常、新注册（草稿，含实名认证、绑定微信）
             */
            public StatusBean status;
            /**
             *是否绑定银行卡
             */
            public boolean has_bind_bank_card;
            /**
             *是否已开店
             */
            public boolean has_shop;
            public String address;
            /**
             *邀请人昵称
             */
            public String inviter_nick;
            public int user_id;
            public int shop_id;
            /**
             *是否绑定微信
             */
            public boolean has_bind_wechat;

            public static class UserTypeBean implements Serializable {
                public String key;
                public String value;
            }

            public static class StatusBean implements Serializable {
                public String key;
                public String value;
            }

            public static class SexBean implements Serializable {
                public String key;
                public String value;
            }
        }
    }
}
