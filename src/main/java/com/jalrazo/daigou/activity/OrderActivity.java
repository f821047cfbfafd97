/*
 * Shows the user's trade orders as a paged list filtered by a tab code, fetched with the stored
 * token headers from "trade.page.list.get". initView registers on EventBus, reads the starting tab
 * from the intent and styles the tab bar. Tab clicks, pull-to-refresh and incoming events set
 * tab_code and call initData, which reloads page 1 and replaces the list. The adapter's load-more
 * listener then appends later pages through requestMoreData. A generation counter lets stale page
 * results be dropped. The cancel and confirm-receipt dialogs send PUT requests, and on success
 * they reload the list and post an OrderEvent.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.AllOrderAdapter;
import com.jalrazo.daigou.bean.OrderBean;
import com.jalrazo.daigou.bean.OrderEvent;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.jalrazo.daigou.view.JianBianTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//订单列表：全部、待付款、待发货、待签收、交易成功
public class OrderActivity extends BaseActivity {


    /**
     * Pull-to-refresh container; its spinner is switched on at the start of every initData and off
     * in that request's error or response callback.
     */
    @BindView(R.id.srl_order)
    SwipeRefreshLayout srlOrder;
    @BindView(R.id.tv_order_all)
    JianBianTextView tvAll;
    @BindView(R.id.tv_order_wait_pay)
    JianBianTextView tvWaitPay;
    @BindView(R.id.tv_order_wait_arrive)
    JianBianTextView tvWaitArrive;
    @BindView(R.id.tv_order_wait_send)
    JianBianTextView tvWaitSend;

    @BindView(R.id.tv_order_refund)
    JianBianTextView tvRefund;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.rl_order_wait_pay)
    RelativeLayout rlOrderWaitPay;
    @BindView(R.id.rl_order_all)
    RelativeLayout rlOrderAll;

    @BindView(R.id.indicator_order_all)
    View indicatorOrderAll;
    @BindView(R.id.indicator_order_wait_pay)
    View indicatorOrderWaitPay;
    @BindView(R.id.indicator_order_wait_send)
    View indicatorOrderWaitSend;
    @BindView(R.id.indicator_order_wait_arrive)
    View indicatorOrderWaitArrive;
    @BindView(R.id.indicator_order_success)
    View indicatorOrderSuccess;
    @BindView(R.id.rl_order_wait_send)
    RelativeLayout rlOrderWaitSend;
    @BindView(R.id.rl_order_wait_arrive)
    RelativeLayout rlOrderWaitArrive;
    @BindView(R.id.rl_order_success)
    RelativeLayout rlOrderSuccess;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * 1-based page index. initData resets it to 1, load-more raises it before requesting, and a
     * failed load-more lowers it back.
     */
    private int pageNo = 1;
    /**
     * Page size sent with both the first-page and the load-more requests.
     */
    private int pageSize = 10;
    /**
     * After the first load this is the very list object handed to the adapter, so clear/addAll on
     * it change what the adapter shows. Item clicks and dialog positions index into it directly.
     */
    private List<OrderBean.DataBean.TradesBean> mDatas = new ArrayList<>();
    /**
     * Total page count from the latest first-page response; load-more stops once pageNo goes past
     * it.
     */
    private int totalPage;

    private AllOrderAdapter mAdapter;
    /**
     * Filter sent as the tab_code parameter. "wait_pay", "wait_consign", "wait_sign" and
     * "trade_successed" select their tabs, and any other value, including null or "", highlights
     * the All tab.
     */
    private String tab_code;
    /**
     * Tab that setIndicatorVisibility last highlighted, kept so its styling can be undone on the
     * next switch; null before the first call.
     */
    private String previousTab;
    /**
     * Incremented by each initData. requestMoreData captures the value and ignores callbacks whose
     * captured value no longer matches. For example, page 2 of wait_pay taken at generation 3 is
     * dropped if the user switched tabs and the counter is now 4.
     */
    private int dataGeneration;
    @BindView(R.id.rv_order_list)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void findViews() {

    }

    //    支付成功后或者取消订单后，更新订单数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(OrderEvent event) {//刷新列表
        // A payment success moves the screen to the wait_consign tab. The request starts before
        // the tab bar is restyled. Any other OrderEvent type just reloads the current tab.
        if (TextUtils.equals("paySuccess", event.type)) {
            tab_code = "wait_consign";
            initData();
            setIndicatorVisibility();
        } else {
            initData();
        }
    }


    //    接收评价成功或刷新订单的信息后更新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(String event) {//刷新列表
        // Only these two string events reload the list; any other String posted on the bus is
        // ignored here.
        if (TextUtils.equals("refreshOrderData", event) || TextUtils.equals(event, "commentSuccess")) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the destroyed activity stops receiving order
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {

        // Paints the status bar white with an alpha of 38.
        StatusBarUtil.setColorForSwipeBack(this,
                Color.WHITE, 38);

        //初始化各tab文字颜色
        tvWaitPay.setMultiColor(false);
        tvAll.setMultiColor(false);
        tvWaitArrive.setMultiColor(false);
        tvWaitSend.setMultiColor(false);
        tvRefund.setMultiColor(false);

        // Registered here so the two @Subscribe methods can receive events from other screens.
        EventBus.getDefault().register(this);
        tvTopName.setText("我的订单");
        // The opening tab comes from the launching intent. Without the extra it is null, and the
        // All tab is highlighted.
        tab_code = getIntent().getStringExtra("tab_code");
        setIndicatorVisibility();
        //设置刷新的显示
        srlOrder.setColorSchemeResources(R.color.blue);
        srlOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 of the current tab; initData itself also resets pageNo and
                // bumps the generation.
                srlOrder.setRefreshing(true);
                if (mAdapter != null) {
                    mAdapter.setNewData(mDatas);
                }
                pageNo = 1;
                initData();
            }
        });

    }

    //根据不同的tab_code，设置对应的下标隐藏或显示
    private void setIndicatorVisibility() {

        // First undoes the previous tab's styling: it hides its indicator, makes its row tappable
        // again and removes the gradient and bold text. This is skipped on the very first call,
        // when nothing was highlighted yet.
        if (previousTab != null) {
            if (TextUtils.equals(previousTab, "wait_pay")) {
                indicatorOrderWaitPay.setVisibility(View.INVISIBLE);
                rlOrderWaitPay.setClickable(true);
                tvWaitPay.setMultiColor(false);
                tvWaitPay.getPaint().setFakeBoldText(false);
            } else if (TextUtils.equals(previousTab, "wait_consign")) {//待发货
                indicatorOrderWaitSend.setVisibility(View.INVISIBLE);
                rlOrderWaitSend.setClickable(true);
                tvWaitSend.setMultiColor(false);
                tvWaitSend.getPaint().setFakeBoldText(false);
            } else if (TextUtils.equals(previousTab, "wait_sign")) {//待签收
                indicatorOrderWaitArrive.setVisibility(View.INVISIBLE);
                rlOrderWaitArrive.setClickable(true);
                tvWaitArrive.setMultiColor(false);
                tvWaitArrive.getPaint().setFakeBoldText(false);
            } else if (TextUtils.equals(previousTab, "trade_successed")) {//交易成功
                indicatorOrderSuccess.setVisibility(View.INVISIBLE);
                rlOrderSuccess.setClickable(true);
                // The success tab's text view is the field named tvRefund.
                tvRefund.setMultiColor(false);
                tvRefund.getPaint().setFakeBoldText(false);
            } else {//最初的情况，显示全部tab
                indicatorOrderAll.setVisibility(View.INVISIBLE);
                rlOrderAll.setClickable(true);
                tvAll.setMultiColor(false);
                tvAll.getPaint().setFakeBoldText(false);
            }
        }


        // Then highlights the new tab. Its row is made unclickable so tapping the already-selected
        // tab does not start another reload.
        if (TextUtils.equals(tab_code, "wait_pay")) {//待付款
            indicatorOrderWaitPay.setVisibility(View.VISIBLE);
            rlOrderWaitPay.setClickable(false);
            tvWaitPay.setMultiColor(true);
            tvWaitPay.getPaint().setFakeBoldText(true);
        } else if (TextUtils.equals(tab_code, "wait_consign")) {//待发货
            indicatorOrderWaitSend.setVisibility(View.VISIBLE);
            rlOrderWaitSend.setClickable(false);
            tvWaitSend.setMultiColor(true);
            tvWaitSend.getPaint().setFakeBoldText(true);
        } else if (TextUtils.equals(tab_code, "wait_sign")) {//待签收
            indicatorOrderWaitArrive.setVisibility(View.VISIBLE);
            rlOrderWaitArrive.setClickable(false);
            tvWaitArrive.setMultiColor(true);
            tvWaitArrive.getPaint().setFakeBoldText(true);
        } else if (TextUtils.equals(tab_code, "trade_successed")) {//交易成功
            indicatorOrderSuccess.setVisibility(View.VISIBLE);
            rlOrderSuccess.setClickable(false);
            tvRefund.setMultiColor(true);
            tvRefund.getPaint().setFakeBoldText(true);
        } else {//最初的情况，显示全部tab
            indicatorOrderAll.setVisibility(View.VISIBLE);
            rlOrderAll.setClickable(false);
            tvAll.setMultiColor(true);
            tvAll.getPaint().setFakeBoldText(true);

        }
        // Remembered so the next call knows which tab to reset.
        previousTab = tab_code;
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {
    }


    @Override
    protected void initData() {
        // Every reload starts at page 1 and bumps dataGeneration, so any load-more response still
        // in flight is discarded. This method's own callbacks do not check the generation.
        pageNo = 1;
        dataGeneration++;
        //先显示刷新现象
        srlOrder.setRefreshing(true);
        GetBuilder getBuilder = OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.list.get"));
        getBuilder.headers(MyApplication.tokenMap)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "" + pageSize)
                .addParams("tab_code", tab_code)//不同订单类型
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                srlOrder.setRefreshing(false);
                requestFailed(e);

            }

            @Override
            public void onResponse(String response, int id) {
                // The view is checked because the response can arrive after the page has been
                // closed.
                if (recyclerView != null) {//如果退出该页面，数据回调时会空指针

                    OrderBean orderBean = JsonUtil.parseJsonToBean(response, OrderBean.class);

                    // When trades is null the shown list is left unchanged, but the spinner is
                    // still hidden below.
                    if (orderBean.data.trades != null) {
                        //记录总页数，加载更多时判断是否已到最后一页
                        totalPage = orderBean.data.total_page;
                        // The first response becomes mDatas itself and builds the adapter around
                        // it. Later responses are copied into that same list, so the adapter keeps
                        // pointing at it.
                        if (recyclerView.getAdapter() == null) {//如果适配器为null，则是第一次请求数据
                            mDatas = orderBean.data.trades;
                            //设置适配器，设置数据
                            setAdapter();
                        } else {
                            mDatas.clear();
                            mDatas.addAll(orderBean.data.trades);
                            // Re-hands the same list to the adapter so its internal state follows
                            // the replaced contents.
                            mAdapter.setNewData(mDatas);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                    srlOrder.setRefreshing(false);
                }
            }
        });

    }

    private void setAdapter() {
        //设置列表
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderActivity.this));

        // The adapter wraps mDatas. Reassigning mDatas later without setNewData would leave clicks
        // reading a different list from the one displayed.
        mAdapter = new AllOrderAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);

        View emptyView = View.inflate(OrderActivity.this, R.layout.empty_no_income, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_message)).setText("暂无订单");
        // This view is shown whenever the list is empty, for example on a tab with no orders.
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到订单详情
                Intent intent=new Intent(OrderActivity.this,OrderDetailActivity.class);
                // The order id is passed to the detail screen as a string extra.
                intent.putExtra("trade_id",""+mDatas.get(position).trade_id);
                startActivity(intent);

            }

        });

        mAdapter.setOnOrderOpreateBtnClickListener(new AllOrderAdapter.OnOrderOpreateBtnClickListener() {
            @Override
            public void onCancelBtnClick(int position) {
                //取消订单
                showCancelDialog(position);
            }

            @Override
            public void onConfirmBtnClick(int position) {
                //确认收货
                showConfirmDialog(position);
            }
        });


        //设置上拉加载监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // pageNo is raised before the check. With totalPage 3, the second and third
                // triggers fetch pages 2 and 3; the fourth makes pageNo 4, which is greater than
                // 3, so the end footer is shown instead.
                pageNo++;
                if (pageNo <= totalPage) {
                    requestMoreData();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());

    }

    //加载下一页数据
    private void requestMoreData() {

        // Generation at request time, compared in both callbacks.
        final int generation = dataGeneration;
        GetBuilder getBuilder = OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.list.get"));
        getBuilder.headers(MyApplication.tokenMap)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "" + pageSize)
                .addParams("tab_code", tab_code)//不同订单类型
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (generation != dataGeneration) {
                    return;
                }
                // Rolls the page back so the next load-more attempt asks for the same page again.
                if (pageNo > 1) {
                    pageNo--;
                }
                mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (generation != dataGeneration) {
                    return;
                }
                OrderBean orderBean = JsonUtil.parseJsonToBean(response, OrderBean.class);
                if (orderBean.data.trades != null) {
                    // Appends the page in place; loadMoreComplete lets the adapter fire the
                    // listener again at the bottom.
                    mDatas.addAll(orderBean.data.trades);
                    mAdapter.notifyDataSetChanged();
                    mAdapter.loadMoreComplete();
                } else {
                    // A response without trades is shown as a failed load, and pageNo is not
                    // rolled back here.
                    mAdapter.loadMoreFail();
                }

            }
        });
    }

    //    显示取消订单的对话框
    private void showCancelDialog(final int position) {

        //设置弹框
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
        // The dialog is created empty and gets the custom layout through setView before show.
        final AlertDialog dialog = builder.create();

        // Reuses the generic two-button confirmation layout with its message text replaced.
        View dialogView = View.inflate(OrderActivity.this, R.layout.dialog_delete_bank_card, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        ((TextView) dialogView.findViewById(R.id.tv_message)).setText("您确定要取消订单吗？");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order at the position captured when the dialog opened, so the list
                // must still hold that row at confirm time.
                cancelOrder("" + mDatas.get(position).trade_id);
                dialog.dismiss();
            }
        });

        // Window gravity and width are set after show() so they apply to the displayed dialog
        // window.
        dialog.setView(dialogView);
        dialog.show();

        //设置大小
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        // Width comes from a dimension resource; height wraps the content.
        lp.width =(int) getResources().getDimension(R.dimen.x874);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//WRAP_CONTENT
        dialogWindow.setAttributes(lp);
    }

    //    显示确认收货的对话框
    private void showConfirmDialog(final int position) {

        //设置弹框
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
        final AlertDialog dialog = builder.create();

        View dialogView = View.inflate(OrderActivity.this, R.layout.dialog_delete_bank_card, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        ((TextView) dialogView.findViewById(R.id.tv_message)).setText("请确认收货");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the numeric trade id and the row position to the confirm request.
                confirmOrder(mDatas.get(position).trade_id, position);
                dialog.dismiss();

            }
        });

        dialog.setView(dialogView);
        dialog.show();

        //设置大小
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) getResources().getDimension(R.dimen.x874);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;//WRAP_CONTENT
        dialogWindow.setAttributes(lp);
    }

    //取消订单
    private void cancelOrder(String tradId) {
        // The request body is the bare trade id string sent with a JSON media type.
        RequestBody cancelOrderBody = RequestBody.create(MediaType.parse("application/json"), tradId);
        OtherRequestBuilder requestBuilder = OkHttpUtils.put().url(CommonUtil.getFullUrl("trade.page.cancel"));
        requestBuilder.headers(MyApplication.tokenMap)
                .requestBody(cancelOrderBody)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);

            }

            @Override
            public void onResponse(String response, int id) {
                ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                // On success the list is emptied at once and reloaded. The posted "created" event
                // also reaches this activity's own OrderEvent subscriber, which calls initData
                // again.
                if (responseMessageBean.data.is_success) {
                    Toast.makeText(OrderActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();

                    pageNo = 1;
                    //先显示刷新现象
                    srlOrder.setRefreshing(true);
                    // Clearing before reload makes the cancelled row disappear while the spinner
                    // shows.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    //通知订单状态改变
                    OrderEvent event = new OrderEvent();
                    event.type = "created";
                    EventBus.getDefault().post(event);

                } else {
                    // On failure the server's message is shown and the list is left as it is.
                    Toast.makeText(OrderActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    //    确认收货
    private void confirmOrder(long trade_id, final int position) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "" + trade_id);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("trade.page.sign.confirm"))
                .requestBody(requestBody)
                .headers(MyApplication.tokenMap)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);

            }

            @Override
            public void onResponse(String response, int id) {
                ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                // Confirmation follows the same path as cancellation: clear, reload and notify
                // other screens, here with type "confirmOrder".
                if (messageBean.data.is_success) {
                    Toast.makeText(OrderActivity.this, "已确认收货", Toast.LENGTH_SHORT).show();
                    pageNo = 1;

                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    OrderEvent event = new OrderEvent();
                    event.type = "confirmOrder";
                    EventBus.getDefault().post(event);//发送订单状态改变的消息
                } else {
                    Toast.makeText(OrderActivity.this, messageBean.data.msg, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * Generic click hook from the base class; the tab and back clicks are handled by the annotated
     * methods below.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Finishes the activity when the back row is tapped.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Each tab row sets tab_code, starts the reload, then restyles the tab bar using previousTab.
     */
    @OnClick({R.id.ll_back, R.id.rl_order_wait_pay, R.id.rl_order_all, R.id.rl_order_wait_send, R.id.rl_order_wait_arrive, R.id.rl_order_success})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //点击标题的返回按钮也结束当前页面
            case R.id.ll_back:
                finish();
                break;

            case R.id.rl_order_all://全部tab
                // An empty code matches none of the named tabs, so the All tab is highlighted.
                tab_code = "";

                initData();
                setIndicatorVisibility();

                break;
            case R.id.rl_order_wait_pay://待付款tab
                tab_code = "wait_pay";
                initData();
                setIndicatorVisibility();

                break;
            case R.id.rl_order_wait_send:
                tab_code = "wait_consign";
                initData();
                setIndicatorVisibility();

                break;
            case R.id.rl_order_wait_arrive:
                tab_code = "wait_sign";
                initData();
                setIndicatorVisibility();

                break;
            case R.id.rl_order_success:
                tab_code = "trade_successed";
                initData();
                setIndicatorVisibility();

                break;
        }
    }
}
