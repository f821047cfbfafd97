/*
 * Holds a success flag, an int status and an untyped message and data.
 */
package com.jalrazo.daigou.bean;

public class PublishCommentResultBean {

    public DataBean data;

    public static class DataBean {

        public boolean success;
        public int status;
        public Object message;
        public Object data;
    }
}
