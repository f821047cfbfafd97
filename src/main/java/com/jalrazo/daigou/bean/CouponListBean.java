/*
 * Three levels: DataBeanXX carries status fields, DataBeanX carries paging (total, page count,
 * page number and page size), and DataBean is one coupon.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class CouponListBean {

    public DataBeanXX data;

    public static class DataBeanXX {

        public int code;

        public DataBeanX data;

        public Object sub_msg;

        public boolean is_success;

        public String message;

        public Object sub_code;

        public static class DataBeanX {

            public int total;

            public int total_page;

            public int page_no;

            public int page_size;

            public List<DataBean> data;

            public static class DataBean {

                public String description;

                /**
                 * is_at_least is typed Object here but int in ConfirmOrderCouponBean, so the two
                 * coupon types are not interchangeable.
                 */
                public Object is_at_least;

                /**
                 * code and verify_code are typed Object as well.
                 */
                public Object code;

                public Object verify_code;

                public String end_time;

                public double at_least;

                public int shop_id;

                public String coupon_id;

                public int status;

                public String start_time;

                public int range_type;

                public double value;

                public int preferential_type;

                public String title;

                public double discount;

                /**
                 * The four camelCase booleans (isOpen, isEdit, isReceive and isChecked) differ in
                 * style from the snake_case fields and all start false.
                 */
                public boolean isOpen;

                public boolean isEdit;

                public boolean isReceive;

                public boolean isChecked;
            }
        }
    }
}
