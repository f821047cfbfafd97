package com.jalrazo.daigou.bean;

/**
 * Describe: 支付结果
 */
public class PayResultBean {
}
