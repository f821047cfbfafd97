/*
 * A screen with a title and a hidden back control, whose single button opens
 * CompleteInformationActivity and closes this screen.
 */
package com.jalrazo.daigou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;

public class AllocationFailureActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.btn_apply_again)
    Button btnApplyAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_allocation_failure;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initView() {
        tvTopName.setText("完善信息");
        // INVISIBLE keeps the control's layout space, unlike GONE, so the title bar keeps its
        // layout while back cannot be tapped.
        llBack.setVisibility(View.INVISIBLE);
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
    }


    @OnClick(R.id.btn_apply_again)
    public void onViewClicked() {

        Intent intent = new Intent(this,CompleteInformationActivity.class);
        startActivity(intent);
        // Finishing here means pressing back on the next screen does not return to this one.
        finish();

    }
}
