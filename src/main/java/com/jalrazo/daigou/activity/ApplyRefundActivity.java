/*
 * Screen for filing a new refund, or editing an existing one, for one order item. onCreate binds
 * the views and, when editing, fills the form from a passed refund record. It then fetches the
 * order by order_id and trade_id and shows the goods, the amounts and the refund-only rules. Each
 * gallery pick adds a thumbnail tile and a file path. On submit, each path is compressed,
 * Base64-encoded and uploaded in parallel, and the returned links are collected in urlList. Once
 * all links arrive, the refund is created with a POST or updated with a PUT; the progress dialog,
 * both image lists and both counters are shared across these asynchronous callbacks.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ApplyRefundBean;
import com.jalrazo.daigou.bean.OrderInfoBean;
import com.jalrazo.daigou.bean.RefundDetailBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.selection.OptionPicker;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * @explain 申请退款
 */
public class ApplyRefundActivity extends TakePhotoActivity {

    private static final String TAG = "ApplyRefundActivity";
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 100; // 存储卡读写申请代码

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_order_goods_img)
    ImageView ivOrderGoodsImg;
    @BindView(R.id.tv_order_goods_title)
    TextView tvOrderGoodsTitle;
    @BindView(R.id.iv_order_goods_features)
    ImageView ivOrderGoodsFeatures;
    @BindView(R.id.tv_order_goods_price)
    TextView tvOrderGoodsPrice;
    @BindView(R.id.tv_order_goods_number)
    TextView tvOrderGoodsNumber;
    @BindView(R.id.tv_goods_trade_model)
    TextView tvGoodsTradeModel;
    @BindView(R.id.tv_goods_commission_fee)
    TextView tvGoodsCommissionFee;
    @BindView(R.id.tv_refund_money)
    TextView tvRefundMoney;
    @BindView(R.id.tv_refund_cash_balance)
    TextView tvRefundCashBalance;
    @BindView(R.id.tv_refund_is_must)
    TextView tvRefundIsMust;
    @BindView(R.id.rl_select_refund_type)
    RelativeLayout rlSelectRefundType;
    @BindView(R.id.rl_select_refund_cause)
    RelativeLayout rlSelectRefundCause;
    @BindView(R.id.et_refund_money)
    EditText etRefundMoney;
    @BindView(R.id.iv_minus)
    ImageView ivMinus;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_goods_count)
    TextView tvRefundCount;
    @BindView(R.id.tv_refund_type)
    TextView tvRefundType;
    @BindView(R.id.tv_refund_cause)
    TextView tvRefundCause;
    @BindView(R.id.et_refund_desc)
    EditText etRefundDesc;
    @BindView(R.id.ll_refund_img_container)
    LinearLayout llRefundImgContainer;
    @BindView(R.id.iv_refund_add_img)
    ImageView ivRefundAddImg;
    @BindView(R.id.btn_submit_applications)
    Button btnSubmitApplications;
    @BindView(R.id.tv_goods_properties_name)
    TextView tvGoodsPropertiesName;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_refund_first_order)
    LinearLayout llRefundFirstOrder;
    @BindView(R.id.tv_refund_available_count)
    TextView tvAvailableCount;

    /**
     * Created fresh on each submit and dismissed by whichever request callback ends the flow; the
     * upload, apply and update callbacks all expect it to exist.
     */
    private ProgressDialog pd;
    /**
     * Number of units to refund; it starts at order.num after loading and is kept between 1 and
     * order.num by the enabled state of the minus and add buttons.
     */
    private int refundCount;
    /**
     * Stays null until the order request succeeds; while it is null, the count buttons and submit
     * do nothing.
     */
    private OrderInfoBean.DataBean.OrderBean order;
    ArrayList<String> pathList = new ArrayList<>();    //选择的图片路径
    ArrayList<String> urlList = new ArrayList<>();     //上传成功后返回的图片链接
    private String order_id, trade_id, refundMoney, refundDesc, refundType, refundCause;
    /**
     * Cause choices for a return-goods refund; replaced by the refund-only list when the order
     * awaits shipping or when that type is picked.
     */
    private String[] refundCauseOptions = {"商品质量问题", "商品错发"};
    /**
     * True when launched with the isEdit extra; refundDetail then supplies the prefilled values,
     * and submitting goes to the update request instead of a new application.
     */
    private boolean isEdit;
    private RefundDetailBean.DataBean.RefundBean refundDetail;
    /**
     * Gallery images added and not yet deleted: onActivityResult counts up and a tile's delete
     * counts down. In edit mode, uploads are complete when uploadCount reaches this number.
     */
    private int addImgCount = 0;
    /**
     * Uploads that succeeded in the current submit; their links sit at the end of urlList, after
     * any kept original links.
     */
    private int uploadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_apply_refund);
        ButterKnife.bind(this);
        // initView runs first so an edited refund's values are on screen before the asynchronous
        // order load; parseData may later overwrite the amount for refund-only orders.
        initView();
        initData();
    }

    private void initData() {
        order_id = getIntent().getStringExtra("order_id");
        trade_id = getIntent().getStringExtra("trade_id");
        // Loads the order asynchronously; the response is handled in parseData, and on error
        // requestFailed shows a timeout or connection message.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("trade.page.order.get"))
                .addParams("order_id", order_id)
                .addParams("trade_id", trade_id)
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
        OrderInfoBean orderInfoBean = JsonUtil.parseJsonToBean(response, OrderInfoBean.class);
        // A missing body or a response without an order leaves order null, which blocks counting
        // and submitting, and shows a load-failed toast.
        if (orderInfoBean != null && orderInfoBean.data.order != null) {
            order = orderInfoBean.data.order;
            //订单信息
            tvOrderGoodsTitle.setText(order.title);    //商品标题
            //商品主图
            Glide.with(this)
                    .load(order.pic_url)
                    .into(ivOrderGoodsImg);
            tvOrderGoodsPrice.setText("¥" + CommonUtil.formatDouble(order.price));   //商品单价
            tvOrderGoodsNumber.setText("X" + order.num);  //商品数量
            tvGoodsTradeModel.setText(order.trade_model.value);   //商品购买方式
            //判断是否购买
            if (order.is_bought) {
                ivOrderGoodsFeatures.setImageResource(R.drawable.save);  //true-全局优惠降价的特征图，false-推荐赚钱图
            } else {
                ivOrderGoodsFeatures.setImageResource(R.drawable.make_money);
            }
            tvGoodsCommissionFee.setText("¥" + CommonUtil.formatDouble(order.commission_fee));  //商品佣金
            // First orders show the first-order section, hide the feature icon and show the
            // first-order commission; otherwise the normal icon and commission are shown again.
            if (order.is_first_order) {
                llRefundFirstOrder.setVisibility(View.VISIBLE);
                ivOrderGoodsFeatures.setVisibility(View.GONE);
                tvGoodsCommissionFee.setText("¥" + CommonUtil.formatDouble(order.all_first_order_commission));  //商品首单佣金
            } else {
                llRefundFirstOrder.setVisibility(View.GONE);
                ivOrderGoodsFeatures.setVisibility(View.VISIBLE);
                //进行正常的处理
                if (order.is_bought) {
                    ivOrderGoodsFeatures.setImageResource(R.drawable.save);
                } else {
                    ivOrderGoodsFeatures.setImageResource(R.drawable.make_money);
                }
                tvGoodsCommissionFee.setText("¥" + CommonUtil.formatDouble(order.commission_fee));  //商品佣金
            }
            // With payment 90 and cash_balance_fee 10, the full refund shown is 100.
            tvRefundMoney.setText("¥" + CommonUtil.formatDouble(order.payment + order.cash_balance_fee));  //退款总金额 = 本单实付 + 代购抵用
            tvRefundCashBalance.setText("¥" + CommonUtil.formatDouble(order.cash_balance_fee));  //退款代购抵用
            tvGoodsPropertiesName.setText(order.properties_name);  //购买属性

            //判断此时退货数量
            if (order.num == 1) {
                ivAdd.setEnabled(false);
                ivMinus.setEnabled(false);
            } else {
                ivAdd.setEnabled(false);
                ivMinus.setEnabled(true);
            }
            refundCount = order.num;
            tvRefundCount.setText("" + refundCount);  //退货数量和
            tvAvailableCount.setText("" + order.num);  //可用退货数量

            //判断是仅退款还是退货退款
            if (TextUtils.equals(order.status.key, "wait_seller_send_goods")) {
                //如果是仅退款，金额不可修改，退款类型不可选择
                rlSelectRefundType.setClickable(false);
                tvRefundType.setText("仅退款");
                tvRefundIsMust.setVisibility(View.GONE);
                etRefundMoney.setEnabled(false);
                // Per-unit share times units: payment 90, cash_balance_fee 10, num 4 and
                // refundCount 3 give 100 / 4 * 3 = 75.
                double refundMoney = (order.payment + order.cash_balance_fee) / order.num * refundCount;
                etRefundMoney.setText(CommonUtil.formatDouble(refundMoney));  //退款金额
                // Replaces the default return-goods causes so selectRefundCause offers the
                // refund-only reasons.
                refundCauseOptions = new String[]{"商品瑕疵", "商品漏发", "虚假发货", "未收到货品", "其他"};
            } else {
                rlSelectRefundType.setClickable(true);
            }
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        tvTopName.setText("退款申请");
        // Edit mode expects a serialized refundDetail extra, whose fields fillRefundData reads
        // directly.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            tvTopName.setText("修改退款申请");
            refundDetail = (RefundDetailBean.DataBean.RefundBean) getIntent().getSerializableExtra("refundDetail");
            fillRefundData();
        } else {
            tvTopName.setText("退款申请");
        }
    }

    /**
     * Prefills type, cause, amount and description from the existing refund, and rebuilds its
     * image tiles from the comma-separated refund_pic_urls.
     */
    private void fillRefundData() {
        tvRefundType.setText(refundDetail.refund_type.value);
        tvRefundCause.setText(refundDetail.reason);
        etRefundMoney.setText(CommonUtil.formatDouble(refundDetail.refund_fee));
        etRefundDesc.setText(refundDetail.description);
        // Each URL is added to urlList and gets a tile whose delete removes both the tile and that
        // URL, so the kept links match the undeleted original tiles.
        if (!TextUtils.isEmpty(refundDetail.refund_pic_urls)) {
            String[] refundPicUrls = refundDetail.refund_pic_urls.split(",");
            if (refundPicUrls.length > 0) {
                for (int i = 0; i < refundPicUrls.length; i++) {
                    final String refundPicUrl = refundPicUrls[i];
                    urlList.add(refundPicUrl);
                    final View inflate = View.inflate(this, R.layout.item_select_img, null);
                    ImageView ivRefundImg = ((ImageView) inflate.findViewById(R.id.iv_selected_img));
                    ImageView ivDelete = (ImageView) inflate.findViewById(R.id.iv_delete_selected);
                    Glide.with(this).load(refundPicUrl).into(ivRefundImg);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llRefundImgContainer.removeView(inflate);
                            urlList.remove(refundPicUrl);
                        }
                    });
                    llRefundImgContainer.addView(inflate);
                }
            } else {
                urlList.add(refundDetail.refund_pic_urls);
                final View inflate = View.inflate(this, R.layout.item_select_img, null);
                ImageView ivRefundImg = ((ImageView) inflate.findViewById(R.id.iv_selected_img));
                ImageView ivDelete = (ImageView) inflate.findViewById(R.id.iv_delete_selected);
                Glide.with(this).load(refundDetail.refund_pic_urls).into(ivRefundImg);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llRefundImgContainer.removeView(inflate);
                        urlList.remove(refundDetail.refund_pic_urls);
                    }
                });
                llRefundImgContainer.addView(inflate);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        // 照片的原始资源地址
        Uri originalUri;
        // 304 is the request code passed to pickPictureFromSystemGallery, so only gallery picks
        // are handled here.
        if (requestCode == 304) {
            // Any failure, such as a cancelled pick with no data or a URI the query cannot
            // resolve, is swallowed before the tile is added, so no tile or path is recorded.
            try {
                originalUri = data.getData();
                // The full picked image is loaded only to make a 100 by 100 thumbnail for the
                // tile; the upload later re-reads the file from its path.
                Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                final View inflate = View.inflate(this, R.layout.item_select_img, null);
                ImageView ivSelectedImg = (ImageView) inflate.findViewById(R.id.iv_selected_img);
                ImageView ivDeleteSelected = (ImageView) inflate.findViewById(R.id.iv_delete_selected);
                ivDeleteSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // New tiles follow any kept original tiles, so a tile's position minus the
                        // number of original tiles matches the index of its path in pathList, and
                        // tiles and paths must be added in the same order.
                        int index = llRefundImgContainer.indexOfChild(inflate);
                        pathList.remove(index - (llRefundImgContainer.getChildCount() - pathList.size()));
                        llRefundImgContainer.removeView(inflate);
                        addImgCount--;
                    }
                });
                ivSelectedImg.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, 100, 100));
                //原图真实路径
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the content URI to a file path through the DATA column, because
                // uploadImg opens the image as a File.
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                //获得图片路径所在列的索引值
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头，否则读取会越界
                cursor.moveToFirst();
                //最后根据索引值获取图片路径
                String path = cursor.getString(column_index);
                // The tile is added and the path appended in the same order, which the delete
                // handler's index arithmetic depends on.
                llRefundImgContainer.addView(inflate);
                pathList.add(path);
                addImgCount++;
            } catch (IOException e) {

            } catch (Throwable e) {

            }
        }

    }

    /**
     * Routes the bound clicks; adding a photo first requests the storage permission group and
     * opens the gallery only when it is granted.
     */
    @OnClick({R.id.ll_back, R.id.btn_submit_applications, R.id.rl_select_refund_type, R.id.rl_select_refund_cause, R.id.iv_refund_add_img, R.id.iv_minus, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.iv_minus:
                minusRefundGoodsCount();
                break;
            case R.id.iv_add:
                addRefundGoodsCount();
                break;
            case R.id.rl_select_refund_type:
                selectRefundType();
                break;
            case R.id.rl_select_refund_cause:
                selectRefundCause();
                break;
            case R.id.iv_refund_add_img:
                AndPermission.with(this)
                        .permission(Permission.Group.STORAGE)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(ApplyRefundActivity.this, "未授予权限，无法添加照片", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //选择照片
                                pickPictureFromSystemGallery(304);
                            }
                        })
                        .start();
                break;
            case R.id.btn_submit_applications:
                submitApply();
                break;
        }
    }

    /**
     * Relies on the minus button being disabled at a count of 1 to keep the count from dropping
     * below 1.
     */
    private void minusRefundGoodsCount() {
        if (order != null) {
            refundCount--;
            if (refundCount == 1) {
                //退货数量已减到1，减少按钮此时禁用
                ivMinus.setEnabled(false);
            }
            ivAdd.setEnabled(true);
            tvRefundCount.setText("" + refundCount);  //退货数量和
            // Recomputes the shown total and balance share for the new count; for example, a total
            // of 100 over 4 units gives 50 at 2 units.
            double refundMoney = (order.payment + order.cash_balance_fee) / order.num * refundCount;
            tvRefundMoney.setText("¥" + CommonUtil.formatDouble(refundMoney));  //退款总金额 = 本单实付 + 代购抵用
            tvRefundCashBalance.setText("¥" + CommonUtil.formatDouble(order.cash_balance_fee / order.num * refundCount));
            // A disabled amount field means a refund-only order, whose amount must follow the
            // count; an editable amount typed by the user is left alone.
            if (!etRefundMoney.isEnabled()) {
                etRefundMoney.setText(CommonUtil.formatDouble(refundMoney));  //退款金额
            }
        }
    }

    private void addRefundGoodsCount() {
        if (order != null) {
            refundCount++;
            ivMinus.setEnabled(true);
            tvRefundCount.setText("" + refundCount);  //退货数量和
            double refundMoney = (order.payment + order.cash_balance_fee) / order.num * refundCount;
            tvRefundMoney.setText("¥" + CommonUtil.formatDouble(refundMoney));  //退款总金额 = 本单实付 + 代购抵用
            tvRefundCashBalance.setText("¥" + CommonUtil.formatDouble(order.cash_balance_fee / order.num * refundCount));
            if (!etRefundMoney.isEnabled()) {
                etRefundMoney.setText(CommonUtil.formatDouble(refundMoney));  //退款金额
            }
            // Add is disabled once the count reaches the purchased quantity, its upper bound.
            if (refundCount == order.num) {
                ivAdd.setEnabled(false);
            }
        }
    }

    /**
     * Validates in order: a cause other than the placeholder, a non-empty amount, and at least one
     * image tile for return-goods. The first failure shows a toast and stops.
     */
    private void submitApply() {
        if (order != null) {
            //获取需要提交的各种参数
            refundType = tvRefundType.getText().toString();
            refundCause = tvRefundCause.getText().toString();
            refundMoney = etRefundMoney.getText().toString().trim();
            refundDesc = etRefundDesc.getText().toString().trim();
            if (TextUtils.equals("请选择", refundCause)) {
                Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(refundMoney)) {
                Toast.makeText(this, "请输入退款金额", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.equals("退货退款", refundType)) {
                    //进行图片是否为空的判断
                    int childCount = llRefundImgContainer.getChildCount();
                    // Kept original tiles count too, so an edit that keeps old images passes
                    // without new ones.
                    if (childCount == 0) {
                        Toast.makeText(this, "请上传退款凭证图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Maps the shown label to the value the refund API expects.
                if (TextUtils.equals("退货退款", refundType)) {
                    refundType = "return_goods";
                } else {
                    refundType = "refund";
                }
                pd = new ProgressDialog(this);
                pd.setMessage("正在提交，请稍候");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable, so the user cannot resubmit while uploads or the request are
                // running; a callback must dismiss it.
                pd.setCancelable(false);
                pd.show();
                // Drops links uploaded by a previous submit from the end of urlList, so uploading
                // pathList again does not list them twice; kept original links at the front stay.
                urlList.subList(urlList.size() - uploadCount, urlList.size()).clear();
                uploadCount = 0;
                if (pathList.size() > 0) {
                    //先上传图片
                    for (String s : pathList) {
                        uploadImg(s);
                    }
                } else {
                    // With no new images, the request goes out at once with urlList, which holds
                    // only kept original links or nothing.
                    if (!isEdit) {
                        applyRefund();
                    } else {
                        updateRefund();
                    }

                }
            }
        }
    }

    /**
     * Sends one image as a JSON body carrying a JPEG data URI; a path whose file no longer exists
     * is skipped without a request.
     */
    private void uploadImg(final String path) {
        File file = new File(path);
        if (file.exists()) {
            // encode returns an empty string if compression fails, which yields a data URI with no
            // image data.
            String encodeStr = encode(path);
            encodeStr = "data:image/jpeg;base64," + encodeStr;
            Map<String, String> params = new HashMap<>();
            params.put("app_type", "refund");
            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            String content = JsonUtil.parseMapToJson(params);
            PostStringBuilder postBuilder = OkHttpUtils.postString();
            postBuilder.url(CommonUtil.getFullUrl("upload.page.image.base64"))
                    .headers(MyApplication.tokenMap)
                    .content(content)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed upload resets all image state and closes the dialog, so the
                            // user must pick images again before resubmitting.
                            pd.dismiss();
                            pathList.clear();
                            urlList.clear();
                            llRefundImgContainer.removeAllViews();
                            addImgCount = 0;
                            uploadCount = 0;
                            //编辑时恢复原有的退款图片
                            if (refundDetail != null && !TextUtils.isEmpty(refundDetail.refund_pic_urls)) {
                                String[] refundPicUrls = refundDetail.refund_pic_urls.split(",");
                                if (refundPicUrls.length > 0) {
                                    for (int i = 0; i < refundPicUrls.length; i++) {
                                        final String refundPicUrl = refundPicUrls[i];
                                        urlList.add(refundPicUrl);
                                        final View inflate = View.inflate(ApplyRefundActivity.this, R.layout.item_select_img, null);
                                        ImageView ivRefundImg = ((ImageView) inflate.findViewById(R.id.iv_selected_img));
                                        ImageView ivDelete = (ImageView) inflate.findViewById(R.id.iv_delete_selected);
                                        Glide.with(ApplyRefundActivity.this).load(refundPicUrl).into(ivRefundImg);
                                        ivDelete.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                llRefundImgContainer.removeView(inflate);
                                                urlList.remove(refundPicUrl);
                                            }
                                        });
                                        llRefundImgContainer.addView(inflate);
                                    }
                                } else {
                                    urlList.add(refundDetail.refund_pic_urls);
                                    final View inflate = View.inflate(ApplyRefundActivity.this, R.layout.item_select_img, null);
                                    ImageView ivRefundImg = ((ImageView) inflate.findViewById(R.id.iv_selected_img));
                                    ImageView ivDelete = (ImageView) inflate.findViewById(R.id.iv_delete_selected);
                                    Glide.with(ApplyRefundActivity.this).load(refundDetail.refund_pic_urls).into(ivRefundImg);
                                    ivDelete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            llRefundImgContainer.removeView(inflate);
                                            urlList.remove(refundDetail.refund_pic_urls);
                                        }
                                    });
                                    llRefundImgContainer.addView(inflate);
                                }

                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                            // Each success appends its link after the kept originals and any
                            // earlier successes.
                            if (uploadImgBean.data.is_success) {
                                uploadCount++;
                                //上传成功的图片地址存入到集合中
                                urlList.add(uploadImgBean.data.pic_url);
                                //判断如果集合中图片个数等于地址个数表示图片上传成功
                                if (refundDetail != null) {
                                    if (uploadCount == addImgCount) {
                                        updateRefund();
                                    }
                                } else {
                                    if (urlList.size() == pathList.size()) {
                                        applyRefund();
                                    }
                                }
                            } else {
                                // Reuses onError with null arguments so a rejected upload resets
                                // the images like a network error.
                                onError(null, null, id);
                            }
                        }
                    });
        }
    }

    /**
     * Joins urlList into a comma-separated string and sends the changed fields with PUT for
     * refundDetail's refund_id; submitApply has already mapped refundType to its API value.
     */
    private void updateRefund() {
        StringBuilder sbUrls = new StringBuilder();
        for (int i = 0; i < urlList.size(); i++) {
            sbUrls.append(urlList.get(i));
            if (i != urlList.size() - 1) {
                sbUrls.append(",");
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("description", refundDesc);
        params.put("num", refundCount + "");
        params.put("refund_id", refundDetail.refund_id + "");
        params.put("pic_urls", sbUrls.toString());
        params.put("reason", refundCause);
        params.put("refund_fee", refundMoney);
        params.put("refund_type", refundType);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));

        OtherRequestBuilder builder = OkHttpUtils.put();
        builder.url(CommonUtil.getFullUrl("refund.page.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        pd.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (messageBean.data.is_success) {
                            Toast.makeText(ApplyRefundActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent = getIntent();
                            // Returns result code 333 with the launching intent so the caller can
                            // react to the change, then closes.
                            setResult(333, intent);
                            finish();
                        } else {
                            Toast.makeText(ApplyRefundActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed on either outcome; on failure the form stays open for another
                        // try.
                        pd.dismiss();
                    }
                });
    }

    /**
     * Separates only a socket timeout from every other error when choosing the toast text.
     */
    private void requestFailed(Exception e) {
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(this, "网络请求超时", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a new refund with POST for order_id and trade_id, sending the joined links from
     * urlList and the fields submitApply just read.
     */
    private void applyRefund() {
        StringBuilder sbUrls = new StringBuilder();
        for (int i = 0; i < urlList.size(); i++) {
            sbUrls.append(urlList.get(i));
            if (i != urlList.size() - 1) {
                sbUrls.append(",");
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("description", refundDesc);
        params.put("num", refundCount + "");
        params.put("order_id", order_id);
        params.put("pic_urls", sbUrls.toString());
        params.put("reason", refundCause);
        params.put("refund_fee", refundMoney);
        params.put("refund_type", refundType);
        params.put("trade_id", trade_id);
        PostStringBuilder stringBuilder = OkHttpUtils.postString();
        stringBuilder.url(CommonUtil.getFullUrl("refund.page.apply"))
                .headers(MyApplication.tokenMap)
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    /**
                     *当请求异常时会回调此方法
                     * @param call
                     * @param e
                     * @param id
                     */
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        pd.dismiss();
                    }

                    /**
                     * 当请求响应成功时会回调此方法
                     * @param response
                     * @param id
                     */
                    @Override
                    public void onResponse(String response, int id) {
                        pd.dismiss();
                        ApplyRefundBean messageBean = JsonUtil.parseJsonToBean(response, ApplyRefundBean.class);
                        if (messageBean.data.is_success) {
                            Toast.makeText(ApplyRefundActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                            // On success, opens the new refund's detail by its returned refund_id
                            // and posts refreshOrderData on EventBus so subscribers can reload
                            // order data, then closes.
                            Intent intent = new Intent(ApplyRefundActivity.this, RefundDetailActivity.class);
                            intent.putExtra("refund_id", messageBean.data.refund_id);
                            startActivity(intent);
                            EventBus.getDefault().post("refreshOrderData");
                            finish();
                        } else {
                            Toast.makeText(ApplyRefundActivity.this, "申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 20 to shrink the upload, and returns it
     * as Base64 text with the DEFAULT flag.
     */
    private String encode(String path) {
        //首先得到bitmap 对象
        Bitmap bitmap;
        ByteArrayOutputStream baos = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
            // returns the compressed bytes.
            baos.close();
            byte[] bytes = baos.toByteArray();
            return Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * ACTION_PICK with an image type has the system gallery return a content URI to
     * onActivityResult under the given request code.
     */
    private void pickPictureFromSystemGallery(int requestCode) {
        // 新建一个选择图片的Intent，并设置action，type等等
        final Intent intentPick = new Intent();
        intentPick.setAction(Intent.ACTION_PICK);
        intentPick.setType("image/*");
        startActivityForResult(intentPick, requestCode);
    }

    /**
     * Offers whichever cause list the current refund type set, starting at the first entry without
     * wrapping around; the pick replaces the shown cause.
     */
    private void selectRefundCause() {
        OptionPicker picker = new OptionPicker(this, refundCauseOptions);
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.WHITE, 40);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(18);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvRefundCause.setText(item);
            }
        });
        picker.show();
    }

    private void selectRefundType() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "退货退款", "仅退款"
        });
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.WHITE, 40);
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextSize(18);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Switching type swaps the cause list and shows the must-upload hint only for
                // return-goods. It also resets the cause to the placeholder, so submitApply
                // rejects a cause from the other list until one is picked again.
                tvRefundType.setText(item);
                if (tvRefundType.getText().toString().equals("仅退款")) {
                    refundCauseOptions = new String[]{"商品瑕疵", "商品漏发", "虚假发货", "未收到货品", "其他"};
                    tvRefundIsMust.setVisibility(View.GONE);
                } else {
                    refundCauseOptions = new String[]{"商品质量问题", "商品错发"};
                    tvRefundIsMust.setVisibility(View.VISIBLE);
                }
                tvRefundCause.setText("请选择");
            }
        });
        picker.show();
    }

}
