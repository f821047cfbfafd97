/*
 * Shows a screen with a back control and a copy button. The copy button puts a fixed text onto the
 * system clipboard and confirms it with a short toast.
 */
package com.jalrazo.daigou.activity;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;

public class ConsultantActivity extends BaseActivity {
    @BindView(R.id.iv_consultant_qrcode)
    ImageView ivConsultantQrcode;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultant;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        // The title is the only text this screen sets at run time. The other lifecycle hooks are
        // left empty.
        tvTopName.setText("专属顾问");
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

    /**
     * ButterKnife wires both ids to this method, and the switch picks the action by the clicked
     * view's id.
     */
    @OnClick({R.id.ll_back, R.id.btn_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_copy:
                // This is the older android.text.ClipboardManager, whose setText replaces the
                // current clipboard content with the literal string.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText("example_consultant");
                Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
