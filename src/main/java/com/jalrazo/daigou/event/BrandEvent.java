/*
 * Holds the source, type, list position and id of a brand.
 */
package com.jalrazo.daigou.event;

/**
 * 品牌收藏状态发生改变
 */

public class BrandEvent {
    public int source;
    public String type;
    public int position;
    public String brand_id;
}
