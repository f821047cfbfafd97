/*
 * Receives WeChat SDK callback intents, in onCreate and again in onNewIntent, and hands them to
 * the shared MyApplication.api, which calls back onReq or onResp. A successful SendAuth response
 * is posted on the default EventBus as a WxLoginEvent carrying the auth code. Failures, cancels
 * and other response types post nothing. Every callback finishes the activity.
 */
package com.jalrazo.daigou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrazo.daigou.event.WxLoginEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：登录授权（SendAuth）成功时把code发给等待的页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The auth code is read only from a SendAuth response with ERR_OK; any other response
        // reaches finish without posting.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            WxLoginEvent event = new WxLoginEvent();
            event.code = ((SendAuth.Resp) baseResp).code;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}
