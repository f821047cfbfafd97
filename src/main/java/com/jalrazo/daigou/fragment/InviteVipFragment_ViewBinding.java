/*
 * Binds the VIP invite screen's views onto an InviteVipFragment from a source view. The invite
 * button is stored on the target and gets a debounced click listener that calls onViewClicked,
 * which opens the share popup. The root layout, later used as the popup's anchor, and the
 * background image are assigned as typed fields. unbind clears them, removes the listener and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class InviteVipFragment_ViewBinding<T extends InviteVipFragment> implements Unbinder {
  protected T target;

  private View btnInviteVipView;

  @UiThread
  public InviteVipFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_invite_vip, "field 'btnInviteVip' and method 'onViewClicked'");
    target.btnInviteVip = Utils.castView(view, R.id.btn_invite_vip, "field 'btnInviteVip'", Button.class);
    // Held separately so unbind can detach the click listener.
    btnInviteVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlInviteVipRoot = Utils.findRequiredViewAsType(source, R.id.rl_invite_vip_root, "field 'rlInviteVipRoot'", RelativeLayout.class);
    target.ivInviteVipBg = Utils.findRequiredViewAsType(source, R.id.iv_invite_vip_bg, "field 'ivInviteVipBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnInviteVip = null;
    target.rlInviteVipRoot = null;
    target.ivInviteVipBg = null;

    btnInviteVipView.setOnClickListener(null);
    btnInviteVipView = null;

    this.target = null;
  }
}
