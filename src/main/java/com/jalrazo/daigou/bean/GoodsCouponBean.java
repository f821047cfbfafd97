/*
 * Describes the coupons offered for goods: DataBeanX carries the code, message, success flag and
 * untyped sub fields, and each DataBean describes one coupon with its threshold, discounts, final
 * price, validity terms, type codes and shop.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 商品优惠券
 */

public class GoodsCouponBean {

    /**
     * code : 0
     * message : success
     * is_success : true
     * sub_msg : null
     * sub_code : null
     * data : [{"coupon_id":"61473","at_least":0,"status":0,"title":"随心购","description":"11","discount":0,"decrease_money":0,"final_price":10,"fixed_term":30,"range_type":1,"is_at_least":0,"start_time":"","end_time":"","value":10,"preferential_type":1,"date_type":2,"shop_id":0,"verify_code":null,"code":null},{"coupon_id":"55382","at_least":8,"status":0,"title":"8","description":"123","discount":0,"decrease_money":0,"final_price":5,"fixed_term":10,"range_type":1,"is_at_least":0,"start_time":"","end_time":"","value":5,"preferential_type":1,"date_type":2,"shop_id":0,"verify_code":null,"code":null}]
     */

    public DataBeanX data;

    public static class DataBeanX {
        public int code;
        public String message;
        public boolean is_success;
        public Object sub_msg;
        public Object sub_code;

        public List<DataBean> data;

        public static class DataBean {
            /**
             * coupon_id : 61473
             * at_least : 0
             * status : 0
             * title : 随心购
             * description : 11
             * discount : 0.0
             * decrease_money : 0.0
             * final_price : 10.0
             * fixed_term : 30
             * range_type : 1
             * is_at_least : 0
             * start_time :
             * end_time :
             * value : 10.0
             * preferential_type : 1
             * date_type : 2
             * shop_id : 0
             * verify_code : null
             * code : null
             */

            public String coupon_id;
            /**
             * at_least, the money fields and value are doubles even where the sample shows whole
             * numbers, so a sample value of 10 is held as 10.0.
             */
            public double at_least;
            public int status;
            public String title;
            public String description;
            public double discount;
            public double decrease_money;
            public double final_price;
            public int fixed_term;
            public int range_type;
            /**
             * is_at_least is an int rather than a boolean, so it is read as a number, 0 in the
             * sample, and not as true or false.
             */
            public int is_at_least;
            public String start_time;
            public String end_time;
            public double value;
            public int preferential_type;
            public int date_type;
            public int shop_id;
            /**
             * verify_code and code are typed Object, matching the null sample values; a non-null
             * value needs a cast or an instanceof check.
             */
            public Object verify_code;
            public Object code;

            /**
             * isReceive does not appear in the sample above and stays false until code sets it.
             */
            public boolean isReceive;
        }
    }
}
