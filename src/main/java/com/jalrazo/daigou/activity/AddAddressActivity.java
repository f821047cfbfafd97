/*
 * Lets the user enter a new delivery address or edit an existing one: recipient name, phone,
 * region, street details, ID number and a default flag. When the intent carries an address,
 * initData fetches its details and parseData fills the form; otherwise the form starts empty. Text
 * watchers call setBtnEnabled on every edit, which gates the save button and cuts over-long input,
 * while the region fields are filled by a city picker. Saving sends JSON with the token headers
 * through editAddress (update) or save (add), then posts an EventBus string so address lists
 * refresh, and finishes.
 */
package com.jalrazo.daigou.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.AddressDetailBean;
import com.jalrazo.daigou.bean.AddressListBean;
import com.jalrazo.daigou.bean.ResponseJavaBean;
import com.jalrazo.daigou.bean.UpdateAddressBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.SingleClick;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.EmojiFilter;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.ConfirmDialog;
import com.jaeger.library.StatusBarUtil;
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

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_add_address_shouhuoren)
    EditText etAddAddressShouhuoren;
    @BindView(R.id.et_add_address_phone)
    EditText etAddAddressPhone;
    @BindView(R.id.et_add_address_details)
    EditText etAddAddressDetails;
    @BindView(R.id.et_id_number)
    EditText etIdNumber;
    @BindView(R.id.tv_add_address_save)
    TextView tvAddAddressSave;
    @BindView(R.id.ll_add_address_morendizhi)
    LinearLayout llAddAddressMorendizhi;
    @BindView(R.id.iv_add_address_moren)
    ImageView ivAddAddressMoren;
    @BindView(R.id.ll_select_shengshiqu)
    LinearLayout llSelectShengshiqu;
    @BindView(R.id.tv_select_shengshiqu)
    TextView tv_select_shengshiqu;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    private String phone;
    private String address_details;
    /**
     * Default-address flag, toggled by the default row and sent to the server as the string "true"
     * or "false".
     */
    private boolean isCheckMoRen = false;
    /**
     * Set in initData when the opener is ConfirmOrderActivity; save then also posts the new
     * address back to that screen.
     */
    private boolean open_way_for_order = false;
    /**
     * Region parts, filled either from the loaded detail or from the picker's selection; an empty
     * state keeps the save button disabled.
     */
    private String state;
    private String city1;
    private String district1;
    private String receipt_people;
    /**
     * Address passed in the intent; non-null means edit mode, and its contact_name is the baseline
     * the name watcher compares against.
     */
    private AddressListBean.DataBeanX.DataBean address;
    private String address_id;
    private String youbian;
    /**
     * Becomes true once the user confirms the certification dialog, so showTips does not open it
     * again.
     */
    private boolean confirmed = false;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_address;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("添加地址");
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        // One shared watcher serves phone, details and ID number, since those fields only need
        // setBtnEnabled re-run.
        TextChangeLister textChangeLister = new TextChangeLister();
        etAddAddressPhone.addTextChangedListener(textChangeLister);
        etAddAddressDetails.addTextChangedListener(textChangeLister);
        etIdNumber.addTextChangedListener(textChangeLister);
        etAddAddressShouhuoren.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The name field needs its own watcher because, besides gating the button, it warns
            // when an edited address's name changes and caps the name at 10 characters.
            @Override
            public void afterTextChanged(Editable s) {
                setBtnEnabled();
                // Only in edit mode, and only when the text differs from the original name, so
                // restoring the original name does not reopen the dialog.
                if (address != null && !TextUtils.equals(address.contact_name, s.toString())) {
                    showTips();
                }

                if (s.toString().length() > 10) {
                    Toast.makeText(AddAddressActivity.this, "超出最大限制", Toast.LENGTH_SHORT).show();
                    // setText re-enters this watcher; the second pass sees exactly 10 characters
                    // and stops, and setSelection moves the cursor to the end.
                    etAddAddressShouhuoren.setText(s.toString().substring(0, 10));
                    etAddAddressShouhuoren.setSelection(etAddAddressShouhuoren.getText().toString().length());
                }
            }
        });
        // Read after the watchers are attached, so any later setText on the fields (from parseData
        // or the dialog) sees this address.
        address = (AddressListBean.DataBeanX.DataBean) getIntent().getSerializableExtra("address");
        if (address != null) {
            // Stored as a string because initData only checks it for emptiness and the request
            // sends it as a parameter.
            address_id = address.address_id + "";
        }
        InputFilter filter_emoji = new EmojiFilter(AddAddressActivity.this);
        //姓名设置过滤器
        etAddAddressShouhuoren.setFilters(new InputFilter[]{filter_emoji});
    }

    @Override
    protected void initData() {
        String open_way = getIntent().getStringExtra("open_way");
        if (open_way != null && open_way.equals("ConfirmOrderActivity")) {
            open_way_for_order = true;
        }

        // With no address id the screen is in add mode and nothing is loaded.
        if (!TextUtils.isEmpty(address_id)) {
            requestAddressDetail();
        }
    }

    /**
     * Fetches the stored address; the request is tagged with this activity so onDestroy can cancel
     * it.
     */
    private void requestAddressDetail() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user-java.address.get"))
                .addParams("address_id", address_id)
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        AddressDetailBean addressDetailBean = JsonUtil.parseJsonToBean(response, AddressDetailBean.class);
        // Each level of the response is null-checked; any missing level or a false is_success
        // falls to requestFailed(null).
        if (addressDetailBean != null && addressDetailBean.data != null && addressDetailBean.data.is_success) {
            AddressDetailBean.DataBeanX.DataBean data = addressDetailBean.data.data;
            // Each setText fires the field's watcher; the name watcher compares against the passed
            // address, so a matching name opens no dialog.
            etAddAddressPhone.setText(data.mobile);
            etAddAddressShouhuoren.setText(data.contact_name);
            isCheckMoRen = data.is_default;
            if (data.is_default) {
                ivAddAddressMoren.setImageResource(R.drawable.pitch_on);
            } else {
                ivAddAddressMoren.setImageResource(R.drawable.pitch);
            }
            etAddAddressDetails.setText(data.address);
            tv_select_shengshiqu.setText(data.state + " " + data.city + " " + data.district);
            if (!TextUtils.isEmpty(data.identity_id)) {
                etIdNumber.setText(data.identity_id);
                // Needed because state is assigned only below: the watchers fired by these setText
                // calls still see an empty state and disable the button, so it is re-enabled here
                // when an ID number exists.
                tvAddAddressSave.setEnabled(true);
            }
            state = data.state;
            district1 = data.district;
            city1 = data.city;
        } else {
            requestFailed(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending request tagged with this activity so its callback does not touch a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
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

    @SingleClick
    @OnClick({R.id.ll_back, R.id.ll_select_shengshiqu, R.id.ll_add_address_morendizhi, R.id.tv_add_address_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_select_shengshiqu:
                selectDisctrict(view);
                break;
            case R.id.ll_add_address_morendizhi:
                // Icon and flag are switched together; e.g. flag false shows pitch_on, then
                // becomes true.
                if (!isCheckMoRen) {
                    ivAddAddressMoren.setImageResource(R.drawable.pitch_on);
                } else {
                    ivAddAddressMoren.setImageResource(R.drawable.pitch);
                }
                isCheckMoRen = !isCheckMoRen;
                break;
            case R.id.tv_add_address_save:
                // A passed address means an update; otherwise a new address is added.
                if (address != null) {
                    editAddress();
                } else {
                    save();
                }

                break;

        }
    }

    /**
     * Validates the name and phone, then sends the full form as a JSON PUT, keeping country and
     * town from the passed address.
     */
    private void editAddress() {
        String name = etAddAddressShouhuoren.getText().toString().trim();
        // The name is trimmed first, so only inner spaces are rejected: " Li" passes as "Li", "Li
        // Lei" is refused.
        if (name.contains(" ")) {
            Toast.makeText(this, "姓名不能有空格", Toast.LENGTH_SHORT).show();
            return;
        }
        final String phone = etAddAddressPhone.getText().toString().trim();
        // Only the length is checked, not the characters; e.g. 10 or 12 characters are refused,
        // any 11 are accepted.
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("address_id", address_id);
        params.put("contact_name", name);
        params.put("is_default", isCheckMoRen + "");
        params.put("mobile", phone);
        params.put("country", address.country);
        params.put("state", state);
        params.put("city", city1);
        params.put("district", district1);
        params.put("town", address.town);
        params.put("address", etAddAddressDetails.getText().toString().trim());
        params.put("identity_id", etIdNumber.getText().toString().trim());
        MediaType type = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(type, JsonUtil.parseMapToJson(params));
        OkHttpUtils.put().url("http://203.0.113.1:18080/router/rest?method=aqsea.user-java.address.update&version=v1").headers(MyApplication.tokenMap).requestBody(body).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                UpdateAddressBean updateAddressBean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                if (updateAddressBean != null && updateAddressBean.data != null && updateAddressBean.data.is_success) {
                    Toast.makeText(AddAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // finish only schedules closing, so the EventBus post below still runs.
                    finish();
                    //通知更新地址列表
                    EventBus.getDefault().post("更新地址列表");
                } else if (updateAddressBean != null && updateAddressBean.data != null) {
                    Toast.makeText(AddAddressActivity.this, updateAddressBean.data.msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddAddressActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Add-mode counterpart of editAddress with the same name and phone checks, sending a JSON
     * POST.
     */
    private void save() {
        // Kept in fields rather than locals because the response callback reads phone and
        // receipt_people later.
        phone = etAddAddressPhone.getText().toString().trim();
        address_details = etAddAddressDetails.getText().toString().trim();
        String name = etAddAddressShouhuoren.getText().toString().trim();
        if (name.contains(" ")) {
            Toast.makeText(this, "姓名不能有空格", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        receipt_people = name;


        HashMap<String, String> params = new HashMap<>();
        params.put("contact_name", name);
        params.put("is_default", isCheckMoRen + "");
        params.put("mobile", phone);
        // New addresses always use a fixed country and an empty town.
        params.put("country", "中国");
        params.put("state", state);
        params.put("city", city1);
        params.put("district", district1);
        params.put("town", "");
        params.put("address", address_details);
        params.put("identity_id", etIdNumber.getText().toString().trim());
        String content = JsonUtil.parseMapToJson(params);
        OkHttpUtils.postString().url("http://203.0.113.1:18080/router/rest?method=aqsea.user-java.address.add&version=v1")
                .headers(MyApplication.tokenMap)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseJavaBean responseJavaBean = JsonUtil.parseJsonToBean(response, ResponseJavaBean.class);
                        if (responseJavaBean != null && responseJavaBean.data != null && responseJavaBean.data.is_success) {
                            Toast.makeText(AddAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                            //通知更新地址列表
                            EventBus.getDefault().post("更新地址列表");
                            finish();
                            // Only when opened from order confirmation: posts a bean holding just
                            // the phone and name, so the receiver gets no region or id.
                            if (open_way_for_order) {
                                AddressListBean.DataBeanX.DataBean addressesBean = new AddressListBean.DataBeanX.DataBean();
                                addressesBean.mobile = phone;
                                addressesBean.contact_name = receipt_people;
                                EventBus.getDefault().post(addressesBean);
                            }
                        } else if (responseJavaBean != null && responseJavaBean.data != null) {
                            Toast.makeText(AddAddressActivity.this, responseJavaBean.data.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddAddressActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Hides the keyboard, then shows a region picker preset to a fixed province, city and
     * district; a selection fills the three region fields.
     */
    private void selectDisctrict(View view) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


        CityPickerView cityPicker = new CityPickerView.Builder(this)
                .textSize(20)
                .title("地址选择")
                .backgroundPop(0xa0000000)
                .titleBackgroundColor("#eeeeee")
                .titleTextColor("#000000")
                .backgroundPop(0xa0000000)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .province("浙江省")
                .city("杭州市")
                .district("拱墅区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();

        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // toString of each picker bean is what gets stored and sent as the region text.
                state = province.toString();
                city1 = city.toString();
                district1 = district.toString();
                tv_select_shengshiqu.setText(province + " " + city + " " + district + " ");
                tv_select_shengshiqu.setTextColor(getResources().getColor(R.color.black));
                // Re-checked here because a region alone can be the last missing piece for
                // enabling save.
                setBtnEnabled();

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Enables save only when phone, name, details and ID number are non-empty and a state is set;
     * the check uses untrimmed text, so spaces alone count.
     */
    private void setBtnEnabled() {
        if (!TextUtils.isEmpty(etAddAddressPhone.getText().toString()) &&
                !TextUtils.isEmpty(etAddAddressShouhuoren.getText().toString())
                && !TextUtils.isEmpty(etAddAddressDetails.getText().toString())
                && !TextUtils.isEmpty(etIdNumber.getText().toString())
                && !TextUtils.isEmpty(state)) {
            tvAddAddressSave.setEnabled(true);
        } else {
            tvAddAddressSave.setEnabled(false);
        }
        // Caps details at 30 and ID number at 18 characters; the setText re-enters the watcher,
        // which then finds the limit met.
        if (etAddAddressDetails.getText().toString().length() > 30) {
            Toast.makeText(AddAddressActivity.this, "超出最大限制", Toast.LENGTH_SHORT).show();
            etAddAddressDetails.setText(etAddAddressDetails.getText().toString().substring(0, 30));
            etAddAddressDetails.setSelection(etAddAddressDetails.getText().toString().length());
        }
        if (etIdNumber.getText().toString().length() > 18) {
            Toast.makeText(AddAddressActivity.this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            etIdNumber.setText(etIdNumber.getText().toString().substring(0, 18));
            etIdNumber.setSelection(etIdNumber.getText().toString().length());
        }
        // Mirrors the typed name into tvRealName on every edit of any watched field.
        tvRealName.setText(etAddAddressShouhuoren.getText().toString());
    }

    private void showTips() {
        // Shown only for an address with has_bind_certify that the user has not yet confirmed.
        if (address.has_bind_certify && !confirmed) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.Dialog);
            confirmDialog.show();
            confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onCancelClick() {
                    // Restores the original name; the watcher then sees a match and opens no new
                    // dialog.
                    etAddAddressShouhuoren.setText(address.contact_name);
                }

                @Override
                public void onConfirmClick() {
                    // Confirming a name change clears the ID number, which also disables save
                    // until a new one is entered.
                    etIdNumber.setText("");
                    confirmed = true;
                }
            });
        }
    }

    /**
     * Shared watcher whose only job is re-running setBtnEnabled after each change.
     */
    class TextChangeLister implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            setBtnEnabled();

        }
    }
}
