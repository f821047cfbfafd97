/*
 * Shows the paged reviews for one item in a RecyclerView, with pull-to-refresh, load-more and a
 * like toggle per review; the item id comes from the host activity's intent. initData, which is
 * also the refresh handler, requests page 1 with a page size of 8. parseData then replaces the
 * contents of the shared mDatas list and either builds the adapter on the first success or pushes
 * the list into the existing one. Scrolling to the end calls onLoadMoreData while pageNo is below
 * total_page; it appends the next page and rolls pageNo back if the load fails. Like and unlike
 * requests are sent only when an Authorization token is present, and they change is_like and
 * like_count of the tapped row only after the server reports success.
 */
package com.jalrazo.daigou.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.EvaluationAdapter;
import com.jalrazo.daigou.bean.EvaluationListBean;
import com.jalrazo.daigou.bean.PublishCommentResultBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class EvaluationFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EvaluationAdapter mAdapter;
    /**
     * The adapter holds this same list: parseData clears and refills it, load-more appends to it,
     * and the like callbacks change its entries in place.
     */
    private List<EvaluationListBean.DataBeanXX.DataBeanX.DataBean> mDatas = new ArrayList<>();
    private String item_id;
    /**
     * Taken from the last successful page-1 response and compared with pageNo to decide whether
     * load-more continues; it stays 0 until a list request succeeds.
     */
    private int total_page;
    /**
     * Holds the last page requested. A refresh resets it to 1, load-more raises it before sending,
     * and a failed load-more lowers it again. Example: with total_page 3 and pages 1 and 2 loaded,
     * pageNo is 2, and 2 < 3 requests page 3; after that 3 < 3 is false and loadMoreEnd is called.
     */
    private int pageNo = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    protected void findViews(View mRootView) {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_goods_evaluation);
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_evaluation);
    }

    @Override
    protected void initView() {
        // Read once here and reused by every list request, so the host activity must put the
        // "item_id" extra on its intent.
        item_id = getActivity().getIntent().getStringExtra("item_id");
        swipeRefreshLayout.setColorSchemeResources(R.color.black);
        // Pulling down reruns the first-page load, which replaces the rows instead of appending to
        // them.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The spinner is shown for both the first load and a refresh; both callbacks hide it
        // again.
        swipeRefreshLayout.setRefreshing(true);
        // Reset before the request so that a refresh asks for page 1 even after more pages were
        // loaded.
        pageNo = 1;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("wl-traderate.list.item.get"))
                .addParams("item_id", item_id)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "8")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * An unparseable response (elb null) leaves the screen unchanged. When success is false, a new
     * adapter replaces any existing one and shows the no-reviews empty view; that adapter has no
     * like or load-more listeners attached.
     */
    private void parseData(String response) {
        EvaluationListBean elb = JsonUtil.parseJsonToBean(response, EvaluationListBean.class);
        if (elb != null && elb.data.success) {
            total_page = elb.data.data.total_page;
            // clear plus addAll keeps the same list instance the adapter already holds, so a
            // refresh swaps the rows rather than adding to them.
            mDatas.clear();
            mDatas.addAll(elb.data.data.data);
            // Only the first successful response builds the adapter and wires its listeners; later
            // ones reuse it.
            if (recyclerView.getAdapter() == null) {
                setAdapter();
            } else {
                mAdapter.setNewData(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        } else if (elb != null && (!elb.data.success)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new EvaluationAdapter(mDatas, getActivity());
            recyclerView.setAdapter(mAdapter);
            View emptyView = View.inflate(getActivity(), R.layout.layout_no_data, null);
            ImageView ivNoData = (ImageView) emptyView.findViewById(R.id.iv_no_data);
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_no_data_msg);
            tv.setText("暂无评价");
            Glide.with(getActivity()).load(R.drawable.no_data_new_new).into(ivNoData);
            mAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("EvaluationFragment", "onDestroy  recyclerView:" + recyclerView);
        // The adapter exists only after a list response has been parsed, so the flag is set only
        // in that case.
        if (mAdapter != null) {
            mAdapter.setDestroy(true);
        }
        super.onDestroy();
    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Sets up the list's layout manager and adapter, then attaches the like toggle and the
     * load-more handler.
     */
    private void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new EvaluationAdapter(mDatas, getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        //item条目中的控件的点击监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The position indexes mDatas directly: an unliked review gets a like request and
                // a liked one gets an unlike request.
                if (!mDatas.get(position).is_like) {
                    likeComment(position);
                } else {
                    deleteLike(position);
                }
            }
        });
        /*上拉加载*/
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page while pages remain; otherwise it tells the adapter that
                // no more data will come.
                if (pageNo < total_page) {
                    onLoadMoreData();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);
    }

    private void deleteLike(final int position) {
        // Without a token, the tap does nothing.
        if (!TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization"))) {
            OkHttpUtils.delete()
                    .url(CommonUtil.getFullUrl("wl-traderate.like.delete") + "&traderate_id=" + mDatas.get(position).id)
                    .headers(MyApplication.tokenMap)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            PublishCommentResultBean result = JsonUtil.parseJsonToBean(response, PublishCommentResultBean.class);
                            if (result != null && result.data.success) {
                                // The local state changes only after the server confirms: the flag
                                // is cleared, the count goes down by one, and the whole list is
                                // redrawn.
                                mDatas.get(position).is_like = false;
                                mDatas.get(position).like_count--;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }


    /*点赞*/
    private void likeComment(final int position) {
        // Sends a JSON body with the review id under "TraderateId"; without a token, the tap does
        // nothing.
        if (! TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization"))) {
            HashMap<String, Integer> param = new HashMap<>();
            param.put("TraderateId", mDatas.get(position).id);
            OkHttpUtils.postString().url(CommonUtil.getFullUrl("wl-traderate.like.post"))
                    .headers(MyApplication.tokenMap)
                    .content(JsonUtil.parseMapToJson(param))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            PublishCommentResultBean result = JsonUtil.parseJsonToBean(response, PublishCommentResultBean.class);
                            if (result != null && result.data.success) {
                                // Mirrors the unlike path: the flag is set and the count goes up
                                // by one only after the server reports success.
                                mDatas.get(position).is_like = true;
                                mDatas.get(position).like_count++;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    private void onLoadMoreData() {
        // Raised before the request so that it asks for the next page.
        pageNo++;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("wl-traderate.list.item.get"))
                .addParams("item_id", item_id)
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "8")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Undoes the raise so that a retry asks for the same page again.
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("EvaluationFragment", response);
                        // The response is ignored when the view field is null.
                        if (recyclerView != null) {
                            EvaluationListBean elb = JsonUtil.parseJsonToBean(response, EvaluationListBean.class);
                            if (elb != null && elb.data.success) {
                                // New rows are appended after the existing ones, and the load-more
                                // footer is reset before the redraw.
                                mDatas.addAll(elb.data.data.data);
                                mAdapter.loadMoreComplete();
                                mAdapter.notifyDataSetChanged();

                            } else {
                                // A response that fails to parse or reports failure is treated
                                // like a network error: the page is rolled back and can be
                                // retried.
                                pageNo--;
                                mAdapter.loadMoreFail();
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {

    }
}
