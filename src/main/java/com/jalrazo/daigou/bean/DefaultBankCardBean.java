/*
 * Carries one bank card record under data.bank_card, with the owner, card number, bank code and
 * name, a default flag and a user id; missing values stay null, 0 or false.
 */
package com.jalrazo.daigou.bean;

/**
 * 默认的银行卡
 */

public class DefaultBankCardBean {

    public DataBean data;

    public static class DataBean {
        public BankCardBean bank_card;

        public static class BankCardBean {
            public String owner;
            public String card_no;
            public int id;
            public String bank_code;
            public String bank_name;
            public boolean is_default;
            public int user_id;
        }
    }
}
