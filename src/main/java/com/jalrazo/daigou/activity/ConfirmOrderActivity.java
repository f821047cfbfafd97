/*
 * Drives the order-confirmation screen for goods handed over from the cart, from getting a quote
 * to creating the order. initData fires three requests whose replies may arrive in any order: the
 * trade build, which on success chains into the best-coupon request; the default address; and the
 * payment setting. The build reply is kept in bean and the coupon list in couponList, and the
 * payable amount shown is recomputed from them whenever a coupon is picked or cleared. Address
 * fields are filled by the default-address reply or by EventBus events from the address screen,
 * and the last reply to arrive wins. Submitting checks bean, an amount cap and a filled address,
 * then posts JSON built by getParam and hands the created trade to PayActivity.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SelectCouponAdapter;
import com.jalrazo.daigou.bean.AddQingGuanInformationBean;
import com.jalrazo.daigou.bean.AddressDetailBean;
import com.jalrazo.daigou.bean.AddressListBean;
import com.jalrazo.daigou.bean.ConfirmOrderBean;
import com.jalrazo.daigou.bean.ConfirmOrderCouponBean;
import com.jalrazo.daigou.bean.CreateOrderHelperBean;
import com.jalrazo.daigou.bean.CreateOrderSuccessBean;
import com.jalrazo.daigou.bean.DefaultIdCardBean;
import com.jalrazo.daigou.bean.GetDefaultAddressBean;
import com.jalrazo.daigou.bean.OrderEvent;
import com.jalrazo.daigou.bean.PaySettingBean;
import com.jalrazo.daigou.bean.RequestBestCouponParam;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.SelectAddress;
import com.jalrazo.daigou.bean.ShoppingCartBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.bean.UpdateAddressBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_confirm_order_goods_container)
    LinearLayout llGoodsContainer;
    @BindView(R.id.tv_confirm_order_yunfei)
    TextView tv_confirm_order_yunfei;
    @BindView(R.id.tv_confirm_order_tax_fee)
    TextView tv_confirm_order_tax_fee;
    @BindView(R.id.tv_confirm_order_zong_e)
    TextView tv_confirm_order_zong_e;
    @BindView(R.id.tv_confirm_order_shifujin_e)
    TextView tvConfirmOrderShifujinE;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_confirm_order_confirm)
    TextView tvConfirmOrderConfirm;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_address_phone)
    TextView tvAddressPhone;
    @BindView(R.id.tv_address_detail)
    TextView tvAddressDetail;
    @BindView(R.id.ll_hava_default_address)
    LinearLayout llHavaDefaultAddress;
    @BindView(R.id.ll_not_have_default_address)
    LinearLayout llNotHavaDefaultAddress;
    @BindView(R.id.et_confirm_order_memo)
    EditText etMemo;
    @BindView(R.id.nsv_confirm_order)
    NestedScrollView scrollView;
    @BindView(R.id.ll_confirm_order_select_address)
    LinearLayout llConfirmOrderSelectAddress;
    @BindView(R.id.ll_confirm_order_root)
    LinearLayout ll_confirm_order_root;
    @BindView(R.id.tv_confirm_total_count)
    TextView tv_confirm_total_count;
    @BindView(R.id.tv_confirm_order_coupon)
    TextView tv_confirm_order_coupon;
    @BindView(R.id.ll_confirm_order_have_coupon)
    LinearLayout ll_confirm_order_have_coupon;
    @BindView(R.id.ll_confirm_order_coupon_info)
    LinearLayout llCouponInfo;

    @BindView(R.id.tv_confirm_order_coupon_value)
    TextView tv_confirm_order_coupon_value;

    /**
     * Submit progress dialog, created on first use by showProgressDialog and reused for later
     * submits.
     */
    private ProgressDialog pd;
    /**
     * Capped at two fraction digits in initView.
     */
    private NumberFormat nf = NumberFormat.getNumberInstance();
    /**
     * Shipping address parts, written by the default-address and address-detail replies and read
     * by getParam when the order is created.
     */
    public String district;
    public String town = "";
    public String country = "";
    public String zip = "";
    public String city;
    /**
     * ID number tied to the current address, replaced by each address reply and, after a
     * successful bind, by the number the user typed; getParam sends it as IdentityId.
     */
    public String identity_id = "";
    public int region_id;

    /**
     * Address to ship to; set from the default address or a SelectAddress event, and sent as
     * AddressId and as the query parameter of requestAddressDetail.
     */
    private int address_id;
    public String state;
    private GetDefaultAddressBean.DataBeanX.DataBean defaultAddress;
    /**
     * Street part of the address; onQingChu resets it without touching the other parts.
     */
    private String addressDetail = "";
    private String userId;
    /**
     * Used only for the address-detail fetch, kept apart from mLoadingDialog, which covers the
     * initial build and coupon requests.
     */
    private LoadingDialog loadingDialog;
    /**
     * Last trade-build reply. It is set to null when the build fails, so createOrder then does
     * nothing. The coupon code only runs after a successful build, so it can read
     * bean.data.trade_build without a null check.
     */
    private ConfirmOrderBean bean;
    private DefaultIdCardBean.DataBeanX.DataBean defaultIdCard;
    private LoadingDialog mLoadingDialog;
    /**
     * Cart items from the checkedGoods intent extra; each becomes one entry in the build request,
     * one row in llGoodsContainer and one item in the coupon request.
     */
    private List<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean> checkedGoods;
    private PopupWindow pwCoupon;
    private RecyclerView recyclerView;
    private SelectCouponAdapter selectCouponAdapter;
    /**
     * Coupons offered by the server for this order; at most one has isChecked set, and the checked
     * one decides whether getParam adds a promotion.
     */
    private List<ConfirmOrderCouponBean.DataBeanX.DataBean> couponList;
    private String payType;
    private String errorMsg;
    /**
     * Coupon request body built in requestInternetBuildOrder and sent later by requestBestCoupon,
     * once the build has succeeded.
     */
    private String counponParamJson;
    /**
     * Starts at 0 to match the coupon that parseCouponData checks first. changeCoupon moves it,
     * and getParam reads the coupon_id at this index only while some coupon is checked.
     */
    private int couponPostion=0;//当前优惠券下标

    @Override
    protected int getLayoutId() {
        return R.layout.layout_confirm_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any request is sent, so address events posted by other screens
        // reach this Activity from the start.
        EventBus.getDefault().register(this);
        sendEvent("300012");
    }

    /**
     * Reports an analytics event tagged with the shop id and the user id stored in the same
     * preferences file that initView reads.
     */
    private void sendEvent(String eventId) {
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        idMap.put("user_id", userId);
        MobclickAgent.onEventObject(this, eventId, idMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the finished Activity and keep calling its subscribers.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null address-list item on the bus triggers a fresh default-address fetch; the item's
     * own fields are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAddress(AddressListBean.DataBeanX.DataBean sa) {
        if (sa != null) {
            requestInternetGetMoRenAddress();
        }
    }

    /**
     * 清除订单位置信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQingChu(String s) {
        // Only this exact text clears the address; any other String posted on the bus is ignored.
        // State, city, district and address_id keep their values, but the phone label becomes
        // empty, which makes createOrder stop with the add-address toast.
        if (s.equals("清除订单位置信息")) {
            //清除订单位置信息
            llNotHavaDefaultAddress.setVisibility(View.VISIBLE);
            llHavaDefaultAddress.setVisibility(View.GONE);
            tvAddressName.setText("");
            tvAddressPhone.setText("");
            addressDetail = "";
        }
    }

    /**
     * 选中地址后更新地址详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(SelectAddress sa) {
        // Stored before the request because requestAddressDetail reads address_id as its query
        // parameter.
        address_id = sa.address_id;

        loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        // The dialog cannot be cancelled, so the user waits until either callback dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        requestAddressDetail();

    }

    /**
     * Fetches one address by address_id. On success it copies the parts that getParam later sends
     * and switches to the filled-address panel. Both callbacks dismiss loadingDialog.
     */
    private void requestAddressDetail() {
        final String url = CommonUtil.getFullUrl("user-java.address.get");
        OkHttpUtils
                .get()
                .url(url)
                .addParams("address_id", address_id + "")
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AddressDetailBean addressDetailBean = JsonUtil.parseJsonToBean(response, AddressDetailBean.class);
                        // The nested checks keep a missing or unsuccessful reply on the
                        // requestFailed path instead of throwing.
                        if (addressDetailBean != null && addressDetailBean.data != null && addressDetailBean.data.is_success) {
                            AddressDetailBean.DataBeanX.DataBean data = addressDetailBean.data.data;
                            identity_id = data.identity_id;

                            llNotHavaDefaultAddress.setVisibility(View.GONE);
                            llHavaDefaultAddress.setVisibility(View.VISIBLE);
                            tvAddressName.setText(data.contact_name);
                            tvAddressPhone.setText(data.mobile);
                            addressDetail = data.address;
                            state = data.state;
                            city = data.city;
                            district = data.district;
                            // The parts are joined with no separator, so the label reads state,
                            // city, district and street as one run of text.
                            tvAddressDetail.setText(state + city + district + addressDetail);

                        } else {
                            requestFailed(null);
                        }
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        nf.setMaximumFractionDigits(2);
        // The extra is cast without a check; if it is absent the list is null, and the loop in
        // requestInternetBuildOrder throws inside its try and returns without sending.
        checkedGoods = (List<ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean>) getIntent().getSerializableExtra("checkedGoods");
        tvTopName.setText("确认订单");

        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 0x26);
        // Same preferences file that sendEvent and requestPaySetting use; payType here is the
        // cached value that requestPaySetting may replace.
        final SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
        userId = sp.getString("userId", "");
        payType = sp.getString("payType", "");

    }

    @Override
    protected void initData() {
        // Shown before the build request and dismissed on build failure or in either coupon
        // callback, so it covers the whole build-then-coupon chain.
        mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        mLoadingDialog.show();
        // Needs checkedGoods and userId, which initView sets.
        requestInternetBuildOrder();
        requestInternetGetMoRenAddress();//加载默认地址数据
        requestPaySetting();
    }

    /**
     * Fetches the shop's payment setting and caches its code. Request errors are ignored, so the
     * earlier cached value stays.
     */
    private void requestPaySetting() {
        String url = CommonUtil.getFullUrl("shop-java.setting.payment.get");
        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(url);
        getBuilder.headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PaySettingBean paySettingBean = JsonUtil.parseJsonToBean(response, PaySettingBean.class);
                        if (paySettingBean != null && paySettingBean.data.is_success) {
                            // Writes only when the code differs from the cached one; commit writes
                            // to disk before returning.
                            if (!TextUtils.equals(payType, paySettingBean.data.data.code)) {
                                payType = paySettingBean.data.data.code;
                                SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE);
                                sp.edit().putString("payType", payType).commit();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the body prepared in requestInternetBuildOrder. It is only reached from a successful
     * build, and both callbacks dismiss mLoadingDialog, which ends the initial loading state.
     */
    private void requestBestCoupon() {
        String url = CommonUtil.getFullUrl("promotion.ump.coupon.best.get");
        PostStringBuilder postStringBuilder = OkHttpUtils
                .postString()
                .url(url);
        postStringBuilder
                .headers(MyApplication.tokenMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(counponParamJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseCouponData(response);
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Shows the first returned coupon as already applied. A failed reply or an empty list hides
     * both coupon rows, so no coupon can be opened and getParam adds no promotion.
     */
    private void parseCouponData(String response) {
        ConfirmOrderCouponBean goodsCouponBean = JsonUtil.parseJsonToBean(response, ConfirmOrderCouponBean.class);
        if (goodsCouponBean != null && goodsCouponBean.data.is_success) {
            couponList = goodsCouponBean.data.data;
            if (couponList.size() == 0) {
                ll_confirm_order_have_coupon.setVisibility(View.GONE);
                llCouponInfo.setVisibility(View.GONE);

            } else {
                couponList.get(0).isChecked = true;
                // Type 1 labels a spend-at-least-then-reduce coupon, and at_least 0 replaces that
                // label with a reduce-only one. Type 2 shows the discount figure followed by 折,
                // and type 3 labels a reduce-for-every-step coupon. Other types leave the label as
                // it was.
                if (couponList.get(0).preferential_type == 1) {
                    tv_confirm_order_coupon.setText("（满" + CommonUtil.formatDouble2(couponList.get(0).at_least)
                            + "减" + CommonUtil.formatDouble2(couponList.get(0).value) + "元）");
                    if (couponList.get(0).at_least == 0) {
                        tv_confirm_order_coupon.setText("(减" + CommonUtil.formatDouble2(couponList.get(0).value)+"元）");
                    }
                } else if (couponList.get(0).preferential_type == 2) {
                    tv_confirm_order_coupon.setText(couponList.get(0).discount + "折");
                } else if (couponList.get(0).preferential_type == 3) {
                    tv_confirm_order_coupon.setText("（每满" + CommonUtil.formatDouble2(couponList.get(0).at_least)
                            + "减" + CommonUtil.formatDouble2(couponList.get(0).value) + "元）");
                }
                // decrease_money is the saving reported by the server for this coupon.
                tv_confirm_order_coupon_value.setText(CommonUtil.formatDouble(couponList.get(0).decrease_money));

                // Payable becomes the coupon's final_price plus postage and tax. For example,
                // final_price 90 with post 10 and tax 5 shows 105, against 115 without a coupon
                // when all_total_fee is 100.
                tvConfirmOrderShifujinE.setText(CommonUtil.formatDouble(couponList.get(0).final_price +
                        bean.data.trade_build.total_post_fee+bean.data.trade_build.total_tax_fee));

                ll_confirm_order_have_coupon.setVisibility(View.VISIBLE);
                llCouponInfo.setVisibility(View.VISIBLE);
            }
        } else {
            ll_confirm_order_have_coupon.setVisibility(View.GONE);
            llCouponInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the user's default ID record into defaultIdCard; errors are only printed, and an
     * unsuccessful reply leaves the field unchanged.
     */
    private void requestDefaultIdCard() {
        String url = CommonUtil.getFullUrl("user-java.certifie.default.get");
        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(url);
        getBuilder.headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DefaultIdCardBean defaultIdCardBean = JsonUtil.parseJsonToBean(response, DefaultIdCardBean.class);
                        if (defaultIdCardBean != null && defaultIdCardBean.data.success) {
                            defaultIdCard = defaultIdCardBean.data.data;
                        }
                    }
                });
    }

    /**
     * 查询默认地址
     */
    private void requestInternetGetMoRenAddress() {
        // Fetches the default address from the rest router with the same token headers as the
        // other calls.
        String url = "http://203.0.113.1:18080/router/rest?method=aqsea.user-java.address.default.get&version=v1";
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.headers(MyApplication.tokenMap).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        GetDefaultAddressBean bean = JsonUtil.parseJsonToBean(response, GetDefaultAddressBean.class);
                        // Only a reply that carries an address counts as found; anything else
                        // shows the add-address panel.
                        if (bean != null && bean.data != null &&
                                bean.data.is_success && bean.data.data != null
                                && bean.data.data.address != null) {
                            defaultAddress = bean.data.data;
                            // All parts, including address_id and identity_id, are replaced, so a
                            // later submit ships to this address even if the user picked another
                            // one earlier.
                            address_id = defaultAddress.address_id;
                            state = defaultAddress.state;
                            city = defaultAddress.city;
                            district = defaultAddress.district;
                            addressDetail = defaultAddress.address;
                            identity_id = defaultAddress.identity_id;

                            tvAddressPhone.setText(defaultAddress.mobile);
                            tvAddressName.setText(defaultAddress.contact_name);
                            tvAddressDetail.setText(defaultAddress.state + defaultAddress.city + defaultAddress.district + defaultAddress.address);

                            llNotHavaDefaultAddress.setVisibility(View.GONE);
                            llHavaDefaultAddress.setVisibility(View.VISIBLE);
                        } else {
                             /*
                            设置没有默认地址的状态，
                             */

                            llNotHavaDefaultAddress.setVisibility(View.VISIBLE);
                            llHavaDefaultAddress.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Walks checkedGoods once, building the trade-build JSON array, a display row and a coupon
     * item for each item in order. It then posts the array to the build method. The coupon body is
     * only stored here and is sent after the build succeeds.
     */
    private void requestInternetBuildOrder() {
        //构建优惠券请求参数
        RequestBestCouponParam requestBestCouponParam = new RequestBestCouponParam();
        requestBestCouponParam.items = new ArrayList<>();
        //商品信息
        String goodsListJson;

        // The try also covers Integer.parseInt(userId) and a null checkedGoods; if either throws,
        // the stack trace is printed and no build request is sent.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0, count = checkedGoods.size(); i < count; i++) {
                //获取商品信息
                ShoppingCartBean.DataBean.SplitCartsBean.ItemsBean itemsBean = checkedGoods.get(i);
                //构建创建订单请求参数
                JSONObject tmpObj = new JSONObject();
                tmpObj.put("item_id", itemsBean.item_id);//商品id
                tmpObj.put("num", itemsBean.num);//购买数量
                tmpObj.put("price", itemsBean.price);//商品价格
                tmpObj.put("product_no", itemsBean.product_no);//商品货号
                tmpObj.put("properties_name", itemsBean.properties_name);//商品属性
                tmpObj.put("sku_id", itemsBean.sku_id);//商品skuId
                tmpObj.put("tax_rate", itemsBean.tax_rate);//商品税率
                tmpObj.put("title", itemsBean.title);//商品标题
                // Only the trade model's key is sent, so every item must carry a non-null
                // trade_model.
                tmpObj.put("trade_model", itemsBean.trade_model.key);//贸易类型
                tmpObj.put("shop_id", MyApplication.shopId);
                tmpObj.put("seller_id", itemsBean.seller_id);
                tmpObj.put("seller_name", itemsBean.seller_nick);
                jsonArray.put(tmpObj);
                //动态添加商品信息条目
                View goodsView = View.inflate(this, R.layout.item_order_goods, null);
                TextView tv_order_goods_title = (TextView) goodsView.findViewById(R.id.tv_order_goods_title);
                TextView tv_goods_properties_name = (TextView) goodsView.findViewById(R.id.tv_goods_properties_name);
                TextView tv_order_goods_price = (TextView) goodsView.findViewById(R.id.tv_order_goods_price);
                TextView tv_order_goods_number = (TextView) goodsView.findViewById(R.id.tv_order_goods_number);
                TextView tv_order_goods_brand = (TextView) goodsView.findViewById(R.id.tv_order_goods_brand);
                ImageView iv_order_goods_img = (ImageView) goodsView.findViewById(R.id.iv_order_goods_img);
                Glide.with(this).load(itemsBean.pic_url).into(iv_order_goods_img);
                tv_order_goods_title.setText(itemsBean.title);
                tv_order_goods_price.setText("¥" + CommonUtil.formatDouble2(itemsBean.price));
                tv_order_goods_number.setText("X" + itemsBean.num);
                tv_goods_properties_name.setText(itemsBean.properties_name);
                llGoodsContainer.addView(goodsView);
                //优惠券请求参数
                RequestBestCouponParam.Items item = new RequestBestCouponParam.Items();
                item.item_id = itemsBean.item_id;
                item.price = itemsBean.price;
                item.num = itemsBean.num;
                requestBestCouponParam.items.add(item);
            }
            requestBestCouponParam.shop_id = MyApplication.shopId;
            // userId must be an integer string; otherwise parseInt throws and the catch below ends
            // the method.
            requestBestCouponParam.user_id = Integer.parseInt(userId);

            goodsListJson = jsonArray.toString();
            counponParamJson = JsonUtil.parseBeanToJson(requestBestCouponParam);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //向服务器发起构建订单请求
        String url = "http://203.0.113.1:18080/router/rest?method=aqsea.trade.page.trade.build&version=v1";
        // The body is the bare JSON array of items; the server replies with the split trades and
        // the fees that the rest of the screen uses.
        OkHttpUtils
                .postString()
                .url(url)
                .content(goodsListJson)
                .headers(MyApplication.tokenMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows the error dialog, whose only button closes the
                        // screen.
                        mLoadingDialog.dismiss();
                        errorMsg = "网络连接失败";
                        showErrorDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseBuildGoodsData(response);
                    }
                });
    }

    /**
     * On success it shows fees, totals and the item count, then starts the coupon request. On
     * failure it stores the server's message, clears bean and shows the closing error dialog.
     */
    private void parseBuildGoodsData(String response) {
        bean = JsonUtil.parseJsonToBean(response, ConfirmOrderBean.class);
        if (bean != null && bean.data.is_success) {
            // Payable before any coupon is all_total_fee plus postage plus tax; for example, 100 +
            // 10 + 5 shows 115.
            tvConfirmOrderShifujinE.setText(CommonUtil.formatDouble(bean.data.trade_build.all_total_fee +
                    bean.data.trade_build.total_post_fee+ bean.data.trade_build.total_tax_fee));

            tv_confirm_order_yunfei.setText(CommonUtil.formatDouble(bean.data.trade_build.total_post_fee));
            tv_confirm_order_tax_fee.setText(CommonUtil.formatDouble(bean.data.trade_build.total_tax_fee));
            double goodsTotalPrice = 0;
            int goodsTotalCount = 0;
            for (ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean build_trade : bean.data.trade_build.build_trades) {
                for (ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean.ItemsBean item : build_trade.items) {
                    // Counts units across every build trade; two trades holding items with num 2
                    // and 3 give 5件商品.
                    goodsTotalCount += item.num;
                    goodsTotalPrice += item.price * item.num;
                }
            }
            // The total shows the same pre-coupon sum as the payable amount, but only the payable
            // amount changes when a coupon is picked.
            tv_confirm_order_zong_e.setText(CommonUtil.formatDouble(bean.data.trade_build.all_total_fee +
                    bean.data.trade_build.total_post_fee+bean.data.trade_build.total_tax_fee));
            tv_confirm_total_count.setText(goodsTotalCount + "件商品");
            // Goes back to the top after the goods rows have been added.
            scrollView.smoothScrollTo(0, 0);
            // Chained here so the coupon reply can use the fees in bean.
            requestBestCoupon();
        } else {//创建订单错误
            mLoadingDialog.dismiss();
            // The failure reply is parsed again as a generic message to get its text.
            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
            errorMsg = responseMessageBean.data.msg;
            // Clearing bean makes createOrder ignore later taps on confirm.
            bean = null;
            showErrorDialog();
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

    @OnClick({R.id.ll_back, R.id.ll_confirm_order_select_address,
            R.id.tv_confirm_order_confirm, R.id.ll_not_have_default_address,
            R.id.ll_confirm_order_have_coupon})
    public void onViewClicked(View view) {
        // Both address entries open the same picker, whether or not an address is already shown.
        switch (view.getId()) {
            case R.id.ll_back:
                // The keyboard is hidden first so it does not stay open over the previous screen.
                hideKeyboard();
                finish();
                break;
            case R.id.ll_confirm_order_select_address:
                //选择地址选项
                selectAddr();
                break;
            case R.id.ll_not_have_default_address://添加地址
                selectAddr();
                break;
            case R.id.ll_confirm_order_have_coupon:
                //使用优惠券
                showReceiveCouponPw();
                break;
            case R.id.tv_confirm_order_confirm:
                //确认下单
                createOrder();
                break;
        }
    }

    /**
     * Opens the address manager in select mode with startActivity. No result is read back; the
     * chosen address arrives through the EventBus subscribers above.
     */
    private void selectAddr() {
        Intent intent0 = new Intent(this, AddressManagerActivity.class);
        intent0.putExtra("is_select_for_order", "yes");
        startActivity(intent0);
    }


    private void showProgressDialog() {
        // Built once and then only shown again, so the message and the non-cancelable setting are
        // applied a single time.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setMessage("正在提交订单，请稍候");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);//设置进度条是否可以按退回键取消
            pd.show();
        } else {
            pd.show();
        }
    }

    /**
     * Submits only after a successful build. It blocks totals over 5000 and a missing address,
     * then disables the confirm button and creates the order.
     */
    private void createOrder() {
        if (bean != null && bean.data != null && bean.data.is_success) {
            // The cap uses the pre-coupon sum: 4990 + 10 + 5 = 5005 is refused, while exactly 5000
            // passes.
            if (bean.data.trade_build.all_total_fee + bean.data.trade_build.total_post_fee+bean.data.trade_build.total_tax_fee > 5000) {
                Toast.makeText(this, "单笔金额最大支付金额不得超过¥5000", Toast.LENGTH_SHORT).show();
                return;
            }
            // The phone label is the only address check; it is empty until an address reply or
            // selection fills it.
            if (TextUtils.isEmpty(tvAddressPhone.getText().toString().trim())) {
                Toast.makeText(this, "请先添加地址", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled to stop a second tap from posting a second order; onError and
            // parseCreatedData enable it again.
            tvConfirmOrderConfirm.setClickable(false);
            createOrderReal();
        }
    }


    /**
     * Shows the progress dialog and posts getParam's JSON to the create method. It is called from
     * createOrder and from the ID-number flows, and getParam reads the current address and coupon
     * fields at the moment of the call.
     */
    private void createOrderReal() {
        hideKeyboard();
        showProgressDialog();
        String content = getParam();
        String url = "http://203.0.113.1:18080/router/rest?method=aqsea.trade.page.trade.create&version=v1";
        OkHttpUtils
                .postString()
                .headers(MyApplication.tokenMap)
                .url(url)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        // The dialog exists here because showProgressDialog ran before the
                        // request.
                        pd.dismiss();
                        tvConfirmOrderConfirm.setClickable(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        pd.dismiss();
                        parseCreatedData(response);

                    }
                });
    }

    /**
     * On success it tells other screens through EventBus, opens payment with the created trade and
     * closes. On failure it blames the buyer's memo if it has characters outside the allowed
     * ranges; otherwise it reports that goods changed.
     */
    private void parseCreatedData(String response) {
        CreateOrderSuccessBean createOrderSuccessBean = JsonUtil.parseJsonToBean(response, CreateOrderSuccessBean.class);
        if (createOrderSuccessBean.data.is_success) {

            OrderEvent event = new OrderEvent();
            event.type = "createOrder";
            // Both events are posted before PayActivity starts, so subscribers elsewhere can
            // refresh while this screen closes.
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new StoreInfoBean());

            Intent intent = new Intent(ConfirmOrderActivity.this, PayActivity.class);
            intent.putExtra("tradeBean", createOrderSuccessBean.data.trade);
            startActivity(intent);
            finish();
        } else {//可能是商品存在变化等
            // The failure reply's own message is not read; the memo is checked locally to choose
            // which message to show.
            String memo = etMemo.getText().toString().trim();
            if (containsEmoji(memo)) {
                Toast.makeText(this, "买家留言不能有特殊字符", Toast.LENGTH_SHORT).show();
            } else {
                showGoodsInfoChangedDialog();
            }

        }
        // Runs on both paths, pairing with the disable in createOrder.
        tvConfirmOrderConfirm.setClickable(true);
    }

    /**
     * Returns true as soon as one char fails isEmojiCharacter, and false for empty text. Plain
     * letters and CJK text fall in 0x20 to 0xD7FF and pass. A character outside the Basic
     * Multilingual Plane is stored as two surrogate chars between 0xD800 and 0xDFFF, which match
     * none of the ranges, so text containing one returns true.
     */
    public boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }

        return false;
    }

    /**
     * True when the char is 0, tab, LF or CR, or lies in 0x20 to 0xD7FF or 0xE000 to 0xFFFD;
     * containsEmoji treats false as a disallowed character.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    /**
     * Non-cancelable notice whose only button closes the screen. It posts the same createOrder
     * event as a successful order so that other screens reload.
     */
    private void showGoodsInfoChangedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_is_ok, null);
        Button btnToComplete = (Button) dialogView.findViewById(R.id.btn_to_complete);
        TextView tv_ok_msg = (TextView) dialogView.findViewById(R.id.tv_ok_msg);
        tv_ok_msg.setText("订单中有商品发生变化，请重新确认订单！");
        btnToComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
        OrderEvent event = new OrderEvent();
        event.type = "createOrder";
        EventBus.getDefault().post(event);
    }


    @Override
    public void onBackPressed() {
        // While the initial loading dialog is up, back closes the whole screen rather than just
        // the dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a bottom popup that asks for a real name and ID number and dims the window to 0.6
     * alpha while it is open. Submit passes the trimmed text to addIdNumber without checking it
     * first.
     */
    private void showFillRealNamePopup() {
        View inflate = View.inflate(this, R.layout.pop_fill_real_name, null);
        ImageView iv_fill_real_name_close = (ImageView) inflate.findViewById(R.id.iv_fill_real_name_close);
        final LinearLayout ll_fill_real_name_ques = (LinearLayout) inflate.findViewById(R.id.ll_fill_real_name_ques);
        final EditText et_real_name = (EditText) inflate.findViewById(R.id.et_real_name);
        final EditText et_real_name_id_number = (EditText) inflate.findViewById(R.id.et_real_name_id_number);
        Button btn_fill_real_name_submit = (Button) inflate.findViewById(R.id.btn_fill_real_name_submit);
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        // Dismissal by any route restores full window alpha and hides the keyboard.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                hideKeyboard();
            }
        });
        popupWindow.showAtLocation(ll_confirm_order_root, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);

        iv_fill_real_name_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ll_fill_real_name_ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showInfoDialog();
            }
        });
        // Both fields are read on tap, so the latest text is what gets sent.
        btn_fill_real_name_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                String name = et_real_name.getText().toString().trim();
                String idNumber = et_real_name_id_number.getText().toString().trim();
                addIdNumber(popupWindow, name, idNumber);
            }
        });
    }

    /**
     * Posts a default ID record made of the typed name and number, with the other fields left
     * blank. On success it stores the number in defaultIdCard, submits the order again and closes
     * the popup. On a failed reply it toasts the server message, or a generic one when the reply
     * cannot be parsed.
     */
    private void addIdNumber(final PopupWindow popupWindow, final String name, final String idNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("contact_name", name);
        params.put("identity_id", idNumber);
        params.put("mobile", "");
        params.put("identity_pic_front", "");
        params.put("identity_pic_back", "");
        params.put("exp", "");
        // The flag is sent as the string "true" because the map only holds strings.
        params.put("is_default", "true");
        String content = JsonUtil.parseMapToJson(params);
        OkHttpUtils
                .postString()
                .url(CommonUtil.getFullUrl("user-java.certifie.add"))
                .mediaType(MediaType.parse("application/json"))
                .content(content)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UpdateAddressBean bean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                        if (bean != null && bean.data.is_success) {
                            //成功
                            //保存证件信息到defaultIdCard
                            defaultIdCard = new DefaultIdCardBean.DataBeanX.DataBean();
                            defaultIdCard.identity_id = idNumber;
                            defaultIdCard.identity_pic_back = "";
                            defaultIdCard.identity_pic_front = "";
                            createOrderReal();
                            popupWindow.dismiss();
                        } else if (bean != null) {
                            //失败
                            Toast.makeText(ConfirmOrderActivity.this, bean.data.msg, Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ConfirmOrderActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * Binds a stored ID record to the current address_id with a PUT. On success it takes the typed
     * number as identity_id, closes the popup and submits again; otherwise it toasts the server
     * message.
     */
    private void bindIdNumber(final PopupWindow popupWindow, final String name, final String idNumber, int certify_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("address_id", address_id + "");
        map.put("certify_id", certify_id + "");
        String json = JsonUtil.parseMapToJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        String url = CommonUtil.getFullUrl("user.page.address.bind");
        OkHttpUtils
                .put()
                .url(url)
                .requestBody(body)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (responseMessageBean.data.is_success) {
                            // Set before createOrderReal so that getParam puts the new number into
                            // the order.
                            identity_id = idNumber;
                            popupWindow.dismiss();
                            createOrderReal();
                        } else {
                            toastErrorMsg(response);
                        }
                    }
                });
    }

    private void hideKeyboard() {
        // hideSoftInputFromWindow uses the decor view's token, so the keyboard closes whichever
        // view holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * First step of a two-call chain: it adds an ID record and, with the certify_id the server
     * returns, calls bindIdNumber, which submits the order. A network error only shows a retry
     * toast.
     */
    private void addRealNameInfo(final PopupWindow popupWindow, final String name, final String idNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("identity_id", idNumber);
        params.put("name", name);
        params.put("identity_pic_back", "");
        params.put("identity_pic_front", "");
        String content = JsonUtil.parseMapToJson(params);
        String url = "http://203.0.113.1:18080/router/rest?method=aqsea.user.page.certify.add&version=v1";
        PostStringBuilder postStringBuilder = OkHttpUtils
                .postString()
                .url(url);
        postStringBuilder.headers(MyApplication.tokenMap)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ConfirmOrderActivity.this, "请求失败,请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        AddQingGuanInformationBean bean = JsonUtil.parseJsonToBean(response, AddQingGuanInformationBean.class);
                        if (bean.data.is_success) {
                            hideKeyboard();
                            popupWindow.dismiss();
                            // The certify_id from this reply links the new record to the address
                            // in the next call.
                            bindIdNumber(popupWindow, name, idNumber, bean.data.certify_id);

                        } else {
                            toastErrorMsg(response);
                        }
                    }
                });
    }

    /**
     * Reads the generic message field from any failure reply and toasts it.
     */
    private void toastErrorMsg(String response) {
        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
        Toast.makeText(this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelable help dialog for the real-name popup; its button only dismisses it.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        View dialogView = View.inflate(this, R.layout.dialog_real_name_ques_answers, null);
        Button btnToComplete = (Button) dialogView.findViewById(R.id.btn_to_complete);
        btnToComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Builds the create-order JSON from the build reply, the current address fields and the
     * checked coupon. It needs a non-null, successful bean, which createOrder checks. Each build
     * trade becomes one split trade holding its own items.
     */
    private String getParam() {
        //构建创建订单请求参数
        CreateOrderHelperBean createOrderHelperBean = new CreateOrderHelperBean();
        // Defaults to false when the extra is absent.
        createOrderHelperBean.is_from_cart = getIntent().getBooleanExtra("isFromCart", false);
        createOrderHelperBean.own_delivery = false;
        createOrderHelperBean.trade_shipping_address = new CreateOrderHelperBean.TradeContactBean();
        // Name and phone come from the visible labels, so they match whatever address was shown
        // last.
        createOrderHelperBean.trade_shipping_address.ReceiverName = tvAddressName.getText().toString();
        createOrderHelperBean.trade_shipping_address.Mobile = tvAddressPhone.getText().toString();
        createOrderHelperBean.trade_shipping_address.AddressId = address_id;
        // Region, country, town, zip and both picture fields are sent as fixed values.
        createOrderHelperBean.trade_shipping_address.RegionId = 0;
        createOrderHelperBean.trade_shipping_address.Country = "";
        createOrderHelperBean.trade_shipping_address.District = district;
        createOrderHelperBean.trade_shipping_address.State = state;
        createOrderHelperBean.trade_shipping_address.City = city;
        createOrderHelperBean.trade_shipping_address.Town = "";
        createOrderHelperBean.trade_shipping_address.Address = addressDetail;
        createOrderHelperBean.trade_shipping_address.Zip = "";
        createOrderHelperBean.trade_shipping_address.IdentityId = identity_id;
        createOrderHelperBean.trade_shipping_address.IdentityPicFront = "";
        createOrderHelperBean.trade_shipping_address.IdentityPicBack = "";
        createOrderHelperBean.split_trades = new ArrayList<>();
        for (ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean build_trade : bean.data.trade_build.build_trades) {
            CreateOrderHelperBean.SplitTradesBean splitTradesBean = new CreateOrderHelperBean.SplitTradesBean();
            splitTradesBean.outer_trade_id = build_trade.outer_trade_id;
            splitTradesBean.post_fee = build_trade.post_fee;
            splitTradesBean.seller_id = build_trade.seller_id;
            splitTradesBean.shop_id = build_trade.shop_id;
            splitTradesBean.shop_name = build_trade.shop_name;
            splitTradesBean.tax_fee = build_trade.tax_fee;
            splitTradesBean.total_fee = build_trade.total_fee;
            // The same memo text is copied into every split trade.
            splitTradesBean.memo = etMemo.getText().toString().trim();
            splitTradesBean.items = new ArrayList<>();
            splitTradesBean.promotions = new ArrayList<>();
            CreateOrderHelperBean.SplitTradesBean.PromotionsBean promotionsBean = null;
            // With a checked coupon, each split trade gets its own promotion that carries the same
            // coupon_id. Two build trades therefore send the coupon twice, each with only that
            // trade's items.
            if (hasCheckedCoupon()) {
                promotionsBean = new CreateOrderHelperBean.SplitTradesBean.PromotionsBean();
                promotionsBean.shop_id = MyApplication.shopId;
                promotionsBean.user_id = Integer.parseInt(userId);
                promotionsBean.coupon_id = couponList.get(couponPostion).coupon_id;
                promotionsBean.items = new ArrayList<>();
            }
            for (ConfirmOrderBean.DataBean.TradeBuildBean.BuildTradesBean.ItemsBean item : build_trade.items) {
                if (promotionsBean != null) {
                    CreateOrderHelperBean.SplitTradesBean.PromotionsBean.CouponItemsBean couponItemsBean = new CreateOrderHelperBean.SplitTradesBean.PromotionsBean.CouponItemsBean();
                    couponItemsBean.item_id = item.item_id;
                    couponItemsBean.sku_id = item.sku_id;
                    couponItemsBean.num = item.num;
                    couponItemsBean.price = item.price;
                    promotionsBean.items.add(couponItemsBean);
                }
                CreateOrderHelperBean.SplitTradesBean.ItemsBean itemsBean = new CreateOrderHelperBean.SplitTradesBean.ItemsBean();
                itemsBean.item_id = item.item_id;
                itemsBean.num = item.num;
                itemsBean.sku_id = item.sku_id;
                // Each order item is sent with trade model 1, whatever key the build request
                // carried for it.
                itemsBean.trade_model = 1;
                splitTradesBean.items.add(itemsBean);
            }
            if (promotionsBean != null) {
                splitTradesBean.promotions.add(promotionsBean);
            }
            createOrderHelperBean.split_trades.add(splitTradesBean);
        }
        return JsonUtil.parseBeanToJson(createOrderHelperBean);
    }

    /**
     * False for a null or empty list; otherwise true if any entry is checked, which after
     * changeCheckStatus means at most one.
     */
    private boolean hasCheckedCoupon() {
        boolean hasCheckedCoupon = false;
        if (couponList != null && couponList.size() != 0) {
            for (ConfirmOrderCouponBean.DataBeanX.DataBean dataBean : couponList) {
                if (dataBean.isChecked) {
                    hasCheckedCoupon = true;
                    break;
                }
            }
        }
        return hasCheckedCoupon;
    }

    /**
     * The popup is built on first open and reused afterwards, keeping the adapter and its checked
     * state. Each open dims the window to 0.6 alpha, and dismissal restores it.
     */
    private void showReceiveCouponPw() {
        //加载PopupWindow选择优惠券
        if (pwCoupon != null) {
            pwCoupon.showAtLocation(ll_confirm_order_root, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
        } else {
            View view = View.inflate(this, R.layout.popup_receive_coupon, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_receive_coupon);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            // The adapter is given couponList as it stands at first open.
            selectCouponAdapter = new SelectCouponAdapter(couponList);
            recyclerView.setAdapter(selectCouponAdapter);
            selectCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a row always applies that coupon and closes the popup.
                    changeCoupon(position, true);
                    pwCoupon.dismiss();

                }
            });
            selectCouponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // A child view toggles the coupon instead, so tapping the checked one again
                    // clears it and shows the no-coupon amount.
                    couponList.get(position).isChecked = !couponList.get(position).isChecked;//选中状态取反
                    changeCoupon(position, couponList.get(position).isChecked);

                }
            });

            pwCoupon = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwCoupon.setBackgroundDrawable(new BitmapDrawable());
            pwCoupon.setFocusable(true);
            pwCoupon.setAnimationStyle(R.style.popupAnim);
            pwCoupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getWindow().setAttributes(attributes);
                }
            });
            pwCoupon.showAtLocation(ll_confirm_order_root, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Writes the coupon's saving and price first. changeCheckStatus then replaces the payable
     * amount with the no-coupon sum when isCheck is false, so this order of calls matters.
     */
    private void changeCoupon(int position, boolean isCheck) {
        couponPostion = position;
        tv_confirm_order_coupon_value.setText(CommonUtil.formatDouble(couponList.get(position).decrease_money));
        tvConfirmOrderShifujinE.setText(CommonUtil.formatDouble(couponList.get(position).final_price +
                bean.data.trade_build.total_post_fee+bean.data.trade_build.total_tax_fee));
        changeCheckStatus(position, isCheck);
    }

    /**
     * Clears every flag, then sets only the one at position, which keeps at most one coupon
     * checked for hasCheckedCoupon and getParam. It refreshes the list and the labels to match.
     */
    private void changeCheckStatus(int position, boolean checked) {
        //选中状态全都设置为false
        for (ConfirmOrderCouponBean.DataBeanX.DataBean dataBean : couponList) {
            dataBean.isChecked = false;
        }
        couponList.get(position).isChecked = checked;
        selectCouponAdapter.notifyDataSetChanged();
        if (!checked) {//不使用优惠券显示没优惠的钱数
            tv_confirm_order_coupon.setText("不使用优惠券");
            // Same pre-coupon sum as parseBuildGoodsData: for example, 100 + 10 + 5 shows 115.
            tvConfirmOrderShifujinE.setText(CommonUtil.formatDouble(bean.data.trade_build.all_total_fee +
                    bean.data.trade_build.total_post_fee + bean.data.trade_build.total_tax_fee));
            llCouponInfo.setVisibility(View.GONE);

        } else {
            llCouponInfo.setVisibility(View.VISIBLE);
            // Same label rules as parseCouponData, applied to the selected coupon.
            if (couponList.get(position).preferential_type == 1) {
                tv_confirm_order_coupon.setText("（满" + CommonUtil.formatDouble2(couponList.get(position).at_least)
                        + "减" + CommonUtil.formatDouble2(couponList.get(position).value) + "元）");
                if (couponList.get(position).at_least == 0) {
                    tv_confirm_order_coupon.setText("(减" + CommonUtil.formatDouble2(couponList.get(position).value)+"元）");
                }
            } else if (couponList.get(position).preferential_type == 2) {
                tv_confirm_order_coupon.setText(couponList.get(position).discount + "折");
            } else if (couponList.get(position).preferential_type == 3) {
                tv_confirm_order_coupon.setText("（每满" + CommonUtil.formatDouble2(couponList.get(position).at_least)
                        + "减" + CommonUtil.formatDouble2(couponList.get(position).value) + "元）");
            }

        }
    }

    /**
     * Shows errorMsg followed by a fixed suffix. The dialog cannot be cancelled, and its only
     * button closes the screen, so a failed build always ends here.
     */
    private void showErrorDialog() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        alertDialog.setMessage(errorMsg + "，无法结算");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
