/*
 * Holds a list of barrage entries under data, each pairing a data text with an avatar string.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ToastMsgBean {

    public DataBean data;

    public static class DataBean {

        public List<BarrageBean> barrage;

        public static class BarrageBean {

            public String data;

            public String avatar;
        }
    }
}
