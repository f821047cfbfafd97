/*
 * Shows the user's refund applications as a paged list, with the total and in-progress refund
 * counts on two header tabs. initData fires two independent GET requests carrying the token
 * headers. The first page of the list either builds the adapter on first use or replaces its data,
 * and the statistics response only relabels the tabs. Further pages are appended by loadMoreData
 * when the adapter asks for them, and listGeneration lets a new first-page load void any page
 * request still in flight. An "update" or "cancel" string posted on EventBus, or a tap on either
 * tab, reloads both from page one.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.RefundOrderAdapter;
import com.jalrazo.daigou.bean.OrderStatisticsBean;
import com.jalrazo.daigou.bean.RefundOrderBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.jalrazo.daigou.view.JianBianTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RefundOrderActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.recycler_refund_order)
    RecyclerView recyclerRefundOrder;
    @BindView(R.id.tv_order_refunding)
    JianBianTextView tvRefunding;
    @BindView(R.id.indicator_order_refunding)
    View indicatorOrderRefunding;
    @BindView(R.id.rl_order_refunding)
    RelativeLayout rlOrderRefunding;
    @BindView(R.id.tv_order_refund_all)
    JianBianTextView tvOrderRefundAll;
    @BindView(R.id.indicator_order_refund_all)
    View indicatorOrderRefundAll;
    @BindView(R.id.rl_order_all)
    RelativeLayout rlOrderAll;
    /**
     * The last page requested. It is 1 after a first-page load and is raised by one before each
     * further page, then lowered back if that page fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private RefundOrderAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter, so clearing or adding here changes what
     * the RecyclerView shows after a notify.
     */
    private ArrayList<RefundOrderBean.DataBean.RefundsBean> mDatas;
    /**
     * Page count from the most recent first-page response; the load-more listener compares pageNo
     * against it.
     */
    private int total_page;
    /**
     * Bumped by every first-page load. A page request records the value it started with and
     * ignores its result if the value has moved on. Example: a load-more starts at 3 and a refresh
     * raises it to 4, so the late page is neither appended nor allowed to roll pageNo back.
     */
    private int listGeneration;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_refund_order;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        // Paints the status bar opaque white (0xffffffff).
        StatusBarUtil.setColorForSwipeBack(this, 0xffffffff, 38);

        tvTopName.setText("退款列表");

        recyclerRefundOrder.setLayoutManager(new LinearLayoutManager(this));

        // Must exist before any list response or status event arrives, since those callbacks clear
        // and fill it.
        mDatas = new ArrayList<>();

        tvOrderRefundAll.setMultiColor(false);
    }

    @Override
    protected void initData() {
        // The two requests are independent and may complete in either order.
        requestListData();
        requestStatisticsData();
    }

    private void requestStatisticsData() {
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.statistics.get"));
        getBuilder.headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    // A failed statistics request leaves the tab labels as they were.
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseStatisticsData(response);
                    }
                });
    }

    /**
     * Returns without change when the body does not parse or carries no statistics, so the tabs
     * keep their previous text.
     */
    private void parseStatisticsData(String response) {
        OrderStatisticsBean orderStatisticsBean = JsonUtil.parseJsonToBean(response, OrderStatisticsBean.class);
        if (orderStatisticsBean == null || orderStatisticsBean.data.statistics == null) {
            return;
        }

        // Each label is the tab name followed by its count in full-width parentheses; for example,
        // a refund_count of 5 gives 全部（5）.
        tvOrderRefundAll.setText("全部（" + orderStatisticsBean.data.statistics.refund_count + "）");
        tvRefunding.setText("进行中（" + orderStatisticsBean.data.statistics.refunding_count + "）");
    }

    private void requestListData() {
        // Paging restarts here so the refreshed list always begins at page 1.
        pageNo = 1;
        // Invalidates any load-more request still running.
        listGeneration++;
        GetBuilder getBuilder = OkHttpUtils.get().url(CommonUtil.getFullUrl("refund.page.apply.list.get"));
        // Tagged with the activity so onDestroy can cancel it.
        getBuilder.headers(MyApplication.tokenMap)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", pageSize + "")
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Nothing changes when the views are already unbound (recyclerRefundOrder
                        // null) or the body has no refunds list.
                        RefundOrderBean refundOrderBean = JsonUtil.parseJsonToBean(response, RefundOrderBean.class);
                        if (recyclerRefundOrder == null
                                || refundOrderBean == null
                                || refundOrderBean.data.refunds == null) {
                            return;
                        }

                        total_page = refundOrderBean.data.total_page;
                        // The adapter is built on the first successful response only; later
                        // refreshes refill mDatas in place and notify.
                        if (recyclerRefundOrder.getAdapter() == null) {
                            setAdapter(refundOrderBean);
                        } else {
                            mDatas.clear();
                            mDatas.addAll(refundOrderBean.data.refunds);
                            mAdapter.setNewData(mDatas);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fills mDatas and builds the adapter over it, then hooks item clicks, load-more, the empty
     * view and the load-more footer before attaching it, so all of them are in place when the list
     * first draws.
     */
    private void setAdapter(RefundOrderBean refundOrderBean) {
        mDatas.clear();
        mDatas.addAll(refundOrderBean.data.refunds);
        mAdapter = new RefundOrderAdapter(mDatas);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RefundOrderActivity.this, RefundDetailActivity.class);
                // position indexes mDatas directly because the adapter was built over this same
                // list; RefundDetailActivity receives the row's refund_id as the "refund_id"
                // extra.
                intent.putExtra("refund_id", mDatas.get(position).refund_id);
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ends paging once pageNo is greater than total_page; otherwise fetches the next
                // page.
                if (pageNo > total_page) {
                    mAdapter.loadMoreEnd();
                } else {
                    loadMoreData();
                }
            }
        }, recyclerRefundOrder);

        View emptyView = View.inflate(this, R.layout.empty_no_income, null);
        TextView tvEmptyMessage = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        tvEmptyMessage.setText("没有相关订单");
        // Shown by the adapter whenever mDatas is empty.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        recyclerRefundOrder.setAdapter(mAdapter);
    }

    private void loadMoreData() {
        // Advanced before sending so the request asks for the next page; each failure path below
        // undoes it, so a retry asks for the same page again.
        pageNo++;
        final int generation = listGeneration;

        OkHttpUtils.get().url(CommonUtil.getFullUrl("refund.page.apply.list.get"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A result from before a refresh is dropped without touching pageNo or the
                        // footer.
                        if (generation != listGeneration) {
                            return;
                        }
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (generation != listGeneration) {
                            return;
                        }
                        RefundOrderBean refundOrderBean = JsonUtil.parseJsonToBean(response, RefundOrderBean.class);
                        if (recyclerRefundOrder == null
                                || refundOrderBean == null
                                || refundOrderBean.data.refunds == null) {
                            // An unparseable page or a missing list is handled like a network
                            // failure: pageNo steps back and the footer switches to its failed
                            // state.
                            if (mAdapter != null) {
                                pageNo--;
                                mAdapter.loadMoreFail();
                            }
                        } else {
                            // Appends to the shared list; loadMoreComplete lets the adapter ask
                            // for another page later.
                            mDatas.addAll(refundOrderBean.data.refunds);
                            mAdapter.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it touches the adapter; any message other than these two
     * strings is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefundStatusChanged(String msg) {
        if (TextUtils.equals(msg, "update") || TextUtils.equals(msg, "cancel")) {
            pageNo = 1;
            // Cleared at once so the old rows disappear before the reload returns.
            mDatas.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            initData();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the activity for its
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the requests tagged with this activity, the first-page and statistics calls, so
        // their callbacks do not run after destroy.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @OnClick({R.id.ll_back, R.id.rl_order_refunding, R.id.rl_order_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_order_refunding:
                initData();
                break;
            case R.id.rl_order_all:
                initData();
                break;
        }
    }
}
