/*
 * Lists goods attributes, each pairing a property id and name with a value id and value text.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class GoodsAttrsBean  {

    public List<AttrsBean> attrs;

    public static class AttrsBean  {
        public int prop_id;
        public int property_type;
        public String value_data;
        public int value_id;
        public String prop_name;
    }


}
