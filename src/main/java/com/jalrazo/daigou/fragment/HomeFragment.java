/*
 * Shows a shop's recommended goods in a paged list, under a header with a background, the seller's
 * avatar and name, and a popup holding the seller's WeChat ID and QR code. initView sets up
 * pull-to-refresh and the optional title bar. initData and refresh fetch page 1, and the first
 * good response builds the adapter in setAdapter, which then fetches store info into the header
 * views it has just inflated. onLoadMore fetches later pages and shares pageNo and total_page with
 * the first-page fetch. Scrolling adds up scrollY, which drives the back-to-top button and, when
 * opened from the store, fades the title bar from transparent to white.
 */
package com.jalrazo.daigou.fragment;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.GoodsDetailActivity;
import com.jalrazo.daigou.adapter.HomeAdapter;
import com.jalrazo.daigou.bean.HomeListBean;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.BaseAdapterLoadMoreView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.Call;

/**
 * The header views (ivHomeBg, civHomeSellerAvatar, tvHomeContactWay, tvHomeSellerNick) stay null
 * until the first page response reaches setAdapter, and shop stays null until the store-info
 * response after that.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.rv_home)
    RecyclerView rvHome;
    @BindView(R.id.iv_home_back_top)
    ImageView ivBackTop;
    @BindView(R.id.srl_home)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.view_status_bar)
    View statusBar;
    @BindView(R.id.iv_home_back)
    ImageView ivBack;
    @BindView(R.id.rl_home_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_home_back)
    RelativeLayout rlBack;
    /**
     * True from the moment the back-to-top button starts sliding in until its hide begins; the
     * scroll listener checks it so each crossing of the threshold starts only one animation.
     */
    private boolean ivBackTopVisible = false;
    private HomeAdapter mAdapter;
    /**
     * Sum of the dy values from onScrolled, so it tracks how far in pixels the list has moved down
     * from the top.
     */
    private int scrollY;
    /**
     * The same list object the adapter was built with; pull-to-refresh and refresh clear and
     * refill it in place and load-more appends to it, so positions used by startGoodsActivity
     * match what the adapter shows.
     */
    private List<HomeListBean.DataBean.ItemsBean> mDatas;
    private ImageView ivHomeBg;
    private CircleImageView civHomeSellerAvatar;
    private TextView tvHomeContactWay;
    private TextView tvHomeSellerNick;
    /**
     * Page count from the response that created the adapter; load-more stops sending requests once
     * pageNo reaches it.
     */
    private int total_page;
    /**
     * 1-based page of the latest list request; onLoadMore raises it before sending and lowers it
     * again on failure, so a failed page is asked for again next time.
     */
    private int pageNo = 1;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Shop details from the latest complete store-info response; showQrCode does nothing while
     * this is null.
     */
    private ShopInfoBean.DataBean.ShopBean shop;
    /**
     * QR image in the most recently opened popup; savePic draws this view into the saved file.
     */
    private ImageView iv_seller_qr_code;
    /**
     * Read from the fragment arguments with a default of false; it decides whether the title bar
     * shows and whether it fades on scroll.
     */
    private boolean isFromStore;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {
        // 初始化的时候，按钮是不显示的
        ivBackTop.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // A pull goes back to page 1 and reloads through initData; parseData then replaces the
        // list and stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                initData();
            }
        });
        // Shown at once for the first load and cleared by parseData or by the error callback of
        // requestGoodsData.
        swipeRefreshLayout.setRefreshing(true);

        // The cast needs the spacer's parent to be a LinearLayout; the spacer takes the system
        // status-bar height so the title row sits just below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = getStatusBarHeight(getActivity());
        statusBar.setLayoutParams(layoutParams);

        // getArguments() must return a bundle, even if the flag is missing from it.
        isFromStore = getArguments().getBoolean("isFromStore", false);

        if (isFromStore) {
            rlTitle.setVisibility(View.VISIBLE);
            statusBar.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        requestGoodsData();
    }

    /**
     * Asks for one page of 10 items for MyApplication.shopId at the current pageNo, sending the
     * shared token headers; a response goes to parseData and a failure only stops the spinner.
     */
    private void requestGoodsData() {
        String url = CommonUtil.getFullUrl("item.shop.recommend.list");
        OkHttpUtils.get()
                .url(url)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .addParams("shop_id", "" + MyApplication.shopId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });

    }

    /**
     * Fetches the shop detail and writes the header's nickname and avatar, so it must run after
     * setAdapter has inflated the header.
     */
    private void requestStoreInfo() {
        String url = CommonUtil.getFullUrl("shop-java.detail.get");
        OkHttpUtils.get()
                .url(url)
                .addParams("shop_id", "" + MyApplication.shopId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ShopInfoBean shopInfoBean = JsonUtil.parseJsonToBean(response, ShopInfoBean.class);
                        if (shopInfoBean != null) {
                            // shop is replaced only when both nested data levels are present, so
                            // an empty or malformed response keeps the previous shop.
                            if (shopInfoBean.data != null && shopInfoBean.data.data != null) {
                                shop = shopInfoBean.data.data;

                                tvHomeSellerNick.setText(shop.shop_name);
                                // Falls back to the bundled avatar drawable if the URL fails to
                                // load.
                                Glide.with(getActivity())
                                        .load(shop.avatar)
                                        .error(R.drawable.avatar)
                                        .into(civHomeSellerAvatar);
                            }
                        }
                    }
                });
    }

    /**
     * The first good page creates the adapter and records total_page; later ones, from
     * pull-to-refresh, replace the contents of mDatas. The spinner stops whether or not parsing
     * succeeded.
     */
    private void parseData(String response) {
        HomeListBean homeListBean = JsonUtil.parseJsonToBean(response, HomeListBean.class);

        if (homeListBean != null && homeListBean.data.items != null) {
            if (mAdapter == null) {
                total_page = homeListBean.data.total_page;
                setAdapter(homeListBean);
            } else {
                // mDatas is cleared and refilled instead of replaced, so the adapter,
                // startGoodsActivity and onLoadMore keep using one list.
                mDatas.clear();
                mDatas.addAll(homeListBean.data.items);
                mAdapter.setNewData(mDatas);
                mAdapter.notifyDataSetChanged();
            }
        }
        swipeRefreshLayout.setRefreshing(false);
    }


    private void setAdapter(HomeListBean homeListBean) {
        rvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDatas = homeListBean.data.items;
        mAdapter = new HomeAdapter(mDatas);
        rvHome.setAdapter(mAdapter);

        // The header is inflated here and not in initView, so its views exist only from this
        // point; tapping the contact text calls the fragment's onClick, which opens the QR popup.
        View headerView = View.inflate(getActivity(), R.layout.header_home, null);
        ivHomeBg = headerView.findViewById(R.id.iv_home_bg);
        civHomeSellerAvatar = headerView.findViewById(R.id.civ_home_seller_avatar);
        tvHomeContactWay = headerView.findViewById(R.id.tv_home_contact_way);
        tvHomeSellerNick = headerView.findViewById(R.id.tv_home_seller_nick);
        tvHomeContactWay.setOnClickListener(this);
        Glide.with(this)
                .load(R.drawable.home_bg)
                .into(ivHomeBg);

        mAdapter.addHeaderView(headerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startGoodsActivity(position);
            }
        });

        // Example: with total_page 3, triggers at pageNo 1 and 2 fetch pages 2 and 3; the next
        // trigger at pageNo 3 calls loadMoreEnd and sends nothing.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (pageNo < total_page) {
                    onLoadMore();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvHome);

        mAdapter.setLoadMoreView(new BaseAdapterLoadMoreView());
        // Store info is requested only now because the header views it fills were just created.
        requestStoreInfo();
    }

    /**
     * Opens the goods detail screen with the tapped item's item_id as the extra.
     */
    private void startGoodsActivity(int position) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("item_id", mDatas.get(position).item_id);
        startActivity(intent);
    }

    /**
     * pageNo is raised before the request so the query asks for the next page; the error path and
     * an unparseable response both lower it again and mark the load as failed so it can be
     * retried.
     */
    private void onLoadMore() {
        pageNo++;
        String url = CommonUtil.getFullUrl("item.shop.recommend.list");
        OkHttpUtils.get()
                .url(url)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .addParams("shop_id", "" + MyApplication.shopId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pageNo--;
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HomeListBean homeListBean = JsonUtil.parseJsonToBean(response, HomeListBean.class);

                        if (homeListBean != null && homeListBean.data.items != null) {
                            // New items go onto the shared list, and loadMoreComplete arms the
                            // trigger for the next page.
                            mDatas.addAll(homeListBean.data.items);
                            mAdapter.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            pageNo--;
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so scrollY grows with the distance from the
                // top.
                scrollY += dy;

                // 返回顶部
                if (scrollY >= ivHomeBg.getHeight() && !ivBackTopVisible) {
                    // The button appears once the header background has fully scrolled out of view
                    // and hides when the background returns; the flag check keeps every scroll
                    // event from restarting the animation.
                    showBackTopImageView();
                } else if (scrollY < ivHomeBg.getHeight() && ivBackTopVisible) {
                    hideBackTopImageView();
                }

                // 标题颜色渐变
                if (isFromStore && (ivHomeBg.getHeight() - rlTitle.getHeight() - statusBar.getHeight()) > 0) {
                    // The fade runs over the background height minus the title and status-bar
                    // heights, so the bar turns fully white just as its bottom passes the end of
                    // the image. Example: background 600, title 120, status bar 60 gives 420; at
                    // scrollY 210 the fraction is 0.5, halfway between the two colors.
                    float height = ivHomeBg.getHeight() - rlTitle.getHeight() - statusBar.getHeight();
                    float fraction = Math.min(1f, scrollY / height);
                    int startColor = ContextCompat.getColor(getActivity(), R.color.transparent);
                    int endColor = ContextCompat.getColor(getActivity(), R.color.white);
                    int currentLastColor = (int) argbEvaluator.evaluate(fraction, startColor, endColor);
                    rlTitle.setBackgroundColor(currentLastColor);
                    statusBar.setBackgroundColor(currentLastColor);

                    // At 0.9 or more the bar is almost white, so the back icon changes from the
                    // white version to the dark one to stay visible.
                    if (fraction >= 0.9f) {
                        ivBack.setImageResource(R.drawable.back);
                    } else {
                        ivBack.setImageResource(R.drawable.back_white);
                    }
                }
            }
        });

    }

    /**
     * Slides the button down by twice its own height over 300 ms. The flag is cleared when the
     * slide starts; INVISIBLE is set when the slide ends.
     */
    private void hideBackTopImageView() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f
        );

        ivBackTopVisible = false;
        translateAnimation.setDuration(300);
        ivBackTop.startAnimation(translateAnimation);

        // onAnimationEnd checks the flag again, so if showBackTopImageView ran during the slide,
        // the button is not hidden.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!ivBackTopVisible) {
                    ivBackTop.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 显示返回顶部按钮
     */
    private void showBackTopImageView() {
        // The button is made visible first so it can be seen sliding up from twice its height
        // below.
        ivBackTop.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        // fillAfter keeps the button at its final position once the slide ends.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        ivBackTop.startAnimation(translateAnimation);
        ivBackTopVisible = true;
    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Gets clicks from the header's contact text, which setAdapter registers with the fragment,
     * and opens the seller QR popup.
     */
    @Override
    public void onClick(View v) {
        showQrCode();
    }

    /**
     * The back area finishes the hosting activity; the back-to-top icon scrolls the list smoothly
     * to position 0, the header.
     */
    @OnClick({R.id.iv_home_back_top, R.id.rl_home_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_home_back:
                getActivity().finish();
                break;
            case R.id.iv_home_back_top:
                rvHome.smoothScrollToPosition(0);
                break;

        }
    }

    /**
     * Does nothing until store info has arrived. Builds a focusable popup in the middle of the
     * screen with the seller's avatar, name, WeChat ID and QR image, dims the activity window to
     * alpha 0.6 while it shows, and sets alpha back to 1 when it closes.
     */
    private void showQrCode() {
        if (shop != null) {
            View qrCodeView = View.inflate(getActivity(), R.layout.popup_seller_qr_code, null);
            ImageView iv_seller_avatar = qrCodeView.findViewById(R.id.iv_seller_avatar);
            // Kept in a field because savePic later draws this view from a background thread.
            iv_seller_qr_code = qrCodeView.findViewById(R.id.iv_seller_qr_code);
            TextView tv_seller_name = qrCodeView.findViewById(R.id.tv_seller_name);
            TextView tv_seller_wechat = qrCodeView.findViewById(R.id.tv_seller_wechat);
            TextView tv_seller_copy_wechat = qrCodeView.findViewById(R.id.tv_seller_copy_wechat);
            TextView tv_seller_save_qr_code = qrCodeView.findViewById(R.id.tv_seller_save_qr_code);

            tv_seller_name.setText(shop.shop_name);
            if (TextUtils.isEmpty(shop.shop_wechat_id)) {
                tv_seller_wechat.setText("店主暂未添加微信号");
            } else {
                tv_seller_wechat.setText(shop.shop_wechat_id);
            }

            Glide.with(getActivity())
                    .load(shop.avatar)
                    .error(R.drawable.avatar)
                    .into(iv_seller_avatar);
            Glide.with(getActivity())
                    .load(shop.shop_wechat_pic)
                    .error(R.drawable.no_wechat)
                    .into(iv_seller_qr_code);

            final PopupWindow pwQrCode = new PopupWindow(qrCodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A non-null background drawable lets the popup close when the user touches outside it
            // or presses back.
            pwQrCode.setBackgroundDrawable(new BitmapDrawable());
            pwQrCode.setFocusable(true);
            pwQrCode.setAnimationStyle(R.style.popupScaleAnim);

            pwQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getActivity().getWindow().setAttributes(attributes);
                }
            });

            // With no QR URL the user is told so and no permission is asked; otherwise the storage
            // permission group is asked for, and saving starts only if it is granted.
            tv_seller_save_qr_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(shop.shop_wechat_pic)) {
                        Toast.makeText(mActivity, "店主暂未上传微信二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        AndPermission.with(getActivity())
                                .permission(Permission.Group.STORAGE)
                                .onDenied(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        Toast.makeText(getActivity(), "未授予权限，无法保存", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .onGranted(new Action() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        savePic();
                                    }
                                })
                                .start();
                    }
                }
            });

            // Copies the WeChat ID to the clipboard and closes the popup, which also brings the
            // window alpha back to 1.
            tv_seller_copy_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(shop.shop_wechat_id)) {
                        Toast.makeText(mActivity, "店主暂未添加微信号", Toast.LENGTH_SHORT).show();
                    } else {
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(shop.shop_wechat_id);
                        Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
                        pwQrCode.dismiss();
                    }
                }
            });

            pwQrCode.showAtLocation(rvHome, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getActivity().getWindow().setAttributes(attributes);
        }
    }

    /**
     * Shows a notice, then writes the QR image on a new thread; the file name ends with the
     * current time in milliseconds, so each save makes a new file.
     */
    private void savePic() {
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveBitmap(iv_seller_qr_code, "ibuybuy" + System.currentTimeMillis());
            }
        }).start();
    }

    /**
     * Fills a bitmap the size of the view with the gray background color, draws the view over it
     * and writes it as JPEG at quality 60 into the public DCIM folder. RGB_565 has no alpha, so
     * clear parts of the image show the gray fill. The view must already be laid out with a
     * non-zero size.
     */
    public void saveBitmap(View v, String name) {
        String fileName = name + ".jpg";
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(canvas);
        String dcimPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        File dir = new File(dcimPath);
        File f = new File(dir, fileName);

        // A file with the same name is deleted before writing.
        if (f.exists()) {
            f.delete();
        }
        try {

            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();

            // Toasts are posted to the UI thread because this method runs on the thread started by
            // savePic.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "已保存到相册！", Toast.LENGTH_SHORT).show();
                }
            });

            // 发送广播更新系统相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     */
    public int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return activity.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Reloads from page 1, and does not touch the spinner. Store info
     * is re-requested only when the adapter already exists, because setAdapter requests it on
     * first load.
     */
    public void refresh() {
        pageNo = 1;
        String url = CommonUtil.getFullUrl("item.shop.recommend.list");
        OkHttpUtils.get()
                .url(url)
                .addParams("page_no", "" + pageNo)
                .addParams("page_size", "10")
                .addParams("shop_id", "" + MyApplication.shopId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    // A failure changes nothing here; pageNo stays at 1 and the list keeps its
                    // current items.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HomeListBean homeListBean = JsonUtil.parseJsonToBean(response, HomeListBean.class);

                        // Same in-place replacement as parseData, except that the spinner is left
                        // alone; total_page is read only when the adapter is first created.
                        if (homeListBean != null && homeListBean.data.items != null) {
                            if (mAdapter == null) {
                                total_page = homeListBean.data.total_page;
                                setAdapter(homeListBean);
                            } else {
                                mDatas.clear();
                                mDatas.addAll(homeListBean.data.items);
                                mAdapter.setNewData(mDatas);
                                mAdapter.notifyDataSetChanged();
                                requestStoreInfo();
                            }
                        }
                    }
                });
    }
}
