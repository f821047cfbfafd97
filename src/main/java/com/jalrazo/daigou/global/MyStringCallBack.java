/*
 * Base StringCallback whose subclasses supply onResponse and onRequestError. onError ignores
 * cancelled calls and passes every other failure to onRequestError, but first starts a token
 * refresh request when the error message contains "401". That refresh posts the stored refresh
 * token as JSON. If the refresh also fails with "401", the cached tokens are dropped and the login
 * screen is opened.
 */
package com.jalrazo.daigou.global;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 重写StringCallback, 对401错误单独处理
 */
public abstract class MyStringCallBack extends StringCallback {
    /**
     * Loaded on the first refresh and reused after that.
     */
    private SharedPreferences sp;


    @Override
    public abstract void onResponse(String response, int id);

    @Override
    public void onError(Call call, Exception e, int id) {
        //如果不是人为取消的请求
        if (!call.isCanceled()) {
            //如果不是token过期
            if (e.getMessage() == null || !e.getMessage().contains("401")) {
                onRequestError(call, e, id);
            } else {
                // The refresh runs asynchronously, so onRequestError is called before it completes
                // and the failed call is not retried here.
                refreshToken();
                onRequestError(call, e, id);
            }
        }
    }

    private void refreshToken() {
        if (sp == null) {
            sp = MyApplication.context.getSharedPreferences("aqhg", Context.MODE_PRIVATE);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", "h5_distributor");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "password");
        // An empty string is sent when no refresh token is stored.
        params.put("refresh_token", sp.getString("refresh_token", ""));
        OkHttpUtils.postString()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.ib-account.refresh.token&version=v1")
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.getMessage() != null && e.getMessage().contains("401")) {
                            Toast.makeText(MyApplication.context, "登陆身份已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                            //清除token缓存
                            MyApplication.tokenMap.clear();
                            SharedPreferences sharedPreferences = MyApplication.context.getSharedPreferences("aqhg", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("Authorization");
                            editor.commit();

                            //跳转到到登录Activity
                            Intent intent = new Intent(MyApplication.context, LoginActivity.class);
                            // NEW_TASK is required because the activity is started from the
                            // application context rather than from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * Receives every failure that was not cancelled, including those that also started a refresh.
     */
    protected abstract void onRequestError(Call call, Exception e, int id);

}
