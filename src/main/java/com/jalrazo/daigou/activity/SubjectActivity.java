/*
 * Shows a SubjectFragment under a title bar and passes the launching intent's "page_id" int to it
 * as the fragment's argument bundle. The BaseActivity hooks split the work: one supplies the
 * layout, one finds the views, one sets the title and status bar colour, and one adds the
 * fragment. A click on the back row finishes the activity.
 */
package com.jalrazo.daigou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.fragment.SubjectFragment;
import com.jaeger.library.StatusBarUtil;

/**
 * 活动
 */

public class SubjectActivity extends BaseActivity {

    private TextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void findViews() {
        textView=(TextView)findViewById(R.id.tv_top_name);
        LinearLayout llBack=(LinearLayout)findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        textView.setText("活动");
        // The last argument is the status bar alpha that StatusBarUtil passes along with the white
        // colour.
        StatusBarUtil.setColorForSwipeBack(this,0xFFFFFFFF,38);
    }

    @Override
    protected void initData() {
        // A launch without the extra gives the fragment page_id 0.
        int page_id = getIntent().getIntExtra("page_id", 0);

        SubjectFragment subjectFragment = new SubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_id", page_id);
        subjectFragment.setArguments(bundle);
        // add() puts a new fragment into fl_subject on each call, so this should run once per
        // activity instance.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_subject, subjectFragment).commit();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        // The back row is the only view that gets this listener, so any click here closes the
        // screen.
        finish();
    }
}
