/*
 * Carries a position, an int source and a type string together.
 */
package com.jalrazo.daigou.bean;

public class BrandEvent {

    public int position;

    public int source;

    public String type;
}
