/*
 * Flat holder of eight title settings, all Strings, with no data wrapper or nested types.
 */
package com.jalrazo.daigou.bean;

public class TitleConfigMap {

    public String bg_color;

    public String show_more_link;

    public String subhead;

    public String text;

    public String show_more;

    public String type;

    public String show_subhead;

    public String bg_ccolorolor;

}
