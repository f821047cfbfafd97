/*
 * Data wrapper listing bank card entries. Each entry has a bank code and name, a card number, an
 * owner, ids and a default flag.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

public class BankCardBean {

    public DataBean data;

    public static class DataBean {

        public List<BankCardsBean> bank_cards;

        /**
         * Entries are Serializable, and all of their fields are primitives or strings.
         */
        public static class BankCardsBean implements Serializable {

            public String bank_code;

            public String bank_name;

            public String card_no;

            public int id;

            public boolean is_default;

            public String owner;

            public int user_id;
        }
    }
}
