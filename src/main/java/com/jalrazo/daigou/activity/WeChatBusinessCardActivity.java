/*
 * Lets the user edit their WeChat ID and QR-code image and save both to the server. onCreate binds
 * the views and loads the current user info, which fills the ID field, keeps the stored image URL
 * in pic_url and switches between the image view and the add-image placeholder. Picking a new
 * image through TakePhoto's gallery-with-crop only records its local path in picPath. Saving
 * checks the input and shows a non-cancelable loading dialog. If a new image was picked, it is
 * first uploaded as base64 and the returned URL is then sent in a PUT update; otherwise the PUT
 * update goes out directly with the existing URL.
 */
package com.jalrazo.daigou.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.bean.UserInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.view.LoadingDialog;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class WeChatBusinessCardActivity extends TakePhotoActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.iv_wechat_qrcode)
    ImageView ivWechatQrcode;
    @BindView(R.id.et_wechat_id)
    EditText etWechatId;
    @BindView(R.id.ll_add_wechat_img)
    LinearLayout llAddWechatImg;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Local path of a newly picked, cropped image. Once set, it means the image must be uploaded
     * before the update; it is never cleared, so each later save uploads it again.
     */
    private String picPath;
    private boolean isUploading = false;
    /**
     * Created on the first showLoading call. The upload and update callbacks call dismiss on it,
     * which relies on showLoading having run before those requests start.
     */
    private LoadingDialog loadingDialog;
    private UserInfoBean.DataBeanX.DataBean user;
    /**
     * Server URL of the QR image. It is first taken from the user info and later replaced by the
     * upload result, and it is sent as wechat_pic in the update.
     */
    private String pic_url;

    protected void initView() {
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the views exist. Binding must come
        // before initView and initData because both use the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_card);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 获取用户信息
     */
    private void initData() {
        // The user id is read from this preferences file and sent as the user_id query parameter.
        String userId = getSharedPreferences("aqhg_ibuybuy", MODE_PRIVATE).getString("userId", "");
        String url = CommonUtil.getFullUrl("user-java.info.get");
        OkHttpUtils.get()
                .url(url)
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
                        Log.d("WeChatBusinessCardActiv", response);
                        UserInfoBean userInfoBean = JsonUtil.parseJsonToBean(response, UserInfoBean.class);
                        // A null bean or null inner data leaves every view as laid out and pic_url
                        // null, so a save then requires a picked image.
                        if (userInfoBean != null && userInfoBean.data.data != null) {
                            user = userInfoBean.data.data;
                            etWechatId.setText(user.wechat_id);
                            // Glide is called even when the URL is empty; the visibility toggle
                            // below decides whether the image or the placeholder is shown.
                            Glide.with(WeChatBusinessCardActivity.this)
                                    .load(user.wechat_pic)
                                    .into(ivWechatQrcode);
                            pic_url = user.wechat_pic;
                            if (!TextUtils.isEmpty(pic_url)) {
                                ivWechatQrcode.setVisibility(View.VISIBLE);
                                llAddWechatImg.setVisibility(View.GONE);
                            } else {
                                ivWechatQrcode.setVisibility(View.GONE);
                                llAddWechatImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the tagged user-info request is cancelled here. Upload and update requests still
        // deliver their callbacks after the activity is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @OnClick({R.id.ll_back, R.id.tv_title_right, R.id.rl_add_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title_right:
                // Checks run in order, so an empty ID is reported before a missing image.
                String wechatId = etWechatId.getText().toString();
                if (TextUtils.isEmpty(wechatId)) {
                    Toast.makeText(this, "请填写微信号", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both sides are evaluated, and saving is blocked only when there is neither a
                // stored server URL nor a newly picked local image.
                if (TextUtils.isEmpty(pic_url) & TextUtils.isEmpty(picPath)) {
                    Toast.makeText(this, "请添加二维码图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                showLoading();
                // A picked image takes priority. Its upload callback calls updateWechat with the
                // new URL, and the break skips the direct update here.
                if (!TextUtils.isEmpty(picPath)) {
                    uploadImg(picPath);
                    break;
                }

                updateWechat();
                break;
            case R.id.rl_add_img:
                // The cropped result is written to the file from getOutputUri, using the square
                // crop options, and is delivered to takeSuccess.
                getTakePhoto().onPickFromGalleryWithCrop(getOutputUri(), getCropOptions());
                break;
        }
    }

    private CropOptions getCropOptions() {
        // Fixes a 1:1 aspect ratio and uses TakePhoto's own cropper instead of an external crop
        // app.
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
    }

    private Uri getOutputUri() {
        // The file name uses the current time in milliseconds so each pick gets a new file in the
        // ibuybuy folder on external storage. The parent directories are created when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/ibuybuy/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
            // Making the dialog non-cancelable keeps the user from dismissing it while a request
            // is running.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the original path is recorded and shown as a preview; nothing is uploaded until the
        // user saves.
        picPath = result.getImage().getOriginalPath();
        Glide.with(this).load(picPath).into(ivWechatQrcode);
        ivWechatQrcode.setVisibility(View.VISIBLE);
        llAddWechatImg.setVisibility(View.GONE);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }


    private void updateWechat() {
        String wechatId = etWechatId.getText().toString();
        // The JSON body carries the typed ID and pic_url, which holds either the stored server URL
        // or the URL just returned by the upload.
        HashMap<String, String> map = new HashMap<>();
        map.put("wechat_id", wechatId);
        map.put("wechat_pic", pic_url);
        String s = JsonUtil.parseMapToJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), s);
        OtherRequestBuilder builder = OkHttpUtils.put()
                .url(CommonUtil.getFullUrl("user-java.wechat.update"));

        builder.headers(MyApplication.tokenMap)
                .requestBody(body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WeChatBusinessCardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        // A response that cannot be parsed, or has no data, is treated like a
                        // network failure.
                        if (responseMessageBean == null || responseMessageBean.data == null) {
                            Toast.makeText(WeChatBusinessCardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            return;
                        }
                        // On success, a UserEvent of type UPDATE_AVATAR is posted on the default
                        // EventBus for any subscribers before the screen closes. finish does not
                        // return early, so the dismiss after this block still runs.
                        if (responseMessageBean.data.is_success) {
                            UserEvent event = new UserEvent();
                            event.type = UserEvent.UPDATE_AVATAR;
                            EventBus.getDefault().post(event);

                            Toast.makeText(WeChatBusinessCardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // The server's message is shown and the screen stays open, so the user
                            // can retry.
                            Toast.makeText(WeChatBusinessCardActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.dismiss();
                    }
                });
    }


    private void uploadImg(String path) {
        File file = new File(path);
        if (file.exists()) {
            String encode = encode(path);
            // The data-URI prefix declares JPEG, which matches the JPEG compression done in
            // encode.
            encode = "data:image/jpeg;base64," + encode;
            Map<String, String> params = new HashMap<>();
            params.put("app_type", "avatar");
            params.put("file_name", file.getName());
            params.put("image_base64", encode);

            String content = JsonUtil.parseMapToJson(params);
            PostStringBuilder builder = OkHttpUtils.postString()
                    .url(CommonUtil.getFullUrl("upload.page.image.base64"));

            builder.headers(MyApplication.tokenMap)
                    .content(content)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(WeChatBusinessCardActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                            if (uploadImgBean != null && uploadImgBean.data != null && uploadImgBean.data.is_success) {
                                // The uploaded URL replaces pic_url and leads straight into the
                                // update, so the loading dialog stays open across both requests.
                                pic_url = uploadImgBean.data.pic_url;
                                updateWechat();
                            } else {
                                Toast.makeText(WeChatBusinessCardActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        }
                    });
        } else {
            // A picked file that no longer exists ends the save with a failure toast and closes
            // the dialog.
            Toast.makeText(WeChatBusinessCardActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        }
    }

    /**
     * Decodes the file to a bitmap, recompresses it as JPEG at quality 60 and Base64-encodes the
     * bytes with DEFAULT flags, which insert line breaks. It returns null if an IOException is
     * caught. Reading the bytes after close works because closing a ByteArrayOutputStream has no
     * effect.
     */
    private String encode(String path) {
        String result = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            output.close();
            byte[] byteArray = output.toByteArray();
            result = Base64.encodeToString(byteArray, 0, byteArray.length, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
