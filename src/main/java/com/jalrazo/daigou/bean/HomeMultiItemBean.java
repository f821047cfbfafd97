/*
 * Wraps one home list row: itemType chooses its layout through getItemType, and module, itemsBean,
 * items and business_obj carry the content for the different row types.
 */
package com.jalrazo.daigou.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页多条目数据
 */

public class HomeMultiItemBean implements MultiItemEntity {

    public static final int TYPE_TXT=1;//标题
    public static final int TYPE_GOODS1 =2;
    public static final int TYPE_GOODS2=3;
    public static final int TYPE_GOODS3=4;
    public static final int TYPE_GOODS4=5;
    public static final int TYPE_GOODS5=6;
    public static final int TYPE_IMG_HOTAREA=7;
    public static final int TYPE_IMG_AD1=8;
    public static final int TYPE_IMG_AD2=9;
    public static final int TYPE_IMG_AD3=10;
    public static final int TYPE_IMG_NAV=11;

    /**
     * The constants run from 1 to 11, so an unset itemType, which defaults to 0, matches none of
     * them.
     */
    public int itemType;//条目类型
    public ViewModuleBean.DataBeanX.DataBean.ModulesBean module;//标题
    public HomeGoodsListBean.DataBean.ItemsBean itemsBean;//只有一个
    public List<HomeGoodsListBean.DataBean.ItemsBean> items;//具有两个或以上
    public HomeModuleBean.DataBeanX.DataBean.BusinessObjBean business_obj;//图片

    @Override
    public int getItemType() {
        return itemType;
    }
}
