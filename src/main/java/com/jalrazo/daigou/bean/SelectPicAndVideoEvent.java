/*
 * Carries a string list and a MediaBean. Serializing it requires mediaBean's runtime value to be
 * serializable too.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectPicAndVideoEvent implements Serializable {

    public ArrayList<String> picList;

    public MediaBean mediaBean;

}
