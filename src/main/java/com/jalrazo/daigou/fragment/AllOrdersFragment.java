package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.OrderDetailActivity;
import com.jalrazo.daigou.adapter.AllOrderAdapter;
import com.jalrazo.daigou.bean.OrderBean;
import com.jalrazo.daigou.bean.OrderEvent;
import com.jalrazo.daigou.bean.ResponseMessageBean;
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
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one tab of orders as a paged list, fetched from "trade.page.list.get" with the tab_code
 * taken from the fragment arguments. A full reload (requestData) always fetches page 1 and
 * replaces the shared list mDatas. The first successful reload builds the adapter, and load-more
 * then appends later pages through requestMoreData. The cancel and confirm dialogs send a PUT with
 * the trade id, and on success they reload and post an OrderEvent. The EventBus subscription
 * reloads page 1 when other screens report order changes. pageNo, totalPage, mDatas and mAdapter
 * are shared by all these paths, so any change to one path must keep the others' view of the
 * paging consistent.
 */
public class AllOrdersFragment extends BaseFragment {
    @BindView(R.id.recycler_order)
    RecyclerView recyclerOrder;
    @BindView(R.id.srl_order)
    SwipeRefreshLayout srlOrder;
    private AllOrderAdapter mAdapter;
    /**
     * This is the same list object that setAdapter hands to the adapter. Reloads clear() and
     * addAll() into it and then notify the adapter, rather than assigning a new list.
     */
    private List<OrderBean.DataBean.TradesBean> mDatas;
    /**
     * The page is counted from 1. Every full reload resets it to 1, and load-more increments it
     * before checking it against totalPage.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private String tab_code;
    /**
     * This stays 0 until a response containing trades arrives. It is taken only from full reloads,
     * not from load-more responses.
     */
    private int totalPage;
    /**
     * This counts calls to setUserVisibleHint. isCreate turns true on the second call and never
     * turns back. So the first call never loads, and every later call with isVisibleToUser true
     * reloads page 1.
     */
    private int setUserVisibleHintTime = 0;

    private boolean isCreate = false;
    private boolean isRefresh = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_order_list;
    }

    @Override
    protected void findViews(View mRootView) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        mDatas = new ArrayList<>();
        srlOrder.setColorSchemeResources(R.color.red);
        srlOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlOrder.setRefreshing(true);
                // mAdapter is null until the first response arrives. Once pageNo has passed the
                // last page, load-more has been ended, and setNewData with the same list re-arms
                // it before the reload, as onOrderStatusChanged also does.
                if (pageNo >= totalPage && mAdapter != null) {
                    mAdapter.setNewData(mDatas);
                }
                pageNo = 1;
                requestData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        setUserVisibleHintTime++;
        if (setUserVisibleHintTime == 2)
            isCreate = true;

        if (isVisibleToUser && isCreate) {
            pageNo = 1;
            // This can run before initView has created the list, so a missing list is created here
            // instead of being cleared.
            if (mDatas != null) {
                mDatas.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            } else {
                mDatas = new ArrayList<>();
            }
            requestData();
        }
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

    /**
     * Reloads page 1 into mDatas. Every caller sets pageNo to 1 first. The fragment must have
     * arguments containing "tab_code" before the first call.
     */
    private void requestData() {
        // Stored in a field so that requestMoreData sends the same tab without reading the
        // arguments again.
        tab_code = getArguments().getString("tab_code");
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.list.get")).headers(MyApplication.tokenMap)
                .addParams("page_no", "" + pageNo).addParams("page_size", "" + pageSize)
                .addParams("tab_code", tab_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (srlOrder != null)
                    srlOrder.setRefreshing(false);
                Toast.makeText(mActivity, "网络连接不可用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // unbind() sets recyclerOrder to null when the view is torn down, so a response
                // that arrives afterwards is dropped here.
                if (recyclerOrder == null)
                    return;
                OrderBean orderBean = JsonUtil.parseJsonToBean(response, OrderBean.class);
                // When trades is null, the list and totalPage stay as they were, and only the
                // spinner is stopped.
                if (orderBean.data.trades != null) {
                    totalPage = orderBean.data.total_page;
                    // The adapter is created only by the first successful response. Later
                    // responses refill the existing list in place.
                    if (recyclerOrder.getAdapter() == null) {
                        mDatas.addAll(orderBean.data.trades);
                        setAdapter();
                    } else {
                        mDatas.clear();
                        mDatas.addAll(orderBean.data.trades);
                        mAdapter.notifyDataSetChanged();
                    }

                    // This fragment's own subscriber ignores "orderRefreshFinished", so posting it
                    // does not start another reload here.
                    OrderEvent event = new OrderEvent();
                    event.type = "orderRefreshFinished";
                    EventBus.getDefault().post(event);

                }
                srlOrder.setRefreshing(false);
            }
        });
    }

    /**
     * Appends page pageNo to mDatas. The page was already advanced by the load-more listener.
     */
    private void requestMoreData() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.list.get")).headers(MyApplication.tokenMap)
                .addParams("page_no", "" + pageNo).addParams("page_size", "" + pageSize).
                addParams("tab_code", tab_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls the page back so that a retry requests the same page again. For example, a
                // failure on page 3 sets pageNo to 2, and the next load-more asks for 3 again. The
                // guard keeps pageNo at 1 or more.
                if (pageNo > 1)
                    pageNo--;
                mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                OrderBean orderBean = JsonUtil.parseJsonToBean(response, OrderBean.class);
                if (orderBean.data.trades != null) {
                    mDatas.addAll(orderBean.data.trades);
                    mAdapter.notifyDataSetChanged();
                    // Marks this page as loaded so that the next scroll to the end can trigger
                    // load-more again.
                    mAdapter.loadMoreComplete();
                } else {
                    if (pageNo > 1)
                        pageNo--;
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * Runs once per fragment view, from the first successful reload. It wires up the item clicks,
     * the order buttons and load-more.
     */
    private void setAdapter() {
        recyclerOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AllOrderAdapter(mDatas);
        recyclerOrder.setAdapter(mAdapter);

        // The empty view appears while mDatas holds no orders.
        View emptyView = View.inflate(getActivity(), R.layout.empty_no_income, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_message)).setText("暂无订单");
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The trade id is passed to the detail screen as a string extra.
                intent.putExtra("trade_id", "" + mDatas.get(position).trade_id);
                startActivity(intent);

            }
        });
        mAdapter.setOnOrderOpreateBtnClickListener(new AllOrderAdapter.OnOrderOpreateBtnClickListener() {
            @Override
            public void onCancelBtnClick(int position) {
                showCancelDialog(position);
            }

            @Override
            public void onConfirmBtnClick(int position) {
                showConfirmDialog(position);
            }
        });
        // Keeps load-more from firing when the first page does not fill the list.
        mAdapter.disableLoadMoreIfNotFullPage(recyclerOrder);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the check. With totalPage 3, a request at pageNo
                // 3 moves it to 4 and ends load-more. pageNo stays at 4, which makes pageNo >=
                // totalPage true for the re-arming done on refresh and on events.
                pageNo++;
                if (pageNo <= totalPage)
                    requestMoreData();
                else
                    mAdapter.loadMoreEnd();
            }
        }, recyclerOrder);
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
    }

    /**
     * Reuses the generic two-button dialog layout with a cancel-order message. The position is
     * fixed when the dialog opens, and the trade id is read from mDatas only when the user
     * confirms.
     */
    private void showCancelDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        View dialogView = View.inflate(getActivity(), R.layout.dialog_delete_bank_card, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);

        tvMessage.setText("您确定要取消订单吗？");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder("" + mDatas.get(position).trade_id);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
        // Centers the dialog and fixes its width to the x874 dimension, while the height wraps its
        // content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) getResources().getDimension(R.dimen.x874); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same two-button dialog as showCancelDialog, asking the user to confirm receipt. Confirming
     * passes the numeric trade id to confirmOrder.
     */
    private void showConfirmDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        View dialogView = View.inflate(getActivity(), R.layout.dialog_delete_bank_card, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);

        tvMessage.setText("请确认收货");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOrder(mDatas.get(position).trade_id);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) getResources().getDimension(R.dimen.x874); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);  //将属性设置给窗体
    }

    /**
     * Sends the bare trade id string as a JSON body in a PUT to "trade.page.cancel". When
     * is_success is true, it shows the spinner, clears the list, reloads page 1 and posts
     * "created". Other responses show no message.
     */
    private void cancelOrder(String tradId) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), tradId);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("trade.page.cancel")).headers(MyApplication.tokenMap)
                .requestBody(body).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (responseMessageBean.data.is_success) {
                            Toast.makeText(mActivity, "订单取消成功", Toast.LENGTH_SHORT).show();
                            pageNo = 1;
                            srlOrder.setRefreshing(true);
                            mDatas.clear();
                            mAdapter.notifyDataSetChanged();
                            requestData();
                            OrderEvent event = new OrderEvent();
                            // "created" is not among the types onOrderStatusChanged handles, so
                            // this post does not reload this fragment a second time.
                            event.type = "created";
                            EventBus.getDefault().post(event);
                        }
                    }
                });
    }

    /**
     * Sends the trade id as text in a PUT to "trade.page.sign.confirm". On success it reloads page
     * 1 and posts "confirmOrder". Otherwise it shows the msg returned by the server.
     */
    private void confirmOrder(long trade_id) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "" + trade_id);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("trade.page.sign.confirm")).requestBody(body).headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "网络连接不可用", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                if (messageBean.data.is_success) {
                    pageNo = 1;
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    requestData();
                    OrderEvent event = new OrderEvent();
                    // onOrderStatusChanged handles "confirmOrder", so every registered instance,
                    // this one included, also requests page 1 on receiving it.
                    event.type = "confirmOrder";
                    EventBus.getDefault().post(event);
                } else {
                    Toast.makeText(getActivity(), messageBean.data.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when this instance is not already registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the registration in onCreate, so no events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Any of the five listed order types resets paging and reloads page
     * 1. All other types, including the ones this fragment posts itself except "confirmOrder", are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(OrderEvent event) {
        if (TextUtils.equals("applyRefundSuccess", event.type) || TextUtils.equals("createOrder", event.type) ||
                TextUtils.equals("cancelOrder", event.type) || TextUtils.equals("paySuccess", event.type) ||
                TextUtils.equals("confirmOrder", event.type)) {
            // After the last page, load-more has been ended. Handing the adapter its list again
            // lets load-more run after the reload. Before any adapter exists, the method returns
            // without loading.
            if (pageNo >= totalPage) {
                if (mAdapter == null) {
                    return;
                }
                mAdapter.setNewData(mDatas);
            }
            pageNo = 1;
            requestData();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
