/*
 * Shows a preview of the current shop: a header with avatar, logo, name, intro and a row of brand
 * cards, above a paged list of goods in a RecyclerView. initView builds the adapter and inflates
 * the header, keeping references to its views. initData then sends three independent GET requests,
 * for shop info, brands and the first goods page, and their callbacks fill those views in whatever
 * order they return. More goods pages load as the list scrolls, with pageNo and total_page
 * tracking the position. Every request is tagged with the activity so onDestroy can cancel any
 * still pending.
 */
package com.jalrazo.daigou.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.StorePreviewGoodsAdapter;
import com.jalrazo.daigou.bean.BrandListBean;
import com.jalrazo.daigou.bean.StoreGoodsListBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import okhttp3.Call;

public class StorePreviewActivity extends BaseActivity {

    private CircleImageView civ_store;
    /**
     * Backing list shared with mAdapter; each page is appended to it and never replaces earlier
     * items.
     */
    private ArrayList<StoreGoodsListBean.DataBean.ItemsBean> mDatas;
    private StorePreviewGoodsAdapter mAdapter;
    private TextView tv_store_name;
    private TextView tv_store_desc;
    private ImageView iv_store_preview_logo;
    private LinearLayout llBrandContainer;
    private static final String TAG = "StorePreviewActivity";
    /**
     * Page of goods last requested, starting at 1. total_page comes from the latest response and
     * stays 0 until the first page arrives.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int total_page;

    /**
     * Filled by ButterKnife from the activity layout; these fields must not be private, or the
     * binding cannot assign them.
     */
    @BindView(R.id.rv_store_preview)
    RecyclerView rvStorePreview;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_store_preview;
    }

    @Override
    protected void findViews() {


    }

    @Override
    protected void initView() {
        // Header views live inside the inflated header layout, not the activity layout, so they
        // are looked up on that view. The parse methods write into them and into mAdapter, so this
        // must have run before any response arrives.
        tvTopName.setText("店铺预览");
        rvStorePreview.setLayoutManager(new LinearLayoutManager(this));
        mDatas = new ArrayList<>();
        mAdapter = new StorePreviewGoodsAdapter(mDatas);
        View storePreviewHeaderView = View.inflate(this, R.layout.header_store_preview, null);
        llBrandContainer = (LinearLayout) storePreviewHeaderView.findViewById(R.id.ll_brand_container);
        civ_store = (CircleImageView) storePreviewHeaderView.findViewById(R.id.civ_store);
        tv_store_name = (TextView) storePreviewHeaderView.findViewById(R.id.tv_store_name);
        tv_store_desc = (TextView) storePreviewHeaderView.findViewById(R.id.tv_store_desc);
        iv_store_preview_logo = (ImageView) storePreviewHeaderView.findViewById(R.id.iv_store_preview_logo);
        mAdapter.addHeaderView(storePreviewHeaderView); // 添加头部视图
        rvStorePreview.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is incremented before the check. With total_page 3 and page 3 loaded, the
                // next trigger makes pageNo 4 and ends paging instead of sending a request. Before
                // the first page returns, total_page is 0, so a trigger at that point also ends
                // paging.
                pageNo += 1;
                if (pageNo > total_page){
                    mAdapter.loadMoreEnd(true);
                }else {
                    requestGoodsList();
                }
            }
        }, rvStorePreview);
    }

    @Override
    protected void initData() {
        // The three requests run at the same time, and each fills its own part of the screen, so
        // their order does not matter.
        requestStoreInfo();
        requestBrandList();
        requestGoodsList();
    }

    private void requestGoodsList(){
        // Requests page pageNo of pageSize goods with the session headers; parseGoodsListData
        // appends the result.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("item.page.favorite.list.get"))
                .tag(this)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size",  "" + pageSize)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed later page marks the footer as failed and steps pageNo back, so
                        // a retry asks for the same page. A failed first page only shows a toast,
                        // unless the failure came from onDestroy cancelling the call.
                        if (pageNo > 1){
                            mAdapter.loadMoreFail();
                             pageNo -= 1;
                        } else if (!call.isCanceled()) {
                            Toast.makeText(StorePreviewActivity.this, "商品数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseGoodsListData(response);
                    }
                });
    }

    private void parseGoodsListData(String response) {
        // Load-more is marked complete before parsing, so the footer resets even when the response
        // turns out invalid.
        if (pageNo > 1){
            Log.i(TAG, "pageNo=" + pageNo + "  loadMoreEnd=   complete");
            mAdapter.loadMoreComplete();
        }

        StoreGoodsListBean storeGoodsListBean = JsonUtil.parseJsonToBean(response, StoreGoodsListBean.class);
        if (storeGoodsListBean.data == null){
            // A response without data rolls pageNo back, as a network error does, so the next
            // load-more repeats this page.
            if (pageNo > 1) pageNo -= 1;
            Toast.makeText(this, "商品数据获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        total_page = storeGoodsListBean.data.total_page;
        // Items are appended after the earlier pages, and notifyDataSetChanged then redraws the
        // whole list.
        mDatas.addAll(storeGoodsListBean.data.items);
        mAdapter.notifyDataSetChanged();
    }

    // 请求品牌列表
    private void requestBrandList(){
        // Asks for a single page of at most 50 brands; brands are not paged.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("brand.page.favorite.list.get"))
                .tag(this)
                .addParams("page_no", "1")
                .addParams("page_size", "50")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            Toast.makeText(StorePreviewActivity.this, "品牌数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseBrandListData(response);
                    }
                });
    }

    private void parseBrandListData(String response) {
        BrandListBean brandListBean = JsonUtil.parseJsonToBean(response, BrandListBean.class);
        // Inflates one card per brand into the header's container, loads its background with Glide
        // and sets both names. Cards are added after any already present, so a second call would
        // add them again.
        for (int i = 0; i < brandListBean.data.brands.size(); i++){
            BrandListBean.DataBean.BrandsBean brandsBean = brandListBean.data.brands.get(i);
            View itemBrandView = View.inflate(this, R.layout.item_store_preview_brand, null);
            ImageView ivBrandBg = (ImageView) itemBrandView.findViewById(R.id.iv_brand_bg);
            TextView tvBrandNameEn = (TextView) itemBrandView.findViewById(R.id.tv_brand_name_en);
            TextView tvBrandNameCn = (TextView) itemBrandView.findViewById(R.id.tv_brand_name_cn);
            Glide.with(this).load(brandsBean.background_img).into(ivBrandBg);
            tvBrandNameCn.setText(brandsBean.cn_name);
            tvBrandNameEn.setText(brandsBean.en_name);
            llBrandContainer.addView(itemBrandView);
        }
    }

    // 请求店铺信息
    private void requestStoreInfo(){
        // No shop id is passed; the shop is identified by the session headers alone.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .tag(this)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()) {
                            Toast.makeText(StorePreviewActivity.this, "店铺数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseStoreInfoData(response);
                    }
                });
    }

    private void parseStoreInfoData(String response) {
        Log.i(TAG, "parseStoreInfoData=" + response);
        StoreInfoBean storeInfoBean = JsonUtil.parseJsonToBean(response, StoreInfoBean.class);
        // A missing data or shop object only shows a toast. Otherwise each field is applied only
        // when non-empty, so empty values keep whatever the header layout shows.
        if (storeInfoBean.data == null || storeInfoBean.data.shop == null){
            Toast.makeText(this,"店铺数据获取失败", Toast.LENGTH_SHORT).show();
        }else {
            if (!TextUtils.isEmpty(storeInfoBean.data.shop.avatar)){
                Glide.with(this).load(storeInfoBean.data.shop.avatar).into(civ_store);
            }

            if (!TextUtils.isEmpty(storeInfoBean.data.shop.logo)){
                Glide.with(this).load(storeInfoBean.data.shop.logo).into(iv_store_preview_logo);
            }

            if (!TextUtils.isEmpty(storeInfoBean.data.shop.shop_name)){
                tv_store_name.setText(storeInfoBean.data.shop.shop_name);
            }

            if (!TextUtils.isEmpty(storeInfoBean.data.shop.intro)){
                tv_store_desc.setText(storeInfoBean.data.shop.intro);
            }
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

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling by the activity tag stops pending requests before the views go away. Their
        // onError sees isCanceled and skips the toasts.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }



}
