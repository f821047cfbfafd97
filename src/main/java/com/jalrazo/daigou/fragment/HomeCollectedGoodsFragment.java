/*
 * Shows the current shop's favourited goods in a two-column grid with pull-to-refresh and paging.
 * initData always reloads page 1; pull-to-refresh and every GoodsCollectedEvent call it. parseData
 * builds the adapter on the first good response and later replaces its contents. onLoadMore
 * fetches the next page into the same list. refreshCount is raised by each initData, so a
 * load-more reply that arrives after a newer refresh is thrown away. A tap toggles an item's check
 * mark in edit mode and otherwise opens its detail screen.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.adapter.HomeGoodsCollectAdapter;
import com.jalrazo.daigou.bean.GoodsCollectBean;
import com.jalrazo.daigou.event.GoodsCollectedEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.jalrazo.daigou.view.RecyclerItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCollectedGoodsFragment extends BaseFragment {

    @BindView(R.id.srl_home_tab_page)
    SwipeRefreshLayout srlHomeTabPage;
    @BindView(R.id.rv_home_tab_page)
    RecyclerView rvHomeTabPage;

    private HomeGoodsCollectAdapter adapter;
    private int pageNo = 1;
    private int total_page;
    /**
     * Count of initData calls; onLoadMore uses it to tell whether a reply belongs to the current
     * refresh.
     */
    private int refreshCount;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<GoodsCollectBean.DataBean.ItemsBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_tab_page;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    /**
     * Runs on the main thread and reloads from page 1 after any favourite change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsCollectOperate(GoodsCollectedEvent event) {
        initData();
    }

    @Override
    protected void initView() {
        srlHomeTabPage.setColorSchemeResources(R.color.blue);
        srlHomeTabPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Registered here and unregistered in onDestroyView, so the two must stay paired across
        // view re-creation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Going back to page 1 and raising refreshCount makes any load-more still in flight stale.
        pageNo = 1;
        refreshCount++;
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.shop.fav.list"))
                .headers(MyApplication.tokenMap)
                .addParams("shop_id", MyApplication.shopId + "")
                .addParams("q", "")
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("brand_id", "0");
        // The refresh spinner is stopped on both the error and the success path.
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                srlHomeTabPage.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
                srlHomeTabPage.setRefreshing(false);
            }
        });
    }

    private void parseData(String response) {
        GoodsCollectBean goodsCollectBean = JsonUtil.parseJsonToBean(response, GoodsCollectBean.class);
        // A null bean or null items changes nothing, and the rows already shown stay.
        if (goodsCollectBean != null && goodsCollectBean.data.items != null) {
            total_page = goodsCollectBean.data.total_page;

            // The layout manager, spacing decoration, empty view and listeners are set up only
            // once. addItemDecoration adds another decoration on each call, so doing this on every
            // refresh would stack the spacing.
            if (adapter == null) {
                datas.addAll(goodsCollectBean.data.items);
                rvHomeTabPage.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                rvHomeTabPage.addItemDecoration(new RecyclerItemDecoration(CommonUtil.dp2px(10f), CommonUtil.dp2px(10f)));
                adapter = new HomeGoodsCollectAdapter(datas);
                rvHomeTabPage.setAdapter(adapter);

                View emptyView = View.inflate(getActivity(), R.layout.empty_cart, null);
                ImageView imageView = ((ImageView) emptyView.findViewById(R.id.iv_empty));
                TextView textView = ((TextView) emptyView.findViewById(R.id.tv_empty_message));

                Glide.with(getActivity()).load(R.drawable.no_collect).into(imageView);
                textView.setText("没有相关商品");
                adapter.setEmptyView(emptyView);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (datas.get(position).isEdit) {
                            datas.get(position).isChecked = !datas.get(position).isChecked;
                            adapter.notifyItemChanged(position);
                        } else {
                            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                            intent.putExtra("item_id", datas.get(position).item_id);
                            startActivity(intent);
                        }
                    }
                });
                // Example: with total_page 2, after page 2 loads pageNo is 2, 2 >= 2, and the list
                // ends.
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (pageNo >= total_page) {
                            adapter.loadMoreEnd();
                        } else {
                            onLoadMore();
                        }
                    }
                }, rvHomeTabPage);
                adapter.setLoadMoreView(new BaseAdapterLoadMoreView());
            } else {
                // The shared list is cleared and refilled, so the adapter and the click listener
                // keep reading the same instance.
                datas.clear();
                datas.addAll(goodsCollectBean.data.items);
                adapter.setNewData(datas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onLoadMore() {
        pageNo++;
        // Snapshot of the refresh count taken when this page was requested.
        final int requestRefreshCount = refreshCount;
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.shop.fav.list"))
                .headers(MyApplication.tokenMap)
                .addParams("shop_id", MyApplication.shopId + "")
                .addParams("q", "")
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("brand_id", "0");
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Example: a page-3 request is in flight and the user refreshes, so refreshCount
                // goes from 5 to 6. The reply sees 5 != 6 and returns. Without this it would
                // append page 3 after the fresh page 1 or roll back the reset pageNo.
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                pageNo--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (requestRefreshCount != refreshCount) {
                    return;
                }
                GoodsCollectBean goodsCollectBean = JsonUtil.parseJsonToBean(response, GoodsCollectBean.class);
                if (goodsCollectBean != null && goodsCollectBean.data.items != null) {
                    datas.addAll(goodsCollectBean.data.items);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                } else {
                    // An unusable page rolls back pageNo so a retry asks for the same page.
                    pageNo--;
                    adapter.loadMoreFail();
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

    public void scrollToTop() {
        // The field is null until the view has been bound, so the scroll is skipped then.
        if (rvHomeTabPage != null) {
            this.rvHomeTabPage.smoothScrollToPosition(0);
        }
    }
}
