// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK). This is a billing service stand-in: no
// payment is ever made. pay() always answers with the "payment failed" status (4000), so the
// order stays unpaid and the app's pay-fail path runs.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
