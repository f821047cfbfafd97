/*
 * Edits the user's nickname. initView pre-fills the field from the nick extra, and the finish
 * button validates the trimmed text and sends it in a JSON PUT with the shared token headers. When
 * the server reports success, the new name goes back to the caller on the launching Intent as
 * new_nick with result code 360. When the server refuses, its message is shown and the screen
 * stays open.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResultJavaBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateNickNameActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.et_nick_name)
    EditText etNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_update_nick_name;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        // A missing nick extra gives null, which the EditText shows as an empty field.
        String nick = getIntent().getStringExtra("nick");
        etNickName.setText(nick);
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
                updateNickName();
                break;
        }
    }

    private void updateNickName() {
        // The text is trimmed first, so a name made only of spaces counts as empty. The
        // 20-character limit applies to the trimmed length, so "  abc  " is checked and sent as
        // "abc".
        final String nick = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            Toast.makeText(UpdateNickNameActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (nick.length() > 20) {
            Toast.makeText(UpdateNickNameActivity.this, "昵称不能超过20个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // The map holds the single key nick, and JsonUtil turns it into the application/json
        // request body.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("nick", nick);
        String content = JsonUtil.parseMapToJson(hm);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("user-java.nick.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UpdateNickNameActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultJavaBean resultBean = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                // An unparseable reply or a missing data object is reported the same way as a
                // network error, not as a server refusal.
                if (resultBean == null || resultBean.data == null) {
                    Toast.makeText(UpdateNickNameActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                // nick is final so this callback can use it. The value returned is the trimmed
                // text that was sent; the field is not read again.
                if (resultBean.data.is_success) {
                    Intent intent = getIntent();
                    intent.putExtra("new_nick", nick);
                    setResult(360, intent);
                    finish();
                } else {
                    Toast.makeText(UpdateNickNameActivity.this, resultBean.data.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
