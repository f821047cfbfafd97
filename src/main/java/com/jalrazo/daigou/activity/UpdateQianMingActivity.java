/*
 * Edits the user's signature text. The finish button trims the input, rejects it when empty, and
 * sends it as the intro field of a JSON PUT with the shared token headers. If the parsed reply
 * reports success, the trimmed text goes back on the launching Intent as new_qian_ming with result
 * code 370. Any other reply shows a save-failed toast and keeps the screen open.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateQianMingActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.et_qian_ming)
    EditText etQianMing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_qian_ming;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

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

    @OnClick({R.id.ll_back, R.id.ll_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_finish:
                updateQianMing();
                break;
        }
    }

    private void updateQianMing() {
        // Only emptiness is checked here, with no length limit, so text of any length is sent.
        final String qianMing = etQianMing.getText().toString().trim();
        if (TextUtils.isEmpty(qianMing)) {
            Toast.makeText(UpdateQianMingActivity.this, "签名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("intro", qianMing);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));
        OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("user.page.person.intro.modify"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UpdateQianMingActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("UpdateQianMingActivity", response);
                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                // A parse failure, a missing data object and is_success being false all lead to
                // the same failure toast, so the user cannot tell these cases apart.
                if (resultBean != null && resultBean.data != null && resultBean.data.is_success) {
                    Intent intent = getIntent();
                    // The caller receives the trimmed text that was sent, read from the final
                    // local.
                    intent.putExtra("new_qian_ming", qianMing);
                    setResult(370, intent);
                    finish();
                } else {
                    Toast.makeText(UpdateQianMingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
