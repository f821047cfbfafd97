/*
 * Holds the WeChat Pay payment parameters parsed from a JSON string.
 */
package com.jalrazo.daigou.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数（WxPayBean.data.data 中的json串）
 */
public class WxPayParamBean {

    public String appid;

    public String partnerid;

    public String prepayid;

    /**
     * package is a Java keyword, so Gson maps the JSON key "package" onto packageX.
     */
    @SerializedName("package")
    public String packageX;

    public String noncestr;

    public String timestamp;

    public String sign;
}
