/*
 * Builds one tab page of a module-based storefront. It loads the layout for the page_id argument,
 * fetches module details ten modules at a time, then the goods those modules reference, and
 * flattens the result into typed rows for a two-column grid. The steps chain through callbacks:
 * requestViewModule, parseViewModuleData, requestHomeData, parseHomeData, then requestGoodsData
 * and parseData, or addData directly when no goods are referenced. getModuleIds sets pageNo's
 * slice (startIndex, endIndex) before each module request, and addData reads that same slice when
 * the answer arrives. Pull-to-refresh resets to page one; load-more advances the page and rolls
 * back on failure.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.jalrazo.daigou.adapter.HomeModuleAdapter;
import com.jalrazo.daigou.bean.HomeGoodsListBean;
import com.jalrazo.daigou.bean.HomeModuleBean;
import com.jalrazo.daigou.bean.HomeMultiItemBean;
import com.jalrazo.daigou.bean.ViewModuleBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.jalrazo.daigou.view.HomeItemDecoration;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class SubjectFragment extends BaseFragment {

    /*滚动到顶部*/
    public void scrollToTop() {
       rvHome.smoothScrollToPosition(0);
    }

    @BindView(R.id.rv_home_tab_page)
    RecyclerView rvHome;
    @BindView(R.id.srl_home_tab_page)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the first rows are ready; setAdapter creates it once, and the parse methods check
     * it to choose between building the adapter and updating it.
     */
    private HomeModuleAdapter adapter;
    /**
     * Read from the fragment arguments on every initData call and sent with the layout request.
     */
    private int page_id;
    /**
     * One-based page of modules being shown. Load-more increments it, loadMoreFailed decrements
     * it, and a refresh sets it back to 1.
     */
    private int pageNo = 1;
    /**
     * Page count rounded up from modules.size() / pageSize in parseViewModuleData.
     */
    private int totalPage;
    /**
     * Every module of the page layout in server order. getModuleIds slices it, and addData and
     * findItemModule search it by region id.
     */
    private List<ViewModuleBean.DataBeanX.DataBean.ModulesBean> modules = new ArrayList<>();
    /**
     * Module details for the current slice only; each response replaces them.
     */
    private List<HomeModuleBean.DataBeanX.DataBean> moduleDatas = new ArrayList<>();
    /**
     * Goods returned for the current slice only; findItems searches this list.
     */
    private List<HomeGoodsListBean.DataBean.ItemsBean> items = new ArrayList<>();
    /**
     * Rows handed to the adapter, accumulated across load-more pages and cleared only when pageNo
     * is 1.
     */
    private List<HomeMultiItemBean> datas = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Bounds of the current slice into modules, start inclusive and end exclusive, written by
     * getModuleIds.
     */
    private int startIndex;
    private int endIndex;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_tab_page;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // The spinner starts before the first load, so each path through the request chain ends by
        // clearing it.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes addData clear datas and the adapter take the list afresh instead of
                // appending.
                pageNo = 1;
                initData();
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
     * 请求数据
     */
    @Override
    protected void initData() {
        // Re-read on refreshes too; getArguments() must have been set when the fragment was
        // created.
        page_id = getArguments().getInt("page_id");
        //先请求版块信息,保存版块信息,然后请求版块模块
        requestViewModule();

    }

    /**
     * 请求版块信息
     */
    private void requestViewModule() {
        // A failed layout request reports the error and stops the spinner, leaving the current
        // rows as they are.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("setting.page.frame.get"))
                .addParams("page_id", page_id + "")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseViewModuleData(response);

                    }
                });
    }

    /**
     * 解析版块数据
     *
     * @param response
     */
    private void parseViewModuleData(String response) {
        ViewModuleBean viewModuleBean = JsonUtil.parseJsonToBean(response, ViewModuleBean.class);
        // A null bean (failed parse) or is_success false ends the chain here without touching any
        // rows.
        if (viewModuleBean != null && viewModuleBean.data.is_success) {
            modules.clear();
            modules.addAll(viewModuleBean.data.data.modules);
            // Rounds up: 23 modules give 23 / 10 = 2 with remainder 3, so totalPage is 3; 20
            // modules give exactly 2; no modules give 0.
            totalPage = modules.size() / pageSize;
            if (modules.size() % pageSize != 0) {
                totalPage++;
            }
            // Uses the current pageNo, which is 1 after a refresh.
            List<Integer> moduleIds = getModuleIds();
            //请求模块对应的数据
            requestHomeData(moduleIds);
        } else {
            requestFailed(null);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 请求对应的模块
     */
    private void requestHomeData(List<Integer> moduleIds) {
        // The body is the JSON object {"module_ids": [...]} holding the ids of the current slice.
        HashMap<String, List<Integer>> param = new HashMap<>();
        param.put("module_ids", moduleIds);
        String json = JsonUtil.parseMapToJson(param);
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(CommonUtil.getFullUrl("setting.page.module.detail.get"))
                .headers(MyApplication.tokenMap)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"));
        postStringBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A failed load-more rolls pageNo back so the next scroll retries the same slice;
                // a failed first page is not rolled back.
                loadMoreFailed();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                parseHomeData(response);

            }
        });
    }

    /**
     * 解析模块对应的信息
     *
     * @param response
     */
    private void parseHomeData(String response) {
        HomeModuleBean homeModuleBean = JsonUtil.parseJsonToBean(response, HomeModuleBean.class);
        // On failure the spinner stops and datas stays as it was.
        if (homeModuleBean != null && homeModuleBean.data.is_success) {
            //请求商品列表数据，根据版块信息中的type
            moduleDatas.clear();

            moduleDatas.addAll(homeModuleBean.data.data);
            // Joins the item_ids of every GoodsModule in this slice, each followed by a comma: ids
            // "5,8" and "12" give "5,8,12,".
            StringBuilder itemIds = new StringBuilder("");
            //拼接参数
            int size = moduleDatas.size();
            for (int i = 0; i < size; i++) {
                HomeModuleBean.DataBeanX.DataBean dataBean = moduleDatas.get(i);
                if (TextUtils.equals(dataBean.module_type, "GoodsModule")) {
                    itemIds.append(dataBean.business_obj.item_ids).append(",");
                }
            }
            // More than one character means ids were found; the trailing comma is dropped
            // ("5,8,12," becomes "5,8,12"). A lone comma, from a single GoodsModule with empty
            // item_ids, counts as no goods.
            if (itemIds.length() > 1) {

                itemIds.delete(itemIds.length() - 1, itemIds.length());
                requestGoodsData(itemIds.toString());
            } else {
                // With no goods to fetch, addData still runs on an empty goods list, so the Title,
                // ImgAd, ImageHotarea and ImgNav rows of the slice are built.
                HomeGoodsListBean homeGoodsListBean = new HomeGoodsListBean();
                homeGoodsListBean.data = new HomeGoodsListBean.DataBean();
                homeGoodsListBean.data.items = new ArrayList<>();
                addData(homeGoodsListBean);
                if (adapter != null) {
                    // Page 1 replaces the adapter's data; later pages end the load-more footer and
                    // refresh the view.
                    if (pageNo == 1) {
                        adapter.setNewData(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    setAdapter();
                }
                swipeRefreshLayout.setRefreshing(false);
            }

        } else {
            swipeRefreshLayout.setRefreshing(false);
            requestFailed(null);

        }
    }

    /**
     * 根据商品id请求对应的数据
     *
     * @param itemIds
     */
    private void requestGoodsData(String itemIds) {
        // One GET for all collected ids; parseData builds the rows from its answer.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.byids.list"))
                .addParams("item_ids", itemIds)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Same page rollback as a failed module request.
                        loadMoreFailed();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * 获取模块id
     *
     * @return
     */
    @NonNull
    private List<Integer> getModuleIds() {
        List<Integer> moduleIds = new ArrayList<>();
        // Slice for pageNo: page 3 gives startIndex 20 and endIndex 30, clamped to 23 when there
        // are 23 modules. The bounds stay in fields because addData walks the same range when the
        // response arrives.
        startIndex = pageNo * pageSize - pageSize;
        endIndex = startIndex + pageSize;
        if (endIndex > modules.size()) {
            endIndex = modules.size();
        }

        for (int i = startIndex; i < endIndex; i++) {
            ViewModuleBean.DataBeanX.DataBean.ModulesBean module = modules.get(i);
            moduleIds.add(module.module_id);
        }
        return moduleIds;

    }


    /**
     * Last step of the chain when goods were requested. It builds rows from the goods response and
     * shows them, creating the adapter on first use.
     */
    private void parseData(String response) {
        HomeGoodsListBean homeGoodsListBean = JsonUtil.parseJsonToBean(response, HomeGoodsListBean.class);
        // When items is null, datas stay as they were and a pending load-more is marked failed.
        if (homeGoodsListBean != null && homeGoodsListBean.data.items != null) {

            addData(homeGoodsListBean);
            // The first successful load finds no adapter on the RecyclerView, so setAdapter builds
            // one around datas.
            if (rvHome.getAdapter() == null) {
                setAdapter();
            } else {
                if (pageNo == 1) {
                    adapter.setNewData(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            loadMoreFailed();
        }
        // Runs on every outcome so the spinner stops whether or not rows were added.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadMoreFailed() {
        // Only load-more pages (pageNo > 1) with an existing adapter are rolled back. Decrementing
        // undoes the increment made in onLoadMoreRequested, and loadMoreFail puts the adapter's
        // footer into its failed state.
        if (pageNo > 1 && adapter != null) {
            pageNo--;
            adapter.loadMoreFail();
        }
    }

    /**
     * 添加数据
     *
     * @param homeGoodsListBean
     */
    private void addData(HomeGoodsListBean homeGoodsListBean) {
        // Rows follow the order of moduleDatas. Only page 1 discards earlier rows; later pages
        // append.
        if (pageNo == 1) {
            datas.clear();
        }
        // items holds only this response's goods, so findItems matches goods of the current slice
        // alone.
        items.clear();
        items.addAll(homeGoodsListBean.data.items);

        // Module types other than the five checked below add no row.
        for (HomeModuleBean.DataBeanX.DataBean moduleData : moduleDatas) {
            if (TextUtils.equals(moduleData.module_type, "Title")) {
                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                // Title rows carry the first layout module with the same region id, or null if
                // none matches.
                multiItemBean.module = findItemModule(moduleData.region_id);
                multiItemBean.itemType = HomeMultiItemBean.TYPE_TXT;
                datas.add(multiItemBean);
            } else if (TextUtils.equals(moduleData.module_type, "GoodsModule")) {
                // The layout module is looked up only inside the current slice, stopping at the
                // first region id match, and its config_map.type picks the row shape. Types 1 and
                // 4 make one row with the first matching good. Types 2 and 5 make one row per
                // good, type 3 makes one row holding the whole list, and any other type adds
                // nothing.
                for (int i = startIndex; i < endIndex; i++) {
                    ViewModuleBean.DataBeanX.DataBean.ModulesBean module = modules.get(i);
                    if (module.region.region_id == moduleData.region_id) {
                        LinkedTreeMap<String, String> goodsConfigMap = new LinkedTreeMap<>();
                        goodsConfigMap.put("type", module.region.config_map.type);
                        if (TextUtils.equals("1", goodsConfigMap.get("type"))) {
                            HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                            multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS1;
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList =
                                    findItems(moduleData.business_obj.item_ids);
                            // With no matching goods the row is still added, with itemsBean left
                            // unset.
                            if (itemList.size() > 0) {
                                multiItemBean.itemsBean = itemList.get(0);
                            }
                            datas.add(multiItemBean);
                        } else if (TextUtils.equals("2", goodsConfigMap.get("type"))) {
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList =
                                    findItems(moduleData.business_obj.item_ids);
                            for (HomeGoodsListBean.DataBean.ItemsBean itemsBean : itemList) {
                                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                                multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS2;
                                multiItemBean.itemsBean = itemsBean;
                                datas.add(multiItemBean);
                            }
                        } else if (TextUtils.equals("3", goodsConfigMap.get("type"))) {
                            HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                            multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS3;
                            multiItemBean.items = findItems(moduleData.business_obj.item_ids);
                            datas.add(multiItemBean);
                        } else if (TextUtils.equals("4", goodsConfigMap.get("type"))) {
                            HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                            multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS4;
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList =
                                    findItems(moduleData.business_obj.item_ids);
                            if (itemList.size() > 0) {
                                multiItemBean.itemsBean = itemList.get(0);
                            }
                            datas.add(multiItemBean);
                        } else if (TextUtils.equals("5", goodsConfigMap.get("type"))) {
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList =
                                    findItems(moduleData.business_obj.item_ids);
                            for (HomeGoodsListBean.DataBean.ItemsBean itemsBean : itemList) {
                                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                                multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS5;
                                multiItemBean.itemsBean = itemsBean;
                                datas.add(multiItemBean);
                            }
                        }
                        break;
                    }
                }

            } else if (TextUtils.equals(moduleData.module_type, "ImgAd")) {
                // An ad's layout type "2" or "3" picks its own row type; any other value falls
                // back to TYPE_IMG_AD1.
                ViewModuleBean.DataBeanX.DataBean.ModulesBean itemModule = findItemModule(moduleData.region_id);
                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                multiItemBean.business_obj = moduleData.business_obj;
                if (TextUtils.equals(itemModule.region.config_map.type, "2")) {
                    multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_AD2;
                } else if (TextUtils.equals(itemModule.region.config_map.type, "3")) {
                    multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_AD3;
                } else {
                    multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_AD1;
                }
                datas.add(multiItemBean);
            } else if (TextUtils.equals(moduleData.module_type, "ImageHotarea")) {
                // Hotarea and nav rows pass business_obj through unchanged.
                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_HOTAREA;
                multiItemBean.business_obj = moduleData.business_obj;
                datas.add(multiItemBean);
            } else if (TextUtils.equals(moduleData.module_type, "ImgNav")) {
                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_NAV;
                multiItemBean.business_obj = moduleData.business_obj;
                datas.add(multiItemBean);
            }

        }
    }

    /**
     * Searches all modules, not just the current slice, and returns the first with a matching
     * region id, or null.
     */
    private ViewModuleBean.DataBeanX.DataBean.ModulesBean findItemModule(int region_id) {
        for (ViewModuleBean.DataBeanX.DataBean.ModulesBean module : modules) {
            if (module.region.region_id == region_id) {
                return module;
            }
        }
        return null;
    }

    /**
     * 根据逗号分隔的item的id，查找对应的item
     *
     * @param item_ids
     * @return
     */
    private List<HomeGoodsListBean.DataBean.ItemsBean> findItems(String item_ids) {
        // Ids are split on commas and trimmed, then compared with item_id as text. The result
        // follows the order of items, not of the ids, and each good appears at most once: ids "7,
        // 3" against items [3, 7] give [3, 7].
        List<HomeGoodsListBean.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
        String[] idArray = item_ids.split(",");
        for (HomeGoodsListBean.DataBean.ItemsBean item : items) {
            for (String itemId : idArray) {
                if (TextUtils.equals(itemId.trim(), item.item_id + "")) {
                    itemsBeanList.add(item);
                    break;
                }
            }
        }
        return itemsBeanList;
    }

    private void setAdapter() {
        // A grid of two spans, so a row of span 1 takes half the width.
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        rvHome.setLayoutManager(layoutManager);
        // The adapter and the item decoration both receive datas, the list that addData fills.
        adapter = new HomeModuleAdapter(datas);


        // Shown when there are no rows: the no_orders drawable loaded through Glide, with a fixed
        // message meaning "no related goods".
        View emptyView = View.inflate(getActivity(), R.layout.empty_cart, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        Glide.with(getActivity()).load(R.drawable.no_orders).into(imageView);
        textView.setText("没有相关商品");
        adapter.setEmptyView(emptyView);

        rvHome.setAdapter(adapter);

        HomeItemDecoration decoration = new HomeItemDecoration(datas);
        rvHome.addItemDecoration(decoration);
        // TYPE_GOODS5 rows take one span and sit two per line; every other row spans the full
        // width.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (datas.get(position).getItemType() == HomeMultiItemBean.TYPE_GOODS5) {
                    return 1;
                } else {
                    return 2;
                }

            }
        });
        // While pageNo is below totalPage, the page is incremented before getModuleIds slices it,
        // and loadMoreFailed reverts it if the request fails. Past the last page the adapter is
        // told there is nothing more.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pageNo < totalPage) {
                    pageNo++;
                    //请求moduleIds对应的模块数据
                    requestHomeData(getModuleIds());
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, rvHome);
        adapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Title rows never open details. Other rows open only if addData gave them a
                // single good, which leaves out TYPE_GOODS3, ad, hotarea and nav rows.
                if (datas.get(position).getItemType() != HomeMultiItemBean.TYPE_TXT) {
                    if (datas.get(position).itemsBean != null) {
                        startGoodsActivity(datas.get(position).itemsBean.item_id);
                    }

                }

            }
        });

    }

    /**
     * 开启商品详情的界面
     *
     * @param itemId
     */
    private void startGoodsActivity(int itemId) {
        // The detail screen receives the good's id as the int extra "item_id".
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("item_id", itemId);
        startActivity(intent);
    }

}
