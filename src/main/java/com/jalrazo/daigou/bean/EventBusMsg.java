/*
 * Defines shared message keys; interface fields are implicitly public static final, so they are
 * fixed strings that should be compared with equals.
 */
package com.jalrazo.daigou.bean;

public interface EventBusMsg {

    String MSG_PAY_SUCCESS="paySuccess";
    String MSG_PAY_FAILED="payFailed";
    String MSG_SELECTED="selected";
    String MSG_COMMENT_SUCCESS="commentSuccess";
    String CHANGE_SHOP="changeShop";
}
