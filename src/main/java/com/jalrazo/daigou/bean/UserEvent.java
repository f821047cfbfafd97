/*
 * Pairs an int type, compared against the class's static codes, with a data string.
 */
package com.jalrazo.daigou.bean;

public class UserEvent {

    public static int LOGOUT = 401;
    public static int LOGIN_SUCCESS = 200;

    public static int UPDATE_NICK = 301;
    public static int UPDATE_AVATAR = 302;
    public static int WITHDRAW_CASH = 306;

    public static int CHANGE_INFO = 307;

    public int type;
    public String data;

}
