/*
 * Collects an ID card holder's name, ID number, mobile number and front and back photos, then
 * creates a record or updates an existing one. If the intent carries an "idCard" extra, initView
 * fills the form and keeps the existing photo URLs, and save runs edit (PUT) instead of save
 * (POST). Photos come through the TakePhotoActivity callbacks: a tap on either image sets isPerson
 * and opens a chooser, and takeSuccess previews the picked file and uploads it as base64. The
 * returned URL is kept for the next save. The activity is its own TextWatcher and enables the save
 * button only while all three fields are non-empty.
 */
package com.jalrazo.daigou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.IdCardListBean;
import com.jalrazo.daigou.bean.UpdateAddressBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.FileUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加身份证信息的界面
 */
public class AddIdCardActivity extends TakePhotoActivity implements TextWatcher{

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_add_id_card_name)
    EditText etAddIdCardName;
    @BindView(R.id.et_add_id_card_number)
    EditText etAddIdCardNumber;
    @BindView(R.id.et_add_id_card_moblie)
    EditText etAddIdCardMoblie;
    @BindView(R.id.iv_add_id_card_person)
    ImageView ivAddIdCardPerson;
    @BindView(R.id.iv_add_id_card_country)
    ImageView ivAddIdCardCountry;
    @BindView(R.id.btn_add_id_card_save)
    Button btnAddIdCardSave;
    /**
     * Non-null only when an existing record was passed in; it selects edit over save and supplies
     * is_default and certify_id.
     */
    private IdCardListBean.DataBeanX.DataBean dataBean;
    /**
     * Which image slot the current photo pick is for: true for the front, false for the back.
     * takeSuccess and uploadFailure read it.
     */
    private boolean isPerson;
    /**
     * Start empty, so saving before any upload succeeds sends empty strings for both pictures.
     */
    private String idPersonUrl="";
    private String idCountryUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_id_card);
        ButterKnife.bind(this);
        initView();
        // Watchers are attached after initView, so its setText calls don't run afterTextChanged;
        // that is why initView enables the button itself.
        etAddIdCardName.addTextChangedListener(this);
        etAddIdCardNumber.addTextChangedListener(this);
        etAddIdCardMoblie.addTextChangedListener(this);
    }

    protected void initView() {
        tvTopName.setText("实名认证");
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 38);
        // Returns null when the screen is opened to add a new record, which leaves the form empty.
        dataBean = (IdCardListBean.DataBeanX.DataBean) getIntent().getSerializableExtra("idCard");
        if (dataBean !=null){
            etAddIdCardName.setText(dataBean.contact_name);
            etAddIdCardNumber.setText(dataBean.identity_id);
            etAddIdCardMoblie.setText(dataBean.mobile);
            // If a stored URL fails to load, the placeholder drawable is shown; the URL fields
            // still keep the stored values.
            Glide.with(this).load(dataBean.identity_pic_front).error(R.drawable.id_font).into(ivAddIdCardPerson);
            Glide.with(this).load(dataBean.identity_pic_back).error(R.drawable.id_back).into(ivAddIdCardCountry);
            idPersonUrl = dataBean.identity_pic_front;
            idCountryUrl = dataBean.identity_pic_back;
            btnAddIdCardSave.setEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.ll_back, R.id.iv_add_id_card_person, R.id.iv_add_id_card_country, R.id.btn_add_id_card_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_id_card_person:
                isPerson = true;
                showSelectDialog();
                break;
            case R.id.iv_add_id_card_country:
                isPerson = false;
                showSelectDialog();
                break;
            case R.id.btn_add_id_card_save:
                if (dataBean!=null){
                    edit();
                }else {
                    save();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 编辑身份证信息
     */
    private void edit() {
        String name = etAddIdCardName.getText().toString().trim();
        String mobile = etAddIdCardMoblie.getText().toString().trim();
        String idNumber = etAddIdCardNumber.getText().toString().trim();
        // The name is trimmed first, so only inner spaces are rejected: " Li " passes as "Li",
        // while "Li Ming" is refused. The other fields get no check beyond the button's non-empty
        // rule.
        if (name.contains(" ")){
            Toast.makeText(this, "姓名不能含有空格", Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("contact_name", name);
            params.put("identity_id", idNumber);
            params.put("mobile", mobile);
            params.put("identity_pic_front", idPersonUrl);
            params.put("identity_pic_back", idCountryUrl);
            params.put("exp", "");
            // Carries over the record's own default flag and certify_id so the server updates that
            // record and keeps its default state.
            params.put("is_default", dataBean.is_default + "");
            params.put("certify_id", dataBean.certify_id + "");
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));
            // This endpoint is a fixed full URL, while the other calls build theirs through
            // CommonUtil.getFullUrl.
            OkHttpUtils.put().url("http://203.0.113.10:18080/router/rest?method=aqsea.user-java.certifie.update&version=v1")
                    .requestBody(body)
                    .headers(MyApplication.tokenMap)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    Toast.makeText(AddIdCardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    UpdateAddressBean bean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                    // An unparsable response shows a generic failure; a parsed failure shows the
                    // server's msg and leaves the form open for another try.
                    if (bean!=null){
                        if (bean.data.is_success){
                            Toast.makeText(AddIdCardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            // The response bean itself is the event, so subscribers to
                            // UpdateAddressBean get the server's reply.
                            EventBus.getDefault().post(bean);
                            finish();
                        }else {
                            Toast.makeText(AddIdCardActivity.this, bean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(AddIdCardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 保存身份证信息
     */
    private void save() {
        String name = etAddIdCardName.getText().toString().trim();
        String mobile = etAddIdCardMoblie.getText().toString().trim();
        String idNumber = etAddIdCardNumber.getText().toString().trim();
        if (name.contains(" ")){
            Toast.makeText(this, "姓名不能含有空格", Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("contact_name", name);
            params.put("identity_id", idNumber);
            params.put("mobile", mobile);
            params.put("identity_pic_front", idPersonUrl);
            params.put("identity_pic_back", idCountryUrl);
            params.put("exp", "");
            // A newly added record is always sent as the default one.
            params.put("is_default", "true");
            String content = JsonUtil.parseMapToJson(params);
            OkHttpUtils.postString().url(CommonUtil.getFullUrl("user-java.certifie.add"))
                    .mediaType(MediaType.parse("application/json"))
                    .content(content)
                    .headers(MyApplication.tokenMap)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    Toast.makeText(AddIdCardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    UpdateAddressBean bean = JsonUtil.parseJsonToBean(response, UpdateAddressBean.class);
                    if (bean!=null){
                        if (bean.data.is_success){
                            Toast.makeText(AddIdCardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(bean);
                            finish();
                        }else {
                            Toast.makeText(AddIdCardActivity.this, bean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(AddIdCardActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 显示选择对话框
     */
    private void showSelectDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        String[] items = {"拍摄照片", "从相册选择", "取消"};
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which follows the order of items: 0 is take photo, 1 is pick from gallery, 2 is
                // cancel.
                switch (which) {
                    case 0:
                        // The camera writes to a new file whose path comes from getOutputUri.
                        getTakePhoto().onPickFromCapture(getOutputUri());
                        break;
                    case 1:
                        getTakePhoto().onPickFromGallery();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 拍照输出图片的Uri
     */
    private Uri getOutputUri() {
        // Names the file by the current time in milliseconds inside an ibuybuy folder on external
        // storage, e.g. ibuybuy/<millis>.jpg, and creates the folder if it is missing.
        final File file = new File(Environment.getExternalStorageDirectory(),
                "/ibuybuy/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * 取消获取图片的时候调用
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * 获取照片失败回调
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * 获取照片成功回调
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.d("AddIdCardActivity", result.getImage().getOriginalPath());
        if (isPerson) {
            Glide.with(this).load(result.getImage().getOriginalPath()).into(ivAddIdCardPerson);
        } else {
            Glide.with(this).load(result.getImage().getOriginalPath()).into(ivAddIdCardCountry);
        }
        // The preview appears before the upload finishes; if the upload fails, uploadFailure puts
        // the placeholder back.
        uploadImg(result.getImage().getOriginalPath());
    }

    /**
     * 上传图片
     */
    private void uploadImg(String path) {
        final File file = new File(path);
        // Copied into a final local so the callback stores the URL in the slot that was picked
        // when this upload started.
        final boolean person = isPerson;
        // If the file doesn't exist, nothing is sent and the preview stays as it is.
        if (file.exists()) {
            String encodeStr = FileUtil.encode(path);
            // FileUtil.encode returns only base64 text, so the JPEG data-URI prefix is added
            // before sending.
            encodeStr = "data:image/jpeg;base64," + encodeStr;
            Map<String, String> params = new HashMap<>();
            params.put("app_type", "avatar");
            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            String content = JsonUtil.parseMapToJson(params);
            OkHttpUtils.postString().url(CommonUtil.getFullUrl("upload.page.image.base64"))
                    .headers(MyApplication.tokenMap)
                    .content(content)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            uploadFailure();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("AddIdCardActivity", response);
                            UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                            if (uploadImgBean != null && uploadImgBean.data.is_success) {
                                if (person) {
                                    // Only a successful upload changes the stored URL; after a
                                    // failure the earlier value, empty or from the existing
                                    // record, is kept.
                                    idPersonUrl = uploadImgBean.data.pic_url;
                                } else {
                                    idCountryUrl = uploadImgBean.data.pic_url;
                                }
                            } else {
                                uploadFailure();
                            }
                        }
                    });
        }
    }

    /**
     * Resets the slot chosen by the isPerson field to its placeholder image, and leaves
     * idPersonUrl and idCountryUrl unchanged.
     */
    private void uploadFailure() {
        if (isPerson) {
            Glide.with(this).load(R.drawable.id_font).into(ivAddIdCardPerson);
        } else {
            Glide.with(this).load(R.drawable.id_back).into(ivAddIdCardCountry);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are checked again, whichever one changed. Text is not trimmed here, so
        // a field holding only spaces counts as filled.
        if (TextUtils.isEmpty(etAddIdCardMoblie.getText().toString())||TextUtils.isEmpty(etAddIdCardNumber.getText().toString())|| TextUtils.isEmpty(etAddIdCardName.getText().toString())){
            btnAddIdCardSave.setEnabled(false);
        }else {
            btnAddIdCardSave.setEnabled(true);
        }
    }
}
