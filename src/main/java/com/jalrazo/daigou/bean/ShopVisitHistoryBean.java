/*
 * Holds a paged history of shops grouped by time, four levels deep: an envelope with code,
 * is_success and msg; a page block with total, total_page, page_no and page_size; groups keyed by
 * a time string; and each group's list of shop entries.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ShopVisitHistoryBean {


    public DataBeanXXX data;

    public static class DataBeanXXX {


        public int code;

        public boolean is_success;

        public Object sub_code;

        public String msg;

        public Object sub_msg;

        public DataBeanXX data;

        public static class DataBeanXX {

            public int total;

            public int total_page;

            public int page_no;

            public int page_size;

            /**
             * One element per time group; the shops of a group sit in that group's own data list,
             * so building a flat list needs two nested loops.
             */
            public List<DataBeanX> data;

            public static class DataBeanX {

                public String time;

                public List<DataBean> data;

                public static class DataBean {

                    public String intro;

                    public String logo;

                    public int org_id;

                    public int shop_id;

                    public String contact_mobile;

                    public String shop_wechat_id;

                    public String shop_wechat_pic;

                    public Object shop_type_name;

                    public Object shop_region;

                    public Object id;

                    public String contact_name;

                    public String shop_name;

                    public Object shop_model_type;

                    public String avatar;

                    public int user_id;
                }
            }

        }
    }
}
