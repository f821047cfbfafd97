/*
 * Binds the views of a NewUserFragment layout to the fragment's fields and sends clicks on
 * thirteen of them to the fragment's single onViewClicked handler. The constructor looks up every
 * view by id under the given root and stores it in the fragment; the Utils lookups fail straight
 * away when an id is absent or the view has the wrong class, so a layout change shows up at bind
 * time. Each clickable view is also kept in a private field of this class, so that unbind can
 * later remove its listener. Construct once per inflated layout, then call unbind exactly once; a
 * second unbind throws.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.view.JianBianTextView;

/**
 * The type parameter lets a subclass of NewUserFragment reuse this binding, since every field it
 * touches is reached through the target.
 */
public class NewUserFragment_ViewBinding<T extends NewUserFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; a null here is what marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The private View fields hold the views that got click listeners, so unbind can detach them;
   * four of them (foot mark, real name, wechat, coupon) have no field on the fragment and are
   * reachable only through here.
   */
  private View llUserSettingView;

  private View flUserWaitPayView;

  private View flUserWaitSendView;

  private View flUserWaitForDeliveryView;

  private View flUserRefundView;

  private View flUserAllOrdersView;

  private View flUserAllStoreView;

  private View llUserSuggestView;

  private View llGoodsCollectView;

  private View flUserFootMarkView;

  private View llUserRealNameView;

  private View llUserWechatView;

  private View llUserCouponView;

  /**
   * Must run on the UI thread; source is the root view of the inflated layout, and every id below
   * must exist under it.
   */
  @UiThread
  public NewUserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    // One temporary reused for every clickable view: it is first fetched as a plain View, then
    // cast for the fragment's field, and also kept for unbind.
    View view;
    // The description string names the field and the method only so that a lookup failure message
    // can say which binding needed the view.
    view = Utils.findRequiredView(source, R.id.ll_user_setting, "field 'llUserSetting' and method 'onViewClicked'");
    target.llUserSetting = Utils.castView(view, R.id.ll_user_setting, "field 'llUserSetting'", LinearLayout.class);
    llUserSettingView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view calls the same handler with itself, so the fragment has to tell
        // them apart by the clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    // The count badges must be JianBianTextView in the layout; a plain TextView there makes the
    // typed lookup fail.
    target.tvUserWaitPayCount = Utils.findRequiredViewAsType(source, R.id.tv_user_wait_pay_count, "field 'tvUserWaitPayCount'", JianBianTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_user_wait_pay, "field 'flUserWaitPay' and method 'onViewClicked'");
    target.flUserWaitPay = Utils.castView(view, R.id.fl_user_wait_pay, "field 'flUserWaitPay'", FrameLayout.class);
    flUserWaitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserWaitSendCount = Utils.findRequiredViewAsType(source, R.id.tv_user_wait_send_count, "field 'tvUserWaitSendCount'", JianBianTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_user_wait_send, "field 'flUserWaitSend' and method 'onViewClicked'");
    target.flUserWaitSend = Utils.castView(view, R.id.fl_user_wait_send, "field 'flUserWaitSend'", FrameLayout.class);
    flUserWaitSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserWaitForDeliveryCount = Utils.findRequiredViewAsType(source, R.id.tv_user_wait_for_delivery_count, "field 'tvUserWaitForDeliveryCount'", JianBianTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_user_wait_for_delivery, "field 'flUserWaitForDelivery' and method 'onViewClicked'");
    target.flUserWaitForDelivery = Utils.castView(view, R.id.fl_user_wait_for_delivery, "field 'flUserWaitForDelivery'", FrameLayout.class);
    flUserWaitForDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserWaitRefundCount = Utils.findRequiredViewAsType(source, R.id.tv_user_wait_refund_count, "field 'tvUserWaitRefundCount'", JianBianTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_user_refund, "field 'flUserRefund' and method 'onViewClicked'");
    target.flUserRefund = Utils.castView(view, R.id.fl_user_refund, "field 'flUserRefund'", FrameLayout.class);
    flUserRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_user_all_orders, "field 'flUserAllOrders' and method 'onViewClicked'");
    target.flUserAllOrders = Utils.castView(view, R.id.fl_user_all_orders, "field 'flUserAllOrders'", FrameLayout.class);
    flUserAllOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The element behind fl_user_all_store is cast to LinearLayout, so the layout has to declare
    // it as one whatever its id suggests.
    view = Utils.findRequiredView(source, R.id.fl_user_all_store, "field 'flUserAllStore' and method 'onViewClicked'");
    target.flUserAllStore = Utils.castView(view, R.id.fl_user_all_store, "field 'flUserAllStore'", LinearLayout.class);
    flUserAllStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_suggest, "field 'llUserSuggest' and method 'onViewClicked'");
    target.llUserSuggest = Utils.castView(view, R.id.ll_user_suggest, "field 'llUserSuggest'", LinearLayout.class);
    llUserSuggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_user, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Id fl_user_goods_collect is bound to the field llGoodsCollect and must be a LinearLayout.
    view = Utils.findRequiredView(source, R.id.fl_user_goods_collect, "field 'llGoodsCollect' and method 'onViewClicked'");
    target.llGoodsCollect = Utils.castView(view, R.id.fl_user_goods_collect, "field 'llGoodsCollect'", LinearLayout.class);
    llGoodsCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.flUserTitle = Utils.findRequiredViewAsType(source, R.id.fl_user_title, "field 'flUserTitle'", FrameLayout.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tvMobile'", TextView.class);
    // Bound for its click only: the fragment has no field for this view, so the listener is the
    // only link to it. The three bindings below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.fl_user_foot_mark, "method 'onViewClicked'");
    flUserFootMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_real_name, "method 'onViewClicked'");
    llUserRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_wechat, "method 'onViewClicked'");
    llUserWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_coupon, "method 'onViewClicked'");
    llUserCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Clears in a fixed order: the fragment's view fields first, then each listener and its saved
   * view, and finally target, which makes any later call throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise clear fields on a fragment that may
    // already be bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserAvatar = null;
    target.tvUserNick = null;
    target.llUserSetting = null;
    target.tvUserWaitPayCount = null;
    target.flUserWaitPay = null;
    target.tvUserWaitSendCount = null;
    target.flUserWaitSend = null;
    target.tvUserWaitForDeliveryCount = null;
    target.flUserWaitForDelivery = null;
    target.tvUserWaitRefundCount = null;
    target.flUserRefund = null;
    target.flUserAllOrders = null;
    target.flUserAllStore = null;
    target.llUserSuggest = null;
    target.swipeRefreshLayout = null;
    target.llGoodsCollect = null;
    target.flUserTitle = null;
    target.tvMobile = null;

    // Detaching matters because each anonymous listener keeps a reference to target; without this
    // the views would keep the fragment reachable.
    llUserSettingView.setOnClickListener(null);
    llUserSettingView = null;
    flUserWaitPayView.setOnClickListener(null);
    flUserWaitPayView = null;
    flUserWaitSendView.setOnClickListener(null);
    flUserWaitSendView = null;
    flUserWaitForDeliveryView.setOnClickListener(null);
    flUserWaitForDeliveryView = null;
    flUserRefundView.setOnClickListener(null);
    flUserRefundView = null;
    flUserAllOrdersView.setOnClickListener(null);
    flUserAllOrdersView = null;
    flUserAllStoreView.setOnClickListener(null);
    flUserAllStoreView = null;
    llUserSuggestView.setOnClickListener(null);
    llUserSuggestView = null;
    llGoodsCollectView.setOnClickListener(null);
    llGoodsCollectView = null;
    flUserFootMarkView.setOnClickListener(null);
    flUserFootMarkView = null;
    llUserRealNameView.setOnClickListener(null);
    llUserRealNameView = null;
    llUserWechatView.setOnClickListener(null);
    llUserWechatView = null;
    llUserCouponView.setOnClickListener(null);
    llUserCouponView = null;

    this.target = null;
  }
}
