package com.jalrazo.daigou.event;

/**
 * 收藏商品后的事件
 */

public class GoodsCollectedEvent {
}
