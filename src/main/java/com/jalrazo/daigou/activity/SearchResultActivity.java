/*
 * Shows the shop's goods that match a search key in a two-column grid, ten per page, with four
 * sort tabs. initData always fetches page 1. Its first usable reply builds the adapter and
 * load-more hook through parseData and setAdapter, and later replies refill the same list in
 * place. onLoadMore appends further pages while pageNo is below total_page. A sort tap runs
 * changeSortView, which sets condition and orderBy, recolours the tabs and calls initData again;
 * initData bumps requestSeq so that load-more replies sent under an older sort are dropped.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.GoodsSearchAdapter;
import com.jalrazo.daigou.bean.HomeListBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.jalrazo.daigou.view.RecyclerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SearchResultActivity extends BaseActivity {

    /**
     * Sort code sent as the "condition" parameter; "0" is the default tab, which initView makes
     * unclickable.
     */
    private String condition = "0";
    /**
     * Sent as "order_by"; only the price tab ever sets it to anything other than "desc".
     */
    private String orderBy = "desc";
    private String key;
    /**
     * Page count read from the first usable page-1 reply; load-more stops once pageNo reaches it.
     */
    private int total_page;

    /**
     * Last page requested. Load-more raises it before sending and lowers it again on failure, so a
     * retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Generation counter. Each refresh bumps it, and a load-more callback compares it with the
     * value it captured to tell whether a newer refresh has started since.
     */
    private int requestSeq;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search_key)
    TextView tvSearchKey;
    @BindView(R.id.tv_brand_team_details_zonghe)
    TextView tvBrandTeamDetailsZonghe;
    @BindView(R.id.tv_brand_team_details_xiaoliang)
    TextView tvBrandTeamDetailsXiaoliang;
    @BindView(R.id.tv_brand_team_details_new)
    TextView tvBrandTeamDetailsNew;
    @BindView(R.id.ll_goods_sort)
    LinearLayout llGoodsSort;
    @BindView(R.id.tv_brand_team_details_price)
    TextView tvBrandTeamDetailsPrice;
    @BindView(R.id.iv_brand_team_shanghexia)
    ImageView ivBrandTeamShanghexia;
    @BindView(R.id.ll_brand_team_details_price)
    LinearLayout llBrandTeamDetailsPrice;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    private List<HomeListBean.DataBean.ItemsBean> mDatas;
    private GoodsSearchAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        // The key from the launching intent is shown in the header and sent as the "q" query on
        // every request.
        key = getIntent().getStringExtra("key");
        tvSearchKey.setText(key);
        //默认综合
        tvBrandTeamDetailsZonghe.setClickable(false);
    }

    @Override
    protected void initData() {
        // Each refresh starts from page 1, so a new sort or order always shows its first page.
        pageNo = 1;
        // Invalidates any load-more still in flight for the previous sort; the check is in
        // onLoadMore.
        requestSeq++;

        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.shop.recommend.list"))
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .addParams("condition", condition)
                .addParams("order_by", orderBy)
                .addParams("q", key)
                .addParams("shop_id", "" + MyApplication.shopId)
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

        // A reply that fails to parse, or that carries no items list, changes nothing on screen.
        HomeListBean homeListBean = JsonUtil.parseJsonToBean(response, HomeListBean.class);

        if (homeListBean != null && homeListBean.data.items != null) {
            // The adapter is built once, on the first usable reply; total_page is read only in
            // this branch.
            if (mAdapter == null) {
                total_page = homeListBean.data.total_page;
                setAdapter(homeListBean);
            } else {
                // Later refreshes empty and refill the same list object that the adapter and the
                // item click listener hold, instead of replacing it.
                mDatas.clear();
                mDatas.addAll(homeListBean.data.items);
                mAdapter.setNewData(mDatas);
                mAdapter.notifyDataSetChanged();
            }


        }

    }

    private void setAdapter(HomeListBean homeListBean) {
        rvSearchResult.setLayoutManager(new GridLayoutManager(this, 2));
        mDatas = homeListBean.data.items;
        mAdapter = new GoodsSearchAdapter(mDatas);
        rvSearchResult.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchResultActivity.this, GoodsDetailActivity.class);
                // The position indexes mDatas, the list the adapter shows, so the tapped item's id
                // goes to the detail screen.
                intent.putExtra("item_id", mDatas.get(position).item_id);
                startActivity(intent);
            }
        });

        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Example: with total_page 3, requests for pages 2 and 3 go out, and the next
                // request ends loading through loadMoreEnd.
                if (pageNo < total_page) {
                    onLoadMore();
                } else {
                    mAdapter.loadMoreEnd();
                }

            }
        }, rvSearchResult);

        rvSearchResult.addItemDecoration(new RecyclerItemDecoration(CommonUtil.dp2px(10), CommonUtil.dp2px(10)));

        // The adapter shows this view when the list is empty; the image is hidden, so only the
        // no-match message appears.
        View emptyView = View.inflate(this, R.layout.empty_cart, null);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tv_empty_message = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        iv_empty.setVisibility(View.GONE);
        tv_empty_message.setText("没有相关商品");

        mAdapter.setEmptyView(emptyView);

    }

    private void onLoadMore() {
        // Advanced before sending, so the request asks for the next page.
        pageNo++;
        // Captured now so the callbacks below can tell whether initData has run since.
        final int seq = requestSeq;

        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.shop.recommend.list"))
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .addParams("condition", condition)
                .addParams("order_by", orderBy)
                .addParams("q", key)
                .addParams("shop_id", "" + MyApplication.shopId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A refresh has replaced the list, so this page belongs to the old sort
                        // and is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Rolled back so the retry asks for the same page again.
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        HomeListBean homeListBean = JsonUtil.parseJsonToBean(response, HomeListBean.class);

                        if (homeListBean != null && homeListBean.data.items != null) {
                            // Appends to the shared list instead of replacing it, which keeps the
                            // earlier pages.
                            mDatas.addAll(homeListBean.data.items);
                            mAdapter.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A reply that can't be parsed is handled like a network failure, with
                            // the same rollback.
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

    @OnClick({R.id.ll_back, R.id.ll_search, R.id.tv_brand_team_details_zonghe, R.id.tv_brand_team_details_xiaoliang, R.id.tv_brand_team_details_new, R.id.ll_brand_team_details_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
            // Both the back button and the search bar close this screen.
            case R.id.ll_search:
                finish();
                break;
            case R.id.tv_brand_team_details_zonghe:
                changeSortView(0);
                break;
            case R.id.tv_brand_team_details_xiaoliang:
                changeSortView(1);
                break;
            case R.id.tv_brand_team_details_new:
                changeSortView(2);
                break;
            case R.id.ll_brand_team_details_price:
                changeSortView(3);
                break;
        }
    }

    /**
     * 综合
     * 销量
     * 新品
     * 价格
     *
     * @param index
     */
    private void changeSortView(int index) {
        // Each tab maps to one condition code; the first three tabs always sort descending.
        if (index == 0) {//综合

            condition = "0";
            orderBy = "desc";

        } else if (index == 1) {//销量

            condition = "2";
            orderBy = "desc";

        } else if (index == 2) {//新品
            condition = "4";
            orderBy = "desc";

        } else if (index == 3) {//价格

            // Price is a toggle. Tapping it again while price is already active flips the order
            // between "desc" and "aesc", and coming from another tab always starts at "desc".
            // Example: condition "1" with orderBy "desc" becomes "aesc", and a second tap returns
            // it to "desc".
            if (TextUtils.equals(condition, "1")) {
                if (TextUtils.equals(orderBy, "desc")) {
                    orderBy = "aesc";
                } else {
                    orderBy = "desc";
                }
            } else {
                orderBy = "desc";
            }
            condition = "1";

        }

        // Child i of the sort bar is taken to be the tab for index i, so the view order in the
        // layout must match indexes 0 to 3 as used in onViewClicked.
        int childCount = llGoodsSort.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = llGoodsSort.getChildAt(i);
            if (index == i) {
                if (childAt instanceof TextView) {
                    // A text tab turns red and becomes unclickable, so the active sort can't be
                    // picked again.
                    TextView textView = (TextView) childAt;
                    textView.setTextColor(CommonUtil.getColor(R.color.red));
                    textView.setClickable(false);
                } else {
                    // The one non-text child is the price layout, whose label and arrow are set
                    // separately. It stays clickable so the order can be toggled, and the arrow
                    // shows the current direction.
                    tvBrandTeamDetailsPrice.setTextColor(CommonUtil.getColor(R.color.red));
                    if (TextUtils.equals(orderBy, "desc")) {
                        ivBrandTeamShanghexia.setImageResource(R.drawable.price_bottom_red);
                    } else {
                        ivBrandTeamShanghexia.setImageResource(R.drawable.price_up_red);
                    }
                }
            } else {
                if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    textView.setTextColor(CommonUtil.getColor(R.color.titleTvColor));
                    textView.setClickable(true);
                } else {
                    // An inactive price tab shows the neutral arrow.
                    tvBrandTeamDetailsPrice.setTextColor(CommonUtil.getColor(R.color.titleTvColor));
                    ivBrandTeamShanghexia.setImageResource(R.drawable.price);
                }
            }
        }

        // Reloads from page 1 with the new sort.
        initData();

    }

}
