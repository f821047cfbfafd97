/*
 * Shows a paged, pull-to-refresh feed of articles from one category, found by name, and lets the
 * user share an entry to the WeChat app as a web link, a copied URL, a QR code image or a set of
 * timeline pictures. initData looks up the category id, requestDiscoveryList fetches a page and
 * parseData either replaces or extends mDatas, which backs the adapter. Every share action first
 * records sharePosition, which later click handlers and worker threads read. For non-advertorial
 * entries, showSharePopup also loads goodsBean, and the link, QR code and share code depend on it.
 * Timeline sharing writes JPEGs into DCIM on a worker thread, and onStart deletes them when the
 * user returns.
 */
package com.jalrazo.daigou.fragment;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.ArticleActivity;
import com.jalrazo.daigou.activity.CommodityDetailsActivity;
import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.adapter.DiscoveryAdapter;
import com.jalrazo.daigou.bean.CategoryListBean;
import com.jalrazo.daigou.bean.CommodityDetailsBean;
import com.jalrazo.daigou.bean.DiscoveryBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The share and QR popups register this fragment as their click listener, so their buttons all
 * arrive in onClick below.
 */
public class DiscoverFragment extends BaseFragment {

    private static final String TAG = DiscoverFragment.class.getSimpleName();
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 100;
    private static final int REQUEST_CODE_PERMISSION_STORAGE2 = 200;
    private static final int REQUEST_CODE_SETTING = 300;
    private LinearLayout llBack;
    private TextView tvTopName;
    private SwipeRefreshLayout srlDiscovery;
    private RecyclerView recyclerDiscovery;
    private DiscoveryAdapter mAdapter;
    private ArrayList<DiscoveryBean.DataBean.ArticlesBean> mDatas;
    /**
     * One-based index of the last requested page. It goes up before a load-more request and back
     * down when that request fails, so a retry asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set from the category list in initData and sent with every page request; it stays 0 until a
     * category with the matching name is found.
     */
    private int cat_id;
    private PopupWindow popupWindow;
    /**
     * Index into mDatas of the entry the current share action is about; it must be set before
     * onClick, share or the timeline worker read it, because those run later and take no position
     * argument.
     */
    private int sharePosition;
    /**
     * Product details loaded asynchronously when a product share popup opens; it is null until the
     * first successful response, which is why the link, share and QR code paths check it.
     */
    private CommodityDetailsBean goodsBean;
    private PopupWindow pwQrCode;
    private LinearLayout ll_qr_code;
    private LinearLayout ll_main_view;
    /**
     * Page count reported by the last parsed response; load-more stops once pageNo goes past it.
     */
    private int totalPage;
    /**
     * Temporary JPEGs written for timeline sharing; they are kept until onStart deletes them after
     * the user comes back from the share screen.
     */
    private ArrayList<File> imageFiles;
    private AlertDialog dialog;

    @Override
    protected void findViews(View mRootView) {
        llBack = (LinearLayout) mRootView.findViewById(R.id.ll_back);
        tvTopName = (TextView) mRootView.findViewById(R.id.tv_top_name);
        recyclerDiscovery = (RecyclerView) mRootView.findViewById(R.id.recycler_discovery);
        ll_main_view = (LinearLayout) mRootView.findViewById(R.id.ll_main_view);
        srlDiscovery = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_discovery);
    }

    @Override
    protected void initView() {
        llBack.setVisibility(View.INVISIBLE);
        tvTopName.setText("时尚圈");
        mDatas = new ArrayList<>();
        //recyclerview的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerDiscovery.setLayoutManager(linearLayoutManager);
        //recyclerview的适配器
        mAdapter = new DiscoveryAdapter(mDatas);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the check. Example: with totalPage 3 and page 3 shown,
                // it becomes 4, 4 > 3 is true, and the adapter shows its end state instead of
                // sending a request.
                pageNo++;
                if (pageNo > totalPage) {
                    mAdapter.loadMoreEnd();
                } else {
                    requestDiscoveryList();
                }
            }
        }, recyclerDiscovery);
        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        recyclerDiscovery.setAdapter(mAdapter);
        srlDiscovery.setColorSchemeResources(R.color.black);
        srlDiscovery.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlDiscovery.setRefreshing(true);
                if (pageNo >= totalPage) {
                    mAdapter.setNewData(mDatas);
                }
                // Resetting to page 1 and reloading the categories makes the next parsed page
                // replace mDatas, because parseData clears the list while the refresh indicator is
                // on.
                pageNo = 1;
                initData();
            }
        });
        // The indicator is switched on before the first load so that parseData treats the first
        // page as a replacement and the user sees loading progress.
        srlDiscovery.setRefreshing(true);
    }

    @Override
    protected void initData() {
        // Fetches the category list with the login headers; the article list request needs the
        // numeric id of the category named in the match below.
        OkHttpUtils.get()//
                .url(CommonUtil.getFullUrl("discovery.page.category.list.get"))//
                .headers(MyApplication.tokenMap)
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        srlDiscovery.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CategoryListBean categoryListBean = JsonUtil.parseJsonToBean(response, CategoryListBean.class);
                        if (categoryListBean != null && categoryListBean.data.categories != null) {
                            for (CategoryListBean.DataBean.CategoriesBean category : categoryListBean.data.categories) {
                                // Takes the first category whose name matches exactly; later
                                // entries with the same name are never reached because the method
                                // returns here.
                                if (TextUtils.equals(category.cat_name, "时尚专区")) {
                                    cat_id = category.cat_id;
                                    // 预加载第一页的数据
                                    requestDiscoveryList();
                                    return;
                                }
                            }
                            // Reached when the list holds no matching name, including when it is
                            // empty; the refresh indicator is stopped because no page request will
                            // follow.
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            srlDiscovery.setRefreshing(false);
                        } else {
                            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                            srlDiscovery.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 加载一页的数据，获取分类下的文章列表
     */
    private void requestDiscoveryList() {
        // Requests page pageNo of pageSize entries for cat_id; unlike the category request, no
        // token headers are sent.
        OkHttpUtils.get()//
                .url(CommonUtil.getFullUrl("discovery.page.subject.list.get"))//
                .addParams("page_no", pageNo + "")
                .addParams("page_size", pageSize + "")
                .addParams("cat_id", cat_id + "")
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        srlDiscovery.setRefreshing(false);
                        Toast.makeText(getActivity(), "网络连接不可用", Toast.LENGTH_SHORT).show();
                        // Only load-more requests, with a page above 1, mark the footer as failed
                        // and step the counter back, so the next load-more asks for the same page
                        // again.
                        if (pageNo > 1) {
                            mAdapter.loadMoreFail();
                            pageNo--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * 解析请求的文章列表数据
     *
     * @param response
     */
    private void parseData(String response) {
        // Parses one page of articles into mDatas and updates the paging state; every outcome ends
        // with the refresh indicator off.
        DiscoveryBean discoveryBean = JsonUtil.parseJsonToBean(response, DiscoveryBean.class);
        if (discoveryBean != null && discoveryBean.data.articles != null) {
            int totalCount = discoveryBean.data.total_count;
            totalPage = discoveryBean.data.total_page;
            if (totalCount > 0) {
                // While refreshing, the old list is cleared so that page 1 replaces it. During
                // load-more the indicator is off, so the new page is appended. Example: with 10
                // entries shown, a refresh that returns 10 articles leaves 10 entries, not 20.
                if (srlDiscovery.isRefreshing()) {
                    mDatas.clear();
                }
                mDatas.addAll(discoveryBean.data.articles);
                mAdapter.notifyDataSetChanged();
                // Page 1 never starts a load-more, so only later pages end the footer's loading
                // state.
                if (pageNo > 1) {
                    mAdapter.loadMoreComplete();
                }
            } else {
                // An empty later page is handled like a network failure: the footer shows failure
                // and the counter steps back by one.
                if (pageNo > 1) {
                    mAdapter.loadMoreFail();
                    pageNo--;
                }
            }
        } else {
            if (pageNo > 1) {
                mAdapter.loadMoreFail();
                pageNo--;
            }
        }
        // Runs on every branch, so the indicator never stays on after a response, whether it was
        // parsed or not.
        srlDiscovery.setRefreshing(false);
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views inside a row: the cover opens the article, the share area opens a
                // share popup, and the image-text area starts timeline sharing.
                switch (view.getId()) {
                    case R.id.iv_discovery_cover:
                        // 用当前文章的id跳转到指定的文章详情页
                        Intent intent = new Intent(getActivity(), ArticleActivity.class);
                        intent.putExtra("article_id", "" + mDatas.get(position).article_id);
                        startActivity(intent);
                        break;
                    case R.id.ll_discovery_share:
                        // 判断是否登录
                        if (MyApplication.tokenMap.isEmpty() || TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization"))) {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.putExtra("from", "discover");
                            startActivity(i);
                        }
                        // Advertorial entries get the article popup, which loads nothing. Other
                        // types get the product popup, which also fetches commission figures and
                        // goodsBean.
                        if (mDatas.get(position).article_type.key.equals("advertorial")) {
                            showShareArticlePopup(position);
                        } else {
                            showSharePopup(position);
                        }
                        break;
                    case R.id.ll_img_txt:
                        // Stored before the asynchronous permission request so that
                        // shareWxTimeLine, which runs from the granted callback, reads the right
                        // entry.
                        sharePosition = position;
                        AndPermission.with(getActivity())
                                .permission(Permission.Group.STORAGE)
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        Toast.makeText(getActivity(), "未授予权限，无法分享图文", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        shareWxTimeLine();
                                    }
                                }).start();
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 判断文章类型，根据不同的类型跳转不同的页面
                if (mDatas.get(position).article_type.key.equals("advertorial")) {
                    Intent intent = new Intent(getActivity(), ArticleActivity.class);
                    intent.putExtra("article_id", "" + mDatas.get(position).article_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                    intent.putExtra("item_id", "" + mDatas.get(position).item_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows a bottom popup with chat, timeline and copy-link buttons for an advertorial entry; the
     * buttons are handled in onClick, which reads sharePosition.
     */
    private void showShareArticlePopup(int position) {
        sharePosition = position;
        View shareView = View.inflate(getActivity(), R.layout.popup_article_share, null);
        LinearLayout llShareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llShareUrl = (LinearLayout) shareView.findViewById(R.id.ll_share_url);
        LinearLayout llShareWechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);

        llShareFriend.setOnClickListener(this);
        llShareUrl.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);
        // A focusable popup with a non-null background closes on outside touches and the back key;
        // each way of closing runs the dismiss listener, which restores the window opacity.
        popupWindow = new PopupWindow(shareView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(ll_main_view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to 60% opacity while the popup shows, and the dismiss
        // listener sets it back to 1.0.
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);
    }


    /**
     * Shows the product share popup and, in parallel, loads the product details that the link, QR
     * code and share actions need, filling in the commission figures when they arrive.
     */
    private void showSharePopup(int position) {
        sharePosition = position;
        View shareView = View.inflate(getActivity(), R.layout.popup_discovery_share, null);
        LinearLayout llShareQrCode = (LinearLayout) shareView.findViewById(R.id.ll_share_qr_code);
        LinearLayout llShareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llShareUrl = (LinearLayout) shareView.findViewById(R.id.ll_share_url);
        LinearLayout llShareWechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
        ImageView ivClose = (ImageView) shareView.findViewById(R.id.iv_close_share);
        // Declared final so that the response callback and dismiss listener can update them after
        // this method has returned.
        final TextView tv_make_money = (TextView) shareView.findViewById(R.id.tv_make_money);
        final TextView tv_money = (TextView) shareView.findViewById(R.id.tv_money);
        final ProgressBar progressBar = (ProgressBar) shareView.findViewById(R.id.share_progressbar);

        llShareFriend.setOnClickListener(this);
        llShareQrCode.setOnClickListener(this);
        llShareUrl.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);

        popupWindow = new PopupWindow(shareView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
                progressBar.setVisibility(View.GONE);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                progressBar.setVisibility(View.GONE);
            }
        });
        popupWindow.showAtLocation(ll_main_view, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);
        // 获取商品详情，为生成二维码做准备
        OkHttpUtils.get()
                .url("http://203.0.113.10:18080/router/rest?method=aqsea.item.detail.get&version=v1")
                .headers(MyApplication.tokenMap)
                .addParams("item_id", mDatas.get(position).item_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "网络连接不可用", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Replaces goodsBean with this item's details and writes the commission
                        // into both text views; the progress bar is hidden whether or not parsing
                        // succeeded.
                        goodsBean = JsonUtil.parseJsonToBean(response, CommodityDetailsBean.class);
                        if (goodsBean != null && goodsBean.data.item != null) {
                            tv_make_money.setText("" + goodsBean.data.item.total_distribution_commission);
                            tv_money.setText("" + goodsBean.data.item.total_distribution_commission);
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_discover;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat:
                share(0);
                popupWindow.dismiss();
                break;
            case R.id.ll_share_friend:
                share(1);
                popupWindow.dismiss();
                break;
            case R.id.ll_share_url:
                popupWindow.dismiss();
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String shareUrl = "";
                // Advertorial links are built from the article id. Other types need goodsBean to
                // have loaded; otherwise a failure toast is shown and the break leaves the
                // clipboard unchanged.
                if (mDatas.get(sharePosition).article_type.key.equals("advertorial")) {
                    shareUrl = "http://m.shop.example/#/findings/" + mDatas.get(sharePosition).article_id
                            + "?shopId=" + MyApplication.shopId;
                } else if (goodsBean != null && goodsBean.data.item != null) {
                    shareUrl = "http://m.shop.example/#/item/" + goodsBean.data.item.item_id
                            + "?shopId=" + MyApplication.shopId;
                } else {
                    Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                cm.setText(shareUrl);
                Toast.makeText(mActivity, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
            // The share popup is closed before the QR popup opens; showQrCode builds its content
            // from goodsBean.
            case R.id.ll_share_qr_code:
                popupWindow.dismiss();
                showQrCode();
                break;
            // Save button of the QR popup: the popup is closed, then the QR layout is rendered to
            // a file once storage permission is granted.
            case R.id.ll_save_img:
                pwQrCode.dismiss();
                AndPermission.with(getActivity())
                        .permission(Permission.Group.STORAGE)
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(getActivity(), "未授予权限，无法分享图文", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                savePic();
                            }
                        }).start();
                break;
        }
    }

    /**
     * Downloads the entry's pictures on a worker thread, saves them as JPEGs in DCIM and hands at
     * most nine of them to the timeline share screen. The summary is copied to the clipboard so
     * the user can paste it as the post text.
     */
    private void shareWxTimeLine() {
        // 显示进度条
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("正在生成图文素材");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the dialog stays up until the worker posts a dismiss back to the UI
        // thread on either outcome.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // 分享图文到微信朋友圈
        if (imageFiles == null) {
            imageFiles = new ArrayList<>();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                File dir = new File(path);
                List<String> pic_urls = null;
                // Advertorial entries share only their cover picture; other types share their
                // whole picture list.
                if (mDatas.get(sharePosition).article_type.key.equals("advertorial")) {
                    pic_urls = new ArrayList<>();
                    pic_urls.add(mDatas.get(sharePosition).cover);
                } else {
                    pic_urls = mDatas.get(sharePosition).pic_urls;
                }
                for (String pic_url : pic_urls) {
                    try {
                        URL url = new URL(pic_url);

                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        // Five-second connect timeout; no read timeout is set on this connection.
                        urlConnection.setConnectTimeout(5000);
                        InputStream in = urlConnection.getInputStream();

                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                            urlConnection.disconnect();
                        }
                        File file = new File(dir, System.currentTimeMillis() + ".jpg");
                        FileOutputStream outputStream = new FileOutputStream(file);
                        boolean compress;
                        try {
                            // Quality 30 keeps the files small. When compress reports failure, the
                            // file is not added and the next URL is tried.
                            compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
                        } finally {
                            outputStream.close();
                        }
                        if (!compress) {
                            continue;
                        }
                        imageFiles.add(file);
                        // The loop stops after the ninth file. The count covers every file in the
                        // shared list, including any not yet removed by onStart.
                        if (imageFiles.size() < 9) {
                            continue;
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If at least one picture was saved, the share screen is opened from this worker
                // thread, while the dialog, clipboard and toast updates are posted to the UI
                // thread.
                if (imageFiles.size() > 0) {
                    shareMultiplePictureToTimeLine(imageFiles);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(mDatas.get(sharePosition).summary);
                            Toast.makeText(mActivity, "分享的文本素材已复制，请到微信粘贴", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Nothing was saved, so only the dialog is closed and a network failure toast
                    // is shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Targets the timeline share activity of the WeChat app explicitly with a multi-image send
     * intent, and also passes the summary in an extra.
     */
    private void shareMultiplePictureToTimeLine(List<File> imageFiles) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (File f : imageFiles) {
            if (Build.VERSION.SDK_INT >= 24) {
                imageUris.add(getImageContentUri(f));
            } else {
                imageUris.add(Uri.fromFile(f));
            }
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra("Kdescription", mDatas.get(sharePosition).summary);
        startActivity(intent);
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path and returns a
     * content URI with that row's id. If no row exists but the file does, it inserts a row and
     * returns the URI the provider gives back; it returns null when the file is missing.
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            // The row id becomes the last path segment of the external images URI; an id of 57
            // gives a URI ending in /57.
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onStart() {
        // Runs when the fragment becomes visible again, for example after returning from the share
        // screen or the login screen.
        super.onStart();
        // Temporary share images are deleted here, after the share screen has had its chance to
        // read them, and the list is emptied for the next share.
        if (imageFiles != null && imageFiles.size() > 0) {
            for (File imageFile : imageFiles) {
                if (imageFile.exists()) {
                    imageFile.delete();
                }
            }
            imageFiles.clear();
        }
        // If a share click opened the login screen and the user came back without a token, the
        // share popup left open behind it is closed.
        if (popupWindow != null && popupWindow.isShowing() && (MyApplication.tokenMap.isEmpty() || TextUtils.isEmpty(MyApplication.tokenMap.get("Authorization")))) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a centered popup with the product's title, prices, picture and a QR code of its shop
     * link. Without goodsBean, only the layout's own defaults appear.
     */
    private void showQrCode() {
        View qrCodeView = View.inflate(getActivity(), R.layout.popup_qr_code, null);
        ImageView ivClose = (ImageView) qrCodeView.findViewById(R.id.iv_close);
        ImageView iv_goods_img = (ImageView) qrCodeView.findViewById(R.id.iv_goods_img);
        ImageView iv_qr_code = (ImageView) qrCodeView.findViewById(R.id.iv_qr_code);
        LinearLayout ll_save_img = (LinearLayout) qrCodeView.findViewById(R.id.ll_save_img);
        // Kept in a field because saveBitmap later renders this layout into the saved picture.
        ll_qr_code = (LinearLayout) qrCodeView.findViewById(R.id.ll_qr_code);
        TextView tv_goods_title = (TextView) qrCodeView.findViewById(R.id.tv_goods_title);
        TextView tv_goods_price = (TextView) qrCodeView.findViewById(R.id.tv_goods_price);
        TextView tv_market_price = (TextView) qrCodeView.findViewById(R.id.tv_market_price);
        if (goodsBean != null) {
            tv_goods_title.setText(goodsBean.data.item.title);
            tv_goods_price.setText("" + goodsBean.data.item.price);
            tv_market_price.setText("¥" + goodsBean.data.item.retail_price);
            Glide.with(getActivity()).load(goodsBean.data.item.pic_url).into(iv_goods_img);
            String goodsUrl = "http://m.shop.example/#/item/" + goodsBean.data.item.item_id
                    + "?shopId=" + MyApplication.shopId;
            // The QR code size comes from two dimension resources, converted to pixels and
            // truncated to int.
            Bitmap bitmapQrCode = generateBitmap(goodsUrl, (int) getResources().getDimension(R.dimen.x238), (int) getResources().getDimension(R.dimen.y238));
            iv_qr_code.setImageBitmap(bitmapQrCode);
        }
        ll_save_img.setOnClickListener(this);
        pwQrCode = new PopupWindow(qrCodeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pwQrCode.setBackgroundDrawable(new BitmapDrawable());
        pwQrCode.setFocusable(true);
        pwQrCode.setAnimationStyle(R.style.popupScaleAnim);
        pwQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwQrCode.dismiss();
            }
        });
        pwQrCode.showAtLocation(ll_main_view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);
    }

    /**
     * 微信分享
     */
    private void share(int flag) {
        // Checks that the WeChat app is installed and that non-advertorial entries have loaded
        // product details, then builds the page URL and a web page message titled with the entry's
        // title and summary.
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(mActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mDatas.get(sharePosition).article_type.key.equals("advertorial")
                && (goodsBean == null || goodsBean.data.item == null)) {
            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String shareUrl = "";
        // 根据接口地址选择分享页面的域名
        if (mDatas.get(sharePosition).article_type.key.equals("advertorial")) {
            if ("http://203.0.113.10:18080/router/rest?method=aqsea.".contains("api.shop.example")) {
                shareUrl = "http://m.shop.example/#/findings/" + mDatas.get(sharePosition).article_id
                        + "?shopId=" + MyApplication.shopId;
            } else {
                shareUrl = "http://203.0.113.20:8085/#/findings/" + mDatas.get(sharePosition).article_id
                        + "?shopId=" + MyApplication.shopId;
            }
        } else if ("http://203.0.113.10:18080/router/rest?method=aqsea.".contains("api.shop.example")) {
            shareUrl = "http://m.shop.example/#/item/" + goodsBean.data.item.item_id
                    + "?shopId=" + MyApplication.shopId;
        } else {
            shareUrl = "http://203.0.113.20:8085/#/item/" + goodsBean.data.item.item_id
                    + "?shopId=" + MyApplication.shopId;
        }
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mDatas.get(sharePosition).title;
        msg.description = mDatas.get(sharePosition).summary;
        if (mDatas.get(sharePosition).article_type.key.equals("advertorial")) {
            String thumbUrl = mDatas.get(sharePosition).cover;
        } else {
            String thumbUrl = mDatas.get(sharePosition).pic_urls.get(0);
        }
    }

    /**
     * Encodes the content as a UTF-8 QR code at the given pixel size and copies the module matrix
     * into a bitmap, with set modules black and the rest white; it returns null if encoding throws
     * WriterException.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bitmap = null;
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Pixels are stored row by row. For width 200, column 5 of row 2 goes to index
                    // 2 * 200 + 5 = 405. RGB_565 has no alpha channel, so 0x00000000 shows as
                    // black.
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * Shows a toast, then renders the QR layout to a file on a worker thread; the file name is a
     * fixed prefix followed by the current time in milliseconds.
     */
    private void savePic() {
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveBitmap(ll_qr_code, "aqhg" + System.currentTimeMillis());
            }
        }).start();
    }

    public void saveBitmap(View v, String name) {
        String filename = name + ".jpg";
        // The bitmap matches the view's laid-out size. RGB_565 has no alpha, so the canvas is
        // filled with gray first to keep transparent areas from turning black.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        c.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(c);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File dir = new File(path);
        File f = new File(dir, filename);
        // A file with the same name is deleted first, so the new picture replaces it.
        if (f.exists()) f.delete();
        try {
            FileOutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            // This method runs on the worker thread started by savePic, so the success toast is
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "已保存到相册！", Toast.LENGTH_SHORT).show();
                }
            });
            // The scan broadcast asks the media scanner to index the new file so it shows up in
            // the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 在后台线程中调用，提示需切回主线程
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
