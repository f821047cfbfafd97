/*
 * Runs a store dashboard screen that fills its header from three independent GET requests: store
 * profile, today's order count, and monthly sales with member count. Each request stops the shared
 * pull-to-refresh spinner when it ends, so the first request to return stops it. The store profile
 * sets the avatar, name and level badge. On the first good load it builds the tab pager; on later
 * loads it posts the new bean over EventBus to the existing pages. The share action shows a popup
 * with a QR code for the store link, and its save button draws the popup's QR area into an image
 * in the public DCIM folder on a worker thread once storage permission is granted.
 */
package com.jalrazo.daigou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.ShopInformationActivity;
import com.jalrazo.daigou.activity.VipManageActivity;
import com.jalrazo.daigou.adapter.StorePagerAdapter;
import com.jalrazo.daigou.bean.MonthSaleBean;
import com.jalrazo.daigou.bean.OrderStatisticsBean;
import com.jalrazo.daigou.bean.StoreInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.WrapContentHeightViewPager;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initView and initData use views looked up in findViews, so both must run after it.
 */
public class StoreFragment extends BaseFragment {

    private static final String TAG = "StoreFragment";
    private SwipeRefreshLayout srlStore;
    private CircleImageView civ_store;
    private EmojiconTextView etv_store_name;
    private TextView tv_today_order_count;
    private TextView tv_month_sales_amount;
    private TextView tv_vip_count;
    private ImageView iv_store_bg;
    private TextView tv_store_name;
    private TextView tv_store_share;
    private SlidingTabLayout stl_store;
    private WrapContentHeightViewPager vp_store;
    private ImageView ivStoreLevel;
    private TextView tv_store_level;
    private LinearLayout ll_store_qr_code;
    /**
     * Holds the last parsed store profile. It is overwritten on every store-info response before
     * validation, so a bad response can leave it null, and every reader checks it again.
     */
    private StoreInfoBean storeInfoBean;
    private FrameLayout flMainView;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 100;
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog dialog;
    private String storeName;
    private LinearLayout ll_storefragment_shop_information;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole lifetime and is undone in onDestroy. Without
        // the matching unregister, the bus would keep a reference to this fragment.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //刷新fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFragment(String s) {
        // Only this exact string triggers a reload, and other String events on the bus are
        // ignored. The reload fetches only the store profile, not the two statistics requests.
        if (s.equals("刷新fragment")) {
            requestStoreInfo();
        }
    }

    @Override
    protected void findViews(View mRootView) {
       // The manage, share and member-management views are looked up into locals because they only
       // need a click listener. This fragment is that listener, and onClick dispatches on the view
       // id.
       ll_storefragment_shop_information = (LinearLayout) mRootView.findViewById(R.id.ll_storefragment_shop_information);
        civ_store = (CircleImageView) mRootView.findViewById(R.id.civ_store);
        etv_store_name = (EmojiconTextView) mRootView.findViewById(R.id.etv_store_name);
        tv_store_level = (TextView) mRootView.findViewById(R.id.tv_store_level);
        tv_today_order_count = (TextView) mRootView.findViewById(R.id.tv_today_order_count);
        tv_month_sales_amount = (TextView) mRootView.findViewById(R.id.tv_month_sales_amount);
        tv_vip_count = (TextView) mRootView.findViewById(R.id.tv_vip_count);
        srlStore = (SwipeRefreshLayout) mRootView.findViewById(R.id.srl_store);



        iv_store_bg = (ImageView) mRootView.findViewById(R.id.iv_store_bg);
        TextView tv_manage_store = (TextView) mRootView.findViewById(R.id.tv_manage_store);
        TextView tv_store_share = (TextView) mRootView.findViewById(R.id.tv_store_share);
        LinearLayout ll_vip_manage = (LinearLayout) mRootView.findViewById(R.id.ll_vip_manage);

        flMainView = (FrameLayout) mRootView.findViewById(R.id.fl_main_view);
        ivStoreLevel = (ImageView) mRootView.findViewById(R.id.iv_store_level);
        stl_store = (SlidingTabLayout) mRootView.findViewById(R.id.stl_store);
        vp_store = (WrapContentHeightViewPager) mRootView.findViewById(R.id.vp_store);

        ll_storefragment_shop_information.setOnClickListener(this);
        tv_manage_store.setOnClickListener(this);
        tv_store_share.setOnClickListener(this);
        ll_vip_manage.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The spinner is turned on before the three requests start. Any of the six callbacks turns
        // it off, success or error, so it can stop while the other two requests are still pending.
        srlStore.setRefreshing(true);
        requestStoreInfo();
        requestOrderStatistics();
        requestMonthSaleAndVipCount();

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_store;
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    protected void initView() {
        srlStore.setColorSchemeResources(R.color.black);
        // A pull-to-refresh repeats exactly the three requests made in initData.
        srlStore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlStore.setRefreshing(true);
                requestStoreInfo();
                requestOrderStatistics();
                requestMonthSaleAndVipCount();
            }
        });
    }

    /**
     * 点击事件
     */

    @Override
    public void onClick(View v) {
        // Ids without a case here fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_storefragment_shop_information:
                startActivity(new Intent(getActivity(), ShopInformationActivity.class));
                break;
            case R.id.tv_store_share:
                showStoreSharePopupWindow();
                break;
            case R.id.ll_vip_manage:
                Intent intentVip = new Intent(getActivity(), VipManageActivity.class);
                startActivity(intentVip);
                break;
            default:
                break;
        }
    }

    private void requestOrderStatistics() {
        // The callbacks below change views directly, which relies on OkHttpUtils delivering
        // StringCallback results on the main thread.
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("trade.page.statistics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed statistics request stops the spinner silently and leaves the
                        // previous count on screen.
                        srlStore.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        srlStore.setRefreshing(false);
                        OrderStatisticsBean orderStatisticsBean =
                                JsonUtil.parseJsonToBean(response, OrderStatisticsBean.class);
                        // Statistics are shown only when the bean, data and statistics are all
                        // present in the response.
                        if (orderStatisticsBean != null && orderStatisticsBean.data != null
                                && orderStatisticsBean.data.statistics != null) {
                            parseStatisticsData(orderStatisticsBean.data.statistics);
                        }
                    }
                });
    }

    /**
     * Response parsing and the null checks are in parseMonthSaleData.
     */
    private void requestMonthSaleAndVipCount() {
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("distribution.page.statistics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        srlStore.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        srlStore.setRefreshing(false);
                        parseMonthSaleData(response);
                    }
                });
    }

    private void requestStoreInfo() {
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        srlStore.setRefreshing(false);
                        // Only the store-info request shows a network error, so a full outage
                        // produces one toast instead of three.
                        Toast.makeText(mActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        srlStore.setRefreshing(false);
                        parseStoreInfoData(response);
                    }
                });
    }

    private void parseStoreInfoData(String response) {
        // Assigned before the checks below, so the field reflects this response even when it fails
        // validation.
        storeInfoBean = JsonUtil.parseJsonToBean(response, StoreInfoBean.class);
        // A missing bean, a missing data object or a missing shop counts as a failed load.
        if (storeInfoBean != null && storeInfoBean.data != null && storeInfoBean.data.shop != null) {
            storeName = storeInfoBean.data.shop.shop_name;
            // An empty shop name triggers the prompt to complete the profile. showCompleteDialog
            // stores the flag checked here, so once the prompt has appeared, later loads skip it.
            if (TextUtils.isEmpty(storeName)) {
                SharedPreferences sp = getActivity().getSharedPreferences("qahg", getContext().MODE_PRIVATE);
                boolean isShowStoreDialog = sp.getBoolean("isShowStoreDialog", false);
                if (!isShowStoreDialog) {
                    showCompleteDialog();
                }
            }
            // If the avatar fails to load, Glide shows the bundled default store avatar instead.
            Glide.with(getActivity()).load(storeInfoBean.data.shop.avatar).error(R.drawable.store_avatar).into(civ_store);
            if (!TextUtils.isEmpty(storeInfoBean.data.shop.shop_name)) {
                etv_store_name.setText(storeInfoBean.data.shop.shop_name);
            } else {
                etv_store_name.setText("未设置店铺名称");
            }
            tv_store_level.setText(storeInfoBean.data.shop.user_type.value);
            // The badge is picked by exact string match on the grade: one value gets v3, another
            // gets v2, and anything else, including null, gets the default badge. TextUtils.equals
            // accepts null.
            if (TextUtils.equals(storeInfoBean.data.shop.grade, "资深顾问")) {
                Glide.with(getActivity()).load(R.drawable.v3).into(ivStoreLevel);
            } else if (TextUtils.equals(storeInfoBean.data.shop.grade, "时尚达人")) {
                Glide.with(getActivity()).load(R.drawable.v2).into(ivStoreLevel);
            } else {
                Glide.with(getActivity()).load(R.drawable.vip_level).into(ivStoreLevel);
            }
            // The pager is built only once, with user_type.key from the first good load. Later
            // loads reuse that adapter and post the bean over EventBus, so the pages can update
            // without being recreated.
            if (vp_store.getAdapter() != null) {
                EventBus.getDefault().post(storeInfoBean);
            } else {
                vp_store.setAdapter(new StorePagerAdapter(getActivity().
                        getSupportFragmentManager(), getActivity(), storeInfoBean.data.shop.user_type.key));
                stl_store.setViewPager(vp_store);
            }

        } else {
            Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void parseMonthSaleData(String response) {
        MonthSaleBean monthSaleBean = JsonUtil.parseJsonToBean(response, MonthSaleBean.class);
        // Nothing is shown unless the bean, its data and statistics are all present.
        if (monthSaleBean != null && monthSaleBean.data != null && monthSaleBean.data.statistics != null) {
            // current_month_sale goes through CommonUtil.formatDouble, and fans_count fills the
            // member-count view.
            tv_month_sales_amount.setText(CommonUtil.formatDouble(monthSaleBean.data.statistics.current_month_sale));
            tv_vip_count.setText(monthSaleBean.data.statistics.fans_count + "");
        }
    }

    private void parseStatisticsData(OrderStatisticsBean.DataBean.StatisticsBean statistics) {
        // today_count is turned into text by string concatenation, because setText with an int
        // would be read as a resource id.
        tv_today_order_count.setText(statistics.today_count + "");
    }

    private void showStoreSharePopupWindow() {
        // With no usable profile, a tap on share only starts a reload and shows the spinner. The
        // user must tap again after the data arrives.
        if (storeInfoBean == null || storeInfoBean.data == null || storeInfoBean.data.shop == null) {
            srlStore.setRefreshing(true);
            requestStoreInfo();
        } else {
            View storeShareView = View.inflate(getActivity(), R.layout.popup_store_share, null);
            ImageView ivClose = (ImageView) storeShareView.findViewById(R.id.iv_store_share_close);
            LinearLayout llSavePic = (LinearLayout) storeShareView.findViewById(R.id.ll_save_pic);
            // Stored in a field because the save listener passes this view to savePic, and
            // saveBitmap draws it into the saved image.
            ll_store_qr_code = (LinearLayout) storeShareView.findViewById(R.id.ll_store_qr_code);
            CircleImageView ivStoreAvatar = (CircleImageView) storeShareView.findViewById(R.id.iv_store_avatar);
            ImageView ivQrCode = (ImageView) storeShareView.findViewById(R.id.iv_qr_code);
            ImageView view = (ImageView) storeShareView.findViewById(R.id.iv_store_logo);
            TextView tv_store_name = (TextView) storeShareView.findViewById(R.id.tv_store_name);
            Glide.with(getActivity()).load(storeInfoBean.data.shop.avatar).error(R.drawable.store_avatar).into(ivStoreAvatar);
            tv_store_name.setText(storeInfoBean.data.shop.shop_name);
            String storeUrl;
            // 正式环境与测试环境使用不同的店铺地址
            if ("http://203.0.113.10:18080/router/rest?method=store.".contains("api.store.example")) {
                storeUrl = "http://m.vip.store.example/#/shop?shopId=" + storeInfoBean.data.shop.shop_id;
            } else {
                storeUrl = "http://10.9.2.245:8085/#shop?shopId=" + storeInfoBean.data.shop.shop_id;
            }
            // The QR size comes from dimension resources. If encoding fails, generateBitmap
            // returns null and the image view is left without a bitmap.
            Bitmap storeQrCodeBt = generateBitmap(storeUrl, (int) getResources().getDimension(R.dimen.x218), (int) getResources().getDimension(R.dimen.y218));
            ivQrCode.setImageBitmap(storeQrCodeBt);
            // The final true makes the popup focusable, so it receives touches and the back key.
            PopupWindow pwStoreQrCode = new PopupWindow(storeShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwStoreQrCode.dismiss();
                }
            });
            llSavePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the permission prompt, and its dismiss
                    // listener restores the window alpha. Saving happens only if the storage group
                    // is granted.
                    pwStoreQrCode.dismiss();
                    AndPermission.with(getActivity())
                            .permission(Permission.Group.STORAGE)
                            .onDenied(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Toast.makeText(getActivity(), "未授予权限，无法保存", Toast.LENGTH_SHORT).show();
                                }
                            }).onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            savePic(ll_store_qr_code);
                        }
                    }).start();
                }
            });
            // A non-null background lets a touch outside the popup dismiss it.
            pwStoreQrCode.setBackgroundDrawable(new BitmapDrawable());
            pwStoreQrCode.setFocusable(true);
            pwStoreQrCode.setAnimationStyle(R.style.popupScaleAnim);
            pwStoreQrCode.showAtLocation(flMainView, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            // Dims the whole activity window to 60% while the popup is shown. The dismiss listener
            // sets it back to 1.
            attributes.alpha = 0.6f;
            getActivity().getWindow().setAttributes(attributes);
            pwStoreQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.alpha = 1;
                    getActivity().getWindow().setAttributes(attributes);
                }
            });

        }

    }

    private void showCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is attached after create(). setCancelable(false) means only the close or
        // complete buttons can dismiss the dialog.
        dialog = builder.create();
        dialog.setCancelable(false);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_complete_store_info, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        Button btnToComplete = (Button) dialogView.findViewById(R.id.btn_to_complete);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnToComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShopInformationActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
        // Sized after show() because the dialog window's layout is applied once the dialog is
        // showing. Adding 0.5f rounds the pixel size to the nearest integer, so 819.6 becomes 820
        // instead of 819.
        dialog.getWindow().setLayout((int) (getResources().getDimension(R.dimen.x820) + 0.5f), (int) (getResources().getDimension(R.dimen.y820) + 0.5f));
        // The flag is written with a synchronous commit as soon as the dialog appears, whatever
        // the user then taps, so the prompt is not shown on later loads.
        SharedPreferences sp = getActivity().getSharedPreferences("qahg", getContext().MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isShowStoreDialog", true);
        edit.commit();
    }

    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        // A UTF-8 character set hint so content outside ASCII is encoded correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        Bitmap bitmap = null;
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // Fills the pixels row by row at index i * width + j. For example, with width 218,
            // module (x=5, y=2) goes to index 441. Set modules become black under RGB_565, which
            // drops alpha, and unset modules become white.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height,
                    Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            // An encoding failure is only logged, and the method returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    // 内部类Thread
    private void savePic(final View storeShareView) {
        // The toast is shown on the calling main thread. Drawing and file writing run on a new
        // thread so the UI is not blocked.
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The current time in milliseconds is appended to a fixed prefix, so successive
                // saves get distinct file names.
                saveBitmap(storeShareView, "aqhg" + System.currentTimeMillis());
            }
        }).start();
    }

    public void saveBitmap(View v, String name) {
        final Activity activity = getActivity();
        // The fragment may already be detached when the worker thread runs. In that case nothing
        // is drawn or saved.
        if (activity == null) {
            return;
        }
        String fileName = name + ".png";
        // The bitmap takes the view's last laid-out width and height.
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        // Gray is drawn first, so any transparent areas of the view show gray instead of black in
        // the opaque RGB_565 bitmap.
        canvas.drawColor(v.getResources().getColor(R.color.colorBgGray));
        v.draw(canvas);
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File dir = new File(dcimPath);
        File f = new File(dir, fileName);
        // A file with the same name is removed before it is rewritten.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // The image is compressed at quality 60, then the stream is flushed and closed before
            // success is reported.
            bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            // This code runs on a worker thread, so the toast is posted to the activity's UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "已保存到相册！", Toast.LENGTH_SHORT).show();
                }
            });
            // Asks the media scanner to index the new file so it appears in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both failure paths log the error and show the same failure toast.
            showSaveFailed(activity);
        } catch (IOException e) {
            e.printStackTrace();
            showSaveFailed(activity);
        } finally {
            // The stream may already be closed on success. Closing a FileOutputStream again has no
            // effect, so this close only matters when an exception skipped the earlier one.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showSaveFailed(final Activity activity) {
        // Posted to the UI thread because saveBitmap calls this from the worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
