/*
 * Lets a seller ship one trade. The trade_id from the launching intent drives a request for the
 * seller's trade detail, which fills the receiver's name, mobile and address and adds one row per
 * order item. At the same time it fetches a static config JSON and copies the values of its
 * "logistics_company" enum into logisticsCompanyList, which supplies the company picker.
 * Submitting sends a JSON PUT to "trade.page.seller.send" with the trade id, the company shown on
 * screen and the trimmed tracking number, then closes on success. The two startup requests run
 * independently, so trade and the company list can each still be empty when the user acts.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ConfigBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.SellerOrderDetailBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.selection.OptionPicker;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendGoodsActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.civ_send_goods_user_avatar)
    CircleImageView civSendGoodsUserAvatar;
    @BindView(R.id.tv_send_goods_user_nick)
    TextView tvSendGoodsUserNick;
    @BindView(R.id.tv_send_goods_name)
    TextView tvSendGoodsName;
    @BindView(R.id.tv_send_goods_mobile)
    TextView tvSendGoodsMobile;
    @BindView(R.id.ib_send_goods_call)
    ImageView ibSendGoodsCall;
    @BindView(R.id.tv_send_goods_address)
    TextView tvSendGoodsAddress;
    @BindView(R.id.ll_send_goods_goods_container)
    LinearLayout llSendGoodsGoodsContainer;
    @BindView(R.id.tv_send_goods_send_type)
    TextView tvSendGoodsSendType;
    @BindView(R.id.rl_send_goods_send_type)
    RelativeLayout rlSendGoodsSendType;
    @BindView(R.id.tv_send_goods_send_company)
    TextView tvSendGoodsSendCompany;
    @BindView(R.id.rl_send_goods_send_company)
    RelativeLayout rlSendGoodsSendCompany;
    @BindView(R.id.et_send_goods_express_number)
    EditText etSendGoodsExpressNumber;
    @BindView(R.id.btn_send_goods)
    Button btnSendGoods;
    /**
     * Read once in initData and used both for the detail request and for the send request.
     */
    private String trade_id;
    /**
     * Null until the detail response parses; the call button checks it before dialing.
     */
    private SellerOrderDetailBean.DataBean.TradeBean trade;
    /**
     * Filled only by the config response; the picker takes whatever it holds when opened, possibly
     * nothing.
     */
    private List<String>  logisticsCompanyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_goods;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        trade_id = getIntent().getStringExtra("trade_id");
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.seller.detail.get"))
                .addParams("trade_id", trade_id)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
        // Starts without waiting for the detail request, so the two callbacks can arrive in either
        // order.
        requestExpressCompany();
    }

    private void parseData(String response) {
        SellerOrderDetailBean orderDetailBean = JsonUtil.parseJsonToBean(response, SellerOrderDetailBean.class);
        // A parse failure or a response without a trade leaves trade null and only shows a toast.
        if (orderDetailBean != null && orderDetailBean.data.trade != null) {
            trade = orderDetailBean.data.trade;
            tvSendGoodsName.setText(trade.shipping_address.receiver_name);
            tvSendGoodsMobile.setText(trade.shipping_address.mobile);
            tvSendGoodsAddress.setText(trade.shipping_address.detail_address);
            List<SellerOrderDetailBean.DataBean.TradeBean.OrdersBean> orders = trade.orders;
            // Each order becomes one inflated row added to the container in list order.
            for (SellerOrderDetailBean.DataBean.TradeBean.OrdersBean order : orders) {
                View goodsView = View.inflate(this, R.layout.item_send_goods, null);
                ImageView ivGoods = (ImageView) goodsView.findViewById(R.id.iv_multi_comment_goods);
                TextView tvGoodsTitle = (TextView) goodsView.findViewById(R.id.tv_multi_comment_goods_title);
                TextView tv_order_goods_price = (TextView) goodsView.findViewById(R.id.tv_order_goods_price);
                TextView tv_order_goods_number = (TextView) goodsView.findViewById(R.id.tv_order_goods_number);
                TextView tv_goods_commission_fee = (TextView) goodsView.findViewById(R.id.tv_goods_commission_fee);
                TextView tv_goods_trade_model = (TextView) goodsView.findViewById(R.id.tv_goods_trade_model);
                TextView tv_goods_properties_name = (TextView) goodsView.findViewById(R.id.tv_goods_properties_name);
                Glide.with(this).load(order.pic_url).into(ivGoods);
                tvGoodsTitle.setText(order.title);
                // Price and commission go through CommonUtil.formatDouble after a yen sign;
                // quantity is shown as "X" plus num, so num 2 displays "X2".
                tv_order_goods_price.setText("¥ " + CommonUtil.formatDouble(order.price));
                tv_goods_commission_fee.setText("¥ " + CommonUtil.formatDouble(order.all_first_order_commission));
                tv_order_goods_number.setText("X" + order.num);
                // The trade model belongs to the trade, so every row shows the same value.
                tv_goods_trade_model.setText(trade.trade_model.value);
                tv_goods_properties_name.setText(order.properties_name);
                llSendGoodsGoodsContainer.addView(goodsView);
            }
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 请求服务器
     */
    private void requestExpressCompany() {
        OkHttpUtils.get()
                .url("http://static.config-host.example/js/config.json")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An unparseable config shows a toast and leaves the company list empty.
                        ConfigBean configBean = JsonUtil.parseJsonToBean(response, ConfigBean.class);
                        if (configBean == null) {
                            Toast.makeText(SendGoodsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<ConfigBean.ConfigsBean.EnumBean> enumX = configBean.configs.enumX;
                        // Only the first enum entry named "logistics_company" is used; its values
                        // are copied in order, and if no entry matches the list stays empty.
                        for (ConfigBean.ConfigsBean.EnumBean enumBean : enumX) {
                            if(TextUtils.equals(enumBean.name,"logistics_company")){
                                List<ConfigBean.ConfigsBean.EnumBean.ValuesBean.ValueBean> value = enumBean.values.value;
                                for (ConfigBean.ConfigsBean.EnumBean.ValuesBean.ValueBean valueBean : value) {
                                    logisticsCompanyList.add(valueBean.value);
                                }
                                break;
                            }
                        }
                    }
                });

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.ll_back, R.id.ib_send_goods_call, R.id.rl_send_goods_send_type, R.id.rl_send_goods_send_company, R.id.btn_send_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ib_send_goods_call:
                if (trade != null) {
                    // The dial intent uses the receiver's mobile from the loaded trade.
                    callPhone(trade.shipping_address.mobile);
                }
                break;
            case R.id.rl_send_goods_send_company:
                showSelectCompanyPw();
                break;
            case R.id.btn_send_goods:
                sendGoods();
                break;
        }
    }

    /**
     * 发货：提交快递公司和快递单号
     */
    private void sendGoods() {
        // The company is whatever text the company view shows, set by the picker; the tracking
        // number is trimmed of surrounding whitespace.
        HashMap<String, String> params = new HashMap<>();
        params.put("trade_id", trade_id);
        params.put("logistics_company", tvSendGoodsSendCompany.getText().toString());
        params.put("out_shipping_id", etSendGoodsExpressNumber.getText().toString().trim());
        // The map is serialised to a JSON string and sent as the body of a PUT with the token
        // headers.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));
        OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("trade.page.seller.send"))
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
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        // Success needs both a parsed ResultBean and data.is_success true;
                        // anything else goes to the message branch.
                        if (resultBean != null && resultBean.data.is_success) {
                            Toast.makeText(SendGoodsActivity.this, "发货成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Parses the same response again as a message bean to show the
                            // server's msg, falling back to a fixed text when that is absent.
                            ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            String msg = (rmb != null && rmb.data != null) ? rmb.data.msg : "发货失败";
                            Toast.makeText(SendGoodsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showSelectCompanyPw() {
        View.inflate(this, R.layout.popup_check_express_company, null);
        // Built from the list as it is now, so companies that arrive later appear only the next
        // time the picker opens.
        OptionPicker picker = new OptionPicker(this, logisticsCompanyList);

        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(0);
        picker.setShadowColor(0xFFFFFFFF, 40);
        // Starts on the first company and, with cycling off, scrolling stops at either end of the
        // list.
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(18);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The chosen name goes into the view that sendGoods reads when submitting.
                tvSendGoodsSendCompany.setText(item);
            }
        });
        picker.show();
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
