/*
 * Data wrapper listing fans entries, each with ids, a follow time and a key/value type.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class CustomerListBean {

    public DataBean data;

    public static class DataBean {

        public List<FansBean> fans;

        public static class FansBean {

            /**
             * fans_avatar, fans_mobile and fans_nick are typed Object, so their values arrive
             * untyped.
             */
            public Object fans_avatar;

            public int fans_id;

            public Object fans_mobile;

            public Object fans_nick;

            public String follow_time;

            public int user_id;

            public FansTypeBean fans_type;

            public static class FansTypeBean {

                public String key;

                public String value;
            }
        }
    }
}
