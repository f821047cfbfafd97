/*
 * Fetches the list of country or region dialing codes and hands the tapped entry back to the
 * caller. initData starts an asynchronous GET, and its response goes to parseData. On a successful
 * parse, parseData builds the adapter and click listener. A tap puts the entry into the launching
 * intent and finishes with result code 4. A failed request is only printed, leaving the list
 * empty.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SelectRegionAdapter;
import com.jalrazo.daigou.bean.RegionBean;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * 选择国家或地区的区号
 */
public class SelectRegionNumberActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rv_select_region_number)
    RecyclerView rvSelectRegionNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_region_number;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("选择国家/地区");
        StatusBarUtil.setColorForSwipeBack(this, -1, 38);
    }

    @Override
    protected void initData() {
        // The RecyclerView gets its layout manager and adapter only after a successful response,
        // so until then it shows nothing.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("ib-message.countrys.get"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        RegionBean regionBean = JsonUtil.parseJsonToBean(response, RegionBean.class);
        // A null result covers a response that cannot be parsed; a false success flag also leaves
        // the list unset.
        if (null != regionBean && regionBean.data.success) {
            // Final so the click listener below can index it by the clicked position.
            final List<RegionBean.DataBeanX.DataBean> regionList = regionBean.data.data;

            rvSelectRegionNumber.setLayoutManager(new LinearLayoutManager(this));
            SelectRegionAdapter adapter = new SelectRegionAdapter(regionList);
            rvSelectRegionNumber.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The launching intent is reused as the result, so its original extras return
                    // with "regionBean".
                    Intent intent = getIntent();
                    intent.putExtra("regionBean", (Serializable) regionList.get(position));
                    setResult(4, intent);
                    finish();
                }
            });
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

    /**
     * Finishes without setting a result, so the caller gets the default canceled result.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        // 返回上一级
        finish();
    }

}
