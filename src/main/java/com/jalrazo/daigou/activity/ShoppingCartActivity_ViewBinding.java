/*
 * Connects ShoppingCartActivity's view fields to the views of a layout and sends clicks on four of
 * them to the activity's onViewClicked(View). The constructor finds each view by resource id in
 * source, casts it to the field's declared type and stores it on target. For the back, edit,
 * pay-or-edit and select-all views, it also keeps the view in a private field and sets a
 * debouncing click listener. unbind reverses all of this: it nulls every target field, detaches
 * the four listeners and drops target, so each binding can be unbound only once.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class ShoppingCartActivity_ViewBinding<T extends ShoppingCartActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects a
   * second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on the back view; the three fields below serve
   * the same purpose for their views.
   */
  private View llBackView;

  private View tvCartEditView;

  private View llPayOrEditView;

  private View llSelectAllView;

  @UiThread
  public ShoppingCartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are first found as plain View and then cast for the field, so the same
    // instance can get the listener and be kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Debouncing drops rapid repeat taps, so one tap reaches onViewClicked once. All four
    // clickable views share that one handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cart_edit, "field 'tvCartEdit' and method 'onViewClicked'");
    target.tvCartEdit = Utils.castView(view, R.id.tv_cart_edit, "field 'tvCartEdit'", TextView.class);
    tvCartEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views need no listener, so each is looked up and cast in a single call.
    target.rvShoppingCart = Utils.findRequiredViewAsType(source, R.id.rv_shopping_cart, "field 'rvShoppingCart'", RecyclerView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvSelectStatus = Utils.findRequiredViewAsType(source, R.id.tv_select_status, "field 'tvSelectStatus'", TextView.class);
    target.llTotalPrice = Utils.findRequiredViewAsType(source, R.id.ll_total_price, "field 'llTotalPrice'", LinearLayout.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.llMainView = Utils.findRequiredViewAsType(source, R.id.ll_main_view, "field 'llMainView'", LinearLayout.class);
    target.srlShoppingCart = Utils.findRequiredViewAsType(source, R.id.srl_shopping_cart, "field 'srlShoppingCart'", SwipeRefreshLayout.class);
    target.rlBootomOperate = Utils.findRequiredViewAsType(source, R.id.rl_bottom_operate, "field 'rlBootomOperate'", RelativeLayout.class);
    target.tvCartGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_cart_goods_count, "field 'tvCartGoodsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_or_edit, "field 'llPayOrEdit' and method 'onViewClicked'");
    target.llPayOrEdit = Utils.castView(view, R.id.ll_pay_or_edit, "field 'llPayOrEdit'", RelativeLayout.class);
    llPayOrEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCartSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_cart_selected_count, "field 'tvCartSelectedCount'", TextView.class);
    target.tvPayOrEdit = Utils.findRequiredViewAsType(source, R.id.tv_pay_or_edit, "field 'tvPayOrEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onViewClicked'");
    target.llSelectAll = Utils.castView(view, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    llSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the null check reject a second unbind with
    // IllegalStateException before any field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from reaching views after unbinding.
    target.llBack = null;
    target.tvCartEdit = null;
    target.rvShoppingCart = null;
    target.tvTotalPrice = null;
    target.tvSelectStatus = null;
    target.llTotalPrice = null;
    target.cbSelectAll = null;
    target.llMainView = null;
    target.srlShoppingCart = null;
    target.rlBootomOperate = null;
    target.tvCartGoodsCount = null;
    target.llPayOrEdit = null;
    target.tvCartSelectedCount = null;
    target.tvPayOrEdit = null;
    target.llSelectAll = null;

    // Listeners are removed before the view references are dropped. Each anonymous listener
    // captures target, so leaving them set would keep the activity reachable from the views.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvCartEditView.setOnClickListener(null);
    tvCartEditView = null;
    llPayOrEditView.setOnClickListener(null);
    llPayOrEditView = null;
    llSelectAllView.setOnClickListener(null);
    llSelectAllView = null;

    this.target = null;
  }
}
