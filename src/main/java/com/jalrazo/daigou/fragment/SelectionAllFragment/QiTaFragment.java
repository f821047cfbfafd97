/*
 * Shows a paged, sortable list of goods for one category id, with a side panel for filtering by
 * brand and trade model, a follow toggle on each row, and a share sheet that can render and save a
 * QR code card. All list requests call the same search method with brand_ids, trade_models,
 * cat_ids, page_no and a page size of 10, and most also send order_by. They read shared state: the
 * filter strings requestBrandsId and requestTradeModel, the sort mode in Flag, and page. A
 * first-page load clears and refills data, the list the adapter was built on, while load-more
 * appends to it. The filter panel gets its options and its reset and confirm behaviour only when
 * the brand request answers. EventBus events either flip one row's follow flag or resume a follow
 * that was waiting on login.
 */
package com.jalrazo.daigou.fragment.SelectionAllFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.CommodityDetailsActivity;
import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.adapter.CommodityListAdapter;
import com.jalrazo.daigou.adapter.QiTaFragmentShaiXuanAdapter;
import com.jalrazo.daigou.adapter.QiTaFragmentShaiXuanMaoYiWayAdapter;
import com.jalrazo.daigou.bean.CommodityListBean;
import com.jalrazo.daigou.bean.PutawayBean;
import com.jalrazo.daigou.bean.QiTaFragmentShaiXuanBean;
import com.jalrazo.daigou.bean.QiTaFragmentShaiXuanMaoYiWayBean;
import com.jalrazo.daigou.fragment.BaseFragment;
import com.jalrazo.daigou.global.PutawayChangedEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QiTaFragment extends BaseFragment {

    /**
     * Log tag used by saveBitmap when it reports the album path and a finished save.
     */
    private static final String TAG = "TAG";
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 80;
    private static final int REQUEST_CODE_SETTING = 300;

    /**
     * Views of the sort header and the filter button, bound by ButterKnife; their colours and
     * icons are reset and re-highlighted on every sort change.
     */
    @BindView(R.id.iv_brand_team_shanghexia)
    ImageView ivBrandTeamShanghexia;
    @BindView(R.id.tv_brand_team_details_xiaoliang)
    TextView tvBrandTeamDetailsXiaoliang;
    @BindView(R.id.tv_brand_team_details_new)
    TextView tvBrandTeamDetailsNew;
    @BindView(R.id.tv_brand_team_details_price)
    TextView tvBrandTeamDetailsPrice;
    @BindView(R.id.ll_brand_team_details_price)
    LinearLayout llBrandTeamDetailsPrice;
    @BindView(R.id.tv_brand_team_details_zonghe)
    TextView tvBrandTeamDetailsZonghe;
    @BindView(R.id.iv_list_shaixuan)
    ImageView iv_list_shaixuan;
    @BindView(R.id.tv_list_shaixuan)
    TextView tv_list_shaixuan;
    @BindView(R.id.tv_brand_team_details_shaixuan)
    LinearLayout tvBrandTeamDetailsShaixuan;
    /**
     * Pull-to-refresh container around the list. requestData, refreshPerformClick and the
     * initEvent request stop its spinner when they answer. It is hidden together with the list
     * whenever the filter panel or the empty layout is shown.
     */
    SwipeRefreshLayout srl_qita;
    /**
     * Position of the row last opened in the details screen, set by the item click listener;
     * onMessageEvent flips the follow flag of that row when a change event arrives.
     */
    private int p;
    /**
     * Category id sent as cat_ids on every list request; onCreate restores it from the arguments.
     */
    private String cat_id;
    /**
     * Layout shown instead of the list when a first-page search returns no items.
     */
    private LinearLayout ll_isempty_commodity_list;
    private TextView tv_shaixuan_brand;
    private TextView tv_shaixuan_maoyiway;
    private RecyclerView rv_shaixuan_right;
    /**
     * Adapter for the brand options. It is created only inside the brand tab listener, so it stays
     * null until that tab has been tapped once.
     */
    private QiTaFragmentShaiXuanAdapter adapter_shaixuan;
    /**
     * Brand filter response. Its brands list gets a synthetic first entry with empty properties
     * that stands for no brand restriction. The isCheck flags on its entries hold the panel's
     * current, not yet confirmed picks.
     */
    private QiTaFragmentShaiXuanBean bean;
    /**
     * Fixed four-entry trade model list built in the brand response callback. It is only set after
     * bean passed its null checks, so setDataOnView uses it as the sign that both lists are ready.
     */
    private QiTaFragmentShaiXuanMaoYiWayBean.DataBean maoyi_shaixuan_bean;
    private RecyclerView rv_commodity_list;
    /**
     * 1-based page of the last list request. First-page loads reset it to 1, and load-more
     * increments it before asking.
     */
    private int page = 1;
    /**
     * Page count reported by the last successful search response; load-more ends once page is
     * above it.
     */
    private int total_page;
    /**
     * Single backing list shared with the adapter, which is built on it. Loads clear and refill it
     * in place, so adapter positions index straight into it.
     */
    private List<CommodityListBean.DataBean.SearchResultBean.ItemsBean> data = new ArrayList<>();
    /**
     * Built on data at construction. The empty second argument is passed through to the adapter as
     * given.
     */
    private CommodityListAdapter adapter = new CommodityListAdapter(data, "");
    /**
     * Price sort direction toggle: while false, the next price tap sorts ascending; while true, it
     * sorts descending. The default sort in initPerformClick and the first sort label reset it to
     * false.
     */
    private boolean b = false;
    /**
     * Brand filter sent as brand_ids. The empty string means no restriction, and the normalising
     * blocks fold null and the text "null" into it.
     */
    private String requestBrandsId = "";
    /**
     * Trade model filter sent as trade_models, with the same empty-string convention as
     * requestBrandsId.
     */
    private String requestTradeModel = "";
    private Toast toast;
    private LinearLayout ll_shaixuan;
    private TextView tv_shaixuan_chongzhi;
    private TextView tv_shaixuan_confirm;
    private QiTaFragmentShaiXuanMaoYiWayAdapter maoyiadapter;
    /**
     * properties values of the brand entries checked at the last confirm. It stays null until the
     * first confirm, which initView uses to tell that no filter was ever applied; listmaoyiway is
     * the same for trade_model values.
     */
    private ArrayList<String> listbrand;
    private ArrayList<String> listmaoyiway;
    /**
     * Sort mode values held in Flag; the values only need to stay distinct. onRefresh,
     * initMoreData and requestData map them to order_by as follows: ZongHeFlag to empty, XiaoLiang
     * to volume,desc, XinPin to list_time,desc, JiaGeShang to price,asc and JiaGeXia to
     * price,desc.
     */
    private int ZongHeFlag = 1;
    private int XiaoLiang = 2;
    private int XinPin = 3;
    private int JiaGeShang = 4;
    private int JiaGeXia = 5;
    /**
     * Anchor view for the centred QR popup.
     */
    private LinearLayout ll_share_gen;

    /**
     * Current sort mode, starting at ZongHeFlag. The sort taps set it, and refresh, load-more and
     * requestData read it so later pages keep the same order.
     */
    private int Flag = ZongHeFlag;
    /**
     * Share sheet. Its dismiss listener sets this field back to null, and showSharePopup builds a
     * new sheet only when the field is null.
     */
    private PopupWindow popupWindow;
    /**
     * Row that the share sheet, the QR popup and a pending follow act on. It is set before isLogin
     * so that a follow resumed by onLoginSucced after login still targets the tapped row.
     */
    private int share_position;
    /**
     * Whether the filter panel is showing. The filter button toggles it, and confirm sets it to
     * false because confirm also closes the panel.
     */
    private boolean open_shaixuan = false;
    /**
     * Card inside the QR popup that savePic renders. It is kept in a field so the permission
     * callback can still reach it after the popup method has returned.
     */
    private LinearLayout ll_store_qr_code;

    /**
     * Brand and trade model entries checked at the last confirm. Each time the panel opens,
     * setDataOnView matches them back by properties and trade_model to restore the checks, which
     * throws away edits that were never confirmed.
     */
    List<QiTaFragmentShaiXuanBean.DataBean.BrandsBean> list_brand_yuanlai = new ArrayList<>();
    List<QiTaFragmentShaiXuanMaoYiWayBean.DataBean.BrandsBean> list_maoyi_yuanlai = new ArrayList<>();

    /**
     * Used when the system recreates the fragment; cat_id then comes only from the arguments read
     * in onCreate.
     */
    public QiTaFragment() {
    }

    /**
     * Stores the category both in the field and in the arguments bundle, because only the
     * arguments are kept when the fragment is recreated.
     */
    @SuppressLint("ValidFragment")
    public QiTaFragment(String cat_id) {
        this.cat_id = cat_id;
        Bundle args = new Bundle();
        args.putString("cat_id", cat_id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates comes back through the empty constructor, with its arguments.
        cat_id = getArguments().getString("cat_id");
        // Registered here and unregistered in onDestroy, so the subscribers receive events for the
        // fragment's whole life, including while the details or login activity is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels requests built with tag(this); of the requests here, only requestShaiXuanData
        // sets that tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Runs when the fragment becomes visible again, for example after returning from the login
     * page that a share tap may open. If the share sheet is still up and there is still no
     * Authorization token, the sheet is closed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (popupWindow != null && popupWindow.isShowing()) {
            if (MyApplication.tokenMap.isEmpty() ||
                    TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization"))) {
                popupWindow.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucced(String string) {
        if (TextUtils.equals(string, "goods_list_follow")) {
            follow(share_position);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PutawayChangedEvent event) {
        if (event.cdlf.equals("cdlf")) {
            // p is the row last opened from the list, so the flip targets the item shown in the
            // details screen; notifyItemChanged redraws only that row.
            data.get(p).is_distribution_favorite = !data.get(p).is_distribution_favorite;
            adapter.notifyItemChanged(p);
        }
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_qita;
    }

    @Override
    protected void findViews(View mRootView) {
        srl_qita = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_qita);
        ll_share_gen= (LinearLayout) mRootView.findViewById(R.id.ll_share_gen);
        ll_isempty_commodity_list = (LinearLayout) mRootView.findViewById(R.id.ll_isempty_commodity_list);
        rv_commodity_list = (RecyclerView) mRootView.findViewById(R.id.rv_commodity_list);
        // Stops this list from passing nested scroll events to a scrolling parent.
        rv_commodity_list.setNestedScrollingEnabled(false);
        rv_shaixuan_right = (RecyclerView) mRootView.findViewById(R.id.rv_shaixuan_right);
        tv_shaixuan_brand = (TextView) mRootView.findViewById(R.id.tv_shaixuan_brand);
        tv_shaixuan_maoyiway = (TextView) mRootView.findViewById(R.id.tv_shaixuan_maoyiway);
        ll_shaixuan = (LinearLayout) mRootView.findViewById(R.id.ll_shaixuan);
        tv_shaixuan_chongzhi = (TextView) mRootView.findViewById(R.id.tv_shaixuan_chongzhi);
        tv_shaixuan_confirm = (TextView) mRootView.findViewById(R.id.tv_shaixuan_confirm);

        // Starts with the list visible and the filter panel hidden, which matches open_shaixuan
        // starting false.
        rv_commodity_list.setVisibility(View.VISIBLE);
        srl_qita.setVisibility(View.VISIBLE);
        ll_shaixuan.setVisibility(View.GONE);

    }


    @Override
    protected void initView() {
        // The indicator is grey when no filter was ever confirmed. Otherwise it is grey only when
        // the first entry of both lists is checked, which is the no-restriction state, and red for
        // any real pick. Index 0 is the synthetic entry added in requestShaiXuanData.
        if(listbrand==null&&listmaoyiway==null){
            tv_list_shaixuan.setTextColor(getResources().getColor(R.color.colorTvGray));
            iv_list_shaixuan.setImageResource(R.drawable.shaixuan);
        }else{
            if(maoyi_shaixuan_bean!=null&&maoyi_shaixuan_bean.brands.get(0).isCheck&&bean!=null&&bean.data.brands.get(0).isCheck){
                tv_list_shaixuan.setTextColor(getResources().getColor(R.color.colorTvGray));
                iv_list_shaixuan.setImageResource(R.drawable.shaixuan);
            }else{
                tv_list_shaixuan.setTextColor(getResources().getColor(R.color.red));
                iv_list_shaixuan.setImageResource(R.drawable.shaixuan_red);
            }
        }
        // Colour of the refresh spinner.
        srl_qita.setColorSchemeResources(R.color.black);
        srl_qita.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl_qita.setRefreshing(true);
                // When the last page had already been reached, the same list is handed back to the
                // adapter before page 1 is asked for again.
                if (page >= total_page) {
                    adapter.setNewData(data);
                }
                // Maps Flag to the same order_by strings as initMoreData and requestData. A
                // refresh keeps the current sort and filters and only restarts at page 1.
                if (Flag == ZongHeFlag) {
                    refreshPerformClick("");
                } else if (Flag == XiaoLiang) {
                    refreshPerformClick("volume,desc");
                } else if (Flag == XinPin) {
                    refreshPerformClick("list_time,desc");
                } else if (Flag == JiaGeShang) {
                    refreshPerformClick("price,asc");
                } else if (Flag == JiaGeXia) {
                    refreshPerformClick("price,desc");
                }

            }
        });
        rv_commodity_list.setAdapter(adapter);
        // Vertical list; the layout manager is set after the adapter, and both are in place before
        // the first response arrives.
        rv_commodity_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        initPerformClick();

        // Fires when the list scrolls to its end; page holds the last page asked for. With
        // total_page 3 and page 2, the next call moves page to 3 and asks for the third page.
        // loadMoreEnd is shown only once page is above total_page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (page > total_page) {
                    adapter.loadMoreEnd();
                } else {
                    initMoreData();
                }
            }
        }, rv_commodity_list);
        // Custom view for the loading, failed and end states at the foot of the list.
        adapter.setLoadMoreView(new BaseAdapterLoadMoreView());

        //条目点击动作
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                // item_id is turned into a string by concatenation before it goes into the intent.
                intent.putExtra("item_id", data.get(position).item_id + "");
                p = position;
                startActivity(intent);
            }
        });

        // Handles the three buttons inside a row, each acting on the row's position in data.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_commodity_putaway:
                        // Saved before isLogin: if the login page opens instead, onLoginSucced
                        // later follows the row at share_position.
                        share_position = position;
                        if (isLogin("goods_list_follow")) {
                            // The current flag picks the request: a row not yet followed sends the
                            // add request, a followed row sends the delete request. Each request
                            // changes the flag only after a successful response.
                            if (!data.get(position).is_distribution_favorite) {
                                follow(position);
                            } else {
                                cancelFollow(position);
                            }
                        }
                        break;
                    case R.id.iv_commodity_sucai:
                        Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                        intent.putExtra("item_id", data.get(position).item_id + "");
                        // open_sucai with value 1 is passed to the details screen together with
                        // the item id.
                        intent.putExtra("open_sucai", 1);
                        startActivity(intent);
                        break;
                    case R.id.iv_commodity_share:
                        // The share sheet opens whatever isLogin returns; onStart closes it if the
                        // user comes back from the login page still logged out.
                        isLogin("goods_list_share");
                        share_position = position;
                        showSharePopup();
                        break;
                }
            }
        });
    }

    /**
     * 已登录返回 true，否则打开登录页
     *
     * @param type 登录页的来源标记
     */
    private boolean isLogin(String type) {
        // Logged in means tokenMap has entries and a non-empty Authorization value. The same
        // tokenMap is sent as headers on every request in this class.
        if (!MyApplication.tokenMap.isEmpty() && !TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization"))) {
            return true;
        }
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // from carries the caller's tag to the login page; the follow path uses goods_list_follow,
        // the string onLoginSucced listens for.
        intent.putExtra("from", type);
        startActivity(intent);
        return false;
    }

    /**
     * 取消关注
     */
    private void cancelFollow(final int position) {
        // Sends a DELETE with the item id in the query string and the auth headers. position is
        // final, so the callback updates the row tapped at send time even if later taps move
        // share_position.
        OkHttpUtils
                .delete()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.favorite.delete&version=v1&item_id=" + data.get(position).item_id)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure only shows a toast; the follow flag is left unchanged.
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This local p shadows the field p, so the field holding the last details
                        // position is not touched here.
                        PutawayBean p = JsonUtil.parseJsonToBean(response, PutawayBean.class);
                        if (p != null && p.data != null && p.data.is_success) {
                            // The flag is flipped rather than set to false, so the row is treated
                            // as followed when the request went out; notifyDataSetChanged redraws
                            // every row.
                            data.get(position).is_distribution_favorite = !data.get(position).is_distribution_favorite;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 关注
     */
    private void follow(final int position) {
        // Posts the item id as the raw request body with a JSON media type, not as a query
        // parameter the way cancelFollow does.
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.favorite.add&version=v1")
                .content(data.get(position).item_id + "")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PutawayBean bean = JsonUtil.parseJsonToBean(response, PutawayBean.class);
                        if (bean != null && bean.data != null && bean.data.is_success) {
                            // Success sets the flag to true whatever it was before, so a repeated
                            // follow leaves the row followed.
                            data.get(position).is_distribution_favorite = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    protected void initData() {
        initPerformClick();
        requestShaiXuanData();

    }


    /**
     * Loads up to 500 brands in one page, then builds the whole filter panel in the callback: the
     * brand list with its synthetic first entry, the fixed trade model list, both tab listeners,
     * reset and confirm. Errors are ignored, so after a failure the filter button keeps returning
     * early in setDataOnView.
     */
    private void requestShaiXuanData() {
        OkHttpUtils.get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.brand.page.distribution.list.get&version=v1")
                .addParams("page_no", "")
                .addParams("page_size", "500")

                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        bean = JsonUtil.parseJsonToBean(response, QiTaFragmentShaiXuanBean.class);
                        // With no brands list in the response nothing is wired, and
                        // maoyi_shaixuan_bean stays null.
                        if (bean == null || bean.data == null || bean.data.brands == null) {
                        } else {
                            // Builds a checked entry with empty properties and inserts it at index
                            // 0. The selection rules below treat index 0 as the no-restriction
                            // choice, and its empty properties value is what confirm collects when
                            // it is checked.
                            QiTaFragmentShaiXuanBean.DataBean b1=new QiTaFragmentShaiXuanBean.DataBean();
                            b1.brands=new ArrayList<>();
                            b1.brands.add(new QiTaFragmentShaiXuanBean.DataBean.BrandsBean());
                            b1.brands.get(0).cn_name="全部";
                            b1.brands.get(0).isCheck=true;
                            b1.brands.get(0).properties="";
                            bean.data.brands.add(0,b1.brands.get(0));
                            tv_shaixuan_brand.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A new adapter over the same brands list is made on each tab
                                    // tap, so check state lives in the beans and survives
                                    // switching tabs.
                                    adapter_shaixuan = new QiTaFragmentShaiXuanAdapter(bean.data.brands, getActivity());
                                    rv_shaixuan_right.setAdapter(adapter_shaixuan);
                                    rv_shaixuan_right.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    // The active tab takes the bottom-text colour and the larger
                                    // size; the other tab takes the tab colour and the smaller
                                    // size.
                                    tv_shaixuan_brand.setTextColor(getResources().getColor(R.color.layout_bottom_text_color));
                                    tv_shaixuan_brand.setTextSize(getResources().getDimension(R.dimen.x18));
                                    tv_shaixuan_maoyiway.setTextColor(getResources().getColor(R.color.tab_color));
                                    tv_shaixuan_maoyiway.setTextSize(getResources().getDimension(R.dimen.x15));
                                    adapter_shaixuan.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Toggles the tapped entry, then leaves index 0
                                            // checked exactly when no entry from index 1 on is
                                            // checked. With [first, A, B] and first checked,
                                            // tapping A checks A and clears first. Tapping A again
                                            // leaves nothing from index 1 checked, so first is
                                            // checked again. Tapping first while A is checked
                                            // turns it on, but the loop finds A and clears it
                                            // again.
                                            bean.data.brands.get(position).isCheck = !bean.data.brands.get(position).isCheck;
                                            boolean boo=true;
                                            if(position!=0){
                                                bean.data.brands.get(0).isCheck=false;
                                                adapter_shaixuan.notifyDataSetChanged();
                                            }
                                            // Scans from index 1 and stops at the first checked
                                            // entry; boo ends true only if none is checked.
                                            for(int i=1;i<bean.data.brands.size();i++){
                                                if(bean.data.brands.get(i).isCheck){
                                                    boo=false;
                                                    break;
                                                }else{
                                                    boo=true;
                                                }
                                            }
                                            if(!boo){
                                                bean.data.brands.get(0).isCheck=false;
                                            }else {
                                                bean.data.brands.get(0).isCheck=true;
                                            }
                                            adapter_shaixuan.notifyDataSetChanged();
                                        }
                                    });

                                }
                            });
                            //贸易方式
                            maoyi_shaixuan_bean = new QiTaFragmentShaiXuanMaoYiWayBean.DataBean();
                            // Four fixed entries whose trade_model values are sent to the server
                            // unchanged. Index 0 has an empty value and starts checked, so it
                            // plays the same no-restriction role as the synthetic brand entry.
                            maoyi_shaixuan_bean.brands = new ArrayList<>();
                            for (int i = 0; i < 4; i++) {
                                maoyi_shaixuan_bean.brands.add(new QiTaFragmentShaiXuanMaoYiWayBean.DataBean.BrandsBean());
                            }
                            maoyi_shaixuan_bean.brands.get(0).cn_name = "全部";
                            maoyi_shaixuan_bean.brands.get(0).trade_model = "";
                            maoyi_shaixuan_bean.brands.get(1).cn_name = "一般贸易";
                            maoyi_shaixuan_bean.brands.get(1).trade_model = "general";
                            maoyi_shaixuan_bean.brands.get(2).cn_name = "跨境保税";
                            maoyi_shaixuan_bean.brands.get(2).trade_model = "bonded";
                            maoyi_shaixuan_bean.brands.get(3).cn_name = "海外直邮";
                            maoyi_shaixuan_bean.brands.get(3).trade_model = "post";
                            maoyi_shaixuan_bean.brands.get(0).isCheck = true;

                            // Made once and reused on each tab tap, unlike the brand adapter. Its
                            // click listener is set again on every tap, replacing the previous
                            // one.
                            maoyiadapter = new QiTaFragmentShaiXuanMaoYiWayAdapter(maoyi_shaixuan_bean.brands, mActivity);
                            tv_shaixuan_maoyiway.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Swaps the shared right-hand list over to trade models; the
                                    // brand adapter is rebuilt when its tab is tapped again.
                                    rv_shaixuan_right.setAdapter(maoyiadapter);
                                    maoyiadapter.notifyDataSetChanged();
                                    tv_shaixuan_maoyiway.setTextColor(getResources().getColor(R.color.layout_bottom_text_color));
                                    tv_shaixuan_maoyiway.setTextSize(getResources().getDimension(R.dimen.x18));
                                    tv_shaixuan_brand.setTextColor(getResources().getColor(R.color.tab_color));
                                    tv_shaixuan_brand.setTextSize(getResources().getDimension(R.dimen.x15));
                                    maoyiadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                            boolean boo =true;
                                            // Same rule as the brand list: index 0 ends checked
                                            // exactly when none of the three real trade models is
                                            // checked.
                                            maoyi_shaixuan_bean.brands.get(position).isCheck = !maoyi_shaixuan_bean.brands.get(position).isCheck;
                                            if(position!=0){
                                                maoyi_shaixuan_bean.brands.get(0).isCheck=false;
                                                maoyiadapter.notifyDataSetChanged();
                                            }

                                            for(int i=1;i<maoyi_shaixuan_bean.brands.size();i++){
                                                if(maoyi_shaixuan_bean.brands.get(i).isCheck){
                                                    boo=false;
                                                    break;
                                                }else{
                                                    boo=true;
                                                }
                                            }

                                            if(!boo){
                                                maoyi_shaixuan_bean.brands.get(0).isCheck=false;
                                            }else {
                                                maoyi_shaixuan_bean.brands.get(0).isCheck=true;
                                            }
                                            maoyiadapter.notifyDataSetChanged();

                                        }
                                    });

                                }
                            });
                            // Simulates a brand tab tap so the brand list is shown first and
                            // adapter_shaixuan exists before reset, confirm or the filter button
                            // call notifyDataSetChanged on it.
                            tv_shaixuan_brand.performClick();
                            // Puts both lists back to only index 0 checked. This changes the panel
                            // alone; nothing is requested until confirm.
                            tv_shaixuan_chongzhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int i = 0; i < bean.data.brands.size(); i++) {
                                        if (i == 0) {
                                            bean.data.brands.get(i).isCheck = true;
                                        } else {
                                            bean.data.brands.get(i).isCheck = false;
                                        }
                                    }
                                    for (int i = 0; i < maoyi_shaixuan_bean.brands.size(); i++) {
                                        if (i == 0) {
                                            maoyi_shaixuan_bean.brands.get(i).isCheck = true;
                                        } else {
                                            maoyi_shaixuan_bean.brands.get(i).isCheck = false;
                                        }
                                    }
                                    adapter_shaixuan.notifyDataSetChanged();
                                    maoyiadapter.notifyDataSetChanged();
                                }
                            });

                            // Applies the panel's current checks as the new filter, reloads page 1
                            // and closes the panel.
                            tv_shaixuan_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    open_shaixuan=false;
                                    // Rebuilds the confirmed state from the current checks: the
                                    // properties and trade_model values go into the request lists,
                                    // and the entries themselves go into the saved lists that
                                    // setDataOnView restores from.
                                    list_brand_yuanlai.clear();
                                    list_maoyi_yuanlai.clear();
                                    listbrand = new ArrayList<String>();
                                    listmaoyiway = new ArrayList<String>();
                                    for (int i = 0; i < bean.data.brands.size(); i++) {
                                        if (bean.data.brands.get(i).isCheck) {
                                            listbrand.add(bean.data.brands.get(i).properties);
                                            list_brand_yuanlai.add(bean.data.brands.get(i));
                                        }
                                    }

                                    for (int i = 0; i < maoyi_shaixuan_bean.brands.size(); i++) {
                                        if (maoyi_shaixuan_bean.brands.get(i).isCheck) {
                                            listmaoyiway.add(maoyi_shaixuan_bean.brands.get(i).trade_model);
                                            list_maoyi_yuanlai.add(maoyi_shaixuan_bean.brands.get(i));
                                        }
                                    }

                                    // A new filter always starts again from the first page.
                                    page = 1;

                                    // When nothing is checked in either list, requestBrandsId and
                                    // requestTradeModel keep their previous values.
                                    if(listbrand.size()<1&&listmaoyiway.size()<1){

                                    }else {
                                        // JsonUtil.listToString turns each list into its parameter
                                        // string, and the indicator turns red before the no-filter
                                        // case below is checked.
                                        requestBrandsId = JsonUtil.listToString(listbrand);
                                        requestTradeModel = JsonUtil.listToString(listmaoyiway);
                                        tv_list_shaixuan.setTextColor(getResources().getColor(R.color.red));
                                        iv_list_shaixuan.setImageResource(R.drawable.shaixuan_red);
                                        // Only index 0 checked in both lists gives one empty
                                        // string per list, for example listbrand [""] and
                                        // listmaoyiway [""]. That is the no-filter case, so both
                                        // parameters are cleared and the indicator goes grey
                                        // again.
                                        if(listbrand.size()==1&&listbrand.get(0).toString().equals("")&&listmaoyiway.size()==1&&listmaoyiway.get(0).toString().equals("")){
                                            requestBrandsId = "";
                                            requestTradeModel = "";
                                            tv_list_shaixuan.setTextColor(getResources().getColor(R.color.colorTvGray));
                                            iv_list_shaixuan.setImageResource(R.drawable.shaixuan);
                                        }

                                        // Folds a null or empty result from listToString into the
                                        // empty string.
                                        if (TextUtils.isEmpty(requestBrandsId)) {
                                            requestBrandsId = "";
                                        }
                                        if (TextUtils.isEmpty(requestTradeModel)) {
                                            requestTradeModel = "";
                                        }
                                    }


                                    // requestData uses the current Flag, so the chosen sort is
                                    // kept under the new filter.
                                    requestData();
                                    rv_commodity_list.setVisibility(View.VISIBLE);
                                    srl_qita.setVisibility(View.VISIBLE);
                                    ll_shaixuan.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Advances page before asking and maps Flag to order_by the same way requestData does, so
     * appended pages keep the list's sort.
     */
    private void initMoreData() {
        page++;
        if (Flag == ZongHeFlag) {
            requestInternetMore("");
        } else if (Flag == XiaoLiang) {
            requestInternetMore("volume,desc");
        } else if (Flag == XinPin) {
            requestInternetMore("list_time,desc");
        } else if (Flag == JiaGeShang) {
            requestInternetMore("price,asc");
        } else if (Flag == JiaGeXia) {
            requestInternetMore("price,desc");
        }
    }


    /**
     * Appends the page held in page to data, using the same filters and category as the first
     * load.
     */
    public void requestInternetMore(String s) {
        OkHttpUtils.get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                .addParams("brand_ids", requestBrandsId)
                .addParams("order_by", s)
                .addParams("trade_models", requestTradeModel)
                .addParams("cat_ids", cat_id)
                .addParams("page_no", page + "")
                .addParams("page_size", "10")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // loadMoreFail lets the user retry, and page is stepped back so the retry
                        // asks for the same page again instead of skipping it.
                        adapter.loadMoreFail();
                        page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Marks loading as done before parsing. A body that cannot be parsed
                        // leaves data and total_page as they were.
                        adapter.loadMoreComplete();
                        CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);
                        if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {
                        } else {
                            // total_page is refreshed on every page, so a server-side change in
                            // the count moves the end point for load-more.
                            total_page = bean.data.total_page;
                            // Appends in place; the positions of existing rows do not change, so p
                            // and share_position stay valid.
                            data.addAll(bean.data.search_result.items);
                            adapter.notifyDataSetChanged();
                        }


                    }
                });
    }

    /**
     * Repaints the sort header to match Flag and requests page 1 only while data is empty, so
     * running it again after rows have arrived keeps them.
     */
    public void initPerformClick() {
        page = 1;
        tvBrandTeamDetailsZonghe.setTextColor(Color.parseColor("#666666"));
        tvBrandTeamDetailsXiaoliang.setTextColor(Color.parseColor("#666666"));
        tvBrandTeamDetailsNew.setTextColor(Color.parseColor("#666666"));
        tvBrandTeamDetailsPrice.setTextColor(Color.parseColor("#666666"));
        ivBrandTeamShanghexia.setImageResource(R.drawable.price);
        // Folds null and the text "null" into the empty string, so an empty brand_ids is sent
        // instead. The same block appears before most first-page requests.
        if (requestBrandsId == null) {
            requestBrandsId = "";
        } else if (requestBrandsId.equals("null")) {
            requestBrandsId = "";
        } else if (requestBrandsId.isEmpty()) {
            requestBrandsId = "";
        }

        if (requestTradeModel == null) {
            requestTradeModel = "";
        } else if (requestTradeModel.equals("null")) {
            requestTradeModel = "";
        } else if (requestTradeModel.isEmpty()) {
            requestTradeModel = "";
        }

        // Only one sort label is red at a time, and the price icon also shows direction. The final
        // branch covers ZongHeFlag and resets b, so a later price tap starts ascending.
        if (Flag == XiaoLiang) {
            tvBrandTeamDetailsXiaoliang.setTextColor(Color.parseColor("#D31C1B"));
        } else if (Flag == XinPin) {
            tvBrandTeamDetailsNew.setTextColor(Color.parseColor("#D31C1B"));
        } else if (Flag == JiaGeShang) {
            tvBrandTeamDetailsPrice.setTextColor(Color.parseColor("#D31C1B"));
            ivBrandTeamShanghexia.setImageResource(R.drawable.price_up_red);
        } else if (Flag == JiaGeXia) {
            tvBrandTeamDetailsPrice.setTextColor(Color.parseColor("#D31C1B"));
            ivBrandTeamShanghexia.setImageResource(R.drawable.price_bottom_red);
        } else {
            tvBrandTeamDetailsZonghe.setTextColor(Color.parseColor("#D31C1B"));
            b = false;
        }
        if (data == null || data.size() <= 0) {
            requestData();
        }
    }

    /**
     * Loads page 1 with the current Flag, filters and category and replaces data. initPerformClick
     * and confirm call it, and both set page to 1 first.
     */
    private void requestData() {
        String orderBy = "";
        if (Flag == ZongHeFlag) {
            orderBy = "";
        } else if (Flag == XiaoLiang) {
            orderBy = "volume,desc";
        } else if (Flag == XinPin) {
            orderBy = "list_time,desc";
        } else if (Flag == JiaGeShang) {
            orderBy = "price,asc";
        } else if (Flag == JiaGeXia) {
            orderBy = "price,desc";
        }
        OkHttpUtils.get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                .addParams("brand_ids", requestBrandsId)
                .addParams("cat_ids", cat_id)
                .addParams("trade_models", requestTradeModel)
                .addParams("order_by", orderBy)
                .addParams("page_no", page + "")
                .addParams("page_size", "10")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the pull-to-refresh spinner if one is running, because this
                        // request is also sent from paths that start no pull gesture.
                        if (srl_qita.isRefreshing()) {
                            srl_qita.setRefreshing(false);
                        }
                        ToastUtil.showToast("网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (srl_qita.isRefreshing()) {
                            srl_qita.setRefreshing(false);
                        }
                        CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);
                        if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                        } else {
                            total_page = bean.data.total_page;
                            // Clears and refills the shared list in place, then passes that same
                            // list to setNewData so the adapter shows the new rows.
                            data.clear();
                            data.addAll(bean.data.search_result.items);
                            adapter.setNewData(data);
                            // An empty result hides the list and the refresh layout and shows the
                            // empty layout. With the refresh layout hidden, pulling to refresh is
                            // not possible until a sort or filter request brings rows back.
                            if (bean.data.search_result.items.size() <= 0) {
                                ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                ll_shaixuan.setVisibility(View.GONE);
                                rv_commodity_list.setVisibility(View.GONE);
                                srl_qita.setVisibility(View.GONE);
                            } else {
                                ll_isempty_commodity_list.setVisibility(View.GONE);
                                ll_shaixuan.setVisibility(View.GONE);
                                rv_commodity_list.setVisibility(View.VISIBLE);
                                srl_qita.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }


                    }
                });
    }

    /**
     * The same page-1 request as requestData, but order_by comes from the onRefresh mapping, and
     * the two filter strings are normalised first.
     */
    public void refreshPerformClick(String order_by) {
        page = 1;
        if (requestBrandsId == null) {
            requestBrandsId = "";
        } else if (requestBrandsId.equals("null")) {
            requestBrandsId = "";
        } else if (requestBrandsId.isEmpty()) {
            requestBrandsId = "";
        }

        if (requestTradeModel == null) {
            requestTradeModel = "";
        } else if (requestTradeModel.equals("null")) {
            requestTradeModel = "";
        } else if (requestTradeModel.isEmpty()) {
            requestTradeModel = "";
        }

        OkHttpUtils.get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                .addParams("brand_ids", requestBrandsId)
                .addParams("cat_ids", cat_id)
                .addParams("trade_models", requestTradeModel)
                .addParams("order_by", order_by)
                .addParams("page_no", page + "")
                .addParams("page_size", "10")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (srl_qita.isRefreshing()) {
                            srl_qita.setRefreshing(false);
                        }
                        // Errors here use a plain Toast; requestData uses ToastUtil for the same
                        // message.
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if (srl_qita.isRefreshing()) {
                            srl_qita.setRefreshing(false);
                        }
                        CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);

                        if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                        } else {
                            total_page = bean.data.total_page;
                            // Same replace-and-show handling as requestData, so a refresh also
                            // switches between the list and the empty layout.
                            data.clear();
                            data.addAll(bean.data.search_result.items);
                            adapter.setNewData(data);
                            if (bean.data.search_result.items.size() <= 0) {
                                ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                ll_shaixuan.setVisibility(View.GONE);
                                rv_commodity_list.setVisibility(View.GONE);
                                srl_qita.setVisibility(View.GONE);
                            } else {
                                ll_isempty_commodity_list.setVisibility(View.GONE);
                                ll_shaixuan.setVisibility(View.GONE);
                                rv_commodity_list.setVisibility(View.VISIBLE);
                                srl_qita.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }


    @Override
    protected void initEvent() {

        tvBrandTeamDetailsZonghe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the page and greys every sort label before highlighting this one.
                page = 1;
                tvBrandTeamDetailsZonghe.setTextColor(Color.parseColor("#666666"));
                tvBrandTeamDetailsXiaoliang.setTextColor(Color.parseColor("#666666"));
                tvBrandTeamDetailsNew.setTextColor(Color.parseColor("#666666"));
                tvBrandTeamDetailsPrice.setTextColor(Color.parseColor("#666666"));
                ivBrandTeamShanghexia.setImageResource(R.drawable.price);
                if (requestBrandsId == null) {
                    requestBrandsId = "";
                } else if (requestBrandsId.equals("null")) {
                    requestBrandsId = "";
                } else if (requestBrandsId.isEmpty()) {
                    requestBrandsId = "";
                }

                if (requestTradeModel == null) {
                    requestTradeModel = "";
                } else if (requestTradeModel.equals("null")) {
                    requestTradeModel = "";
                } else if (requestTradeModel.isEmpty()) {
                    requestTradeModel = "";
                }
                Flag = ZongHeFlag;
                tvBrandTeamDetailsZonghe.setTextColor(Color.parseColor("#D31C1B"));
                // Leaving the price sort resets b, so the next price tap sorts ascending.
                b = false;
                // Sends no order_by at all, where requestData would send an empty one for the same
                // Flag.
                OkHttpUtils.get()
                        .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                        .addParams("brand_ids", requestBrandsId)
                        .addParams("cat_ids", cat_id)
                        .addParams("trade_models", requestTradeModel)
                        .addParams("page_no", page + "")
                        .addParams("page_size", "10")
                        .headers(MyApplication.tokenMap)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                if (srl_qita.isRefreshing()) {
                                    srl_qita.setRefreshing(false);
                                }
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                if (srl_qita.isRefreshing()) {
                                    srl_qita.setRefreshing(false);
                                }
                                CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);

                                if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                                } else {
                                    total_page = bean.data.total_page;
                                    // Same replace-and-show handling as requestData, including the
                                    // empty-layout switch.
                                    data.clear();
                                    data.addAll(bean.data.search_result.items);
                                    adapter.setNewData(data);
                                    if (bean.data.search_result.items.size() <= 0) {
                                        ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.GONE);
                                        srl_qita.setVisibility(View.GONE);
                                    } else {
                                        ll_isempty_commodity_list.setVisibility(View.GONE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.VISIBLE);
                                        srl_qita.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        });
            }
        });
    }


    @Override
    protected void setDataOnView() {
        tvBrandTeamDetailsShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter lists are built when the brand request answers; until then there is nothing to show.
                if (maoyi_shaixuan_bean == null) {
                    return;
                }
                // Opening rebuilds the checks from the last confirm: clear all, check index 0,
                // then check each entry whose properties or trade_model matches a saved entry,
                // unchecking index 0 on any match. If the saved brand entry is index 0 itself,
                // with empty properties, the same pass clears and re-checks it, so it stays
                // checked.
                if(!open_shaixuan){
                    rv_commodity_list.setVisibility(View.GONE);
                    srl_qita.setVisibility(View.GONE);
                    ll_shaixuan.setVisibility(View.VISIBLE);
                    ll_isempty_commodity_list.setVisibility(View.GONE);
                    for (int i = 0; i < bean.data.brands.size(); i++) {
                        {
                            bean.data.brands.get(i).isCheck = false;
                        }
                    }
                    for (int i = 0; i < maoyi_shaixuan_bean.brands.size(); i++) {

                        {
                            maoyi_shaixuan_bean.brands.get(i).isCheck = false;
                        }
                    }

                    bean.data.brands.get(0).isCheck=true;
                    maoyi_shaixuan_bean.brands.get(0).isCheck=true;

                    for(int i=0;i<bean.data.brands.size();i++){
                        for (int j = 0; j < list_brand_yuanlai.size(); j++) {
                            if(list_brand_yuanlai.get(j).properties.equals(bean.data.brands.get(i).properties)){
                                bean.data.brands.get(0).isCheck=false;
                                bean.data.brands.get(i).isCheck=true;
                            }
                        }
                    }

                    for(int i=0;i<maoyi_shaixuan_bean.brands.size();i++){
                        for (int j = 0; j < list_maoyi_yuanlai.size(); j++){
                            if(list_maoyi_yuanlai.get(j).trade_model.equals(maoyi_shaixuan_bean.brands.get(i).trade_model)){
                                maoyi_shaixuan_bean.brands.get(0).isCheck=false;
                                maoyi_shaixuan_bean.brands.get(i).isCheck=true;

                            }
                        }
                    }

                    maoyiadapter.notifyDataSetChanged();
                    adapter_shaixuan.notifyDataSetChanged();
                }else{
                    // Closing without confirm only swaps the views back. No request is sent, and
                    // requestBrandsId and requestTradeModel keep their confirmed values.
                    rv_commodity_list.setVisibility(View.VISIBLE);
                    srl_qita.setVisibility(View.VISIBLE);
                    ll_shaixuan.setVisibility(View.GONE);
                    ll_isempty_commodity_list.setVisibility(View.GONE);
                    adapter_shaixuan.notifyDataSetChanged();
                    maoyiadapter.notifyDataSetChanged();
                }
                // Flipped after either branch, so the next tap does the opposite.
                open_shaixuan=!open_shaixuan;

            }
        });

    }


    @Override
    public void onClick(View v) {

    }


    @OnClick({R.id.tv_brand_team_details_zonghe, R.id.tv_brand_team_details_xiaoliang, R.id.tv_brand_team_details_new, R.id.ll_brand_team_details_price})
    public void onViewClicked(View view) {
        page = 1;
        tvBrandTeamDetailsZonghe.setTextColor(Color.parseColor("#666666"));
        tvBrandTeamDetailsXiaoliang.setTextColor(Color.parseColor("#666666"));
        tvBrandTeamDetailsNew.setTextColor(Color.parseColor("#666666"));
        tvBrandTeamDetailsPrice.setTextColor(Color.parseColor("#666666"));
        ivBrandTeamShanghexia.setImageResource(R.drawable.price);
        switch (view.getId()) {
            case R.id.tv_brand_team_details_zonghe:
                if (requestBrandsId == null) {
                    requestBrandsId = "";
                } else if (requestBrandsId.equals("null")) {
                    requestBrandsId = "";
                } else if (requestBrandsId.isEmpty()) {
                    requestBrandsId = "";
                }

                if (requestTradeModel == null) {
                    requestTradeModel = "";
                } else if (requestTradeModel.equals("null")) {
                    requestTradeModel = "";
                } else if (requestTradeModel.isEmpty()) {
                    requestTradeModel = "";
                }
                // The default sort, like initEvent, sends no order_by parameter.
                Flag = ZongHeFlag;
                tvBrandTeamDetailsZonghe.setTextColor(Color.parseColor("#D31C1B"));
                b = false;
                OkHttpUtils.get()
                        .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                        .addParams("brand_ids", requestBrandsId)
                        .addParams("cat_ids", cat_id)
                        .addParams("trade_models", requestTradeModel)
                        .addParams("page_no", page + "")
                        .addParams("page_size", "10")
                        .headers(MyApplication.tokenMap)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Logs the category id under tag b on each answer.
                                Log.i("b", cat_id);
                                CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);

                                if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                                } else {
                                    total_page = bean.data.total_page;
                                    data.clear();
                                    data.addAll(bean.data.search_result.items);
                                    adapter.setNewData(data);
                                    if (bean.data.search_result.items.size() <= 0) {
                                        ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.GONE);
                                        srl_qita.setVisibility(View.GONE);
                                    } else {
                                        srl_qita.setVisibility(View.VISIBLE);
                                        ll_isempty_commodity_list.setVisibility(View.GONE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        });
                break;
            case R.id.tv_brand_team_details_xiaoliang:
                if (requestBrandsId == null) {
                    requestBrandsId = "";
                } else if (requestBrandsId.equals("null")) {
                    requestBrandsId = "";
                } else if (requestBrandsId.isEmpty()) {
                    requestBrandsId = "";
                }

                if (requestTradeModel == null) {
                    requestTradeModel = "";
                } else if (requestTradeModel.equals("null")) {
                    requestTradeModel = "";
                } else if (requestTradeModel.isEmpty()) {
                    requestTradeModel = "";
                }
                // Sales sort: the request sends volume,desc, and later pages use the same value
                // through Flag.
                Flag = XiaoLiang;
                tvBrandTeamDetailsXiaoliang.setTextColor(Color.parseColor("#D31C1B"));
                b = false;
                OkHttpUtils.get()
                        .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                        .addParams("brand_ids", requestBrandsId)
                        .addParams("trade_models", requestTradeModel)
                        .addParams("cat_ids", cat_id)
                        .addParams("order_by", "volume,desc")
                        .addParams("page_no", page + "")
                        .addParams("page_size", "10")

                        .headers(MyApplication.tokenMap)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);
                                if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                                } else {
                                    total_page = bean.data.total_page;
                                    data.clear();
                                    data.addAll(bean.data.search_result.items);
                                    adapter.setNewData(data);
                                    if (bean.data.search_result.items.size() <= 0) {
                                        ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.GONE);
                                        srl_qita.setVisibility(View.GONE);
                                    } else {
                                        ll_isempty_commodity_list.setVisibility(View.GONE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.VISIBLE);
                                        srl_qita.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }


                            }
                        });

                break;
            case R.id.tv_brand_team_details_new:
                if (requestBrandsId == null) {
                    requestBrandsId = "";
                } else if (requestBrandsId.equals("null")) {
                    requestBrandsId = "";
                } else if (requestBrandsId.isEmpty()) {
                    requestBrandsId = "";
                }

                if (requestTradeModel == null) {
                    requestTradeModel = "";
                } else if (requestTradeModel.equals("null")) {
                    requestTradeModel = "";
                } else if (requestTradeModel.isEmpty()) {
                    requestTradeModel = "";
                }
                // Newest sort: the request sends list_time,desc, and later pages use the same
                // value through Flag.
                Flag = XinPin;
                tvBrandTeamDetailsNew.setTextColor(Color.parseColor("#D31C1B"));
                b = false;
                OkHttpUtils.get()
                        .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                        .addParams("cat_ids", cat_id)

                        .addParams("brand_ids", requestBrandsId)
                        .addParams("trade_models", requestTradeModel)
                        .addParams("order_by", "list_time,desc")
                        .addParams("page_no", page + "")
                        .addParams("page_size", "10")

                        .headers(MyApplication.tokenMap)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);

                                if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                                } else {
                                    total_page = bean.data.total_page;
                                    data.clear();
                                    data.addAll(bean.data.search_result.items);
                                    adapter.setNewData(data);
                                    if (bean.data.search_result.items.size() <= 0) {
                                        ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.GONE);
                                        srl_qita.setVisibility(View.GONE);
                                    } else {
                                        ll_isempty_commodity_list.setVisibility(View.GONE);
                                        ll_shaixuan.setVisibility(View.GONE);
                                        rv_commodity_list.setVisibility(View.VISIBLE);
                                        srl_qita.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }


                            }
                        });
                break;
            case R.id.ll_brand_team_details_price:
                if (requestBrandsId == null) {
                    requestBrandsId = "";
                } else if (requestBrandsId.equals("null")) {
                    requestBrandsId = "";
                } else if (requestBrandsId.isEmpty()) {
                    requestBrandsId = "";
                }

                if (requestTradeModel == null) {
                    requestTradeModel = "";
                } else if (requestTradeModel.equals("null")) {
                    requestTradeModel = "";
                } else if (requestTradeModel.isEmpty()) {
                    requestTradeModel = "";
                }
                // b picks the direction and is flipped after the request goes out, so taps
                // alternate. With b false, the first tap sends price,asc and sets b to true; the
                // second sends price,desc and sets b back to false.
                if (!b) {
                    Flag = JiaGeShang;
                    ivBrandTeamShanghexia.setImageResource(R.drawable.price_up_red);
                    OkHttpUtils.get()
                            .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                            .addParams("brand_ids", requestBrandsId)
                            .addParams("trade_models", requestTradeModel)
                            .addParams("cat_ids", cat_id)
                            .addParams("order_by", "price,asc")
                            .addParams("page_no", page + "")
                            .addParams("page_size", "10")
                            .headers(MyApplication.tokenMap)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);
                                    if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                                    } else {
                                        total_page = bean.data.total_page;
                                        data.clear();
                                        data.addAll(bean.data.search_result.items);
                                        adapter.setNewData(data);
                                        if (bean.data.search_result.items.size() <= 0) {
                                            ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                            ll_shaixuan.setVisibility(View.GONE);
                                            rv_commodity_list.setVisibility(View.GONE);
                                            srl_qita.setVisibility(View.GONE);
                                        } else {
                                            ll_isempty_commodity_list.setVisibility(View.GONE);
                                            ll_shaixuan.setVisibility(View.GONE);
                                            rv_commodity_list.setVisibility(View.VISIBLE);
                                            srl_qita.setVisibility(View.VISIBLE);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }


                                }
                            });
                } else {
                    Flag = JiaGeXia;
                    ivBrandTeamShanghexia.setImageResource(R.drawable.price_bottom_red);
                    OkHttpUtils.get()
                            .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.page.search&version=v1")
                            .addParams("brand_ids", requestBrandsId)
                            .addParams("trade_models", requestTradeModel)
                            .addParams("cat_ids", cat_id)
                            .addParams("order_by", "price,desc")
                            .addParams("page_no", page + "")
                            .addParams("page_size", "10")
                            .headers(MyApplication.tokenMap)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    CommodityListBean bean = JsonUtil.parseJsonToBean(response, CommodityListBean.class);
                                    if (bean == null || bean.data == null || bean.data.search_result == null || bean.data.search_result.items == null) {

                                    } else {
                                        total_page = bean.data.total_page;
                                        data.clear();
                                        data.addAll(bean.data.search_result.items);
                                        adapter.setNewData(data);
                                        if (bean.data.search_result.items.size() <= 0) {
                                            ll_isempty_commodity_list.setVisibility(View.VISIBLE);
                                            ll_shaixuan.setVisibility(View.GONE);
                                            rv_commodity_list.setVisibility(View.GONE);
                                            srl_qita.setVisibility(View.GONE);
                                        } else {
                                            ll_isempty_commodity_list.setVisibility(View.GONE);
                                            ll_shaixuan.setVisibility(View.GONE);
                                            rv_commodity_list.setVisibility(View.VISIBLE);
                                            srl_qita.setVisibility(View.VISIBLE);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }


                                }
                            });
                }

                // The price label turns red for either direction; the arrow icon set above shows
                // which one.
                tvBrandTeamDetailsPrice.setTextColor(Color.parseColor("#D31C1B"));
                b = !b;
                break;
        }
    }


    /**
     * Builds the share sheet for the row at share_position, shows that row's
     * total_distribution_commission in two text views, and dims the activity window to 0.6 alpha
     * while the sheet is up. The dismiss listener restores alpha 1.0 and clears popupWindow.
     */
    private void showSharePopup() {
        View shareView = View.inflate(getActivity(), R.layout.popup_discovery_share, null);
        ProgressBar share_progressbar = (ProgressBar) shareView.findViewById(R.id.share_progressbar);
        share_progressbar.setVisibility(View.GONE);

        TextView tv_make_money = (TextView) shareView.findViewById(R.id.tv_make_money);
        TextView tv_money = (TextView) shareView.findViewById(R.id.tv_money);
        tv_make_money.setText(data.get(share_position).total_distribution_commission + "");
        tv_money.setText(data.get(share_position).total_distribution_commission + "");


        LinearLayout ll_share_qr_code = (LinearLayout) shareView.findViewById(R.id.ll_share_qr_code);
        LinearLayout ll_share_friend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout ll_share_url = (LinearLayout) shareView.findViewById(R.id.ll_share_url);
        LinearLayout ll_share_wechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
        ImageView ivClose = (ImageView) shareView.findViewById(R.id.iv_close_share);
        // Both share buttons build an item page link from item_id and MyApplication.shopId and
        // pass the title as both title and description. The first argument to share is 1 here and
        // 0 for the other button.
        ll_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("http://203.0.113.10:18080/router/rest?method=aqsea.".contains("service.store.example")) {
                    share(1, "http://mobile.store.example/#/item/" + data.get(share_position).item_id + "?shopId=" + MyApplication.shopId,
                            data.get(share_position).title, data.get(share_position).title);
                } else {
                    share(1, "http://10.9.2.245:8085/#/item/" + data.get(share_position).item_id + "?shopId=" + MyApplication.shopId,
                            data.get(share_position).title, data.get(share_position).title);
                }



            }
        });
        // Closes this sheet first, then opens the QR popup for the same share_position.
        ll_share_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
                showCommodityErWeiMaSharePopupWindow();

            }
        });
        ll_share_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        ll_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("http://203.0.113.10:18080/router/rest?method=aqsea.".contains("service.store.example")) {
                    share(0, "http://mobile.store.example/#/item/" + data.get(share_position).item_id + "?shopId=" + MyApplication.shopId,
                            data.get(share_position).title, data.get(share_position).title);
                } else {
                    share(0, "http://10.9.2.245:8085/#/item/" + data.get(share_position).item_id + "?shopId=" + MyApplication.shopId,
                            data.get(share_position).title, data.get(share_position).title);
                }


            }
        });


        // A new PopupWindow is built only when none exists. It is focusable and has a background
        // drawable so that an outside tap or the back key dismisses it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(shareView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupAnim);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                    popupWindow = null;
                }
            });
        }
        // Shown at the bottom of the window; the list serves as the anchor the window is attached
        // through.
        popupWindow.showAtLocation(rv_commodity_list, Gravity.BOTTOM, 0, 0);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // The window is dimmed after the sheet is shown. Closing the sheet runs the dismiss
        // listener, which undoes the dimming.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * 分享
     */
    private void share(int i, String url, String title, String des) {
        // Stops with a toast when MyApplication.api reports that WeChat is not installed.
        // Otherwise it wraps the url in a WeChat web page object and sets the title and
        // description on the message.
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(mActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;

    }



    /**
     * Encodes content as a QR code at the requested pixel size with a UTF-8 character set hint and
     * copies the module matrix into an RGB_565 bitmap. It returns null when ZXing throws
     * WriterException, which leaves the image view empty.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap qrCodeBt = null;
        try {
            // The matrix is read as get(x, y) and the pixel array is row-major. With width 200,
            // the module at column 5, row 2 lands at index 2 * 200 + 5 = 405.
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // The stride equals width because each row in pixels is exactly width entries long.
            qrCodeBt = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qrCodeBt;
    }

    /**
     * 显示商品二维码分享的框
     */
    private void showCommodityErWeiMaSharePopupWindow() {
        // Shows a centred card for the row at share_position with its title, price, struck-through
        // retail price, picture and a QR code of its item link. The save button stores the card as
        // an image once storage permission is granted.
        View storeShareView = View.inflate(getActivity(), R.layout.popup_commodity_erweima_share, null);
        ImageView ivClose = (ImageView) storeShareView.findViewById(R.id.iv_store_share_close);
        TextView tv_price = (TextView) storeShareView.findViewById(R.id.tv_commodity_share_erweima_price);
        TextView tv_market_price = (TextView) storeShareView.findViewById(R.id.tv_commodity_share_erweima_market_price);
        LinearLayout llSavePic = (LinearLayout) storeShareView.findViewById(R.id.ll_save_pic);
        // Stored in the field that savePic draws from, so the saved image is this popup's card.
        ll_store_qr_code = (LinearLayout) storeShareView.findViewById(R.id.ll_store_qr_code);
        TextView tv_commodity_name = (TextView) storeShareView.findViewById(R.id.tv_commodity_share_erweima_name);
        ImageView ivQrCode = (ImageView) storeShareView.findViewById(R.id.iv_qr_code);
        ImageView iv_commodity_share_erweima_logo = (ImageView) storeShareView.findViewById(R.id.iv_commodity_share_erweima_logo);
        tv_commodity_name.setText(data.get(share_position).title);
        tv_price.setText("¥" + data.get(share_position).price);
        tv_market_price.setText("市场价:¥" + data.get(share_position).retail_price);
        // setFlags replaces the paint's existing flags with the strike-through flag alone.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Glide loads the picture only when pic_url is set; otherwise the logo keeps its layout
        // default.
        if (!TextUtils.isEmpty(data.get(share_position).pic_url)) {
            Glide.with(getActivity()).load(data.get(share_position).pic_url).into(iv_commodity_share_erweima_logo);
        }
        String storeUrl = "http://mobile.store.example/#/item/" + data.get(share_position).item_id + "?shopId=" + MyApplication.shopId;
        // The QR size comes from the x218 and y218 dimensions cast to int, which drops any
        // fraction.
        Bitmap storeQrCodeBt = generateBitmap(storeUrl, (int) getResources().getDimension(R.dimen.x218), (int) getResources().getDimension(R.dimen.y218));
        ivQrCode.setImageBitmap(storeQrCodeBt);
        // Kept as a final local so the close and save listeners can dismiss it; unlike the share
        // sheet, it is not tracked in a field.
        final PopupWindow pwStoreQrCode = new PopupWindow(storeShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwStoreQrCode.dismiss();
            }
        });
        llSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is dismissed before the permission request, but ll_store_qr_code still
                // refers to its view, so savePic can draw it afterwards.
                pwStoreQrCode.dismiss();
                // AndPermission asks for the storage group and then calls exactly one of the two
                // actions.
                AndPermission.with(getActivity()).permission(Permission.Group.STORAGE)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(getActivity(), "未授予权限，无法保存", Toast.LENGTH_SHORT).show();

                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                savePic(ll_store_qr_code);
                            }
                        })
                        .start();
            }
        });
        pwStoreQrCode.setBackgroundDrawable(new BitmapDrawable());
        pwStoreQrCode.setFocusable(true);
        pwStoreQrCode.setAnimationStyle(R.style.popupScaleAnim);
        // Centred over ll_share_gen, with the same window dimming as the share sheet; the dismiss
        // listener set below restores full alpha.
        pwStoreQrCode.showAtLocation(ll_share_gen, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        pwStoreQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }



    /**
     * 保存截图到相册
     *
     * @param storeShareView
     */
    private void savePic(final View storeShareView) {
        // Shows a progress toast, then renders and writes on a new thread so the file work stays
        // off the main thread. The file name is shop followed by the current time in milliseconds.
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveBitmap(storeShareView, "shop" + System.currentTimeMillis());
            }
        }).start();
    }


    /**
     * 将View保存到图片文件
     *
     * @param v          要保存的View
     * @param name_param 文件名，不用带.png 后缀
     */
    public void saveBitmap(View v, String name_param) {
        // Draws the view into a bitmap of its current width and height over a colorBgGray
        // background, writes it to the public DCIM directory and asks the media scanner to index
        // it. It runs on a worker thread, so the toast is posted back to the UI thread. A view
        // with zero width or height makes Bitmap.createBitmap throw.
        String fileName = name_param + ".png";
        Bitmap bitmap;
        //  通过 View获取Bitmap
        bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Filling first gives the colorBgGray background to areas the view does not paint, since
        // an RGB_565 bitmap has no transparency.
        canvas.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(canvas);

        Log.e(TAG, "保存图片");

        //文件夹路径
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File path = new File(dcimPath);
        Log.i(TAG, " ---相册路径=" + path.getAbsolutePath());

        File f = null;
        f = new File(path, fileName);
        // An existing file with the same name is deleted and written again.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Quality 60 is passed to compress for the output file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
            // Toasts must be shown on the main thread, so the success message is posted there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "已保存到相册！", Toast.LENGTH_SHORT).show();
                }
            });
            // The scan broadcast carries the file Uri so gallery apps can list the new image.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
