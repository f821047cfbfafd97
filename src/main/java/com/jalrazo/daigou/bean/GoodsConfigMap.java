package com.jalrazo.daigou.bean;

/**
 * 商品样式配置
 */

public class GoodsConfigMap {

    /**
     * goods_bg_color : #FFFFFF
     * type : left
     */

    public String goods_bg_color;

    /**
     * goods_bg_color above stays a raw string such as #FFFFFF, not a parsed color value.
     */
    public String type;//商品展示样式：left-左结构；top-上结构；default-默认；

}
