/*
 * Shows one shop's home screen: a collapsing header whose layout depends on the shop's theme type,
 * a pager of three tabs, and actions to follow, unfollow, search, switch shop and view the
 * seller's QR code. initView checks the stored nick, registers for EventBus, and links the app bar
 * offset and the tabs with the pager. initData, and any "homeRefresh" event, requests the theme;
 * its response inflates the header, then requests store details and the fans count, and the
 * details response posts a visit record. The shop field, filled from the details response, holds
 * the state read by follow, unfollow, the QR popup and follow events. Every request is tagged with
 * the fragment so it can be cancelled when the fragment or its view is destroyed.
 */
package com.jalrazo.daigou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.LoginActivity;
import com.jalrazo.daigou.activity.SearchActivity;
import com.jalrazo.daigou.activity.ShopAdActivity;
import com.jalrazo.daigou.activity.ViewStoreActivity;
import com.jalrazo.daigou.adapter.HomePagerAdapter;
import com.jalrazo.daigou.bean.ResultJavaBean;
import com.jalrazo.daigou.bean.ShopFansCountBean;
import com.jalrazo.daigou.bean.ShopInfoBean;
import com.jalrazo.daigou.bean.StoreCurrentThemeBean;
import com.jalrazo.daigou.event.ShopFollowEvent;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.global.MyStringCallBack;
import com.jalrazo.daigou.global.SingleClick;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.jalrazo.daigou.util.ToastUtil;
import com.jalrazo.daigou.view.JianBianTextView;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomeFragment extends BaseFragment {

    /**
     * Search entry in the title bar. It is visible only for theme type "t5"; every other theme
     * hides it and shows llStoreSearch instead.
     */
    @BindView(R.id.ll_home_title_search)
    LinearLayout llTitleSearch;
    /**
     * Shop name in the toolbar. It is hidden while the app bar is fully expanded and shown in
     * black once the bar has fully collapsed.
     */
    @BindView(R.id.tv_home_seller_nick)
    TextView tvTitleName;

    /**
     * Title row. initView sets its top margin to the status bar height so it sits below the status
     * bar.
     */
    @BindView(R.id.rl_title)
    LinearLayout rlTitle;
    @BindView(R.id.tl_home)
    TabLayout tabLayout;
    @BindView(R.id.vp_home)
    ViewPager viewPager;
    @BindView(R.id.app_bar_home)
    AppBarLayout appBarLayout;
    /**
     * Holds the single header view inflated for the current theme type. It is emptied and refilled
     * only when the type changes.
     */
    @BindView(R.id.ll_home_header)
    LinearLayout llHeader;
    /**
     * Anchor view for both popups.
     */
    @BindView(R.id.cl_home)
    CoordinatorLayout cl_home;
    @BindView(R.id.ll_change_shop)
    LinearLayout llChangeShop;
    @BindView(R.id.ll_share_shop)
    LinearLayout llShareShop;
    @BindView(R.id.ll_store_search)
    LinearLayout llStoreSearch;
    /**
     * QR icon in the title bar. Its drawable switches between the white and black versions with
     * the collapse state.
     */
    @BindView(R.id.iv_store_qr_code)
    ImageView ivStoreQrCode;
    /**
     * Back-to-top button. It slides in when the app bar collapses and slides out when the bar
     * expands again.
     */
    @BindView(R.id.iv_home_back_top)
    ImageView ivTop;

    /**
     * User nick read from preferences. An empty value sends the user to login, and the value is
     * also sent as "name" in the visit record.
     */
    private String nick;
    private HomePagerAdapter homePagerAdapter;
    /**
     * Theme type of the header now inflated. It is null until the first successful theme response,
     * so that first response always inflates a header.
     */
    private String headerType;
    /**
     * The header view references below are looked up again after each header inflation. They stay
     * null until the first header exists, and every header layout must contain all of their ids.
     */
    private TextView tvStoreNotice;
    private TextView tvStoreFansCount;
    private TextView tvStoreCollectCount;
    private TextView tvStoreLocation;
    private TextView tvHomeSellerNick;
    private CircleImageView civHomeSellerAvatar;
    private ImageView ivHomeBg;
    /**
     * Shop from the latest valid details response, null before one arrives. Follow state is kept
     * locally in its subscribe_status.
     */
    private ShopInfoBean.DataBean.ShopBean shop;
    /**
     * Follow button inside the header. Its click listener is installed only after shop has been
     * set.
     */
    private TextView tvFollow;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_new_home;
    }
    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {
        // The same preference file also supplies the user id in sendEvent and createVisitHistory,
        // and requestVip clears the token stored in it.
        SharedPreferences sp = getActivity().getSharedPreferences("aqhg_ibuybuy", Activity.MODE_PRIVATE);
        nick = sp.getString("userNick", "");
        // A missing nick means no logged-in user. The code posts "exit" to other subscribers,
        // clears the in-memory tokens and the stored Authorization, and opens login. The method
        // does not return here, so the rest of setup still runs.
        if (TextUtils.isEmpty(nick)) {
            EventBus.getDefault().post("exit");
            MyApplication.tokenMap.clear();
            SharedPreferences.Editor edit = sp.edit();
            edit.remove("Authorization");
            edit.commit();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
        // Registration enables onRefresh and onFollowMsgEvent, and onDestroy undoes it. "exit" is
        // posted before this call, so this fragment never receives its own message.
        EventBus.getDefault().register(this);
        // The cast to Toolbar.LayoutParams requires rlTitle to be a direct child of a Toolbar; any
        // other parent would throw ClassCastException here.
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) rlTitle.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        rlTitle.setLayoutParams(layoutParams);
        // An offset of 0 means fully expanded, and an offset whose absolute value reaches the
        // total scroll range means fully collapsed. Offsets in between change nothing, so the last
        // extreme state stays. Example: with a range of 400, an offset of -400 shows the black
        // title and the back-to-top button, while -200 leaves the previous look in place.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    tvTitleName.setVisibility(View.INVISIBLE);
                    tvTitleName.setTextColor(CommonUtil.getColor(R.color.white));
                    ivStoreQrCode.setImageResource(R.drawable.qr);
                    hideBackTopImageView();
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {// 折叠
                    tvTitleName.setVisibility(View.VISIBLE);
                    showBackTopImageView();
                    tvTitleName.setTextColor(CommonUtil.getColor(R.color.black));
                    ivStoreQrCode.setImageResource(R.drawable.qr_black);
                }
            }
        });
        // Tabs are created before the adapter and listeners, so TabLayout's automatic selection of
        // the first tab reaches no listener; addTab styles that tab by hand instead.
        addTab();
        setViewPager();
    }

    /**
     * Keeps tabs and pages in step in both directions: tapping a tab restyles the tabs and moves
     * the pager, and swiping selects the matching tab, which runs the same restyling. An offscreen
     * limit of 3 keeps all three pages alive, so switching tabs does not rebuild them.
     */
    private void setViewPager() {
        homePagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(homePagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabStatus(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calling select() on the tab that is already selected goes to onTabReselected,
                // which is empty, so the round trip from tab to pager and back stops here.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Undoes the EventBus registration from initView and cancels any requests tagged with this
     * fragment that are still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Reacts only to the exact string "homeRefresh" by running the whole theme → header → info
     * chain again. Any other String event, such as "exit", is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(String msg) {
        if (TextUtils.equals(msg, "homeRefresh")) {
            initData();
        }
    }


    /**
     * Picks up follow changes made elsewhere for the shop shown here. The event is ignored until
     * shop has loaded and when its shopId differs; on a match the button is restyled and the count
     * is requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowMsgEvent(ShopFollowEvent event) {
        if (event != null && shop != null) {
            if (shop.shop_id == event.shopId) {
                shop.subscribe_status = event.status;
                setFollowStatus();
                requestFansCount();
            }
        }
    }

    /**
     * Builds three custom tab views, each holding a gradient text view and an indicator. Only the
     * first starts bold, multi-colour and with its indicator visible, which matches page 0 being
     * shown first.
     */
    private void addTab() {
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View inflate = View.inflate(getActivity(), R.layout.item_home_tab, null);
            JianBianTextView textView = (JianBianTextView) inflate.findViewById(R.id.jtv_home_tab_name);
            View indicator = inflate.findViewById(R.id.indicator_home_tab);
            indicator.setVisibility(View.INVISIBLE);
            textView.setMultiColor(false);
            if (i == 0) {
                textView.setText("商品");
                indicator.setVisibility(View.VISIBLE);
                textView.getPaint().setFakeBoldText(true);
                textView.setMultiColor(true);
            } else if (i == 1) {
                textView.setText("新品");
            } else if (i == 2) {
                textView.setText("收藏");
            }
            tab.setCustomView(inflate);
            tabLayout.addTab(tab);
        }
    }

    /**
     * Resets every tab to plain text with a hidden indicator, then highlights only the tab at
     * position and moves the pager there. This keeps exactly one tab styled as selected.
     */
    private void changeTabStatus(int position) {
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            JianBianTextView textView = (JianBianTextView) tabAt.getCustomView().findViewById(R.id.jtv_home_tab_name);
            tabAt.getCustomView().findViewById(R.id.indicator_home_tab).setVisibility(View.INVISIBLE);
            textView.getPaint().setFakeBoldText(false);
            textView.setMultiColor(false);
        }
        TabLayout.Tab tabAt = tabLayout.getTabAt(position);
        JianBianTextView textView = (JianBianTextView) tabAt.getCustomView().findViewById(R.id.jtv_home_tab_name);
        textView.getPaint().setFakeBoldText(true);
        textView.setMultiColor(true);
        View indicator = tabAt.getCustomView().findViewById(R.id.indicator_home_tab);
        indicator.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(position);
    }

    /**
     * Starts only the theme request; the details, fans-count and visit requests are chained from
     * its response.
     */
    @Override
    protected void initData() {
        requestHeaderTemplet();
    }

    /**
     * Fetches the current theme for MyApplication.shopId. Errors are ignored, so the header keeps
     * whatever it showed before.
     */
    private void requestHeaderTemplet() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("setting.shop.theme.get"))
                .addParams("shop_id", MyApplication.shopId + "")
                .headers(MyApplication.tokenMap).tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                parseTempletData(response);
            }
        });
    }

    /**
     * Does nothing when parsing returns null or is_success is false. Otherwise it sets the title
     * bar's search widgets for the theme, swaps the header if the theme type changed, and then
     * refreshes store details and the fans count.
     */
    private void parseTempletData(String response) {
        StoreCurrentThemeBean storeCurrentThemeBean = JsonUtil.parseJsonToBean(response, StoreCurrentThemeBean.class);
        if (storeCurrentThemeBean != null) {
            if (storeCurrentThemeBean.data.is_success == true) {
                // Default for every theme: the title bar shows neither search nor name, and the
                // store search bar is visible. Type "t5" reverses the two search widgets just
                // below.
                llTitleSearch.setVisibility(View.INVISIBLE);
                tvTitleName.setVisibility(View.INVISIBLE);
                llStoreSearch.setVisibility(View.VISIBLE);
                if (TextUtils.equals("t5", storeCurrentThemeBean.data.data.shop_theme_template_type)) {
                    llTitleSearch.setVisibility(View.VISIBLE);
                    llStoreSearch.setVisibility(View.GONE);
                }
                // The header is rebuilt only when the type differs from the one inflated. Example:
                // the first response "t3" inflates header 3; a later "t3" only refreshes data; a
                // later "t5" clears the container and inflates header 5.
                if (!TextUtils.equals(headerType, storeCurrentThemeBean.data.data.shop_theme_template_type)) {
                    llHeader.removeAllViews();
                    headerType = storeCurrentThemeBean.data.data.shop_theme_template_type;
                    View headerView;
                    if (TextUtils.equals("t1", headerType)) {
                        headerView = View.inflate(getActivity(), R.layout.layout_home_header1, null);
                        tvTitleName.setVisibility(View.INVISIBLE);
                    } else if (TextUtils.equals("t2", headerType)) {
                        headerView = View.inflate(getActivity(), R.layout.layout_home_header2, null);
                    } else if (TextUtils.equals("t3", headerType)) {
                        headerView = View.inflate(getActivity(), R.layout.layout_home_header3, null);
                    } else if (TextUtils.equals("t4", headerType)) {
                        headerView = View.inflate(getActivity(), R.layout.layout_home_header4, null);
                    } else if (TextUtils.equals("t5", headerType)) {
                        headerView = View.inflate(getActivity(), R.layout.layout_home_header5, null);
                        llTitleSearch.setVisibility(View.VISIBLE);
                        llStoreSearch.setVisibility(View.GONE);
                    } else if (TextUtils.equals("t6", headerType)) {
                        headerView = View.inflate(getActivity(), R.layout.layout_home_header6, null);
                    } else {
                        headerView = View.inflate(getActivity(), R.layout.layout_home_header1, null);

                    }
                    // These lookups point the shared fields at the new header. The callbacks of
                    // requestStoreInfo and requestFansCount write into these views, which is why
                    // both requests start only after this point.
                    ivHomeBg = (ImageView) headerView.findViewById(R.id.iv_home_bg);
                    civHomeSellerAvatar = (CircleImageView) headerView.findViewById(R.id.civ_home_seller_avatar);
                    tvStoreLocation = (TextView) headerView.findViewById(R.id.tv_store_location);
                    tvStoreFansCount = (TextView) headerView.findViewById(R.id.tv_store_fans_count);
                    tvStoreCollectCount = (TextView) headerView.findViewById(R.id.tv_store_collect_count);
                    tvStoreNotice = (TextView) headerView.findViewById(R.id.tv_store_notice);
                    tvHomeSellerNick = (TextView) headerView.findViewById(R.id.tv_store_name);
                    tvFollow = (TextView) headerView.findViewById(R.id.tv_follow);
                    tvStoreNotice.getPaint().setFakeBoldText(false);
                    llHeader.addView(headerView);

                    // The background image is loaded only when a header is inflated; when the
                    // theme type is unchanged the image is not reloaded.
                    Glide.with(getActivity()).load(storeCurrentThemeBean.data.data.business_data.bg_img).into(ivHomeBg);
                    requestStoreInfo();
                    requestFansCount();
                } else {
                    requestStoreInfo();
                    requestFansCount();
                }
            }
        }
    }

    /**
     * Writes the fan count into the current header. It runs after a header is inflated or
     * refreshed, after a successful follow or unfollow, and after a matching ShopFollowEvent.
     * Parse failures leave the old text, and network errors are only logged.
     */
    private void requestFansCount() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.fans.count.get"))
                .headers(MyApplication.tokenMap)
                .addParams("shop_id", MyApplication.shopId + "")
                .tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                ShopFansCountBean shopFansCountBean = JsonUtil.parseJsonToBean(response, ShopFansCountBean.class);
                if (shopFansCountBean != null) {
                    if (shopFansCountBean.data.is_success) {
                        // Appending "" passes text to setText, so a numeric count is never taken
                        // for a string resource id.
                        tvStoreFansCount.setText(shopFansCountBean.data.data.fans_count + "");
                    }
                }
            }
        });
    }

    /**
     * On a response with data it stores shop, fills the header's name, avatar, notice and
     * location, applies the follow style and wires the follow button. An empty intro or county
     * shows a placeholder text instead.
     */
    private void requestStoreInfo() {
        OkHttpUtils.get().url(CommonUtil.getFullUrl("shop-java.detail.get"))
                .addParams("shop_id", MyApplication.shopId + "")
                .headers(MyApplication.tokenMap).tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ShopInfoBean shopInfoBean = JsonUtil.parseJsonToBean(response, ShopInfoBean.class);
                if (shopInfoBean != null && shopInfoBean.data != null && shopInfoBean.data.data != null) {
                    shop = shopInfoBean.data.data;
                    tvHomeSellerNick.setText(shop.shop_name);
                    tvTitleName.setText(shop.shop_name);
                    Glide.with(getActivity()).load(shop.logo).error(R.drawable.avatar).into(civHomeSellerAvatar);

                    if (TextUtils.isEmpty(shop.intro)) {
                        tvStoreNotice.setText("暂无公告");
                    } else {
                        tvStoreNotice.setText(shop.intro);
                    }
                    if (TextUtils.isEmpty(shop.county)) {
                        tvStoreLocation.setText("暂未填写");
                    } else {
                        tvStoreLocation.setText(shop.county);
                    }
                    setFollowStatus();
                    // A new listener replaces the old one on each details response. A
                    // subscribe_status of 1 asks for confirmation before unfollowing; any other
                    // value follows at once.
                    tvFollow.setOnClickListener(new View.OnClickListener() {
                        @SingleClick
                        @Override
                        public void onClick(View view) {
                            if (shop.subscribe_status == 1) {
                                showPopup();
                            } else {
                                follow();
                            }
                        }
                    });
                }
                // Outside the data check, so a visit record is posted after every delivered
                // response, even one that could not be parsed.
                createVisitHistory();
            }
        });
    }

    /**
     * Shows a confirmation popup at the bottom and dims the activity window to 0.6 alpha. The
     * dismiss listener restores alpha 1, and both buttons dismiss first, so the dimming is always
     * undone before any unfollow request.
     */
    private void showPopup() {
        View shareView = View.inflate(getActivity(), R.layout.popup_cancel_follow, null);
        Button btn_confirm = (Button) shareView.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) shareView.findViewById(R.id.btn_cancel);
        final PopupWindow popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background drawable set, the focusable popup can be closed by touching outside it
        // or pressing back on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.showAtLocation(cl_home, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getActivity().getWindow().setAttributes(attributes);
        // 当popupwinfow消失时将透明背景置回来
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes1 = getActivity().getWindow()
                        .getAttributes();
                attributes1.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes1);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                cancelFollow();
            }
        });
    }

    /**
     * A subscribe_status of 1 gives the gray "followed" style, and any other value (-1 after
     * unfollowing) gives the follow button. It needs both shop and tvFollow to be set.
     */
    private void setFollowStatus() {
        if (shop.subscribe_status == 1) {
            tvFollow.setBackgroundResource(R.drawable.border_gray);
            tvFollow.setTextColor(0xFF888888);
            tvFollow.setText("已关注");
        } else {
            tvFollow.setBackgroundResource(R.drawable.btn_bg_selector);
            tvFollow.setTextColor(0xFFFFFFFF);
            tvFollow.setText("+ 关注");
        }
    }

    /**
     * Sends a PUT whose JSON body comes from a map holding shop_id as a string. On success it sets
     * subscribe_status to 1, applies the same style as setFollowStatus, requests the count again
     * and logs analytics event "100010". A failed parse or is_success false goes to
     * requestFailed(null).
     */
    private void follow() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("shop_id", shop.shop_id + "");
        String content = JsonUtil.parseMapToJson(hm);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("user-java.operate.subscribe.update")).headers(MyApplication.tokenMap).requestBody(body).tag(this).build()
                .execute(new MyStringCallBack() {
                    @Override
                    protected void onRequestError(Call call, Exception e, int id) {
                        requestFailed(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultJavaBean result = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                        if (result != null && result.data.is_success) {
                            Toast.makeText(mActivity, "关注成功", Toast.LENGTH_SHORT).show();
                            shop.subscribe_status = 1;
                            tvFollow.setBackgroundResource(R.drawable.border_gray);
                            tvFollow.setTextColor(0xFF888888);
                            tvFollow.setText("已关注");
                            requestFansCount();
                            sendEvent("100010");
                        } else {
                            requestFailed(null);
                        }

                    }
                });
    }

    /**
     * Records an analytics event tagged with the current shop id and the stored user id; the user
     * id is an empty string if none is stored.
     */
    private void sendEvent(String eventId) {
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("shop_id", MyApplication.shopId);
        idMap.put("user_id", getActivity().getSharedPreferences("aqhg_ibuybuy", Activity.MODE_PRIVATE).getString("userId", ""));
        MobclickAgent.onEventObject(getActivity(), eventId, idMap);
    }

    /**
     * Mirror of follow() against the unsubscribe endpoint. Success sets subscribe_status to -1,
     * which setFollowStatus treats like any other value that is not 1, and logs event "100011".
     */
    private void cancelFollow() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("shop_id", shop.shop_id + "");
        String content = JsonUtil.parseMapToJson(hm);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        OkHttpUtils.put().url(CommonUtil.getFullUrl("user-java.operate.remove.subscribe.update")).headers(MyApplication.tokenMap).requestBody(body).tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                requestFailed(e);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultJavaBean result = JsonUtil.parseJsonToBean(response, ResultJavaBean.class);
                if (result != null && result.data.is_success) {
                    Toast.makeText(mActivity, "取消关注成功", Toast.LENGTH_SHORT).show();
                    shop.subscribe_status = -1;
                    tvFollow.setBackgroundResource(R.drawable.btn_bg_selector);
                    tvFollow.setTextColor(0xFFFFFFFF);
                    tvFollow.setText("+ 关注");
                    requestFansCount();
                    sendEvent("100011");
                } else {
                    requestFailed(null);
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

    /**
     * Cancelling here stops tagged callbacks from writing into header views after the view
     * hierarchy is gone; onDestroy cancels the same tag again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Posts a JSON visit record with user_id, name (the nick), action_tag "2" and tag_id set to
     * the shop id. The response is ignored and errors are only logged.
     */
    private void createVisitHistory() {

        String userId = getActivity().getSharedPreferences("aqhg_ibuybuy", Activity.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("name", nick);

        param.put("action_tag", "2");
        param.put("tag_id", MyApplication.shopId + "");
        OkHttpUtils.postString().url(CommonUtil.getFullUrl("user-java.visitor.create"))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtil.parseMapToJson(param)).headers(MyApplication.tokenMap).tag(this)
                .build().execute(new MyStringCallBack() {
            @Override
            protected void onRequestError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.iv_home_back_top,R.id.ll_home_title_search, R.id.iv_store_qr_code, R.id.ll_store_search, R.id.ll_change_shop, R.id.ll_share_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_back_top:
                // The adapter scrolls the current page to its top. Expanding the app bar then
                // brings the offset back to 0, and the offset listener hides this button.
                homePagerAdapter.scrollToTop(viewPager.getCurrentItem());
                appBarLayout.setExpanded(true);
                break;
            case R.id.ll_home_title_search:
                Intent intentS = new Intent(getActivity(), SearchActivity.class);
                startActivity(intentS);
                break;
            case R.id.iv_store_qr_code:
                showQrCode();
                break;
            case R.id.ll_store_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_change_shop:
                Intent intentV = new Intent(getActivity(), ViewStoreActivity.class);
                // The isChange flag is read by ViewStoreActivity; this branch also logs analytics
                // event "100013".
                intentV.putExtra("isChange", true);
                startActivity(intentV);
                sendEvent("100013");
                break;
            case R.id.ll_share_shop:
                Intent intentA = new Intent(getActivity(), ShopAdActivity.class);
                startActivity(intentA);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until shop has loaded. It builds a centred popup with the shop name, WeChat id
     * (or a placeholder), avatar and QR image, and dims the window until the popup is dismissed.
     * Logs event "100012".
     */
    private void showQrCode() {
        if (shop != null) {
            sendEvent("100012");
            View qrCodeView = View.inflate(getActivity(), R.layout.popup_seller_qr_code, null);
            ImageView iv_seller_avatar = (ImageView) qrCodeView.findViewById(R.id.iv_seller_avatar);
            // Stored in a field rather than a local because savePic later renders this view from a
            // worker thread; each new popup replaces it.
            iv_seller_qr_code = (ImageView) qrCodeView.findViewById(R.id.iv_seller_qr_code);
            TextView tv_seller_name = (TextView) qrCodeView.findViewById(R.id.tv_seller_name);
            TextView tv_seller_wechat = (TextView) qrCodeView.findViewById(R.id.tv_seller_wechat);
            TextView tv_seller_copy_wechat = (TextView) qrCodeView.findViewById(R.id.tv_seller_copy_wechat);
            TextView tv_seller_save_qr_code = (TextView) qrCodeView.findViewById(R.id.tv_seller_save_qr_code);

            tv_seller_name.setText(shop.shop_name);
            if (TextUtils.isEmpty(shop.shop_wechat_id)) {
                tv_seller_wechat.setText("店主暂未添加微信号");
            } else {
                tv_seller_wechat.setText(shop.shop_wechat_id);
            }
            Glide.with(getActivity()).load(shop.logo).error(R.drawable.avatar).into(iv_seller_avatar);
            Glide.with(getActivity()).load(shop.shop_wechat_pic).error(R.drawable.no_wechat).into(iv_seller_qr_code);
            final PopupWindow pwQrCode = new PopupWindow(qrCodeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwQrCode.setBackgroundDrawable(new BitmapDrawable());
            pwQrCode.setFocusable(true);
            pwQrCode.setAnimationStyle(R.style.popupScaleAnim);
            pwQrCode.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes1 = getActivity().getWindow()
                            .getAttributes();
                    attributes1.alpha = 1f;
                    getActivity().getWindow().setAttributes(attributes1);
                }
            });
            // Saving needs a QR picture URL and the storage permission group. A denied permission
            // only shows a toast, and a granted one starts savePic.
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
            tv_seller_copy_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(shop.shop_wechat_id)) {
                        Toast.makeText(mActivity, "店主暂未添加微信号", Toast.LENGTH_SHORT).show();
                    } else {
                        // Uses the older android.text.ClipboardManager API, whose setText puts
                        // plain text on the clipboard. The popup closes only after a successful
                        // copy.
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(shop.shop_wechat_id);
                        Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
                        pwQrCode.dismiss();
                    }
                }
            });
            // The popup is shown only after all listeners are attached, then the window is dimmed
            // to 0.6 alpha; the dismiss listener above restores it.
            pwQrCode.showAtLocation(cl_home, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getActivity().getWindow().setAttributes(attributes);
        }
    }

    /**
     * QR ImageView from the popup opened last; null until showQrCode has run once.
     */
    private ImageView iv_seller_qr_code;

    /**
     * Runs saveBitmap on a new thread, because it blocks on UI-thread drawing and on file writes.
     * The millisecond timestamp gives each save a distinct file name.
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
     * 将 View 绘制为图片并保存到相册
     */
    public void saveBitmap(View v, String name) {
        // The bitmap takes the view's current on-screen size. RGB_565 has no alpha, so the
        // background is painted solid before the view is drawn.
        String fileName = name + ".jpg";
        final Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        final View view = v;
        // Drawing is wrapped in a FutureTask and posted to the UI thread because views must be
        // drawn there. This worker thread later waits on get() so the bitmap is complete before
        // compressing.
        FutureTask<Void> drawTask = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                Canvas canvas = new Canvas(bm);
                // Fills the empty bitmap with the gray background, so parts the view leaves
                // transparent come out gray rather than black.
                canvas.drawColor(getResources().getColor(R.color.colorBgGray));
                view.draw(canvas);
            }
        }, null);
        getActivity().runOnUiThread(drawTask);

        // 文件存储路径
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // Writes into the public DCIM directory. Any existing file with the same name is deleted
        // before writing.
        File dir = new File(dcimPath);
        File f = new File(dir, fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            // Blocks until the drawing has run. If drawing fails, get() throws ExecutionException,
            // which the catch below reports as a save failure.
            drawTask.get();
            FileOutputStream out = new FileOutputStream(f);
            try {
                // JPEG at quality 60. The stream is closed in the finally block even if compress
                // or flush throws.
                bm.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
            } finally {
                out.close();
            }
            // Toasts must run on the UI thread, so both the success and the failure message are
            // posted through runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "已保存到相册！", Toast.LENGTH_SHORT).show();
                }
            });

            // 通知图库更新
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
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels. If the
     * resource is not found, it returns 0 and the title row gets no extra margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Tracks the back-to-top button state so repeated offset callbacks in the same state do not
     * restart animations. Showing sets it to true at once; hiding clears it only when the hide
     * animation ends.
     */
    private boolean isIvBackVisible = false;

    private void hideBackTopImageView() {
        if (isIvBackVisible) {
            // Slides the button down by twice its own height over 300 ms; when the animation ends
            // the button is made invisible.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation
                    .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                    .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
            translateAnimation.setDuration(300);
            ivTop.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivTop.setVisibility(View.INVISIBLE);
                    isIvBackVisible = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void showBackTopImageView() {
        if (!isIvBackVisible) {
            // The button must be visible before the animation starts. The slide up from twice its
            // height ends in place, and setFillAfter keeps it there.
            ivTop.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation
                    .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                    .RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(300);
            ivTop.startAnimation(translateAnimation);
            isIvBackVisible = true;
        }
    }

    @Override
    public void onStart() {
        // Runs each time the fragment becomes visible, so an expired login is caught on every
        // return to this screen.
        super.onStart();
        requestVip();
    }

    // 登录过期（401）时清除登录信息并跳转登录页
    private void requestVip() {
        // Uses a plain StringCallback and detects expiry only by the error message containing
        // "401". Cancelled calls are skipped, so cancelTag on destroy cannot trigger a logout. The
        // response body is ignored. Unlike the check in initView, this path also finishes the
        // activity.
        OkHttpUtils.get().url(CommonUtil.getFullUrl("trade.page.statistics.get")).headers(MyApplication.tokenMap).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (call.isCanceled() == false && e.getMessage() != null && e.getMessage().contains("401")) {
                    Toast.makeText(getActivity(), "登陆身份已过期，请重新登陆", Toast.LENGTH_LONG).show();
                    MyApplication.tokenMap.clear();
                    SharedPreferences sp = getActivity().getSharedPreferences("aqhg_ibuybuy", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.remove("Authorization");
                    edit.commit();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
}
