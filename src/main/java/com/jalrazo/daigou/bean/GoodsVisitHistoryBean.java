/*
 * Describes a paged goods visit history in four layers: DataBeanXXX carries code, msg, is_success
 * and untyped sub fields, DataBeanXX carries the paging counters, each DataBeanX groups visits
 * under one time string, and each DataBean describes one visited goods item.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 商品访问记录
 */

public class GoodsVisitHistoryBean {


    public DataBeanXXX data;

    public static class DataBeanXXX {
        public int code;
        public String msg;
        public boolean is_success;
        public Object sub_msg;
        public Object sub_code;
        public DataBeanXX data;

        public static class DataBeanXX {
            public int page_no;
            public int page_size;
            public int total_page;
            public int total;
            public List<DataBeanX> data;

            public static class DataBeanX {
                public String time;
                /**
                 * FootmarkGoodsBean.data is declared with this list's element type, so an entry
                 * can be placed in a footmark row without conversion.
                 */
                public List<DataBean> data;

                public static class DataBean {
                    public int item_id;
                    public String title;
                    public String pic_url;
                    public double favorite_price;
                    public Object price_msg;
                    public double price;
                    public TradeModelBean trade_model;
                    public double retail_price;
                    /**
                     * brand_logo and price_msg are Object here, while brand_logo is a String in
                     * GoodsNewBean and HomeListBean, so the same data cannot be copied field for
                     * field between them without casts.
                     */
                    public Object brand_logo;
                    public int replenish_quantity;
                    public String props_name;
                    public int quantity;
                    /**
                     * Declared List<?>, so elements are read as Object and need a cast, and only
                     * null can be added through this type.
                     */
                    public List<?> item_imgs;
                    public boolean global_stock_tax_free_promise;
                    public boolean is_apply_replenish;
                    public int cat_id;
                    public int brand_id;
                    public String brand_name;
                    public String props;
                    public ApproveStatusBean approve_status;
                    public int sold_quantity;


                    public static class TradeModelBean {
                        /**
                         * LOCALLY_STOCK
                         * GLOBALLY_STOCK
                         */
                        public String key;
                        /**
                         * 本地仓
                         * 全球仓
                         */
                        public String value;
                    }

                    public static class ApproveStatusBean {
                        public String key;
                        public String value;
                    }
                }
            }
        }
    }
}
