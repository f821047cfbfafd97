/*
 * Carries an open_for_way string together with a share_position index.
 */
package com.jalrazo.daigou.bean;

public class BrandDetailsListOnClickShare {

    public String open_for_way;

    public int share_position;
}
