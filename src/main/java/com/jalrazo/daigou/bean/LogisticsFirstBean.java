/*
 * Holds a single trace event whose fields match LogisticsDetailBean's TracesBean, though the two
 * classes are distinct and not interchangeable.
 */
package com.jalrazo.daigou.bean;

public class LogisticsFirstBean {

    public DataBean data;

    public static class DataBean {

        public TraceBean trace;

        public static class TraceBean {

            public long trade_id;
            public String status_time;
            public String status_desc;
            public String action;
            public int shipping_id;
            public int trace_id;
            public String out_shipping_id;

        }
    }
}
