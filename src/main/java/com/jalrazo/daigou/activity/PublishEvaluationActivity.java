/*
 * Collects a rating, text, photos and at most one video for each order line of a trade, then
 * uploads the media and posts all ratings in one request. initData builds one
 * PublishEvaluationBean per order from the trade in the intent, each with an add tile at the end
 * of its picPath list, and shares that list with the adapter. Tapping an add tile stores the row
 * in clickPosition and runs a camera, storage and microphone permission chain before opening
 * Camera2Activity; the selection returns as an EventBus event written into that same row.
 * Publishing uploads each media item asynchronously, and each successful upload calls
 * publishComment, which posts only once allUploadSuccess sees every row's uploads complete.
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
import com.jalrazo.daigou.adapter.PublishEvaluationAdapter;
import com.jalrazo.daigou.bean.CommentParam;
import com.jalrazo.daigou.bean.OrderBean;
import com.jalrazo.daigou.bean.OrderDetailBean;
import com.jalrazo.daigou.bean.PublishCommentResultBean;
import com.jalrazo.daigou.bean.PublishEvaluationBean;
import com.jalrazo.daigou.bean.PublishGoodsItemBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.SelectPicAndVideoEvent;
import com.jalrazo.daigou.bean.UploadImgBean;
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

/**
 * 发布商品评价
 */

public class PublishEvaluationActivity extends BaseActivity{

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    @BindView(R.id.rv_publish_evaluation)
    RecyclerView rvPublishEvaluation;

    /**
     * One entry per order in the trade, in the trade's order; the adapter holds this same list, so
     * changes made here only show after a notifyItemChanged call.
     */
    private List<PublishEvaluationBean> mDatas;
    private PublishEvaluationAdapter mAdapter;

    private long tradeId;// 订单的tid

    /**
     * Created by preparePublish and dismissed by whichever callback ends the flow, either a failed
     * upload or the response to the final post.
     */
    private ProgressDialog progressDialog;

    /**
     * Set before the permission chain starts and read later by takePicOrRecord and onSelectResult,
     * so it must still point at the tapped row when the selection event arrives.
     */
    private int clickPosition;// 添加图片或视频按钮被按下的位置

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_evaluation;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // Pairs with the unregister call in onDestroy; without this registration onSelectedSuccess
        // never receives the picked photos or video.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        // The extra defaults to true, so an intent without it is handled as the order list case
        // and its trade extra is cast to the order list bean type.
        boolean isFormList = getIntent().getBooleanExtra("isFormList", true);
        if (isFormList) {// 从订单列表界面进入的
            // The trade extra must be present and of the type this branch expects; the two
            // branches differ only in which bean classes supply trade_id, pic_url and order_id.
            OrderBean.DataBean.TradesBean trade = (OrderBean.DataBean.TradesBean) getIntent().getSerializableExtra("trade");
            tradeId = trade.trade_id;
            for (OrderBean.DataBean.TradesBean.OrdersBean order : trade.orders) {
                PublishEvaluationBean publishEvaluationBean = new PublishEvaluationBean();
                publishEvaluationBean.goodsPicUrl = order.pic_url;
                publishEvaluationBean.videoUrl = "";
                publishEvaluationBean.orderId = order.order_id;
                publishEvaluationBean.picPath = new ArrayList<>();
                publishEvaluationBean.commentPicUrls = new ArrayList<>();
                // Each row starts with exactly one add tile that allows both photos and video;
                // later code relies on the add tile, when present, being the last element of
                // picPath.
                PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
                itemBean.addType = PublishGoodsItemBean.BOUTH;
                publishEvaluationBean.picPath.add(itemBean);
                mDatas.add(publishEvaluationBean);
            }
        }else {// 从订单详情界面进入的
            OrderDetailBean.DataBean.TradeBean tradeBean = (OrderDetailBean.DataBean.TradeBean) getIntent().getSerializableExtra("trade");
            tradeId = tradeBean.trade_id;
            for (OrderDetailBean.DataBean.TradeBean.OrdersBean order : tradeBean.orders) {
                PublishEvaluationBean publishEvaluationBean = new PublishEvaluationBean();
                publishEvaluationBean.goodsPicUrl = order.pic_url;
                publishEvaluationBean.videoUrl = "";
                publishEvaluationBean.orderId = order.order_id;
                publishEvaluationBean.picPath = new ArrayList<>();
                publishEvaluationBean.commentPicUrls = new ArrayList<>();
                PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
                itemBean.addType = PublishGoodsItemBean.BOUTH;
                publishEvaluationBean.picPath.add(itemBean);
                mDatas.add(publishEvaluationBean);
            }
        }

        rvPublishEvaluation.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PublishEvaluationAdapter(mDatas);
        rvPublishEvaluation.setAdapter(mAdapter);

        // Both callbacks store the adapter position first, because the permission chain and the
        // media pickers later read the target row from clickPosition.
        mAdapter.setOnRvItemClickListener(new PublishEvaluationAdapter.OnRvItemClickListener() {
            @Override
            public void onAddClicked(int layoutPosition, PublishGoodsItemBean publishGoodsItemBean) {
                clickPosition = layoutPosition;
                requestCameraPermission();
            }

            @Override
            public void onDeleteClicked(int layoutPosition, PublishGoodsItemBean publishGoodsItemBean) {
                clickPosition = layoutPosition;
                onPicDelete(layoutPosition, publishGoodsItemBean);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @OnClick({R.id.ll_back,R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_publish:
                preparePublish();
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Fills default text, opens a blocking progress dialog, starts uploads for every row that has
     * media, and posts directly when no row has any.
     */
    private void preparePublish() {
        // Every row with empty content gets the default text.
        for (PublishEvaluationBean data : mDatas) {
            if (TextUtils.isEmpty(data.content)) {
                data.content = "此用户未填写评价内容。";
            }
        }
        // The dialog is not cancelable, so the screen stays blocked until some callback dismisses
        // it.
        progressDialog = ProgressDialog.show(this,"正在发布，请稍候","",true,false);
        boolean hasPicOrVideo = false;
        // A row counts as having media when picPath holds more than one item. Its earlier photo
        // URLs are cleared so that a retry does not append duplicates to commentPicUrls.
        for (int i = 0; i < mDatas.size(); i++) {
            List<PublishGoodsItemBean> picPath = mDatas.get(i).picPath;
            if (picPath.size() > 1) {
                hasPicOrVideo = true;
                mDatas.get(i).commentPicUrls.clear();
                // The add tile also passes through upload, which ignores it because only photo and
                // video types are handled; the uploads run concurrently, so responses can arrive
                // in any order.
                for (PublishGoodsItemBean goodsItemBean : picPath) {
                    upload(i,goodsItemBean);
                }
            }
        }
        // When some row has media, publishComment is reached only from the upload callbacks.
        if (!hasPicOrVideo) {
            publishComment();
        }
    }

    /**
     * Dispatches by item type; items that are neither photo nor video, such as the add tile,
     * produce no request.
     */
    private void upload(int rvPosition, PublishGoodsItemBean goodsItemBean) {
        if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
            uploadPic(rvPosition,goodsItemBean);
        }else if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO){
            uploadVideo(rvPosition,goodsItemBean);
        }
    }

    /**
     * Base64-encodes the file into a data URI and posts it as JSON with the token headers. On
     * success the returned URL is appended to the row's commentPicUrls, so URL order follows
     * response order rather than photo order.
     */
    private void uploadPic(final int rvPosition, PublishGoodsItemBean goodsItemBean) {
        File file = new File(goodsItemBean.path);// 获取文件对象
        if (file.exists()) {// 判断文件存在
            String encodeStr = FileUtil.encode(goodsItemBean.path);
            encodeStr = "data:image/jpeg;base64," + encodeStr;// 将文件以Base64的方式编码
            Map<String,String> params = new HashMap<>();
            params.put("app_type","avatar");
            params.put("file_name",file.getName());
            params.put("image_base64",encodeStr);
            String content = JsonUtil.parseMapToJson(params);
            OkHttpUtils.postString().url(CommonUtil.getFullUrl("upload.page.image.base64"))
                    .headers(MyApplication.tokenMap)
                    .content(content).mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progressDialog.dismiss();
                    requestFailed(e);
                    // Clearing the row's URLs after a failure means its URL count cannot reach its
                    // photo count, so allUploadSuccess stays false for that row.
                    mDatas.get(rvPosition).commentPicUrls.clear();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("PublishEvaluationActivi",response);
                    UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                    if (uploadImgBean.data.is_success) {// 上传照片成功
                        mDatas.get(rvPosition).commentPicUrls.add(uploadImgBean.data.pic_url);
                        // Called after every successful photo. It returns early until all counts
                        // match, so only the upload that completes the set actually sends the
                        // comments.
                        publishComment();
                    }else {
                        progressDialog.dismiss();
                        ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        Toast.makeText(PublishEvaluationActivity.this, rmb.data.msg, Toast.LENGTH_SHORT).show();
                        mDatas.get(rvPosition).commentPicUrls.clear();
                    }
                }
            });
        }else {
            // No URL is ever added for a missing file, so the row's count never matches and the
            // final post is not sent.
            Toast.makeText(this, "照片不存在", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    /**
     * Uploads the row's video unless an earlier attempt already stored a URL for it, then hands
     * the response to uploadVideoResult.
     */
    private void uploadVideo(final int rvPosition, PublishGoodsItemBean goodsItemBean) {
        // videoUrl starts as an empty string, so only a URL stored by an earlier successful upload
        // contains "http" and skips the upload.
        if (mDatas.get(rvPosition).videoUrl != null && mDatas.get(rvPosition).videoUrl.contains("http")) {// 已上传成功则不需再次上传
            publishComment();
        }else {
            File file = new File(goodsItemBean.path);// 获取文件对象
            if (file.exists()) {// 判断文件存在
                // Video is encoded with file2Base64 rather than encode and is sent to the same
                // endpoint with the same fields as photos.
                String encodeStr = FileUtil.file2Base64(goodsItemBean.path);
                encodeStr = "data:image/jpeg;base64," + encodeStr;// 将文件以Base64的方式编码
                Map<String,String> params = new HashMap<>();
                params.put("app_type","avatar");
                params.put("file_name",file.getName());
                params.put("image_base64",encodeStr);
                String content = JsonUtil.parseMapToJson(params);
                OkHttpUtils.postString().url(CommonUtil.getFullUrl("upload.page.image.base64"))
                        .headers(MyApplication.tokenMap)
                        .content(content).mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("PublishGoodsActivity",response);
                        uploadVideoResult(response, rvPosition);
                    }
                });
            }else {
                Toast.makeText(this, "视频不存在", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Storing the returned URL in videoUrl marks the video done for allUploadSuccess and lets a
     * later publish attempt skip the upload.
     */
    private void uploadVideoResult(String response, int rvPosition) {
        UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
        if (uploadImgBean.data.is_success) {// 上传视频成功
            mDatas.get(rvPosition).videoUrl = uploadImgBean.data.pic_url;
            publishComment();
        }else {
            ResponseMessageBean rmb = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
            Toast.makeText(PublishEvaluationActivity.this, rmb.data.msg, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    /**
     * Builds one MutiComment per row and posts them all under tradeId. It does nothing until
     * allUploadSuccess passes, which lets every upload callback call it without checking state.
     */
    private void publishComment() {
        if (!allUploadSuccess()) {
            Log.d("PublishEvaluationActivi","allUploadSuccess():" + allUploadSuccess());
            return;
        }
        CommentParam commentParam = new CommentParam();
        commentParam.TradeId = tradeId;
        commentParam.MutiComment = new ArrayList<>();
        for (PublishEvaluationBean data : mDatas) {
            CommentParam.MutiComment mutiComment = new CommentParam.MutiComment();
            mutiComment.OrderId = data.orderId;
            mutiComment.Score = data.score;
            // PicUrl takes the first uploaded URL or is empty; Imgs carries every URL joined by
            // getPicUrls; Videos is the stored video URL, empty when the row has none.
            mutiComment.PicUrl = data.commentPicUrls.size() > 0 ? data.commentPicUrls.get(0) : "";
            CommentParam.MutiComment.Comment comment = new CommentParam.MutiComment.Comment();
            comment.Content = data.content;
            comment.Imgs = getPicUrls(data.commentPicUrls);
            comment.Videos = data.videoUrl;
            mutiComment.Comment = comment;
            mutiComment.IsAnonymous = data.isAnonymous;
            commentParam.MutiComment.add(mutiComment);
        }
        String content = JsonUtil.parseBeanToJson(commentParam);
        Log.d("PublishEvaluationActivi", content);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("wl-traderate.add.list.post"))
                .headers(MyApplication.tokenMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                requestFailed(e);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("PublishEvaluationActivi",response);
                progressDialog.dismiss();
                PublishCommentResultBean result = JsonUtil.parseJsonToBean(response, PublishCommentResultBean.class);
                // On success the string "commentSuccess" is posted on EventBus for any subscriber.
                // A parsed result with success false only closes the progress dialog, with no
                // message.
                if (result != null && result.data.success) {// 发布评论成功
                    EventBus.getDefault().post("commentSuccess");
                    showSuccessDialog();
                }
            }
        });
    }

    /**
     * The dialog is not cancelable and the view-goods button is hidden, so the continue button,
     * which closes the dialog and finishes the activity, is the only way out.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_publish_success,null);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_success_msg);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_success_desc);
        tvMsg.setText("评价成功");
        tvDesc.setText("快与好友分享一下你的购物体验吧~");
        Button btnViewGoods = (Button) dialogView.findViewById(R.id.btn_view_goods);
        Button btnContinue = (Button) dialogView.findViewById(R.id.btn_continue);
        btnViewGoods.setVisibility(View.GONE);
        btnContinue.setText("确定");
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Joins URLs with semicolons and no trailing separator: ["a","b","c"] gives "a;b;c", one URL
     * gives just that URL, and an empty list gives "".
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
     * A row with media is complete when its URL count equals its photo count and, if it holds a
     * video, videoUrl is non-empty. For example, two photos plus a video with two URLs and an
     * empty videoUrl is incomplete. Rows holding only the add tile always pass.
     */
    private boolean allUploadSuccess() {
        boolean result = true;
        for (PublishEvaluationBean data : mDatas) {
            if (data.picPath.size() > 1) {
                if (hasVideo(data.picPath)) {// 有视频时
                    if (data.commentPicUrls.size() != getPicCount(data.picPath)
                            || TextUtils.isEmpty(data.videoUrl)) {// 图片或者视频没有上传成功
                        result = false;
                    }
                }else {// 只有图片
                    if (data.commentPicUrls.size() != getPicCount(data.picPath)) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns at the first video item; the add tile and photos never match.
     */
    private boolean hasVideo(List<PublishGoodsItemBean> picPath) {
        boolean result = false;
        for (PublishGoodsItemBean goodsItemBean : picPath) {
            if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Counts only photo items, so the add tile and any video are excluded from the number of URLs
     * expected.
     */
    private int getPicCount(List<PublishGoodsItemBean> picPath) {
        int count = 0;
        for (PublishGoodsItemBean goodsItemBean : picPath) {
            if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                count ++;
            }
        }
        Log.d("PublishEvaluationActivi","getPicCount" + count);
        return count;
    }

    /**
     * 因为添加图片和视频要使用相机和麦克风功能，所以要先获得对应的权限，然后才能跳转到相机界面
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .permission(Permission.Group.CAMERA)
                .onDenied(new Action() {// 权限被拒绝
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(PublishEvaluationActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
                    }
                })
                .onGranted(new Action() {// 因为照片和视频都要存本机，所以还需要获取本机存储权限
                    @Override
                    public void onAction(List<String> permissions) {
                        requestStoragePermission();
                    }
                }).start();
    }

    private void requestStoragePermission() {// 本机存储权限
        AndPermission.with(this)
                .permission(Permission.Group.STORAGE)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(PublishEvaluationActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
                    }
                })
                .onGranted(new Action() {// 还需要获取麦克风权限
                    @Override
                    public void onAction(List<String> permissions) {
                        requestAudioPermission();
                    }
                }).start();
    }

    private void requestAudioPermission() {// 麦克风权限
        AndPermission.with(this)
                .permission("android.permission.RECORD_AUDIO")
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(PublishEvaluationActivity.this, "未授予权限，无法添加照片和视频", Toast.LENGTH_SHORT).show();
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        takePicOrRecord();
                    }
                }).start();
    }

    /**
     * Counts what the tapped row already holds and passes the remaining photo room and a feature
     * code to Camera2Activity.
     */
    private void takePicOrRecord() {
        Intent intent = new Intent(this, Camera2Activity.class);
        int features;
        // Five photos per row. Each photo already present lowers the count; for example, three
        // photos leave two, which is sent as availableCount.
        int availableCount = 5;
        boolean hasVideo = false;
        for (PublishGoodsItemBean goodsItemBean : mDatas.get(clickPosition).picPath) {
            if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                availableCount --;
            }else if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO){
                hasVideo = true;
            }
        }
        // An existing video with photo room left gives 257, no video and no photo room gives 258,
        // and every other case gives 259.
        if (hasVideo && availableCount > 0) {
            features = 257;
        }else if (!hasVideo && availableCount <= 0) {
            features = 258;
        }else {
            features = 259;
        }
        intent.putExtra("availableCount", availableCount);// 还可以选择的图片数量
        intent.putExtra("features",features);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because onSelectResult changes the adapter's data and notifies it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedSuccess(SelectPicAndVideoEvent event) {
        onSelectResult(event);
    }

    /**
     * Adds the picked photos and video to the tapped row and sets or removes its add tile to match
     * the limits.
     */
    private void onSelectResult(SelectPicAndVideoEvent data) {
        int availableCount = 5;
        if (data.picList != null) {
            for (String s : data.picList) {
                PublishGoodsItemBean itemBean = new PublishGoodsItemBean(s,PublishGoodsItemBean.TYPE_PIC);
                // Each new photo is inserted just before the last element, which keeps the add
                // tile at the end. For example, [add] plus two picked photos becomes [p1, p2,
                // add], leaving availableCount at 3.
                mDatas.get(clickPosition).picPath.add(mDatas.get(clickPosition).picPath.size() - 1,itemBean);
            }
        }
        for (PublishGoodsItemBean goodsItemBean : mDatas.get(clickPosition).picPath) {
            if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                availableCount --;
            }
        }
        if (data.mediaBean != null) {
            PublishGoodsItemBean mediaItem = new PublishGoodsItemBean(data.mediaBean.path, PublishGoodsItemBean.TYPE_VIDEO);
            mediaItem.bitmap = data.mediaBean.firstFrame;
            mediaItem.path = data.mediaBean.path;
            mediaItem.thumbPath = data.mediaBean.thumbPath;
            // The video is inserted after the photos are counted, so it never lowers
            // availableCount.
            mDatas.get(clickPosition).picPath.add(mDatas.get(clickPosition).picPath.size() - 1, mediaItem);
        }

        boolean hasVideo = false;
        for (PublishGoodsItemBean goodsItemBean : mDatas.get(clickPosition).picPath) {
            if (goodsItemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                hasVideo = true;
                break;
            }
        }

        // Five photos plus a video removes the add tile entirely; five photos without a video
        // restricts the tile to video; a video with fewer photos restricts it to photos; otherwise
        // the tile keeps its current type.
        if (availableCount == 0 && hasVideo) {// 照片和视频都已达到上限
            mDatas.get(clickPosition).picPath.remove(mDatas.get(clickPosition).picPath.size() - 1);
        }else if (availableCount == 0 && !hasVideo) {// 只有照片达到最多的状态
            mDatas.get(clickPosition).picPath.get(mDatas.get(clickPosition).picPath.size() - 1).addType = PublishGoodsItemBean.ONLY_VIDEO;
        }else if (hasVideo) {// 有视频之后，只能添加照片了
            mDatas.get(clickPosition).picPath.get(mDatas.get(clickPosition).picPath.size() - 1).addType = PublishGoodsItemBean.ONLY_PIC;
        }
        mAdapter.notifyItemChanged(clickPosition);
    }

    /**
     * Removes the item, recounts photos and video, and restores or updates the add tile so it
     * matches what the row can still accept.
     */
    private void onPicDelete(int position, PublishGoodsItemBean publishGoodsItemBean) {
        List<PublishGoodsItemBean> picPath = mDatas.get(position).picPath;
        picPath.remove(publishGoodsItemBean);
        int count = 5;
        boolean hasVideo = false;
        for (PublishGoodsItemBean itemBean : picPath) {
            if (itemBean.getItemType() == PublishGoodsItemBean.TYPE_PIC) {
                count --;
            }else if (itemBean.getItemType() == PublishGoodsItemBean.TYPE_VIDEO) {
                hasVideo = true;
            }
        }
        // The tile is missing only when onSelectResult removed it at the full limit. For example,
        // deleting one photo from five photos plus a video leaves count at 1 with a video, so a
        // photo-only tile is appended.
        if (picPath.get(picPath.size() - 1).getItemType() != PublishGoodsItemBean.TYPE_ADD) {
            PublishGoodsItemBean itemBean = new PublishGoodsItemBean("", PublishGoodsItemBean.TYPE_ADD);
            if (hasVideo == false && count > 0) {
                itemBean.addType = PublishGoodsItemBean.BOUTH;// 图片可添加，视频可添加
            }else if (hasVideo == false && count <= 0) {
                itemBean.addType = PublishGoodsItemBean.ONLY_VIDEO;// 图片不可添加，视频可添加
            }else if (hasVideo == true) {
                itemBean.addType = PublishGoodsItemBean.ONLY_PIC;// 图片可添加，视频不可添加
            }
            picPath.add(itemBean);
        }else {
            // If the tile is already last it is updated in place, so a row never ends up with two
            // add tiles.
            PublishGoodsItemBean itemBean = picPath.get(picPath.size() - 1);
            if (hasVideo == false && count > 0) {
                itemBean.addType = PublishGoodsItemBean.BOUTH;// 图片可添加，视频可添加
            }else if (hasVideo == false && count <= 0) {
                itemBean.addType = PublishGoodsItemBean.ONLY_VIDEO;// 图片不可添加，视频可添加
            }else if (hasVideo == true) {
                itemBean.addType = PublishGoodsItemBean.ONLY_PIC;// 图片可添加，视频不可添加
            }
        }
        mAdapter.notifyItemChanged(position);
    }


}
