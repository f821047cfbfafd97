/*
 * Lets a seller change the shipping address of one trade. initView reads trade_id from the Intent,
 * initData fetches that trade's details, and parseData fills the form and sets stateI, cityI and
 * districtI from the stored address. The city picker overwrites those three fields. updateAddress
 * builds the update from the edited form, the three fields and values kept from the loaded trade,
 * so a save is only sent after the detail load has succeeded. A successful save shows a toast and
 * finishes without setting a result.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.SellerOrderDetailBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateReceivingAddressActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_update_confirm)
    TextView tvUpdateConfirm;
    @BindView(R.id.ll_update_address_select_city)
    LinearLayout llUpdateAddressSelectCity;
    @BindView(R.id.btn_update_address_add_real_name_info)
    Button btnUpdateAddressAddRealNameInfo;
    @BindView(R.id.et_update_address_name)
    EditText etUpdateAddressName;
    @BindView(R.id.et_update_address_mobile)
    EditText etUpdateAddressMobile;
    @BindView(R.id.tv_update_address_city)
    TextView tvUpdateAddressCity;
    @BindView(R.id.et_update_address_detail)
    EditText etUpdateAddressDetail;
    @BindView(R.id.et_update_address_recognition)
    EditText etUpdateAddressRecognition;
    @BindView(R.id.btn_update_address_recognition)
    Button btnUpdateAddressRecognition;
    /**
     * Holds the id of the trade being edited. initView takes it from the launching Intent, and it
     * is sent as the trade_id query parameter.
     */
    private String trade_id;
    /**
     * Holds the trade loaded by parseData and stays null until a load succeeds. updateAddress will
     * not send while it is null, because phone, zip and trade_id are copied from it.
     */
    private SellerOrderDetailBean.DataBean.TradeBean trade;
    /**
     * These three fields hold the province, city and district names. They preselect the picker and
     * are sent as state, city and district. They stay null if the loaded address has fewer than
     * three parts and the picker is never used.
     */
    private String stateI;
    private String cityI;
    private String districtI;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_receiving_address;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        trade_id = getIntent().getStringExtra("trade_id");
    }

    @Override
    protected void initData() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.seller.detail.get"))
                .addParams("trade_id", trade_id)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        SellerOrderDetailBean orderDetailBean = JsonUtil.parseJsonToBean(response, SellerOrderDetailBean.class);
        if (orderDetailBean != null && orderDetailBean.data.trade != null) {
            trade = orderDetailBean.data.trade;
            SellerOrderDetailBean.DataBean.TradeBean.ShippingAddressBean shipping_address = trade.shipping_address;
            etUpdateAddressName.setText(shipping_address.receiver_name);
            etUpdateAddressDetail.setText(shipping_address.address);
            etUpdateAddressMobile.setText(shipping_address.mobile);
            // detail_address is space separated: province, city, district, ...
            String[] address = shipping_address.detail_address.split(" ");
            String city = "";
            // An address with fewer than three parts leaves the old values in place, which are
            // null on a first load.
            if (address.length >= 3) {
                stateI = address[0];
                cityI = address[1];
                districtI = address[2];
            }
            // The loop stops before the last part and adds a trailing space after each part. For
            // example, "P C D X" is shown as "P C D " and "P C D" is shown as "P C ".
            for (int i = 0; i < address.length - 1; i++) {
                city = city + address[i] + " ";
            }
            tvUpdateAddressCity.setText(city);
        } else {
            Toast.makeText(UpdateReceivingAddressActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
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

    @OnClick({R.id.ll_back, R.id.tv_update_confirm, R.id.ll_update_address_select_city, R.id.btn_update_address_add_real_name_info, R.id.btn_update_address_recognition})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_update_confirm:
                updateAddress();
                break;
            case R.id.ll_update_address_select_city:
                selectCity();
                break;
            case R.id.btn_update_address_add_real_name_info:
                break;
            case R.id.btn_update_address_recognition:
                break;
        }
    }

    private void selectCity() {
        // The soft keyboard is hidden first so it does not cover the picker popup.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(llUpdateAddressSelectCity.getWindowToken(), 0);
        CityPickerView cityPicker = new CityPickerView.Builder(UpdateReceivingAddressActivity.this)
                .textSize(20)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#eeeeee")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .province(stateI)
                .city(cityI)
                .district(districtI)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();

        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The chosen names replace the three fields through toString, so the next save and
                // the next picker opening both use them. The label puts two spaces after the
                // province.
                cityI = city.toString();
                stateI = province.toString();
                districtI = district.toString();
                tvUpdateAddressCity.setText(stateI + "  " + cityI + " " + districtI);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void updateAddress() {
        String name = etUpdateAddressName.getText().toString().trim();
        String mobile = etUpdateAddressMobile.getText().toString().trim();
        String address = etUpdateAddressDetail.getText().toString().trim();
        // All three text fields must be non-blank after trimming. The region fields are not
        // checked here.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address)) {
            Toast.makeText(UpdateReceivingAddressActivity.this, "请填写完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // The only phone rule is an exact length of 11 characters: 10 or 12 characters are
        // rejected, but any 11 characters pass.
        if (mobile.length() != 11) {
            Toast.makeText(UpdateReceivingAddressActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // This stops a save before the detail load has filled trade, because phone, zip and
        // trade_id come from it.
        if (trade == null || trade.shipping_address == null) {
            Toast.makeText(UpdateReceivingAddressActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("address", address);
        params.put("city", cityI);
        params.put("district", districtI);
        params.put("state", stateI);
        // Adding an empty string turns these values into text, so a null phone or zip is sent as
        // the string "null" rather than left out.
        params.put("phone", trade.shipping_address.phone + "");
        params.put("mobile", mobile);
        params.put("receiver_name", name);
        params.put("trade_id", trade.trade_id + "");
        params.put("zip", trade.shipping_address.zip + "");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));

        OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("trade.page.address.modify"))
                .requestBody(body)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("UpdateReceivingAddressA", response);
                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                // On failure the same response is parsed again as ResponseMessageBean to show the
                // server's msg. The generic failure text is used only when that second parse
                // returns null.
                if (resultBean != null && resultBean.data.is_success) {
                    Toast.makeText(UpdateReceivingAddressActivity.this, "已更改", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    Toast.makeText(UpdateReceivingAddressActivity.this, rmb != null ? rmb.data.msg : "更改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
