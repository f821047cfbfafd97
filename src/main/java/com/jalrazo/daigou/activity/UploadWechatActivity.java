/*
 * Lets the user pick an image from the gallery and preview it, then uploads it in two chained
 * requests. The first request posts the image as a base64 JPEG to an image endpoint, and the
 * second sends the returned picture URL by PUT to the user's profile. The starting image URL
 * arrives in the "wechat_img" extra. On any failure a toast appears and showOriginalImg restores
 * that starting image. On success the new URL is written into the launch intent and returned with
 * result code 380 before the screen finishes. Picking and compression run through the TakePhoto
 * base class, whose takeSuccess callback starts the chain.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadWechatActivity extends TakePhotoActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.iv_wechat_qrcode)
    ImageView ivWechatQrcode;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.tv_shang_chuan_tip)
    TextView tv_shang_chuan_tip;

    /**
     * URL of the image shown when the screen opened. It is null or empty when the extra is
     * missing, which shows the upload hint. showOriginalImg reloads it after any failed step.
     */
    private String wechat_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_wechat);
        // Binding must follow setContentView so the annotated fields have views before initData
        // uses them.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        wechat_img = getIntent().getStringExtra("wechat_img");
        if (TextUtils.isEmpty(wechat_img)) {
            tv_shang_chuan_tip.setVisibility(View.VISIBLE);
        } else {
            tv_shang_chuan_tip.setVisibility(View.GONE);
        }
        // The error drawable is shown whenever this load fails, such as when no URL was passed.
        Glide.with(this).load(wechat_img).error(R.drawable.shangchaunweixin).into(ivWechatQrcode);
    }

    @OnClick({R.id.ll_back, R.id.ll_help, R.id.btn_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_help:
                break;
            case R.id.btn_upload:
                pickPic();
                break;
        }
    }

    private void pickPic() {
        TakePhoto takePhoto = getTakePhoto();
        // Compression caps the picked image at 1024*1024 = 1,048,576 bytes and a pixel limit of
        // 1080 before takeSuccess receives it.
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(1024*1024)
                .setMaxPixel(1080)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(compressConfig,true);
        takePhoto.onPickFromGallery();
    }


    @Override
    public void takeSuccess(TResult result) {
        // The picked image is previewed before the upload starts, so each later failure path must
        // call showOriginalImg to undo the preview.
        super.takeSuccess(result);
        Glide.with(this).load(result.getImage().getOriginalPath()).into(ivWechatQrcode);
        uploadImg(result.getImage().getOriginalPath());
    }

    /**
     * If the file does not exist, nothing is sent and no toast appears, so the preview of the
     * picked image stays.
     */
    private void uploadImg(String path) {
        File file = new File(path);
        if (file.exists()) {
            String encodeStr = encode(path);
            // A null result means encode could not decode or compress the file; the preview is
            // rolled back at once.
            if (encodeStr == null) {
                Toast.makeText(UploadWechatActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                showOriginalImg();
                return;
            }
            // The prefix always says jpeg, which matches encode re-encoding every input as JPEG.
            encodeStr = "data:image/jpeg;base64," + encodeStr;

            Map<String, String> params = new HashMap<>();
            params.put("app_type", "shop");

            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            // The JSON body carries app_type, the file's own name and the data-URI string.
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
                            Toast.makeText(UploadWechatActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                            showOriginalImg();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("UploadWechatActivity", response);
                            // The hosted URL in data.pic_url moves on to the second step only when
                            // data.is_success is true.
                            UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                            if (uploadImgBean.data.is_success) {
                                uploadWechatImg(uploadImgBean.data.pic_url);
                            } else {
                                Toast.makeText(UploadWechatActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                showOriginalImg();
                            }
                        }
                    });

        }
    }

    /**
     * Second step: stores the hosted URL on the profile. Only its success path finishes the
     * activity; every other path restores the starting image.
     */
    private void uploadWechatImg(final String pic_url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wechat_img", pic_url);
        String content = JsonUtil.parseMapToJson(map);
        // The body is JSON holding one key, wechat_img, set to the URL from the first step.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);

        OkHttpUtils
                .put()
                .url(CommonUtil.getFullUrl("user.page.person.wechatqr.upload"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showOriginalImg();
                        Toast.makeText(UploadWechatActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        if (responseMessageBean.data.is_success) {
                            Toast.makeText(UploadWechatActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            // Reusing the launch intent sends its extras back with the result,
                            // with wechat_img overwritten by the new URL for the caller to read
                            // under result code 380.
                            Intent intent = getIntent();
                            intent.putExtra("wechat_img", pic_url);
                            setResult(380, intent);
                            finish();
                        } else {
                            Toast.makeText(UploadWechatActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            showOriginalImg();
                        }
                    }
                });
    }

    /**
     * Puts the starting URL back into the preview, replacing the picked image that failed to
     * upload.
     */
    private void showOriginalImg() {
        // An answer can come after the screen is gone, and Glide refuses a destroyed activity.
        if (isDestroyed()) {
            return;
        }
        Glide.with(this).load(wechat_img).error(R.drawable.shangchaunweixin).into(ivWechatQrcode);
    }

    /**
     * Decodes the file and re-encodes it as JPEG at quality 60, whatever the source format.
     * Base64.DEFAULT inserts line breaks. Returns null when the file can't be decoded, is too large
     * to decode, or on IOException.
     */
    private String encode(String path) {
        String encodeString = null;
        try {

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 60 trades detail for a smaller payload; any source format, PNG included,
            // becomes JPEG and loses transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // written bytes.
            baos.close();
            byte[] buffer = baos.toByteArray();
            encodeString = Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return encodeString;
    }


    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent call in onPause, so analytics records time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
