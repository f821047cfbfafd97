/*
 * Shows a paged sales ranking list loaded from the "trade.page.sale.rank" endpoint. initData
 * requests the first page. On success it builds the layout manager and adapter, or shows a no-data
 * view when the total count is zero. The adapter's load-more listener then calls loadMoreData,
 * which appends each further page into the same datas list the adapter holds. pageNo, total_page,
 * datas and saleRankAdapter are shared between the two requests, so load-more only works after a
 * non-empty first load has set them.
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
import com.jalrazo.daigou.adapter.SaleRankAdapter;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.SaleRankBean;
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

public class SaleRankActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Index of the last page requested. It starts at 1, is raised before each load-more request,
     * and is lowered again when that request fails, so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Page count reported by the first response; the load-more listener compares pageNo against
     * it.
     */
    private int total_page; 

    private SaleRankAdapter saleRankAdapter;
    /**
     * The same list object is handed to the adapter, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private List<SaleRankBean.DataBean.SalesBean> datas;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("销售排行榜");
    }

    @Override
    protected void initData() {
        // Each request sends page_index from pageNo and a fixed page_size of 10, with the headers
        // held in MyApplication.tokenMap.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.sale.rank")).addParams("page_index", "" + pageNo)
                .addParams("page_size", "10").headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                SaleRankBean saleRankTopBean = JsonUtil.parseJsonToBean(response, SaleRankBean.class);
                // A null parse or a null sale_rank takes the else branch, which reparses the same
                // text as a message response.
                if (saleRankTopBean != null && saleRankTopBean.data.sale_rank != null) {

                    // The layout manager and adapter are created only after a successful parse.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SaleRankActivity.this);
                    recyclerView.setLayoutManager(linearLayoutManager);

                    // With no results, an empty list and adapter get the no-data view and no
                    // load-more listener, so paging never starts.
                    if (saleRankTopBean.data.total_count <= 0) {
                        datas = new ArrayList<>();
                        saleRankAdapter = new SaleRankAdapter(datas);
                        recyclerView.setAdapter(saleRankAdapter);

                        View emptyView = View.inflate(SaleRankActivity.this, R.layout.layout_no_data, null);
                        saleRankAdapter.setEmptyView(emptyView);
                    } else {
                        datas = saleRankTopBean.data.sale_rank;
                        saleRankAdapter = new SaleRankAdapter(datas);
                        recyclerView.setAdapter(saleRankAdapter);

                        saleRankAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
                        // Example with total_page 3: the first load leaves pageNo at 1, two
                        // load-mores fetch pages 2 and 3, and the next request sees 3 < 3 fail and
                        // ends loading.
                        total_page = saleRankTopBean.data.total_page;
                        saleRankAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // Paging goes on while pageNo is below total_page; after that the
                                // footer is told there is no more.
                                if (pageNo < total_page) {
                                    loadMoreData();
                                } else {
                                    saleRankAdapter.loadMoreEnd();
                                }
                            }
                        }, recyclerView);
                        // This no-data layout shows only if the list later becomes empty.
                        saleRankAdapter.setEmptyView(R.layout.layout_no_data);
                    }

                } else {
                    // The toast shows only when the response parses as a message bean.
                    ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    if (responseMessageBean != null) {
                        Toast.makeText(SaleRankActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


    }

    private void loadMoreData() {
        // Raised before the request so page_index carries the next page number.
        pageNo++;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.sale.rank")).addParams("page_index", "" + pageNo)
                .addParams("page_size", "10").headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors roll pageNo back and let the footer offer a retry.
                pageNo = pageNo - 1;
                saleRankAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                SaleRankBean saleRankTopBean = JsonUtil.parseJsonToBean(response, SaleRankBean.class);
                if (saleRankTopBean != null && saleRankTopBean.data.sale_rank != null) {
                    // Rows are appended onto datas, which the adapter shares, rather than
                    // replacing the list.
                    datas.addAll(saleRankTopBean.data.sale_rank);
                    saleRankAdapter.notifyDataSetChanged();
                    // Resets the footer so the next scroll to the bottom can request again.
                    saleRankAdapter.loadMoreComplete();
                } else {
                    // A body that does not parse into rows is handled like a network error.
                    pageNo = pageNo - 1;
                    saleRankAdapter.loadMoreFail();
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

    /**
     * Only the ll_back case acts; clicks on any other id reach no case and do nothing.
     */
    @OnClick({2131755224, 2131755370})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
