/*
 * Shows a pager of shop promotion posters and lets the user share the visible one to WeChat or
 * save it as a JPEG. Loading is a chain of three requests, each started from the previous
 * callback: shop details fill shop, the poster list fills images, and the mini-code request fills
 * miniCodeUrl. After that, setViewPager builds the pages from all three. Sharing and saving both
 * capture the current page view taken from the adapter, and both need miniCodeUrl to be set;
 * saving restarts the chain when it is not. Every request is tagged with the activity so onDestroy
 * can cancel it.
 */
package com.jalrazo.daigou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.VpShopAdAdapter;
import com.jalrazo.daigou.bean.QrCodeBean;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.bean.ShopPosterBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ShopAdActivity extends Activity {

    @BindView(R.id.vp_shop_ad)
    ViewPager viewPager;
    @BindView(R.id.iv_share_wechat)
    ImageView ivShareWechat;
    @BindView(R.id.iv_share_wechat_friend)
    ImageView ivShareWechatFriend;
    @BindView(R.id.iv_share_download)
    ImageView ivShareDownload;
    @BindView(R.id.tv_share_cancel)
    TextView tvShareCancel;
    /**
     * Set from the shop detail response; requestMiniCode reads shop_id and user_id from it, and
     * the adapter receives it.
     */
    private ShopInfoBean.DataBean.ShopBean shop;
    /**
     * Poster list from requestAdPoster, stored only when non-empty; requestMiniCode takes its path
     * from the first entry.
     */
    private List<ShopPosterBean.DataBeanX.DataBean> images;
    /**
     * Empty until the mini-code response succeeds; while it is empty, shareBitMap returns early
     * and the download button reloads data instead.
     */
    private String miniCodeUrl;
    private LoadingDialog loadingDialog;
    /**
     * Created only in setViewPager; its getAllViews list is indexed by the pager's current item
     * when a poster is captured.
     */
    private VpShopAdAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_ad);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, 0xffffffff, 112);
        initData();
    }

    /**
     * Each call makes a new dialog and overwrites loadingDialog, so only the latest one can be
     * dismissed through this field.
     */
    private void loading() {
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 获取店铺详情
     */
    private void initData() {
        // The dialog cannot be cancelled by the user. It is dismissed when any step of the chain
        // fails or by either outcome of the mini-code request.
        loading();
        GetBuilder builder = OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .addParams("shop_id", MyApplication.shopId + "");
        builder.tag(this);
        builder.headers(MyApplication.tokenMap)
                .tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                requestFailed(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                ShopInfoBean shopInfoBean = JsonUtil.parseJsonToBean(response, ShopInfoBean.class);
                // The chain continues only when all three levels are present; if any level is
                // missing, it stops with the dialog dismissed and no message shown.
                if (shopInfoBean != null && shopInfoBean.data != null && shopInfoBean.data.data != null) {
                    shop = shopInfoBean.data.data;
                    requestAdPoster();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * 获取小程序码
     */
    private void requestMiniCode() {
        // Relies on images being non-empty, which parseData checks before calling this method.
        String path = images.get(0).applets_url;
        HashMap<String, String> param = new HashMap<>();
        // scene packs the shop and seller ids as a query-style string, e.g. shop 12 with user 34
        // gives shop_id=12&seller_id=34.
        param.put("scene", "shop_id=" + shop.shop_id + "&seller_id=" + shop.user_id);
        param.put("path", path);
        PostStringBuilder builder = OkHttpUtils
                .postString()
                .url(CommonUtil.getFullUrl("auth.mini.code.get"));
        builder.headers(MyApplication.tokenMap).tag(this)
                .content(JsonUtil.parseMapToJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            // Failure dismisses the dialog without a toast and leaves miniCodeUrl empty, so a
            // later download tap retries from initData.
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                parseQrData(response);
            }
        });
    }

    /**
     * 请求推广海报
     */
    private void requestAdPoster() {
        GetBuilder builder = OkHttpUtils.get().url(CommonUtil.getFullUrl("setting.spread.share.images"));
        builder.headers(MyApplication.tokenMap).tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                requestFailed(e);
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(response);
            }
        });
    }

    /**
     * 解析二维码
     *
     * @param response
     */
    private void parseQrData(String response) {
        QrCodeBean qrCodeBean = JsonUtil.parseJsonToBean(response, QrCodeBean.class);
        // On an unsuccessful result the pager stays unset, but the dialog is still dismissed
        // below.
        if (qrCodeBean != null && qrCodeBean.data != null && qrCodeBean.data.is_success) {
            miniCodeUrl = qrCodeBean.data.mini_code;
            if (images != null) {
                setViewPager();
            }
        }
        loadingDialog.dismiss();
    }

    /**
     * 解析数据
     *
     * @param response
     */
    private void parseData(String response) {
        ShopPosterBean invitePosterBean = JsonUtil.parseJsonToBean(response, ShopPosterBean.class);
        if ((invitePosterBean != null) && (invitePosterBean.data != null) && invitePosterBean.data.is_success) {
            // An empty list ends the chain quietly; only a failed or unparsable response shows the
            // load-failed toast.
            if (invitePosterBean.data.data.size() > 0) {
                images = invitePosterBean.data.data;
                requestMiniCode();
            } else {
                loadingDialog.dismiss();
            }
        } else {
            loadingDialog.dismiss();
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置viewpager
     */
    private void setViewPager() {
        // Needs all three results of the request chain, which is why this runs only from the
        // mini-code response.
        adapter = new VpShopAdAdapter(this, images, miniCodeUrl, shop);
        viewPager.setAdapter(adapter);
        // dp2px converts 30 dp to pixels for the gap between neighbouring pages.
        viewPager.setPageMargin(CommonUtil.dp2px(30));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScaleInTransformer());
    }


    @OnClick({R.id.iv_share_wechat, R.id.iv_share_wechat_friend, R.id.iv_share_download, R.id.tv_share_cancel})
    public void onViewClicked(View view) {
        // Share and download taps are counted by sendEvent even when shareBitMap returns early or
        // the download becomes a reload; cancel only closes the screen.
        switch (view.getId()) {
            case R.id.iv_share_wechat:
                shareBitMap(0);
                sendEvent();
                break;
            case R.id.iv_share_wechat_friend:
                shareBitMap(1);
                sendEvent();
                break;
            case R.id.iv_share_download:
                requestStoragePermission();
                sendEvent();
                break;
            case R.id.tv_share_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 统计事件
     */
    private void sendEvent() {
        // The user id falls back to an empty string when none is stored in the preferences.
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        idMap.put("user_id", getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE).getString("userId", ""));
        MobclickAgent.onEventObject(this, "100014", idMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity so their callbacks do not touch views
        // or the dialog after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 分享图片的后续操作
     *
     * @param scene 分享的场景0为微信，1为朋友圈
     */
    private void shareBitMap(final int scene) {
        if (TextUtils.isEmpty(miniCodeUrl)) {
            return;
        }
        // Capture and send run off the main thread; req.scene maps 0 to a chat session and any
        // other value to the timeline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmapFromView(adapter.getAllViews().get(viewPager.getCurrentItem()));
                WXImageObject wxImageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = wxImageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id for this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                req.message = wxMediaMessage;
                MyApplication.api.sendReq(req);
            }
        }).start();
    }


    /**
     * Draws the view at its current size over a white background, so the view must already be laid
     * out with non-zero width and height, or createBitmap throws.
     */
    private Bitmap loadBitmapFromView(View v) {
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(getResources().getColor(R.color.white));
        v.draw(canvas);
        return bm;
    }


    /**
     * 申请存储动态权限，小程序码未加载时重新加载数据
     */
    private void requestStoragePermission() {
        if (TextUtils.isEmpty(miniCodeUrl)) {
            initData();
        } else {
            // The permission callbacks either show a toast on denial or save the current page
            // under a timestamp name.
            AndPermission.with(this)
                    .permission(Permission.Group.STORAGE)
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(ShopAdActivity.this, "未授予权限，无法下载海报", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {

                            // Naming by the millisecond timestamp keeps downloads distinct, e.g. a
                            // time of 123 gives 123.jpg.
                            saveBitmap(adapter.getAllViews().get(viewPager.getCurrentItem()), System.currentTimeMillis() + "");
                        }
                    })
                    .start();
        }
    }


    public void saveBitmap(View v, String name) {
        String fileName = name + ".jpg";
        // RGB_565 uses 2 bytes per pixel against 4 for the ARGB_8888 share bitmap; no alpha is
        // lost because the white fill is opaque.
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(getResources().getColor(R.color.white));
        v.draw(canvas);
        String dcimPath;
        // Files go into an ibuybuy folder at the external storage root; mkdir creates only that
        // last level.
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ibuybuy");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        dcimPath = dirFile.getAbsolutePath();
        File dir = new File(dcimPath);
        File f = new File(dir, fileName);
        // An existing file with the same name is removed before writing.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 60, flushed and closed before success is reported.
            bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            Toast.makeText(this, "下载成功", Toast.LENGTH_SHORT).show();
            // The media scanner broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Chooses the toast by exception type: null gets the generic load-failed text, timeouts and
     * connection failures get their own messages, and anything else is reported as a server error.
     */
    private void requestFailed(Exception e) {
        if (e == null) {
            Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show();
        } else if (e instanceof SocketTimeoutException) {
            Toast.makeText(this, "网络请求超时", Toast.LENGTH_LONG).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(this, "网络连接失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "服务器错误", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics SDK can time how long this screen is shown.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
