/*
 * Shows the user's available income as three amounts: balance, commission and purchase amount.
 * initData fetches the account fund summary with the shared token headers and fills those three
 * fields from the parsed response. The back button closes the screen, while the withdrawal-record
 * row and the withdraw button only show a notice. When a result comes back for request code
 * WITHDRAW_CASH, the summary is fetched again and a UserEvent of that type is posted on the
 * default EventBus so subscribers elsewhere can react.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.AvailableIncomeBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AvailableIncomeActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_income_money)
    TextView tvIncomeMoney;
    @BindView(R.id.rl_withdrawals_record)
    RelativeLayout rlWithdrawalsRecord;
    @BindView(R.id.btn_withdrawals)
    Button btnWithdrawals;
    @BindView(R.id.tv_purchase_money)
    TextView tvPurchaseMoney;
    @BindView(R.id.tv_commission)
    TextView tvCommission;

    /**
     * Last parsed fund summary; stays null until the first response arrives and is replaced by
     * each later response.
     */
    private AvailableIncomeBean availableIncomeBean;
    private static final String TAG = "AvailableIncomeActivity";
    /**
     * Request code checked in onActivityResult; any activity started for a result with this code
     * triggers a refresh when it returns.
     */
    public static final int WITHDRAW_CASH = 88;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_available_income;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        tvTopName.setText("可用收益");
    }

    @Override
    protected void initData() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("fund.page.account.simple.get")).headers(MyApplication.tokenMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int i) {
                availableIncomeBean = JsonUtil.parseJsonToBean(response, AvailableIncomeBean.class);
                // Each level of the response is checked before use, so a reply without data or
                // fund leaves the three amounts showing their previous text.
                if (availableIncomeBean != null && availableIncomeBean.data != null && availableIncomeBean.data.fund != null) {
                    tvIncomeMoney.setText(CommonUtil.formatDouble(availableIncomeBean.data.fund.balance));
                    tvCommission.setText(CommonUtil.formatDouble(availableIncomeBean.data.fund.commission));
                    tvPurchaseMoney.setText(CommonUtil.formatDouble(availableIncomeBean.data.fund.purchase_amount));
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
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is compared, not resultCode, so a return for this code refetches
        // and posts the event whatever the result was.
        if (requestCode == WITHDRAW_CASH) {
            initData();
            UserEvent userEvent = new UserEvent();
            userEvent.type = UserEvent.WITHDRAW_CASH;
            EventBus.getDefault().post(userEvent);
        }
    }
    @OnClick({R.id.ll_back, R.id.rl_withdrawals_record, R.id.btn_withdrawals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_withdrawals_record:
                // Both this row and the withdraw button show the same notice instead of opening
                // another screen.
                Toast.makeText(this,"提现功能春节期间暂未开放，请关注版本更新。",Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_withdrawals:
                Toast.makeText(this,"提现功能春节期间暂未开放，请关注版本更新。",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
