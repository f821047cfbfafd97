// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). This is a billing service stand-in: no
// payment is ever made. pay() always answers with the "user cancelled" status (6001), so the
// order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
