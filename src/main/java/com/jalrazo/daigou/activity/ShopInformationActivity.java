/*
 * Shows and edits the signed-in seller's shop profile: on creation it fetches the shop record and
 * fills the name, introduction, avatar and invitation code. Name and introduction edits open child
 * screens, whose replies are copied back in onActivityResult. Avatar and shop-sign changes go
 * through the TakePhoto camera or gallery flow. Each picked image is Base64-uploaded, and the
 * returned URL is then saved with a PUT, so one image change makes two requests in a row.
 * isUpdateLogo, set at the click, carries the choice of avatar or sign through every later
 * callback. Leaving the screen posts a refresh string on EventBus.
 */
package com.jalrazo.daigou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 店铺信息设置界面
 */

public class ShopInformationActivity extends TakePhotoActivity{

    private static final String  TAG = "ShopInformationActivity";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_right)
    TextView ivRight;
    @BindView(R.id.ll_shop_yulan)
    LinearLayout llShopYulan;
    @BindView(R.id.etv_shop_name)
    EmojiconTextView tvShopName;
    @BindView(R.id.ll_shop_name)
    LinearLayout llShopName;
    @BindView(R.id.tv_shop_introduce)
    TextView tvShopIntroduce;
    @BindView(R.id.ll_shop_introduce)
    LinearLayout llShopIntroduce;
    @BindView(R.id.iv_dianzhao)
    ImageView ivDianzhao;
    @BindView(R.id.ll_shop_dianzhao)
    LinearLayout llShopDianzhao;
    @BindView(R.id.tv_shop_invite_code)
    TextView tvShopInviteCode;
    @BindView(R.id.iv_shop_avatars)
    CircleImageView ivShopAvatars;
    @BindView(R.id.ll_shop_avatars)
    LinearLayout llShopAvatars;
    /**
     * Whole parsed reply from the shop request; null until that request answers.
     */
    private StoreInfoBean storeInfoBean;
    /**
     * Shop record from the last successful fetch; recoveryCivHead reloads the avatar from it after
     * a failed upload.
     */
    private StoreInfoBean.DataBean.ShopBean datas;
    /**
     * True for the shop sign, false for the avatar; picks the crop/compress path, the target image
     * view and the "logo"/"avatar" type sent to the server.
     */
    private boolean isUpdateLogo;
    /**
     * True when the camera was chosen; getCropOptions reads it to choose between an aspect ratio
     * and a fixed output size.
     */
    private  boolean isTake;
    /**
     * Set only on the sign-by-camera path; takeFail needs it to find the captured file.
     */
    private Uri outputUri;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_information);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Fires once per creation; the views keep their layout defaults until the reply arrives,
        // and a reply without data.shop only shows a toast.
        OkHttpUtils.get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.distribution.page.shop.get&version=v1")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShopInformationActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        storeInfoBean = JsonUtil.parseJsonToBean(response, StoreInfoBean.class);
                        // Guards each level, so a malformed or empty reply leaves datas null
                        // rather than throwing.
                        datas = (storeInfoBean != null && storeInfoBean.data != null) ? storeInfoBean.data.shop : null;
                        if (datas != null) {
                            tvShopName.setText(datas.shop_name);
                            tvShopIntroduce.setText(datas.intro);
                            // Falls back to the bundled store_avatar drawable if the URL is
                            // missing or fails to load.
                            Glide.with(ShopInformationActivity.this).load(datas.avatar).error(R.drawable.store_avatar).into(ivShopAvatars);
                            tvShopInviteCode.setText(datas.invitation_code);
                        }else
                        {
                            Toast.makeText(ShopInformationActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @OnClick({R.id.ll_back, R.id.ll_shop_yulan, R.id.ll_shop_name, R.id.ll_shop_introduce, R.id.ll_shop_avatars, R.id.ll_shop_dianzhao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The EventBus post still runs after finish(), since finish only schedules the
                // close; the same string is posted from onBackPressed.
                finish();
                EventBus.getDefault().post("刷新fragment");
                break;
            case R.id.ll_shop_yulan:
                Intent intentPreview = new Intent(this, StorePreviewActivity.class);
                startActivity(intentPreview);
                break;
            case R.id.ll_shop_name:
                Intent intent = new Intent(this, SettingShopNameActivity.class);
                // The name is trimmed before being passed on, while the introduction below is sent
                // as is.
                intent.putExtra("name", tvShopName.getText().toString().trim());
                // Request codes 23 and 24 here match the values onActivityResult checks, but that
                // method compares them against resultCode, so the child screens must return 23 or
                // 24 as their result code.
                startActivityForResult(intent, 23);
                break;
            case R.id.ll_shop_introduce:
                Intent introduceIntent = new Intent(this, SettingShopIntroduceActivity.class);
                introduceIntent.putExtra("introduce", tvShopIntroduce.getText().toString());
                startActivityForResult(introduceIntent, 24);
                break;
            case R.id.ll_shop_avatars:
                isUpdateLogo = false;
                showSelectDialog();
                break;
            case R.id.ll_shop_dianzhao:
            //修改店招
                isUpdateLogo = true;
                showSelectDialog();
                break;
        }
    }

    /**
     * 显示选择对话框
     */
    private void showSelectDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String[] items = {"拍摄照片","从相册选择", "取消"};
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        isTake = true;
                        if (isUpdateLogo)//修改店招
                        {
                            TakePhoto takePhoto = getTakePhoto();
                            // Compression settings handed to the library; enableReserveRaw(false)
                            // drops the uncompressed copy, and the true argument to
                            // onEnableCompress shows the library's progress.
                            CompressConfig compressConfig=  new CompressConfig.Builder().setMaxSize(1048576).setMaxPixel(1080).enableReserveRaw(false).create();
                            takePhoto.onEnableCompress(compressConfig,true);
                            // Kept in the field so takeFail can reopen this same file if
                            // compression fails.
                            outputUri = getOutputUri();
                            takePhoto.onPickFromCapture(outputUri);
                        }
                        else
                        {
                            // Avatar capture is cropped with getCropOptions; isTake was set just
                            // above, so the options use the aspect-ratio form.
                            getTakePhoto().onPickFromCaptureWithCrop(getOutputUri(), getCropOptions());
                        }
                        break;

                    case 1:
                        isTake = false;
                        if (isUpdateLogo)//修改店招
                        {
                            TakePhoto takePhoto = getTakePhoto();
                            CompressConfig compressConfig=  new CompressConfig.Builder().setMaxSize(1048576).setMaxPixel(1080).enableReserveRaw(false).create();
                            takePhoto.onEnableCompress(compressConfig,true);
                             // No output Uri here, so outputUri keeps whatever an earlier capture
                             // left, and takeFail may act on that older file.
                             takePhoto.onPickFromGallery();
                        }
                        else
                        {
                            getTakePhoto().onPickFromGalleryWithCrop(getOutputUri(), getCropOptions());
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        if (outputUri != null) {
            Log.d(TAG,"outputUri.getPath="+ outputUri.getPath());
            // Only a compression failure is handled, and only when outputUri is set: the photo is
            // downscaled by hand, shown, overwritten and uploaded.
            if(msg.contains("图片压缩失败"))
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only reads the dimensions, so no pixels are allocated yet.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(outputUri.getPath(), options);
                options.inJustDecodeBounds = false;
                // Integer sample factor that brings the height to about 500 px: a 2000 px tall
                // image gives 4, and anything under 500 px gives 0, which the next line raises to
                // 1.
                int be = (int) (options.outHeight / (float) 500);
                if (be <= 0) be = 1;
                options.inSampleSize = be;
                Bitmap bitmap = BitmapFactory.decodeFile(outputUri.getPath(), options);
                // The result always goes to the sign view, whichever image was being changed.
                ivDianzhao.setImageBitmap(bitmap);
                File  file=   new File(outputUri.getPath());
                try {
                    if (file.exists()){
                        file.delete();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // Rewrites the downscaled bitmap in place at JPEG quality 100, so the upload
                    // reads the smaller file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    uploadImg(file.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (isUpdateLogo)//修改店招
        {
            // The preview shows the original path, while the upload below prefers the compressed
            // path and falls back to the original when compression did not run.
            Glide.with(this).load(result.getImage().getOriginalPath()).into(ivDianzhao);
        }
        else
        {
            Glide.with(this).load(result.getImage().getOriginalPath()).into(ivShopAvatars);
        }

        uploadImg(result.getImage().getCompressPath() != null ? result.getImage().getCompressPath() : result.getImage().getOriginalPath());
    }

    /**
     * 拍照输出路径
     */
    private Uri getOutputUri() {
        // A millisecond timestamp names each capture, so repeated picks do not overwrite each
        // other; files go into a folder named after the package on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "/" + getPackageName() + "/" + System.currentTimeMillis() + ".jpg");
        // The folder is created on first use; mkdirs' result is not checked.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * 裁剪尺寸设定
     */
    private CropOptions getCropOptions() {
        int height = 300;
        int width  = 300;
        boolean withWonCrop = false;
        CropOptions.Builder builder = new CropOptions.Builder();
        // Camera crops take a 300:300 (square) aspect ratio; gallery crops take a fixed 300 x 300
        // px output size.
        if (isTake)
        {
            builder.setAspectX(width).setAspectY(height);
        }else
        {
            builder.setOutputX(width).setOutputY(height);
        }
        builder.setWithOwnCrop(withWonCrop);
        return builder.create();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode, not requestCode, selects the branch; data is dereferenced directly, so a
        // matching code with no Intent would throw.
        switch (resultCode) {
            case 23:
                String et_change_name = data.getStringExtra("et_change_name");
                tvShopName.setText(et_change_name);
                break;
            case 24:
                String introduce = data.getStringExtra("introduce");
                tvShopIntroduce.setText(introduce);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post("刷新fragment");
    }

    /**
     * 上传图片到云端  Base64数据方式 json
     */
    private void uploadImg(String path) {
        // Does nothing if the path does not exist, so no request is sent and no failure toast is
        // shown.
        File file = new File(path);
        if (file.exists()) {
            // encode re-decodes and re-compresses the file at quality 60, so the uploaded bytes
            // differ from the file on disk.
            String encodeStr = encode(path);
            // Turns the Base64 text into a data URI by adding the JPEG media-type prefix the JSON
            // field carries.
            encodeStr = "data:image/jpeg;base64," + encodeStr;
            Map<String, String> params = new HashMap<>();
            params.put("app_type", "shop");
            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            String  content = JsonUtil.parseMapToJson(params);
            Log.i(TAG,"content=" + content);
            OkHttpUtils.postString()
                    .url(CommonUtil.getFullUrl("upload.page.image.base64"))
                    .headers(MyApplication.tokenMap)
                    .content(content)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure restores the avatar view; for the sign only the
                            // failure toast appears.
                            recoveryCivHead(isUpdateLogo ? "logo" : "avatar");
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(TAG,"onResponse=" +response);
                            final  UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                            // A reply with is_success false does nothing further, and
                            // uploadImgBean or its data is not null-checked.
                            if (uploadImgBean.data.is_success) {
                                if (!isUpdateLogo)//修改头像
                                {
                                    // isUpdateLogo is read when the reply arrives, so a new pick
                                    // started meanwhile changes which type is saved.
                                    updateImg(uploadImgBean.data.pic_url, "avatar");
                                }
                                else //修改logo
                                {
                                    updateImg(uploadImgBean.data.pic_url, "logo");
                                }
                            }
      } });}}

    /**
     * 上传图片的地址到服务器
     * @param pic_url
     * @param type
     */
    private void updateImg(String pic_url, final String type) {
        // JSON body {"data": url, "type": "avatar" or "logo"} sent with PUT to the shop update
        // method.
        Map<String,String> map = new HashMap<>();
        map.put("data",pic_url);
        map.put("type",type);
        String content =  JsonUtil.parseMapToJson(map);
        RequestBody body=
                RequestBody.create(MediaType.parse("application/json"),
                       content);
   OkHttpUtils.put().url(CommonUtil.getFullUrl("distribution.page.shop.update"))
           .headers(MyApplication.tokenMap)
     .requestBody(body).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        recoveryCivHead(type);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        final ResponseMessageBean responseMessageBean =JsonUtil.parseJsonToBean(response,ResponseMessageBean.class);
                        // Both a transport error and a reply with is_success false lead to
                        // recoveryCivHead with the same type.
                        if (responseMessageBean.data.is_success)
                        {
                            ToastUtil.showToast("修改成功");
                        }else
                        {
                            recoveryCivHead(type);
                        }
                    }
        });
    }

    /**
     * 网络,服务器出错或者不通  恢复头像的显示
     * @param type
     */
    private void recoveryCivHead(String type) {
        // Only "avatar" restores a picture; for "logo" the sign view keeps the rejected image and
        // only the toast appears.
        ToastUtil.showToast("图片上传失败");
        if (datas == null)
        {
            // No shop record loaded, so the bundled default avatar is the only thing to restore.
            if (type.equals("avatar"))
            {
                Glide.with(this).load(R.drawable.store_avatar).into(ivShopAvatars);
            }
        }else
        {
            if (type.equals("avatar"))
            {
                // Reloads the last avatar URL from the server, with the default drawable if it
                // fails to load.
                Glide.with(this).load(datas.avatar).error(R.drawable.store_avatar).into(ivShopAvatars);
            }
        }
    }

    /**
     * 图片编码
     */
    private String encode(String path) {
        String encodeStr = null;
        try {
            // decodeFile returns null for an unreadable file, which would make the next call
            // throw; only IOException is caught.
            Bitmap bitmap =BitmapFactory.decodeFile(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-compresses to JPEG at quality 60 in memory.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            baos.close();
            byte[] bytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, and those breaks are part of the
            // string placed in the JSON.
            encodeStr = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null only when an IOException was caught, in which case uploadImg sends the prefix
        // alone.
        return encodeStr;
    }
}
