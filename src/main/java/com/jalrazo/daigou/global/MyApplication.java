/*
 * Sets up application-wide state when the process starts: the app context that helpers read, a
 * registered WeChat API instance, and the saved Authorization header and shop id, loaded from
 * shared preferences into static fields.
 */
package com.jalrazo.daigou.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

    // 微信开放平台的APPID（占位）
    public static final String APP_ID = "YOUR_WX_APP_ID";

    public static Context context;
    public static IWXAPI api;
    // 请求头：Authorization = token_type + " " + access_token
    public static Map<String, String> tokenMap = new HashMap<>();
    // 当前店铺id
    public static int shopId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Other classes read this static field, so they depend on onCreate having already run.
        context = getApplicationContext();

        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

        SharedPreferences sp = getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
        String auth = sp.getString(Constant.KEY_AUTH, "");
        // An empty stored value leaves tokenMap without an auth entry.
        if (!TextUtils.isEmpty(auth)) {
            tokenMap.put(Constant.KEY_AUTH, auth);
        }
        // 0 when no shop id has been saved.
        shopId = sp.getInt(Constant.KEY_SHOP_ID, 0);
    }
}
