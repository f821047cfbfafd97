/*
 * Connects SetGoodsParamsActivity to its layout. The constructor finds each bound view in source
 * and assigns it to the activity's fields. Clicks on ll_back and btn_set_params_confirm go to
 * onViewClicked through debouncing listeners. unbind nulls those fields, detaches the two
 * listeners, and can be called just once.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class SetGoodsParamsActivity_ViewBinding<T extends SetGoodsParamsActivity> implements Unbinder {
  protected T target;

  private View llBackView;

  /**
   * Kept so unbind can take the listener off the confirm button after the activity's field is
   * nulled.
   */
  private View btnSetParamsConfirmView;

  @UiThread
  public SetGoodsParamsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    // Both RecyclerViews must exist in the layout; a missing id or a view of another type makes
    // the lookup throw.
    target.rvGoodsParams = Utils.findRequiredViewAsType(source, R.id.rv_goods_params, "field 'rvGoodsParams'", RecyclerView.class);
    target.rvSelectedGoodsParams = Utils.findRequiredViewAsType(source, R.id.rv_selected_goods_params, "field 'rvSelectedGoodsParams'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_set_params_confirm, "field 'btnSetParamsConfirm' and method 'onViewClicked'");
    target.btnSetParamsConfirm = Utils.castView(view, R.id.btn_set_params_confirm, "field 'btnSetParamsConfirm'", Button.class);
    btnSetParamsConfirmView = view;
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
    // Rejects a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.rvGoodsParams = null;
    target.rvSelectedGoodsParams = null;
    target.btnSetParamsConfirm = null;

    // Detaching the listeners keeps the back and confirm views from calling into the released
    // activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    btnSetParamsConfirmView.setOnClickListener(null);
    btnSetParamsConfirmView = null;

    this.target = null;
  }
}
