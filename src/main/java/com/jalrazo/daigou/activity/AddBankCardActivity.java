/*
 * Adds a bank card through three server calls made one after another. Tapping enter shows a
 * confirm dialog with the typed name and card number. Confirming in that dialog posts the card
 * number to a check endpoint. On success the returned bank id is bound, and then that id is set as
 * the default card before the screen closes. The dialog field links the two click paths:
 * showConfirmDialog creates it, and the cancel click or a successful bind dismisses it. Every
 * request carries the token headers from MyApplication.
 */
package com.jalrazo.daigou.activity;

import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.CheckBankCardBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends BaseActivity {
    private static final String TAG = "AddBankCardActivity";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_bank_card_number)
    EditText etBankCardNumber;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    /**
     * Set on each tap of the enter button, so a new dialog replaces the reference every time;
     * onClick and bindCard always act on the most recent one.
     */
    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_add_bank_cart;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("添加银行卡");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_enter:
                checkBankCard();
                break;
        }
    }

    /**
     * Reads the card number again from the EditText rather than from the dialog, and sends it as a
     * JSON object with the single key card_no; the real name is shown in the dialog but never
     * sent.
     */
    private void checkBankCard() {
        String bankCardNumber = etBankCardNumber.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("card_no", bankCardNumber);
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("user.page.bank.card.check"))
                .headers(MyApplication.tokenMap)
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AddBankCardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                CheckBankCardBean checkBankCardBean = JsonUtil.parseJsonToBean(response, CheckBankCardBean.class);
                // Only a successful check goes on to bindCard, using the server's bank_info.id.
                // Otherwise the same response is parsed again as ResponseMessageBean to show the
                // server's message. The dialog stays open, so the user can cancel or confirm
                // again.
                if (checkBankCardBean != null && checkBankCardBean.data.is_success) {
                    bindCard(checkBankCardBean.data.bank_info.id);
                } else {
                    ResponseMessageBean responseMessageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                    if (responseMessageBean != null) {
                        ToastUtil.showToast(responseMessageBean.data.msg);
                    } else {
                        Toast.makeText(AddBankCardActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void bindCard(final int bankId) {
        HashMap<String, String> params = new HashMap<>();
        // The int id travels as a string value, e.g. bankId 42 becomes {"id":"42"} in the body.
        params.put("id", bankId + "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));
        // Unlike the check step, binding is a PUT that carries a prebuilt JSON RequestBody.
        OkHttpUtils.put().url(CommonUtil.getFullUrl("user.page.bank.card.bind"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AddBankCardActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                if (resultBean != null && resultBean.data.is_success) {
                    ToastUtil.showToast("添加成功");
                    // Any EventBus subscriber to Message receives this success notice, with the
                    // text in obj.
                    Message msg = new Message();
                    msg.obj = "添加成功";
                    EventBus.getDefault().post(msg);
                    // The dialog is closed here because the activity is closed later, from
                    // setCardDefault's callbacks, once the default request ends.
                    dialog.dismiss();
                    // 设置新添加的银行卡为默认银行卡
                    setCardDefault(bankId);
                } else {
                    Toast.makeText(AddBankCardActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setCardDefault(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id + "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), JsonUtil.parseMapToJson(params));
        OkHttpUtils.put().url(CommonUtil.getFullUrl("user.page.bank.card.default"))
                .headers(MyApplication.tokenMap)
                .requestBody(body)
                .build().execute(new StringCallback() {
            // The card is already bound at this point, so a network error only ends the screen;
            // onResponse also finishes either way and just shows a toast when the server reports
            // failure.
            @Override
            public void onError(Call call, Exception e, int id) {
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                if (resultBean == null || !resultBean.data.is_success) {
                    Toast.makeText(AddBankCardActivity.this, "设置默认银行卡失败", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    /**
     * Wired through the ButterKnife annotation, separately from onClick, which serves only the
     * dialog's views.
     */
    @OnClick({R.id.ll_back, R.id.btn_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_enter:
                showConfirmDialog();
                break;
        }
    }

    /**
     * Setting the dialog as not cancelable means back presses and outside taps don't close it;
     * only the cancel TextView or a successful bind does.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.setCancelable(false);
        View dialogView = View.inflate(this, R.layout.dialog_confirm_bank_information, null);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvEnter = (TextView) dialogView.findViewById(R.id.tv_enter);
        TextView tvAccountName = (TextView) dialogView.findViewById(R.id.tv_account_name);
        TextView tvBankCardNumber = (TextView) dialogView.findViewById(R.id.tv_bank_card_number);
        tvCancel.setOnClickListener(this);
        tvEnter.setOnClickListener(this);
        String realName = etRealName.getText().toString().trim();
        String bankCardNumber = etBankCardNumber.getText().toString().trim();
        tvAccountName.setText(realName);
        tvBankCardNumber.setText(bankCardNumber);
        dialog.setView(dialogView);
        dialog.show();
    }
}
