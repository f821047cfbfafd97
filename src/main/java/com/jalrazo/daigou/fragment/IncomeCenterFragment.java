/*
 * Fragment that shows the user's income summary. On load and on every swipe refresh it fires four
 * independent requests that fill the money and invite text views, a banner carousel and a queue of
 * popup messages. The income panel's heights are measured once after the first layout; it is then
 * collapsed, and animated between the collapsed height and one of two expanded heights chosen by
 * the selected tab (arrived or pending). A background thread paces the popup messages by posting
 * MSG_SHOW to a handler while the fragment is resumed. Each show schedules its own hide and
 * consumes one queued message, and the fragment refetches when the queue empties.
 */
package com.jalrazo.daigou.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.activity.AvailableIncomeActivity;
import com.jalrazo.daigou.activity.InComeListActivity;
import com.jalrazo.daigou.activity.InviteFriendsNewActivity;
import com.jalrazo.daigou.activity.ShareMakeMoneyActivity;
import com.jalrazo.daigou.bean.InviteData;
import com.jalrazo.daigou.bean.InvitePosterBean;
import com.jalrazo.daigou.bean.MyIncomeDataBean;
import com.jalrazo.daigou.bean.ToastMsgBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class IncomeCenterFragment extends BaseFragment {
    @BindView(R.id.banner_income_center)
    Banner banner;
    @BindView(R.id.cv_income_center_share)
    CardView cvIncomeCenterShare;
    @BindView(R.id.srl_income_center)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.civ_msg_avatar)
    CircleImageView ivMsgAvatar;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ll_income_center_msg)
    LinearLayout llMsg;
    LinearLayout llStoreIncomeDetail;
    @BindView(R.id.cv_income_center_invite)
    CardView cvIncomeCenterInvite;
    @BindView(R.id.tv_income_center_invite_total)
    TextView tvIncomeCenterInviteTotal;
    @BindView(R.id.tv_income_center_invite_today)
    TextView tvIncomeCenterInviteToday;
    @BindView(R.id.tv_income_center_invite_yesterday)
    TextView tvInviteYesterday;
    @BindView(R.id.tv_income_center_invite_reward)
    TextView tvIncomeCenterInviteReward;
    @BindView(R.id.tv_income_center_buy_return)
    TextView tvIncomeCenterBuyReturn;
    @BindView(R.id.tv_income_center_balance_return)
    TextView tvIncomeCenterBalanceReturn;
    @BindView(R.id.tv_income_center_group_reward)
    TextView tvIncomeCenterGroupReward;
    @BindView(R.id.tv_income_center_team_reward)
    TextView tvIncomeCenterTeamReward;
    @BindView(R.id.tv_income_center_other_reward)
    TextView tvIncomeCenterOtherReward;
    @BindView(R.id.ll_income_center_more_invite_data)
    LinearLayout llIncomeCenterMoreInviteData;
    @BindView(R.id.ll_income_content_income_title)
    LinearLayout llIncomeTitle;
    @BindView(R.id.iv_jingying_yi_daozhang)
    ImageView ivJingyingYiDaozhang;
    @BindView(R.id.rl_jingying_yi_daozhang)
    RelativeLayout rlJingyingYiDaozhang;
    @BindView(R.id.rl_jingying_dai_daozhang)
    RelativeLayout rlJingyingDaiDaozhang;
    @BindView(R.id.rl_jingying_ke_tixian)
    RelativeLayout rlJingyingKeTixian;
    @BindView(R.id.tv_jingying_yi_daozhang)
    TextView tvJingyingYiDaozhang;
    @BindView(R.id.tv_jingying_dai_daozhang)
    TextView tvJingyingDaiDaozhang;
    @BindView(R.id.tv_jingying_ke_tixian)
    TextView tvJingyingKeTixian;
    @BindView(R.id.ll_income_center_dai_daozhang)
    LinearLayout llDaiDaoZhang;
    @BindView(R.id.ll_income_center_yi_daozhang)
    LinearLayout llYiDaoZhang;
    @BindView(R.id.rl_income_center_open_close)
    RelativeLayout rlIncomeCenterOpenClose;
    @BindView(R.id.v_line_income_center)
    View line;
    @BindView(R.id.ll_income_center_total)
    LinearLayout llTotal;
    @BindView(R.id.ll_income_center_my_income)
    LinearLayout llMyIncome;
    @BindView(R.id.iv_income_center_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_income_center_dai_daozhang_buy_return)
    TextView tvDaiDzBuyReturn;
    @BindView(R.id.tv_income_center_dai_daozhang_team_reward)
    TextView tvDaiDzTeamReward;
    @BindView(R.id.tv_income_center_dai_daozhang_group_reward)
    TextView tvDaiDzGroupReward;
    /**
     * True while the income panel is expanded. It flips at the start of each startOpenOrCloseAnim
     * call, and startChangeAnim does nothing while it is false.
     */
    private boolean isOpen = false;
    /**
     * True when the arrived tab is selected. It picks the expanded target height: llMyIncomeHeight
     * for arrived, daiDzHeight for pending.
     */
    private boolean isYiDz = true;
    /**
     * The three heights are set by the one-shot layout listener in initView and stay 0 until the
     * first layout pass has run.
     */
    private int showDefaultHeight;
    private int llMyIncomeHeight;
    private int daiDzHeight;
    //底部指示器距离左边的距离
    private int ivIndicatorMarginLeft;

    /**
     * Queue of popup messages. startShowMsgAnim consumes its head, requestMsgData refills it, and
     * the worker thread reads its size.
     */
    private List<ToastMsgBean.DataBean.BarrageBean> barrage = new ArrayList<>();
    /**
     * Only MSG_SHOW is tested in handleMessage; any other code, MSG_HIDE included, runs the hide
     * animation.
     */
    private static final int MSG_SHOW = 0x01;
    private static final int MSG_HIDE = 0x02;
    /**
     * Set in onResume and cleared in onPause. The worker thread posts messages only while it is
     * true.
     */
    private boolean isResume;
    private MyIncomeDataBean.DataBean.FundStaticsBean fund_statics;
    @BindView(R.id.tv_jingying_yidaozhang_yuan)
    TextView tvJingyingYidaozhangYuan;
    @BindView(R.id.tv_jingying_ke_tixian_txt)
    TextView tvJingyingKeTixianTxt;
    @BindView(R.id.tv_jingying_dai_daozhang_txt)
    TextView tvJingyingDaiDaozhangTxt;
    @BindView(R.id.tv_jingying_yi_daozhang_txt)
    TextView tvJingyingYiDaozhangTxt;
    @BindView(R.id.tv_jingying_other_txt)
    TextView tvJingyingOtherTxt;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_income_center;
    }

    @Override
    protected void findViews(View mRootView) {

    }

    @Override
    protected void initView() {
        // Heights are only known after layout, so they are read here. The listener removes itself
        // at the end so the later setLayoutParams calls do not trigger it again and re-collapse
        // the panel.
        llMyIncome.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The natural, uncollapsed height, which becomes the expanded height for the
                // arrived tab.
                llMyIncomeHeight = llMyIncome.getHeight();
                //计算默认显示的高度
                showDefaultHeight = llIncomeTitle.getHeight() + llTotal.getHeight() - ivJingyingYiDaozhang.getHeight() - line.getHeight();
                // The pending tab expands to half the arrived breakdown's height on top of the
                // collapsed height. With a 300 px breakdown and a 149 px collapsed height this is
                // 150 + 149 = 299.
                daiDzHeight = llYiDaoZhang.getHeight() / 2 + showDefaultHeight;
                // Centres the indicator under the arrived tab. A 200 px wide tab and a 40 px
                // indicator give a margin of 100 - 20 = 80.
                ivIndicatorMarginLeft = rlJingyingYiDaozhang.getWidth() / 2 - ivJingyingYiDaozhang.getWidth() / 2;
                FrameLayout.LayoutParams ipIv = (FrameLayout.LayoutParams) ivJingyingYiDaozhang.getLayoutParams();
                ipIv.leftMargin = ivIndicatorMarginLeft;
                ivJingyingYiDaozhang.setLayoutParams(ipIv);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llMyIncome.getLayoutParams();
                // Collapses the panel so it starts closed, matching the initial isOpen of false.
                layoutParams.height = showDefaultHeight;
                llMyIncome.setLayoutParams(layoutParams);
                llMyIncome.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Shows the spinner for the first load. Only requestMyIncomeData's callbacks clear it; the
        // other three requests leave it alone.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // A pull re-runs all four requests, not just the income statistics.
                initData();
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The four calls are asynchronous and independent, so their responses can arrive in any
        // order.
        requestMyIncomeData();
        requestInviteData();
        requestBannerData();
        requestMsgData();
    }

    /**
     * Fetches the popup message list and replaces the queue's contents with it. This is also
     * called again from startShowMsgAnim once the queue has drained.
     */
    private void requestMsgData() {
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("setting.barrage.list.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("IncomeCenterFragment", response);
                        ToastMsgBean toastMsgBean = JsonUtil.parseJsonToBean(response, ToastMsgBean.class);
                        // An unparseable or empty response leaves the queue as it is and does not
                        // start the worker.
                        if (toastMsgBean == null || toastMsgBean.data == null || toastMsgBean.data.barrage == null) {
                            return;
                        }
                        barrage.clear();
                        barrage.addAll(toastMsgBean.data.barrage);
                        // startToastMsg does nothing if a worker already exists, so repeated
                        // fetches never start a second thread.
                        startToastMsg();
                    }
                });
    }

    private Random random;

    private int sleepTime;
    private Thread msgThread;
    private boolean isLoopToastMsg = true;

    /**
     * Starts the single worker that paces popups. While resumed with queued messages, it picks a
     * random interval, posts MSG_SHOW and sleeps for that interval. While paused, it sleeps in 30
     * second steps. It runs until onDestroyView clears isLoopToastMsg and interrupts it.
     */
    private void startToastMsg() {
        if (msgThread == null) {
            isLoopToastMsg = true;
            msgThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isLoopToastMsg) {
                        if (isResume) {
                            if (barrage != null && barrage.size() > 0 && llMsg != null) {
                                try {
                                    if (random == null) {
                                        random = new Random();
                                    }
                                    // nextInt(9) yields 0 to 8, so the interval is 6000 to 14000
                                    // ms; a roll of 3 gives 9000 ms. startShowMsgAnim reads this
                                    // field on the handler side to time the hide.
                                    sleepTime = random.nextInt(9) * 1000 + 6000;
                                    // The worker only posts a message; view changes happen in
                                    // handleMessage through the handler.
                                    handler.sendEmptyMessage(MSG_SHOW);
                                    Thread.sleep(sleepTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                // While the fragment is paused, nothing is shown, and the loop
                                // re-checks isResume every 30 seconds.
                                Thread.sleep(30 * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            msgThread.start();
        }
    }

    /**
     * Shows the head message: it fades in while sliding up from twice the bar's height below, over
     * 500 ms. The hide is scheduled sleepTime - 600 ms later, so the 500 ms fade-out ends about
     * 100 ms before the next show. With sleepTime 9000, the hide starts at 8400, ends at 8900, and
     * the next show comes at 9000.
     */
    private void startShowMsgAnim() {
        if (llMsg == null || barrage.size() == 0) {
            return;
        }
        llMsg.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(barrage.get(0).avatar).into(ivMsgAvatar);
        tvMsg.setText(barrage.get(0).data);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, llMsg.getHeight() * 2, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        llMsg.startAnimation(animationSet);

        handler.sendEmptyMessageDelayed(MSG_HIDE, sleepTime - 600);
        // Each message is removed right after it is shown, so each one appears only once per
        // fetch.
        barrage.remove(0);
        if (barrage.size() == 0) {
            //消息为空了 再次请求消息数据
            requestMsgData();
        }
    }

    /**
     * setFillAfter keeps the bar at zero alpha after the fade, although its visibility stays
     * VISIBLE; the next show fades it back in.
     */
    private void startHideMsgAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        llMsg.startAnimation(alphaAnimation);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW) {
                startShowMsgAnim();
            } else {
                startHideMsgAnim();
            }
        }
    };

    /**
     * Loads the banner images. The images of every returned entry are flattened, in order, into
     * one list of URL strings.
     */
    private void requestBannerData() {
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("setting.page.image.get"))
                .addParams("name", "aqhg_income_center_nav")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        InvitePosterBean invitePosterBean = JsonUtil.parseJsonToBean(response, InvitePosterBean.class);
                        if (invitePosterBean == null || invitePosterBean.data == null || invitePosterBean.data.size() <= 0) {
                            return;
                        }
                        ArrayList<String> imgs = new ArrayList<>();
                        for (InvitePosterBean.DataBeanX dataBeanX : invitePosterBean.data) {
                            for (InvitePosterBean.DataBeanX.ImagesBean image : dataBeanX.images) {
                                imgs.add(image.image);
                            }
                        }
                        // Images are drawn through Glide via the inner loader below.
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(imgs);
                        banner.start();
                    }
                });
    }

    /**
     * Fills the invite counts (total, today and yesterday), each with a person-count suffix. This
     * happens only when the response parses and reports is_success.
     */
    private void requestInviteData() {
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("user.page.inviter.statics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        InviteData inviteData = JsonUtil.parseJsonToBean(response, InviteData.class);
                        if (inviteData != null && inviteData.data != null) {
                            if (inviteData.data.is_success) {
                                InviteData.DataBean.UserInvinersBean user_inviners = inviteData.data.user_inviners;
                                tvIncomeCenterInviteTotal.setText(user_inviners.total_inviter_count + "人");
                                tvIncomeCenterInviteToday.setText(user_inviners.today_inviter_count + "人");
                                tvInviteYesterday.setText(user_inviners.yesterday_inviter_count + "人");
                            }
                        }
                    }
                });
    }


    /**
     * Loads the fund statistics. All six arrived categories get their own text views, and their
     * sum is shown as the arrived total. The six pending categories are summed for the pending
     * total, but only three of them get their own views. The withdrawable amount is shown as well.
     */
    private void requestMyIncomeData() {
        OkHttpUtils
                .get()
                .url(CommonUtil.getFullUrl("fund.page.statics.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyIncomeDataBean myIncomeDataBean = JsonUtil.parseJsonToBean(response, MyIncomeDataBean.class);
                        if (myIncomeDataBean != null && myIncomeDataBean.data != null && myIncomeDataBean.data.fund_statics != null) {
                            // Kept in a field so the most recent successful statistics stay
                            // available after the callback.
                            fund_statics = myIncomeDataBean.data.fund_statics;

                            //各项已到账收益
                            tvIncomeCenterInviteReward.setText(CommonUtil.formatDouble(fund_statics.amounted.inviter_fund));
                            tvIncomeCenterBuyReturn.setText(CommonUtil.formatDouble(fund_statics.amounted.commission_fund));
                            tvIncomeCenterBalanceReturn.setText(CommonUtil.formatDouble(fund_statics.amounted.cash_restore_fund));
                            tvIncomeCenterGroupReward.setText(CommonUtil.formatDouble(fund_statics.amounted.group_fund));
                            tvIncomeCenterTeamReward.setText(CommonUtil.formatDouble(fund_statics.amounted.team_fund));
                            tvIncomeCenterOtherReward.setText(CommonUtil.formatDouble(fund_statics.amounted.other_fund));

                            //已来账参数
                            double accounted = fund_statics.amounted.inviter_fund +
                                    fund_statics.amounted.commission_fund +
                                    fund_statics.amounted.cash_restore_fund +
                                    fund_statics.amounted.group_fund +
                                    fund_statics.amounted.team_fund +
                                    fund_statics.amounted.other_fund;
                            tvJingyingYidaozhangYuan.setVisibility(View.VISIBLE);
                            tvJingyingYiDaozhang.setText(CommonUtil.formatDouble(accounted));

                            //待来账参数
                            double wait_account = fund_statics.wait_amount.inviter_fund + fund_statics.wait_amount.commission_fund + fund_statics.wait_amount.cash_restore_fund + fund_statics.wait_amount.group_fund + fund_statics.wait_amount.team_fund + fund_statics.wait_amount.other_fund;
                            // Unlike the arrived total, whose unit lives in the separately shown
                            // tvJingyingYidaozhangYuan view, the pending and withdrawable amounts
                            // get the currency suffix appended directly.
                            tvJingyingDaiDaozhang.setText(CommonUtil.formatDouble(wait_account) + "元");
                            //可提现金额
                            tvJingyingKeTixian.setText(CommonUtil.formatDouble(fund_statics.with_draw) + "元");

                            tvDaiDzBuyReturn.setText(CommonUtil.formatDouble(fund_statics.wait_amount.commission_fund));
                            tvDaiDzTeamReward.setText(CommonUtil.formatDouble(fund_statics.wait_amount.team_fund));
                            tvDaiDzGroupReward.setText(CommonUtil.formatDouble(fund_statics.wait_amount.group_fund));
                        }
                        // The spinner is cleared whether or not the response parsed.
                        swipeRefreshLayout.setRefreshing(false);

                    }
                });
    }

    @Override
    protected void setDataOnView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the worker thread resume posting popups.
        isResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the worker thread stop posting and fall back to its 30 second polling.
        isResume = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the worker loop and wakes the thread from its sleep so it exits promptly. Removing
        // the messages drops any pending show or hide.
        isLoopToastMsg = false;
        if (msgThread != null) {
            msgThread.interrupt();
            msgThread = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Routes taps. A tab tap calls startChangeAnim only when the tapped tab is not already
     * selected, and startChangeAnim itself also requires the panel to be open.
     */
    @OnClick({R.id.ll_store_income_detail, R.id.rl_jingying_yi_daozhang, R.id.rl_jingying_dai_daozhang,
            R.id.rl_jingying_ke_tixian,
            R.id.rl_income_center_open_close,
            R.id.ll_income_center_more_invite_data, R.id.ll_income_center_invite_total, R.id.ll_income_center_today_add,
            R.id.ll_income_center_yesterday_add, R.id.cv_income_center_invite, R.id.cv_income_center_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_income_center_invite:
                Intent intentInvite = new Intent(getActivity(), InviteFriendsNewActivity.class);
                startActivity(intentInvite);
                break;
            case R.id.cv_income_center_share:
                Intent intentShare = new Intent(getActivity(), ShareMakeMoneyActivity.class);
                startActivity(intentShare);
                break;
            case R.id.rl_income_center_open_close:
                startOpenOrCloseAnim();
                break;
            case R.id.rl_jingying_yi_daozhang:
                if (!isYiDz) {
                    startChangeAnim();
                }
                break;
            case R.id.rl_jingying_dai_daozhang:
                if (isYiDz) {
                    startChangeAnim();
                }
                break;
            case R.id.rl_jingying_ke_tixian:
                Intent intentWc = new Intent(getActivity(), AvailableIncomeActivity.class);
                startActivity(intentWc);
                break;
            case R.id.ll_income_center_more_invite_data:
                startInviteListActivity("1");
                break;
            case R.id.ll_income_center_today_add:
                startInviteListActivity("2");
                break;
            case R.id.ll_income_center_yesterday_add:
                startInviteListActivity("3");
                break;
            case R.id.ll_income_center_invite_total:
                startInviteListActivity("1");
                break;
            case R.id.ll_store_income_detail:
                Intent intent = new Intent(getActivity(), InComeListActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    private void startInviteListActivity(String invite_type) {
    }


    /**
     * Animates llMyIncome's height over 500 ms between the collapsed height and the expanded
     * height for the current tab, and rotates the arrow 180 degrees to match. isOpen flips when
     * the animation starts, not when it ends.
     */
    private void startOpenOrCloseAnim() {
        ValueAnimator valueAnimator;
        RotateAnimation rotateAnimation;
        if (!isOpen) {
            //打开
            if (isYiDz) {
                valueAnimator = ValueAnimator.ofInt(showDefaultHeight, llMyIncomeHeight);
            } else {
                valueAnimator = ValueAnimator.ofInt(showDefaultHeight, daiDzHeight);
            }
            rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            //关闭
            if (isYiDz) {
                valueAnimator = ValueAnimator.ofInt(llMyIncomeHeight, showDefaultHeight);
            } else {
                valueAnimator = ValueAnimator.ofInt(daiDzHeight, showDefaultHeight);
            }
            rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        valueAnimator.setDuration(500);
        valueAnimator.start();
        rotateAnimation.setDuration(500);
        // setFillAfter holds the arrow at its end angle. Each later rotation states its own start
        // angle, 0 or 180.
        rotateAnimation.setFillAfter(true);
        ivArrow.startAnimation(rotateAnimation);
        // On every frame, the animated integer is written into the panel's layout height.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = llMyIncome.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                llMyIncome.setLayoutParams(layoutParams);

            }
        });
        isOpen = !isOpen;
    }

    /**
     * Switches between the arrived and pending breakdowns while the panel is open. It swaps their
     * visibility, animates the height between the two expanded heights, and slides the indicator
     * between the tabs.
     */
    private void startChangeAnim() {

        if (!isOpen) {
            //未打开不进行点击切换
            return;
        }
        // The flag is flipped first, so the branches below describe the newly selected tab.
        isYiDz = !isYiDz;

        if (isYiDz) {
            llYiDaoZhang.setVisibility(View.VISIBLE);
            llDaiDaoZhang.setVisibility(View.GONE);
        } else {
            llYiDaoZhang.setVisibility(View.GONE);
            llDaiDaoZhang.setVisibility(View.VISIBLE);
        }
        ValueAnimator valueAnimator;
        TranslateAnimation translateAnimation;
        if (isYiDz) {
            valueAnimator = ValueAnimator.ofInt(daiDzHeight, llMyIncomeHeight);
            // The shift is half of each tab's width. For two 200 px tabs that is 100 + 100 = 200
            // px, moving the indicator from one tab's centre to the other's. TranslateAnimation
            // only moves the drawing, and leftMargin is left unchanged.
            translateAnimation = new TranslateAnimation(rlJingyingYiDaozhang.getWidth() / 2 + rlJingyingDaiDaozhang.getWidth() / 2, 0, 0, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(llMyIncomeHeight, daiDzHeight);
            translateAnimation = new TranslateAnimation(0, rlJingyingYiDaozhang.getWidth() / 2 + rlJingyingDaiDaozhang.getWidth() / 2, 0, 0);
        }
        valueAnimator.setDuration(500);
        valueAnimator.start();
        translateAnimation.setDuration(500);
        // fillAfter keeps the indicator at the pending offset. Returning to arrived animates from
        // that offset back to 0.
        translateAnimation.setFillAfter(true);
        ivJingyingYiDaozhang.startAnimation(translateAnimation);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = llMyIncome.getLayoutParams();
                layoutParams.height = (int) animation.getAnimatedValue();
                llMyIncome.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Banner image loader. The path is cast to String because setImages received the list of URL
     * strings built in requestBannerData.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).into(imageView);
        }
    }
}
