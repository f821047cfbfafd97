/*
 * Holds payment configuration in a result envelope: a code, flags and a message, then one service
 * record with ids, names, and region and type codes as ints.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * Describe: 支付配置实体类
 */
public class PaySettingBean {


    public DataBeanX data;

    public static class DataBeanX {

        public int code;
        public Object sub_code;
        public Object sub_msg;
        public boolean is_success;
        public String msg;
        public DataBean data;

        public static class DataBean {

            /**
             * This inner code is a String while the envelope's code is an int; the two are
             * distinct fields.
             */
            public String code;
            //服务标识
            public int service_id;
            //服务名称
            public String service_name;
            //服务类型:1-虚拟服务、2-实体服务
            public int service_type;
            //支持境内:0-境内、1-跨境、2-全部
            public int region_type;
            //支持的支付类型，枚举值：卡余额，订单分期
            public List<Integer> pay_type;
            //支持的支付类别，枚举值：电子钱包,酒店,汇票
            public List<Integer> pay_category;

        }
    }
}
