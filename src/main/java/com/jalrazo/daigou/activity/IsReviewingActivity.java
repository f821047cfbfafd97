/*
 * Static screen shown while submitted information is under review: it only sets its title and
 * hides the back row, with no data loading, events or click handling.
 */
package com.jalrazo.daigou.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrazo.daigou.R;

public class IsReviewingActivity extends BaseActivity {


    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_isreviewing;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // INVISIBLE keeps the back row's layout space but removes the header's way back from this
        // screen.
        llBack.setVisibility(View.INVISIBLE);
        tvTopName.setText("完善信息");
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
}
