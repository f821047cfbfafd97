/*
 * Data wrapper holding a string code, a success flag, a message and the certify_id number.
 */
package com.jalrazo.daigou.bean;

public class AddQingGuanInformationBean {

    public DataBean data;

    public static class DataBean {

        public String code;

        public boolean is_success;

        public String msg;

        public int certify_id;
    }
}
