/*
 * Wraps one row for a multi-type list: getItemType returns itemType unchanged, and its default of
 * 0 equals ITEM_DATE. data uses the element type of GoodsVisitHistoryBean's grouped lists.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 最近浏览商品足迹
 */

public class FootmarkGoodsBean implements MultiItemEntity {

    public static final int ITEM_DATE=0;
    public static final int ITEM_DATA=1;

    public int itemType;
    public String time;
    public GoodsVisitHistoryBean.DataBeanXXX.DataBeanXX.DataBeanX.DataBean data;


    @Override
    public int getItemType() {
        return itemType;
    }
}
