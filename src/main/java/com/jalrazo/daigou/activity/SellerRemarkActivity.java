/*
 * Shows the buyer's message for one trade and lets the seller edit and save the seller remark.
 * initView reads the "trade_id" string extra. initData loads the seller trade detail and fills the
 * read-only memo text and the editable remark. Tapping the right title text calls saveRemark,
 * which sends trade_id and the trimmed remark as a JSON body in a PUT request. On success the
 * screen closes; otherwise a server message is shown when one can be parsed.
 */
package com.jalrazo.daigou.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.SellerOrderDetailBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 商家备注：查看并修改订单 trade_id 的商家备注
 */
public class SellerRemarkActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTopName;
    private TextView tvSave;
    private TextView tvMemo;
    private EditText etRemark;

    /**
     * Used by both the detail request and the update, so a save is still sent even if the detail
     * load failed.
     */
    private String trade_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_remark;
    }

    @Override
    protected void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        tvSave = (TextView) findViewById(R.id.tv_title_right);
        tvMemo = (TextView) findViewById(R.id.tv_supplier_order_remark);
        etRemark = (EditText) findViewById(R.id.et_order_message);
    }

    @Override
    protected void initView() {
        tvTopName.setText("商家备注");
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
                SellerOrderDetailBean orderDetailBean = JsonUtil.parseJsonToBean(response, SellerOrderDetailBean.class);
                if (orderDetailBean != null && orderDetailBean.data.trade != null) {
                    SellerOrderDetailBean.DataBean.TradeBean trade = orderDetailBean.data.trade;
                    // 买家留言
                    tvMemo.setText(TextUtils.isEmpty(trade.memo) ? "无" : trade.memo);
                    // A null remark leaves the edit box as the layout created it.
                    if (trade.remark != null) {
                        etRemark.setText(trade.remark.toString());
                        // Puts the cursor after the loaded text, so typing continues at the end.
                        etRemark.setSelection(etRemark.getText().length());
                    }
                } else {
                    requestFailed(null);
                }
            }
        });
    }

    private void saveRemark() {
        // Trimmed before sending, so a remark of only spaces is saved as an empty string.
        String remark = etRemark.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("trade_id", trade_id);
        params.put("remark", remark);
        // The map becomes a JSON object with two string fields, sent as the PUT body with an
        // application/json media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));
        OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("trade.page.seller.remark.update"))
                .requestBody(body)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                // Only an explicit is_success closes the screen; anything else tries to read a
                // server message from the same response.
                if (resultBean != null && resultBean.data.is_success) {
                    Toast.makeText(SellerRemarkActivity.this, "已保存", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The failed response is parsed a second time as ResponseMessageBean to show
                    // its msg; if that also lacks data, requestFailed gets no exception.
                    ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    if (rmb != null && rmb.data != null) {
                        Toast.makeText(SellerRemarkActivity.this, rmb.data.msg, Toast.LENGTH_SHORT).show();
                    } else {
                        requestFailed(null);
                    }
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        llBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title_right:
                saveRemark();
                break;
        }
    }
}
