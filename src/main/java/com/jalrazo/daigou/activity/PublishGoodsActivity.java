/*
 * Runs the form for creating a new goods listing or editing an existing one, chosen by the itemId
 * intent extra, and submits it either as a draft or for sale. The media grid in mDatas holds
 * picture tiles, at most one video tile and usually a trailing add tile. That add tile's addType
 * limits what the camera screen may capture. Camera, storage and audio permissions are requested
 * in a chain before the camera screen opens, and the captured media comes back through a sticky
 * EventBus event. Category, brand, SKU parameters, tag and address are chosen in other screens and
 * stored in shared fields by onActivityResult. On submit, checkData validates the form, then
 * upload sends local pictures and the video; each upload callback compares picUrl with picCount
 * and checks videoUrl, so publishGoods runs when everything needed has arrived and getParams
 * serializes the fields for an add or update request.
 */
package com.jalrazo.daigou.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.PublishGoodsAdapter;
import com.jalrazo.daigou.bean.DetailCategoryBean;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.jalrazo.daigou.bean.PublishGoodsParamsBean;
import com.jalrazo.daigou.bean.PublishGoodsSuccessBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.bean.SelectedGodsParamsBean;
import com.jalrazo.daigou.bean.SellerGoodsDetailBean;
import com.jalrazo.daigou.bean.SendAddressBean;
import com.jalrazo.daigou.bean.TagBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.FileUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.jalrazo.daigou.view.SwitchButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the whole form state in fields shared by the UI listeners, the HTTP callbacks and
 * onActivityResult, so a field set on one path, such as catId or videoUrl, is read later on
 * another; clearData is the place that resets most of them for a fresh listing.
 */
public class PublishGoodsActivity extends BaseActivity {
    /**
     * Request codes for the picker screens; onActivityResult selects the category and media
     * branches by comparing resultCode with these values, and the brand, params, tag and address
     * branches by comparing requestCode.
     */
    public static final int CODE_CATEGORY = 1;
    public static final int CODE_PARAMS = 2;
    public static final int CODE_BRAND = 3;
    public static final int CODE_MEDIA = 4;
    public static final int CODE_TAG = 5;
    public static final int CODE_ADDRESS = 6;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_publish_goods_category)
    LinearLayout llPublishGoodsCategory;
    @BindView(R.id.tv_publish_goods_category)
    TextView tvPublishGoodsCategory;
    @BindView(R.id.ll_publish_goods_brand)
    LinearLayout llPublishGoodsBrand;
    @BindView(R.id.tv_publish_goods_brand)
    TextView tvPublishGoodsBrand;
    @BindView(R.id.ll_publish_goods_param)
    LinearLayout llPublishGoodsParam;
    @BindView(R.id.tv_publish_goods_save_draft)
    TextView tvPublishGoodsSaveDraft;
    @BindView(R.id.tv_publish_goods_now)
    TextView tvPublishGoodsNow;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_publish_goods_desc)
    EditText etPublishGoodsDesc;
    /**
     * Adapter over mDatas; every change to the list is followed by a notify call so the grid
     * matches it.
     */
    private PublishGoodsAdapter mAdapter;
    /**
     * Media tiles in display order: pictures, at most one video and normally a trailing TYPE_ADD
     * tile whose addType records what may still be added; the add tile is dropped when nothing
     * more fits, and checkData treats mDatas.size() - 1 as the number of media tiles.
     */
    private List<PublishGoodsItemBean> mDatas;
    /**
     * Selected category id; 0 means none chosen, which blocks the brand and parameter screens.
     */
    private int catId;
    /**
     * Brand value id; 0 means none, which checkData rejects for drafts and for publishing alike.
     */
    private int brandId;
    @BindView(R.id.tv_publish_goods_desc_txt_count)
    TextView tvPublishGoodsDescTxtCount;
    /**
     * SKUs sent as pgp.skus; filled from the loaded item, replaced by the parameter screen's
     * result, and cleared when a picked category differs from firstCatId.
     */
    private List<SelectedGodsParamsBean> selectedSkus = new ArrayList<>();//所有的sku集合
    /**
     * The event price and price labels are parsed back into numbers by the commission watcher, the
     * market-price check and getParams, so their text must stay a number or be empty.
     */
    @BindView(R.id.tv_publish_goods_event_price)
    TextView tvEventPrice;
    @BindView(R.id.et_publish_goods_price)
    TextView tvPrice;
    @BindView(R.id.et_publish_goods_quantity)
    TextView tvQuantity;
    @BindView(R.id.et_publish_goods_market_price)
    EditText etMarketPrice;
    @BindView(R.id.rv_publish_goods)
    RecyclerView rvPublishGoods;
    @BindView(R.id.ll_publish_goods_product_no)
    LinearLayout llPublishGoodsProductNo;
    @BindView(R.id.et_publish_goods_product_no)
    EditText etProductNo;
    @BindView(R.id.et_publish_goods_title)
    EditText etPublishGoodsTitle;
    private String title = "";
    private String desc = "";
    private String productNo = "";
    private String marketPriceStr;
    /**
     * Category ids joined by '|'; split by requestCategoryName and sent as cat_path, and an empty
     * value makes checkData ask for a category.
     */
    private String catPath;//类目路径 例如(110|1911)
    /**
     * Remote picture URLs gathered during upload; getParams turns them into item_imgs with 1-based
     * positions.
     */
    private ArrayList<String> picUrl = new ArrayList<>();
    /**
     * -1 marks a new listing and selects the add endpoint, any other value selects update; read
     * from the intent, overwritten from the loaded item and reset by clearData.
     */
    private int itemId;
    /**
     * Detail of the item being edited, null for new listings; its skus list is kept equal to
     * selectedSkus by fillParamsData and is handed to the parameter screen while the category is
     * unchanged.
     */
    private SellerGoodsDetailBean.DataBean.ItemBean item;
    /**
     * Brand fields: properties holds 'propId:valueId', and getParams combines it with name_alias,
     * prop_name and brandName into the property strings.
     */
    private String properties = "";
    private String name_alias = "";
    /**
     * Number of picture tiles counted when upload starts; the pictures are complete once picUrl
     * reaches this size.
     */
    private int picCount;
    private String brandName = "";
    private String prop_name = "";
    /**
     * Created lazily by showProgressDialog and kept for the life of the activity.
     */
    private ProgressDialog progressDialog;
    /**
     * Remote video URL; empty until the loaded item has one or an upload returns one, and a submit
     * that includes a video waits until it is non-empty.
     */
    private String videoUrl = "";
    /**
     * Category of the loaded item, 0 for a new listing; a category pick equal to it keeps the
     * SKUs, and setGoodsParam passes item.skus only while catId still equals it.
     */
    private int firstCatId;
    /**
     * Recomputed from the tiles in takePicOrRecord and onPicDelete and set by onSelectResult; the
     * upload callbacks read it to decide whether to wait for videoUrl.
     */
    private boolean hasVideo;
    /**
     * Either "draft" or "onsale", set in publishGoods and then read by getParams and by the
     * success dialog.
     */
    private String approve_status = "";
    private LoadingDialog mLoadingDialog;
    /**
     * Commission switch; it stays disabled until the price labels hold values, from a loaded item
     * or from the parameter screen, because the percent watcher parses those labels.
     */
    @BindView(R.id.sb_publish_goods)
    SwitchButton switchButton;
    @BindView(R.id.ll_publish_goods_commission_info)
    LinearLayout llCommissionInfo;
    @BindView(R.id.et_publish_goods_commission_percent)
    EditText etPercent;
    @BindView(R.id.tv_commission_fee)
    TextView tvCommissionFee;
    /**
     * Number of checked-change events the switch has reported; showKeyBoard uses it to tell the
     * first change apart from later ones.
     */
    private int count = 0;
    @BindView(R.id.ll_publish_goods_tag)
    LinearLayout llTag;
    /**
     * Tag picked in TagActivity; its title becomes tag_names, which is sent as an empty string
     * when no tag is set.
     */
    private TagBean.DataBeanX.DataBean tag;
    @BindView(R.id.ll_publish_goods_send_address)
    LinearLayout llPublishGoodsSendAddress;
    @BindView(R.id.tv_publish_goods_send_address)
    TextView tvPublishGoodsSendAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_goods;
    }

    @Override
    protected void findViews() {
    }

    /**
     * Pairs with the registration in setDataOnView so the activity stops receiving selection
     * events once destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over an event posted before this activity registered; removing it
     * first keeps the same selection from being added again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectedSuccess(SelectPicAndVideoEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        onSelectResult(event);
    }

    /**
     * Builds the media grid and the commission controls; initData later fills the grid, and
     * parseData enables the switch.
     */
    @Override
    protected void initView() {
        tvTopName.setText("发布商品");
        mDatas = new ArrayList<>();
        // Four tiles per grid row.
        rvPublishGoods.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new PublishGoodsAdapter(mDatas);
        rvPublishGoods.setAdapter(mAdapter);
        // Only the add tile and the delete icon react; tapping the add tile starts the permission
        // chain that ends in the camera screen.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_publish_goods_add_pic:
                        //点击添加照片或视频
                        requestCameraPermission();
                        break;
                    case R.id.iv_publish_pic_delete:
                        onPicDelete(position);
                        break;
                }
            }
        });


        //佣金模块
        switchButton.setEnabled(false);
        // Turning the switch on shows the commission panel and asks for the keyboard on the
        // percent field; count grows on every change so showKeyBoard can skip the first one while
        // editing.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    llCommissionInfo.setVisibility(View.VISIBLE);
                    //打开键盘，让用户输入佣金
                    showKeyBoard(etPercent);
                } else {
                    // Turning it off hides the panel and the keyboard; the percent text stays and
                    // getParams ignores it while the switch is off.
                    llCommissionInfo.setVisibility(View.GONE);
                    hideKeyboard();
                }
                count++;
            }
        });
        // Caps the percent to the gap between price and event price, and shows the resulting fee.
        etPercent.addTextChangedListener(new TextWatcher() {
            // Upper bound for the percent, recomputed from the labels on each edit.
            private int maxPercent;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field leaves the last fee on screen.
                if (!TextUtils.isEmpty(s)) {
                    //限制最大的分销比例
                    double price = Double.parseDouble(tvPrice.getText().toString());
                    // The cap is the price gap as a whole percent of the price, truncated by the
                    // int cast: price 100 with event price 80 gives 20, price 30 with event price
                    // 20 gives 33 (33.33 truncated), and equal prices give 0.
                    double pdiff = price - Double.parseDouble(tvEventPrice.getText().toString());
                    if (pdiff == 0) {
                        maxPercent = 0;
                    } else {
                        maxPercent = (int) (pdiff / price * 100);
                    }
                    // BigDecimal keeps the fee arithmetic exact until it is formatted.
                    BigDecimal bprice = new BigDecimal(tvPrice.getText().toString());
                    BigDecimal decimal = new BigDecimal("" + maxPercent);
                    BigDecimal percent = new BigDecimal(s.toString());
                    // A percent above the cap is replaced by the cap; setText runs this watcher
                    // again with the capped value, which then takes the else branch and shows the
                    // fee, and setSelection moves the cursor to the end of the new text.
                    if (percent.compareTo(decimal) == 1) {
                        etPercent.setText("" + maxPercent);
                        etPercent.setSelection(etPercent.getText().length());
                    } else {
                        // Fee = price × percent / 100: price 100 with 15 gives 15, shown through
                        // CommonUtil.formatDouble2 with a currency sign.
                        BigDecimal hundred = new BigDecimal("100");
                        percent = percent.divide(hundred);
                        BigDecimal commission = bprice.multiply(percent);
                        tvCommissionFee.setText("¥" + CommonUtil.formatDouble2(commission.doubleValue()));
                    }
                }
            }
        });
    }

    /**
     * Skips only when no change has been counted yet and an item is loaded, so the checked state
     * applied by parseData does not raise the keyboard, while new listings and later toggles do.
     */
    private void showKeyBoard(EditText editText) {
        if (count != 0 || item == null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which hideKeyboard
            // does when the switch is turned off.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Removes one tile, recounts what is left and fixes up the add tile so it matches the free
     * picture slots and video presence.
     */
    private void onPicDelete(int position) {
        // Deleting the video tile clears videoUrl first; the loop below sets it again only if
        // another video tile remains.
        if (mDatas.get(position).getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
            videoUrl = "";
        }
        mDatas.remove(position);
        // Nine picture slots minus the pictures still present.
        int count = 9;//默认可添加九张照片
        hasVideo = false;
        // hasVideo and videoUrl are rebuilt from the remaining tiles, so they reflect the list
        // after removal.
        for (PublishGoodsItemBean mData : mDatas) {
            if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                count--;
            } else if (mData.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                videoUrl = mData.path;
                hasVideo = true;
            }
        }
        // The add tile may be missing because onSelectResult removes it when nothing more fits;
        // deleting frees room, so it is appended again. Example: nine pictures and a video with no
        // add tile, delete a picture, count becomes 1 with a video present, and a new ONLY_PIC add
        // tile is appended.
        if (mDatas.get(mDatas.size() - 1).getItemType() != PublishGoodsItemBean.TYPE_ADD) {
            //添加一个新的条目
            PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
            // Room left and no video gives BOUTH, no room and no video gives ONLY_VIDEO, and a
            // video present gives ONLY_PIC.
            if (count > 0 & !hasVideo) {
                itemBean.addType = PublishGoodsItemBean.BOUTH;
            } else if (!hasVideo & count <= 0) {
                itemBean.addType = PublishGoodsItemBean.ONLY_VIDEO;
            } else if (hasVideo) {
                itemBean.addType = PublishGoodsItemBean.ONLY_PIC;
            }
            mDatas.add(itemBean);
        } else {
            // An existing add tile only has its type refreshed, with the same rules.
            PublishGoodsItemBean itemBean = mDatas.get(mDatas.size() - 1);
            if (count > 0 & !hasVideo) {
                itemBean.addType = PublishGoodsItemBean.BOUTH;
            } else if (!hasVideo & count <= 0) {
                itemBean.addType = PublishGoodsItemBean.ONLY_VIDEO;
            } else if (hasVideo) {
                itemBean.addType = PublishGoodsItemBean.ONLY_PIC;
            }
        }
        // Full refresh, because positions after the removed tile shift and the add tile may have
        // changed.
        mAdapter.notifyDataSetChanged();
    }

    //请求相机的权限
    private void requestCameraPermission() {
        // Each grant starts the next request: camera, then storage, then audio recording, then
        // takePicOrRecord; a denial at any step shows a toast and ends the chain.
        AndPermission.with(this)
                .permission(Permission.Group.CAMERA)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(PublishGoodsActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        requestStoragePermission();
                    }
                })
                .start();
    }

    //请求存储的权限
    private void requestStoragePermission() {
        AndPermission.with(this)
                .permission(Permission.Group.STORAGE)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.d("PublishGoodsActivity", "requestStoragePermission  onDenied");
                        Toast.makeText(PublishGoodsActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.d("PublishGoodsActivity", "requestStoragePermission  onGranted");
                        requestAudioPermission();
                    }
                })
                .start();
    }

    //请求录音的权限
    private void requestAudioPermission() {
        AndPermission.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.d("PublishGoodsActivity", "requestAudioPermission  onGranted");
                        Toast.makeText(PublishGoodsActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();

                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.d("PublishGoodsActivity", "requestAudioPermission  onGranted");
                        takePicOrRecord();
                    }
                })
                .start();
    }

    /**
     * Recounts free picture slots and video presence from the tiles, so the extras reflect
     * deletions made since the last capture.
     */
    private void takePicOrRecord() {
        Intent intent = new Intent(this, Camera2Activity.class);
        //所有检测完成后再进行跳转
        int availableCount = 9;//默认可添加九张照片
        hasVideo = false;
        for (PublishGoodsItemBean mData : mDatas) {
            if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                availableCount--;
            } else if (mData.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                hasVideo = true;
            }
        }
        // The features value depends on these cases: room for pictures with a video already
        // present gives 257, no room and no video gives 258, and every other case gives 259.
        // Example: four pictures plus a video give availableCount 5 and 257; nine pictures alone
        // give 0 and 258.
        int features;
        if (availableCount > 0 & hasVideo) {
            //可以拍照但已有视频
            features = 257;
        } else if (availableCount <= 0 & !hasVideo) {
            //不可以拍照但没有视频
            features = 258;
        } else {
            features = 259;
        }
        // The camera screen receives the remaining picture slots together with the features value.
        intent.putExtra("availableCount", availableCount);
        intent.putExtra("features", features);
        // The captured media does not come back through onActivityResult, whose CODE_MEDIA branch
        // is empty; it arrives in onSelectedSuccess.
        startActivityForResult(intent, CODE_MEDIA);
    }

    @Override
    protected void initData() {
        // -1 is the default when no itemId extra is passed, which marks a new listing.
        itemId = getIntent().getIntExtra("itemId", -1);
        if (itemId == -1) {
            // A new listing starts with one add tile that allows both pictures and video.
            PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
            itemBean.addType = PublishGoodsItemBean.BOUTH;
            mDatas.add(itemBean);
            mAdapter.notifyDataSetChanged();
        } else {
            //编辑状态,获取商品详情
            mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
            mLoadingDialog.show();
            // Editing loads the item detail; the loading dialog is dismissed in both callbacks,
            // after parseData on success.
            OkHttpUtils.get()
                    .url(CommonUtil.getFullUrl("item.page.seller.detail.get"))
                    .addParams("item_id", itemId + "")
                    .headers(MyApplication.tokenMap)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mLoadingDialog.dismiss();
                            requestFailed(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseData(response);
                            mLoadingDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Fills every part of the form from the detail response and appends the loaded tiles after
     * whatever mDatas already holds.
     */
    private void parseData(String response) {
        // Nothing is filled while the bound title view is null.
        if (etPublishGoodsTitle != null) {
            SellerGoodsDetailBean sgdb = JsonUtil.parseJsonToBean(response, SellerGoodsDetailBean.class);
            // A response that does not parse, or that has no item, goes to requestFailed with a
            // null exception.
            if (sgdb == null || sgdb.data.item == null) {
                requestFailed(null);
                return;
            }
            // item is kept for setGoodsParam, fillParamsData and getParams, which read its skus
            // and item_id.
            item = sgdb.data.item;
            /**
             * 标题，描述，类目id，品牌id，商品货号，市场价，分销价，分销数量，skuId，图片列表
             * */
            itemId = item.item_id;
            // The desc counter is set directly here as well as by the watcher added in initEvent.
            etPublishGoodsTitle.setText(item.title);
            etPublishGoodsDesc.setText(item.sell_point);
            tvPublishGoodsDescTxtCount.setText("" + item.sell_point.length());
            //添加图片列表
            for (SellerGoodsDetailBean.DataBean.ItemBean.ItemImgsBean item_img : item.item_imgs) {
                // Loaded pictures get only picUrl set; upload reuses picUrl without uploading a
                // file whenever a tile's path is empty and its picUrl is not.
                PublishGoodsItemBean picItem = new PublishGoodsItemBean();
                picItem.itemType = PublishGoodsItemBean.TYPE_PIC;
                picItem.picUrl = item_img.pic_url;
                mDatas.add(picItem);
            }
            // This local flag only chooses the add tile type below; the hasVideo field is not
            // changed here.
            boolean hasVideo = false;
            if (item.video_url != null && !TextUtils.isEmpty(item.video_url.toString())) {
                videoUrl = item.video_url.toString();

                hasVideo = true;
                // The video tile's path is the remote URL, so uploadVideo later takes its http
                // branch and reuses it instead of uploading.
                PublishGoodsItemBean videoItem = new PublishGoodsItemBean();
                videoItem.itemType = PublishGoodsItemBean.TYPE_VIDEO;
                videoItem.path = item.video_url.toString();
                //添加视频
                mDatas.add(videoItem);
                //去获取视频的缩略图
                final String thumbUrl = item.video_url.toString();
                // Reading a frame from a URL can block, so it runs on a plain worker thread and
                // the bitmap is applied on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null thumbnail is still stored, leaving the tile without a frame.
                        final Bitmap thumb = createVideoThumbnail(thumbUrl, 200, 200);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Finds the first video tile again by scanning, since positions
                                // may have changed while the worker ran; the refresh is requested
                                // only while rvPublishGoods is bound.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    PublishGoodsItemBean mData = mDatas.get(i);
                                    if (mData.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                                        mData.bitmap = thumb;
                                        if (rvPublishGoods != null) {
                                            mAdapter.notifyItemChanged(i);
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
            // Ten tiles is the ceiling: with ten or more, extra tiles are removed from the end and
            // no add tile is appended. Example: nine pictures and a video make ten, so nothing is
            // removed and the grid has no add tile; twelve tiles lose the last two.
            if (mDatas.size() >= 10) {
                int count = mDatas.size() - 10;
                for (int i = 0; i < count; i++) {
                    mDatas.remove(mDatas.size() - 1);
                }
            } else {
                PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
                itemBean.addType = PublishGoodsItemBean.BOUTH;
                // With a video there is still room for pictures, so ONLY_PIC; exactly nine tiles
                // and no video leave only the video slot; otherwise both. The BOUTH set just above
                // is only the starting value.
                if (mDatas.size() < 10 & hasVideo) {
                    itemBean.addType = PublishGoodsItemBean.ONLY_PIC;
                } else if (!hasVideo & mDatas.size() == 9) {
                    itemBean.addType = PublishGoodsItemBean.ONLY_VIDEO;
                } else {
                    itemBean.addType = PublishGoodsItemBean.BOUTH;
                }
                mDatas.add(itemBean);
            }
            mAdapter.notifyDataSetChanged();

            // firstCatId records the loaded category so later category picks and setGoodsParam can
            // tell whether it changed.
            catId = item.cat_id;
            firstCatId = catId;
            catPath = item.cat_path;
            // Runs asynchronously and reads catPath, which must therefore be set on the line
            // above.
            requestCategoryName();
            brandId = item.brand_id;
            //添加品牌
            loop:
            for (SellerGoodsDetailBean.DataBean.ItemBean.ItemPropsBean item_prop : item.item_props) {
                if (TextUtils.equals(item_prop.name, "品牌")) {
                    // With no prop_value entries, the brand is looked up among prop_values by
                    // value_id equal to brand_id; when none matches, the brand label and strings
                    // stay empty while brandId keeps its value.
                    if (item_prop.prop_value.size() <= 0) {
                        for (SellerGoodsDetailBean.DataBean.ItemBean.ItemPropsBean.PropValuesBean prop_value : item_prop.prop_values) {
                            if (prop_value.value_id == item.brand_id) {
                                tvPublishGoodsBrand.setText(prop_value.name + " " + prop_value.name_alias);
                                // prop_id 7 and value_id 12 would give "7:12".
                                properties = item_prop.prop_id + ":" + prop_value.value_id;
                                name_alias = prop_value.name_alias;
                                prop_name = item_prop.name;
                                brandName = prop_value.name;
                                break loop;
                            }
                        }
                        break loop;
                    } else {
                        // Otherwise the first prop_value is taken as the brand.
                        tvPublishGoodsBrand.setText(item_prop.prop_value.get(0).name + " " + item_prop.prop_value.get(0).name_alias);
                        //选择的品牌id
                        properties = item_prop.prop_id + ":" + item_prop.prop_value.get(0).value_id;
                        name_alias = item_prop.prop_value.get(0).name_alias;
                        prop_name = item_prop.name;
                        brandName = item_prop.prop_value.get(0).name;
                        break loop;
                    }
                }
            }

            etProductNo.setText(item.item_no);
            // The price labels are set before the switch and the percent below, because the
            // percent watcher parses these labels.
            tvEventPrice.setText(CommonUtil.formatDouble(item.event_price));
            tvPrice.setText(CommonUtil.formatDouble(item.price));
            // A retail price of zero or less leaves the market price field empty, so checkData
            // asks for it before publishing.
            if (item.retail_price > 0) {
                etMarketPrice.setText(CommonUtil.formatDouble(item.retail_price));
            }
            tvQuantity.setText(item.quantity + "");
            //添加skuList
            for (SellerGoodsDetailBean.DataBean.ItemBean.SkusBean sku : item.skus) {
                // Each loaded SKU is copied field by field into the type the parameter screen
                // returns, so selectedSkus has one type however it was filled.
                SelectedGodsParamsBean selectedGodsParamsBean = new SelectedGodsParamsBean();
                selectedGodsParamsBean.change_prop = sku.change_prop;
                selectedGodsParamsBean.barcode = sku.barcode;
                selectedGodsParamsBean.event_price = sku.event_price;
                selectedGodsParamsBean.item_id = sku.item_id;
                selectedGodsParamsBean.outer_sku_id = sku.outer_sku_id;
                selectedGodsParamsBean.price = sku.price;
                selectedGodsParamsBean.product_no = sku.product_no;
                selectedGodsParamsBean.properties = sku.properties;
                selectedGodsParamsBean.properties_name = sku.properties_name;
                selectedGodsParamsBean.properties_alias = sku.properties_alias;
                selectedGodsParamsBean.quantity = sku.quantity;
                selectedGodsParamsBean.retail_price = sku.retail_price;
                selectedGodsParamsBean.sku_id = sku.sku_id;
                selectedSkus.add(selectedGodsParamsBean);
            }
            // Prices now exist, so commission can be edited.
            switchButton.setEnabled(true);
            //获取佣金的状态
            if (item.is_fenxiao) {
                //佣金打开
                switchButton.setChecked(true);
                //添加佣金比例
                etPercent.setText(CommonUtil.formatDouble2(item.commission_rate));
                // The fee shown on load is price × rate / 100: price 200 and rate 5 give 10.
                // Setting etPercent above also runs its watcher, which recomputes from the labels
                // and may cap the rate to the price gap.
                BigDecimal price = new BigDecimal(item.price + "");
                BigDecimal decimal = new BigDecimal("100");
                BigDecimal percent = new BigDecimal("" + item.commission_rate);
                BigDecimal multiply = price.multiply(percent.divide(decimal));
                tvCommissionFee.setText("¥" + CommonUtil.formatDouble(multiply.doubleValue()));
            } else {
                //佣金关闭
                switchButton.setChecked(false);
            }
        }
    }

    /**
     * 通过catPath去获取相应的字符串数据
     */
    private void requestCategoryName() {
        // Fetches the category list with parent_id 0 and turns each id in catPath into a name,
        // producing the label text joined by " - ".
        GetBuilder builder = OkHttpUtils.get();
        builder.addParams("parent_id", "0")
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.category.page.itemcat.list.get&version=v1")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    // Failures are silent and the category label keeps its previous text.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //解析分类集合
                        DetailCategoryBean detailCategoryBean = JsonUtil.parseJsonToBean(response, DetailCategoryBean.class);
                        // A response that does not parse, or has no category list, leaves the
                        // label unchanged.
                        if (detailCategoryBean == null || detailCategoryBean.data.item_cats == null) {
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        // Pattern.quote is needed because split takes a regex, and '|' alone is an
                        // empty alternation that would split between every character.
                        String[] catPathArry = catPath.split(Pattern.quote("|"));
                        for (int i = 0; i < catPathArry.length; i++) {
                            loop:
                            for (DetailCategoryBean.DataBean.ItemCatsBean item_cat : detailCategoryBean.data.item_cats) {
                                // Ids are compared as strings. Example: catPath "110|1911" with
                                // both ids found gives the first name, " - ", then the second; the
                                // separator follows each found name except one at the last index.
                                if (TextUtils.equals(String.valueOf(item_cat.cat_id), catPathArry[i])) {
                                    sb.append(item_cat.cat_name);
                                    if (i != catPathArry.length - 1) {
                                        sb.append(" - ");
                                    }
                                    break loop;
                                }
                            }
                        }
                        tvPublishGoodsCategory.setText(sb.toString());
                    }
                });
    }

    @Override
    protected void initEvent() {
        etPublishGoodsDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current description length after each edit.
                tvPublishGoodsDescTxtCount.setText("" + s.length());
            }
        });
    }

    @Override
    protected void setDataOnView() {
        // Registering here delivers any pending sticky SelectPicAndVideoEvent at once; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a data intent are ignored entirely.
        if (data != null) {
            // The category and media branches are selected by resultCode, the rest by requestCode.
            if (resultCode == CODE_CATEGORY) {
                //从选择类目tePage跳转回来
                String displayName = data.getStringExtra("displayName");
                //sku的类目发生改变时，之前所有的选择清空，包括品牌、skuList
                catPath = data.getStringExtra("catPath");
                // Drops the final character of the returned path, so a returned "110|1911|"
                // becomes "110|1911".
                catPath = catPath.substring(0, catPath.length() - 1);
                catId = data.getIntExtra("catId", 0);
                tvPublishGoodsCategory.setText(displayName);
                // Any category pick clears the brand, because the brand screen is opened with
                // catId and its choices belong to that category.
                brandName = "";
                prop_name = "";
                name_alias = "";
                properties = "";
                brandId = 0;
                // SKUs survive only when the category equals the loaded item's; for a new listing
                // firstCatId is 0, so any nonzero pick clears them.
                if (catId != firstCatId) {
                    selectedSkus.clear();
                }
                // Only the brand label is cleared; the price and quantity labels keep the values
                // from the previous SKUs.
                tvPublishGoodsBrand.setText("");
            } else if (resultCode == CODE_MEDIA) {
                //从拍照视频页面跳转回来

            } else if (requestCode == PublishGoodsActivity.CODE_BRAND) {
                //从选择品牌tePage跳转回来
                brandName = data.getStringExtra("brandName");
                // The brand strings are stored exactly as returned and later combined in
                // getParams.
                prop_name = data.getStringExtra("prop_name");
                name_alias = data.getStringExtra("name_alias");
                brandId = data.getIntExtra("brandId", 0);
                //选择的品牌id
                properties = data.getStringExtra("properties");
                tvPublishGoodsBrand.setText(brandName + " " + name_alias);
            } else if (requestCode == PublishGoodsActivity.CODE_PARAMS) {
                //从设置商品参数tePage跳转回来
                selectedSkus.clear();
                // Replaces the SKUs with the list from the parameter screen, then enables the
                // commission switch now that prices exist.
                selectedSkus.addAll((List<SelectedGodsParamsBean>) data.getSerializableExtra("skuList"));
                // Recomputes the price and quantity labels from the new SKUs and mirrors them into
                // item.skus when editing.
                switchButton.setEnabled(true);
                fillParamsData();
            } else if (requestCode == CODE_TAG) {
                // The tag is only stored; getParams sends its title.
                tag = (TagBean.DataBeanX.DataBean) data.getSerializableExtra("tag");
                Log.d("PublishGoodsActivity", "tag:" + tag);
            } else if (requestCode == CODE_ADDRESS) {
                // The address is only shown; getParams does not send it.
                SendAddressBean.DataBeanX.DataBean adress = (SendAddressBean.DataBeanX.DataBean) data.getSerializableExtra("address");
                tvPublishGoodsSendAddress.setText(adress.state + adress.city + adress.district);
            }
        }
    }

    /**
     * Returns a frame from the video at url, or null when the retriever cannot read it.
     */
    @TargetApi(14)
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            // The setDataSource overload taking a header map accepts a URL, including a network
            // one, and exists from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // getFrameAtTime with no time argument returns a representative frame.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            // release runs in finally so the retriever is freed after success and failure alike;
            // errors from release are ignored.
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Derives the summary labels from selectedSkus: the lowest event price, the lowest price and
     * the total quantity.
     */
    private void fillParamsData() {
        if (selectedSkus != null) {
            double lowerEventPrice = 0;
            double lowerPrice = 0;
            int totalQuantity = 0;
            for (SelectedGodsParamsBean selectedSku : selectedSkus) {
                // The first SKU seeds both minimums, and a SKU with event price 0 reseeds them at
                // the next SKU. Example: SKUs (event 80, price 100, quantity 5) and (70, 120, 3)
                // give event price 70, price 100 and quantity 8.
                if (lowerEventPrice == 0) {
                    lowerEventPrice = selectedSku.event_price;
                    lowerPrice = selectedSku.price;
                }
                if (lowerEventPrice > selectedSku.event_price) {
                    lowerEventPrice = selectedSku.event_price;
                }
                if (lowerPrice > selectedSku.price) {
                    lowerPrice = selectedSku.price;
                }
                totalQuantity += selectedSku.quantity;
            }
            // With no SKUs the labels show the formatted zeros and quantity 0.
            tvEventPrice.setText(CommonUtil.formatDouble(lowerEventPrice));
            tvPrice.setText(CommonUtil.formatDouble(lowerPrice));
            tvQuantity.setText("" + totalQuantity);
            // While editing, item.skus is rebuilt from selectedSkus so setGoodsParam hands the
            // parameter screen the latest choice.
            if (item != null) {
                item.skus.clear();
                for (SelectedGodsParamsBean selectedSku : selectedSkus) {
                    SellerGoodsDetailBean.DataBean.ItemBean.SkusBean sku = new SellerGoodsDetailBean.DataBean.ItemBean.SkusBean();
                    sku.change_prop = selectedSku.change_prop;
                    sku.barcode = selectedSku.barcode;
                    sku.event_price = selectedSku.event_price;
                    sku.item_id = selectedSku.item_id;
                    sku.outer_sku_id = selectedSku.outer_sku_id;
                    sku.price = selectedSku.price;
                    sku.product_no = selectedSku.product_no;
                    sku.properties = selectedSku.properties;
                    sku.properties_name = selectedSku.properties_name;
                    sku.properties_alias = selectedSku.properties_alias;
                    sku.quantity = selectedSku.quantity;
                    sku.retail_price = selectedSku.retail_price;
                    sku.sku_id = selectedSku.sku_id;
                    item.skus.add(sku);
                }
            }
        }
    }

    /**
     * Inserts captured pictures and a video ahead of the trailing tiles, then updates or drops the
     * add tile according to the remaining picture slots.
     */
    private void onSelectResult(SelectPicAndVideoEvent data) {
        Log.d("PublishGoodsActivity", "onSelectResult");
        //当收到从拍照页面的返回时
        //计算可添加的照片的张数
        int availableCount = 9;
        // True when either of the last two tiles is a video, which changes where new pictures are
        // inserted.
        boolean lastIsVideo = false;
        // Both of the last two tiles are read, so at least two are needed; a list holding only the
        // add tile skips the check.
        if (mDatas.size() > 1) {
            if ((mDatas.get(mDatas.size() - 1).getItemType() == PublishGoodsItemBean.TYPE_VIDEO) || (mDatas.get(mDatas.size() - 2).getItemType() == PublishGoodsItemBean.TYPE_VIDEO)) {
                //视频被删除了之后还是不能再次添加视频，也不能超过9张图片。已经有了一个视频在，也不能选择添加视频了
                lastIsVideo = true;
            }
        }
        // picList may be null when only a video was captured.
        if (data.picList != null) {
            for (String s : data.picList) {
                PublishGoodsItemBean itemBean = new PublishGoodsItemBean(s, PublishGoodsItemBean.TYPE_PIC);
                // Each picture normally goes just before the last tile, the add tile; when one of
                // the last two tiles is a video it goes two from the end instead. Example: [pic,
                // video, add] with one new picture inserts it at index 1, before the video.
                if (!lastIsVideo) {
                    mDatas.add(mDatas.size() - 1, itemBean);
                } else {
                    mDatas.add(mDatas.size() - 1 - 1, itemBean);
                }
            }
        }
        // Free slots are counted after insertion, across all picture tiles.
        for (PublishGoodsItemBean mData : mDatas) {
            if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                --availableCount;
            }
        }
        // mediaBean carries the captured video with its first frame, path and thumbnail path.
        if (data.mediaBean != null) {
            //如果视频不为空，存在视频时不能选择视频
            PublishGoodsItemBean mediaItem = new PublishGoodsItemBean(data.mediaBean.path, PublishGoodsItemBean.TYPE_VIDEO);
            mediaItem.bitmap = data.mediaBean.firstFrame;
            mediaItem.path = data.mediaBean.path;
            mediaItem.thumbPath = data.mediaBean.thumbPath;
            // The video goes just before the last tile, and the hasVideo field is set so the add
            // tile below and the upload step know a video exists.
            mDatas.add(mDatas.size() - 1, mediaItem);
            hasVideo = true;
        }
        // No picture slots with a video: the last tile, the add tile, is removed. No slots and no
        // video: only a video may be added. A video with slots left: only pictures. Example: eight
        // pictures plus the add tile, receiving one picture and no video, give availableCount 0
        // and ONLY_VIDEO.
        if (availableCount == 0 & hasVideo) {//有视频没照片，不能添加照片和视频
            mDatas.remove(mDatas.size() - 1);
        } else if (availableCount == 0 & !hasVideo) {//不能拍照和录制视频
            mDatas.get(mDatas.size() - 1).addType = PublishGoodsItemBean.ONLY_VIDEO;
        } else if (hasVideo) {//只能拍照
            mDatas.get(mDatas.size() - 1).addType = PublishGoodsItemBean.ONLY_PIC;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Brand and parameter screens both need a category because they are opened with catId; draft
     * and publish share checkData with a flag.
     */
    @OnClick({R.id.ll_back, R.id.ll_publish_goods_category, R.id.ll_publish_goods_brand,
            R.id.ll_publish_goods_param, R.id.tv_publish_goods_save_draft, R.id.tv_publish_goods_now, R.id.ll_publish_goods_tag, R.id.ll_publish_goods_send_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_publish_goods_category:
                //选择类目名称
                Intent intent = new Intent(this, SelectCategoryActivity.class);
                startActivityForResult(intent, PublishGoodsActivity.CODE_CATEGORY);
                break;
            case R.id.ll_publish_goods_brand:
                //选择品牌
                if (catId != 0) {
                    // The brand screen lists brands for the selected catId.
                    Intent intentBrand = new Intent(this, SelectBrandToPublishActivity.class);
                    intentBrand.putExtra("catId", catId);
                    startActivityForResult(intentBrand, PublishGoodsActivity.CODE_BRAND);
                } else {
                    Toast.makeText(this, "请先选择类目", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_publish_goods_param:
                //设置商品参数
                setGoodsParam();
                break;
            case R.id.tv_publish_goods_save_draft:
                checkData(true);
                break;
            case R.id.tv_publish_goods_now:
                checkData(false);
                break;
            case R.id.ll_publish_goods_tag:
                Intent intentTag = new Intent(this, TagActivity.class);
                startActivityForResult(intentTag, CODE_TAG);
                break;
            case R.id.ll_publish_goods_send_address:
                Intent intentAddr = new Intent(this, SendAddressListActivity.class);
                startActivityForResult(intentAddr, CODE_ADDRESS);
                break;

        }
    }

    /**
     * 设置商品参数
     **/
    private void setGoodsParam() {
        //需要传入类目id
        if (catId == 0) {
            // The parameter screen needs catId, so without a category only a toast is shown.
            Toast.makeText(this, "请先选择类目", Toast.LENGTH_SHORT).show();
        } else {
            // Opens the parameter screen with any SKUs chosen so far; its result comes back under
            // CODE_PARAMS.
            Intent intent = new Intent(this, SetGoodsParamsActivity.class);
            intent.putExtra("catId", catId);
            // While editing in the loaded category, item.skus is passed, and fillParamsData keeps
            // it equal to the latest selection; otherwise selectedSkus are converted into the same
            // SkusBean type, and with none the screen receives only catId.
            if (item != null && catId == firstCatId) {
                //传递列表数据
                intent.putExtra("skus", (Serializable) item.skus);
            } else {
                if (selectedSkus.size() > 0) {
                    List<SellerGoodsDetailBean.DataBean.ItemBean.SkusBean> skuList = new ArrayList<>();
                    for (SelectedGodsParamsBean selectedSku : selectedSkus) {
                        SellerGoodsDetailBean.DataBean.ItemBean.SkusBean sku = new SellerGoodsDetailBean.DataBean.ItemBean.SkusBean();
                        sku.change_prop = selectedSku.change_prop;
                        sku.barcode = selectedSku.barcode;
                        sku.event_price = selectedSku.event_price;
                        sku.item_id = selectedSku.item_id;
                        sku.outer_sku_id = selectedSku.outer_sku_id;
                        sku.price = selectedSku.price;
                        sku.product_no = selectedSku.product_no;
                        sku.properties = selectedSku.properties;
                        sku.properties_name = selectedSku.properties_name;
                        sku.properties_alias = selectedSku.properties_alias;
                        sku.quantity = selectedSku.quantity;
                        sku.retail_price = selectedSku.retail_price;
                        sku.sku_id = selectedSku.sku_id;
                        skuList.add(sku);
                    }
                    //传递选择的数据
                    intent.putExtra("skus", (Serializable) skuList);
                }
            }
            startActivityForResult(intent, PublishGoodsActivity.CODE_PARAMS);
        }
    }

    /**
     * Reads the text fields into the shared fields that getParams sends, validates them in a fixed
     * order and shows only the first failing message.
     */
    private void checkData(boolean isDraft) {
        Log.d("PublishGoodsActivity", "checkData");
        //标题不能为空，商品图片不能少于一张
        title = etPublishGoodsTitle.getText().toString();
        // These shared copies are what getParams sends, so they must be read before any upload
        // starts.
        desc = etPublishGoodsDesc.getText().toString();
        marketPriceStr = etMarketPrice.getText().toString();
        productNo = etProductNo.getText().toString();

        // Tile count minus the trailing add tile; the video tile counts too, so a lone video
        // passes the photo check.
        int size = mDatas.size() - 1;
        // Drafts need only a title, a category and a brand; publishing also needs media, a product
        // number, SKUs and a market price.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else if (!isDraft && size <= 0) {
            //保存草稿时允许没有商品照片
            Toast.makeText(this, "请添加商品照片", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(catPath)) {
            Toast.makeText(this, "请选择类目", Toast.LENGTH_SHORT).show();
        } else if (brandId == 0) {
            Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show();
        } else if (!isDraft && TextUtils.isEmpty(productNo)) {
            Toast.makeText(this, "商品货号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!isDraft && (selectedSkus == null || selectedSkus.size() == 0)) {
            Toast.makeText(this, "请设置商品参数", Toast.LENGTH_SHORT).show();
        } else if (!isDraft && TextUtils.isEmpty(marketPriceStr)) {
            Toast.makeText(this, "市场价不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!isDraft) {
                // A market price below the price label is rejected and an equal one passes.
                // Example: 99 against 100 compares as -1 and stops here.
                BigDecimal marketPrice = new BigDecimal(marketPriceStr);
                if (marketPrice.compareTo(new BigDecimal(tvPrice.getText().toString())) == -1) {
                    Toast.makeText(PublishGoodsActivity.this, "市场价需高于零售价", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The dialog is shown before any upload so the callbacks can update its message and
            // dismiss it.
            showProgressDialog();
            // With media, upload calls publishGoods from its callbacks; without media,
            // publishGoods runs directly.
            if (size > 0) {
                //先上传照片获得照片的url
                upload(isDraft);
            } else {
                //直接发布商品
                publishGoods(isDraft);
            }
        }
    }

    /**
     * The dialog is created once and reused, so publishGoods can show it again for drafts and only
     * its message changes; it cannot be cancelled by the user, so the request callbacks dismiss
     * it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在上传照片/视频");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        Log.d("PublishGoodsActivity", "showProgressDialog");
    }

    private void upload(boolean isDraft) {
        // Reset so that a second attempt counts from scratch.
        picCount = 0;
        picUrl.clear();
        for (PublishGoodsItemBean mData : mDatas) {
            if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                picCount++;
            }
        }
        Log.d("PublishGoodsActivity", "upload  picCount:" + picCount);
        // picUrl receives reused URLs during this loop and uploaded URLs as their responses
        // arrive, so the image positions sent by getParams follow that arrival order.
        for (PublishGoodsItemBean mData : mDatas) {
            if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                // A picture with a local path, or with no remote URL, is uploaded; one with only a
                // remote URL from the loaded item is reused as it is.
                if (!TextUtils.isEmpty(mData.path) || TextUtils.isEmpty(mData.picUrl)) {
                    uploadPic(isDraft, mData);
                } else {
                    // The size check keeps picUrl from growing past picCount.
                    if (picUrl.size() != picCount) {
                        //防止重复添加图片
                        picUrl.add(mData.picUrl);
                    }
                    // If the reused URLs complete the set, with no video or with videoUrl known,
                    // the form is published at once and the loop stops, skipping any tiles after
                    // this one.
                    if (picUrl.size() == picCount) {
                        if (hasVideo) {
                            if (!TextUtils.isEmpty(videoUrl)) {
                                //如果有视频，并带上视频的url
                                publishGoods(isDraft);
                                break;
                            }
                        } else {
                            publishGoods(isDraft);
                            break;
                        }
                    }
                }
            } else if (mData.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                // Each video tile goes to uploadVideo, which either reuses a remote URL or uploads
                // the file.
                uploadVideo(mData.path, isDraft);
            }
        }

    }

    /**
     * Uploads one picture file as a base64 data URI inside a JSON body and, on success, adds the
     * returned URL to picUrl; whichever callback completes the set calls publishGoods.
     */
    private void uploadPic(boolean isDraft, PublishGoodsItemBean mData) {
        File file = new File(mData.path);
        if (file.exists()) {
            // The number shown is one more than the URLs collected so far.
            progressDialog.setMessage("正在上传照片" + (picUrl.size() + 1));
            String encodeStr = FileUtil.encode(mData.path);
            encodeStr = "data:image/jpeg;base64," + encodeStr;
            // The body fields are the same for pictures and the video, and both go to the same
            // upload endpoint.
            Map<String, String> params = new HashMap<>();
            params.put("app_type", "avatar");
            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            String content = JsonUtil.parseMapToJson(params);
            OkHttpUtils.postString()
                    .url(CommonUtil.getFullUrl("upload.page.image.base64"))
                    .headers(MyApplication.tokenMap)
                    .content(content)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            requestFailed(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("PublishGoodsActivity", "图片" + response + "   path=" + mData.path);
                            UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                            if (uploadImgBean != null && uploadImgBean.data != null && uploadImgBean.data.is_success) {
                                // mData is captured by the callback, so the log names the file
                                // that this response belongs to.
                                picUrl.add(uploadImgBean.data.pic_url);
                                //当选择的图片都上传完毕时
                                if (picUrl.size() == picCount) {
                                    // With a video, publishing waits until videoUrl is set, and
                                    // uploadVideoResult checks the same counts from its side, so
                                    // whichever finishes last publishes. Example: two pictures and
                                    // a video; the picture responses bring picUrl to 1 and 2, then
                                    // the video response finds picUrl.size() equal to picCount 2
                                    // and publishes.
                                    if (hasVideo) {
                                        if (!TextUtils.isEmpty(videoUrl)) {
                                            //如果有视频，并带上视频的url
                                            publishGoods(isDraft);
                                        }
                                    } else {
                                        publishGoods(isDraft);
                                    }
                                }
                            } else {
                                // A failed upload shows the server message if one parses and
                                // dismisses the dialog; uploads already started still run.
                                ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                                if (rmb != null) {
                                    ToastUtil.showToast(rmb.data.msg);
                                }

                                progressDialog.dismiss();
                            }

                        }
                    });
        } else {
            // A missing file stops the progress display with a toast.
            progressDialog.dismiss();
            Toast.makeText(this, "照片文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A path containing "http" counts as already remote: it becomes videoUrl, and the form is
     * published if every picture URL is already in.
     */
    private void uploadVideo(String path, boolean isDraft) {
        if (path.contains("http")) {
            videoUrl = path;
            if (picUrl.size() == picCount && !TextUtils.isEmpty(videoUrl)) {
                //如果有视频，并带上视频的url
                publishGoods(isDraft);
            }
        } else {
            // A local file is uploaded through the same endpoint and JSON shape as pictures, and
            // the response goes to uploadVideoResult.
            File file = new File(path);
            if (file.exists()) {
                progressDialog.setMessage("正在上传视频");
                String encodeStr = FileUtil.file2Base64(path);
                encodeStr = "data:image/jpeg;base64," + encodeStr;

                Map<String, String> params = new HashMap<>();
                params.put("app_type", "avatar");
                params.put("file_name", file.getName());
                params.put("image_base64", encodeStr);

                String content = JsonUtil.parseMapToJson(params);
                OkHttpUtils.
                        postString().
                        url(CommonUtil.getFullUrl("upload.page.image.base64")).
                        headers(MyApplication.tokenMap).
                        content(content).
                        mediaType(MediaType.parse("application/json; charset=utf-8")).
                        build().
                        execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                progressDialog.dismiss();
                                requestFailed(e);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d("PublishGoodsActivity", response);
                                uploadVideoResult(response, isDraft);
                            }
                        });
            }
        }
    }

    /**
     * Records the uploaded video URL and publishes if the pictures are already complete; a failure
     * shows the server message and dismisses the dialog.
     */
    private void uploadVideoResult(String response, boolean isDraft) {
        UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
        if (uploadImgBean.data.is_success) {
            videoUrl = uploadImgBean.data.pic_url;
            for (PublishGoodsItemBean mData : mDatas) {
                if (mData.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                    // The video tile's path becomes the remote URL, so a later upload pass takes
                    // the http branch and does not upload it again.
                    mData.path = videoUrl;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Same completion check as in uploadPic, so the last upload to finish is the one that
            // publishes.
            if (picUrl.size() == picCount && !TextUtils.isEmpty(videoUrl)) {
                //如果有视频，并带上视频的url
                publishGoods(isDraft);
            }
        } else {
            ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
            Toast.makeText(PublishGoodsActivity.this, rmb.data.msg, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    /**
     * 发布商品
     *
     * @param isDraft 为true时代表草稿，false 发布时
     */
    private void publishGoods(boolean isDraft) {
        // Drafts call showProgressDialog again, which only reshows the same dialog; approve_status
        // is set here before getParams reads it and before the success dialog picks its text.
        if (isDraft) {
            showProgressDialog();
            progressDialog.setMessage("正在保存草稿");
            approve_status = "draft";
        } else {
            progressDialog.setMessage("正在发布商品");
            approve_status = "onsale";
        }
        // The body is built only now, after all uploads, so picUrl and videoUrl hold their final
        // values.
        String params = getParams(isDraft);
        // -1 means add; any other itemId means update.
        if (itemId == -1) {
            goodsAdd(params);
        } else {
            goodsEdit(params);
        }
    }

    /**
     * 发布商品
     *
     * @param params 要请求的参数
     */
    private void goodsAdd(String params) {
        // POSTs the JSON body to the add endpoint; every response dismisses the dialog, a success
        // opens the success dialog and anything else shows the server's message.
        OkHttpUtils.postString().
                headers(MyApplication.tokenMap).
                url(CommonUtil.getFullUrl("item.page.seller.add")).
                content(params).
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        Log.d("PublishGoodsActivity", response);
                        PublishGoodsSuccessBean publishGoodsSuccessBean = JsonUtil.parseJsonToBean(response, PublishGoodsSuccessBean.class);
                        // Success requires a parsed body whose data.is_success is true.
                        if (publishGoodsSuccessBean != null && publishGoodsSuccessBean.data.is_success) {
                            //当发布成功时
                            showSuccessDialog();
                        } else {
                            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            Toast.makeText(PublishGoodsActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 编辑商品
     *
     * @param param 传入的参数
     */
    private void goodsEdit(String param) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        // Same handling as goodsAdd, but the body is sent in a PUT to the update endpoint.
        OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("item.page.seller.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        requestFailed(e);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        Log.d("PublishGoodsActivity", response);
                        PublishGoodsSuccessBean publishGoodsSuccessBean = JsonUtil.parseJsonToBean(response, PublishGoodsSuccessBean.class);
                        if (publishGoodsSuccessBean != null && publishGoodsSuccessBean.data.is_success) {
                            //当发布成功时
                            showSuccessDialog();
                        } else {
                            ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            Toast.makeText(PublishGoodsActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Offers either a fresh listing on this screen or a jump to the goods management screen.
     */
    private void showSuccessDialog() {
        hideKeyboard();
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        // Not cancellable, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_publish_success, null);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_success_msg);
        // The message follows approve_status, which publishGoods set for this submit.
        if (TextUtils.equals(approve_status, "onsale")) {
            tvMsg.setText("发布成功");
        } else {
            tvMsg.setText("草稿保存成功");
        }
        Button btnViewGoods = (Button) dialogView.findViewById(R.id.btn_view_goods);
        Button btnContinue = (Button) dialogView.findViewById(R.id.btn_continue);
        // Continue resets the form in place through clearData without leaving the activity.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearData();
            }
        });
        btnViewGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PublishGoodsActivity.this, GoodsMangeActivity.class);
                // The management screen receives 1 for onsale and -1 for draft; any other status
                // adds no extra.
                if (TextUtils.equals(approve_status, "onsale")) {
                    intent.putExtra("approve_status", 1);
                } else if (TextUtils.equals(approve_status, "draft")) {
                    intent.putExtra("approve_status", -1);
                }
                startActivity(intent);
                finish();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard is hidden whichever view holds
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Returns the form to a new listing in this same activity, so the next submit goes to the add
     * endpoint.
     */
    private void clearData() {
        etPublishGoodsTitle.setText("");
        etPublishGoodsDesc.setText("");
        // The tiles are reset to a single add tile that allows both pictures and video.
        mDatas.clear();
        PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
        itemBean.addType = PublishGoodsItemBean.BOUTH;
        mDatas.add(itemBean);
        mAdapter.notifyDataSetChanged();
        picUrl.clear();
        // Upload counters are reset so the next submit starts from an empty picUrl.
        picCount = 0;

        tvPublishGoodsCategory.setText("");
        catId = 0;
        catPath = "";

        brandId = 0;
        brandName = "";
        properties = "";
        prop_name = "";
        name_alias = "";

        // SKUs and their summary labels are cleared together, so the price labels are empty until
        // new parameters arrive.
        selectedSkus.clear();
        tvEventPrice.setText("");
        tvPrice.setText("");
        tvQuantity.setText("");

        etMarketPrice.setText("");
        tvPublishGoodsBrand.setText("");
        etProductNo.setText("");
        //重置所有用到的参数状态
        itemId = -1;
        // item null and itemId -1 make the next submit an add with item_id 0.
        item = null;
        videoUrl = "";
        tvPublishGoodsDescTxtCount.setText("0");

        etPercent.setText("");
        tvCommissionFee.setText("");
        // The switch is disabled again until prices exist; tag, firstCatId, hasVideo,
        // approve_status and the switch's checked state keep their current values.
        switchButton.setEnabled(false);
    }

    /**
     * Builds the request body from the shared fields and the labels, with empty number labels read
     * as 0.
     */
    private String getParams(boolean isDraft) {
        //分销价格，零售价格
        double eventPrice = (TextUtils.isEmpty(tvEventPrice.getText().toString())) ? 0 : Double.parseDouble(tvEventPrice.getText().toString());
        // The price labels are the values derived from the SKUs by fillParamsData or loaded by
        // parseData.
        double price = (TextUtils.isEmpty(tvPrice.getText().toString())) ? 0 : Double.parseDouble(tvPrice.getText().toString());
        double retailPrice = (TextUtils.isEmpty(etMarketPrice.getText().toString())) ? 0 : Double.parseDouble(etMarketPrice.getText().toString());
        int quantity = (TextUtils.isEmpty(tvQuantity.getText().toString())) ? 0 : Integer.parseInt(tvQuantity.getText().toString());
        // Fixed values below are sent as literals on every request.
        PublishGoodsParamsBean pgp = new PublishGoodsParamsBean();
        pgp.approve_status = approve_status;
        pgp.brand_id = brandId;
        pgp.cat_id = catId;
        pgp.cat_path = catPath;
        // The change_prop values of the SKUs are joined with ';', so "a" and "b" give "a;b"; the
        // trailing separator is deleted only when there was at least one SKU.
        StringBuilder changeProp = new StringBuilder();
        if (selectedSkus != null && selectedSkus.size() > 0) {
            for (SelectedGodsParamsBean selectedSku : selectedSkus) {
                changeProp.append(selectedSku.change_prop + ";");
            }
            changeProp.deleteCharAt(changeProp.length() - 1);
        }

        // commission_rate is set only while the switch is on, and an empty percent sends 0.
        if (switchButton.isChecked()) {
            pgp.is_fenxiao = 1;
            //存储佣金比例
            pgp.commission_rate = (TextUtils.isEmpty(etPercent.getText().toString())) ? 0 : Double.parseDouble(etPercent.getText().toString());
        } else {
            pgp.is_fenxiao = 0;
        }

        // Without a tag the field is sent as an empty string.
        if (tag != null) {
            pgp.tag_names = tag.title;
        } else {
            pgp.tag_names = "";
        }

        pgp.change_prop = changeProp.toString();
        pgp.desc = "";
        pgp.event_price = eventPrice;
        pgp.first_trade = false;
        pgp.input_pids = "1001";
        pgp.input_str = desc;
        // is_draft mirrors the flag as 1 or 0, alongside approve_status.
        if (isDraft) {
            pgp.is_draft = 1;
        } else {
            pgp.is_draft = 0;
        }
        pgp.is_sku = false;
        // item_id is 0 for new listings.
        if (item != null) {
            pgp.item_id = item.item_id;
        } else {
            pgp.item_id = 0;
        }
        // Positions are 1-based and follow picUrl order.
        pgp.item_imgs = new ArrayList<>();
        for (int i = 0; i < picUrl.size(); i++) {
            PublishGoodsParamsBean.ItemImgsBean imgsBean = new PublishGoodsParamsBean.ItemImgsBean();
            imgsBean.id = 0;
            imgsBean.pic_url = picUrl.get(i);
            imgsBean.position = (i + 1);
            pgp.item_imgs.add(imgsBean);
        }
        pgp.item_no = productNo;
        pgp.item_weight = 0;
        pgp.outer_item_id = "";
        // The main picture is the first entry, or an empty string when there are no pictures.
        pgp.pic_url = pgp.item_imgs.size() > 0 ? pgp.item_imgs.get(0).pic_url : "";
        pgp.post_fee = 0;
        pgp.price = price;
        pgp.prop_imgs = new ArrayList<>();
        // With properties "7:12", name_alias "A", prop_name "P" and brandName "B", property_alias
        // is "7:12:A" and props_name is "7:12:P:B"; with no brand both strings start with ':'.
        pgp.property_alias = properties + ":" + name_alias;
        pgp.props = properties;
        pgp.props_name = properties + ":" + prop_name + ":" + brandName;
        pgp.quantity = quantity;
        pgp.retail_price = retailPrice;
        pgp.sell_point = desc;
        // The SKU list is sent as it stands, so the SKUs from the loaded item or the parameter
        // screen go out unchanged.
        pgp.skus = selectedSkus;
        pgp.store_id = 0;
        pgp.supplier_id = 0;
        pgp.supplier_name = "";
        pgp.title = title;
        pgp.trade_model = "general";
        pgp.wireless_desc = "";
        // Empty when the listing has no video.
        pgp.video_url = videoUrl;
        return JsonUtil.parseBeanToJson(pgp);
    }
}
