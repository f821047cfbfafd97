/*
 * Binds the two TagFlowLayout fields of SelectSizeDemoActivity to views found by id in the given
 * source view, and unbind clears them again. The binding holds the target until unbind, which
 * nulls both fields and the target, so a second unbind throws.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SelectSizeDemoActivity_ViewBinding<T extends SelectSizeDemoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectSizeDemoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted field name goes
    // into that error.
    target.idFlowlayoutTop = Utils.findRequiredViewAsType(source, R.id.id_flowlayout_top, "field 'idFlowlayoutTop'", TagFlowLayout.class);
    target.idFlowlayoutBottom = Utils.findRequiredViewAsType(source, R.id.id_flowlayout_bottom, "field 'idFlowlayoutBottom'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null after the first unbind, so calling unbind again lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idFlowlayoutTop = null;
    target.idFlowlayoutBottom = null;

    this.target = null;
  }
}
