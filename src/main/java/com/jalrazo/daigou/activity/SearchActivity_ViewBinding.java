/*
 * Attaches SearchActivity's view fields and click handling to views found under a source view, and
 * later detaches them. The constructor looks up each required id and casts it to the field's type.
 * For the three clickable ids it adds a DebouncingOnClickListener that forwards to
 * target.onViewClicked. Those clickable views are also kept in this class's own fields, so unbind
 * can remove their listeners after the target's fields are nulled.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.global.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View tvSearchCancelView;

  private View tvDeleteHistoryView;

  private View llSearchShopView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is not found or has
    // the wrong type.
    target.cetText = Utils.findRequiredViewAsType(source, R.id.cet_text, "field 'cetText'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tvSearchCancel' and method 'onViewClicked'");
    target.tvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
    tvSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", TagFlowLayout.class);
    target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'rlHistory'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search_shop, "field 'llSearchShop' and method 'onViewClicked'");
    target.llSearchShop = Utils.castView(view, R.id.ll_search_shop, "field 'llSearchShop'", LinearLayout.class);
    llSearchShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The delete-history view gets only a click handler and no field on the target.
    view = Utils.findRequiredView(source, R.id.tv_delete_history, "method 'onViewClicked'");
    tvDeleteHistoryView = view;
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
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cetText = null;
    target.tvSearchCancel = null;
    target.flHistory = null;
    target.rlHistory = null;
    target.llSearchShop = null;

    tvSearchCancelView.setOnClickListener(null);
    tvSearchCancelView = null;
    llSearchShopView.setOnClickListener(null);
    llSearchShopView = null;
    tvDeleteHistoryView.setOnClickListener(null);
    tvDeleteHistoryView = null;

    // Clearing target last marks the bindings as released.
    this.target = null;
  }
}
