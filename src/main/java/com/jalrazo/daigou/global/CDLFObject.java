package com.jalrazo.daigou.global;

public class CDLFObject {

   public String cdlf="cdlf";

}
