/*
 * Carries an identity id together with a yanzheng string, both public and unchecked.
 */
package com.jalrazo.daigou.bean;

/**
 * 通知订单中更新收货地址中身份证id
 */

public class EB_TongZhiOrderSfzId {
    public String identity_id;
    public String yanzheng;
}
