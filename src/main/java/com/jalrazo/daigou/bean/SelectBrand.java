/*
 * Pairs a url string with a checked flag that starts false.
 */
package com.jalrazo.daigou.bean;

public class SelectBrand {
    public String url;
    public boolean isChecked;
}
