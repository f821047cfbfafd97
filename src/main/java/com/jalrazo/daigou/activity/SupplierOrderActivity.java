/*
 * Lists the seller's orders in four status tabs, pages them 10 at a time from
 * "trade.page.seller.list.get", and supports pull-to-refresh and load-more. requestList resets to
 * page 1 and replaces the contents of mDatas. loadMoreData appends the next page and rolls pageNo
 * back if that request fails. total_page, taken from the first-page response, bounds paging.
 * requestOrderCount fills the badge counts on the first two tabs. The adapter is created on the
 * first successful list response and shares mDatas by reference. Item and child clicks open other
 * screens and pass trade_id as a string.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.SellerOrderAdapter;
import com.jalrazo.daigou.bean.SellerTradeBean;
import com.jalrazo.daigou.bean.SellerTradeCountBean;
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

public class SupplierOrderActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_wait_send_count)
    TextView tvWaitSendCount;
    @BindView(R.id.indicator_order_wait_send)
    View indicatorOrderWaitSend;
    @BindView(R.id.rl_order_wait_send)
    RelativeLayout rlOrderWaitSend;
    @BindView(R.id.indicator_order_already_send)
    View indicatorOrderAlreadySend;
    @BindView(R.id.rl_order_already_send)
    RelativeLayout rlOrderAlreadySend;
    @BindView(R.id.ll_supplier_order_title)
    LinearLayout llTitle;
    @BindView(R.id.rv_supplier_order)
    RecyclerView rvSupplierOrder;
    @BindView(R.id.srl_supplier_order)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_already_send_count)
    TextView tvAlreadySendCount;
    @BindView(R.id.indicator_order_success)
    View indicatorOrderSuccess;
    @BindView(R.id.rl_order_success)
    RelativeLayout rlOrderSuccess;
    @BindView(R.id.indicator_order_closed)
    View indicatorOrderClosed;
    @BindView(R.id.rl_order_closed)
    RelativeLayout rlOrderClosed;

    private ClipboardManager cm;//复制到粘贴板
    private SellerOrderAdapter mAdapter;
    /**
     * The 1-based page last requested. loadMoreData raises it before its request and lowers it
     * again if the request fails.
     */
    private int pageNo = 1;//当前页
    /**
     * Set only by requestList. It stays 0 until a first page loads, which makes load-more end at
     * once.
     */
    private int total_page;
    /**
     * The tab whose list is shown. It starts as tabCodes[0], so the first load is the first tab.
     */
    private String tab_code = "wait_consign";
    /**
     * The same list instance is handed to the adapter, so clear/addAll here change what the
     * adapter displays.
     */
    private List<SellerTradeBean.DataBean.TradesBean> mDatas = new ArrayList<>();
    /**
     * Index order matches the four header rows as used in onViewClicked and setBtnClickable: 0
     * wait-send, 1 already-send, 2 success, 3 closed.
     */
    private String[] tabCodes = {"wait_consign", "wait_sign", "trade_successed", "trade_failed"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_order;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("我的订单");
        // Shows the spinner before the first request. Both the success and error paths of
        // requestList turn it off again.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 of the current tab and also the badge counts.
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        requestList();
        requestOrderCount();
    }

    /**
     * Request errors are ignored, so the badges keep whatever they showed before.
     */
    private void requestOrderCount() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.statistics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("SupplierOrderActivity", response);
                        SellerTradeCountBean stcb = JsonUtil.parseJsonToBean(response, SellerTradeCountBean.class);
                        if (stcb != null) {
                            if (stcb.data.statistics != null) {
                                SellerTradeCountBean.DataBean.StatisticsBean statistics = stcb.data.statistics;
                                // A badge is shown and set only for a count above 0. A count of 0
                                // leaves the badge as it was. wait_send_count feeds the first tab
                                // and wait_confirm_count the second.
                                if (statistics.wait_send_count > 0) {
                                    tvWaitSendCount.setVisibility(View.VISIBLE);
                                    tvWaitSendCount.setText(statistics.wait_send_count + "");
                                }
                                if (statistics.wait_confirm_count > 0) {
                                    tvAlreadySendCount.setVisibility(View.VISIBLE);
                                    tvAlreadySendCount.setText(statistics.wait_confirm_count + "");
                                }
                            }
                        }
                    }
                });
    }

    private void requestList() {
        // Resets the page so that the next load-more asks for page 2 of the newly chosen tab.
        pageNo = 1;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.seller.list.get"))
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("tab_code", tab_code)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("SupplierOrderActivity", response);
                        SellerTradeBean sellerTradeBean = JsonUtil.parseJsonToBean(response, SellerTradeBean.class);
                        // A null bean or a null trades list counts as a failure. The list keeps
                        // its old rows and a toast is shown.
                        if (sellerTradeBean != null
                                && sellerTradeBean.data.trades != null) {
                            total_page = sellerTradeBean.data.total_page;
                            // Clearing and refilling in place keeps the adapter pointing at mDatas
                            // instead of a new list.
                            mDatas.clear();
                            mDatas.addAll(sellerTradeBean.data.trades);
                            // The adapter and its listeners are created only once. Later loads
                            // hand it the same list and refresh it.
                            if (mAdapter == null) {
                                setAdapter();
                            } else {
                                mAdapter.setNewData(mDatas);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Updates the tab highlight from tab_code, but only after a successful
                            // load.
                            setBtnClickable();
                        } else {
                            Toast.makeText(SupplierOrderActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Makes every child of the title row clickable and hides all four indicators. It then disables
     * and marks only the row that matches tab_code, so tapping the current tab doesn't send the
     * same request again.
     */
    private void setBtnClickable() {
        int childCount = llTitle.getChildCount();
        for (int i = 0; i < childCount; i++) {
            llTitle.getChildAt(i).setClickable(true);
            indicatorOrderAlreadySend.setVisibility(View.INVISIBLE);
            indicatorOrderClosed.setVisibility(View.INVISIBLE);
            indicatorOrderSuccess.setVisibility(View.INVISIBLE);
            indicatorOrderWaitSend.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals(tab_code, tabCodes[0])) {
            rlOrderWaitSend.setClickable(false);
            indicatorOrderWaitSend.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(tab_code, tabCodes[1])) {
            rlOrderAlreadySend.setClickable(false);
            indicatorOrderAlreadySend.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(tab_code, tabCodes[2])) {
            rlOrderSuccess.setClickable(false);
            indicatorOrderSuccess.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(tab_code, tabCodes[3])) {
            rlOrderClosed.setClickable(false);
            indicatorOrderClosed.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        rvSupplierOrder.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SellerOrderAdapter(mDatas);
        rvSupplierOrder.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With total_page 3, page 1 is loaded here, then loads 2 and 3 follow. At pageNo
                // 3, 3 < 3 fails and loadMoreEnd stops further requests.
                if (pageNo < total_page) {
                    loadMoreData();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvSupplierOrder);
        // This view is shown while the list holds no orders.
        View emptyView = View.inflate(this, R.layout.layout_no_data, null);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_supplier_order_copy:
                        copyTradeId(position);
                        break;
                    case R.id.tv_supplier_order_express:
                        // An order whose status text contains "关闭" opens the order detail screen.
                        // Any other status opens the logistics screen, which also receives the
                        // status text.
                        if (mDatas.get(position).status.value.contains("关闭")) {
                            Intent intentDetail = new Intent(SupplierOrderActivity.this, SellerOrderDetailActivity.class);
                            intentDetail.putExtra("trade_id", mDatas.get(position).trade_id + "");
                            startActivity(intentDetail);
                        } else {
                            Intent intentExpress = new Intent(SupplierOrderActivity.this, LogisticsActivity.class);
                            intentExpress.putExtra("trade_id", mDatas.get(position).trade_id + "");
                            intentExpress.putExtra("status", mDatas.get(position).status.value);
                            startActivity(intentExpress);
                        }
                        break;
                    case R.id.tv_supplier_order_update_address:
                        Intent intent = new Intent(SupplierOrderActivity.this, UpdateReceivingAddressActivity.class);
                        intent.putExtra("trade_id", mDatas.get(position).trade_id + "");
                        startActivity(intent);
                        break;
                    case R.id.tv_supplier_order_remark:
                        Intent intentRemark = new Intent(SupplierOrderActivity.this, SellerRemarkActivity.class);
                        intentRemark.putExtra("trade_id", mDatas.get(position).trade_id + "");
                        startActivity(intentRemark);
                        break;
                    case R.id.tv_supplier_order_send:
                        Intent intentSend = new Intent(SupplierOrderActivity.this, SendGoodsActivity.class);
                        intentSend.putExtra("trade_id", mDatas.get(position).trade_id + "");
                        startActivity(intentSend);
                        break;
                    case R.id.tv_supplier_order_comment:
                        Intent intentComment = new Intent(SupplierOrderActivity.this, SellerMultiCommentActivity.class);
                        intentComment.putExtra("trade_id", mDatas.get(position).trade_id + "");
                        startActivity(intentComment);
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row itself always opens the order detail screen for that trade_id.
                Intent intent = new Intent(SupplierOrderActivity.this, SellerOrderDetailActivity.class);
                intent.putExtra("trade_id", mDatas.get(position).trade_id + "");
                startActivity(intent);
            }
        });
    }

    private void copyTradeId(int position) {
        // The clipboard service is looked up on the first copy and then reused.
        if (cm == null) {
            cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // 将文本内容放到系统剪贴板里。
        cm.setText(mDatas.get(position).trade_id + "");
        Toast.makeText(this, "订单号已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Increments first so the request asks for the next page. The error and bad-response paths
     * both decrement it, so a retry asks for the same page again.
     */
    private void loadMoreData() {
        pageNo++;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.seller.list.get"))
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("tab_code", tab_code)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SellerTradeBean sellerTradeBean = JsonUtil.parseJsonToBean(response, SellerTradeBean.class);
                        if (sellerTradeBean != null
                                && sellerTradeBean.data.trades != null) {
                            // Marks this load-more as finished before appending the new rows to
                            // the shared list.
                            mAdapter.loadMoreComplete();
                            mDatas.addAll(sellerTradeBean.data.trades);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            pageNo--;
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

    /**
     * Each tab row sets tab_code by its index into tabCodes and reloads page 1. The badge counts
     * are not requested again here.
     */
    @OnClick({R.id.ll_back, R.id.rl_order_wait_send, R.id.rl_order_success, R.id.rl_order_already_send, R.id.rl_order_closed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_order_wait_send:
                tab_code = tabCodes[0];
                requestList();
                break;
            case R.id.rl_order_already_send:
                tab_code = tabCodes[1];
                requestList();
                break;
            case R.id.rl_order_success:
                tab_code = tabCodes[2];
                requestList();
                break;
            case R.id.rl_order_closed:
                tab_code = tabCodes[3];
                requestList();
                break;
        }
    }
}
