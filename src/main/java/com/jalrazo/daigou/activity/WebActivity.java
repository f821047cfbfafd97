/*
 * Shows a web page in a WebView. The address comes from the "url" extra and the top bar title from
 * the "title" extra. When there is no title extra, the WebChromeClient puts the page's own title
 * in the top bar each time the page reports one. An empty or missing url leaves the WebView blank.
 */
package com.jalrazo.daigou.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.daigou.R;

/**
 * 网页：显示 url 传来的网页，标题取 title，没有则取网页标题
 */
public class WebActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvTopName;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void findViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTopName = (TextView) findViewById(R.id.tv_top_name);
        webView = (WebView) findViewById(R.id.wv_commodity_details);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvTopName.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                // The extra is checked again for every received title, so a title given by the
                // caller is never overwritten by the page.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    tvTopName.setText(t);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initEvent() {
        llBack.setOnClickListener(this);
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
