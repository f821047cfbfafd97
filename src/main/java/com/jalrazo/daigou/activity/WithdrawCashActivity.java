/*
 * Lets the user ask to withdraw their commission balance to a bank card. initView reads the
 * available amount from the launching intent. initData fetches the default card, which fills
 * cardNo and bank_card, or shows the add-card row when there is none. The enter button runs local
 * checks on amount and password, verifies the password with the server, and only then posts the
 * withdrawal with cardNo. On success it sets result 88, posts a WITHDRAW_CASH UserEvent and
 * finishes. Adding a card first needs the pay password in a bottom popup, and the default card is
 * fetched again when an add-success Message arrives over EventBus.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.BankCardBean;
import com.jalrazo.daigou.bean.DefaultBankCardBean;
import com.jalrazo.daigou.bean.ResponseMessageBean;
import com.jalrazo.daigou.bean.ResultBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.PayPwdEditText;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawCashActivity extends BaseActivity {

    /**
     * Request code for BankCardListActivity; onActivityResult reads a chosen card only when this
     * code comes back with data.
     */
    public static final int SELECT_BANK = 111;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_available_withdraw_cash_money)
    TextView tvAvailableWithdrawCashMoney;
    @BindView(R.id.et_withdraw_cash_money)
    EditText etWithdrawCashMoney;
    @BindView(R.id.et_pay_pwd)
    EditText etPayPwd;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.civ_bank_logo)
    CircleImageView civBankLogo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.ll_select_bank)
    LinearLayout llSelectBank;
    @BindView(R.id.ll_add_bank_card)
    LinearLayout llAddBankCard;
    /**
     * Available balance from the "commission" extra, default 0.00; without the extra, any positive
     * amount fails the balance check.
     */
    private double commission;
    /**
     * Popup for the add-card path, kept as a field so the verify callback in checkPwd can dismiss
     * it.
     */
    private PopupWindow window;
    private PayPwdEditText payPwdEditText;
    /**
     * Card number sent as bank_no on withdrawal; set from the default card and replaced by a card
     * picked in BankCardListActivity.
     */
    private String cardNo;
    /**
     * Set only from the default-card response; checkPayPwd treats null here as "no card", even
     * when cardNo was filled by a selection.
     */
    private DefaultBankCardBean.DataBean.BankCardBean bank_card;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_withdraw_cash;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // Registration lets onMessageEvent receive Messages; onDestroy unregisters so the bus
        // stops delivering to this activity.
        EventBus.getDefault().register(this);
        tvTopName.setText("提现");
        commission = getIntent().getDoubleExtra("commission", 0.00);
        tvAvailableWithdrawCashMoney.setText("" + commission);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message msg) {//在主线程接收事件
        // When the posted Message's obj is the add-success text, the default card is fetched again
        // so a newly added card replaces the add-card row.
        if (msg.obj == "添加成功") {
            initData();
        }
    }

    @Override
    protected void initData() {
        getDefaultBankCard();
    }

    /**
     * Loads the default card with the token headers and switches between the selected-card row and
     * the add-card row.
     */
    private void getDefaultBankCard() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("user.page.bank.card.default.get")).headers(MyApplication.tokenMap).build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WithdrawCashActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DefaultBankCardBean defaultBankCardBean = JsonUtil.parseJsonToBean(response, DefaultBankCardBean.class);
                        if (defaultBankCardBean.data.bank_card != null) {
                            bank_card = defaultBankCardBean.data.bank_card;
                            cardNo = defaultBankCardBean.data.bank_card.card_no;
                            // Only the last four digits are shown, e.g. card_no 6222020012345678
                            // shows as 尾号 5678.
                            String number = cardNo.substring(cardNo.length() - 4);
                            tvBankName.setText(defaultBankCardBean.data.bank_card.bank_name);
                            tvBankNumber.setText("尾号 " + number);
                            llSelectBank.setVisibility(View.VISIBLE);
                            llAddBankCard.setVisibility(View.GONE);
                        } else {
                            llSelectBank.setVisibility(View.GONE);
                            llAddBankCard.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the current card as it is. Only cardNo and the labels
        // change here; bank_card still holds the default card.
        if (requestCode == SELECT_BANK && data != null) {
            BankCardBean.DataBean.BankCardsBean bankCardsBean = (BankCardBean.DataBean.BankCardsBean) data.getSerializableExtra("bankCardsBean");
            cardNo = bankCardsBean.card_no;
            String number = cardNo.substring(cardNo.length() - 4);
            tvBankNumber.setText("尾号 " + number);
            tvBankName.setText(bankCardsBean.bank_name);
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_enter, R.id.ll_select_bank, R.id.ll_add_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_enter:
                checkPayPwd();
                break;
            case R.id.ll_select_bank:
                Intent intent = new Intent(this, BankCardListActivity.class);
                intent.putExtra("type", "select_bank");
                startActivityForResult(intent, SELECT_BANK);
                break;
            // Adding a card goes through the pay-password popup first, not straight to
            // AddBankCardActivity.
            case R.id.ll_add_bank_card:
                showPayPopupWindow();
                break;
        }
    }

    /**
     * Builds the bottom pay-password popup. The activity window is dimmed to alpha 0.3 while it
     * shows, and the dismiss listener restores 1.0 whether it is closed by the cancel icon or by a
     * successful check.
     */
    private void showPayPopupWindow() {
        //加载布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pay_password_popupwindow, null);
        ImageView iv_password_cancel = (ImageView) view.findViewById(R.id.iv_password_cancel);
        payPwdEditText = (PayPwdEditText) view.findViewById(R.id.ppe_pwd);
        //设置密码框样式
        payPwdEditText.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);

        //1.声明一个popupWindow
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the password box inside the popup can take keyboard input.
        window.setFocusable(true);
        // 2.给定一个背景颜色(白色)
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        //3.设置给popupWindow
        window.setBackgroundDrawable(dw);
        //4.设置popupWindow出现和消失的动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //5.直接在当前页面显示popupWindow
        window.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        //设置pop关闭监听，用于改变背景透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //设置点击的控件的ID和事件
        iv_password_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // When the box reports a finished entry, the string goes straight to checkPwd; there is no
        // confirm button.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) { //输入完成后校验密码
                checkPwd(str);
            }
        });
    }

    //在popupWindow 中的密码框是否正确
    private void checkPwd(String str) {

        // Posts the entered password as the raw body. On success the popup closes and
        // AddBankCardActivity opens; on failure the box is cleared for another try.
        String checkPayPwdUrl = CommonUtil.getFullUrl("account.page.verify.paypwd");//判断支付密码是否输入正确
        OkHttpUtils.postString().url(checkPayPwdUrl).headers(MyApplication.tokenMap)
                .content(str)
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WithdrawCashActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("WithdrawCashActivity", response);
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        if (resultBean.data.is_success) {
                            window.dismiss();
                            Intent intent = new Intent(WithdrawCashActivity.this, AddBankCardActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(WithdrawCashActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                            payPwdEditText.clearText();
                        }
                    }
                });
    }

    /**
     * Local checks run in order: a card exists, an amount is entered, a password is entered, the
     * amount is within the balance, and the amount is at least 200. Only then is a request sent.
     */
    private void checkPayPwd() { //判断提现密码是否正确
        if (bank_card == null) {
            Toast.makeText(this, "清先添加银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        String withdrawCashMoney = etWithdrawCashMoney.getText().toString().trim();
        final String payPwd = etPayPwd.getText().toString().trim();
        if (TextUtils.isEmpty(withdrawCashMoney)) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(payPwd)) {
            Toast.makeText(this, "请输入提现密码", Toast.LENGTH_SHORT).show();
        } else {
            // The amount is a whole number of yuan: the field takes digits only.
            final int money = Integer.parseInt(withdrawCashMoney);
            // With a balance of 350.5, an entry of 400 fails here, 150 fails the 200 minimum, and
            // 300 passes both and goes on to password verification.
            if (money > commission) {
                Toast.makeText(this, "输入金额不能大于可提现余额", Toast.LENGTH_SHORT).show();
            } else if (money < 200) {
                Toast.makeText(this, "最少提现200元", Toast.LENGTH_SHORT).show();
            } else {
                // The withdrawal is sent only after this verification succeeds; a wrong password
                // clears the password field and nothing is submitted.
                String checkPayPwdUrl = CommonUtil.getFullUrl("account.page.verify.paypwd");//判断支付密码是否输入正确
                OkHttpUtils.postString().url(checkPayPwdUrl).headers(MyApplication.tokenMap)
                        .content(payPwd)
                        .mediaType(MediaType.parse("application/json; charset=utf-8")).build().

                        execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(WithdrawCashActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                                if (resultBean.data.is_success) {
                                    withdrawCash(withdrawCashMoney, payPwd);
                                } else {
                                    Toast.makeText(WithdrawCashActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                                    etPayPwd.setText("");
                                }
                            }
                        });
            }
        }
    }

    //提现申请
    private void withdrawCash(String withdrawCashMoney, String payPwd) {
        // The body holds the card number, the amount as typed text and the password again, turned
        // into JSON by JsonUtil.
        HashMap<String, String> params = new HashMap<>();
        params.put("bank_no", cardNo);
        params.put("withdraw_cash", withdrawCashMoney);
        params.put("withdraw_pwd", payPwd);
        String withdrawCashUrl = CommonUtil.getFullUrl("fund.page.account.cash.withdraw"); //提现申请Url地址
        OkHttpUtils.postString().url(withdrawCashUrl).headers(MyApplication.tokenMap)
                .content(JsonUtil.parseMapToJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WithdrawCashActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                        if (resultBean.data.is_success) {
                            Toast.makeText(WithdrawCashActivity.this, "已提交提现申请，资金将在1-3个工作日到账，请耐心等待", Toast.LENGTH_LONG).show();
                            // Hands the launching intent back with result code 88 and posts a
                            // WITHDRAW_CASH UserEvent with empty data before finishing. This tells
                            // both a waiting caller and bus subscribers that the request was made.
                            Intent intent = getIntent();
                            setResult(88, intent);
                            UserEvent event = new UserEvent();
                            event.type = UserEvent.WITHDRAW_CASH;
                            event.data = "";
                            EventBus.getDefault().post(event);//通知提现成功
                            finish();
                        } else {
                            // On refusal the same response is parsed again as ResponseMessageBean
                            // so the server's msg can be shown.
                            ResponseMessageBean messageBean = JsonUtil.parseJsonToBean(response, ResponseMessageBean.class);
                            Toast.makeText(WithdrawCashActivity.this, messageBean.data.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
