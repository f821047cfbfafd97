/*
 * Builds a swipeable set of invite posters and lets the user share the current one to WeChat or
 * save it to the gallery. Loading is a chain: initData shows a dialog and requests the shop, then
 * the poster images, then one mini-program code per image. Once every code has arrived, the pager
 * is filled and the dialog closed. The share buttons pick a mode (image or mini-program card) and
 * a view to capture, then open a popup. Its items read shared fields (shop, images, shareProperty,
 * picView, isShareBitMap), so the popup only works after showSharePopup has set them.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.adapter.VpInvitePosterAdapter;
import com.jalrazo.daigou.bean.InvitePosterBean;
import com.jalrazo.daigou.bean.QrCodeBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 邀请好友新海报页面
 */

public class InvitePosterActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.vp_invite_poster)
    ViewPager viewPager;
    @BindView(R.id.tv_invite_desc)
    TextView tvDesc;
    @BindView(R.id.ll_invite_poster_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_share_invite_poster)
    TextView tvShareInvitePoster;
    @BindView(R.id.tv_share_invite_url)
    TextView tvShareInviteUrl;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the most recent code URL received; the per-poster URL is stored on each image bean.
     */
    private String qrCodePicUrl;
    private PopupWindow popupWindow;
    /**
     * True for image sharing (poster button), false for mini-program card sharing (link button);
     * set before the popup opens.
     */
    private boolean isShareBitMap;
    /**
     * View captured for sharing or saving: the poster subview in image mode, the whole page view
     * in card mode.
     */
    private View picView;
    private VpInvitePosterAdapter adapter;
    private List<InvitePosterBean.DataBeanX.ImagesBean> images;
    /**
     * Only its size is used to decide when all code requests have succeeded.
     */
    private List<String> qrCodePicList = new ArrayList<>();
    private StoreInfoBean.DataBean.ShopBean shop;
    private int currentItem;
    private InvitePosterBean.DataBeanX.ImagesBean.PropertyBean shareProperty;
    /**
     * Stays empty if no nick header is present, so "$user" in a share title is then replaced with
     * nothing.
     */
    private String userNick = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_poster;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("邀请好友");
        String head = MyApplication.tokenMap.get("X-User-Nick");
        if (!TextUtils.isEmpty(head)) {
            boolean hasChineseInString = false;
            for (int i = 0; i < head.length(); i++) {
                boolean chineseChar = isChineseChar(head.charAt(i));
                if (chineseChar) {
                    hasChineseInString = true;
                    break;
                }
            }
            if (hasChineseInString) {
                userNick = unicodeToCn(head);
            } else {
                userNick = head;
            }
        }
    }

    /**
     * Also called again from the popup when the pager is still empty, which restarts the whole
     * loading chain with a new dialog.
     */
    @Override
    protected void initData() {
        //第一步 获取商铺信息 shop.agent_invitation_code
        mLoadingDialog = new LoadingDialog(InvitePosterActivity.this, R.style.LoadingDialog);
        mLoadingDialog.show();

        requestStoreInfo();
    }

    /**
     * 获取海报图片
     */
    private void requestPosterImg() {
        // Second step of the chain; it needs shop to be set, because getQrCode reads
        // shop.agent_invitation_code.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("setting.page.image.get"))
                .addParams("name", "aqhg_invite_poster")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        InvitePosterBean invitePosterBean = JsonUtil.parseJsonToBean(response, InvitePosterBean.class);
                        boolean invitePosterBeanSuccess = invitePosterBean != null;
                        boolean isSuccess = invitePosterBeanSuccess && (invitePosterBean.data != null);
                        if (isSuccess) {
                            // Only the first data entry is used: its images become the pages and
                            // its describe becomes the text under the pager.
                            if (invitePosterBean.data.size() > 0) {
                                images = invitePosterBean.data.get(0).images;
                                for (int i = 0; i < images.size(); i++) {
                                    // Requests for all images are started at once, so their
                                    // responses may arrive in any order.
                                    getQrCode(i, invitePosterBean.data.get(0).describe);
                                }
                            }
                        } else {
                            mLoadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取商铺信息
     */
    private void requestStoreInfo() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        requestFailed(e);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StoreInfoBean storeInfoBean = JsonUtil.parseJsonToBean(response, StoreInfoBean.class);
                        if (storeInfoBean != null && storeInfoBean.data.shop != null) {
                            // Storing the shop before requesting the images guarantees getQrCode
                            // finds it.
                            shop = storeInfoBean.data.shop;
                            requestPosterImg();
                        } else {
                            Toast.makeText(InvitePosterActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            mLoadingDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * 获取二维码
     */
    private void getQrCode(final int index, final String describe) {
        // The page path comes from the first property of type "share"; if there is none or its
        // link is empty, the home page path is used.
        String path = "";
        InvitePosterBean.DataBeanX.ImagesBean imagesBean = images.get(index);
        for (InvitePosterBean.DataBeanX.ImagesBean.PropertyBean propertyBean : imagesBean.property) {
            if (TextUtils.equals(propertyBean.type, "share")) {
                path = propertyBean.data.link;
                break;
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = "pages/index/main";
        }
        HashMap<String, String> param = new HashMap<>();
        // The scene value carries the shop's invite code, so the generated code opens the page
        // with that invite.
        param.put("scene", "&invite=" + shop.agent_invitation_code);
        param.put("path", path);
        OkHttpUtils.postString()
                .url(CommonUtil.getFullUrl("connect.mini.code.get"))
                .content(JsonUtil.parseMapToJson(param))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        QrCodeBean qrCodeBean = JsonUtil.parseJsonToBean(response, QrCodeBean.class);

                        boolean requestSuccess = qrCodeBean != null && qrCodeBean.data.is_success;
                        if (requestSuccess) {
                            qrCodePicUrl = qrCodeBean.data.mini_code;
                            qrCodePicList.add(qrCodePicUrl);
                            // Writing the URL onto the image at index keeps each code with its own
                            // poster, whatever order the responses come in.
                            images.get(index).qrCodeUrl = qrCodePicUrl;
                            // The pager is built only when the number of successful responses
                            // equals the number of images. For example, with 3 images it is set up
                            // on the third success. If any request fails, adapter stays null and
                            // the share buttons do nothing.
                            if (qrCodePicList.size() == images.size()) {
                                adapter = new VpInvitePosterAdapter(InvitePosterActivity.this, images);
                                viewPager.setAdapter(adapter);
                                // Example: 30 dp at density 2.0 gives a 60 px gap between pages.
                                viewPager.setPageMargin((int) dp2px(30));
                                viewPager.setOffscreenPageLimit(3);
                                viewPager.setPageTransformer(true, new ScaleInTransformer());
                                tvDesc.setText(describe);
                                mLoadingDialog.dismiss();
                            }
                        } else {
                            mLoadingDialog.dismiss();
                        }
                    }
                });

    }

    private float dp2px(float value) {
        // Uses the system display metrics; the result is a float that callers truncate to int.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        // Handles the popup items, which are registered in showSharePopup with this activity as
        // listener.
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                // Without a pager there is nothing to capture, so loading is retried and the popup
                // is left open by returning early.
                if (adapter == null) {
                    initData();
                    return;
                }
                if (isShareBitMap) {
                    shareBitMap(0);
                } else {
                    // In card mode this item sends a mini-program card to a chat; the
                    // friend-circle item is hidden in that mode.
                    shareWXMiniProgram();
                }
                break;
            case R.id.ll_share_friend:
                if (adapter == null) {
                    initData();
                    return;
                }
                // Only image mode posts to the friend circle (type 1); in card mode this item is
                // not shown.
                if (isShareBitMap) {
                    shareBitMap(1);
                }
                break;
            case R.id.ll_download_poster:
                // Storage permission is asked first; the save runs only from the granted callback,
                // which may come after the popup is closed.
                AndPermission.with(this)
                        .permission(Permission.Group.STORAGE)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(InvitePosterActivity.this, "未授予权限，无法下载", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                savePic(picView);
                            }
                        })
                        .start();

                break;
        }
        // Every path that does not return early closes the popup, including the cancel item, which
        // has no case of its own.
        popupWindow.dismiss();
    }


    @OnClick({R.id.ll_back, R.id.tv_share_invite_poster, R.id.tv_share_invite_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_share_invite_poster:
                if (adapter == null) {
                    return;
                }
                isShareBitMap = true;
                // Image mode captures only the poster area of the current page.
                picView = adapter.getAllViews().get(viewPager.getCurrentItem()).findViewById(R.id.rl_invite_poster);
                // If the shop is not loaded yet, this tap only reloads the shop and poster chain
                // and shows no popup.
                if (shop == null) {
                    requestStoreInfo();
                } else {
                    showSharePopup(false);
                }
                break;
            case R.id.tv_share_invite_url:
                if (adapter == null) {
                    return;
                }
                // Card mode captures the whole page view; its top half becomes the card thumbnail
                // when no share image is set.
                picView = adapter.getAllViews().get(viewPager.getCurrentItem());
                isShareBitMap = false;
                if (shop == null) {
                    requestStoreInfo();
                } else {
                    showSharePopup(true);
                }
                break;
        }
    }

    /**
     * 分享微信小程序
     */
    private void shareWXMiniProgram() {
        // Reads shareProperty and shop, so it must run after showSharePopup has found a share
        // property and the shop has loaded.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // The web fallback URL carries the invite code unless the share property supplies its own
        // data_url.
        String url = "http://m.distributor.example/#/register?invite=" + shop.agent_invitation_code;
        if (!TextUtils.isEmpty(shareProperty.data.data_url)) {
            url = shareProperty.data.data_url;
        }
        miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 小程序原始id
        String path = "/pages/index/main";
        if (!TextUtils.isEmpty(shareProperty.data.link)) {
            // With a configured link, the path becomes "/" + link + "?invite=" + code, for example
            // "/pages/a/b?invite=XYZ".
            path = "/" + shareProperty.data.link + "?invite=" + shop.agent_invitation_code;
        }
        miniProgramObj.path = path;//小程序页面路径，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。

        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        String title = shareProperty.data.title;
        // "$user" placeholders in the title are replaced with the decoded nick.
        if (!TextUtils.isEmpty(title) && title.contains("$user")) {
            title = title.replace("$user", userNick);
        }
        msg.title = title;
        if (!TextUtils.isEmpty(shareProperty.data.image)) {
            // With a share image, the request is sent from Glide's callback once the image has
            // loaded; the image is scaled to 200x200 as the thumbnail.
            Glide.with(this)
                    .load(shareProperty.data.image)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(resource, 200, 200, true);
                            msg.setThumbImage(thumbBmp);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            MyApplication.api.sendReq(req);
                        }
                    });
        } else {
            // Without a share image, the top half of the captured view is used as the thumbnail.
            msg.setThumbImage(loadBitmapFromView());
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.api.sendReq(req);
        }
    }

    /**
     * type 0 sends to a single chat and any other value posts to the friend circle; the capture
     * and send run on a new thread.
     */
    private void shareBitMap(final int type) {
        new Thread(new Runnable() {

            public void run() {
                Bitmap bitmap = loadBitmapFromView(picView);
                WXImageObject wxImageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = wxImageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                req.message = wxMediaMessage;
                MyApplication.api.sendReq(req);
            }
        }).start();
    }

    /**
     * The bitmap matches the view's laid-out size. The gray fill first makes transparent areas of
     * the view appear gray in the image.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(c);
        return bm;
    }

    private Bitmap loadBitmapFromView() {
        // Half height keeps only the top part, because drawing is clipped to the bitmap. For
        // example, a 1080x1920 view gives a 1080x960 thumbnail.
        Bitmap bm = Bitmap.createBitmap(picView.getWidth(),
                picView.getHeight() / 2, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bm);
        picView.draw(c);
        return bm;
    }

    private void savePic(View view) {
        // Stores the view in picView so the background thread reads the same view that was passed
        // in.
        picView = view;
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The millis suffix keeps names apart between saves; saveBitmap adds ".jpg".
                saveBitmap(picView, "shetuan" + System.currentTimeMillis());
            }
        }).start();
    }

    /**
     * 保存图片到本地图库
     */
    public void saveBitmap(View v, String bmName) {

        // A name like "shetuan1700000000000" becomes "shetuan1700000000000.jpg" in the public DCIM
        // directory.
        String fileName = bmName + ".jpg";

        int w = v.getWidth();
        int h = v.getHeight();
        // RGB_565 drops alpha, which JPEG does not store anyway; the gray fill stands in for
        // transparent areas.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bm);
        c.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(c);

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File dir = new File(path);
        File f = new File(dir, fileName);
        // Deleting first means a save with the same name replaces the old file instead of
        // appending to it.
        if (f.exists()) {                            // 如果已存在,先删除再创建
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                // Quality 60 keeps files smaller at some cost in detail.
                bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws.
                out.close();
            }
            // Toasts must be shown on the UI thread, because this method runs on the save thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(InvitePosterActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                }
            });

            // The media-scan broadcast makes the new file appear in the gallery without waiting
            // for a rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showSaveFailed();
        } catch (IOException e) {
            e.printStackTrace();
            showSaveFailed();
        }

    }

    private void showSharePopup(boolean isShareMiniProgram) {
        // Remembers the page on screen so the share settings match the poster the user sees.
        currentItem = viewPager.getCurrentItem();
        InvitePosterBean.DataBeanX.ImagesBean imagesBean = images.get(currentItem);
        boolean hasShareType = false;
        for (InvitePosterBean.DataBeanX.ImagesBean.PropertyBean propertyBean : imagesBean.property) {
            if (TextUtils.equals(propertyBean.type, "share")) {
                shareProperty = propertyBean;
                hasShareType = true;
                break;
            }
        }
        // If the current poster has no "share" property, no popup appears and the tap has no
        // visible effect.
        if (hasShareType) {
            View shareView = View.inflate(this, R.layout.popup_invite_poster, null);
            LinearLayout llShareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
            LinearLayout llDownload = (LinearLayout) shareView.findViewById(R.id.ll_download_poster);
            LinearLayout llShareWechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
            TextView tv_share_cancel = (TextView) shareView.findViewById(R.id.tv_share_cancel);
            tv_share_cancel.setOnClickListener(this);
            llShareFriend.setOnClickListener(this);
            llDownload.setOnClickListener(this);
            llShareWechat.setOnClickListener(this);
            if (isShareMiniProgram) {
                llShareFriend.setVisibility(View.GONE);
            } else {
                llShareFriend.setVisibility(View.VISIBLE);
            }
            popupWindow = new PopupWindow(shareView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // A background drawable together with focusable lets a touch outside or the back key
            // close the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupAnim);
            popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Dims the activity window to 60% while the popup is open; the dismiss listener
            // restores full opacity.
            attributes.alpha = 0.6f;
            getWindow().setAttributes(attributes);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getWindow().setAttributes(attributes);
                }
            });
        }
    }

    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InvitePosterActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String unicodeToCn(String unicode) {
        // The regex matches a literal backslash followed by u. Each piece after the first must be
        // only hex digits, otherwise Integer.valueOf throws NumberFormatException.
        String[] strs = unicode.split("\\\\u");
        String returnStr = "";
        // 由于unicode字符串以 \ u 开头, 因此分割出的第一个字符是""。
        for (int i = 1; i < strs.length; i++) {
            returnStr += (char) Integer.valueOf(strs[i], 16).intValue();
        }
        return returnStr;
    }

    //判断字符是否是中文
    private boolean isChineseChar(char c) {
        // Matches a single character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
        return String.valueOf(c).matches("[\u4E00-\u9FA5]");
    }

}
