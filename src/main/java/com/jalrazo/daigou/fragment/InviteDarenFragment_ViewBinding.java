/*
 * Binds the invite screen's views onto an InviteDarenFragment from a source view. The invite
 * button is stored on the target and gets a debounced click listener that calls onViewClicked. The
 * root layout and the background image are assigned as typed fields. unbind nulls those fields,
 * detaches the listener and drops the target, so a second unbind throws IllegalStateException.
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

public class InviteDarenFragment_ViewBinding<T extends InviteDarenFragment> implements Unbinder {
  protected T target;

  private View btnInviteDarenView;

  @UiThread
  public InviteDarenFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_invite_daren, "field 'btnInviteDaren' and method 'onViewClicked'");
    target.btnInviteDaren = Utils.castView(view, R.id.btn_invite_daren, "field 'btnInviteDaren'", Button.class);
    // Kept apart from the target field so unbind can still remove the listener after the target's
    // button field is cleared.
    btnInviteDarenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rl_invite_daren_root = Utils.findRequiredViewAsType(source, R.id.rl_invite_daren_root, "field 'rl_invite_daren_root'", RelativeLayout.class);
    target.ivInviteDarenBg = Utils.findRequiredViewAsType(source, R.id.iv_invite_daren_bg, "field 'ivInviteDarenBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Acts as the one-shot guard: target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnInviteDaren = null;
    target.rl_invite_daren_root = null;
    target.ivInviteDarenBg = null;

    btnInviteDarenView.setOnClickListener(null);
    btnInviteDarenView = null;

    this.target = null;
  }
}
