/*
 * Pairs an integer follow status with the id of a shop.
 */
package com.jalrazo.daigou.event;

public class ShopFollowEvent {
    public int status;
    public int shopId;
}
