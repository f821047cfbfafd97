/*
 * Shows the user's withdrawal history as a paged list that grows as the user scrolls. initData
 * requests page pageNo of "balance_out" fund logs and appends matching entries to mDatas. The
 * first successful page builds the adapter through setAdapter, and later pages refresh it. The
 * adapter's load-more callback advances pageNo and either stops past total_page or calls initData
 * again. A failure on a later page steps pageNo back, so the next load asks for the same page.
 */
package com.jalrazo.daigou.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.WithdrawCashRecordAdapter;
import com.jalrazo.daigou.bean.WithdrawRecordBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WithdrawCashRecordActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.recycler_withdraw_cash)
    RecyclerView recyclerWithdrawCash;
    /**
     * 1-based page to request; the load-more listener raises it before each fetch, and failures
     * above page 1 lower it again.
     */
    private int pageNo = 1;
    /**
     * Page count from the latest response, compared with pageNo to decide when loading ends.
     */
    private int total_page;
    private int pageSize = 10;
    private WithdrawCashRecordAdapter mAdapter;
    /**
     * Passed to the adapter in setAdapter; rows from every loaded page are appended here.
     */
    private List<WithdrawRecordBean.DataBean.FundLogsBean> mDatas;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_withdraw_cash_record;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("提现记录");
        mDatas = new ArrayList<>();
    }

    @Override
    protected void initData() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("fund.page.account.log.list.get"))
                .headers(MyApplication.tokenMap)
                .addParams("log_type", "balance_out")
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "" + pageSize).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed later page undoes the increment from onLoadMoreRequested and
                        // marks load-more as failed. A failed first page goes to requestFailed,
                        // since no adapter exists yet.
                        if (pageNo > 1) {
                            pageNo--;
                            mAdapter.loadMoreFail();
                        } else {
                            requestFailed(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WithdrawRecordBean withdrawRecordBean = JsonUtil.parseJsonToBean(response, WithdrawRecordBean.class);
                        if (withdrawRecordBean != null && withdrawRecordBean.data.fund_logs != null) {
                            total_page = withdrawRecordBean.data.total_page;
                            for (WithdrawRecordBean.DataBean.FundLogsBean fund_log : withdrawRecordBean.data.fund_logs) {
                                // Only "balance_out" entries are kept.
                                if (TextUtils.equals(fund_log.operate_type.key,"balance_out")){
                                    mDatas.add(fund_log);
                                }
                            }
                            // The adapter is created once, after the first successful page, so the
                            // empty view and load-more listener are attached only then.
                            if (recyclerWithdrawCash.getAdapter() == null) {
                                setAdapter();
                            } else {
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreComplete();
                            }
                        } else {
                            // A response without data is handled like a failed load.
                            if (pageNo > 1) {
                                pageNo--;
                                mAdapter.loadMoreFail();
                            }
                            Toast.makeText(WithdrawCashRecordActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void setAdapter() {
        recyclerWithdrawCash.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WithdrawCashRecordAdapter(mDatas);
        recyclerWithdrawCash.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo++;
                // With total_page 3, the next load after page 3 raises pageNo to 4, which exceeds
                // 3, so the list shows its end and no request is sent.
                if (pageNo > total_page) {
                    mAdapter.loadMoreEnd();
                } else {
                    initData();
                }
            }
        }, recyclerWithdrawCash);
        // Shown by the adapter when mDatas has no rows, for example when no entry passes the
        // filter.
        mAdapter.setEmptyView(View.inflate(this, R.layout.layout_no_data, null));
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

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
