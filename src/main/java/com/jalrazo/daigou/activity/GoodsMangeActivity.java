/*
 * Shows a seller's goods for one of three statuses, pages the server list into a RecyclerView, and
 * lets the user search, sort, check rows, and list, delist or delete them, or share one item. A
 * tab change goes through showIndicator, which sets approve_status, resets search and sort, then
 * calls refreshData and requestStatisticsData. refreshData loads page 1 into parseData, and the
 * adapter's load-more hook calls loadMoreData for later pages. mDatas is the one list that the
 * adapter, the check flags, the bulk operations and the share popups all read. An item id of -1
 * passed to the operation methods means "every checked row".
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.PublishGoodsListAdapter;
import com.jalrazo.daigou.bean.GoodsOperateResultBean;
import com.jalrazo.daigou.bean.PublishGoodsListBean;
import com.jalrazo.daigou.bean.PublishGoodsStatisticsBean;
import com.jalrazo.daigou.bean.QrCodeBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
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
import okhttp3.RequestBody;

/**
 * Its own onClick override serves as the View.OnClickListener for the share sheet buttons, so the
 * setOnClickListener(this) calls in showSharePopup depend on BaseActivity supplying that
 * interface.
 */
public class GoodsMangeActivity extends BaseActivity {

    @BindView(R.id.iv_time_sort)
    ImageView ivTimeSort;
    @BindView(R.id.iv_quantity_sort)
    ImageView ivQuantitySort;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search_container)
    LinearLayout llSearchContainer;

    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;

    @BindView(R.id.btn_publish_goods_cancel)
    Button btnPublishGoodsCancel;
    @BindView(R.id.btn_publish_operate)
    Button btnPublishOperate;
    @BindView(R.id.ll_publish_goods_list_bottom_operate)
    LinearLayout llPublishGoodsListBottomOperate;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_rb_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.ll_sort_by_time)
    LinearLayout llSortByTime;
    @BindView(R.id.ll_sort_by_quantity)
    LinearLayout llSortByQuantity;
    /**
     * Page last requested. refreshData resets it to 1, loadMoreData raises it before asking and
     * lowers it again on failure, so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Read from the intent with a default of 1, then rewritten by showIndicator on every tab
     * change. It is sent as a query parameter and selects the bulk action and the button label.
     */
    private int approve_status;  //1 出售中、0 已下架、-1 草稿
    /**
     * Sent as order_by. Empty means no explicit order; otherwise it is list_time or quantity,
     * optionally followed by DESC, as set by the two sort methods. showIndicator clears it.
     */
    private String orderBy = "";
    /**
     * Keyword sent as q. It is set only by the keyboard search action and cleared on each tab
     * change.
     */
    private String q = "";
    private PublishGoodsListAdapter mAdapter;
    /**
     * The list the adapter was built over. Refresh clears and refills it in place, load-more
     * appends to it, and successful operations remove from it, so positions from adapter callbacks
     * index straight into it.
     */
    private List<PublishGoodsListBean.DataBean.ItemsBean> mDatas = new ArrayList<>();
    /**
     * Page count from the last successful refresh. The load-more listener compares pageNo against
     * it to decide whether to fetch or to end the footer.
     */
    private int total_page;
    /**
     * The share sheet most recently shown. onClick dismisses it, so those buttons rely on
     * showSharePopup having assigned it first.
     */
    private PopupWindow popupWindow;
    /**
     * Poster area of the latest QR popup, held here so that the permission callback can snapshot
     * it after the popup has closed.
     */
    private LinearLayout ll_store_qr_code;
    /**
     * Position in mDatas at the moment of the share tap. The QR popup, the QR request and the
     * WeChat message all read the row at this index.
     */
    private int sharePostion; //当前要分享的 item

    @BindView(R.id.ll_goods_manage_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.srl_publish_goods)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rg_publish_goods)
    RadioGroup rgPublishGoods;

    @BindView(R.id.rb_draft)
    RadioButton rbDraft;
    @BindView(R.id.rb_inventory)
    RadioButton rbInventory;
    @BindView(R.id.rb_on_sale)
    RadioButton rbOnSale;

    @BindView(R.id.rv_publish_goods)
    RecyclerView rvPublishGoods;

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    /**
     * Ids for the latest list, delist or delete request. Each of those methods clears and refills
     * it, which is why their callbacks work from a copy.
     */
    private ArrayList<Integer> itemIds;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_publish_goods_list;
    }

    @Override
    protected void findViews() {

    }

    /**
     * Wires the three tabs to showIndicator, pull-to-refresh to refreshData, and the keyboard
     * search action to a new query. Nothing is loaded here; loading starts when initData checks a
     * tab.
     */
    @Override
    protected void initView() {
        // With no status in the intent, the screen opens on the on-sale tab.
        approve_status = getIntent().getIntExtra("approve_status", 1);
        tvTopName.setText("商品管理");

        // Tab indexes follow the indicator children: draft is 2, delisted is 1, on sale is 0. Each
        // listener acts only on becoming checked, so the tab being unchecked does not trigger a
        // second reload.
        rbDraft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showIndicator(2);
                }
            }
        });

        rbInventory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showIndicator(1);
                }
            }
        });
        rbOnSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showIndicator(0);
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.black);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshData();
                    }
                }
        );

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean done = false;
                // Only the search action runs a query. Other editor actions return false, so the
                // default handling of the key still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    // A blank box sends an empty q, the same value showIndicator resets it to.
                    q = key;
                    refreshData();
                    hideKeyboard();
                    done = true;
                }
                return done;
            }
        });
    }


    /**
     * Checking a tab fires its listener, which calls showIndicator and loads both the list and the
     * counts. Any status other than -1 or 0 falls through to the on-sale tab.
     */
    @Override
    protected void initData() {
        if (approve_status == -1) {
            rbDraft.setChecked(true);
        } else if (approve_status == 0) {
            rbInventory.setChecked(true);
        } else {
            rbOnSale.setChecked(true);
        }

    }

    /**
     * Fetches the per-status counts and writes them into the three tab labels. If the bean or its
     * statistics are null, the labels keep their old text. It runs on each tab change and after
     * each successful operation, so the counts follow the list.
     */
    private void requestStatisticsData() {
        GetBuilder getBuilder = OkHttpUtils.get().url(CommonUtil.getFullUrl("item.page.seller.item.statistics.get"));
        getBuilder.headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                PublishGoodsStatisticsBean psb = JsonUtil.parseJsonToBean(response, PublishGoodsStatisticsBean.class);
                if (psb != null && psb.data.seller_item_statistics != null) {
                    PublishGoodsStatisticsBean.DataBean.SellerItemStatisticsBean sisb = psb.data.seller_item_statistics;
                    rbOnSale.setText("出售中(" + sisb.on_sale_num + ")");
                    rbInventory.setText("已下架(" + sisb.in_stock_num + ")");
                    rbDraft.setText("草稿中(" + sisb.darft_num + ")");
                }
            }
        });
    }

    /**
     * Reloads from page 1 with the current status, sort and keyword, using a page size of 10. The
     * spinner is switched on here and switched off by parseData or by the error callback.
     */
    private void refreshData() {
        swipeRefreshLayout.setRefreshing(true);
        // Resetting the page here means the next load-more asks for page 2.
        pageNo = 1;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.page.seller.list.get"))
                .addParams("approve_status", approve_status + "")
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("order_by", orderBy)
                .addParams("q", q)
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
                        parseData(response);
                    }
                });
    }

    /**
     * Replaces the shown rows with the first page. The first good response builds the adapter
     * through setAdapter. Later responses clear mDatas, refill it, hand it to the adapter again
     * and scroll to the top when rows exist. A null bean or item list shows a toast and keeps the
     * old rows.
     */
    private void parseData(String response) {
        // A null bound view means the screen's views are gone, so a late response is dropped
        // before it touches the adapter.
        if (rvPublishGoods == null) {
            return;
        }
        PublishGoodsListBean publishGoodsListBean = JsonUtil.parseJsonToBean(response, PublishGoodsListBean.class);
        if (publishGoodsListBean != null && publishGoodsListBean.data.items != null) {
            // total_page is only updated here, so load-more always compares against the count from
            // the latest refresh.
            total_page = publishGoodsListBean.data.total_page;
            if (rvPublishGoods.getAdapter() == null) {
                setAdapter(publishGoodsListBean);
            } else {
                mDatas.clear();
                mDatas.addAll(publishGoodsListBean.data.items);
                mAdapter.setNewData(mDatas);
                mAdapter.notifyDataSetChanged();
                if (mDatas.size() > 0) {
                    rvPublishGoods.smoothScrollToPosition(0);
                }
            }
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the adapter once over mDatas and attaches the empty view, the custom load-more footer
     * and the click handlers. parseData calls it only while the RecyclerView still has no adapter.
     */
    private void setAdapter(PublishGoodsListBean publishGoodsListBean) {
        rvPublishGoods.setLayoutManager(new LinearLayoutManager(this));
        mDatas.addAll(publishGoodsListBean.data.items);
        mAdapter = new PublishGoodsListAdapter(mDatas);
        rvPublishGoods.setAdapter(mAdapter);
        View emptyView = View.inflate(this, R.layout.layout_no_data, null);
        mAdapter.setEmptyView(emptyView);
        //自定义加载更多动画
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: at pageNo 2 with total_page 3, page 3 is fetched; at pageNo 3 the
                // footer is marked as ended.
                if (pageNo < total_page) {
                    loadMoreData();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvPublishGoods);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //前往商品编辑页面
                if(approve_status != 1){
                    Intent intent = new Intent(GoodsMangeActivity.this, PublishGoodsActivity.class);
                    intent.putExtra("itemId", mDatas.get(position).item_id);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_check:
                        // The check flag lives on the bean itself. showHideBottomButton then
                        // recomputes select-all and the bottom bar from every flag.
                        mDatas.get(position).isChecked = !mDatas.get(position).isChecked;
                        mAdapter.notifyItemChanged(position);
                        showHideBottomButton();
                        break;
                    case R.id.tv_on_sale:
                        // Per-row actions pass the row's own id, never -1. Listing runs at once,
                        // while delisting and deleting go through the confirmation dialog.
                        listingGoods(mDatas.get(position).item_id);
                        break;
                    case R.id.tv_inventory:
                        showConfirmDialog(mDatas.get(position).item_id, false);
                        break;
                    case R.id.tv_share:
                        // The position is stored before the sheet opens because its buttons are
                        // handled later in onClick, which has no position of its own.
                        sharePostion = position;
                        showSharePopup();
                        break;
                    case R.id.tv_delete:
                        showConfirmDialog(mDatas.get(position).item_id, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles a new start of this screen. For the same status, showIndicator is called directly,
     * because setChecked on a tab that is already checked fires no listener. A different status
     * goes through initData, whose newly checked tab reloads. Example: status 0 arriving twice
     * gives index 1, which resets filters and reloads the delisted tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int lastStatus = approve_status;
        approve_status = intent.getIntExtra("approve_status", 1);
        if (lastStatus == approve_status) {
            int index = 0;
            if (approve_status == -1) {
                index = 2;
            } else if (approve_status == 0) {
                index = 1;
            }
            showIndicator(index);
        } else {
            initData();
        }
    }

    /**
     * Fetches the next page with the same status, sort and keyword as refreshData, and appends it.
     */
    private void loadMoreData() {
        pageNo++;
        OkHttpUtils.get().url(CommonUtil.getFullUrl("item.page.seller.list.get"))
                .addParams("approve_status", approve_status + "")
                .addParams("page_no", pageNo + "")
                .addParams("page_size", "10")
                .addParams("order_by", orderBy)
                .addParams("q", q)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        // Stepping back keeps pageNo equal to the last page actually added, so
                        // loadMoreFail's retry asks for the same page.
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (rvPublishGoods == null) {
                            return;
                        }
                        PublishGoodsListBean publishGoodsListBean = JsonUtil.parseJsonToBean(response, PublishGoodsListBean.class);
                        // A body that does not parse counts as a failed page, exactly like a
                        // network error.
                        if (publishGoodsListBean == null || publishGoodsListBean.data.items == null) {
                            pageNo--;
                            mAdapter.loadMoreFail();
                            return;
                        }
                        // Rows go into the same list the adapter holds. loadMoreComplete re-arms
                        // the footer so the next scroll to the end can ask for another page.
                        mDatas.addAll(publishGoodsListBean.data.items);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.loadMoreComplete();
                    }
                });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Handles the share sheet buttons wired in showSharePopup. WeChat sharing starts before the
     * sheet closes, while the poster path closes the sheet first and then opens the QR popup. Both
     * paths read the row at sharePostion.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_cancel: //分享popup 取消
                popupWindow.dismiss();
                break;
            case R.id.ll_share_wechat: // 分享到微信
                shareWXMiniProgram();
                popupWindow.dismiss();
                break;
            case R.id.ll_download_poster:
                popupWindow.dismiss();
                showQrCode();
                break;
        }
    }

    /**
     * Builds a centered popup showing the item's title, formatted price, struck-through market
     * price, picture and mini-program code, all taken from the row at sharePostion. The save
     * button closes the popup, asks for storage permission, and snapshots the poster area only
     * when permission is granted. The window is dimmed to 0.6 while the popup is up and set back
     * to 1 when it closes.
     */
    private void showQrCode() {
        //显示二维码弹窗
        View storeShareView = View.inflate(this, R.layout.popup_commodity_erweima_share, null);
        ImageView ivQrCode = (ImageView) storeShareView.findViewById(R.id.iv_qr_code);
        // The code image arrives asynchronously, so the popup opens without it; if the request
        // fails, the image stays empty.
        getMiniProgramQrCode(ivQrCode);
        ImageView ivClose = (ImageView) storeShareView.findViewById(R.id.iv_store_share_close);
        TextView tv_price = (TextView) storeShareView.findViewById(R.id.tv_commodity_share_erweima_price);
        TextView tv_market_price = (TextView) storeShareView.findViewById(R.id.tv_commodity_share_erweima_market_price);
        LinearLayout llSavePic = (LinearLayout) storeShareView.findViewById(R.id.ll_save_pic);
        ll_store_qr_code = (LinearLayout) storeShareView.findViewById(R.id.ll_store_qr_code);
        TextView tv_commodity_name = (TextView) storeShareView.findViewById(R.id.tv_commodity_share_erweima_name);
        ImageView iv_commodity_share_erweima_logo = (ImageView) storeShareView.findViewById(R.id.iv_commodity_share_erweima_logo);

        tv_commodity_name.setText(mDatas.get(sharePostion).title);
        tv_price.setText("¥" + CommonUtil.formatDouble(mDatas.get(sharePostion).price));
        tv_market_price.setText("市场价:¥" + mDatas.get(sharePostion).retail_price + "");
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        Glide.with(this).load(mDatas.get(sharePostion).pic_url).into(iv_commodity_share_erweima_logo);

        // The last argument makes the popup focusable, so it receives touches and the back key.
        final PopupWindow pwStoreQrCode = new PopupWindow(storeShareView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwStoreQrCode.dismiss();
            }
        });
        llSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the permission prompt. The snapshot still reaches the
                // poster view through ll_store_qr_code.
                pwStoreQrCode.dismiss();
                // 这里的保存动作是申请权限后进行的
                AndPermission.with(GoodsMangeActivity.this)
                        .permission(Permission.Group.STORAGE)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(GoodsMangeActivity.this, "未授予权限，无法保存", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // Saving happens only after permission is granted; a denial shows
                                // a toast and nothing is written.
                                savePic(ll_store_qr_code);
                            }
                        })
                        .start();

            }
        });
        // A background drawable is set so that a touch outside the popup dismisses it.
        pwStoreQrCode.setBackgroundDrawable(new BitmapDrawable());
        pwStoreQrCode.setFocusable(true);
        pwStoreQrCode.setAnimationStyle(R.style.popupScaleAnim);
        pwStoreQrCode.showAtLocation(llRoot, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
        pwStoreQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * Posts a JSON body with a scene string and the item page path to the code endpoint. When the
     * reply reports success, the returned mini_code is loaded into the given view. Example: item
     * 42 sends the scene id=42&invite=0. Errors are only printed.
     */
    private void getMiniProgramQrCode(ImageView ivQrCode) {
        //请求后台获取二维码
        HashMap<String, String> param = new HashMap<>();
        param.put("scene", "id=" + mDatas.get(sharePostion).item_id + "&invite=0");
        param.put("path", "pages/item/main");
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("connect.mini.code.get"))
                .content(JsonUtil.parseMapToJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                QrCodeBean qrCodeBean = JsonUtil.parseJsonToBean(response, QrCodeBean.class);
                if (qrCodeBean != null && qrCodeBean.data.is_success) {
                    Glide.with(GoodsMangeActivity.this).load(qrCodeBean.data.mini_code).into(ivQrCode);
                }
            }
        });
    }

    /**
     * Shows a toast and then runs the snapshot and the file write on a new thread, keeping file
     * I/O off the main thread. saveBitmap posts its own result toasts back to the UI thread.
     */
    private void savePic(View storeShareView) {
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp gives each save its own file name.
                saveBitmap(storeShareView, "poster" + System.currentTimeMillis());
            }
        }).start();
    }


    //保存view的快照
    public void saveBitmap(View v, String name) {
        // The bitmap is sized to the view's current laid-out width and height.
        String fileName = name + ".png";//图片名字
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bm);
        // RGB_565 has no alpha channel, so the canvas is filled with the gray background first;
        // otherwise transparent parts of the view would come out black.
        c.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(c);
        //保存路径
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();//path是绝对路径
        // The file goes straight into the public DCIM folder. An existing file with the same name
        // is deleted before writing.
        File dir = new File(dcimPath);
        File f = new File(dir, fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            // This runs on the saving thread, so the success toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GoodsMangeActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                }
            });

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);//这个广播的目的就是更新图库
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showSaveFailed();
        } catch (IOException e) {
            e.printStackTrace();
            showSaveFailed();
        }
    }

    /**
     * Posts to the UI thread because it is called from the saving thread.
     */
    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GoodsMangeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Routes taps on the seven listed views, from the header, sort, search and bottom bar, each to
     * a single helper.
     */
    @OnClick({R.id.ll_select_all, R.id.ll_sort_by_quantity, R.id.ll_sort_by_time, R.id.iv_search,
            R.id.btn_publish_goods_cancel, R.id.btn_publish_operate, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_all:
                selectAll();
                break;
            case R.id.ll_sort_by_quantity:
                sortByQuantity();
                break;
            case R.id.ll_sort_by_time:
                sortByTime();
                break;
            case R.id.iv_search:
                showHideSearchView();
                break;
            case R.id.btn_publish_goods_cancel:
                cancelCheck();
                break;
            case R.id.btn_publish_operate:
                bottomButtonOperate();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Builds a WeChat mini-program message for the row at sharePostion, pointing at the item page
     * with its item_id. It then loads the item picture as a bitmap and sends only once that load
     * is ready, because the message carries a thumbnail. If the picture never loads, nothing is
     * sent.
     */
    private void shareWXMiniProgram() {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://m.distributor.example/"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME";      // 小程序原始id
        miniProgramObj.path = "/pages/item/main?id=" + mDatas.get(sharePostion).item_id;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = mDatas.get(sharePostion).title;                    // 小程序消息title
        msg.description = mDatas.get(sharePostion).sell_point;               // 小程序消息desc
        Glide.with(this).load(mDatas.get(sharePostion).pic_url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The thumbnail is scaled to 200 by 200 with filtering before it is attached.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 200, 200, true);
                msg.setThumbImage(thumbBmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction tag. The message goes
                // to a chat session through the shared api in MyApplication.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApplication.api.sendReq(req);
            }
        });
    }

    /**
     * Applies the current tab's bulk action to the checked rows, using -1 to mean "checked rows".
     * On sale delists after confirmation, delisted lists at once, and draft deletes after
     * confirmation. These branches match the labels set in showHideBottomButton.
     */
    private void bottomButtonOperate() {
        if (approve_status == 1) {
            showConfirmDialog(-1, false);
        } else if (approve_status == 0) {
            listingGoods(-1);
        } else {
            showConfirmDialog(-1, true);
        }
    }

    /**
     * One dialog serves both delete and delist. Delete shows the message text; delist shows how
     * many items will move. The count is 1 for a single id, or the number of checked rows when id
     * is -1, so three checked rows show 3. Confirm closes the dialog and passes the same id on.
     */
    private void showConfirmDialog(final int id, final boolean isDelete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        // Not cancelable, so neither the back key nor an outside touch closes it; only its two
        // buttons do.
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_yes_or_no, null);
        TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
        TextView tvCount = dialogView.findViewById(R.id.tv_inventory_count);
        LinearLayout llInventoryMsg = dialogView.findViewById(R.id.ll_inventory_msg);
        if (isDelete) {
            tvMsg.setVisibility(View.VISIBLE);
            llInventoryMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.GONE);
            llInventoryMsg.setVisibility(View.VISIBLE);
            int count = 0;
            if (id != -1) {
                count = 1;
            } else {
                for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
                    if (mData.isChecked) {
                        count++;
                    }
                }
            }
            tvCount.setText(count + "");
        }
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        Button btnComplete = dialogView.findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (isDelete) {
                    deleteGoods(id);
                } else {
                    delistingGoods(id);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Sends the ids as a comma-separated item_ids query on a DELETE request. On success it
     * refetches the counts, removes the matching rows from mDatas and hides the bottom bar.
     * Otherwise it shows the server's message, or a generic failure text when even that does not
     * parse.
     */
    private void deleteGoods(int id) {
        if (itemIds == null) {
            itemIds = new ArrayList<>();
        } else {
            itemIds.clear();
        }
        StringBuilder sb = new StringBuilder();
        if (id != -1) {
            itemIds.add(id);
            sb.append(id);
        } else {
            for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
                if (mData.isChecked) {
                    itemIds.add(mData.item_id);
                    sb.append(mData.item_id + ",");
                }
            }
            // Example: checked ids 5 and 9 build "5,9,", and removing the last character leaves
            // "5,9".
            sb.deleteCharAt(sb.length() - 1);
        }
        final List<Integer> sentIds = new ArrayList<>(itemIds);
        OkHttpUtils.delete().url(CommonUtil.getFullUrl("item.page.delete") + "&item_ids=" + sb.toString())
                .headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                // Logs the raw response under a fixed tag.
                Log.d("PublishGoodsListActivit", response);
                GoodsOperateResultBean gorb = JsonUtil.parseJsonToBean(response, GoodsOperateResultBean.class);
                if (gorb != null && gorb.data.is_success) {
                    requestStatisticsData();
                    // The ids are copied when the request is sent, so a later delete, listing or
                    // delisting that refills itemIds does not change the rows removed here.
                    for (Integer itemId : sentIds) {
                        for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
                            // itemId is unboxed for the comparison, so ids match by value.
                            // Breaking right after the remove means the for-each iterator never
                            // advances over a changed list, and only one row per id is removed.
                            if (itemId == mData.item_id) {
                                mDatas.remove(mData);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    llPublishGoodsListBottomOperate.setVisibility(View.GONE);
                    Toast.makeText(GoodsMangeActivity.this, "已删除", Toast.LENGTH_SHORT).show();
                } else {
                    // On failure the body is parsed again as a message bean to pull out the
                    // server's text.
                    ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    Toast.makeText(GoodsMangeActivity.this, rmb != null ? rmb.data.msg : "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lists one item, or every checked row when id is -1, by sending a map with key item_ids,
     * serialized by JsonUtil, as a JSON PUT body. The success and failure handling follows
     * deleteGoods: the counts are refetched, listed rows leave this tab's list, and the bar is
     * hidden.
     */
    private void listingGoods(int id) {
        if (itemIds == null) {
            itemIds = new ArrayList<>();
        } else {
            itemIds.clear();
        }
        if (id != -1) {
            itemIds.add(id);
        } else {
            for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
                if (mData.isChecked) {
                    itemIds.add(mData.item_id);
                }
            }
        }
        Map<String, List<Integer>> map = new HashMap<>();
        map.put("item_ids", itemIds);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
        // A copy, as in deleteGoods, because itemIds is shared by all three operations and may be
        // refilled before this response arrives.
        final List<Integer> sentIds = new ArrayList<>(itemIds);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("item.page.seller.items.listing")).requestBody(body)
                .headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                GoodsOperateResultBean gorb = JsonUtil.parseJsonToBean(response, GoodsOperateResultBean.class);
                if (gorb != null && gorb.data.is_success) {
                    requestStatisticsData();
                    for (Integer itemId : sentIds) {
                        for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
                            if (itemId == mData.item_id) {
                                // Removing and then breaking stops the inner iteration right away,
                                // so the list is never walked again after it has changed.
                                mDatas.remove(mData);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    llPublishGoodsListBottomOperate.setVisibility(View.GONE);
                    Toast.makeText(GoodsMangeActivity.this, "已上架", Toast.LENGTH_SHORT).show();
                } else {
                    ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    Toast.makeText(GoodsMangeActivity.this, rmb != null ? rmb.data.msg : "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Works like listingGoods but against the delisting endpoint, and is reached only through the
     * confirmation dialog. Delisted rows drop out of the on-sale list on success.
     */
    private void delistingGoods(int id) {
        if (itemIds == null) {
            itemIds = new ArrayList<>();
        } else {
            itemIds.clear();
        }
        if (id != -1) {
            itemIds.add(id);
        } else {
            for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
                if (mData.isChecked) {
                    itemIds.add(mData.item_id);
                }
            }

        }
        Map<String, List<Integer>> map = new HashMap<>();
        map.put("item_ids", itemIds);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
        final List<Integer> sentIds = new ArrayList<>(itemIds);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("item.page.seller.items.delisting")).requestBody(body)
                .headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                GoodsOperateResultBean gorb = JsonUtil.parseJsonToBean(response, GoodsOperateResultBean.class);
                if (gorb != null && gorb.data.is_success) {
                    requestStatisticsData();
                    for (Integer itemId : sentIds) {
                        for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
                            // Matching is by value once itemId is unboxed; only the first row with
                            // each id is removed.
                            if (itemId == mData.item_id) {
                                mDatas.remove(mData);
                                break;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    llPublishGoodsListBottomOperate.setVisibility(View.GONE);
                    Toast.makeText(GoodsMangeActivity.this, "已下架", Toast.LENGTH_SHORT).show();
                } else {
                    ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    Toast.makeText(GoodsMangeActivity.this, rmb != null ? rmb.data.msg : "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clears every check flag and hides the bar. Select-all is unchecked here directly because
     * showHideBottomButton is not called.
     */
    private void cancelCheck() {
        cbSelectAll.setChecked(false);
        llPublishGoodsListBottomOperate.setVisibility(View.GONE);
        for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
            mData.isChecked = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Flips the select-all box and copies its new state into every row, then recomputes the bar,
     * which shows only when some row ended up checked. With an empty list, select-all stays
     * checked and the bar stays hidden.
     */
    private void selectAll() {
        cbSelectAll.setChecked(!cbSelectAll.isChecked());
        for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
            mData.isChecked = cbSelectAll.isChecked();
        }
        mAdapter.notifyDataSetChanged();
        showHideBottomButton();
    }

    /**
     * Derives select-all and the bar from the flags. Select-all is checked when no row is
     * unchecked, which includes an empty list, and the bar shows when at least one row is checked.
     * Example: 2 of 5 checked gives select-all off and the bar visible. The button text names the
     * tab's bulk action.
     */
    private void showHideBottomButton() {
        boolean hasChecked = false, isAllChecked = true;
        for (PublishGoodsListBean.DataBean.ItemsBean mData : mDatas) {
            if (mData.isChecked) {
                hasChecked = true;
            } else {
                isAllChecked = false;
            }
        }
        cbSelectAll.setChecked(isAllChecked);
        if (approve_status == 1) {
            btnPublishOperate.setText("下架");
        } else if (approve_status == 0) {
            btnPublishOperate.setText("上架");
        } else {
            btnPublishOperate.setText("删除");
        }
        if (hasChecked) {
            llPublishGoodsListBottomOperate.setVisibility(View.VISIBLE);
        } else {
            llPublishGoodsListBottomOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Cycles the time sort. An empty value, list_time, or any quantity order gives "list_time
     * DESC"; only "list_time DESC" flips to ascending list_time. Repeated taps therefore go DESC,
     * ASC, DESC. The quantity icon goes back to R.drawable.price and the list reloads from page 1.
     */
    private void sortByTime() {
        if (!TextUtils.isEmpty(orderBy) && !TextUtils.equals("list_time", orderBy) && !orderBy.contains("quantity")) {
            orderBy = "list_time";
            ivTimeSort.setImageResource(R.drawable.sort_asc);
        } else {
            orderBy = "list_time DESC";
            ivTimeSort.setImageResource(R.drawable.sort_desc);
        }
        ivQuantitySort.setImageResource(R.drawable.price);
        refreshData();
    }

    /**
     * Same cycle as sortByTime but for quantity. An empty value, quantity, or any list_time order
     * gives "quantity DESC", and only "quantity DESC" flips to ascending. The time icon is reset,
     * and the list reloads.
     */
    private void sortByQuantity() {
        if (!TextUtils.isEmpty(orderBy) && !TextUtils.equals("quantity", orderBy) && !orderBy.contains("list_time")) {
            orderBy = "quantity";
            ivQuantitySort.setImageResource(R.drawable.sort_asc);
        } else {
            orderBy = "quantity DESC";
            ivQuantitySort.setImageResource(R.drawable.sort_desc);
        }
        ivTimeSort.setImageResource(R.drawable.price);
        refreshData();
    }

    /**
     * Only toggles visibility. A keyword already stored in q stays in effect while the box is
     * hidden, until a new search or a tab change.
     */
    private void showHideSearchView() {
        if (llSearchContainer.getVisibility() == View.GONE) {
            llSearchContainer.setVisibility(View.VISIBLE);
        } else {
            llSearchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * Shows only the indicator child at index and maps index 0, 1 and anything else to status 1, 0
     * and -1. It clears the search box, sort, select-all and bottom bar, then reloads both the
     * list and the counts. Row check flags are not cleared here; the reload replaces the rows.
     */
    private void showIndicator(int index) {
        for (int i = 0; i < llIndicator.getChildCount(); i++) {
            if (index == i) {
                llIndicator.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                llIndicator.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        if (index == 0) {
            approve_status = 1;
        } else if (index == 1) {
            approve_status = 0;
        } else {
            approve_status = -1;
        }
        // Select-all and the bar are reset because the reload brings in a different set of rows.
        cbSelectAll.setChecked(false);
        llSearchContainer.setVisibility(View.GONE);
        llPublishGoodsListBottomOperate.setVisibility(View.GONE);
        // q and orderBy are cleared before refreshData reads them, so the new tab loads unfiltered
        // and unsorted.
        q = "";
        orderBy = "";
        ivTimeSort.setImageResource(R.drawable.price);
        ivQuantitySort.setImageResource(R.drawable.price);
        refreshData();
        requestStatisticsData();
    }

    /**
     * Opens the bottom share sheet with the friend entry hidden. Cancel, download and WeChat route
     * to this activity's onClick, and the window dims to 0.6 until the sheet closes. popupWindow
     * is reassigned on every call, and onClick dismisses whichever sheet is current.
     */
    private void showSharePopup() {
        View shareView = View.inflate(this, R.layout.popup_invite_poster, null);
        LinearLayout llShareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llDownload = (LinearLayout) shareView.findViewById(R.id.ll_download_poster);
        LinearLayout llShareWechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
        TextView tv_share_cancel = (TextView) shareView.findViewById(R.id.tv_share_cancel);
        tv_share_cancel.setOnClickListener(GoodsMangeActivity.this);
        llDownload.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);
        llShareFriend.setVisibility(View.GONE);
        popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        // Anchored to the root layout at the bottom with no offset, so it slides up over the list.
        popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1;
                getWindow().setAttributes(attributes);
            }
        });
    }


}
