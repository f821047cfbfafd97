/*
 * Static helpers built on the application context from MyApplication: request URL assembly,
 * dp-to-pixel conversion, decimal formatting, resource lookups, checking and masking 11-digit
 * numbers that start with 1, and matching SKU property values.
 */
package com.jalrazo.daigou.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.url.App_URL;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CommonUtil {

    /**
     * 拼接完整的请求地址：…/router/rest?method=aqsea.<method>&version=v1
     */
    public static String getFullUrl(String method) {
        // Plain concatenation; the method name is not encoded.
        return App_URL.URL_RELEASE + method + App_URL.pub;
    }

    public static int dp2px(float dp) {
        float density = MyApplication.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, so 1dp at density 1.5 gives 2
        // px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 保留两位小数，如 3 -> "3.00"
     */
    public static String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Ties round up instead of using DecimalFormat's default half-even rounding.
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }

    /**
     * 最多两位小数，去掉末尾的0，如 3.50 -> "3.5"
     */
    public static String formatDouble2(double d) {
        DecimalFormat df = new DecimalFormat("0.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(d);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(MyApplication.context, colorId);
    }

    public static int getDimens(int dimenId) {
        return MyApplication.context.getResources().getDimensionPixelSize(dimenId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(MyApplication.context, drawableId);
    }

    public static boolean isPhone(String phone) {
        // Requires exactly 11 digits starting with 1; null or empty input returns false.
        return !TextUtils.isEmpty(phone) && phone.matches("^1\\d{10}$");
    }

    /**
     * 手机号中间四位用*代替，如 13812345678 -> 138****5678
     */
    public static String getReplaceNick(String nick) {
        if (isPhone(nick)) {
            // Keeps the first three and the last four digits.
            return nick.substring(0, 3) + "****" + nick.substring(7);
        }
        return nick;
    }

    /**
     * SKU的properties（如 "1:10;2:21"）是否含有该属性值id，按整个id比较，如 1 不匹配 10
     */
    public static boolean skuHasValue(String properties, Object valueId) {
        // Each pair's last ':'-separated part is the value id, compared as text, so the Integer 10
        // matches "10".
        for (String pair : properties.split(";")) {
            String[] kv = pair.split(":");
            if (TextUtils.equals(kv[kv.length - 1], valueId + "")) {
                return true;
            }
        }
        return false;
    }
}
