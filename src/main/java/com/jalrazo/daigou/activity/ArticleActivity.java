/*
 * Loads one article by id from the server and renders its HTML content in a WebView made in code,
 * then lets the user share the article's link to WeChat or copy it. findViews reads the article id
 * from the launching intent. initData fetches and parses the article into the article field, and
 * parseData fills in the title and the WebView. Links tapped inside the page are never followed by
 * the WebView itself; skip maps known link patterns to other screens. The share popup is offered
 * only once article is set, and onDestroy takes the WebView down.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.ArticleBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ArticleActivity extends BaseActivity {

    private static final String TAG = "ArticleActivity";
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.fl_webview_container)
    FrameLayout fl_webview_container;
    @BindView(R.id.ll_main_view)
    LinearLayout llMainView;
    /**
     * Not bound from the layout: it is created in initView, added to the container, and set to
     * null in onDestroy.
     */
    WebView wvArticle;
    private PopupWindow popupWindow;
    private String articleIid;
    /**
     * Null until the network response arrives and parses. The share button and parseData both
     * check it, and the share and copy actions use its id, title and summary.
     */
    private ArticleBean.DataBean.ArticleDetailBean article;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_article;
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        // Null when the intent carries no id; it is sent as the article_id request parameter as it
        // stands.
        articleIid = intent.getStringExtra("article_id");
    }

    @Override
    protected void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Built with the application context rather than this activity and added by hand, so
        // onDestroy must remove and destroy it itself.
        wvArticle = new WebView(getApplicationContext());
        wvArticle.setLayoutParams(params);
        fl_webview_container.addView(wvArticle);
    }

    @Override
    protected void initData() {
        // The request names its method and version as query parameters alongside the article id.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("discovery.page.article.admin.get"))
                .addParams("article_id", articleIid)
                .addParams("method", "aqsea.discovery.page.article.admin.get")
                .addParams("version", "v1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ArticleActivity.this, "网络连接不可用", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        // A response that fails to parse gives a null bean and a load-failure
                        // toast. A parsed bean with no article leaves the screen unchanged,
                        // because parseData checks article.
                        ArticleBean articleBean = JsonUtil.parseJsonToBean(response, ArticleBean.class);
                        if (articleBean != null) {
                            article = articleBean.data.article;
                            parseData();
                        } else {
                            Toast.makeText(ArticleActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void parseData() {
        if (article != null) {
            tvTopName.setText(article.title);

            WebSettings webSettings = wvArticle.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Text zoom is a percentage, so 300 draws text at three times its default size. Wide
            // viewport together with overview mode fits the page to the screen width.
            webSettings.setTextZoom(300);
            wvArticle.setHorizontalScrollBarEnabled(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);

            // The article body is wrapped in a minimal page whose style stretches every image to
            // full width as a block, so images scale with the screen instead of overflowing it.
            String html =
                    "<html>\n" +
                            "<head>\n" +
                            "<meta charset=\"utf-8\">\n" +
                            "<style type=\"text/css\">\n" +
                            "img {" +
                            "width: 100%;" +
                            "display: block;" +
                            "}\n" +
                            "</style>\n" +
                            "</head>\n" +
                            "<body>" + article.content + "</body>\n" + "</html>";

            wvArticle.setWebChromeClient(new WebChromeClient());
            wvArticle.setWebViewClient(new WebViewClient() {
                // Returning true for every link keeps the WebView on the article while skip
                // decides what to open. Any exception skip throws is dropped, so a link it cannot
                // parse does nothing.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        skip(url);
                    } catch (Exception e) {
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

            });
            // The content is loaded as UTF-8 HTML with a null base URL, so relative links and
            // resources in the article have no base to resolve against.
            wvArticle.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    /**
     * Branches are tested top to bottom and the first match wins. The brand-prefix branch excludes
     * a URL ending in "brand", which lets the bare brand-list link fall through to its own
     * exact-match branch further down.
     */
    private void skip(String url) {
        // 跳转到商品详情界面
        if (url.startsWith("http://m.vip.shop.example/#/item")||url.startsWith("http://m.distributor.shop.example/#/item")) {
            // The id starts one character after "item", skipping the slash, and ends at the first
            // '?' or at the end of the string. For a link ending in "#/item/123?a=1" that gives
            // "123".
            int itemIndex = url.indexOf("item");
            int beginIndex,endIndex;
            beginIndex = itemIndex + "item".length() + 1;
            endIndex = url.indexOf("?");
            if(endIndex == -1){
                endIndex = url.length();
            }
            String itemId = url.substring(beginIndex, endIndex);
            Intent intent = new Intent(this,CommodityDetailsActivity.class);
            intent.putExtra("item_id",itemId);
            startActivity(intent);
        } else if (url.startsWith("http://m.vip.shop.example/#/brand") && !url.endsWith("brand")) {
            int brandIndex = url.indexOf("brand");
            int beginIndex = brandIndex + "brand".length() + 1;
            int lastIndex = url.lastIndexOf("/");
            String brandId = url.substring(beginIndex, lastIndex);
        } else if (url.startsWith("http://m.vip.shop.example/#/findings")) {
            // 跳转到文章界面
            int endIndex = url.indexOf("?");
            if (endIndex == -1) {
                endIndex = url.length();
            }
            // The backward search for '/' starts at endIndex, so a '/' inside the query string is
            // not taken as the start of the id.
            int beginIndex = url.lastIndexOf("/", endIndex) + 1;
            // The id is the text after the last '/' and before any '?'. For example, "#/findings/42" opens
            // article "42" in a new instance of this screen.
            String findingsId = url.substring(beginIndex, endIndex);
            Intent intent = new Intent(this, ArticleActivity.class);
            intent.putExtra("article_id", findingsId);
            startActivity(intent);
        } else if (TextUtils.equals("http://m.vip.shop.example/#/", url)) {
            // 跳转到主界面
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        } else if (TextUtils.equals("http://m.vip.shop.example/#/brand", url)) {
            // 品牌列表链接不做处理
        } else if (TextUtils.equals("http://m.distributor.shop.example/#/account/invite-friend", url)) {
            // 跳转到邀请好友界面
            Intent intent = new Intent(this,InviteFriendsActivity.class);
            startActivity(intent);
        } else if (TextUtils.equals("http://m.distributor.shop.example/#/ranking", url)) {
            // 跳转到排行界面
            EventBus.getDefault().post(MainActivity.EVENTBUS_MSG_PAIHANG);
            finish();
        } else if (!url.startsWith("http")) {
            wvArticle.loadUrl(url);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onClick(View v) {
        // These ids belong to the share popup's views, whose click listener is this activity. Each
        // action dismisses the popup first, and the dismiss listener then restores the window's
        // brightness.
        switch (v.getId()) {
            case R.id.iv_close_share:
                popupWindow.dismiss();
                break;
            case R.id.ll_share_wechat:
                popupWindow.dismiss();
                // share(0) sends to a single chat; any other value posts to the timeline.
                share(0);
                break;
            case R.id.ll_share_friend:
                popupWindow.dismiss();
                share(1);
                break;
            case R.id.ll_share_url:
                popupWindow.dismiss();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied link is the article's findings link tagged with the current shop id,
                // the same link that share sends.
                String shareUrl = "http://m.vip.shop.example/#/findings/" + article.article_id + "?shopId=" + MyApplication.shopId;
                cm.setText(shareUrl);
                Toast.makeText(this, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @OnClick({R.id.ll_back, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_share:
                // Sharing needs the loaded article for its id, title and summary, so the button
                // does nothing until the response has arrived.
                if (article != null) {
                    showSharePopup();
                }
                break;
        }
    }

    private void showSharePopup() {
        View shareView = View.inflate(this, R.layout.popup_article_share, null);
        LinearLayout llShareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llShareUrl = (LinearLayout) shareView.findViewById(R.id.ll_share_url);
        LinearLayout llShareWechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
        ImageView ivClose = (ImageView) shareView.findViewById(R.id.iv_close_share);
        ivClose.setOnClickListener(this);

        llShareFriend.setOnClickListener(this);
        llShareUrl.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);
        // The last argument makes the popup focusable so it takes key input. The background
        // drawable lets a touch outside the popup or the back key dismiss it.
        popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.showAtLocation(llMainView, Gravity.BOTTOM, 0, 0);
        // The activity window drops to 60% opacity while the popup shows; the dismiss listener
        // below sets it back to full opacity.
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    private void share(int type) {
        // Without the WeChat app installed nothing is sent, and the user sees only a toast.
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            String shareUrl = "http://m.vip.shop.example/#/findings/" + article.article_id + "?shopId=" + MyApplication.shopId;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = article.title;
            msg.description = article.summary;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each share request its own transaction
            // string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = (type == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            MyApplication.api.sendReq(req);
        }
    }

    @Override
    protected void onDestroy() {
        if (wvArticle != null) {
            // Loading empty content replaces the article page before the history is cleared. The
            // view is then detached from its parent before destroy, because a WebView should not
            // be destroyed while still attached.
            wvArticle.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空当前浏览历史界面
            wvArticle.clearHistory();
            ((ViewGroup) wvArticle.getParent()).removeView(wvArticle);
            wvArticle.destroy();
            wvArticle = null;
        }
        super.onDestroy();
    }
}
