/*
 * Attaches the views of a select-brand screen's layout to the fields of the given activity and
 * sends taps on the back row to its onViewClicked method. The constructor looks up each required
 * view by id and stores it on the target, failing if a view is absent or has another type. The
 * back row's listener is a debouncing one, so rapid repeat taps collapse into one call. unbind
 * reverses all of this: it nulls the fields, detaches the listener and drops the target, so it may
 * be called only once.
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
import com.jalrazo.daigou.view.IndexBar.IndexBar;

public class SelectBrandToPublishActivity_ViewBinding<T extends SelectBrandToPublishActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after it
   * nulls llBack.
   */
  private View llBackView;

  @UiThread
  public SelectBrandToPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.rvCategoryRightAllBrand = Utils.findRequiredViewAsType(source, R.id.rv_category_right_all_brand, "field 'rvCategoryRightAllBrand'", RecyclerView.class);
    target.tvCharacter = Utils.findRequiredViewAsType(source, R.id.tv_character, "field 'tvCharacter'", TextView.class);
    target.testIndex = Utils.findRequiredViewAsType(source, R.id.test_index, "field 'testIndex'", IndexBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, which marks the binding as single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.rvCategoryRightAllBrand = null;
    target.tvCharacter = null;
    target.testIndex = null;

    // Detaching the listener stops a late tap from calling onViewClicked on an activity whose
    // bindings are gone.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
