/*
 * Connects AddressManagerActivity's annotated fields to views found in the given root view. It
 * sends clicks on the back and add-address views to onViewClicked, passing the view that was
 * clicked. The activity's switch on view id then decides what happens. unbind clears those fields
 * and listeners and can only be called once.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class AddressManagerActivity_ViewBinding<T extends AddressManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View llBackView;

  private View tvAddAddressView;

  @UiThread
  public AddressManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops rapid repeat clicks. It passes the clicked view, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.rvAddressList = Utils.findRequiredViewAsType(source, R.id.rv_address_list, "field 'rvAddressList'", RecyclerView.class);
    target.llNotemptyAddressView = Utils.findRequiredViewAsType(source, R.id.ll_notempty_address_view, "field 'llNotemptyAddressView'", LinearLayout.class);
    target.llEmptyAddressView = Utils.findRequiredViewAsType(source, R.id.ll_empty_address_view, "field 'llEmptyAddressView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_address, "field 'tvAddAddress' and method 'onViewClicked'");
    target.tvAddAddress = Utils.castView(view, R.id.tv_add_address, "field 'tvAddAddress'", TextView.class);
    tvAddAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTopName = null;
    target.rvAddressList = null;
    target.llNotemptyAddressView = null;
    target.llEmptyAddressView = null;
    target.tvAddAddress = null;

    // Removing the listeners stops the views from calling into the released activity after
    // unbinding.
    llBackView.setOnClickListener(null);
    llBackView = null;

    tvAddAddressView.setOnClickListener(null);
    tvAddAddressView = null;
  }
}
