/*
 * Connects AllocationFailureActivity's three fields to views in the given root view. Only the
 * apply-again button gets a listener, and it calls onViewClicked. The back layout and the title
 * are bound as plain fields without click handling. unbind releases the fields and the listener,
 * and it throws if called a second time.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class AllocationFailureActivity_ViewBinding<T extends AllocationFailureActivity> implements Unbinder {
  protected T target;

  private View btnApplyAgainView;

  @UiThread
  public AllocationFailureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Bound without a listener, so the back layout does nothing when tapped from this screen.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_again, "field 'btnApplyAgain' and method 'onViewClicked'");
    target.btnApplyAgain = Utils.castView(view, R.id.btn_apply_again, "field 'btnApplyAgain'", Button.class);
    btnApplyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTopName = null;
    target.btnApplyAgain = null;

    // Only this one view has a listener to remove, matching the one set in the constructor.
    btnApplyAgainView.setOnClickListener(null);
    btnApplyAgainView = null;
  }
}
