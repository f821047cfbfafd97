/*
 * One media row with a path, a bitmap, a picture URL and a thumbnail; getItemType returns itemType
 * unchanged, so the stored value picks the adapter layout.
 */
package com.jalrazo.daigou.bean;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PublishGoodsItemBean implements MultiItemEntity {

    public static final int TYPE_PIC = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int ONLY_PIC = 4;
    public static final int ONLY_VIDEO = 5;
    public static final int BOUTH = 6;

    public String path;
    public Bitmap bitmap;
    public String picUrl;
    public String thumbPath;
    public int addType;
    public int itemType;

    public PublishGoodsItemBean(String path, int itemType) {
        this.path = path;
        this.itemType = itemType;
    }

    /**
     * Leaves itemType at 0, which matches none of the constants above, so it must be set before
     * the row is shown.
     */
    public PublishGoodsItemBean() {
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
