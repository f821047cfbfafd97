/*
 * Base for the app's screens. onCreate runs a fixed sequence of hooks that subclasses fill in,
 * binds ButterKnife once the layout is set, and releases that binding in onDestroy. Each subclass
 * is also its own click listener, and requestFailed gives all of them one shared reaction to
 * failed network calls.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.jalrazo.daigou.global.MyApplication;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so an override takes effect before any view of the layout
        // exists.
        setActivityAnim();
        setContentView(getLayoutId());
        // Binding must follow setContentView because ButterKnife looks views up in the inflated
        // layout. The hooks below then always run in this order.
        unbinder = ButterKnife.bind(this);
        findViews();
        initView();
        initData();
        initEvent();
        setDataOnView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    // 跳转页动画，子类按需重写
    protected void setActivityAnim() {
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void setDataOnView();

    /**
     * 请求失败：401 表示登录身份过期，清除token并跳转登录页；其它提示网络连接失败
     */
    protected void requestFailed(Exception e) {
        // Only the exception message is checked. Any message containing "401" counts as an expired
        // login, and a null exception or null message falls through to the generic toast.
        if (e != null && e.getMessage() != null && e.getMessage().contains("401")) {
            Toast.makeText(this, "登陆身份已过期，请重新登陆", Toast.LENGTH_SHORT).show();
            //清除token缓存
            MyApplication.tokenMap.clear();
            // The token is removed from both the in-memory header map and the stored preferences,
            // so later requests and later launches both lose it.
            SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
            sp.edit().remove("Authorization").commit();
            //跳转到到登录Activity
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
}
