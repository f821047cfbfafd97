/*
 * Holds one public code string and declares no methods of its own.
 */
package com.jalrazo.daigou.event;

/**
 * 微信登录成功的事件
 */

public class WxLoginEvent {
    public String code;
}
