/*
 * Uses the same intent path as the login callback but reacts only to pay responses. ERR_OK posts
 * the string "paySuccess" on the default EventBus, and any other code, including a cancel, posts
 * "payFailed". Subscribers have to accept String events to receive them. Requests and unrelated
 * responses only close the activity.
 */
package com.jalrazo.daigou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrazo.daigou.global.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页：把支付结果发给等待的支付页（"paySuccess" / "payFailed"）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Response types other than pay post nothing and only close the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post("paySuccess");
            } else {
                EventBus.getDefault().post("payFailed");
            }
        }
        finish();
    }
}
