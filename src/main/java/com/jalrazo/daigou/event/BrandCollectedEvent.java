package com.jalrazo.daigou.event;

/**
 * 收藏品牌后的事件类
 */

public class BrandCollectedEvent {
}
