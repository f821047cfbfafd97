/*
 * Binds an IncomeCenterFragment's view fields to the views in its inflated layout and sends clicks
 * on eleven of those views to the fragment's single onViewClicked(View) method. The constructor
 * looks up each view by resource id in source, casts it to the field's declared type and stores it
 * on the target, keeping its own reference to every view that gets a click listener. unbind()
 * reverses this: it nulls the target's view fields, detaches those listeners and drops the target.
 * It must run once, after the constructor, and the binding cannot be reused afterwards.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.youth.banner.Banner;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by IncomeCenterFragment so the same binding also serves a subclass; every field it
 * writes must be reachable from this package, so none of them can be private on the fragment.
 */
public class IncomeCenterFragment_ViewBinding<T extends IncomeCenterFragment> implements Unbinder {
  /**
   * Held until unbind(); a null value marks the binding as already cleared and makes a second
   * unbind() throw.
   */
  protected T target;

  /**
   * This field and the ten below exist only so unbind() can remove the click listener from each
   * clickable view; the target's own field for the same view is nulled separately.
   */
  private View llStoreIncomeDetailView;

  private View rlJingyingYiDaozhangView;

  private View rlJingyingDaiDaozhangView;

  private View rlJingyingKeTixianView;

  private View rlIncomeCenterOpenCloseView;

  private View llIncomeCenterMoreInviteDataView;

  private View cvIncomeCenterInviteView;

  private View cvIncomeCenterShareView;

  /**
   * This view and the next two have no field on the fragment, so these binding fields are the only
   * handles kept for them.
   */
  private View llIncomeCenterYesterdayAddView;

  private View llIncomeCenterTodayAddView;

  private View llIncomeCenterInviteTotalView;

  /**
   * Must run on the UI thread, since it reads views and attaches listeners. Every lookup is
   * required: if an id is missing from source or the view is not of the expected class, Butter
   * Knife throws with the quoted description naming the field or method. A layout change that
   * drops or retypes any of these views therefore fails here rather than later as a null.
   */
  @UiThread
  public IncomeCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch slot reused for each view that needs both a field and a click listener.
    View view;
    // Uses findRequiredView followed by castView instead of one typed lookup, because the untyped
    // View is also needed for the listener and for unbind().
    view = Utils.findRequiredView(source, R.id.ll_store_income_detail, "field 'llStoreIncomeDetail' and method 'onViewClicked'");
    target.llStoreIncomeDetail = Utils.castView(view, R.id.ll_store_income_detail, "field 'llStoreIncomeDetail'", LinearLayout.class);
    llStoreIncomeDetailView = view;
    // The debouncing listener collapses rapid repeated taps. Every clickable view here forwards to
    // the same onViewClicked, so the fragment has to tell them apart by the view it receives, for
    // example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the final constructor parameter captured by this listener; unbind() removes
        // the listener, so the fragment stops being reachable through this view.
        target.onViewClicked(clickedView);
      }
    });
    // Display-only views are found and cast in one call, since they need no listener and no stored
    // reference.
    target.tvJingyingYiDaozhangTxt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_yi_daozhang_txt, "field 'tvJingyingYiDaozhangTxt'", TextView.class);
    target.tvJingyingYiDaozhang = Utils.findRequiredViewAsType(source, R.id.tv_jingying_yi_daozhang, "field 'tvJingyingYiDaozhang'", TextView.class);
    target.tvJingyingYidaozhangYuan = Utils.findRequiredViewAsType(source, R.id.tv_jingying_yidaozhang_yuan, "field 'tvJingyingYidaozhangYuan'", TextView.class);
    target.ivJingyingYiDaozhang = Utils.findRequiredViewAsType(source, R.id.iv_jingying_yi_daozhang, "field 'ivJingyingYiDaozhang'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_jingying_yi_daozhang, "field 'rlJingyingYiDaozhang' and method 'onViewClicked'");
    target.rlJingyingYiDaozhang = Utils.castView(view, R.id.rl_jingying_yi_daozhang, "field 'rlJingyingYiDaozhang'", RelativeLayout.class);
    rlJingyingYiDaozhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvJingyingDaiDaozhangTxt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_dai_daozhang_txt, "field 'tvJingyingDaiDaozhangTxt'", TextView.class);
    target.tvJingyingDaiDaozhang = Utils.findRequiredViewAsType(source, R.id.tv_jingying_dai_daozhang, "field 'tvJingyingDaiDaozhang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_jingying_dai_daozhang, "field 'rlJingyingDaiDaozhang' and method 'onViewClicked'");
    target.rlJingyingDaiDaozhang = Utils.castView(view, R.id.rl_jingying_dai_daozhang, "field 'rlJingyingDaiDaozhang'", RelativeLayout.class);
    rlJingyingDaiDaozhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvJingyingKeTixianTxt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_ke_tixian_txt, "field 'tvJingyingKeTixianTxt'", TextView.class);
    target.tvJingyingKeTixian = Utils.findRequiredViewAsType(source, R.id.tv_jingying_ke_tixian, "field 'tvJingyingKeTixian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_jingying_ke_tixian, "field 'rlJingyingKeTixian' and method 'onViewClicked'");
    target.rlJingyingKeTixian = Utils.castView(view, R.id.rl_jingying_ke_tixian, "field 'rlJingyingKeTixian'", RelativeLayout.class);
    rlJingyingKeTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvIncomeCenterInviteReward = Utils.findRequiredViewAsType(source, R.id.tv_income_center_invite_reward, "field 'tvIncomeCenterInviteReward'", TextView.class);
    target.tvIncomeCenterBuyReturn = Utils.findRequiredViewAsType(source, R.id.tv_income_center_buy_return, "field 'tvIncomeCenterBuyReturn'", TextView.class);
    target.tvIncomeCenterBalanceReturn = Utils.findRequiredViewAsType(source, R.id.tv_income_center_balance_return, "field 'tvIncomeCenterBalanceReturn'", TextView.class);
    target.tvIncomeCenterGroupReward = Utils.findRequiredViewAsType(source, R.id.tv_income_center_group_reward, "field 'tvIncomeCenterGroupReward'", TextView.class);
    target.tvIncomeCenterTeamReward = Utils.findRequiredViewAsType(source, R.id.tv_income_center_team_reward, "field 'tvIncomeCenterTeamReward'", TextView.class);
    target.tvJingyingOtherTxt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_other_txt, "field 'tvJingyingOtherTxt'", TextView.class);
    target.tvIncomeCenterOtherReward = Utils.findRequiredViewAsType(source, R.id.tv_income_center_other_reward, "field 'tvIncomeCenterOtherReward'", TextView.class);
    // Clickable row bound with the same three steps as above: typed field on the target, stored
    // reference here, debounced listener.
    view = Utils.findRequiredView(source, R.id.rl_income_center_open_close, "field 'rlIncomeCenterOpenClose' and method 'onViewClicked'");
    target.rlIncomeCenterOpenClose = Utils.castView(view, R.id.rl_income_center_open_close, "field 'rlIncomeCenterOpenClose'", RelativeLayout.class);
    rlIncomeCenterOpenCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_center_more_invite_data, "field 'llIncomeCenterMoreInviteData' and method 'onViewClicked'");
    target.llIncomeCenterMoreInviteData = Utils.castView(view, R.id.ll_income_center_more_invite_data, "field 'llIncomeCenterMoreInviteData'", LinearLayout.class);
    llIncomeCenterMoreInviteDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvIncomeCenterInviteTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_center_invite_total, "field 'tvIncomeCenterInviteTotal'", TextView.class);
    target.tvIncomeCenterInviteToday = Utils.findRequiredViewAsType(source, R.id.tv_income_center_invite_today, "field 'tvIncomeCenterInviteToday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_income_center_invite, "field 'cvIncomeCenterInvite' and method 'onViewClicked'");
    target.cvIncomeCenterInvite = Utils.castView(view, R.id.cv_income_center_invite, "field 'cvIncomeCenterInvite'", CardView.class);
    cvIncomeCenterInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_income_center_share, "field 'cvIncomeCenterShare' and method 'onViewClicked'");
    target.cvIncomeCenterShare = Utils.castView(view, R.id.cv_income_center_share, "field 'cvIncomeCenterShare'", CardView.class);
    cvIncomeCenterShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here on the field names differ from the id names, so an error is identified by the
    // quoted description rather than by the id.
    target.llMyIncome = Utils.findRequiredViewAsType(source, R.id.ll_income_center_my_income, "field 'llMyIncome'", LinearLayout.class);
    target.llIncomeTitle = Utils.findRequiredViewAsType(source, R.id.ll_income_content_income_title, "field 'llIncomeTitle'", LinearLayout.class);
    target.llTotal = Utils.findRequiredViewAsType(source, R.id.ll_income_center_total, "field 'llTotal'", LinearLayout.class);
    // line keeps the plain View type, so no cast class is passed.
    target.line = Utils.findRequiredView(source, R.id.v_line_income_center, "field 'line'");
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_income_center_arrow, "field 'ivArrow'", ImageView.class);
    target.llDaiDaoZhang = Utils.findRequiredViewAsType(source, R.id.ll_income_center_dai_daozhang, "field 'llDaiDaoZhang'", LinearLayout.class);
    target.tvDaiDzGroupReward = Utils.findRequiredViewAsType(source, R.id.tv_income_center_dai_daozhang_group_reward, "field 'tvDaiDzGroupReward'", TextView.class);
    target.tvDaiDzTeamReward = Utils.findRequiredViewAsType(source, R.id.tv_income_center_dai_daozhang_team_reward, "field 'tvDaiDzTeamReward'", TextView.class);
    target.tvDaiDzBuyReturn = Utils.findRequiredViewAsType(source, R.id.tv_income_center_dai_daozhang_buy_return, "field 'tvDaiDzBuyReturn'", TextView.class);
    target.llYiDaoZhang = Utils.findRequiredViewAsType(source, R.id.ll_income_center_yi_daozhang, "field 'llYiDaoZhang'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_income_center, "field 'banner'", Banner.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_income_center, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvInviteYesterday = Utils.findRequiredViewAsType(source, R.id.tv_income_center_invite_yesterday, "field 'tvInviteYesterday'", TextView.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.ll_income_center_msg, "field 'llMsg'", LinearLayout.class);
    // The field is typed CircleImageView, so a plain ImageView under this id would fail the cast
    // check and throw.
    target.ivMsgAvatar = Utils.findRequiredViewAsType(source, R.id.civ_msg_avatar, "field 'ivMsgAvatar'", CircleImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // The description names only the method because this view has no target field; the stored
    // reference is the only handle unbind() has to detach it.
    view = Utils.findRequiredView(source, R.id.ll_income_center_yesterday_add, "method 'onViewClicked'");
    llIncomeCenterYesterdayAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_center_today_add, "method 'onViewClicked'");
    llIncomeCenterTodayAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_income_center_invite_total, "method 'onViewClicked'");
    llIncomeCenterInviteTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Call exactly once, after the constructor; CallSuper requires any overriding subclass to call
   * through to this.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the fragment outlive its view hierarchy without holding on to
    // those views.
    target.llStoreIncomeDetail = null;
    target.tvJingyingYiDaozhangTxt = null;
    target.tvJingyingYiDaozhang = null;
    target.tvJingyingYidaozhangYuan = null;
    target.ivJingyingYiDaozhang = null;
    target.rlJingyingYiDaozhang = null;
    target.tvJingyingDaiDaozhangTxt = null;
    target.tvJingyingDaiDaozhang = null;
    target.rlJingyingDaiDaozhang = null;
    target.tvJingyingKeTixianTxt = null;
    target.tvJingyingKeTixian = null;
    target.rlJingyingKeTixian = null;
    target.tvIncomeCenterInviteReward = null;
    target.tvIncomeCenterBuyReturn = null;
    target.tvIncomeCenterBalanceReturn = null;
    target.tvIncomeCenterGroupReward = null;
    target.tvIncomeCenterTeamReward = null;
    target.tvJingyingOtherTxt = null;
    target.tvIncomeCenterOtherReward = null;
    target.rlIncomeCenterOpenClose = null;
    target.llIncomeCenterMoreInviteData = null;
    target.tvIncomeCenterInviteTotal = null;
    target.tvIncomeCenterInviteToday = null;
    target.cvIncomeCenterInvite = null;
    target.cvIncomeCenterShare = null;
    target.llMyIncome = null;
    target.llIncomeTitle = null;
    target.llTotal = null;
    target.line = null;
    target.ivArrow = null;
    target.llDaiDaoZhang = null;
    target.tvDaiDzGroupReward = null;
    target.tvDaiDzTeamReward = null;
    target.tvDaiDzBuyReturn = null;
    target.llYiDaoZhang = null;
    target.banner = null;
    target.swipeRefreshLayout = null;
    target.tvInviteYesterday = null;
    target.llMsg = null;
    target.ivMsgAvatar = null;
    target.tvMsg = null;

    // Each listener is removed before its reference is dropped, because each anonymous listener
    // holds the target and would otherwise keep the fragment reachable from the view.
    llStoreIncomeDetailView.setOnClickListener(null);
    llStoreIncomeDetailView = null;
    rlJingyingYiDaozhangView.setOnClickListener(null);
    rlJingyingYiDaozhangView = null;
    rlJingyingDaiDaozhangView.setOnClickListener(null);
    rlJingyingDaiDaozhangView = null;
    rlJingyingKeTixianView.setOnClickListener(null);
    rlJingyingKeTixianView = null;
    rlIncomeCenterOpenCloseView.setOnClickListener(null);
    rlIncomeCenterOpenCloseView = null;
    llIncomeCenterMoreInviteDataView.setOnClickListener(null);
    llIncomeCenterMoreInviteDataView = null;
    cvIncomeCenterInviteView.setOnClickListener(null);
    cvIncomeCenterInviteView = null;
    cvIncomeCenterShareView.setOnClickListener(null);
    cvIncomeCenterShareView = null;
    llIncomeCenterYesterdayAddView.setOnClickListener(null);
    llIncomeCenterYesterdayAddView = null;
    llIncomeCenterTodayAddView.setOnClickListener(null);
    llIncomeCenterTodayAddView = null;
    llIncomeCenterInviteTotalView.setOnClickListener(null);
    llIncomeCenterInviteTotalView = null;

    // Cleared last so the null check at the top of this method detects any later call.
    this.target = null;
  }
}
