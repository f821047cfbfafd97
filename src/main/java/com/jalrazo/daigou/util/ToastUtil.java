/*
 * Shows a short toast through the static application context in MyApplication, so callers need no
 * Context of their own.
 */
package com.jalrazo.daigou.util;

import android.widget.Toast;

import com.jalrazo.daigou.global.MyApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
    }
}
