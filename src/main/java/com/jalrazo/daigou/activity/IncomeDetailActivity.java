/*
 * Shows a paged list of account log entries for the log type passed in the launching intent.
 * initData requests the page held in pageNo. The first successful response builds the adapter
 * through setAdapter, and later responses append to the same list. The adapter's load-more
 * callback advances pageNo and calls initData until totalPage is passed. A failed later page steps
 * pageNo back and marks the load as failed so it can be retried.
 */
package com.jalrazo.daigou.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.IncomeDetailAdapter;
import com.jalrazo.daigou.bean.IncomeDetailBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class IncomeDetailActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView rvIncomeDetail;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    /**
     * log_type filter read from the intent and sent unchanged with each request.
     */
    private String type;
    private ArrayList<IncomeDetailBean.DataBean.FundLogsBean> mDatas;
    private IncomeDetailAdapter mAdapter;
    /**
     * Page to request next; starts at 1 and is incremented by the load-more listener before
     * initData runs.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalPage;
    private static final String TAG = "IncomeDetailActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void findViews() {


    }

    @Override
    protected void initView() {
        tvTopName.setText("收益明细");
        type = getIntent().getStringExtra("type");
        mDatas = new ArrayList<>();
    }

    @Override
    protected void initData() {
        if (pageNo == 1) {
        }
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("fund.page.account.log.list.get"))
                .headers(MyApplication.tokenMap)
                .addParams("log_type", type)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(IncomeDetailActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                        // With no adapter yet, the first page failed; pageNo stays 1 and there is
                        // no load-more state to reset.
                        if (mAdapter != null) {
                            pageNo = pageNo - 1;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        IncomeDetailBean incomeDetailBean = JsonUtil.parseJsonToBean(response, IncomeDetailBean.class);
                        if (incomeDetailBean == null || incomeDetailBean.data.fund_logs == null){
                            Toast.makeText(IncomeDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            if (mAdapter != null) {
                                pageNo = pageNo - 1;
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        // total_page is refreshed from every response, so the end-of-list check
                        // uses the latest count.
                        totalPage = incomeDetailBean.data.total_page;
                        // Whether the first page has been shown is decided by the RecyclerView
                        // having an adapter, not by pageNo.
                        if (rvIncomeDetail.getAdapter() == null) {
                            setAdapter(incomeDetailBean.data.fund_logs);
                        } else {
                            // loadMoreComplete ends the loading footer; then the new rows are
                            // appended and the whole list is refreshed.
                            mAdapter.loadMoreComplete();
                            mDatas.addAll(incomeDetailBean.data.fund_logs);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void setAdapter(List<IncomeDetailBean.DataBean.FundLogsBean> fund_logs) {
        // The first page's rows go into mDatas before the adapter is created over that list; later
        // pages are added with mDatas.addAll.
        mDatas.addAll(fund_logs);
        rvIncomeDetail.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IncomeDetailAdapter(mDatas);
        rvIncomeDetail.setAdapter(mAdapter);
        // The adapter shows this empty view when the first page has no entries.
        View emptyView = View.inflate(this, R.layout.empty_no_income, null);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPage 2, the first scroll to the end makes pageNo 2 and loads
                // it; the next makes pageNo 3, which exceeds 2, so loading ends.
                pageNo = pageNo + 1;
                if (pageNo > totalPage) {
                    mAdapter.loadMoreEnd();
                } else {
//                    加载更多数据
                    initData();
                }
            }
        }, rvIncomeDetail);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int AdapterPosition) {

            }
        });
        // Replaces the adapter's default load-more footer.
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());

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
