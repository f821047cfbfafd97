/*
 * Lets the user rename the shop and saves the new name to the server. The "name" extra fills the
 * field. Pressing finish trims the text, rejects an empty result and sends the name as a JSON
 * update with a PUT and the session token headers. When the server reports success, the trimmed
 * name goes back to the caller under "et_change_name" and the screen closes. Any other reply shows
 * a generic failure toast.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.SmsBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SettingShopNameActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_setting_shop_name)
    EditText etSettingShopName;
    @BindView(R.id.ll_setting_shop_name_finish)
    LinearLayout llSettingShopNameFinish;
    /**
     * Holds the trimmed name from the last submit, so the response callback returns exactly the
     * value that was sent.
     */
    private String et_change_name;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_shop_name;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // Unlike the introduction screen, this one has no length limit and no counter.
        etSettingShopName.setText(name);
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


    @OnClick({R.id.ll_back, R.id.ll_setting_shop_name_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_setting_shop_name_finish:
                // Because of the trim, input made only of spaces counts as empty and is rejected,
                // and "  Shop " is sent as "Shop".
                et_change_name = etSettingShopName.getText().toString().trim();
                if (TextUtils.isEmpty(et_change_name)) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    // The body has the form {"type": "Name", "data": name}. The introduction
                    // screen calls the same update method with type "Intro".
                    paramsMap.put("type", "Name");
                    paramsMap.put("data", et_change_name);
                    String requestJson = JsonUtil.parseMapToJson(paramsMap);
                    MediaType JSON = MediaType.parse("application/json");
                    RequestBody requestBody = RequestBody.create(JSON, requestJson);
                    OkHttpUtils
                            .put()
                            .url("http://203.0.113.1:18080/router/rest?method=aqsea.distribution.page.shop.update&version=v1")
                            .headers(MyApplication.tokenMap)
                            .requestBody(requestBody)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(SettingShopNameActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    SmsBean smsBean = JsonUtil.parseJsonToBean(response, SmsBean.class);
                                    // Each level is null-checked, so a body that does not parse,
                                    // or one with no data, falls into the failure branch instead
                                    // of throwing.
                                    if(smsBean != null && smsBean.data != null && smsBean.data.is_success){
                                        Intent intent = new Intent();
                                        intent.putExtra("et_change_name",et_change_name);
                                        // The caller reads result code 23 together with the
                                        // "et_change_name" extra.
                                        SettingShopNameActivity.this.setResult(23,intent);
                                        finish();
                                        // The toast is shown after finish has been requested,
                                        // using the activity that is still finishing as its
                                        // context.
                                        Toast.makeText(SettingShopNameActivity.this, "完成", Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Covers both a server refusal and a reply that could not
                                        // be parsed, and does not show any message from the
                                        // server.
                                        Toast.makeText(SettingShopNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                break;
        }
    }

}
