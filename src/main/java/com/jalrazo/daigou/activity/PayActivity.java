/*
 * Presents the payment sheet for the order passed in as the "tradeBean" extra, fetches the shop's
 * enabled payment methods from the server, and launches the method the user picks. Tapping pay
 * with type 1 or 2 posts an order-pay request. The returned string is then either handed to the
 * Alipay SDK on a worker thread or parsed into a WeChat PayReq. Type 3 instead opens a WeChat mini
 * program after a one-second delay through mHandler. Outcomes come back as Alipay results in
 * mHandler message 10, as string events on the EventBus handled by onCancelPay, or through an
 * order-status check on each onStart once settings have loaded.
 */
package com.jalrazo.daigou.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.AlipayParam;
import com.jalrazo.daigou.bean.CreateOrderSuccessBean;
import com.jalrazo.daigou.bean.OrderDetailBean;
import com.jalrazo.daigou.bean.OrderEvent;
import com.jalrazo.daigou.bean.PayFirstBean;
import com.jalrazo.daigou.bean.PaySettingBean;
import com.jalrazo.daigou.bean.PayV2Param;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.WxPayBean;
import com.jalrazo.daigou.bean.WxPayParamBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends Activity {
    @BindView(R.id.iv_pay_type_close)
    ImageView ivPayTypeClose;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.iv_ali_pay_check)
    ImageView ivAliPayCheck;
    @BindView(R.id.iv_wx_pay_check)
    ImageView ivWxCheck;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.ll_check_alipay)
    LinearLayout llCheckAlipay;
    @BindView(R.id.ll_check_wx_pay)
    LinearLayout llWxPay;
    @BindView(R.id.ll_wx_mini_program_pay)
    LinearLayout llWxMiniProgramPay;
    @BindView(R.id.iv_wx_mini_pay)
    ImageView ivWxMiniPay;
    private String app_id = "YOUR_ALIPAY_APP_ID";
    /**
     * Starts at 1 and is replaced by the first server-listed type once settings load. Row clicks
     * change it, and both the pay button and the order-pay response handler branch on it.
     */
    private int payType = 1;//1代表微信支付  2代表支付宝支付  3代表微信小程序支付
    /**
     * Holds the last signed order string that alipaySign received before passing it to aliPay.
     */
    private String payData;
    /**
     * Cancel confirmation dialog. onBackPressed checks it to decide between dismissing the open
     * one and showing a new one.
     */
    private AlertDialog dialog;
    private ProgressDialog pd;
    /**
     * Created lazily by showLoading, which initData calls from onCreate, so the later callbacks
     * that dismiss it find it already set.
     */
    private LoadingDialog loadingDialog;

    /**
     * Order being paid, read from the intent in onCreate. Its title, trade_ids and total_amount
     * feed the payment requests, and the object is forwarded to the result screens.
     */
    private CreateOrderSuccessBean.DataBean.TradeBean tradeBean;
    /**
     * Payment settings from the server. It stays null until parsePaySettingData succeeds, and
     * onStart and payV2 use that null to tell whether settings have loaded. Its code is sent as
     * the payment channel.
     */
    private PaySettingBean.DataBeanX.DataBean payParam;

    /**
     * Opens the failure screen with the trade, the method label and the caller's "from" extra.
     * Unlike paySuccess it does not finish, so PayFailActivity's back and pay-again buttons return
     * to this screen.
     */
    private void payFailed(String payType) {
        Intent intent = new Intent(PayActivity.this, PayFailActivity.class);
        intent.putExtra("tradeBean", tradeBean);
        intent.putExtra("pay_type", payType);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);

    }

    /**
     * Opens the success screen, posts an OrderEvent of type "paySuccess" to any OrderEvent
     * subscribers, and then closes this screen.
     */
    private void paySuccess(String payType) {
        Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
        intent.putExtra("tradeBean", tradeBean);
        intent.putExtra("pay_type", payType);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);
        OrderEvent orderEvent = new OrderEvent();
        orderEvent.type = "paySuccess";
        EventBus.getDefault().post(orderEvent);
        finish();

    }

    /**
     * Receives plain string events on the main thread. "cancelPay", which PayFailActivity's
     * view-order button posts, closes the screen. "paySuccess" and "payFailed" open the matching
     * result screen with the WeChat pay label. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelPay(String event) {
        if (TextUtils.equals(event, "cancelPay")) {
            finish();
        } else if (TextUtils.equals(event, "paySuccess")) {
            paySuccess("微信支付");
        } else if (TextUtils.equals(event, "payFailed")) {
            payFailed("微信支付");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // The caller must supply this extra, because tradeBean.total_amount is read right after
        // with no null check.
        tradeBean = (CreateOrderSuccessBean.DataBean.TradeBean) getIntent().getSerializableExtra("tradeBean");
        // Registered here and unregistered only in onDestroy, so string events still arrive while
        // another app or screen is in front.
        EventBus.getDefault().register(this);
        tvPayMoney.setText("¥" + CommonUtil.formatDouble(tradeBean.total_amount));
        initData();
    }

    /**
     * Fetches the enabled payment methods with the login token headers and hands the body to
     * parsePaySettingData. It is also the retry path when payV2 finds no settings.
     */
    private void initData() {
        //设置支付方式
        showLoading();
        GetBuilder getTradeBuilder = OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.setting.payment.get"));
        getTradeBuilder.headers(MyApplication.tokenMap).tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                requestFailed(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                parsePaySettingData(response);
            }
        });
    }


    /**
     * Reveals only the rows for the types the server lists and preselects the first. For example,
     * pay_type [2, 3] shows the Alipay and mini-program rows and sets payType to 2. On a parse
     * failure or is_success false nothing changes and payParam stays null. The loading dialog is
     * dismissed either way.
     */
    private void parsePaySettingData(String response) {
        PaySettingBean paySettingBean = JsonUtil.parseJsonToBean(response, PaySettingBean.class);
        if (paySettingBean != null && paySettingBean.data.is_success) {
            payParam = paySettingBean.data.data;
            List<Integer> pay_type = payParam.pay_type;
            for (Integer integer : pay_type) {
                if (integer == 1) {
                    llWxPay.setVisibility(View.VISIBLE);
                } else if (integer == 2) {
                    llCheckAlipay.setVisibility(View.VISIBLE);
                } else if (integer == 3) {
                    llWxMiniProgramPay.setVisibility(View.VISIBLE);
                }
            }
            // get(0) needs a non-empty list; an empty pay_type would throw here before the dialog
            // is dismissed.
            payType = payParam.pay_type.get(0);
            setCheckStatus();
        }


        loadingDialog.dismiss();
    }

    /**
     * Marks the row for payType with pitch_on and the other two with pitch. A value outside 1 to 3
     * leaves the icons unchanged.
     */
    private void setCheckStatus() {
        if (payType == 1) {
            ivWxCheck.setImageResource(R.drawable.pitch_on);
            ivAliPayCheck.setImageResource(R.drawable.pitch);
            ivWxMiniPay.setImageResource(R.drawable.pitch);
        } else if (payType == 2) {
            ivWxCheck.setImageResource(R.drawable.pitch);
            ivAliPayCheck.setImageResource(R.drawable.pitch_on);
            ivWxMiniPay.setImageResource(R.drawable.pitch);
        } else if (payType == 3) {
            ivWxCheck.setImageResource(R.drawable.pitch);
            ivAliPayCheck.setImageResource(R.drawable.pitch);
            ivWxMiniPay.setImageResource(R.drawable.pitch_on);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On the first start payParam is still null because the settings request is asynchronous. The
     * status check therefore runs only on later starts, such as coming back from WeChat or from
     * the failure screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (payParam != null) {
            showLoading();
            requestOrderStatus();
        }
    }


    /**
     * Row clicks only change the selection and log an analytics event with the method's label. The
     * pay button dispatches on the current payType and then logs a separate pay event whichever
     * branch ran.
     */
    @OnClick({R.id.iv_pay_type_close, R.id.ll_check_alipay, R.id.ll_check_wx_pay, R.id.ll_wx_mini_program_pay, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_type_close:
                showCancelDialog();
                break;
            case R.id.ll_check_alipay:
                payType = 2;
                setCheckStatus();
                sendEvent("支付宝");
                break;
            case R.id.ll_check_wx_pay:
                payType = 1;
                setCheckStatus();
                sendEvent("微信");
                break;
            case R.id.ll_wx_mini_program_pay:
                payType = 3;
                setCheckStatus();
                sendEvent("微信小程序");
                break;
            case R.id.btn_pay:
                // Alipay and WeChat app pay share payV2, whose response handler checks payType
                // again to choose the SDK.
                if (payType == 2) {
                    payV2();
                } else if (payType == 1) {
                    payV2();
                } else if (payType == 3) {
                    wxMiniProgramPay();
                    loadingDialog.dismiss();
                }
                sendPayEvent();
                break;
        }
    }

    /**
     * Reports a selection event to Umeng with the shop id, the chosen method's label, and the user
     * id from shared preferences, which is an empty string when none is stored.
     */
    private void sendEvent(String type) {
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        idMap.put("type", type);
        idMap.put("user_id",getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE).getString("userId", ""));
        MobclickAgent.onEventObject(this, "300010", idMap);
    }

    /**
     * Same report as sendEvent but without a method type.
     */
    private void sendPayEvent() {
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        idMap.put("user_id",getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE).getString("userId", ""));
        MobclickAgent.onEventObject(this, "300011", idMap);
    }

    //开启微信小程序支付
    private void wxMiniProgramPay() {
        // Shows a spinner the user cannot cancel, then posts message 11 with a one-second delay.
        // mHandler reacts by calling skipToWx and dismissing this spinner.
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("正在跳转到小程序支付");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();
        Message msg = Message.obtain();
        msg.what = 11;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Opens the mini program's payment page. The order title, amount and trade ids and the
     * settings channel are concatenated into the path's query string, so payParam must already be
     * loaded. Without WeChat installed it only shows a toast.
     */
    private void skipToWx() {

        boolean isAppInstalled = MyApplication.api.isWXAppInstalled();
        if (!isAppInstalled) {
            Toast.makeText(PayActivity.this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            MyApplication.api.registerApp("YOUR_WX_APP_ID");
            String wxId = "YOUR_MINI_PROGRAM_ID";

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wxId; // 填小程序原始id
            req.path = "pages/trade/pay?title=" + tradeBean.title + "&total_amount=" + tradeBean.total_amount + "&trade_ids=" + tradeBean.trade_ids+"&channel="+payParam.code;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            if ("http://203.0.113.10:18080/router/rest?method=aqsea."
                    .equals("http://203.0.113.10:18080/router/rest?method=aqsea.")) {
                //正式版本
                req.miniprogramType = 0;
            } else {
                //体验版
                req.miniprogramType = 2;
            }
            MyApplication.api.sendReq(req);

        }

    }

    /**
     * Builds the order-pay request and posts it as JSON. If settings have not loaded, it reruns
     * initData and returns, so the user has to tap pay again.
     */
    private void payV2() {
        if (payParam == null) {
            initData();
            return;
        }
        String appId = "YOUR_WX_PAY_APP_ID";
        MyApplication.api.registerApp(appId);//注册APPID

        PayV2Param payV2Param = new PayV2Param();
        payV2Param.description = tradeBean.title;
        payV2Param.order_id = tradeBean.trade_ids;
        // Amounts are sent multiplied by 100; for example, a total_amount of 12.5 is sent as 1250.
        payV2Param.price = tradeBean.total_amount * 100;
        payV2Param.order_amount = tradeBean.total_amount * 100;
        payV2Param.order_time = "";
        payV2Param.currency = "CNY";
        payV2Param.order_currency = "CNY";
        payV2Param.settlement_currency = "CNY";
        payV2Param.channel = payParam.code;
        // Carries payType, which is 1 or 2 on this path.
        payV2Param.type = payType;
        payV2Param.category = 1;
        payV2Param.operator = "";//TODO 操作人
        payV2Param.order_time = "";
        payV2Param.product_name = tradeBean.title;
        payV2Param.product_id = "";
        payV2Param.app_id = appId;
        payV2Param.open_id = "";
        String content = JsonUtil.parseBeanToJson(payV2Param);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("payment.order.pay"))//支付参数获取
                .content(content).headers(MyApplication.tokenMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                requestFailed(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // A null body, missing data or success false shows the generic failure toast. An
                // empty payload counts as success only when the order total is zero, so a
                // zero-amount order goes straight to the success screen. Otherwise the payload is
                // treated as an Alipay order string for payType 2, or as WeChat pay parameters in
                // JSON.
                WxPayBean wxPayBean = JsonUtil.parseJsonToBean(response, WxPayBean.class);
                if (wxPayBean == null || wxPayBean.data == null || !wxPayBean.data.success) {
                    requestFailed(null);
                } else {
                    if (TextUtils.isEmpty(wxPayBean.data.data)) {
                        if (tradeBean.total_amount == 0) {
                            paySuccess("--");
                        } else {
                            requestFailed(null);
                        }
                    } else {
                        if (PayActivity.this.payType == 2) {
                            aliPay(wxPayBean.data.data);
                        } else {
                            WxPayParamBean wxPayParamBean = JsonUtil.parseJsonToBean(wxPayBean.data.data, WxPayParamBean.class);
                            wxPay(wxPayParamBean);//微信支付
                        }
                    }
                }
                // Reached after every response branch, including after paySuccess has already
                // finished the activity.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Requests WeChat SDK parameters from a separate endpoint with the Wechat channel and the
     * amount times 100. It handles the reply the same way as payV2's WeChat branch, including the
     * zero-total shortcut.
     */
    private void getWxPayParam() {//TODO weixinpay
        AlipayParam alipayParam = new AlipayParam();
        alipayParam.appid = "YOUR_WX_PAY_APP_ID";
        alipayParam.description = tradeBean.title;
        alipayParam.orderId = tradeBean.trade_ids;
        alipayParam.price = tradeBean.total_amount * 100;
        alipayParam.currency = "CNY";
        alipayParam.channel = "Wechat";
        alipayParam.operator = "";//TODO 操作人
        alipayParam.system = "android";//TODO 系统
        String content = JsonUtil.parseBeanToJson(alipayParam);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("payment.wechat.sdk.order.create"))
                .headers(MyApplication.tokenMap)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                requestFailed(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                WxPayBean wxPayBean = JsonUtil.parseJsonToBean(s, WxPayBean.class);
                if (wxPayBean == null || wxPayBean.data == null || !wxPayBean.data.success) {
                    requestFailed(null);
                } else {
                    if (TextUtils.isEmpty(wxPayBean.data.data)) {
                        if (tradeBean.total_amount == 0) {
                            paySuccess("--");
                        } else {
                            requestFailed(null);
                        }
                    } else {
                        WxPayParamBean wxPayParamBean = JsonUtil.parseJsonToBean(wxPayBean.data.data, WxPayParamBean.class);
                        wxPay(wxPayParamBean);
                    }
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Created on the UI thread with no explicit looper, so it handles messages on the main thread.
     * That lets the Alipay worker thread hand its result back for UI work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    msg.obj.toString();
                    //resultStatus={6001};memo=用户中途取消;result=;isLogin=F
                    if (msg.obj.toString().contains("resultStatus={9000}")) {//支付宝结果码  resultStatus={9000};memo={};result={}
                        paySuccess("支付宝");
                    } else if (msg.obj.toString().contains("resultStatus={6001}") || msg.obj.toString().contains("resultStatus={5000}")) {
                        //重复请求或用户中途取消，不做处理
                    } else {
                        payFailed("支付宝");
                    }
                    break;
                case 11:
                    // Runs one second after wxMiniProgramPay showed the spinner, and the spinner
                    // stays up until skipToWx returns.
                    skipToWx();
                    pd.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reuses one LoadingDialog instance, so each dismiss call in the callbacks targets the dialog
     * that was shown.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        loadingDialog.show();
    }

    /**
     * Reads the order detail to learn whether the order has been paid while this screen was in the
     * background. A status value of "待发货" opens the success screen with the WeChat label. A status
     * key of trade_closed_automatical shows a timeout toast and moves to the order list. Any other
     * status, a parse failure or a network error only dismisses the loading dialog.
     */
    private void requestOrderStatus() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.detail.get"))
                .addParams("trade_id", "" + tradeBean.trade_ids)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.d("payActivity", response);
                OrderDetailBean orderDetailBean = JsonUtil.parseJsonToBean(response, OrderDetailBean.class);
                if (orderDetailBean != null) {
                    if (orderDetailBean.data.trade != null) {
                        if (orderDetailBean.data.trade.status.value.equals("待发货")) {
                            paySuccess("微信");
                        } else if (orderDetailBean.data.trade.status.key.equals("trade_closed_automatical")) {
                            Toast.makeText(PayActivity.this, "订单超时未支付已取消", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PayActivity.this, OrderActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Copies the server's parameters field by field into a PayReq and hands it to the WeChat API.
     * Nothing here waits for the result; onCancelPay's string events and the onStart status check
     * are what react to it. A null parameter object does nothing.
     */
    private void wxPay(WxPayParamBean wppb) {//FIXME 微信支付
        if (wppb != null) {
            boolean isAppInstalled = MyApplication.api.isWXAppInstalled();
            if (!isAppInstalled) {
                Toast.makeText(PayActivity.this, "您还未安装微信", Toast.LENGTH_SHORT).show();
            } else {
                PayReq request = new PayReq();
                request.appId = wppb.appid;
                request.partnerId = wppb.partnerid;
                request.prepayId = wppb.prepayid;
                request.packageValue = wppb.packageX;
                request.nonceStr = wppb.noncestr;
                request.timeStamp = wppb.timestamp;
                request.sign = wppb.sign;
                MyApplication.api.sendReq(request);
            }
        }
    }

    /**
     * Requests a signed Alipay order string from a fixed URL. When the reply succeeds with a
     * non-empty string, it stores it in payData and starts aliPay. When the reply fails, it toasts
     * the message from the same body parsed as a ResponseMessageBean.
     */
    private void alipaySign() {
        AlipayParam alipayParam = new AlipayParam();
        alipayParam.appid = "";
        alipayParam.description = tradeBean.title;
        alipayParam.orderId = tradeBean.trade_ids;
        alipayParam.price = tradeBean.total_amount * 100;
        alipayParam.currency = "CNY";
        alipayParam.channel = "Alipay";
        alipayParam.operator = "";//TODO 操作人
        alipayParam.system = "android";//TODO 系统
        String url = "http://203.0.113.10:18080/router/rest?method=aqsea.payment.alipay.sdk.order.create&version=v1";
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().url(url).headers(MyApplication.tokenMap);
        postStringBuilder.content(JsonUtil.parseBeanToJson(alipayParam))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                PayFirstBean pay1 = JsonUtil.parseJsonToBean(s, PayFirstBean.class);
                if (pay1 == null || !pay1.data.success) {
                    ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(s, ResponseMessageBean.class);
                    Toast.makeText(PayActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(pay1.data.data)) {
                        payData = pay1.data.data;
                        aliPay(payData);
                    }
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 支付宝支付业务
     */
    private void aliPay(final String order) {
        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on its own thread.
        // The true argument asks the SDK to show its loading indicator.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(order, true);

                // Sent as message 10 so that mHandler reads the result on the main thread.
                Message msg = new Message();
                msg.what = 10;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a new dialog on each call and keeps it in dialog. tv_cancel dismisses it and leaves
     * the payment screen, while tv_enter only dismisses it and stays.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog = builder.create();
        dialog.setCancelable(true);
        View dialogView = View.inflate(this, R.layout.dialog_cancel_pay, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Back never closes the screen directly. It dismisses an open cancel dialog or shows a new
     * one, and only that dialog's tv_cancel finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            showCancelDialog();
        }

    }

    /**
     * Picks a toast from the failure: null means a bad or unsuccessful response body. It then
     * checks for a timeout and a connection failure, and treats any other exception as a server
     * error.
     */
    private void requestFailed(Exception e) {
        if (e == null) {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        } else if (e instanceof SocketTimeoutException) {
            Toast.makeText(PayActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(PayActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PayActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }
}
