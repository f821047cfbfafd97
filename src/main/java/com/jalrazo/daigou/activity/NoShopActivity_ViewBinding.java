/*
 * Butter Knife view binding for NoShopActivity. The constructor finds four views in source by id
 * and assigns them to the activity's fields. It also wires the search button's clicks to
 * onViewClicked through a debouncing listener. unbind clears those fields and detaches the
 * listener, and it can succeed only once per binding.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class NoShopActivity_ViewBinding<T extends NoShopActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the button so unbind can remove the click listener it set.
   */
  private View view2131755465;

  @UiThread
  public NoShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.ivWelcomeBg = Utils.findRequiredViewAsType(source, R.id.iv_welcome_bg, "field 'ivWelcomeBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_search_shop, "field 'btnSearchShop' and method 'onViewClicked'");
    target.btnSearchShop = Utils.castView(view, R.id.btn_search_shop, "field 'btnSearchShop'", Button.class);
    view2131755465 = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.ivWelcomeBg = null;
    target.btnSearchShop = null;

    view2131755465.setOnClickListener(null);
    view2131755465 = null;

    // Clearing target drops the reference to the activity and marks the binding as cleared.
    this.target = null;
  }
}
