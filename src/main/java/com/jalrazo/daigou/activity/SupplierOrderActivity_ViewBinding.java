/*
 * Connects SupplierOrderActivity's annotated fields to views found under a source view, requiring
 * each id to exist with the expected type. Clicks on the back row and the four tab rows are sent
 * to target.onViewClicked through debouncing listeners. The five clickable views are also stored
 * here so that unbind can detach their listeners. unbind nulls each bound field and the target,
 * and a second call throws IllegalStateException.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class SupplierOrderActivity_ViewBinding<T extends SupplierOrderActivity> implements Unbinder {
  /**
   * Holds the activity until unbind. Null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * This field and the four below it hold the clickable views whose listeners are set in the
   * constructor, so that unbind can remove them.
   */
  private View view2131755224;

  private View view2131755394;

  private View view2131755587;

  private View view2131755400;

  private View view2131755591;

  @UiThread
  public SupplierOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from source, so a
    // layout missing any bound view fails here.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the view against the given class, so a layout type that
    // doesn't match fails here too.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.tvWaitSendCount = Utils.findRequiredViewAsType(source, R.id.tv_wait_send_count, "field 'tvWaitSendCount'", TextView.class);
    // The indicators are bound as plain View because they are only shown or hidden.
    target.indicatorOrderWaitSend = Utils.findRequiredView(source, R.id.indicator_order_wait_send, "field 'indicatorOrderWaitSend'");
    view = Utils.findRequiredView(source, R.id.rl_order_wait_send, "field 'rlOrderWaitSend' and method 'onViewClicked'");
    target.rlOrderWaitSend = Utils.castView(view, R.id.rl_order_wait_send, "field 'rlOrderWaitSend'", RelativeLayout.class);
    view2131755394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indicatorOrderAlreadySend = Utils.findRequiredView(source, R.id.indicator_order_already_send, "field 'indicatorOrderAlreadySend'");
    view = Utils.findRequiredView(source, R.id.rl_order_already_send, "field 'rlOrderAlreadySend' and method 'onViewClicked'");
    target.rlOrderAlreadySend = Utils.castView(view, R.id.rl_order_already_send, "field 'rlOrderAlreadySend'", RelativeLayout.class);
    view2131755587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_supplier_order_title, "field 'llTitle'", LinearLayout.class);
    target.indicatorOrderSuccess = Utils.findRequiredView(source, R.id.indicator_order_success, "field 'indicatorOrderSuccess'");
    view = Utils.findRequiredView(source, R.id.rl_order_success, "field 'rlOrderSuccess' and method 'onViewClicked'");
    target.rlOrderSuccess = Utils.castView(view, R.id.rl_order_success, "field 'rlOrderSuccess'", RelativeLayout.class);
    view2131755400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indicatorOrderClosed = Utils.findRequiredView(source, R.id.indicator_order_closed, "field 'indicatorOrderClosed'");
    view = Utils.findRequiredView(source, R.id.rl_order_closed, "field 'rlOrderClosed' and method 'onViewClicked'");
    target.rlOrderClosed = Utils.castView(view, R.id.rl_order_closed, "field 'rlOrderClosed'", RelativeLayout.class);
    view2131755591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSupplierOrder = Utils.findRequiredViewAsType(source, R.id.rv_supplier_order, "field 'rvSupplierOrder'", RecyclerView.class);
    target.tvAlreadySendCount = Utils.findRequiredViewAsType(source, R.id.tv_already_send_count, "field 'tvAlreadySendCount'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_supplier_order, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.tvWaitSendCount = null;
    target.indicatorOrderWaitSend = null;
    target.rlOrderWaitSend = null;
    target.indicatorOrderAlreadySend = null;
    target.rlOrderAlreadySend = null;
    target.llTitle = null;
    target.indicatorOrderSuccess = null;
    target.rlOrderSuccess = null;
    target.indicatorOrderClosed = null;
    target.rlOrderClosed = null;
    target.rvSupplierOrder = null;
    target.tvAlreadySendCount = null;
    target.swipeRefreshLayout = null;

    // Detaches each click listener, since each one holds a reference to target, and then drops the
    // stored view.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755394.setOnClickListener(null);
    view2131755394 = null;
    view2131755587.setOnClickListener(null);
    view2131755587 = null;
    view2131755400.setOnClickListener(null);
    view2131755400 = null;
    view2131755591.setOnClickListener(null);
    view2131755591 = null;

    // Clearing target last marks this binding as used up for the check above.
    this.target = null;
  }
}
