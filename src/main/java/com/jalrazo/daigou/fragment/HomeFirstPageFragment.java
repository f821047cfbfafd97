/*
 * Builds the shop home page as a scrolling list fed by a chain of network calls. It first fetches
 * the page's module layout and splits it into pages of ten modules. For each page it posts the
 * module ids to get their details, collects the goods ids of goods modules, fetches those goods,
 * and flattens everything into typed rows for a two-column grid. If the layout call fails with
 * code 40010, it shows a plain recommended-goods list in one column instead, paged by the server.
 * Both paths share pageNo, and pull-to-refresh reruns the chain from page one.
 */
package com.jalrazo.daigou.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.adapter.HomeAdapter;
import com.jalrazo.daigou.adapter.HomeModuleAdapter;
import com.jalrazo.daigou.bean.HomeConfigBean;
import com.jalrazo.daigou.bean.HomeGoodsListBean;
import com.jalrazo.daigou.bean.HomeListBean;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class HomeFirstPageFragment extends BaseFragment {

    @BindView(R.id.srl_home_tab_page)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_home_tab_page)
    RecyclerView rvHome;

    private HomeAdapter mAdapter;
    private List<HomeListBean.DataBean.ItemsBean> mDatas;
    /**
     * Current page, one-based, shared by both display paths. In the module path it picks a slice
     * of modules; in the fallback list it is the server's page_no. Load-more code raises it before
     * a request and lowers it again when that request fails.
     */
    private int pageNo = 1;
    /**
     * Server page count for the fallback list. It is read only when that list's adapter is first
     * created.
     */
    private int total_page;
    /**
     * Full layout config from the layout call. getModuleIds pages through it, and addData and
     * findItemModule look up regions in it.
     */
    private List<ViewModuleBean.DataBeanX.DataBean.ModulesBean> modules = new ArrayList<>();
    /**
     * Module details for the current slice only; each successful detail response replaces its
     * contents.
     */
    private List<HomeModuleBean.DataBeanX.DataBean> moduleDatas = new ArrayList<>();
    /**
     * Goods fetched for the current slice. findItems searches only this list, so rows can only use
     * goods from the latest goods call.
     */
    private List<HomeGoodsListBean.DataBean.ItemsBean> items = new ArrayList<>();
    /**
     * Half-open bounds [startIndex, endIndex) of the current slice within modules. getModuleIds
     * sets them, and addData reads them later, so a slice must be chosen before its data is
     * parsed.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Flattened rows shown by the module adapter. Page one replaces them; later pages are
     * appended.
     */
    private List<HomeMultiItemBean> datas = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Number of module pages, rounded up from modules.size() / pageSize.
     */
    private int totalPage;
    private HomeModuleAdapter adapter;
    /**
     * Set by pull-to-refresh. While it is true, each layout response posts the "homeRefresh"
     * event.
     */
    private boolean isRefresh = false;

    public HomeFirstPageFragment() {
        // Required empty public constructor
    }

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
        // Shows the spinner before the first load. The request callbacks switch it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page one makes addData and parseData replace the rows instead of
                // appending to them.
                pageNo = 1;
                isRefresh = true;
                initData();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        requestViewModule();
    }

    /**
     * 请求模块配置
     */
    private void requestViewModule() {
        // First step of the chain: fetch the layout config for this shop using the token headers.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("setting.page.index.frame.get"))
                .addParams("page_type", "1")
                .addParams("shop_id", "" + MyApplication.shopId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed layout call stops the chain here, so no later step runs.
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
     * 处理模块配置数据
     */
    private void parseViewModuleData(String response) {
        ViewModuleBean viewModuleBean = JsonUtil.parseJsonToBean(response, ViewModuleBean.class);
        if (viewModuleBean != null && viewModuleBean.data.is_success) {
            modules.clear();
            // Replaces the old layout so a refresh never mixes old and new modules.
            modules.addAll(viewModuleBean.data.data.modules);
            // Page count rounded up: 23 modules give 23 / 10 = 2, and the remainder 3 makes it 3
            // pages.
            totalPage = modules.size() / pageSize;
            if (modules.size() % pageSize != 0) totalPage++;
            // Uses the current pageNo to choose the slice, which is the first ten modules after a
            // load or a refresh.
            List<Integer> moduleIds = getModuleIds();
            requestHomeData(moduleIds);
        } else {
            // When the body is not a successful layout, the same text is parsed again to read the
            // error code. Only code 40010 switches to the plain goods list.
            HomeConfigBean homeConfigBean = JsonUtil.parseJsonToBean(response, HomeConfigBean.class);
            if (homeConfigBean != null && homeConfigBean.data.code == 40010) {
                requestGoodsList();
            } else {
                requestFailed(null);
            }
            // The spinner is stopped here while the fallback request may still be running.
            swipeRefreshLayout.setRefreshing(false);
        }

        if (isRefresh) {
            // Posted for every layout response while isRefresh is true, whether or not it
            // succeeded.
            EventBus.getDefault().post("homeRefresh");
        }
    }

    /**
     * 请求商品列表
     */
    private void requestGoodsList() {
        // The fallback list always starts from its first page.
        pageNo = 1;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.shop.recommend.list"))
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .addParams("shop_id", "" + MyApplication.shopId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        // On error the current list stays as it is; only the spinner is stopped.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseGoodsData(response);

                    }
                });
    }

    /**
     * 处理商品列表数据
     */

    private void parseGoodsData(String response) {
        HomeListBean homeListBean = JsonUtil.parseJsonToBean(response, HomeListBean.class);
        if (homeListBean != null && homeListBean.data.items != null) {
            // The first response builds the one-column list and its listeners. Later responses,
            // such as a refresh, only swap the rows.
            if (mAdapter == null) {
                total_page = homeListBean.data.total_page;
                rvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
                mDatas = homeListBean.data.items;
                mAdapter = new HomeAdapter(mDatas);
                rvHome.setAdapter(mAdapter);
                View emptyView = View.inflate(getActivity(), R.layout.empty_cart, null);
                ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
                TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_message);
                Glide.with(getActivity()).load(R.drawable.no_orders).into(imageView);
                textView.setText("没有商品");

                mAdapter.setEmptyView(emptyView);
                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes mDatas, the list given to this adapter.
                        startGoodsActivity(mDatas.get(position).item_id);
                    }
                });
                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        // With total_page 3, scrolling loads pages 2 and 3, and the next request
                        // ends load-more.
                        if (pageNo < total_page) {
                            onLoadMore();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                }, rvHome);
                mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
            } else {
                // Refresh path: replaces the shown goods with the new first page.
                mDatas.clear();
                mDatas.addAll(homeListBean.data.items);
                mAdapter.setNewData(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // Raised before the request so page_no names the next page. Both failure branches lower
        // it, so a retry asks for the same page.
        pageNo++;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.shop.recommend.list"))
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .addParams("shop_id", "" + MyApplication.shopId)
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
                        HomeListBean homeListBean = JsonUtil.parseJsonToBean(response, HomeListBean.class);
                        if (homeListBean != null && homeListBean.data.items != null) {
                            // New goods are appended after the ones already shown.
                            mDatas.addAll(homeListBean.data.items);
                            mAdapter.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            pageNo--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 请求模块数据
     */
    private void requestHomeData(List<Integer> moduleIds) {
        // The body is JSON of the form {"module_ids":[...]} and holds only the ids of the current
        // slice.
        HashMap<String, List<Integer>> param = new HashMap<>();
        param.put("module_ids", moduleIds);
        String json = JsonUtil.parseMapToJson(param);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("setting.page.module.detail.get")).headers(MyApplication.tokenMap)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        // On a load-more page this rolls pageNo back; a failure on page one only
                        // stops the spinner.
                        moduleLoadMoreFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseHomeData(response);
                    }
                });
    }

    /**
     * 处理模块数据
     */
    private void parseHomeData(String response) {
        HomeModuleBean homeModuleBean = JsonUtil.parseJsonToBean(response, HomeModuleBean.class);
        if (homeModuleBean != null && homeModuleBean.data.is_success) {
            moduleDatas.clear();
            // Keeps only the current slice's details, which addData walks in order.
            moduleDatas.addAll(homeModuleBean.data.data);

            StringBuilder itemIds = new StringBuilder("");
            int size = moduleDatas.size();
            for (int i = 0; i < size; i++) {
                HomeModuleBean.DataBeanX.DataBean dataBean = moduleDatas.get(i);
                // Only goods modules need a goods lookup. For example, item_ids "1,2" and "5"
                // build "1,2,5,".
                if (TextUtils.equals(dataBean.module_type, "GoodsModule")) {
                    itemIds.append(dataBean.business_obj.item_ids);
                    itemIds.append(",");
                }
            }
            // Length over one means a non-empty id list was appended. A lone "," from an empty
            // item_ids counts as none.
            if (itemIds.length() > 1) {
                // Removes the trailing comma before the ids are sent.
                itemIds.delete(itemIds.length() - 1, itemIds.length());
                requestGoodsData(itemIds.toString());
            } else {
                // No goods to fetch, so an empty goods list is passed in. addData still emits the
                // title, ad, hotarea and nav rows for this slice.
                HomeGoodsListBean homeGoodsListBean = new HomeGoodsListBean();
                homeGoodsListBean.data = new HomeGoodsListBean.DataBean();
                homeGoodsListBean.data.items = new ArrayList<>();
                addData(homeGoodsListBean);
                if (adapter != null) {
                    // Page one replaces the adapter's rows; a later page ends the load-more
                    // spinner after the append.
                    if (pageNo == 1) {
                        adapter.setNewData(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // First module page with no goods: the grid is built here instead of in
                    // parseData.
                    setAdapter();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            requestFailed(null);
            moduleLoadMoreFailed();
        }
    }

    /**
     * 请求商品数据
     */
    private void requestGoodsData(String itemIds) {
        // Fetches in one call every goods item named by the slice's goods modules.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.byids.list"))
                .addParams("item_ids", itemIds)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        moduleLoadMoreFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    @NonNull
    private List<Integer> getModuleIds() {
        List<Integer> moduleIds = new ArrayList<>();
        // Example with pageSize 10: pageNo 2 gives [10, 20). With 23 modules, pageNo 3 gives [20,
        // 30), clamped to [20, 23).
        startIndex = pageNo * pageSize - pageSize;
        endIndex = startIndex + pageSize;
        // With no modules, page one gives [0, 0), and the detail request is sent with an empty id
        // list.
        if (endIndex > modules.size()) endIndex = modules.size();
        for (int i = startIndex; i < endIndex; i++) {
            ViewModuleBean.DataBeanX.DataBean.ModulesBean module = modules.get(i);
            moduleIds.add(module.module_id);
        }
        return moduleIds;
    }

    private void moduleLoadMoreFailed() {
        // Only undoes the increment made by the grid's load-more listener, so a retry requests the
        // same slice. Page-one failures leave pageNo at 1.
        if (pageNo > 1) {
            pageNo--;
            adapter.loadMoreFail();
        }
    }

    /**
     * 处理商品数据
     */
    private void parseData(String response) {
        HomeGoodsListBean homeGoodsListBean = JsonUtil.parseJsonToBean(response, HomeGoodsListBean.class);
        if (homeGoodsListBean != null && homeGoodsListBean.data.items != null) {
            addData(homeGoodsListBean);
            // The grid is built the first time goods arrive; afterwards the existing adapter is
            // updated.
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
            // A body without goods counts as a failed load-more page.
            moduleLoadMoreFailed();
        }
        // The spinner stops whether or not the goods parsed.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void addData(HomeGoodsListBean homeGoodsListBean) {
        // Rows build up across load-more pages and are reset only on page one.
        if (pageNo == 1) datas.clear();
        // Goods from earlier slices are dropped, so findItems only matches this slice's goods.
        items.clear();
        items.addAll(homeGoodsListBean.data.items);
        // Rows follow the order of moduleDatas. Module types not handled below add no row.
        for (HomeModuleBean.DataBeanX.DataBean moduleData : moduleDatas) {
            if (TextUtils.equals(moduleData.module_type, "Title")) {
                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                // The title row carries its layout module, found by region id.
                multiItemBean.module = findItemModule(moduleData.region_id);
                multiItemBean.itemType = HomeMultiItemBean.TYPE_TXT;
                datas.add(multiItemBean);
            } else if (TextUtils.equals(moduleData.module_type, "GoodsModule")) {
                // A goods module gets its display style from the layout module of the same region
                // inside the current slice. A config type other than "1" to "5" adds nothing.
                for (int i = startIndex; i < endIndex; i++) {
                    ViewModuleBean.DataBeanX.DataBean.ModulesBean module = modules.get(i);
                    if (module.region.region_id == moduleData.region_id) {
                        LinkedTreeMap<String, String> goodsConfigMap = new LinkedTreeMap<>();
                        goodsConfigMap.put("type", module.region.config_map.type);
                        // Styles "1", "2" and "5" add one row per matched goods item, each holding
                        // a single itemsBean.
                        if (TextUtils.equals("1", goodsConfigMap.get("type"))) {
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList = findItems(moduleData.business_obj.item_ids);
                            for (HomeGoodsListBean.DataBean.ItemsBean itemsBean : itemList) {
                                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                                multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS1;
                                multiItemBean.itemsBean = itemsBean;
                                datas.add(multiItemBean);
                            }
                        } else if (TextUtils.equals("2", goodsConfigMap.get("type"))) {
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList = findItems(moduleData.business_obj.item_ids);
                            for (HomeGoodsListBean.DataBean.ItemsBean itemsBean : itemList) {
                                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                                multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS2;
                                multiItemBean.itemsBean = itemsBean;
                                datas.add(multiItemBean);
                            }
                        } else if (TextUtils.equals("3", goodsConfigMap.get("type"))) {
                            // Style "3" puts all matched goods into one row's items list.
                            HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                            multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS3;
                            multiItemBean.items = findItems(moduleData.business_obj.item_ids);
                            datas.add(multiItemBean);
                        } else if (TextUtils.equals("4", goodsConfigMap.get("type"))) {
                            HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                            multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS4;
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList = findItems(moduleData.business_obj.item_ids);
                            // Style "4" shows only the first matched item, and still adds an empty
                            // row when none matched.
                            if (itemList.size() > 0) {
                                multiItemBean.itemsBean = itemList.get(0);
                            }
                            datas.add(multiItemBean);
                        } else if (TextUtils.equals("5", goodsConfigMap.get("type"))) {
                            List<HomeGoodsListBean.DataBean.ItemsBean> itemList = findItems(moduleData.business_obj.item_ids);
                            for (HomeGoodsListBean.DataBean.ItemsBean itemsBean : itemList) {
                                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                                multiItemBean.itemType = HomeMultiItemBean.TYPE_GOODS5;
                                multiItemBean.itemsBean = itemsBean;
                                datas.add(multiItemBean);
                            }
                        }
                        // Stops at the first layout module whose region matches.
                        break;
                    }
                }
            } else if (TextUtils.equals(moduleData.module_type, "ImgAd")) {
                ViewModuleBean.DataBeanX.DataBean.ModulesBean itemModule = findItemModule(moduleData.region_id);
                HomeMultiItemBean multiItemBean = new HomeMultiItemBean();
                multiItemBean.business_obj = moduleData.business_obj;
                // Ad config type "2" or "3" chooses those ad rows; any other value falls back to
                // TYPE_IMG_AD1.
                if (TextUtils.equals(itemModule.region.config_map.type, "2"))
                    multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_AD2;
                else if (TextUtils.equals(itemModule.region.config_map.type, "3"))
                    multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_AD3;
                else multiItemBean.itemType = HomeMultiItemBean.TYPE_IMG_AD1;
                datas.add(multiItemBean);
            } else if (TextUtils.equals(moduleData.module_type, "ImageHotarea")) {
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
     * Returns the first module in the whole layout, not just the slice, whose region id matches;
     * returns null if none does.
     */
    private ViewModuleBean.DataBeanX.DataBean.ModulesBean findItemModule(int region_id) {
        ViewModuleBean.DataBeanX.DataBean.ModulesBean bean = null;
        for (ViewModuleBean.DataBeanX.DataBean.ModulesBean module : modules) {
            if (module.region.region_id == region_id) {
                bean = module;
                break;
            }
        }
        return bean;
    }

    private List<HomeGoodsListBean.DataBean.ItemsBean> findItems(String item_ids) {
        List<HomeGoodsListBean.DataBean.ItemsBean> itemsBeanList = new ArrayList<>();
        for (HomeGoodsListBean.DataBean.ItemsBean item : items) {
            // Spaces are removed and both ends padded with commas, so only whole ids match. For
            // example, "12, 3" becomes ",12,3,", which contains ",3," but not ",2,". Results
            // follow the order of items, not of item_ids.
            if (("," + item_ids.replace(" ", "") + ",").contains("," + item.item_id + ",")) {
                itemsBeanList.add(item);
            }
        }
        return itemsBeanList;
    }

    private void setAdapter() {
        // Two-column grid for the module rows. The span lookup below decides how wide each row is.
        int spanCount = 2;
        rvHome.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        adapter = new HomeModuleAdapter(datas);
        View emptyView = View.inflate(getActivity(), R.layout.empty_cart, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        Glide.with(getActivity()).load(R.drawable.no_orders).into(imageView);
        textView.setText("没有相关商品");
        adapter.setEmptyView(emptyView);

        rvHome.setAdapter(adapter);
        // The decoration gets the same datas list, so it sees rows appended later.
        rvHome.addItemDecoration(new HomeItemDecoration(datas));
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Only TYPE_GOODS5 rows take one column, so two of them sit side by side; every
                // other row spans both columns.
                return datas.get(i).getItemType() == HomeMultiItemBean.TYPE_GOODS5 ? 1 : 2;
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With totalPage 3, scrolling requests slices two and three, and then load-more
                // ends.
                if (pageNo < totalPage) {
                    pageNo++;
                    // Raises pageNo before getModuleIds so the next slice is chosen;
                    // moduleLoadMoreFailed lowers it again on failure.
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
                // Opens details only for rows holding a single goods item. Title rows and rows
                // without an itemsBean ignore taps.
                if (datas.get(position).getItemType() != HomeMultiItemBean.TYPE_TXT
                        && datas.get(position).itemsBean != null)
                    startGoodsActivity(datas.get(position).itemsBean.item_id);
            }
        });
    }

    private void startGoodsActivity(int itemId) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        // The detail screen gets the goods id under the key "item_id".
        intent.putExtra("item_id", itemId);
        startActivity(intent);
    }

    @Override
    protected void setDataOnView() {
    }

    @Override
    public void onClick(View v) {
    }

    public void scrollToTop() {
        // rvHome is null until the views are bound, so a call made before that does nothing.
        if (rvHome != null) {
            rvHome.smoothScrollToPosition(0);
        }
    }

}
