/*
 * Shared string constants: one name string and eleven key strings. As interface fields they are
 * implicitly public, static and final.
 */
package com.jalrazo.daigou.global;

public interface Constant {

    String SP_NAME = "aqhg_ibuybuy";

    String KEY_AUTH = "Authorization";
    String KEY_USER_ID = "userId";
    String KEY_REFRESH_TOKEN = "refresh_token";
    String KEY_EXPIRES_IN = "expires_in";
    String KEY_MOBILE = "mobile";
    String KEY_REGION_ID = "regionId";
    String KEY_LOGIN_TIME = "loginTime";
    String KEY_SHOP_USER_ID = "shopUserId";
    String KEY_SHOP_ID = "shop_id";
    String KEY_USER_NICK="userNick";
    String KEY_PAY_TYPE="payType";
}
