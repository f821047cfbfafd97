/*
 * Coupon list under a status wrapper. DataBeanX holds an int code, a message, a success flag,
 * untyped sub fields and a list of coupon entries.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ConfirmOrderCouponBean {

    public DataBeanX data;

    public static class DataBeanX {

        public int code;

        public Object sub_msg;

        public boolean is_success;

        public String message;

        public Object sub_code;

        public List<DataBean> data;

        /**
         * Each coupon has its value, discount, minimum amount, decrease and final price as
         * doubles, its type and status as int codes, and its start and end times as strings.
         */
        public static class DataBean {

            public double value;

            public String end_time;

            public int date_type;

            public String description;

            public double at_least;

            public String title;

            public int quota;

            /**
             * code, fixed_term and verify_code are typed Object, so their types are not fixed.
             */
            public Object code;

            public Object fixed_term;

            public int shop_id;

            public String coupon_id;

            public int preferential_type;

            public int range_type;

            public double discount;

            public int is_at_least;

            public int status;

            public double decrease_money;

            public String start_time;

            public Object verify_code;

            public double final_price;

            public boolean isChecked;
        }
    }
}
