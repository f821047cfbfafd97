/*
 * A list row of fixed item type 2, carrying only an isEnd flag.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LoadMoreItemBean implements MultiItemEntity {

    public boolean isEnd ;


    @Override
    public int getItemType() {
        return 2;
    }
}
