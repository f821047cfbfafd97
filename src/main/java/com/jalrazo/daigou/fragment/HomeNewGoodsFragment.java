/*
 * Loads a paged list of daily new goods into a two-column grid, with pull-to-refresh and paging
 * that loads more as the user scrolls. initData always asks for page 1, and parseData rebuilds the
 * shared datas list; it creates and configures the adapter only on the first successful load.
 * Later pages go through onLoadMore and parseLoadMoreData, which append to the same list. The list
 * mixes date header rows (TYPE_TXT) with goods rows (TYPE_GOODS), and the click, span and paging
 * listeners all index datas by adapter position, so the list and the adapter must change together.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.adapter.GoodsNewAdapter;
import com.jalrazo.daigou.bean.GoodsNewBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.jalrazo.daigou.view.RecyclerItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页上新商品Fragment
 */

public class HomeNewGoodsFragment extends BaseFragment {

    @BindView(R.id.rv_home_tab_page)
    RecyclerView rvHomeTabPage;
    @BindView(R.id.srl_home_tab_page)
    SwipeRefreshLayout srlHomeTabPage;
    private GoodsNewAdapter adapter;
    /**
     * Last page loaded; it is reset to 1 on refresh, raised before each next-page request and
     * lowered again if that request fails.
     */
    private int pageNo = 1;
    /**
     * Page count from the last successful page-1 response; it stays 0 until one succeeds.
     */
    private int total_page;
    /**
     * This list is handed to the adapter in setAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<GoodsNewBean.DataBean.ItemsBeanX.ItemsBean> datas = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_tab_page;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {
        srlHomeTabPage.setColorSchemeResources(R.color.blue);
        // A pull re-runs the page-1 load, which replaces the whole list.
        srlHomeTabPage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // The spinner is stopped on both error and response, so a failed request does not leave it
        // spinning.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.shop.day.list"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", "1")
                .addParams("page_size", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        srlHomeTabPage.setRefreshing(false);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                        srlHomeTabPage.setRefreshing(false);
                    }
                });
    }

    private void parseData(String response) {
        GoodsNewBean gnb = JsonUtil.parseJsonToBean(response, GoodsNewBean.class);
        // If any level is missing, the current list and adapter stay as they were and only the
        // spinner stops.
        boolean isSuccess = gnb != null && gnb.data != null && gnb.data.items != null;

        if (isSuccess) {
            total_page = gnb.data.total_page;
            // Resetting here makes the next load-more ask for page 2.
            pageNo = 1;

            // A null adapter means this is the first successful load. Otherwise the list is
            // refilled and load-more is re-enabled, since loadMoreEnd may have turned it off.
            if (adapter == null) {
                addItem(gnb);
                setAdapter();
            } else {
                datas.clear();
                addItem(gnb);
                adapter.setEnableLoadMore(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Flattens each day group into a header row carrying its date, followed by that day's goods.
     * For example, days with 3 and 2 goods give 7 rows: header, 3 goods, header, 2 goods. It sets
     * itemType on the parsed beans themselves.
     */
    private void addItem(GoodsNewBean gnb) {
        for (GoodsNewBean.DataBean.ItemsBeanX item : gnb.data.items) {
            GoodsNewBean.DataBean.ItemsBeanX.ItemsBean dateItem = new GoodsNewBean.DataBean.ItemsBeanX.ItemsBean();
            dateItem.itemType = GoodsNewAdapter.TYPE_TXT;
            dateItem.date = item.date;

            datas.add(dateItem);
            for (GoodsNewBean.DataBean.ItemsBeanX.ItemsBean itemsBean : item.items) {
                itemsBean.itemType = GoodsNewAdapter.TYPE_GOODS;
                datas.add(itemsBean);
            }
        }
    }

    private void setAdapter() {
        // Runs only on the first successful load, so the layout manager and decoration are added
        // once.
        rvHomeTabPage.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvHomeTabPage.addItemDecoration(new RecyclerItemDecoration(CommonUtil.dp2px(10), CommonUtil.dp2px(10)));
        adapter = new GoodsNewAdapter(datas);
        rvHomeTabPage.setAdapter(adapter);

        // The adapter shows this view when datas is empty.
        View emptyView = View.inflate(getActivity(), R.layout.empty_cart, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        Glide.with(getActivity()).load(R.drawable.no_orders).into(imageView);
        textView.setText("没有相关商品");
        adapter.setEmptyView(emptyView);

        //点击条目监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows ignore clicks; only goods rows open the detail screen with their
                // item_id.
                if (datas.get(position).getItemType() != GoodsNewAdapter.TYPE_GOODS) {
                    return;
                }
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("item_id", datas.get(position).item_id);
                startActivity(intent);
            }
        });

        //日期条目自占一行
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // A header fills both of the grid's 2 spans, so it sits alone on its row, while
                // goods take one span each and pair up.
                return datas.get(position).getItemType() == GoodsNewAdapter.TYPE_TXT ? 2 : 1;
            }
        });

        //加载监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with total_page 3, once pages 2 and 3 have loaded pageNo is 3, so the
                // next request ends loading instead of fetching.
                if (pageNo >= total_page) {
                    adapter.loadMoreEnd();
                } else {
                    onLoadMore();
                }
            }
        }, rvHomeTabPage);

        //加载时显示的布局
        adapter.setLoadMoreView(new BaseAdapterLoadMoreView());
    }

    /**
     * 下一页
     */
    private void onLoadMore() {
        // Raised before the request so the next page number is sent; the error path lowers it so a
        // retry asks for the same page.
        pageNo++;
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.shop.day.list"))
                .headers(MyApplication.tokenMap)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pageNo--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseLoadMoreData(response);
                    }
                });
    }

    private void parseLoadMoreData(String response) {
        GoodsNewBean gnb = JsonUtil.parseJsonToBean(response, GoodsNewBean.class);
        boolean isSuccess = gnb != null && gnb.data.items != null;

        if (isSuccess) {
            // Stays empty if the list holds no header row.
            String lastDate = "";

            //获取最后一条数据的日期标签
            for (int i = datas.size() - 1; i >= 0; i--) {
                GoodsNewBean.DataBean.ItemsBeanX.ItemsBean itemsBean = datas.get(i);
                if (itemsBean.getItemType() == GoodsNewAdapter.TYPE_TXT) {
                    lastDate = itemsBean.date;
                    break;
                }
            }

            int index = 0;
            for (GoodsNewBean.DataBean.ItemsBeanX item : gnb.data.items) {
                //如果是第一个,且与之前的最后一个标签不同,才添加
                if (index == 0) {
                    boolean isSame = TextUtils.equals(lastDate, item.date);
                    if (!isSame) {
                        GoodsNewBean.DataBean.ItemsBeanX.ItemsBean dateItem = new GoodsNewBean.DataBean.ItemsBeanX.ItemsBean();
                        dateItem.itemType = GoodsNewAdapter.TYPE_TXT;
                        dateItem.date = item.date;
                        datas.add(dateItem);
                    }
                } else {
                    GoodsNewBean.DataBean.ItemsBeanX.ItemsBean dateItem = new GoodsNewBean.DataBean.ItemsBeanX.ItemsBean();
                    dateItem.itemType = GoodsNewAdapter.TYPE_TXT;
                    dateItem.date = item.date;
                    datas.add(dateItem);
                }

                for (GoodsNewBean.DataBean.ItemsBeanX.ItemsBean itemsBean : item.items) {
                    itemsBean.itemType = GoodsNewAdapter.TYPE_GOODS;
                    datas.add(itemsBean);
                }
                index++;
            }
            adapter.loadMoreComplete();
            // A full refresh is needed because rows were appended to the shared list directly.
            adapter.notifyDataSetChanged();
        } else {
            // A bad response undoes the increment just like a network error, so a retry requests
            // the same page.
            pageNo--;
            adapter.loadMoreFail();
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
     * 滚动到顶部
     */
    public void scrollToTop() {
        // The view field is null before binding and after unbind, so the call is skipped then.
        if (rvHomeTabPage != null) {
            rvHomeTabPage.smoothScrollToPosition(0);
        }
    }
}
