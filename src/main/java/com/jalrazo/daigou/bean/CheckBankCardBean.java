/*
 * Data wrapper holding a success flag and one bank card record. The record has the same fields as
 * the card list entry but is a separate type that is not Serializable.
 */
package com.jalrazo.daigou.bean;

public class CheckBankCardBean {

    public DataBean data;

    public static class DataBean {

        public BankInfoBean bank_info;

        public boolean is_success;

        public static class BankInfoBean {

            public String bank_code;

            public int user_id;

            public String bank_name;

            public String card_no;

            public String owner;

            public boolean is_default;

            public int id;
        }
    }
}
