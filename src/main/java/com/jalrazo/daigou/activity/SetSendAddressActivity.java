/*
 * Lets the user create a shipping-warehouse record, edit an existing one, or delete it. initData
 * picks the mode: a serialized address in the launching Intent fills the form and leaves the
 * delete control visible; without one, the delete control is hidden and saving creates a new
 * record. The region returned by SetAreaActivity is kept in province, city and district, and both
 * save and edit refuse to send until province is set. Each request carries the token headers, and
 * a successful reply sets result 219 (create or delete) or 220 (edit) on the activity's own Intent
 * before finishing.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.SendAddressBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置发货仓
 */

public class SetSendAddressActivity extends BaseActivity {

    /**
     * Passed to startActivityForResult when opening the region picker, and matched in
     * onActivityResult to recognise its reply.
     */
    public static final int REQUESTCODE=33333;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_repertory)
    EditText etRepertory;
    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rb_repertory_type_china)
    RadioButton rbRepertoryTypeChina;
    @BindView(R.id.rb_repertory_type_abroad)
    RadioButton rbRepertoryTypeAbroad;
    @BindView(R.id.rb_repertory_type_bond)
    RadioButton rbRepertoryTypeBond;
    @BindView(R.id.rg_repertory_type)
    RadioGroup rgRepertoryType;
    @BindView(R.id.ll_addr_check_tip)
    LinearLayout llAddrCheckTip;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_addr_check)
    LinearLayout llAddrCheck;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.ll_set_send_address_save)
    LinearLayout llSave;
    @BindView(R.id.sb_set_send_address_default)
    SwitchButton sbDefault;
    @BindView(R.id.tv_send_address_delete)
    TextView tvDelete;

    /**
     * Region parts stay null until an existing record is loaded or the picker returns; save and
     * edit check province before sending.
     */
    private String province;
    private String city;
    private String district;
    /**
     * The record being edited; null means create mode, which decides between save and edit and
     * whether delete can be reached.
     */
    private SendAddressBean.DataBeanX.DataBean address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_send_address;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("设置发货仓");
    }

    @Override
    protected void initData() {
        // A missing "address" extra yields null, which leaves the screen in create mode.
        address = (SendAddressBean.DataBeanX.DataBean) getIntent().getSerializableExtra("address");
        if (address != null) {
            // Only store_name is null-guarded here; the other fields are passed to the views as
            // they are.
            etRepertory.setText(address.store_name == null ? "" : address.store_name.toString());
            etContacts.setText(address.user_name);
            etPhone.setText(address.user_mobile);
            etDetailAddress.setText(address.address);
            sbDefault.setChecked(address.defaultX);
            // The region shows as the three parts joined by single spaces, and the pick-a-region
            // tip is hidden because a region is already known.
            tvAddress.setText(address.state + " " + address.city + " " + address.district);
            llAddrCheckTip.setVisibility(View.GONE);

            // Codes 1, 2 and 3 select the China, bond and abroad buttons; any other value leaves
            // the buttons as the layout set them.
            if (address.store_type == 1) {
                rbRepertoryTypeChina.setChecked(true);
            } else if (address.store_type == 2) {
                rbRepertoryTypeBond.setChecked(true);
            } else if (address.store_type == 3) {
                rbRepertoryTypeAbroad.setChecked(true);
            }
            // The loaded region is copied so that an edit that never reopens the picker still
            // passes the province check.
            this.province = address.state;
            this.city = address.city;
            this.district = address.district;

        } else {
            // With no record loaded there is nothing to delete, so the control is hidden.
            tvDelete.setVisibility(View.GONE);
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

    @OnClick({R.id.ll_back, R.id.ll_set_send_address_save, R.id.ll_addr_check, R.id.tv_send_address_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_set_send_address_save:
                if (address == null) {
                    save();
                } else {
                    edit();
                }

                break;
            case R.id.ll_addr_check:
                Intent intent = new Intent(this, SetAreaActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.tv_send_address_delete:
                delete();
                break;
        }
    }

    /**
     * Reachable only through the delete control, which is visible only when address is non-null,
     * so store_id is always read from a loaded record.
     */
    private void delete() {
        HashMap<String, Integer> hm = new HashMap<>();
        hm.put("store_id", address.store_id);

        OkHttpUtils.postString()
                .url(CommonUtil.getFullUrl("item.store.delete"))
                .content(JsonUtil.parseMapToJson(hm))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("SetSendAddressActivity", response);
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        // An unparseable body or a reply without success leaves the screen open
                        // with no message.
                        if (resultBean != null && resultBean.data.is_success) {
                            Toast.makeText(SetSendAddressActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            Intent intent = getIntent();
                            // Uses the same result code as a successful create.
                            setResult(219, intent);
                            finish();
                        }
                    }
                });

    }

    /**
     * Sends the form as a PUT update; it validates like save but adds StoreId and keeps the
     * record's stored town.
     */
    private void edit() {
        String repertoryName = etRepertory.getText().toString().trim();
        String contactsName = etContacts.getText().toString().trim();
        String mobile = etPhone.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(repertoryName) || TextUtils.isEmpty(contactsName) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(detailAddress)) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(province)) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
        } else {
            String StoreType = "";
            String Country = "";
            // China maps to "Internal" with Country "中国"; the abroad button maps to "CrossBorder";
            // any other state, including the bond button, maps to "Abroad" with an empty Country.
            if (rbRepertoryTypeChina.isChecked()) {
                StoreType = "Internal";
                Country = "中国";
            } else if (rbRepertoryTypeAbroad.isChecked()) {
                StoreType = "CrossBorder";
            } else {
                StoreType = "Abroad";
            }
            Map<String, String> params = new HashMap<>();
            // The numeric id goes out as text, e.g. 12 becomes "12".
            params.put("StoreId", address.store_id + "");
            params.put("StoreName", repertoryName);
            params.put("UserName", contactsName);
            params.put("UserMobile", mobile);
            params.put("StoreType", StoreType);
            // RegionId is always sent as "0".
            params.put("RegionId", "0");
            params.put("Country", Country);
            params.put("State", province);
            params.put("City", city);
            params.put("District", district);
            // The picker returns no town, so the loaded record's town is sent back unchanged.
            params.put("Town", address.town);
            params.put("Address", detailAddress);
            // Sent as the strings "true" or "false", not as a JSON boolean.
            params.put("Default", sbDefault.isChecked() ? "true" : "false");
            String content = JsonUtil.parseMapToJson(params);
            // put() takes a prebuilt RequestBody, so the JSON is wrapped here, with no charset in
            // the media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
            OkHttpUtils.put()
                    .url(CommonUtil.getFullUrl("item.store.update.post"))
                    .headers(MyApplication.tokenMap)
                    .requestBody(body)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            requestFailed(e);
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                            if (resultBean != null && resultBean.data.is_success) {
                                Toast.makeText(SetSendAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                Intent intent = getIntent();
                                // 220 lets the caller tell an edit apart from a create or delete,
                                // which both return 219.
                                setResult(220, intent);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Creates a new record with a POST; it sends no StoreId and an empty Town.
     */
    private void save() {
        String repertoryName = etRepertory.getText().toString().trim();
        String contactsName = etContacts.getText().toString().trim();
        String mobile = etPhone.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(repertoryName) || TextUtils.isEmpty(contactsName) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(detailAddress)) {
            Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(province)) {
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
        } else {
            String StoreType = "";
            String Country = "";
            if (rbRepertoryTypeChina.isChecked()) {
                StoreType = "Internal";
                Country = "中国";
            } else if (rbRepertoryTypeAbroad.isChecked()) {
                StoreType = "CrossBorder";
            } else {
                StoreType = "Abroad";
            }

            Map<String, String> params = new HashMap<>();
            params.put("StoreName", repertoryName);
            params.put("UserName", contactsName);
            params.put("UserMobile", mobile);
            params.put("StoreType", StoreType);
            params.put("RegionId", "0");
            params.put("Country", Country);
            params.put("State", province);
            params.put("City", city);
            params.put("District", district);
            params.put("Town", "");
            params.put("Address", detailAddress);
            params.put("Default", sbDefault.isChecked() ? "true" : "false");
            OkHttpUtils.postString()
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(CommonUtil.getFullUrl("item.creater.store.post"))
                    .headers(MyApplication.tokenMap)
                    .content(JsonUtil.parseMapToJson(params))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            requestFailed(e);
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                            if (resultBean != null && resultBean.data.is_success) {
                                Toast.makeText(SetSendAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                Intent intent = getIntent();
                                // Same result code as a delete.
                                setResult(219, intent);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Handles the region picker's reply and updates both the stored region and the label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A reply with no data, such as leaving the picker without a
        // result, keeps the previous region.
        if (requestCode == REQUESTCODE && data != null){
            this.province=data.getStringExtra("province");
            this.city=data.getStringExtra("city");
            this.district=data.getStringExtra("district");
            tvAddress.setText(province+" "+city+" "+district);
            llAddrCheckTip.setVisibility(View.GONE);
        }
    }
}
