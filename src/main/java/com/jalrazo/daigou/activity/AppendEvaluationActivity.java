/*
 * Lets the user add a follow-up comment, with optional pictures and one video, to each order of a
 * trade. It fetches the trade's existing comments and builds one editable entry per returned
 * comment, each with an add tile for media, then shows the entries in a list. Adding media runs
 * camera, storage and audio permission requests in turn, then opens Camera2Activity. The chosen
 * pictures and video come back as an EventBus event and are inserted into the entry whose add tile
 * was clicked. Publishing uploads each media file on its own, and every upload callback calls
 * publishComment, which sends the append request only once allUploadSuccess sees every file's URL
 * recorded.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.AppendEvaluationAdapter;
import com.jalrazo.daigou.bean.AppendCommentParam;
import com.jalrazo.daigou.bean.OrderBean;
import com.jalrazo.daigou.bean.OrderDetailBean;
import com.jalrazo.daigou.bean.PublishCommentResultBean;
import com.jalrazo.daigou.bean.PublishEvaluationBean;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.event.TradeCommentBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.FileUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppendEvaluationActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rv_publish_evaluation)
    RecyclerView rvPublishEvaluation;

    /**
     * Holds one entry per comment returned by the server, in response order; adapter positions,
     * clickPosition and the rvPosition arguments of upload callbacks all index into this list.
     * Each entry's picPath starts with only an add tile, and that tile stays last whenever it is
     * present.
     */
    private List<PublishEvaluationBean> mDatas;
    private AppendEvaluationAdapter mAdapter;
    /**
     * Set by the adapter's add and delete callbacks and read later by takePicOrRecord and
     * onSelectResult. Media chosen on the camera screen therefore goes to the entry whose add tile
     * was clicked last.
     */
    private int clickPosition;

    /**
     * tradeId and pageSize are copied from the intent's trade before the comment request. pageSize
     * is the trade's order count, so the single page asked for (page_no 1) can hold one comment
     * per order.
     */
    private long tradeId;
    private int pageSize;

    /**
     * Only one of trade and tradeBean is set, depending on the isFormList extra. parseData tests
     * trade != null to choose which order list supplies the goods picture.
     */
    private OrderBean.DataBean.TradesBean trade;
    private OrderDetailBean.DataBean.TradeBean tradeBean;
    /**
     * Created in preparePublish as non-cancelable; each failure path and the final publish
     * response dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_evaluation;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; this subscription is what delivers
        // SelectPicAndVideoEvent to onSelectedSuccess.
        EventBus.getDefault().register(this);
        tvTopName.setText("发表追评");
    }


    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        // The extra defaults to true, so a missing isFormList reads the "trade" extra as the
        // list-screen type.
        if (getIntent().getBooleanExtra("isFormList", true)) {
            trade = (OrderBean.DataBean.TradesBean) getIntent().getSerializableExtra("trade");
            tradeId = trade.trade_id;
            pageSize = trade.orders.size();
        } else {
            tradeBean = (OrderDetailBean.DataBean.TradeBean) getIntent().getSerializableExtra("trade");
            tradeId = tradeBean.trade_id;
            pageSize = tradeBean.orders.size();
        }

        // Runs only after tradeId and pageSize are set, since the request uses both.
        requestCommentData();
    }

    private void requestCommentData() {
        // A GET with the token headers from MyApplication.tokenMap; a successful body goes to
        // parseData. A network error only shows a toast, so no adapter is created and the list
        // stays empty.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("wl-traderate.list.trade.get")).addParams("trade_id", tradeId + "").addParams("page_no", "1")
                .addParams("page_size", pageSize + "").headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(AppendEvaluationActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    private void parseData(String response) {
        TradeCommentBean tcb = JsonUtil.parseJsonToBean(response, TradeCommentBean.class);
        // A null tcb means the body could not be parsed; both that case and success == false end
        // in the failure toast.
        if (tcb != null && tcb.data.success) {

            // Both branches build identical entries and differ only in which order type is
            // searched for the goods picture.
            if (trade != null) {
                // One entry is built per returned comment, not per order, so an order with no
                // comment gets no row.
                for (TradeCommentBean.DataBeanXX.DataBeanX.DataBean order : tcb.data.data.data) {
                    PublishEvaluationBean publishEvaluationBean = new PublishEvaluationBean();
                    // The goods picture is taken from the order with the same order_id; if none
                    // matches, goodsPicUrl stays unset.
                    for (OrderBean.DataBean.TradesBean.OrdersBean ordersBean : trade.orders) {
                        if (ordersBean.order_id == order.order_id) {
                            publishEvaluationBean.goodsPicUrl = ordersBean.pic_url;
                            break;
                        }
                    }
                    publishEvaluationBean.videoUrl = "";
                    publishEvaluationBean.orderId = order.order_id;
                    // Each entry starts with exactly one item, an add tile, so picPath.size() > 1
                    // later means the user has added media.
                    publishEvaluationBean.picPath = new ArrayList<>();
                    publishEvaluationBean.commentPicUrls = new ArrayList<>();
                    PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
                    itemBean.addType = PublishGoodsItemBean.BOUTH;
                    publishEvaluationBean.picPath.add(itemBean);
                    List<TradeCommentBean.DataBeanXX.DataBeanX.DataBean> tradeCommentList = tcb.data.data.data;
                    // Scans the same comment list again without a break, so the last comment with
                    // this order_id supplies title and commentId. The current comment always
                    // matches itself, so both fields are always set.
                    for (TradeCommentBean.DataBeanXX.DataBeanX.DataBean dataBean : tradeCommentList) {
                        if (order.order_id == dataBean.order_id) {
                            publishEvaluationBean.title = dataBean.title;
                            publishEvaluationBean.commentId = dataBean.id;
                        }
                    }
                    mDatas.add(publishEvaluationBean);
                }
            } else {
                for (TradeCommentBean.DataBeanXX.DataBeanX.DataBean order : tcb.data.data.data) {
                    PublishEvaluationBean publishEvaluationBean = new PublishEvaluationBean();
                    for (OrderDetailBean.DataBean.TradeBean.OrdersBean ordersBean : tradeBean.orders) {
                        if (ordersBean.order_id == order.order_id) {
                            publishEvaluationBean.goodsPicUrl = ordersBean.pic_url;
                            break;
                        }
                    }
                    publishEvaluationBean.videoUrl = "";
                    publishEvaluationBean.orderId = order.order_id;
                    publishEvaluationBean.picPath = new ArrayList<>();
                    publishEvaluationBean.commentPicUrls = new ArrayList<>();
                    PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
                    itemBean.addType = PublishGoodsItemBean.BOUTH;
                    publishEvaluationBean.picPath.add(itemBean);
                    List<TradeCommentBean.DataBeanXX.DataBeanX.DataBean> tradeCommentList = tcb.data.data.data;
                    for (TradeCommentBean.DataBeanXX.DataBeanX.DataBean dataBean : tradeCommentList) {
                        if (order.order_id == dataBean.order_id) {
                            publishEvaluationBean.title = dataBean.title;
                            publishEvaluationBean.commentId = dataBean.id;
                        }
                    }
                    mDatas.add(publishEvaluationBean);
                }
            }


            // The adapter is created only on a successful load; until then mAdapter is null.
            rvPublishEvaluation.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new AppendEvaluationAdapter(mDatas);
            rvPublishEvaluation.setAdapter(mAdapter);
            mAdapter.setOnRvItemClickListener(new AppendEvaluationAdapter.OnRvItemClickListener() {
                @Override
                public void onAddClicked(int layoutPosition, PublishGoodsItemBean publishGoodsItemBean) {
                    // The position is stored before the permission chain starts, because the
                    // chosen media arrives later through an EventBus event that carries no
                    // position.
                    clickPosition = layoutPosition;
                    requestCameraPermission();
                }

                @Override
                public void onDeleteClicked(int layoutPosition, PublishGoodsItemBean publishGoodsItemBean) {
                    // onPicDelete gets the position directly; clickPosition is updated too so that
                    // it matches the last row touched.
                    clickPosition = layoutPosition;
                    onPicDelete(layoutPosition, publishGoodsItemBean);
                }
            });
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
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


    @OnClick({R.id.ll_back, R.id.tv_publish})
    public void onViewClicked(View view) {
        // Back closes the screen without saving; publish starts the upload-then-post sequence.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_publish:
                preparePublish();
                break;
        }
    }

    private void preparePublish() {
        Log.d("PublishEvaluationActivi", "preparePublish");
        // Publishing needs text in at least one entry; media without any text anywhere is rejected
        // with a toast.
        boolean hasComment = false;
        for (PublishEvaluationBean mData : mDatas) {
            if (!TextUtils.isEmpty(mData.content)) {
                hasComment = true;
                break;
            }
        }

        if (!hasComment) {
            Toast.makeText(this, "请填写追评", Toast.LENGTH_SHORT).show();
        } else {
            // The last argument makes the dialog non-cancelable, so the user waits until a
            // callback dismisses it.
            progressDialog = ProgressDialog.show(this, "正在发布，请稍候", "", true, false);
            boolean hasPicOrVideo = false;
            for (int i = 0; i < mDatas.size(); i++) {
                List<PublishGoodsItemBean> picPath = mDatas.get(i).picPath;
                // More than one item means the entry holds media besides the add tile; an entry
                // with only the tile needs no upload.
                if (picPath.size() > 1) {
                    hasPicOrVideo = true;
                    // URLs from an earlier attempt are dropped so the count check in
                    // allUploadSuccess compares only this attempt's uploads.
                    mDatas.get(i).commentPicUrls.clear();
                    for (PublishGoodsItemBean goodsItemBean : picPath) {
                        // All uploads for all entries start at once; the add tile passes through
                        // upload without a request because it is neither a picture nor a video.
                        upload(i, goodsItemBean);
                    }
                }
            }

            // With no media in any entry there is no upload callback to trigger publishComment, so
            // it is called directly.
            if (!hasPicOrVideo) {
                publishComment();
            }

        }
    }

    /**
     * Routes by item type; items of any other type, such as the add tile, are ignored.
     */
    private void upload(int rvPosition, final PublishGoodsItemBean goodsItemBean) {
        if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
            uploadPic(rvPosition, goodsItemBean);
        } else if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
            uploadVideo(rvPosition, goodsItemBean);
        }
    }

    private void uploadPic(final int rvPosition, final PublishGoodsItemBean goodsItemBean) {
        File file = new File(goodsItemBean.path);
        if (file.exists()) {
            // The picture is sent as base64 with a JPEG data-URI prefix inside a JSON body with
            // app_type, file_name and image_base64.
            String encodeStr = FileUtil.encode(goodsItemBean.path);
            encodeStr = "data:image/jpeg;base64," + encodeStr;
            Map<String, String> params = new HashMap<>();
            params.put("app_type", "avatar");
            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            String content = JsonUtil.parseMapToJson(params);
            OkHttpUtils.postString().url(CommonUtil.getFullUrl("upload.page.image.base64")).headers(MyApplication.tokenMap)
                    .content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progressDialog.dismiss();
                    requestFailed(e);
                    // Clearing the entry's collected URLs keeps its count below the picture count,
                    // so the comment is not posted on this attempt.
                    mDatas.get(rvPosition).commentPicUrls.clear();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("PublishGoodsActivity", "图片" + response);
                    UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                    if (uploadImgBean.data.is_success) {
                        // Each success appends one URL and calls publishComment, which posts only
                        // when the counts match. For an entry with 3 pictures, the first two
                        // callbacks see 1 and 2 URLs against 3 and only log; the third sees 3 and
                        // sends.
                        mDatas.get(rvPosition).commentPicUrls.add(uploadImgBean.data.pic_url);
                        publishComment();
                    } else {
                        progressDialog.dismiss();
                        ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        Toast.makeText(AppendEvaluationActivity.this, rmb.data.msg, Toast.LENGTH_SHORT).show();
                        mDatas.get(rvPosition).commentPicUrls.clear();
                    }
                }
            });
        } else {
            // No request is made; the entry's URL count then cannot reach its picture count, so
            // this attempt never posts.
            progressDialog.dismiss();
            Toast.makeText(AppendEvaluationActivity.this, "图片文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadVideo(final int rvPosition, final PublishGoodsItemBean goodsItemBean) {
        // videoUrl starts as "" from parseData; a value containing "http" is a URL from an earlier
        // successful upload, so it is reused instead of being uploaded again.
        if (mDatas.get(rvPosition).videoUrl != null && mDatas.get(rvPosition).videoUrl.contains("http")) {
            publishComment();
        } else {
            File file = new File(goodsItemBean.path);
            if (file.exists()) {
                // The video goes to the same base64 upload endpoint as pictures, with the same
                // JSON fields.
                String encodeStr = FileUtil.file2Base64(goodsItemBean.path);
                encodeStr = "data:image/jpeg;base64," + encodeStr;
                Map<String, String> params = new HashMap<>();
                params.put("app_type", "avatar");
                params.put("file_name", file.getName());
                params.put("image_base64", encodeStr);
                String content = JsonUtil.parseMapToJson(params);
                OkHttpUtils.postString().url(CommonUtil.getFullUrl("upload.page.image.base64")).headers(MyApplication.tokenMap)
                        .content(content).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("PublishGoodsActivity", response);
                        // The result is handled in uploadVideoResult, which records the URL or
                        // reports the server's message.
                        uploadVideoResult(response, rvPosition);
                    }
                });
            }
        }

    }

    /**
     * Stores the returned pic_url as the entry's videoUrl, which allUploadSuccess requires to be
     * non-empty for any entry holding a video.
     */
    private void uploadVideoResult(String response, int rvPosition) {
        UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
        if (uploadImgBean.data.is_success) {

            mDatas.get(rvPosition).videoUrl = uploadImgBean.data.pic_url;
            publishComment();
        } else {
            ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
            Toast.makeText(this, rmb.data.msg, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    private void publishComment() {
        // Every upload callback reaches this point; all but the one that completes the set stop
        // here after logging.
        if (!allUploadSuccess()) {
            Log.d("PublishEvaluationActivi", "allUploadSuccess():" + allUploadSuccess());
        } else {
            AppendCommentParam commentParam = new AppendCommentParam();
            commentParam.tradeId = tradeId;
            commentParam.mutiAppendComment = new ArrayList<>();

            // Entries with no text, no picture URLs and no video are left out of the request; &
            // and && give the same result here because none of the operands has side effects.
            for (PublishEvaluationBean mData : mDatas) {
                boolean empty = TextUtils.isEmpty(mData.content);
                if (!(mData.commentPicUrls.size() == 0 & empty & TextUtils.isEmpty(mData.videoUrl))) {
                    AppendCommentParam.MutiAppendComment mutiComment = new AppendCommentParam.MutiAppendComment();
                    // commentId came from the server's comment list in parseData and identifies
                    // the comment this follow-up attaches to.
                    mutiComment.TraderateId = mData.commentId;
                    AppendCommentParam.MutiAppendComment.Comment comment = new AppendCommentParam.MutiAppendComment.Comment();
                    comment.Content = mData.content;
                    // Picture URLs are sent as one ";"-joined string; the video is sent as a
                    // single URL string.
                    comment.Imgs = getPicUrls(mData.commentPicUrls);
                    comment.Videos = mData.videoUrl;
                    mutiComment.Comment = comment;
                    commentParam.mutiAppendComment.add(mutiComment);
                }
            }
            String content = JsonUtil.parseBeanToJson(commentParam);
            Log.d("PublishEvaluationActivi", content);
            OkHttpUtils.postString().url(CommonUtil.getFullUrl("wl-traderate.add.append.list.post")).headers(MyApplication.tokenMap)
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).content(content).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    requestFailed(e);
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("PublishEvaluationActivi", response);
                    // The dialog is dismissed before parsing. On an unsuccessful result a short
                    // message is shown.
                    progressDialog.dismiss();
                    PublishCommentResultBean result = JsonUtil.parseJsonToBean(response, PublishCommentResultBean.class);
                    if (result != null && result.data.success) {
                        // Broadcasts the plain string "commentSuccess" for other EventBus
                        // subscribers before showing the success dialog.
                        EventBus.getDefault().post("commentSuccess");
                        showSuccessDialog();
                    } else {
                        Toast.makeText(AppendEvaluationActivity.this, "追评失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, and the goods button is hidden; its only button dismisses
     * the dialog and closes this screen.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_publish_success, null);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_success_msg);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_success_desc);
        tvMsg.setText("追评成功");
        tvDesc.setText("快与好友分享一下你的购物体验吧~");
        Button btnViewGoods = (Button) dialogView.findViewById(R.id.btn_view_goods);
        Button btnContinue = (Button) dialogView.findViewById(R.id.btn_continue);
        btnViewGoods.setVisibility(View.GONE);
        btnContinue.setText("确定");
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Joins URLs with ";" and no trailing separator: ["a","b","c"] gives "a;b;c", and an empty
     * list gives "".
     */
    private String getPicUrls(List<String> picList) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < picList.size(); i++) {
            sb.append(picList.get(i));
            if (i != picList.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Checks every entry that has media. With a video, the URL count must equal the picture count
     * and videoUrl must be non-empty; without a video, only the counts must match. For example, 2
     * pictures and a video need 2 URLs and a videoUrl. Once any entry fails, the result stays
     * false.
     */
    private boolean allUploadSuccess() {
        boolean result = true;
        for (PublishEvaluationBean mData : mDatas) {
            if (mData.picPath.size() > 1) {
                if (hasVideo(mData.picPath)) {
                    if (mData.commentPicUrls.size() == getPicCount(mData.picPath) && !TextUtils.isEmpty(mData.videoUrl)) {
                        continue;
                    } else {
                        result = false;
                    }
                } else {
                    if (mData.commentPicUrls.size() != getPicCount(mData.picPath)) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    private boolean hasVideo(List<PublishGoodsItemBean> picPath) {
        // True on the first TYPE_VIDEO item; add tiles and pictures are skipped.
        boolean found = false;
        for (PublishGoodsItemBean goodsItemBean : picPath) {
            if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                found = true;
                break;
            }
        }
        return found;
    }

    private int getPicCount(List<PublishGoodsItemBean> picPath) {
        // Counts only TYPE_PIC items, so the add tile and the video never count toward the
        // expected number of URLs.
        int count = 0;
        for (PublishGoodsItemBean goodsItemBean : picPath) {
            if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                count++;
            }
        }
        Log.d("PublishEvaluationActivi", "getPicCount" + count);
        return count;
    }

    /**
     * 权限申请相关
     */
    private void requestCameraPermission() {
        // Camera, then storage, then audio are requested, each step started only from the previous
        // step's grant. Any denial shows the same toast and ends the chain, so the camera screen
        // opens only when all three are granted.
        AndPermission.with(this).permission(Permission.Group.CAMERA).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Toast.makeText(AppendEvaluationActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
            }
        }).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                requestStoragePermission();
            }
        }).start();
    }

    private void requestStoragePermission() {
        AndPermission.with(this).permission(Permission.Group.STORAGE).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Toast.makeText(AppendEvaluationActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
            }
        }).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                requestAudioPermission();
            }
        }).start();
    }

    private void requestAudioPermission() {
        // Audio is requested by its permission string rather than as a group constant.
        AndPermission.with(this).permission("android.permission.RECORD_AUDIO").onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                Toast.makeText(AppendEvaluationActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
            }
        }).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                takePicOrRecord();
            }
        }).start();
    }

    private void takePicOrRecord() {
        Intent intent = new Intent(this, Camera2Activity.class);
        // An entry may hold at most 5 pictures, so availableCount is 5 minus the pictures already
        // present; 3 pictures leave 2.
        int availableCount = 5;
        boolean hasVideo = false;
        for (PublishGoodsItemBean mData : mDatas.get(clickPosition).picPath) {
            if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                availableCount--;
            } else if (mData.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                hasVideo = true;
            }
        }
        int features;
        // Maps the two conditions to the features flag: a video with room left gives 257, no video
        // and no room gives 258, and every other case gives 259. For example, 5 pictures and no
        // video give availableCount 0 and features 258.
        if (hasVideo && availableCount > 0) {
            features = 257;
        } else if (!hasVideo && availableCount <= 0) {
            features = 258;
        } else {
            features = 259;
        }
        intent.putExtra("availableCount", availableCount);
        intent.putExtra("features", features);
        // Started without a result request; the chosen media comes back as a
        // SelectPicAndVideoEvent handled by onSelectedSuccess.
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode keeps the list changes and adapter notification in onSelectResult on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedSuccess(SelectPicAndVideoEvent event) {
        onSelectResult(event);
    }

    private void onSelectResult(SelectPicAndVideoEvent data) {
        {
            int availableCount = 5;
            if (data.picList != null) {
                for (String s : data.picList) {
                    PublishGoodsItemBean itemBean = new PublishGoodsItemBean(s, PublishGoodsItemBean.TYPE_PIC);
                    // Inserting at size() - 1 places each picture before the last element, the add
                    // tile, so the tile stays at the end.
                    mDatas.get(clickPosition).picPath.add(mDatas.get(clickPosition).picPath.size() - 1, itemBean);
                }
            }

            // Counted after the insertions, so availableCount is the number of picture slots still
            // free out of 5.
            for (PublishGoodsItemBean mData : mDatas.get(clickPosition).picPath) {
                if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                    availableCount--;
                }
            }

            if (data.mediaBean != null) {
                PublishGoodsItemBean mediaItem = new PublishGoodsItemBean(data.mediaBean.path, PublishGoodsItemBean.TYPE_VIDEO);
                mediaItem.bitmap = data.mediaBean.firstFrame;
                mediaItem.path = data.mediaBean.path;
                mediaItem.thumbPath = data.mediaBean.thumbPath;
                // The video is inserted before the add tile in the same way as pictures.
                mDatas.get(clickPosition).picPath.add(mDatas.get(clickPosition).picPath.size() - 1, mediaItem);
            }

            boolean hasVideo = false;
            for (PublishGoodsItemBean goodsItemBean : mDatas.get(clickPosition).picPath) {
                if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                    hasVideo = true;
                    break;
                }
            }

            // Full (no slots and a video): the add tile is removed. No slots but no video: the
            // tile is limited to video. A video with slots left: the tile is limited to pictures.
            // Slots left and no video: the tile is left as it is.
            if (availableCount == 0 && hasVideo) {
                mDatas.get(clickPosition).picPath.remove(mDatas.get(clickPosition).picPath.size() - 1);
            } else if (availableCount == 0 && !hasVideo) {
                mDatas.get(clickPosition).picPath.get(mDatas.get(clickPosition).picPath.size() - 1).addType = PublishGoodsItemBean.ONLY_VIDEO;
            } else if (hasVideo) {
                mDatas.get(clickPosition).picPath.get(mDatas.get(clickPosition).picPath.size() - 1).addType = PublishGoodsItemBean.ONLY_PIC;
            }
            // Rebinds only the changed row, so other entries keep their typed text on screen.
            mAdapter.notifyItemChanged(clickPosition);
        }
    }

    /**
     * Removes the item, then recounts free picture slots and checks for a video to set the add
     * tile's mode.
     */
    private void onPicDelete(int position, PublishGoodsItemBean publishGoodsItemBean) {
        List<PublishGoodsItemBean> picPath = mDatas.get(position).picPath;
        picPath.remove(publishGoodsItemBean);
        int count = 5;
        boolean hasVideo = false;
        for (PublishGoodsItemBean mData : picPath) {
            if (mData.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                count--;
            } else if (mData.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                hasVideo = true;
            }
        }
        // If the entry was full, its add tile was removed, so a new tile is appended; otherwise
        // the existing last tile is updated. For example, deleting the video from 5 pictures plus
        // a video leaves no slots and no video, so the new tile is limited to video.
        if (picPath.get(picPath.size() - 1).getItemType() != PublishGoodsItemBean.TYPE_ADD) {
            PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
            if (!hasVideo && count > 0) {
                itemBean.addType = PublishGoodsItemBean.BOUTH;
            } else if (!hasVideo && count <= 0) {
                itemBean.addType = PublishGoodsItemBean.ONLY_VIDEO;
            } else if (hasVideo) {
                itemBean.addType = PublishGoodsItemBean.ONLY_PIC;
            }
            picPath.add(itemBean);
        } else {
            PublishGoodsItemBean itemBean = picPath.get(picPath.size() - 1);
            if (!hasVideo && count > 0) {
                itemBean.addType = PublishGoodsItemBean.BOUTH;
            } else if (!hasVideo && count <= 0) {
                itemBean.addType = PublishGoodsItemBean.ONLY_VIDEO;
            } else if (hasVideo) {
                itemBean.addType = PublishGoodsItemBean.ONLY_PIC;
            }
        }
        // Rebinds the row so the removed thumbnail and the add tile's new mode appear.
        mAdapter.notifyItemChanged(position);
    }
}
