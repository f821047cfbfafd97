/*
 * Lets the user file feedback: choose one category from a list fetched from the server, write a
 * description and attach up to four local images. initData loads the categories, and parseData
 * fills the RecyclerView, where taps keep at most one category checked. Picked images are kept as
 * paths in pickImgPathList and as thumbnail views in llComplainImgContainer, in the same order. On
 * submit, commit validates the form, then each image goes through uploadImg, and commitInfo posts
 * the feedback once every upload has returned a URL, or straight away when no image is attached.
 */
package com.jalrazo.daigou.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.jalrazo.daigou.adapter.ComplainTypeAdapter;
import com.jalrazo.daigou.bean.CategoryListBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.UploadImgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ComplainActivity extends TakePhotoActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.rv_complain_type)
    RecyclerView rvComplainType;
    @BindView(R.id.et_complain_desc)
    EditText etComplainDesc;
    @BindView(R.id.tv_complain_desc_count)
    TextView tvComplainDescCount;
    @BindView(R.id.tv_complain_img_count)
    TextView tvComplainImgCount;
    @BindView(R.id.ll_commit)
    LinearLayout llCommit;
    @BindView(R.id.ll_complain_add_img)
    ImageView llComplainAddImg;
    @BindView(R.id.ll_complain_img_container)
    LinearLayout llComplainImgContainer;
    /**
     * Categories whose parent_id is 10, in server order; each bean's isChecked flag is the
     * selection state the adapter draws and commit reads.
     */
    private List<CategoryListBean.DataBean.CategoriesBean> mDatas = new ArrayList<>();
    private ComplainTypeAdapter adapter;
    /**
     * Local paths of attached images; index i matches child i of llComplainImgContainer, which the
     * delete handler relies on.
     */
    ArrayList<String> pickImgPathList = new ArrayList<>();
    /**
     * Server URLs returned by image uploads during one submit, filled in the order responses
     * arrive.
     */
    ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Created anew by each valid submit and dismissed by whichever upload or post callback ends
     * the flow.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        // Binding has to follow setContentView, or the annotated views would not exist yet.
        ButterKnife.bind(this);

        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 0x26);

        initView();
        initData();
    }

    private void initView() {
        etComplainDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the raw length including spaces, while commit checks the trimmed length.
                tvComplainDescCount.setText(s.length()+"");
            }
        });
    }

    private void initData() {
        // Asynchronous request with the shared token headers; the callbacks run later, so the list
        // stays empty until parseData runs.
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("discovery.page.category.list.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ComplainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("ComplainActivity",response);
                        parseData(response);
                    }
                });
    }

    private void parseData(String json) {
        CategoryListBean categoryListBean = JsonUtil.parseJsonToBean(json, CategoryListBean.class);
        // A null bean from a failed parse or a missing category list falls to the failure toast,
        // and the list stays empty.
        if (categoryListBean !=null && categoryListBean.data.categories != null){
            for (CategoryListBean.DataBean.CategoriesBean category : categoryListBean.data.categories) {
                // Only children of parent_id 10 are offered as feedback types; all other
                // categories are dropped.
                if (category.parent_id == 10){
                    mDatas.add(category);
                }
            }
            // The layout manager and adapter are set only after data arrives, so the RecyclerView
            // has no adapter before that.
            rvComplainType.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ComplainTypeAdapter(mDatas);
            rvComplainType.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    setChecked(position);
                }
            });
        }else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the tapped item and clears every other one, so at most one stays checked. Example:
     * with item 1 checked, tapping 2 gives 2 checked and 1 cleared; tapping 1 again leaves nothing
     * checked.
     */
    private void setChecked(int position) {
        CategoryListBean.DataBean.CategoriesBean categoriesBean = mDatas.get(position);
        categoriesBean.isChecked = !categoriesBean.isChecked;
        for (int i = 0; i < mDatas.size(); i++) {
            if (i != position){
                CategoryListBean.DataBean.CategoriesBean otherBean = mDatas.get(i);
                otherBean.isChecked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Called by the photo library after a pick; each returned image is added beside the ones
        // already attached.
        super.takeSuccess(result);
        addImgToContainer(result);
    }

    private void addImgToContainer(TResult result) {
        for (TImage tImage : result.getImages()) {
            final String originalPath = tImage.getOriginalPath();
            pickImgPathList.add(originalPath);
            // Each image gets its own inflated item view holding a thumbnail and a delete button.
            final View inflate = View.inflate(this, R.layout.item_complain_select_img, null);
            ImageView ivSelectedImg = (ImageView) inflate.findViewById(R.id.iv_selected_img);
            File file = new File(originalPath);
            // The thumbnail is loaded from the original file path, not from a compressed copy.
            Glide.with(this).load(file).into(ivSelectedImg);
            ImageView ivDeleteSelected = (ImageView) inflate.findViewById(R.id.iv_delete_selected);
            llComplainImgContainer.addView(inflate);
            ivDeleteSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child index is read at tap time, because earlier deletions shift
                    // positions; the same index is then removed from pickImgPathList.
                    int index = llComplainImgContainer.indexOfChild(inflate);
                    llComplainImgContainer.removeView(inflate);

                    pickImgPathList.remove(index);
                    setViewVisibility();
                }
            });
        }
        // Updates the add button and the count once after the whole batch, not per image.
        setViewVisibility();
    }

    // At most 4 images can be attached; hide the add button once the limit is reached
    private void setViewVisibility() {
        // Only an exact count of 4 hides the button; any other count shows it.
        if (pickImgPathList.size() == 4){
            llComplainAddImg.setVisibility(View.INVISIBLE);
        }else {
            llComplainAddImg.setVisibility(View.VISIBLE);
        }
        tvComplainImgCount.setText(pickImgPathList.size()+"");
    }

    @OnClick({R.id.ll_back, R.id.ll_commit, R.id.ll_complain_add_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_commit:
                commit();
                break;
            case R.id.ll_complain_add_img:
                // Opens the multi-picker for the remaining slots only. Example: with 1 image
                // attached, 4 - 1 = 3 more may be picked; with 4 the tap does nothing.
                if (pickImgPathList.size() != 4){
                    if (pickImgPathList.size() == 0){
                        getTakePhoto().onPickMultiple(4);
                    }else {
                        getTakePhoto().onPickMultiple(4-pickImgPathList.size());
                    }
                }
                break;
        }
    }

    private void commit() {
        boolean hasChecked = false;
        CategoryListBean.DataBean.CategoriesBean checkedCategory = null;
        // Takes the first checked category; setChecked keeps at most one, so there is no other.
        for (CategoryListBean.DataBean.CategoriesBean mData : mDatas) {
            if (mData.isChecked){
                hasChecked = true;
                checkedCategory = mData;
                break;
            }
        }
        String desc = etComplainDesc.getText().toString().trim();
        if (!hasChecked){
            Toast.makeText(this, "请选择反馈问题的类型", Toast.LENGTH_SHORT).show();
        }else if (desc.length() < 10){
            Toast.makeText(this, "请输入不少于10个字的描述", Toast.LENGTH_SHORT).show();
        }else {
            pd = new ProgressDialog(this);
            pd.setMessage("正在提交，请稍候");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot leave the dialog while requests are running.
            pd.setCancelable(false);
            pd.show();
            // Cleared so URLs from an earlier failed submit are not counted toward this one.
            picUrls.clear();
            if (pickImgPathList.size() > 0){
                // All uploads are started at once without waiting; each callback checks whether
                // the set is complete.
                for (String path : pickImgPathList) {
                    uploadImg(path, checkedCategory, desc);
                }
            }else {
                commitInfo(checkedCategory,desc);
            }
        }
    }

    /**
     * Sends one image as a base64 JSON body; on success it adds the URL to picUrls and, when
     * picUrls is as long as pickImgPathList, hands off to commitInfo. Every failure path shows a
     * toast and dismisses the dialog.
     */
    private void uploadImg(final String path, final CategoryListBean.DataBean.CategoriesBean checkedCategory,final String desc) {
        File file = new File(path);
        if (file.exists()) {
            String encodeStr = encode(path);
            if (encodeStr == null) {
                Toast.makeText(ComplainActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                return;
            }
            // The encoded JPEG is sent as a data URI, matching the JPEG format used in encode.
            encodeStr = "data:image/jpeg;base64,"+encodeStr;
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_type", "avatar");
            params.put("file_name", file.getName());
            params.put("image_base64", encodeStr);
            String s = JsonUtil.parseMapToJson(params);

            PostStringBuilder postStringBuilder =
                    OkHttpUtils.postString().url(CommonUtil.getFullUrl("upload.page.image.base64"));
            postStringBuilder
                    .headers(MyApplication.tokenMap)
                    .content(s)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(ComplainActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    UploadImgBean uploadImgBean = JsonUtil.parseJsonToBean(response, UploadImgBean.class);
                    // The parsed bean is used without a null check, so a response that does not
                    // parse throws here.
                    if (uploadImgBean.data.is_success){
                        picUrls.add(uploadImgBean.data.pic_url);
                        // Only the callback that brings the count up to the number of picked
                        // images triggers the final post. Example: with 3 images, the third
                        // successful response calls commitInfo.
                        if (picUrls.size() == pickImgPathList.size()){
                            commitInfo(checkedCategory,desc);
                        }
                    }else {
                        Toast.makeText(ComplainActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(ComplainActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }
    }

    /**
     * Posts category id, category name as title, description and the collected URLs as one JSON
     * object; pic_urls is an empty list when no image was attached.
     */
    private void commitInfo(CategoryListBean.DataBean.CategoriesBean checkedCategory,final String desc) {
        HashMap<String, Object> map = new HashMap<>();
        // cat_id is sent as a string by appending an empty string.
        map.put("cat_id",checkedCategory.cat_id+"");
        map.put("title",checkedCategory.cat_name);
        map.put("content",desc);
        map.put("pic_urls",picUrls);
        String json = JsonUtil.parseMapToJson(map);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("discovery.page.feedback.add"))
                .content(json)
                .headers(MyApplication.tokenMap)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ComplainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                        // The dialog is dismissed before the result is checked, so it closes on
                        // both success and server rejection.
                        pd.dismiss();
                        if (responseMessageBean.data.is_success){
                            Toast.makeText(ComplainActivity.this, "提交成功,谢谢您的反馈", Toast.LENGTH_LONG).show();
                            // The activity closes only on success; on rejection the form stays, so
                            // the user can resubmit.
                            finish();
                        }else {
                            // Shows the message text the server returned.
                            Toast.makeText(ComplainActivity.this, responseMessageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Decodes the file into a Bitmap and re-encodes it as JPEG at quality 60 before Base64, so the
     * upload is a recompressed copy, not the original bytes. Returns null when the file cannot be
     * decoded or an IOException occurs.
     */
    private String encode(String imagePath) {
        String result;
        try {
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            // decodeFile returns null for files it cannot read as an image; uploadImg treats null
            // as an upload failure.
            if (bm == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            baos.close();
            byte[] byteArray = baos.toByteArray();
            // Base64.DEFAULT output is used as is and then prefixed in uploadImg.
            result = Base64.encodeToString(byteArray, 0,
                    byteArray.length, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the analytics agent; each onResume call here is matched by the
        // onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
