/*
 * Binds the customer list layout into CustomerListActivity. It looks up five views by id into the
 * activity's fields and throws at once if any view is missing or has the wrong type. It attaches a
 * click listener only to ll_back, which calls onViewClicked(). unbind() works once: it nulls those
 * fields, removes that listener and drops the target, and a second call throws
 * IllegalStateException.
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

public class CustomerListActivity_ViewBinding<T extends CustomerListActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind() can detach its listener after the activity's field has been
   * cleared.
   */
  private View view2131755224;

  @UiThread
  public CustomerListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument handler, since only one view is wired here and there is no clicked
        // view to tell apart.
        target.onViewClicked();
      }
    });
    // Bound without listeners; the activity only reads these views in initView and parseData.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.tvCustomListDarenCode = Utils.findRequiredViewAsType(source, R.id.tv_custom_list_daren_code, "field 'tvCustomListDarenCode'", TextView.class);
    target.tvCustomListVipCode = Utils.findRequiredViewAsType(source, R.id.tv_custom_list_vip_code, "field 'tvCustomListVipCode'", TextView.class);
    target.rvCustomList = Utils.findRequiredViewAsType(source, R.id.rv_custom_list, "field 'rvCustomList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind() already ran, because the view field below would be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.tvCustomListDarenCode = null;
    target.tvCustomListVipCode = null;
    target.rvCustomList = null;

    // Detaching the listener stops the view from keeping a reference to target through the
    // anonymous listener.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;

    this.target = null;
  }
}
