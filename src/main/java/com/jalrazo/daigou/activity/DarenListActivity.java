/*
 * Shows a paged list of distributor entries from the "user.page.distributor.list.get" endpoint,
 * ten per page, sent with the token headers from MyApplication. initData asks for the current
 * page, and parseData builds the adapter around the returned list and registers a load-more
 * listener. loadMoreData then fetches later pages and appends them into the same mDatas list the
 * adapter holds. pageNo and total_page are shared between these callbacks: pageNo is advanced
 * before each extra request and stepped back when it fails. The listener exists only after a
 * successful first parse, so loadMoreData never runs before mDatas and mAdapter are set.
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
import com.jalrazo.daigou.adapter.DarenAdapter;
import com.jalrazo.daigou.bean.DarenBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class DarenListActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private DarenAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<DarenBean.DataBean.DistributorListBean> mDatas;
    /**
     * Page index sent as page_no, starting at 1; it names the last page requested, not the last
     * page received.
     */
    private int pageNo = 1;
    /**
     * Taken only from the first response and not refreshed by later pages; it stays 0 until
     * parseData succeeds.
     */
    private int total_page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("达人列表");
    }

    @Override
    protected void initData() {
        // First request, sent with pageNo still 1; on failure it goes to requestFailed instead of
        // the toast used for a bad body.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user.page.distributor.list.get"))
                .addParams("page_no", pageNo+"")
                .addParams("page_size", "10")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    private void parseData(String response) {
        DarenBean darenBean = JsonUtil.parseJsonToBean(response, DarenBean.class);
        // A null bean or a missing distributor list counts as a failure; the adapter is then never
        // created, so no load-more can start.
        if (darenBean != null && darenBean.data.distributor != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mDatas = darenBean.data.distributor;
            mAdapter = new DarenAdapter(mDatas);
            recyclerView.setAdapter(mAdapter);

            total_page = darenBean.data.total_page;
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Example: with total_page 3, a scroll at pageNo 1 fetches page 2 and one at
                    // pageNo 2 fetches page 3; at pageNo 3 the adapter is told loading has ended.
                    if (pageNo < total_page) {
                        loadMoreData();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                }
            }, recyclerView);

            // Shown when the first page comes back as an empty list.
            mAdapter.setEmptyView(R.layout.layout_no_data);
            mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());

        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMoreData() {
        // Raised before the request so the URL carries the next page; both failure paths below
        // undo it.
        pageNo ++;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user.page.distributor.list.get"))
                .addParams("page_no", pageNo+"")
                .addParams("page_size", "10")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stepping back means the next load-more retries this same page instead of
                        // skipping it.
                        pageNo = pageNo -1;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DarenBean darenBean = JsonUtil.parseJsonToBean(response, DarenBean.class);
                        if (darenBean != null && darenBean.data.distributor != null) {
                            // New rows are appended after the existing ones, so page order follows
                            // request order.
                            mDatas.addAll(darenBean.data.distributor);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.loadMoreComplete();
                        } else {
                            pageNo = pageNo -1;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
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
