/*
 * A flat set of public payment fields with no nesting: order_amount and price are doubles, times
 * and ids are strings, and category and type are ints.
 */
package com.jalrazo.daigou.bean;

public class PayV2Param {
    public String app_id;
    public String description;
    public int category;
    public String operator;
    public String system;
    public String currency;
    public String order_currency;
    public String product_name;
    public double order_amount;
    public String product_id;
    public int type;
    public String order_time;
    public String open_id;
    public double price;
    public String channel;
    public String order_id;
    public String settlement_currency;
}
