/*
 * Connects InviterInfoActivity's annotated fields to views found in the source tree, and routes
 * clicks on the back row to onViewClicked. The constructor must run before the activity touches
 * those fields. unbind nulls each reference the constructor set and detaches the click listener.
 * It can run only once: a second call throws.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviterInfoActivity_ViewBinding<T extends InviterInfoActivity> implements Unbinder {
  /**
   * Kept until unbind so the same fields can be nulled; a null value marks the binding as cleared.
   */
  protected T target;

  /**
   * Held separately so unbind can still remove the listener after target.llBack has been nulled.
   */
  private View llBackView;

  @UiThread
  public InviterInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the layout lacks ll_back, so a
    // missing view fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each findRequiredViewAsType both looks up and casts the view, and throws if it is absent or
    // of another type.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.civYaoqingrenAvatar = Utils.findRequiredViewAsType(source, R.id.civ_yaoqingren_avatar, "field 'civYaoqingrenAvatar'", CircleImageView.class);
    target.tvYaoqingrenNick = Utils.findRequiredViewAsType(source, R.id.tv_yaoqingren_nick, "field 'tvYaoqingrenNick'", TextView.class);
    target.tvYaoqingrenMobile = Utils.findRequiredViewAsType(source, R.id.tv_yaoqingren_mobile, "field 'tvYaoqingrenMobile'", TextView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'ivLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes a second unbind fail with a clear message instead of working on cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.civYaoqingrenAvatar = null;
    target.tvYaoqingrenNick = null;
    target.tvYaoqingrenMobile = null;
    target.ivLevel = null;

    // Removing the listener stops the view from holding the anonymous listener, which captures the
    // target.
    llBackView.setOnClickListener(null);
    llBackView = null;

    this.target = null;
  }
}
