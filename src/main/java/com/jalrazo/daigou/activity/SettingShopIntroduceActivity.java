/*
 * Lets the user edit a shop introduction of at most 30 characters and save it to the server. The
 * "introduce" extra seeds the field and the counter in initData. A text watcher registered in
 * initEvent enforces the limit and keeps the counter current. The finish button sends the text as
 * a JSON update with a PUT, and a successful reply returns the text to the caller and closes the
 * screen; the back button closes it without setting a result.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class SettingShopIntroduceActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_setting_shop_introduce)
    EditText etSettingShopIntroduce;
    @BindView(R.id.ll_setting_shop_introduce_finish)
    LinearLayout llSettingShopIntroduceFinish;
    /**
     * Shows the current length as "count/30" beside the field.
     */
    @BindView(R.id.tv_xianzhi_num)
    TextView tvXianzhiNum;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting_shop_introduce;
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
        String introduce = intent.getStringExtra("introduce");
        etSettingShopIntroduce.setText(introduce);
        // The counter starts from the text that was passed in, so a 12-character introduction
        // shows "12/30".
        tvXianzhiNum.setText(introduce.length() + "/30");
    }

    @Override
    protected void initEvent() {
        etSettingShopIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the 30-character cap after any edit, pastes included. A 35-character
                // paste becomes delete(30, 35), which leaves 30 characters and shows "30/30". At
                // exactly 30 characters the delete range is empty.
                if (s.length() >= 30) {
                    s.delete(30, s.length());
                }
                tvXianzhiNum.setText(s.length() + "/30");
            }
        });
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }



    @OnClick({R.id.ll_back, R.id.ll_setting_shop_introduce_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_setting_shop_introduce_finish:
                // 获取修改后编辑框内的数据
                final String content = etSettingShopIntroduce.getText().toString();
                // The text is not trimmed, so only a truly empty field is rejected and input made
                // only of spaces passes.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    // The body is a JSON object of the form {"type": "Intro", "data": content}.
                    // The name screen calls the same update method with type "Name".
                    paramsMap.put("type", "Intro");
                    paramsMap.put("data", content);
                    String requestJson = JsonUtil.parseMapToJson(paramsMap);
                    MediaType JSON = MediaType.parse("application/json");
                    RequestBody requestBody = RequestBody.create(JSON, requestJson);
                    // Sends the request with the shared token headers. The callback runs later,
                    // after this click handler has returned.
                    OkHttpUtils
                            .put()
                            .url("http://203.0.113.1:18080/router/rest?method=aqsea.distribution.page.shop.update&version=v1")
                            .headers(MyApplication.tokenMap)
                            .requestBody(requestBody)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(SettingShopIntroduceActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // A null body is ignored, so the screen stays open and shows
                                    // no message.
                                    if (response != null) {
                                        SmsBean smsBean = JsonUtil.parseJsonToBean(response, SmsBean.class);
                                        // When the server reports success, the edited text goes
                                        // back to the caller and the screen closes.
                                        if(smsBean.data.is_success){
                                            Intent intent = new Intent();
                                            // The extra is read from the field when the reply
                                            // arrives, not taken from the content that was sent.
                                            intent.putExtra("introduce", etSettingShopIntroduce.getText().toString());
                                            // The caller reads result code 24 together with the
                                            // "introduce" extra.
                                            setResult(24, intent);
                                            finish();
                                        }else{
                                            // A refusal shows the server's own message and leaves
                                            // the screen open for another try.
                                            Toast.makeText(SettingShopIntroduceActivity.this, smsBean.data.msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                }
                break;
        }
    }

}
