/*
 * Looks up the fragment's RecyclerView and SwipeRefreshLayout by id in the inflated layout and
 * stores them in its fields. unbind sets those fields back to null.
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

public class HomeNewGoodsFragment_ViewBinding<T extends HomeNewGoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeNewGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, the lookup fails, and the quoted field
    // name goes into the error message.
    target.rvHomeTabPage = Utils.findRequiredViewAsType(source, R.id.rv_home_tab_page, "field 'rvHomeTabPage'", RecyclerView.class);
    target.srlHomeTabPage = Utils.findRequiredViewAsType(source, R.id.srl_home_tab_page, "field 'srlHomeTabPage'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvHomeTabPage = null;
    target.srlHomeTabPage = null;

    this.target = null;
  }
}
