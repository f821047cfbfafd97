/*
 * Looks up the recycler and swipe-refresh views by id when constructed and assigns them to the
 * fragment. unbind() clears them and may run only once.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class AllOrdersFragment_ViewBinding<T extends AllOrdersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllOrdersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerOrder = Utils.findRequiredViewAsType(source, R.id.recycler_order, "field 'recyclerOrder'", RecyclerView.class);
    target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // With these set to null, AllOrdersFragment can detect a torn-down view through its
    // recyclerOrder == null check in requestData's response callback.
    target.recyclerOrder = null;
    target.srlOrder = null;

    this.target = null;
  }
}
