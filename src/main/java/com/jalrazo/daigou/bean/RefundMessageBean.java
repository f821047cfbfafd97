/*
 * Wraps a list of MessagesBean entries, each with an int id, a creation string, an owner nick, a
 * title and content.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

/**
 * 退款消息
 */
public class RefundMessageBean {


    public DataBean data;

    public static class DataBean {
        public List<MessagesBean> messages;

        public static class MessagesBean {
            public int message_id;
            public String created;
            public String owner_nick;
            public String title;
            public String content;
        }
    }
}
