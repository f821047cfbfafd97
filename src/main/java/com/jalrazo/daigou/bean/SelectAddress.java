/*
 * Holds one chosen address as strings, plus an int address_id and an Object identity_id.
 */
package com.jalrazo.daigou.bean;

public class SelectAddress {

    public String name;
    public String phone;
    public String city;
    public String state;
    public String district;
    public String details;
    public String youbian;
    public String shengshiqu;
    public int address_id;
    public Object identity_id;
}
