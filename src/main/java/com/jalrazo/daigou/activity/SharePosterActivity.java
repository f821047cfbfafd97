/*
 * Builds a product share poster that the user can send to a WeChat chat or the timeline, or save
 * as a JPEG. The goods in the "goods" extra fill the image, prices and title right away. Behind a
 * loading dialog, a chain of requests then loads the shop's logo and name, uses the shop's user id
 * to request a code image (mini_code), and draws that image into the poster. Requests are tagged
 * with the activity so onDestroy can cancel them. Sharing and saving both render the poster
 * container view into a bitmap drawn over white.
 */
package com.jalrazo.daigou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GoodsDetailsBean;
import com.jalrazo.daigou.bean.PublishGoodsListBean;
import com.jalrazo.daigou.bean.QrCodeBean;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Extends the plain Activity, so it binds its views with ButterKnife and runs its own setup from
 * onCreate.
 */
public class SharePosterActivity extends Activity {

    @BindView(R.id.iv_share_poster)
    ImageView ivSharePoster;
    @BindView(R.id.iv_share_poster_qr_code)
    ImageView ivSharePosterQrCode;
    @BindView(R.id.civ_share_poster_shop_avatar)
    CircleImageView civSharePosterShopAvatar;
    @BindView(R.id.tv_share_poster_shop_name)
    TextView tvSharePosterShopName;
    @BindView(R.id.tv_share_poster_price)
    TextView tvSharePosterPrice;
    @BindView(R.id.tv_share_poster_retail_price)
    TextView tvSharePosterRetailPrice;
    @BindView(R.id.tv_share_poster_title)
    TextView tvSharePosterTitle;
    @BindView(R.id.iv_share_wechat)
    ImageView ivShareWechat;
    @BindView(R.id.iv_share_wechat_friend)
    ImageView ivShareWechatFriend;
    @BindView(R.id.iv_share_download)
    ImageView ivShareDownload;
    /**
     * The container whose drawing becomes the shared or saved image.
     */
    @BindView(R.id.ll_share_poster_view)
    LinearLayout llSharePosterView;

    private LoadingDialog loadingDialog;
    /**
     * Item id taken from the passed goods; it is one of the values in the code request's scene
     * string.
     */
    private int itemId;
    /**
     * The shop owner's user id from the shop-info reply. It is set before requestQrCode runs and
     * is used in the scene string.
     */
    private int user_id;
    private PublishGoodsListBean.DataBean.ItemsBean item;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        ButterKnife.bind(this);
        // initView must run before initData because it sets itemId, which requestQrCode reads
        // later in the chain.
        initView();
        initData();
    }

    private void initView() {
        // A library helper tints the status bar white.
        StatusBarUtil.setColor(this, Color.WHITE,38);
        // The "goods" extra is required, since all the poster's product content comes from it.
        GoodsDetailsBean.DataBean.ItemBean item = (GoodsDetailsBean.DataBean.ItemBean) getIntent().getSerializableExtra("goods");
        Glide.with(this).load(item.pic_url).into(ivSharePoster);
        // Both prices pass through CommonUtil.formatDouble2 and get a yuan sign in front.
        tvSharePosterPrice.setText("¥" + CommonUtil.formatDouble2(item.price));
        tvSharePosterRetailPrice.setText("¥" + CommonUtil.formatDouble2(item.retail_price));
        tvSharePosterTitle.setText(item.title);
        itemId = item.item_id;

        // 给原价添加删除线
        tvSharePosterRetailPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the paint's whole flag set, so anti-aliasing has to be switched back
        // on afterwards.
        tvSharePosterRetailPrice.getPaint().setAntiAlias(true);
    }

    private void initData() {
        // The dialog must exist before the request starts, because the callbacks dismiss it.
        showProgressDialog();
        requestShopInfo();
    }

    private void requestShopInfo() {
        // An authenticated GET for the shop given by the app-wide shopId. Its tag lets onDestroy
        // cancel it with cancelTag.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .addParams("shop_id", MyApplication.shopId + "")
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopInfoBean shopInfoBean = JsonUtil.parseJsonToBean(response, ShopInfoBean.class);
                        // The chain continues only when the reply has nested shop data; otherwise
                        // it stops here and the dialog is closed.
                        if (shopInfoBean != null && shopInfoBean.data != null && shopInfoBean.data.data != null) {
                            ShopInfoBean.DataBean.ShopBean shop = shopInfoBean.data.data;

                            // If the logo fails to load, the default avatar drawable is shown
                            // instead.
                            Glide.with(SharePosterActivity.this).load(shop.logo).error(R.drawable.avatar).into(civSharePosterShopAvatar);
                            tvSharePosterShopName.setText(shop.shop_name);

                            user_id = shop.user_id;
                            // The code request starts only after user_id is set, because the scene
                            // string needs it.
                            requestQrCode();
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void requestQrCode() {
        HashMap<String, String> paramMap = new HashMap<>();
        // Packs three ids into one query-style string. For example, shopId 5, itemId 12 and
        // user_id 7 give "sh=5&it=12&se=7".
        paramMap.put("scene", "sh=" + MyApplication.shopId + "&it=" + itemId + "&se=" + user_id);
        // A fixed path sent with the scene in the code request.
        paramMap.put("path", "pages/item/item");
        // POSTs the params as a JSON string body with a UTF-8 JSON content type and the token
        // headers.
        OkHttpUtils.postString()
                .url(CommonUtil.getFullUrl("auth.mini.code.get"))
                .headers(MyApplication.tokenMap)
                .tag(this)
                .content(JsonUtil.parseMapToJson(paramMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseQrData(response);
                    }
                });
    }

    private void parseQrData(String response) {
        // Returns at once if the poster container is not bound.
        if (llSharePosterView == null) {
            return;
        }
        QrCodeBean qrCodeBean = JsonUtil.parseJsonToBean(response, QrCodeBean.class);
        if (qrCodeBean != null && qrCodeBean.data != null && qrCodeBean.data.is_success) {
            // Loads the image into a SimpleTarget rather than straight into the ImageView, so the
            // dialog is dismissed only once the image is ready.
            Glide.with(this).load(qrCodeBean.data.mini_code).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    ivSharePosterQrCode.setImageDrawable(resource);
                    loadingDialog.dismiss();
                }
            });
        } else {
            // If parsing fails or the server refuses, the dialog is closed and the code area stays
            // empty.
            loadingDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Creates the dialog with the LoadingDialog style and keeps it in a field so the callbacks
        // and onDestroy can dismiss it.
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any shop or code request tagged with this activity that is still in flight.
        OkHttpUtils.getInstance().cancelTag(this);
        // The dialog may still be showing if the activity closes partway through the chain.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.iv_share_wechat, R.id.iv_share_wechat_friend, R.id.iv_share_download, R.id.tv_share_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share_wechat:
                shareBitMap(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.iv_share_wechat_friend:
                shareBitMap(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.iv_share_download:
                // Saving needs the storage permission group first, and the save itself runs only
                // in the granted callback.
                requestStoragePermission();
                break;
            case R.id.tv_share_cancel:
                finish();
                break;
        }
    }

    /**
     * 请求读写权限
     */
    private void requestStoragePermission() {
        AndPermission
                .with(this)
                .permission(Permission.Group.STORAGE)
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(SharePosterActivity.this, "未授予权限，无法下载海报", Toast.LENGTH_SHORT).show();
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The current time in milliseconds becomes the file name, so each save
                        // gets a new name.
                        saveBitmap(llSharePosterView, System.currentTimeMillis() + "");
                    }
                })
                .start();
    }

    /**
     * 分享到微信
     *
     * @param scene 分享到朋友圈或微信好友
     */
    private void shareBitMap(final int scene) {
        // The bitmap is drawn on the calling UI thread; only building the request and sending it
        // through the SDK happen on the new thread.
        final Bitmap bitmap = loadBitmapFromView(llSharePosterView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXImageObject wxImageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = wxImageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                // A scene of 0 is sent as a chat share; any other value is sent to the timeline.
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                req.message = wxMediaMessage;
                // The request goes out through the app-wide WeChat API instance.
                MyApplication.api.sendReq(req);
            }
        }).start();
    }

    private Bitmap loadBitmapFromView(View v) {
        // The bitmap is sized to the view's current width and height, so the view must already be
        // laid out.
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // Painting white first makes any transparent parts of the view come out white in the
        // image.
        canvas.drawColor(getResources().getColor(R.color.white));
        v.draw(canvas);
        return bm;
    }

    // 保存Bitmap
    public void saveBitmap(View v, String name) {
        String fileName = name + ".jpg";
        // RGB_565 has no alpha channel; the white fill drawn under the view gives the image a
        // defined background.
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(getResources().getColor(R.color.white));
        v.draw(canvas);

        // A fixed folder at the root of external storage. mkdir creates only this one level.
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ibuybuy");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String dirPath = dirFile.getAbsolutePath();
        File dir = new File(dirPath);
        File f = new File(dir, fileName);

        // A file with the same name is deleted first, so the new image replaces it.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // The JPEG quality works out to (int)(100 * 0.6) = 60 on the 0 to 100 scale.
            try {
                // 质量= 1-100
                bm.compress(Bitmap.CompressFormat.JPEG, (int)(100 * 0.6), out);
                out.flush();
            } finally {
                // The stream is closed even if compress or flush throws, and that exception then
                // reaches the outer catch.
                out.close();
            }

            Toast.makeText(this, "下载成功", Toast.LENGTH_SHORT).show();
            // Tells the media scanner about the new file so it shows up in the gallery.
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);

        } catch (Exception e) {
            // Any exception from opening, writing or closing the stream ends here with the failure
            // toast.
            e.printStackTrace();
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, which must be paired with the call in onPause.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
