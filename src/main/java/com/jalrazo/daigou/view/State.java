package com.jalrazo.daigou.view;

/**
 * Exactly one of these holds at a time: left open, right open, or closed.
 */
public enum State {
    //左侧完全打开
    LEFTOPEN,
    //右侧完全打开
    RIGHTOPEN,
    //关闭
    CLOSE
}
