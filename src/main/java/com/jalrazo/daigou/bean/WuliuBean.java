/*
 * Holds a traces list reusing LogisticsDetailBean's TracesBean type under data.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class WuliuBean {

    public DataBean data;

    public static class DataBean {

        public List<LogisticsDetailBean.DataBean.OrdersBean.TracesBean> traces;
    }
}
