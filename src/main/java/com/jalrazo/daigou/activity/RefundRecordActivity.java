/*
 * Loads and lists the negotiation messages of one refund. The refund id comes from the int extra
 * "refund_id" in initView. initData sends it, together with the shared token headers, to the
 * refundMessage endpoint. The returned messages replace the contents of mDatas, the list the
 * RefundRecordAdapter was built around, and notifyDataSetChanged then redraws the list. A response
 * that fails to parse, or lacks data or messages, goes to requestFailed with no exception.
 */
package com.jalrazo.daigou.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.RefundRecordAdapter;
import com.jalrazo.daigou.bean.RefundMessageBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.url.App_url_lyp;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 协商记录：退款 refund_id 的消息记录
 */
public class RefundRecordActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTopName;
    private RecyclerView recyclerView;

    /**
     * Defaults to 0 when the intent has no "refund_id" extra, and 0 is then sent to the server as
     * is.
     */
    private int refund_id;
    /**
     * The adapter keeps this very list, so it is refilled in place; assigning a new list here
     * would leave the adapter showing the old one.
     */
    private List<RefundMessageBean.DataBean.MessagesBean> mDatas = new ArrayList<>();
    private RefundRecordAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_record;
    }

    @Override
    protected void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void initView() {
        tvTopName.setText("协商记录");
        // initData sends this value, so it has to be read before initData runs.
        refund_id = getIntent().getIntExtra("refund_id", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RefundRecordAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The id is sent as a query parameter, converted to text by string concatenation.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl(App_url_lyp.refundMessage))
                .addParams("refund_id", refund_id + "")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RefundMessageBean bean = JsonUtil.parseJsonToBean(response, RefundMessageBean.class);
                        if (bean != null && bean.data != null && bean.data.messages != null) {
                            // Clearing first keeps a repeated load from appending the same
                            // messages twice.
                            mDatas.clear();
                            mDatas.addAll(bean.data.messages);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            requestFailed(null);
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        llBack.setOnClickListener(this);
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
        }
    }
}
