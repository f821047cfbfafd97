/*
 * Lets the user choose how to pay for the trades named by the trade_ids extra: WeChat in-app pay,
 * Alipay, or a WeChat mini program. On start it fetches the trade and then the payment settings,
 * in that order. The settings decide which options are shown and which one is preselected. On
 * confirm, types 1 and 2 share one backend order-pay request, whose data is either an Alipay order
 * string or JSON holding WeChat pay parameters; type 3 opens the mini program after a short delay.
 * Results come back through the Handler for Alipay, through string events on EventBus, or through
 * an order-status query in onStart, and each result opens the success or failure screen and
 * finishes.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPayTypeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.iv_wxpay)
    ImageView ivWxPay;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxPay;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_main_view)
    LinearLayout llMainView;
    @BindView(R.id.iv_wx_mini_pay)
    ImageView ivWxMiniPay;
    @BindView(R.id.ll_wx_mini_program_pay)
    LinearLayout llWxMiniProgramPay;
    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;
    /**
     * Read from the launching intent and sent as the query parameter of both trade requests. It is
     * also forwarded to the success and failure screens.
     */
    private String trade_ids;
    /**
     * Trade info parsed from trade.page.pay.get. It stays null until that response arrives or when
     * parsing fails, so pay() checks it before any payment path reads bean.data.trade.
     */
    private CreateOrderSuccessBean bean;
    /**
     * Created by showLoading on first use and then reused. Every request callback dismisses it, so
     * initData must have shown it before any later request finishes.
     */
    private LoadingDialog loadingDialog;

    /**
     * Selected method: 1 is WeChat app pay, 2 is Alipay, 3 is the mini program. It defaults to 1
     * until the settings response preselects the first listed type.
     */
    private int payType = 1;
    private int tryAgain = 0;
    /**
     * A new dialog is built on each mini-program jump; Handler message 11 dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_select_pay_type;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onCancelPay only receives string
        // events while this activity exists.
        EventBus.getDefault().register(this);
        trade_ids = getIntent().getStringExtra("trade_ids");
        // A color of -1 is opaque white as an ARGB int; 112 is the status bar alpha.
        StatusBarUtil.setColor(this, -1, 112);
        tvTopName.setText("选择支付方式");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // This loading dialog stays up across both chained requests. It is dismissed at the end of
        // parsePaySettingData, or by whichever request fails.
        showLoading();
        requestTradeInfo(false);
    }

    /**
     * 拉取后台支付订单信息
     */
    private void requestTradeInfo(final boolean pay) {
        // On success this chains straight into requestPaySetting, so the settings are always
        // loaded after the trade, never in parallel with it.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.pay.get"))
                .addParams("trade_ids", trade_ids)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The result may be null if parsing fails; pay() re-checks it before use.
                        bean = JsonUtil.parseJsonToBean(response, CreateOrderSuccessBean.class);
                        requestPaySetting();
                    }
                });
    }

    private void requestPaySetting() {
        // Tagged with this activity. The response goes to parsePaySettingData, which both fills
        // payParam and updates the option rows.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.setting.payment.get"))
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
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

    private void parsePaySettingData(String response) {
        PaySettingBean paySettingBean = JsonUtil.parseJsonToBean(response, PaySettingBean.class);
        // If parsing fails or is_success is false, the rows keep their layout visibility and
        // payParam stays null. payV2 then re-requests the settings on confirm.
        if (paySettingBean != null && paySettingBean.data.is_success) {
            payParam = paySettingBean.data.data;
            // Each known code reveals one row; other codes are ignored, and repeated codes just
            // set the same visibility again.
            for (Integer integer : payParam.pay_type) {
                if (integer == 1) {
                    llWxPay.setVisibility(View.VISIBLE);
                } else if (integer == 2) {
                    llAlipay.setVisibility(View.VISIBLE);
                } else if (integer == 3) {
                    llWxMiniProgramPay.setVisibility(View.VISIBLE);
                }
            }
            // The first listed type is preselected; for example, pay_type [2, 1] shows the Alipay
            // and WeChat rows and checks Alipay.
            payType = payParam.pay_type.get(0);
            setCheckStatus();
        }
        // Dismissed whether or not the settings parsed, ending the loading started in initData.
        loadingDialog.dismiss();
    }

    /**
     * For codes 1 to 3, exactly one indicator gets pitch_on and the other two get pitch. Any other
     * value leaves the icons unchanged.
     */
    private void setCheckStatus() {
        if (payType == 1) {
            ivWxPay.setImageResource(R.drawable.pitch_on);
            ivAlipay.setImageResource(R.drawable.pitch);
            ivWxMiniPay.setImageResource(R.drawable.pitch);
        } else if (payType == 2) {
            ivWxPay.setImageResource(R.drawable.pitch);
            ivAlipay.setImageResource(R.drawable.pitch_on);
            ivWxMiniPay.setImageResource(R.drawable.pitch);
        } else if (payType == 3) {
            ivWxPay.setImageResource(R.drawable.pitch);
            ivAlipay.setImageResource(R.drawable.pitch);
            ivWxMiniPay.setImageResource(R.drawable.pitch_on);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Row taps only move the selection; a payment starts only from the confirm button.
     */
    @OnClick({R.id.ll_back, R.id.ll_wx_mini_program_pay, R.id.ll_alipay, R.id.ll_wxpay, R.id.btn_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_wx_mini_program_pay:
                payType = 3;
                setCheckStatus();
                break;
            case R.id.ll_alipay:
                payType = 2;
                setCheckStatus();
                break;
            case R.id.ll_wxpay:
                payType = 1;
                setCheckStatus();
                break;
            case R.id.btn_confirm_pay:
                pay();
                break;
        }
    }

    private void pay() {
        // Without trade info, re-fetch the trade (and then the settings) and return. The user has
        // to confirm again once the data is loaded.
        if (bean == null || bean.data.trade == null) {
            requestTradeInfo(true);
            return;
        }
        showLoading();
        // WeChat app pay and Alipay both go through payV2; the response handler branches on
        // payType.
        if (payType == 2) {
            payV2();
        } else if (payType == 1) {
            payV2();
        } else if (payType == 3) {
            wxMiniProgramPay();
            // The mini-program path shows its own ProgressDialog, so the shared loading dialog is
            // dismissed right away.
            loadingDialog.dismiss();
        }
    }

    private void payV2() {
        // Without settings there is no channel code. Reload them and return; parsePaySettingData
        // dismisses the loading dialog when done.
        if (payParam == null) {
            requestPaySetting();
            return;
        }
        final String appId ="YOUR_WECHAT_APP_ID";
        // The WeChat app id is registered with the shared api before the request and sent as
        // app_id in the request body.
        MyApplication.api.registerApp(appId);
        PayV2Param payV2Param = new PayV2Param();
        payV2Param.description = bean.data.trade.title;
        payV2Param.order_id = bean.data.trade.trade_ids;
        // The amount is multiplied by 100; for example, a total_amount of 12.5 is sent as 1250.0
        // for both price and order_amount.
        payV2Param.price = bean.data.trade.total_amount * 100;
        payV2Param.order_amount = bean.data.trade.total_amount * 100;
        payV2Param.order_time = "";
        payV2Param.currency = "CNY";
        payV2Param.order_currency = "CNY";
        payV2Param.settlement_currency = "CNY";
        // The channel is the code from the payment settings. type carries payType so the backend
        // can tell WeChat from Alipay.
        payV2Param.channel = payParam.code;
        payV2Param.type = payType;
        payV2Param.category = 1;
        payV2Param.operator = "";
        payV2Param.order_time = "";
        payV2Param.product_name = bean.data.trade.title;
        payV2Param.product_id = "";

        payV2Param.app_id = appId;
        payV2Param.open_id = "";
        String content = JsonUtil.parseBeanToJson(payV2Param);
        OkHttpUtils.postString()
                .url(CommonUtil.getFullUrl("payment.order.pay"))
                .content(content)
                .headers(MyApplication.tokenMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WxPayBean wxPayBean = JsonUtil.parseJsonToBean(response, WxPayBean.class);
                        // A parse failure, a missing data object and success=false all end in
                        // requestFailed(null).
                        if (wxPayBean == null || wxPayBean.data == null || !wxPayBean.data.success) {
                            requestFailed(null);
                        } else {
                            // Empty pay data with a zero total counts as paid, and success opens
                            // with pay_type "--". Empty data with a nonzero total is a failure.
                            if (TextUtils.isEmpty(wxPayBean.data.data)) {
                                if (bean.data.trade.total_amount == 0.0) {
                                    paySuccess("--");
                                } else {
                                    requestFailed(null);
                                }
                            } else {
                                // For Alipay the data is the raw order string handed to the Alipay
                                // SDK. For WeChat it is JSON parsed into the PayReq fields.
                                if (payType == 2) {
                                    aliPay(wxPayBean.data.data);
                                } else {
                                    WxPayParamBean wxPayParamBean = JsonUtil.parseJsonToBean(wxPayBean.data.data, WxPayParamBean.class);
                                    wxPay(wxPayParamBean);
                                }
                            }
                        }
                        // Dismissed after every outcome, including after a result screen has been
                        // started.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Created on the main thread with that thread's looper, so its handling runs on the UI thread.
     * Message 10 carries the Alipay result string from the pay thread; message 11 triggers the
     * delayed mini-program jump.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    msg.obj.toString();
                    // resultStatus 9000 opens the success screen. 6001 and 5000 leave the user on
                    // this screen to choose again, and any other status opens the failure screen.
                    if (msg.obj.toString().contains("resultStatus={9000}")) {
                        paySuccess("支付宝");
                    } else if (!msg.obj.toString().contains("resultStatus={6001}")
                            && !msg.obj.toString().contains("resultStatus={5000}")) {
                        payFailed("支付宝");
                    }
                    break;
                case 11:
                    // pd was created and shown in wxMiniProgramPay before this message was queued,
                    // so it is non-null here.
                    pd.dismiss();
                    skipToWx();
                    break;
            }
        }
    };

    private void showLoading() {
        // The dialog is created once and reused, so repeated calls show the same instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        loadingDialog.show();
    }


    private void wxMiniProgramPay() {
        pd = new ProgressDialog(this);
        pd.setMessage("正在跳转到小程序支付");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        pd.show();

        // The 1000 ms delay keeps the progress dialog on screen briefly before control passes to
        // WeChat.
        Message msg = Message.obtain();
        msg.what = 11;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    private void skipToWx() {
        //判断是否安装微信
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(SelectPayTypeActivity.this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
// 将该app注册到微信
            MyApplication.api.registerApp("YOUR_MINI_PROGRAM_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
            // The mini-program page receives the title, amount, trade ids and settlement channel
            // code as query parameters. This needs both bean and payParam loaded.
            req.path = "pages/trade/pay"
                    + "?title=" + bean.data.trade.title
                    + "&total_amount=" + bean.data.trade.total_amount
                    + "&trade_ids=" + bean.data.trade.trade_ids
                    + "&channel=" + payParam.code;
            String API_HOST = "http://203.0.113.10:18080/router/rest?method=aqsea.";
            if (API_HOST.equals("http://203.0.113.10:18080/router/rest?method=aqsea.")) {
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            } else {
                req.miniprogramType = 2;
            }
            MyApplication.api.sendReq(req);
        }
    }

    /**
     * Set only by parsePaySettingData. Being non-null marks that the initial load has finished,
     * which onStart uses as its signal.
     */
    private PaySettingBean.DataBeanX.DataBean payParam;

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start payParam is still null, so only later starts, such as returning from
        // WeChat or the mini program, poll the order status.
        if (payParam != null) {
            showLoading();
            requestOrderStatus();
        }
    }

    private void requestOrderStatus() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.detail.get"))
                .addParams("trade_id", "" + trade_ids)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        OrderDetailBean orderDetailBean = JsonUtil.parseJsonToBean(response, OrderDetailBean.class);
                        if (orderDetailBean != null && orderDetailBean.data.trade != null) {
                            // A status value of 待发货 (awaiting shipment) is taken as paid and
                            // reported as a WeChat payment. Any other status leaves the screen as
                            // it is, except an automatically closed trade.
                            if (orderDetailBean.data.trade.status.value.equals("待发货")) {
                                paySuccess("微信");
                            } else if (orderDetailBean.data.trade.status.key.equals("trade_closed_automatical")) {
                                Toast.makeText(SelectPayTypeActivity.this, "订单超时未支付已取消", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(SelectPayTypeActivity.this, OrderActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Creates a WeChat SDK order with a fixed "Wechat" channel and no token headers. Its response
     * handling matches the WeChat branch of payV2.
     */
    private void wxPay() {
        AlipayParam alipayParam = new AlipayParam();
        alipayParam.appid = "YOUR_WECHAT_APP_ID";
        alipayParam.description = bean.data.trade.title;
        alipayParam.orderId = bean.data.trade.trade_ids;
        alipayParam.price = bean.data.trade.total_amount * 100;
        alipayParam.currency = "CNY";
        alipayParam.channel = "Wechat";
        alipayParam.operator = "";
        alipayParam.system = "android";
        String content = JsonUtil.parseBeanToJson(alipayParam);
        OkHttpUtils.postString()
                .url(CommonUtil.getFullUrl("payment.wechat.sdk.order.create"))
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WxPayBean wxPayBean = JsonUtil.parseJsonToBean(response, WxPayBean.class);
                        if (wxPayBean == null || wxPayBean.data == null || !wxPayBean.data.success) {
                            requestFailed(null);
                        } else {
                            if (TextUtils.isEmpty(wxPayBean.data.data)) {
                                if (bean.data.trade.total_amount == 0.0) {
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
     * Nothing is sent if WeChat is missing or the parameters are null. After sending, the result
     * arrives later as an EventBus string or through the onStart status check.
     */
    private void wxPay(WxPayParamBean wxPayParam) {
        //判断是否安装微信
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(SelectPayTypeActivity.this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            if (wxPayParam != null) {
                PayReq request = new PayReq();
                request.appId = wxPayParam.appid;
                request.partnerId = wxPayParam.partnerid;
                request.prepayId = wxPayParam.prepayid;
                // The packageX field of the bean fills PayReq.packageValue.
                request.packageValue = wxPayParam.packageX;
                request.nonceStr = wxPayParam.noncestr;
                request.timeStamp = wxPayParam.timestamp;
                request.sign = wxPayParam.sign;
                MyApplication.api.sendReq(request);
            }
        }
    }

    /**
     * The payType parameter here is a display label for the result screen and shadows the int
     * field. The "from" extra is passed through unchanged.
     */
    private void payFailed(String payType) {
        Intent intent = new Intent(SelectPayTypeActivity.this, PayFailActivity.class);
        intent.putExtra("trade_ids", "" + trade_ids);
        intent.putExtra("pay_type", payType);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);
        finish();
    }

    /**
     * The OrderEvent "paySuccess" is posted on EventBus before finishing.
     */
    private void paySuccess(String payType) {
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("trade_ids", "" + trade_ids);
        intent.putExtra("pay_type", payType);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        startActivity(intent);
        OrderEvent event = new OrderEvent();
        event.type = "paySuccess";
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Handles three strings: cancelPay closes the screen, while paySuccess and payFailed open the
     * matching result screen labelled as WeChat pay. Other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui程序中执行
    public void onCancelPay(String msg) {
        if (TextUtils.equals(msg, "cancelPay")) {
            finish();
        } else if (TextUtils.equals(msg, "paySuccess")) {
            paySuccess("微信支付");
        } else if (TextUtils.equals(msg, "payFailed")) {
            payFailed("微信支付");
        }
    }

    /**
     * Builds an Alipay SDK order directly at a fixed endpoint, with an empty appid. It replaces
     * loadingDialog with a fresh instance instead of reusing it.
     */
    private void aliPay() {
        if (bean == null || bean.data.trade == null) {
            return;
        }
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        loadingDialog.show();
        AlipayParam alipayParam = new AlipayParam();
        alipayParam.appid = "";
        alipayParam.description = bean.data.trade.title;
        alipayParam.orderId = bean.data.trade.trade_ids;
        alipayParam.price = bean.data.trade.total_amount * 100;
        alipayParam.currency = "CNY";
        alipayParam.channel = "Alipay";
        alipayParam.operator = "";
        alipayParam.system = "android";
        OkHttpUtils.postString()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.payment.alipay.sdk.order.create&version=v1")
                .headers(MyApplication.tokenMap)
                .content(JsonUtil.parseBeanToJson(alipayParam))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        PayFirstBean pay1 = JsonUtil.parseJsonToBean(response, PayFirstBean.class);
                        // A successful response with empty data only dismisses the dialog; nothing
                        // else happens.
                        if (pay1 != null && pay1.data.success) {
                            if (!TextUtils.isEmpty(pay1.data.data)) {
                                aliPay(pay1.data.data);
                            }
                        } else {
                            // On failure the same response is re-parsed to show the backend's
                            // message in a toast.
                            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            Toast.makeText(SelectPayTypeActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * is posted to mHandler as message 10 so the result screens open on the main thread.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(SelectPayTypeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Log.d("SelectPayTypeActivity", result);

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
     * Formats the current local time as, for example, 2000-01-31 13:05:09 for the timestamp
     * parameter.
     */
    public String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    public Map<String, String> buildOrderParamMap(String app_id, String total_amount, String title, String trade_ids) {
        // The TreeMap keeps keys in ascending order, so iteration gives app_id, biz_content,
        // charset, method, notify_url, sign_type, timestamp, version whatever the insertion order.
        Map<String, String> keyValues = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });
        keyValues.put("app_id", app_id);
        keyValues.put("notify_url", "http://203.0.113.20:52185/payment/v1/payment.shetuan.buyer.alipay.notify");
        // biz_content is JSON built by concatenation with a 30m timeout; trade_ids fills both body
        // and out_trade_no.
        keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"" + total_amount + "\",\"subject\":\"" + title + "\",\"body\":\"" + trade_ids + "\",\"out_trade_no\":\"" + trade_ids + "\"}");
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", "RSA2");
        keyValues.put("timestamp", getCurrentTime());
        keyValues.put("version", "1.0");

        return keyValues;
    }

    /**
     * Joins entries in map iteration order as key=value pairs separated by & with no trailing &;
     * for example, {a=1, b=2} gives "a=1&b=2". It needs at least one entry, because the last key
     * is read at index size-1.
     */
    public static String buildOrderParam(Map<String, String> map, boolean isEncode) {
        List<String> keys = new ArrayList<>(map.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(buildKeyValue(key, value, isEncode));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        String tailValue = map.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, isEncode));

        return sb.toString();
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            // URLEncoder.encode without a charset uses the platform default and turns spaces into
            // +, so "a b" becomes "a+b".
            sb.append(URLEncoder.encode(value));
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

}
