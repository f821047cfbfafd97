/*
 * Shows the signed-in user's profile page: nickname, mobile and avatar, count badges for order
 * states, and shortcuts that open order, store, coupon, ID card and other screens. initView
 * registers with EventBus, starts the refresh spinner, reads the user id from shared preferences
 * and pushes the title bar below the status bar. requestUserInfoData runs from initData and from
 * each swipe-to-refresh, and caches the returned user in the user field. requestOrderStatistics
 * runs on every onStart, and parseStatisticsData turns its counts into badges. UserEvent messages
 * patch the cached user and the visible avatar or nickname, and showQrCode builds a seller popup
 * whose save button renders the QR image to the DCIM folder on a worker thread.
 */
package com.jalrazo.daigou.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.CouponActivity;
import com.jalrazo.daigou.activity.FootmarkActivity;
import com.jalrazo.daigou.activity.IdCardListActivity;
import com.jalrazo.daigou.activity.MyLikeActivity;
import com.jalrazo.daigou.activity.OrderActivity;
import com.jalrazo.daigou.activity.RefundOrderActivity;
import com.jalrazo.daigou.activity.SettingActivity;
import com.jalrazo.daigou.activity.ViewStoreActivity;
import com.jalrazo.daigou.activity.WeChatBusinessCardActivity;
import com.jalrazo.daigou.bean.OrderStatisticsBean;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.bean.UserEvent;
import com.jalrazo.daigou.bean.UserInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.JianBianTextView;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewUserFragment extends BaseFragment {
    /**
     * ButterKnife injects these views by id from R.layout.fragment_user, so each field's type must
     * match the view that id resolves to or the cast fails at bind time.
     */
    @BindView(R.id.fl_user_title)
    FrameLayout flUserTitle;
    @BindView(R.id.fl_user_wait_pay)
    FrameLayout flUserWaitPay;
    @BindView(R.id.fl_user_wait_send)
    FrameLayout flUserWaitSend;
    @BindView(R.id.fl_user_wait_for_delivery)
    FrameLayout flUserWaitForDelivery;
    @BindView(R.id.fl_user_refund)
    FrameLayout flUserRefund;
    @BindView(R.id.fl_user_all_orders)
    FrameLayout flUserAllOrders;
    @BindView(R.id.srl_user)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.tv_user_mobile)
    TextView tvMobile;
    @BindView(R.id.fl_user_goods_collect)
    LinearLayout llGoodsCollect;
    @BindView(R.id.ll_user_setting)
    LinearLayout llUserSetting;
    @BindView(R.id.fl_user_all_store)
    LinearLayout flUserAllStore;
    @BindView(R.id.ll_user_suggest)
    LinearLayout llUserSuggest;
    /**
     * The four JianBianTextView fields are order-count badges; parseStatisticsData shows each one
     * only when its count is above zero.
     */
    @BindView(R.id.tv_user_wait_pay_count)
    JianBianTextView tvUserWaitPayCount;
    @BindView(R.id.tv_user_wait_refund_count)
    JianBianTextView tvUserWaitRefundCount;
    @BindView(R.id.tv_user_wait_for_delivery_count)
    JianBianTextView tvUserWaitForDeliveryCount;
    @BindView(R.id.tv_user_wait_send_count)
    JianBianTextView tvUserWaitSendCount;
    /**
     * Cached result of the last successful user-info response; it stays null until then, and
     * onMessageEvent edits it in place so it keeps matching the screen.
     */
    private UserInfoBean.DataBeanX.DataBean user;
    /**
     * Read once in initView with an empty-string default when no id is stored; it is sent as
     * user_id and passed to the settings and store screens.
     */
    private String userId;
    /**
     * Assigned each time showQrCode builds the popup, and read later by saveBitmap on the worker
     * thread as the view to render.
     */
    private ImageView iv_seller_qr_code;
    /**
     * Source of every value shown in the seller popup; showQrCode does nothing while it is null.
     */
    private ShopInfoBean.DataBean.ShopBean shop;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    public void onStart() {
        super.onStart();
        requestOrderStatistics();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views; the UI is updated even when no user has
     * been loaded yet, and only the cache update is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserEvent event) {
        if (event.type == UserEvent.UPDATE_AVATAR) {
            if (user != null) {
                user.avatar = event.data;
            }
            // If the new avatar cannot be loaded, Glide shows R.drawable.avatar instead.
            Glide.with(getActivity()).load(event.data).error(R.drawable.avatar).into(ivUserAvatar);
        } else if (event.type == UserEvent.UPDATE_NICK) {
            if (user != null) {
                user.nick = event.data;
            }
            tvUserNick.setText(event.data);
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        // A pull-to-refresh reloads only the user info; badge counts are refreshed only in
        // onStart.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The spinner starts before any request; either request's success or error callback turns
        // it off, so whichever finishes first hides it.
        swipeRefreshLayout.setRefreshing(true);
        userId = getActivity().getSharedPreferences("aqhg_ibuybuy", Context.MODE_PRIVATE).getString("userId", "");
        // The cast requires the title's parent to be a LinearLayout; the top margin equals the
        // status bar height, or 0 when that dimension is not found.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flUserTitle.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        flUserTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        requestUserInfoData();
    }

    private void requestUserInfoData() {
        // The server method name is turned into a request URL by CommonUtil.getFullUrl; the auth
        // headers come from MyApplication.tokenMap.
        String url = CommonUtil.getFullUrl("user-java.info.get");
        OkHttpUtils
                .get()
                .url(url)
                .addParams("user_id", userId)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner stops; the fields on screen keep their
                        // previous values.
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("user", response);
                        swipeRefreshLayout.setRefreshing(false);
                        // The text fields and avatar change only when parsing succeeds and the
                        // inner data object is present; otherwise the old cached user is kept.
                        UserInfoBean userInfoBean = JsonUtil.parseJsonToBean(response, UserInfoBean.class);
                        if (userInfoBean != null) {
                            if (userInfoBean.data.data != null) {
                                user = userInfoBean.data.data;
                                tvUserNick.setText(user.nick);
                                tvMobile.setText(user.mobile);
                                Glide.with(getActivity()).load(user.avatar).error(R.drawable.avatar).into(ivUserAvatar);
                            }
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
    public void onClick(View v) {

    }

    /**
     * ButterKnife routes taps on all listed ids here; each case opens one screen, and the order
     * shortcuts share startOrderActivity and differ only by tab code.
     */
    @OnClick({R.id.ll_user_setting, R.id.fl_user_wait_pay, R.id.fl_user_wait_send, R.id.fl_user_wait_for_delivery, R.id.fl_user_refund
            , R.id.fl_user_all_orders, R.id.fl_user_all_store, R.id.fl_user_goods_collect, R.id.fl_user_foot_mark
            , R.id.ll_user_coupon, R.id.ll_user_real_name, R.id.ll_user_wechat, R.id.ll_user_suggest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_user_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.fl_user_wait_pay:
                startOrderActivity("wait_pay");
                break;
            case R.id.fl_user_wait_send:
                startOrderActivity("wait_consign");
                break;
            case R.id.fl_user_wait_for_delivery:
                startOrderActivity("wait_sign");

                break;
            case R.id.fl_user_refund:
                Intent intentRe = new Intent(getActivity(), RefundOrderActivity.class);
                startActivity(intentRe);
                break;
            case R.id.fl_user_all_orders:
                // An empty tab code opens the order list with no state filter, that is, all
                // orders.
                startOrderActivity("");
                break;
            case R.id.fl_user_all_store:
                Intent intentS = new Intent(getActivity(), ViewStoreActivity.class);
                intentS.putExtra("userId", userId);
                startActivity(intentS);
                break;
            case R.id.fl_user_goods_collect:
                Intent intentG = new Intent(getActivity(), MyLikeActivity.class);
                startActivity(intentG);
                break;
            case R.id.fl_user_foot_mark:
                Intent intentF = new Intent(getActivity(), FootmarkActivity.class);
                startActivity(intentF);
                break;
            case R.id.ll_user_coupon:
                Intent intentCoupon = new Intent(getActivity(), CouponActivity.class);
                startActivity(intentCoupon);
                break;
            case R.id.ll_user_real_name:
                Intent intentI = new Intent(getActivity(), IdCardListActivity.class);
                startActivity(intentI);
                break;
            case R.id.ll_user_wechat:
                Intent intentW = new Intent(getActivity(), WeChatBusinessCardActivity.class);
                startActivity(intentW);
                break;
            case R.id.ll_user_suggest:
                // Shows a "coming soon" message; no screen is opened for this entry.
                Toast.makeText(mActivity, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void requestOrderStatistics() {
        // Unlike the user-info request, no user_id parameter is sent; the server is given only the
        // token headers.
        String url = CommonUtil.getFullUrl("trade.page.statistics.get");
        OkHttpUtils.get()
                .url(url)
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        parseStatisticsData(response);
                    }
                });
    }

    private void parseStatisticsData(String response) {
        // Nothing changes on screen when the response fails to parse or has no statistics; the
        // badges keep their last state.
        OrderStatisticsBean orderStatisticsBean = JsonUtil.parseJsonToBean(response, OrderStatisticsBean.class);
        if (orderStatisticsBean != null) {
            if (orderStatisticsBean.data.statistics != null) {
                OrderStatisticsBean.DataBean.StatisticsBean statistics = orderStatisticsBean.data.statistics;
                //售后
                if (statistics.refund_count > 0) {
                    tvUserWaitRefundCount.setVisibility(View.VISIBLE);
                    tvUserWaitRefundCount.setText("" + statistics.refund_count);
                    if (statistics.refund_count > 99) {
                        tvUserWaitRefundCount.setText("99+");
                    }
                } else {
                    tvUserWaitRefundCount.setVisibility(View.GONE);
                }

                //待收货
                if (statistics.wait_confirm_count > 0) {
                    tvUserWaitForDeliveryCount.setVisibility(View.VISIBLE);
                    tvUserWaitForDeliveryCount.setText("" + statistics.wait_confirm_count);
                    if (statistics.wait_confirm_count > 99) {
                        tvUserWaitForDeliveryCount.setText("99+");
                    }
                } else {
                    tvUserWaitForDeliveryCount.setVisibility(View.GONE);
                }

                //待付款
                if (statistics.wait_pay_count > 0) {
                    tvUserWaitPayCount.setVisibility(View.VISIBLE);
                    tvUserWaitPayCount.setText("" + statistics.wait_pay_count);
                    if (statistics.wait_pay_count > 99) {
                        tvUserWaitPayCount.setText("99+");
                    }
                } else {
                    tvUserWaitPayCount.setVisibility(View.GONE);
                }

                //待发货
                if (statistics.wait_send_count > 0) {
                    tvUserWaitSendCount.setVisibility(View.VISIBLE);
                    tvUserWaitSendCount.setText("" + statistics.wait_send_count);
                    if (statistics.wait_send_count > 99) {
                        tvUserWaitSendCount.setText("99+");
                    }
                } else {
                    tvUserWaitSendCount.setVisibility(View.GONE);
                }
            }
        }
    }

    private void startOrderActivity(String value) {
        // The tab_code extra is the only thing passed, so OrderActivity decides which list to show
        // from it alone.
        Intent intentOrder = new Intent(getActivity(), OrderActivity.class);
        intentOrder.putExtra("tab_code", value);
        startActivity(intentOrder);
    }

    private void showQrCode() {
        // Builds a new popup view each time it is called; nothing is reused between calls.
        if (shop != null) {
            View qrCodeView = View.inflate(getActivity(), R.layout.popup_seller_qr_code, null);
            ImageView iv_seller_avatar = (ImageView) qrCodeView.findViewById(R.id.iv_seller_avatar);
            iv_seller_qr_code = (ImageView) qrCodeView.findViewById(R.id.iv_seller_qr_code);
            TextView tv_seller_name = (TextView) qrCodeView.findViewById(R.id.tv_seller_name);
            TextView tv_seller_copy_wechat = (TextView) qrCodeView.findViewById(R.id.tv_seller_copy_wechat);
            TextView tv_seller_save_qr_code = (TextView) qrCodeView.findViewById(R.id.tv_seller_save_qr_code);
            TextView tv_seller_wechat = (TextView) qrCodeView.findViewById(R.id.tv_seller_wechat);
            tv_seller_name.setText(shop.shop_name);
            // An empty or null WeChat id shows a "shop owner has not added a WeChat ID" line in
            // its place.
            if (TextUtils.isEmpty(shop.shop_wechat_id)) {
                tv_seller_wechat.setText("店主暂未添加微信号");
            } else {
                tv_seller_wechat.setText(shop.shop_wechat_id);
            }

            Glide.with(getActivity()).load(shop.avatar).error(R.drawable.avatar).into(iv_seller_avatar);
            // Falls back to R.drawable.no_wechat when the QR picture cannot be loaded, so the
            // image view always has content to render when saving.
            Glide.with(getActivity()).load(shop.shop_wechat_pic).error(R.drawable.no_wechat).into(iv_seller_qr_code);
            // Passing true makes the popup focusable, and the empty BitmapDrawable background
            // gives it a background so outside taps and the back key can close it.
            final PopupWindow pwQrCode = new PopupWindow(qrCodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwQrCode.setBackgroundDrawable(new BitmapDrawable());
            pwQrCode.setFocusable(true);
            pwQrCode.setAnimationStyle(R.style.popupScaleAnim);
            // Restores full window opacity, undoing the 0.6 dim set just after the popup is shown,
            // whichever way the popup is closed.
            pwQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getActivity().getWindow().setAttributes(attributes);
                }
            });

            tv_seller_copy_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup only after a successful copy; with no id it shows a toast
                    // and leaves the popup open.
                    if (TextUtils.isEmpty(shop.shop_wechat_id)) {
                        Toast.makeText(mActivity, "店主暂未添加微信号", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the older android.text.ClipboardManager API, whose setText replaces
                        // the clipboard with the plain text id.
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(shop.shop_wechat_id);
                        Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
                        pwQrCode.dismiss();
                    }
                }
            });

            tv_seller_save_qr_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(shop.shop_wechat_pic)) {
                        Toast.makeText(mActivity, "店主暂未上传微信二维码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Asks for the storage permission group at tap time; savePic runs only
                        // when it is granted, and a denial only shows a toast.
                        AndPermission.with(getActivity()).permission(Permission.Group.STORAGE).onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(getActivity(), "未授予权限，无法保存", Toast.LENGTH_SHORT).show();
                            }
                        }).onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                savePic();
                            }
                        }).start();
                    }
                }
            });

            // swipeRefreshLayout serves only as the anchor that provides the window, and the popup
            // is centered with no offset.
            pwQrCode.showAtLocation(swipeRefreshLayout, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            // Dims the whole activity window behind the popup; the dismiss listener resets this
            // value.
            attributes.alpha = 0.6f;
            getActivity().getWindow().setAttributes(attributes);
        }
    }

    private void savePic() {
        // Tells the user that saving has started, then does the rendering and file writing off the
        // main thread.
        ToastUtil.showToast("正在保存，请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A millisecond timestamp suffix gives each save its own file name, so separate
                // saves do not overwrite one another.
                saveBitmap(iv_seller_qr_code, "ibuybuy" + System.currentTimeMillis());
            }
        }).start();
    }

    /**
     * Renders the view into a bitmap at its current on-screen size, writes it as a JPEG to the
     * public DCIM folder, and reports the result with toasts posted to the UI thread.
     */
    public void saveBitmap(View v, String name) {
        String fileName = name + ".jpg";

        // RGB_565 has no alpha channel, so the canvas is filled with colorBgGray first, and
        // transparent parts of the image come out gray instead of black.
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(canvas);
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        File dir = new File(dcimPath);
        File f = new File(dir, fileName);
        // A file with the same name is deleted first, so the new image replaces it completely.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // JPEG quality 60 keeps files small at some cost in sharpness.
            bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            out.close();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), "已保存到相册！", Toast.LENGTH_SHORT).show();
                }
            });

            // Asks the media scanner to index the new file so it appears in the gallery without a
            // device rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the stream if it was opened before the failure; a second failure while
            // closing is ignored so the failure toast is still shown.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // runs on a worker thread, so the toast must be posted to the UI thread
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public int getStatusBarHeight() {
        // Asks the platform for its status_bar_height dimension; getIdentifier returns 0 when no
        // such resource exists, and the method then returns 0.
        int result = 0;
        int resourceId =
                getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
