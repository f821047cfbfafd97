/*
 * Shows a form with three choice fields filled from fixed option pickers and one typed field, and
 * posts all four values as JSON when the submit button is enabled. initData registers the four
 * inputs with WorksSizeCheckUtil, whose callback recolours and enables the submit button and
 * mirrors that state in commit_yesorno. initEvent stops the choice fields from taking keyboard
 * input and opens a picker when one is tapped. onViewClicked does the same for the surrounding
 * rows, and for the submit button it sends the request. A successful reply opens
 * IsReviewingActivity and finishes this screen; a refused reply shows the server's message.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.Interface.IEditTextChangeListener;
import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CompleteInformationSuccessBean;
import com.jalrazo.daigou.global.ClearEditText;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.selection.OptionPicker;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.WorksSizeCheckUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class CompleteInformationActivity extends BaseActivity {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.et_complete_wechat_number)
    ClearEditText etCompleteWechatNumber;

    @BindView(R.id.iv_register_eye)
    ImageView ivRegisterEye;
    @BindView(R.id.ll_zhiyezhuangkuang)
    LinearLayout llZhiyezhuangkuang;
    @BindView(R.id.ll_jinyingjinyan)
    LinearLayout llJinyingjinyan;
    @BindView(R.id.ll_suozaishengfen)
    LinearLayout llSuozaishengfen;
    @BindView(R.id.tv_complete_commit_shengqing)
    TextView tvCompleteCommitShengqing;

    @BindView(R.id.tv_zhiyezhangkuang)
    EditText tvZhiyezhangkuang;
    @BindView(R.id.tv_jinyingjingyan)
    EditText tvJinyingjingyan;
    @BindView(R.id.tv_suozaishengfen)
    EditText tvSuozaishengfen;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    /**
     * Mirrors the last result of the content check; onViewClicked sends nothing while it is false,
     * so a click that still reaches the submit button then does nothing.
     */
    private boolean commit_yesorno = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_complete_infomation;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("完善信息");
        // INVISIBLE keeps the back row's space in the layout, so the title does not shift, while
        // the row can no longer be tapped.
        llBack.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        // The helper is given the submit button and the four inputs; whether they count as having
        // content is decided by WorksSizeCheckUtil, not by this activity.
        WorksSizeCheckUtil.textChangeListener textChangeListener = new WorksSizeCheckUtil.textChangeListener(tvCompleteCommitShengqing);
        textChangeListener.addAllEditText(tvJinyingjingyan, tvSuozaishengfen, tvZhiyezhangkuang, etCompleteWechatNumber);
        // The callback goes through a static setter on WorksSizeCheckUtil, not on the listener
        // instance created above.
        WorksSizeCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                // With content the button turns white and clickable; without it the button takes
                // the other colour and stops being clickable, and commit_yesorno follows in both
                // branches.
                if (isHasContent) {
                    tvCompleteCommitShengqing.setTextColor(Color.WHITE);
                    tvCompleteCommitShengqing.setClickable(true);
                    commit_yesorno = true;
                } else {
                    tvCompleteCommitShengqing.setTextColor(Color.parseColor("#DD7987"));
                    tvCompleteCommitShengqing.setClickable(false);
                    commit_yesorno = false;
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // TYPE_NULL keeps the soft keyboard from opening, so this field's text comes only from the
        // picker's onOptionPicked callback below.
        tvZhiyezhangkuang.setInputType(InputType.TYPE_NULL);
        tvZhiyezhangkuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap with the first entry preselected, so a
                // previous choice is not kept as the starting position.
                OptionPicker jobPicker = new OptionPicker(CompleteInformationActivity.this, new String[]{
                        "企事业职员", "自由职业", "学生", "赋闲"
                });
                jobPicker.setCanceledOnTouchOutside(true);
                jobPicker.setDividerRatio(0);
                jobPicker.setShadowColor(Color.WHITE, 40);
                jobPicker.setSelectedIndex(0);
                jobPicker.setCycleDisable(true);
                jobPicker.setTextSize(18);
                jobPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The picked entry replaces the field's text; this text is what the submit
                        // step later trims and sends under the "job" key.
                        tvZhiyezhangkuang.setText(item);
                    }
                });
                jobPicker.show();
            }
        });
        tvJinyingjingyan.setInputType(InputType.TYPE_NULL);
        tvJinyingjingyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same setup as the first picker, with its own fixed list of entries.
                OptionPicker experiencePicker = new OptionPicker(CompleteInformationActivity.this, new String[]{
                        "无经验", "首次尝试", "有朋友圈销售经验", "有固定的微信销售群", "有电商店铺（如淘宝、微店）", "有自己的销售平台"
                });
                experiencePicker.setCanceledOnTouchOutside(true);
                experiencePicker.setDividerRatio(0);
                experiencePicker.setShadowColor(Color.WHITE, 40);
                experiencePicker.setSelectedIndex(0);
                experiencePicker.setCycleDisable(true);
                experiencePicker.setTextSize(18);
                experiencePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // This text is sent under the "experience" key on submit.
                        tvJinyingjingyan.setText(item);
                    }
                });
                experiencePicker.show();
            }
        });
        tvSuozaishengfen.setInputType(InputType.TYPE_NULL);
        tvSuozaishengfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same setup again, with the longest fixed list.
                OptionPicker locationPicker = new OptionPicker(CompleteInformationActivity.this, new String[]{
                        "北京市", "天津市", "上海市", "重庆市", "黑龙江省", "吉林省", "辽宁省", "河北省", "河南省", "山东省", "江苏省", "山西省",
                        "陕西省", "甘肃省", "四川省", "青海省", "湖南省", "湖北省", "江西省", "安徽省", "浙江省", "福建省", "广东省", "广西省",
                        "贵州省", "云南省", "海南", "内蒙古", "新疆维吾尔族自治区", "宁夏回族自治区", "西藏", "香港", "澳门"
                });
                locationPicker.setCanceledOnTouchOutside(true);
                locationPicker.setDividerRatio(0);
                locationPicker.setShadowColor(Color.WHITE, 40);
                locationPicker.setSelectedIndex(0);
                locationPicker.setCycleDisable(true);
                locationPicker.setTextSize(18);
                locationPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // This text is sent under the "location" key on submit.
                        tvSuozaishengfen.setText(item);
                    }
                });
                locationPicker.show();
            }
        });
    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Overrides the base click handler with no action; the generated binding routes the rows and
     * the submit button to onViewClicked instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Called through the binding's debounced listeners. A tap on a row builds the same picker as a
     * tap on the field inside it, so both write to the same EditText.
     */
    @OnClick({R.id.ll_zhiyezhuangkuang, R.id.ll_jinyingjinyan, R.id.ll_suozaishengfen, R.id.tv_complete_commit_shengqing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_zhiyezhuangkuang:
                OptionPicker jobPicker = new OptionPicker(CompleteInformationActivity.this, new String[]{
                        "企事业职员", "自由职业", "学生", "赋闲"
                });
                jobPicker.setCanceledOnTouchOutside(true);
                jobPicker.setDividerRatio(0);
                jobPicker.setShadowColor(Color.WHITE, 40);
                jobPicker.setSelectedIndex(0);
                jobPicker.setCycleDisable(true);
                jobPicker.setTextSize(18);
                jobPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tvZhiyezhangkuang.setText(item);
                    }
                });
                jobPicker.show();
                break;
            case R.id.ll_jinyingjinyan:
                OptionPicker experiencePicker = new OptionPicker(CompleteInformationActivity.this, new String[]{
                        "无经验", "首次尝试", "有朋友圈销售经验", "有固定的微信销售群", "有电商店铺（如淘宝、微店）", "有自己的销售平台"
                });
                experiencePicker.setCanceledOnTouchOutside(true);
                experiencePicker.setDividerRatio(0);
                experiencePicker.setShadowColor(Color.WHITE, 40);
                experiencePicker.setSelectedIndex(0);
                experiencePicker.setCycleDisable(true);
                experiencePicker.setTextSize(18);
                experiencePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tvJinyingjingyan.setText(item);
                    }
                });
                experiencePicker.show();
                break;
            case R.id.ll_suozaishengfen:
                OptionPicker locationPicker = new OptionPicker(CompleteInformationActivity.this, new String[]{
                        "北京市", "天津市", "上海市", "重庆市", "黑龙江省", "吉林省", "辽宁省", "河北省", "河南省", "山东省", "江苏省", "山西省",
                        "陕西省", "甘肃省", "四川省", "青海省", "湖南省", "湖北省", "江西省", "安徽省", "浙江省", "福建省", "广东省", "广西省",
                        "贵州省", "云南省", "海南", "内蒙古", "新疆维吾尔族自治区", "宁夏回族自治区", "西藏", "香港", "澳门"
                });
                locationPicker.setCanceledOnTouchOutside(true);
                locationPicker.setDividerRatio(0);
                locationPicker.setShadowColor(Color.WHITE, 40);
                locationPicker.setSelectedIndex(0);
                locationPicker.setCycleDisable(true);
                locationPicker.setTextSize(18);
                locationPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        tvSuozaishengfen.setText(item);
                    }
                });
                locationPicker.show();
                break;
            case R.id.tv_complete_commit_shengqing:
                // When the content check last reported no content, the click falls through to
                // break with no message.
                if (commit_yesorno) {
                    // Each value is trimmed before sending, so a field that holds only spaces is
                    // sent as an empty string.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("job", tvZhiyezhangkuang.getText().toString().trim());
                    map.put("experience", tvJinyingjingyan.getText().toString().trim());
                    map.put("location", tvSuozaishengfen.getText().toString().trim());
                    map.put("weixin", etCompleteWechatNumber.getText().toString().trim());
                    // Posts the map as a JSON body with the shared token headers from
                    // MyApplication; the result arrives later in one of the two callbacks below.
                    OkHttpUtils.postString()
                            .url("http://203.0.113.10:18080/router/rest?method=aqsea.user.page.apply.distribution.add&version=v1")
                            .content(JsonUtil.parseMapToJson(map))
                            .headers(MyApplication.tokenMap)
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Any transport failure shows the same fixed message, and the
                                    // form stays filled so the user can submit again.
                                    Toast.makeText(CompleteInformationActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // The reply is parsed into CompleteInformationSuccessBean, and
                                    // its data.is_success flag picks the branch.
                                    CompleteInformationSuccessBean completeInformationSuccessBean = JsonUtil.parseJsonToBean(response, CompleteInformationSuccessBean.class);
                                    if (completeInformationSuccessBean.data.is_success) {
                                        Toast.makeText(CompleteInformationActivity.this, "提交申请成功", Toast.LENGTH_SHORT).show();
                                        // The review screen is started before finish(), so this
                                        // form leaves the back stack and pressing back does not
                                        // return to it.
                                        startActivity(new Intent(CompleteInformationActivity.this, IsReviewingActivity.class));
                                        finish();
                                    } else {
                                        // On refusal the server's data.msg is shown, and the
                                        // screen stays open so the user can correct the input.
                                        Toast.makeText(CompleteInformationActivity.this, completeInformationSuccessBean.data.msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                break;
        }
    }
}
