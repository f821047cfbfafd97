/*
 * An event object carrying one string field, type, and nothing else.
 */
package com.jalrazo.daigou.bean;

/**
 * Describe: 成功生成订单的类
 */
public class OrderEvent {

    public String type;
}
