/*
 * Shows the text and picture materials of one goods item and lets the user copy the text or share
 * the item. The item id travels in the fragment arguments. initView reads it back and sets up a
 * three-column picture grid around sucaiList, and initData requests the item detail. parseData
 * then either shows the empty view or fills in the summary and refills sucaiList in place. Tapping
 * a picture opens SuCaiBigPictureActivity at that position with the whole list. The copy and share
 * buttons do nothing until a detail with articles has loaded.
 */
package com.jalrazo.daigou.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.SuCaiBigPictureActivity;
import com.jalrazo.daigou.adapter.CommodityDetailsRightSuCaiAdapter;
import com.jalrazo.daigou.bean.CommodityDetailsBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ShareUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;

/**
 * 商品详情的素材页：商品的图文素材（标题、图片），可复制文案、分享
 */
public class CommodityDetailsRightFragment extends BaseFragment {

    @BindView(R.id.tv_commodity_details_sucai_title)
    TextView tvCommodityDetailsSucaiTitle;
    @BindView(R.id.rv_commodity_details_sucai_picture)
    RecyclerView rvCommodityDetailsSucaiPicture;
    @BindView(R.id.ll_sucai_tuwensucai)
    LinearLayout llSucaiTuwensucai;
    @BindView(R.id.ll_sucai_share)
    LinearLayout llSucaiShare;
    @BindView(R.id.ll_no_data)
    LinearLayout llEmptyView;
    @BindView(R.id.ll_sucai)
    LinearLayout llSucai;
    @BindView(R.id.tv_empty_message)
    TextView tv_empty_message;

    private String item_id;
    /**
     * Kept as the anchor view for the share popup.
     */
    private View rootView;
    /**
     * Null until a detail response parses; onViewClicked uses this to ignore taps made before
     * loading finishes.
     */
    private CommodityDetailsBean.DataBean.ItemBean datas;
    /**
     * The adapter holds this same list object, so parseData clears and refills it instead of
     * assigning a new one, and the picture viewer gets its current contents.
     */
    private ArrayList<String> sucaiList = new ArrayList<>();

    /**
     * Also stores item_id in the arguments, so initView can read it whichever constructor created
     * the fragment.
     */
    public CommodityDetailsRightFragment(String item_id) {
        this.item_id = item_id;
        Bundle args = new Bundle();
        args.putString("item_id", item_id);
        setArguments(args);
    }

    public CommodityDetailsRightFragment() {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_commodity_details_right;
    }

    @Override
    protected void findViews(View view) {
        rootView = view;
    }

    @Override
    protected void initView() {
        // A fragment the system recreates comes back through the empty constructor, with its arguments.
        item_id = getArguments().getString("item_id");
        // Three pictures per row.
        rvCommodityDetailsSucaiPicture.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        CommodityDetailsRightSuCaiAdapter adapter = new CommodityDetailsRightSuCaiAdapter(sucaiList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), SuCaiBigPictureActivity.class);
                // The tapped index and the full URL list are sent together, so the viewer starts
                // at the tapped picture and can page through the rest.
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("list", sucaiList);
                startActivity(intent);
            }
        });
        rvCommodityDetailsSucaiPicture.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("item.detail.get"))
                .headers(MyApplication.tokenMap)
                .addParams("item_id", item_id)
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
        // 页面已销毁
        if (llSucai == null) return;
        CommodityDetailsBean bean = JsonUtil.parseJsonToBean(response, CommodityDetailsBean.class);
        if (bean == null || bean.data == null || bean.data.item == null) {
            requestFailed(null);
            return;
        }
        datas = bean.data.item;
        // Missing articles switch to the empty view with its message and leave the previous
        // picture list as it was.
        if (datas.item_articles == null) {
            llSucai.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            tv_empty_message.setText("暂无素材");
            return;
        }
        llSucai.setVisibility(View.VISIBLE);
        llEmptyView.setVisibility(View.GONE);
        tvCommodityDetailsSucaiTitle.setText(datas.item_articles.summary);
        sucaiList.clear();
        // Pictures are optional: with no pic_urls the summary still shows above an empty grid.
        if (datas.item_articles.pic_urls != null) {
            sucaiList.addAll(datas.item_articles.pic_urls);
        }
        // The adapter is taken from the RecyclerView because initView keeps it only in a local
        // variable.
        rvCommodityDetailsSucaiPicture.getAdapter().notifyDataSetChanged();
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

    @OnClick({R.id.ll_sucai_tuwensucai, R.id.ll_sucai_share})
    public void onViewClicked(View view) {
        // Both actions need the loaded articles; taps made before the detail arrives, or on an
        // item without articles, are ignored.
        if (datas == null || datas.item_articles == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_sucai_tuwensucai:
                // 复制文案
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the summary text is copied, under the clip label "sucai".
                cm.setPrimaryClip(ClipData.newPlainText("sucai", datas.item_articles.summary));
                Toast.makeText(mActivity, "文本素材已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_sucai_share:
                // The shared link combines the item id with the shop id from MyApplication.
                String goodsUrl = "http://m.shop.example/#/item/" + datas.item_id + "?shopId=" + MyApplication.shopId;
                // The popup is anchored on the fragment's root view and also receives the title,
                // the summary and the item's total distribution commission.
                new ShareUtils(mActivity).showShareGoodsPopupWindow(rootView, goodsUrl, datas.title,
                        datas.item_articles.summary, datas.total_distribution_commission);
                break;
        }
    }
}
