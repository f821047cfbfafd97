/*
 * Base for fragments. Inside onCreateView it inflates the layout, binds the ButterKnife views and
 * then runs findViews, initView, initData, initEvent and setDataOnView in that order. It keeps the
 * host Activity from onAttach and offers requestFailed, which logs the user out on a 401 error and
 * otherwise shows a network failure toast.
 */
package com.jalrazo.daigou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.global.MyApplication;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; requestFailed needs it for toasts, preferences
        // and finish.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        findViews(view);
        initView();
        initData();
        initEvent();
        setDataOnView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding resets the bound view fields, so a callback that arrives after the view is
            // gone finds them null.
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutResourceId();

    protected abstract void findViews(View view);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void setDataOnView();

    /**
     * 请求失败：401 表示登录身份过期，清除token并跳转登录页；其它提示网络连接失败
     */
    protected void requestFailed(Exception e) {
        // Expiry is detected only by "401" appearing in the exception message; a null exception or
        // message counts as an ordinary failure.
        if (e != null && e.getMessage() != null && e.getMessage().contains("401")) {
            Toast.makeText(mActivity, "登陆身份已过期，请重新登陆", Toast.LENGTH_SHORT).show();
            //清除token缓存
            MyApplication.tokenMap.clear();
            SharedPreferences sp = mActivity.getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
            // commit writes synchronously, so the token is removed from storage before the login
            // screen starts.
            sp.edit().remove("Authorization").commit();
            //跳转到到登录Activity
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
            mActivity.finish();
        } else {
            Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
}
