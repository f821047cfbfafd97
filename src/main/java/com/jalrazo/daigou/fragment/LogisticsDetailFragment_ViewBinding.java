/*
 * Looks up the three views LogisticsDetailFragment marks with @BindView and assigns them to its
 * fields; none of them gets a click listener. unbind nulls those fields and the target, and throws
 * IllegalStateException if it is called again.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class LogisticsDetailFragment_ViewBinding<T extends LogisticsDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LogisticsDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerLogistics = Utils.findRequiredViewAsType(source, R.id.recycler_logistics, "field 'recyclerLogistics'", RecyclerView.class);
    target.tv_express_company = Utils.findRequiredViewAsType(source, R.id.tv_express_company, "field 'tv_express_company'", TextView.class);
    target.tv_express_number = Utils.findRequiredViewAsType(source, R.id.tv_express_number, "field 'tv_express_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerLogistics = null;
    target.tv_express_company = null;
    target.tv_express_number = null;

    this.target = null;
  }
}
