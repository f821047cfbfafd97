/*
 * Flat holder of payment fields. price is a boxed Double, so it stays null until set.
 */
package com.jalrazo.daigou.bean;

public class AlipayParam {

    public String appid;

    public String channel;

    public String currency;

    public String description;

    public String operator;

    public String orderId;

    public Double price;

    public String system;
}
