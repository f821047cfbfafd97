/*
 * Pairs a URL with a type code; the constructor stores both as given, without checking that the
 * code is TYPE_PIC or TYPE_VIDEO.
 */
package com.jalrazo.daigou.bean;

public class GoodsDetailPicBean {

    public static final int TYPE_PIC=1;
    public static final int TYPE_VIDEO=3;
    public String picUrl;
    public int itemType;

    public GoodsDetailPicBean(String picUrl, int itemType) {
        this.picUrl = picUrl;
        this.itemType = itemType;
    }
}
