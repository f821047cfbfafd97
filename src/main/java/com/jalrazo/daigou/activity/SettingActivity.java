/*
 * Settings screen for a signed-in user. On creation it shows the cache size and the installed
 * version name, loads the user's nickname and avatar, and compares the server's buyer version code
 * with the installed one to decide whether to show a new-version marker. Row clicks either open
 * other screens or run flows inside this screen: avatar capture or pick with a square crop
 * followed by a two-step upload, WeChat authorization whose code comes back through an EventBus
 * event, cache clearing, and a logout confirmation. The activity stays registered on the default
 * EventBus from initView until onDestroy, and it reports changes to other screens by posting
 * UserEvent objects or the "logout" string. Authenticated requests send the shared
 * MyApplication.tokenMap headers, and logout empties that map.
 */
package com.jalrazo.daigou.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.BindWechatBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.bean.UserInfoBean;
import com.jalrazo.daigou.bean.VersionNewBean;
import com.jalrazo.daigou.event.WxLoginEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.DataCleanManager;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the photo-taking base activity, which supplies getTakePhoto() and later calls back into
 * takeSuccess, takeFail or takeCancel with the cropped image.
 */
public class SettingActivity extends TakePhotoActivity {
    @BindView(R.id.tv_setting_change_type)
    TextView tvChangeType;

    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_setting_logout)
    TextView tvLogout;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.ll_check_version)
    LinearLayout llCheckVersion;


    // 用户手机号
    private String mobile;
    /**
     * Profile loaded by requestUserInfo. It stays null until a response with data arrives, and
     * recoveryCivHead relies on that null to choose the bundled default avatar.
     */
    private UserInfoBean.DataBeanX.DataBean user;

    /**
     * Last parsed version response. It is only written and read inside the checkVersion callback.
     */
    private VersionNewBean versionBean;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.iv_setting_new_version)
    ImageView ivSettingNewVersion;
    @BindView(R.id.tv_version_txt)
    TextView tvVersionTxt;
    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_account_safe)
    LinearLayout llAccountSafe;
    @BindView(R.id.ll_bind_wechat)
    LinearLayout ll_bind_wechat;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.ll_id_card)
    LinearLayout llIdCard;
    @BindView(R.id.rl_change_user_type)
    RelativeLayout rlChangeUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        // Binding has to happen before initView, because initView writes straight into the bound
        // TextViews.
        ButterKnife.bind(this);
        StatusBarUtil.setColorForSwipeBack(this, 0xffffffff, 38);
        initView();
        initData();
    }

    protected void initView() {
        // This registration is matched by the unregister in onDestroy. Without it, onPwdChanged
        // and onWxLoginSuccess would never be called.
        EventBus.getDefault().register(this);
        tvTopName.setText("设置");
        // Both steps share one try block, so if reading the cache size throws, the version name is
        // not shown either.
        try {
            // 清理的缓存的大小
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tvCurrentVersion.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestUserInfo() {
        // The user id comes from the launching intent, and this activity never changes it.
        String userId = getIntent().getStringExtra("userId");
        // The request is tagged with the activity so that the cancelTag in onDestroy can drop it
        // if the screen closes before the response arrives.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user-java.info.get"))
                .addParams("user_id", userId)
                .headers(MyApplication.tokenMap)
                .tag(this)
                .build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserInfoBean userInfoBean = JsonUtil.parseJsonToBean(response, UserInfoBean.class);
                        // The nickname and avatar are updated only when both the wrapper and its
                        // inner data parse; any other response leaves the views as they are.
                        if (userInfoBean != null && userInfoBean.data.data != null) {
                            user = userInfoBean.data.data;
                            tvNickName.setText(user.nick);
                            // If the avatar URL fails to load, the bundled default drawable is
                            // shown instead.
                            Glide.with(SettingActivity.this).load(user.avatar).error(R.drawable.avatar).into(civHead);
                        }
                    }
                });
    }

    private void initData() {

        // Both requests start at once and may finish in either order, since neither response
        // handler depends on the other.
        requestUserInfo();
        checkVersion();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the profile request carries this tag, so the other requests are not cancelled here.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Receives every String posted on the default bus, but only "logout" closes this screen.
     * logout() posts that same string after calling finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPwdChanged(String msg) {
        if (TextUtils.equals(msg, "logout")) {
            finish();
        }
    }

    /**
     * The event carries the WeChat authorization code requested by bindWechat. An empty code is
     * dropped with no message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLoginSuccess(WxLoginEvent event) {
        if (!TextUtils.isEmpty(event.code)) {
            // This step only exchanges the code for an openid and sends no token headers. The
            // authenticated binding happens in bindOpenId.
            OkHttpUtils.get()
                    .url(CommonUtil.getFullUrl("connect.weixin.openid.get"))
                    .addParams("code", event.code)
                    .addParams("is_app", "true")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(SettingActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            BindWechatBean bindWechatBean = JsonUtil.parseJsonToBean(response, BindWechatBean.class);
                            // Binding continues only when the body parses, has data, and reports
                            // is_success. Every other case falls through to the message toast.
                            if (bindWechatBean != null && bindWechatBean.data != null && bindWechatBean.data.is_success) {
                                bindOpenId(bindWechatBean);
                            } else {
                                // On failure the same body is parsed a second time as a generic
                                // message so that the server's text can be shown; a body without one
                                // shows the plain failure text.
                                ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                                Toast.makeText(SettingActivity.this, responseMessageBean == null || responseMessageBean.data == null
                                        ? "绑定失败" : responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Second step of the WeChat binding: it PUTs the openid as JSON with the token headers. On
     * success it opens the bind-success screen with the WeChat avatar and nickname from the first
     * response, then posts CHANGE_INFO so other screens reload the profile.
     */
    private void bindOpenId(final BindWechatBean bindWechatBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("palteform_type", "2");
        map.put("open_id", bindWechatBean.data.openid);
        // The server expects a JSON body here, so the map is serialized instead of being sent as
        // form parameters.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(map));
        OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("account.page.openid.bind"))
                .requestBody(body)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SettingActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (responseMessageBean.data.is_success) {
                            Intent intent = new Intent(SettingActivity.this, WechatBindSuccessActivity.class);
                            intent.putExtra("avatar", bindWechatBean.data.avatar);
                            intent.putExtra("nick", bindWechatBean.data.nick);
                            startActivity(intent);
                            // CHANGE_INFO is sent with empty data, so listeners only learn that
                            // the profile changed, not what changed.
                            notifyUserFragment("");
                        } else {
                            Toast.makeText(SettingActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Dispatches every bound row click by view id. Some rows open another screen, and the rest
     * start a flow inside this activity.
     */
    @OnClick({R.id.ll_back, R.id.rl_head, R.id.ll_nick_name, R.id.ll_id_card, R.id.ll_account_safe, R.id.ll_check_version, R.id.tv_setting_logout, R.id.ll_clear_cache, R.id.ll_setting_contacts, R.id.ll_bind_wechat, R.id.rl_change_user_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_head:
                showSelectDialog();
                break;
            case R.id.ll_nick_name://修改昵称
                Intent intentNick = new Intent(this, UpdateNickNameActivity.class);
                intentNick.putExtra("nick", tvNickName.getText().toString());
                // onActivityResult checks the result code against 360, not the request code, so
                // the nickname screen has to finish with result code 360 for the new name to show
                // here.
                startActivityForResult(intentNick, 360);
                break;
            case R.id.ll_id_card:
                Intent intentI = new Intent(this, IdCardListActivity.class);
                startActivity(intentI);
                break;
            case R.id.ll_setting_contacts://收货地址
                Intent intentA = new Intent(this, AddressManagerActivity.class);
                startActivity(intentA);
                break;
            case R.id.ll_bind_wechat:
                bindWechat();
                break;
            case R.id.ll_account_safe:
                Intent intent2 = new Intent(this, AccountSecurityActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_check_version:
                updateVersion();
                break;
            case R.id.ll_clear_cache:
                clearCache();
                break;
            case R.id.tv_setting_logout:
                showPopup();
                break;
        }
    }

    /**
     * Shows a bottom confirmation sheet for logout. The window is dimmed to 0.6 alpha while the
     * sheet is open and restored when it is dismissed.
     */
    private void showPopup() {
        View shareView = View.inflate(this, R.layout.popup_confirm, null);
        Button btn_confirm = shareView.findViewById(R.id.btn_confirm);
        Button btn_cancel = shareView.findViewById(R.id.btn_cancel);
        // 创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The sheet is built as focusable and given a background, so touches outside it or the
        // back key can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 弹出动画
        popupWindow.setAnimationStyle(R.style.popupAnim);

        //在底部显示
        popupWindow.showAtLocation(llRoot,
                Gravity.BOTTOM, 0, 0);
        //设置半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        //关闭半透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancel, confirm and outside touches all end in dismiss, so the full brightness
                // is restored on every path.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the dim be undone before logout finishes the activity.
                popupWindow.dismiss();
                logout();
            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Besides the helper's caches, clearCache also empties the package-named folder in
        // external storage, then recomputes the size label so it reflects the deletion.
        DataCleanManager.clearAllCache(SettingActivity.this);
        // 保存的照片
        File file = new File(Environment.getExternalStorageDirectory(),getPackageName());
        deleteDirFile(file);
        ToastUtil.showToast("缓存已清除");
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records whether the last avatar pick came from the camera (true) or the gallery (false).
     */
    private boolean isTake;

    private void showSelectDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String[] items = {"拍摄照片", "从相册选择", "取消"};
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 拍摄照片
                        isTake = true;
                        // Each pick gets a new timestamped output file, so a crop never overwrites
                        // an earlier image.
                        getTakePhoto().onPickFromCaptureWithCrop(getOutputUri(),
                                getCropOptions());
                        break;
                    case 1:

                        // 从相册选择
                        isTake = false;
                        getTakePhoto().onPickFromGalleryWithCrop(getOutputUri(),
                                getCropOptions());
                        break;
                    case 2:
                        // Choosing the third item only closes the dialog.
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 裁剪后图片的绝对路径
     */
    private Uri getOutputUri() {
        // Builds a path like <external storage>/ibuybuy/<current millis>.jpg and creates the
        // folder if it is missing before the URI is handed to the cropper.
        File file = new File(Environment.getExternalStorageDirectory(),
                "/ibuybuy/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * 裁剪属性
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();

        // A 1:1 ratio keeps the cropped avatar square, which suits the circular image view.
        builder.setAspectX(1).setAspectY(1);
        builder.setWithOwnCrop(false);
        return builder.create();

    }


    /**
     * Starts WeChat OAuth with the user-info scope. The result does not come back here; it arrives
     * later as a WxLoginEvent. If WeChat is not installed, only a toast is shown.
     */
    private void bindWechat() {
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // WeChat returns the state value with its response, so the receiving side can match it
            // to this request.
            req.state = "aqhg_wx_login";
            MyApplication.api.sendReq(req);
        }
    }

    /**
     * Compares the server's buyer_version_code, parsed as an int, with the installed versionCode.
     * For example, local 12 and server "13" shows the marker, while server "12" hides it. A
     * missing data object or a non-numeric code is caught silently, and the marker keeps its
     * layout default.
     */
    private void checkVersion() {

        OkHttpUtils
                .get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.notification.appversion.get&version=v1")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        versionBean = JsonUtil.parseJsonToBean(response, VersionNewBean.class);
                        if (versionBean != null) {
                            try {
                                int version_code = Integer.parseInt(versionBean.data.buyer_version_code);
                                int localVersionCode = getPackageManager().getPackageInfo(
                                        getPackageName(), 0).versionCode;
                                if (localVersionCode < version_code) {
                                    ivSettingNewVersion.setVisibility(View.VISIBLE);
                                } else {
                                    ivSettingNewVersion.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * Upgrade checks go through Bugly's Beta, which works separately from the marker set by
     * checkVersion.
     */
    private void updateVersion() {
        Beta.checkUpgrade();

    }

    /**
     * When the nickname screen returns result code 360 with data, the label is updated and
     * UPDATE_NICK is posted so other screens show the new nickname.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 360) {
            if (data != null) {
                String new_nick = data.getStringExtra("new_nick");
                tvNickName.setText(new_nick);
                UserEvent userEvent = new UserEvent();
                userEvent.type = UserEvent.UPDATE_NICK;
                userEvent.data = new_nick;
                EventBus.getDefault().post(userEvent);
            }
        }
    }


    /**
     * Returns without doing anything for a null, missing or non-directory path, or one that cannot
     * be listed. It deletes only the plain files directly inside the folder, leaves subfolders
     * alone, and ignores failed deletions.
     */
    public void deleteDirFile(File dir) {//删除文件夹中的文件
        if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null)
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
        }
    }


    /**
     * The order matters. The in-memory token headers are cleared first, then the stored
     * Authorization entry, so no later request is authenticated. The screen is then finished,
     * "logout" is broadcast so other subscribers close, and the login screen is opened with
     * isLogout set.
     */
    private void logout() {
        MyApplication.tokenMap.clear();
        SharedPreferences sp = getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove("Authorization");
        // commit writes synchronously, so the token is already gone from storage by the time the
        // login screen starts.
        edit.commit();
        finish();
        EventBus.getDefault().post("logout");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isLogout", true);
        startActivity(intent);

    }

    /**
     * Tells profile listeners that the account info changed. The data string is passed through
     * unchanged.
     */
    private void notifyUserFragment(String data) {
        UserEvent userEvent = new UserEvent();
        userEvent.type = UserEvent.CHANGE_INFO;
        userEvent.data = data;
        EventBus.getDefault().post(userEvent);

    }


    @Override
    public void takeCancel() {
        super.takeCancel();

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);

    }

    /**
     * The picked image is shown locally at once, before the upload. If the upload or the avatar
     * update fails, recoveryCivHead puts back the previous avatar.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Glide.with(this).load(result.getImage().getOriginalPath()).into(civHead);
        uploadImg(result.getImage().getOriginalPath());


    }

    /**
     * First step of the avatar change. The file is re-encoded and posted as base64 JSON, and the
     * returned pic_url goes to updateAvatar. If the file does not exist, nothing is sent and the
     * local preview stays.
     */
    private void uploadImg(String originalPath) {
        File file = new File(originalPath);
        if (file.exists()) {
            String encodeStr = encode(originalPath);
            // The data-URI prefix states the JPEG type, which matches how encode compresses the
            // image.
            encodeStr = "data:image/jpeg;base64," + encodeStr;
            Map<String, String> params = new HashMap<>();
            params.put("app_type", "avatar");
            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            String content = JsonUtil.parseMapToJson(params);

            OkHttpUtils
                    .postString()
                    .url(CommonUtil.getFullUrl("upload.page.image.base64"))
                    .headers(MyApplication.tokenMap)
                    .content(content)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            recoveryCivHead();

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                            // Only a parsed response with is_success moves on to the profile
                            // update; every other outcome reverts the avatar.
                            if (uploadImgBean != null && uploadImgBean.data.is_success) {
                                updateAvatar(uploadImgBean.data.pic_url);
                            } else {
                                recoveryCivHead();
                            }

                        }


                    });


        }


    }

    /**
     * Shows the failure toast and reloads the avatar the profile had before. If the profile never
     * loaded, it uses the bundled default.
     */
    private void recoveryCivHead() {
        ToastUtil.showToast("头像上传失败");
        if (user == null) {
            Glide.with(SettingActivity.this).load(R.drawable.avatar).into(civHead);
        } else {
            Glide.with(this).load(user.avatar).error(R.drawable.avatar).into(civHead);
        }
    }

    /**
     * Second step of the avatar change: it saves the uploaded URL on the profile. On success it
     * posts UPDATE_AVATAR with the URL so other screens refresh, and the view here already shows
     * the new image.
     */
    private void updateAvatar(final String pic_url) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("avatar", pic_url);
        String content = JsonUtil.parseMapToJson(hm);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils
                .put()
                .url(CommonUtil.getFullUrl("user-java.avatar.update"))
                .headers(MyApplication.tokenMap)
                .requestBody(requestBody)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        recoveryCivHead();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (responseMessageBean.data.is_success) {
                            UserEvent userEvent = new UserEvent();
                            userEvent.type = UserEvent.UPDATE_AVATAR;
                            userEvent.data = pic_url;
                            EventBus.getDefault().post(userEvent);
                        } else {

                            recoveryCivHead();
                        }

                    }


                });


    }

    /**
     * Decodes the whole file into a bitmap, recompresses it as JPEG at quality 60 and returns the
     * bytes as Base64. It returns null only if closing the stream throws.
     */
    private String encode(String imgPath) {

        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);

        try {
            baos.close();
            byte[] uploadBuffer = baos.toByteArray();
            // The DEFAULT flag wraps the Base64 output into lines, so the string sent in the JSON
            // contains line breaks.
            return Base64.encodeToString(uploadBuffer, 0, uploadBuffer.length, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
