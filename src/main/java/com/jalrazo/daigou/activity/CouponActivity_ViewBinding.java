/*
 * Binds the coupon screen's views into fields of the target activity and sends clicks on seven of
 * them to one onViewClicked(View) handler. The constructor looks up each view in source by id and
 * throws if a view is missing or has the wrong type, so no bound field is ever left null. It also
 * keeps each clickable view in a private field. unbind() undoes all of this exactly once: it nulls
 * the activity's fields, removes the seven click listeners and drops the target, so a second call
 * throws.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.view.JianBianTextView;

public class CouponActivity_ViewBinding<T extends CouponActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these private view fields keeps one clickable view, so unbind() can still remove its
   * listener after the activity's own field has been nulled.
   */
  private View view2131755224;

  private View view2131755275;

  private View view2131755277;

  private View view2131755279;

  private View view2131755281;

  private View view2131755285;

  private View view2131755287;

  /**
   * Must run on the UI thread, with source already holding the inflated layout; any id that is
   * absent fails here rather than later as a null field.
   */
  @UiThread
  public CouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message, where it names the field and
    // method that needed this view.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // Butter Knife's debouncing listener drops further clicks on any debounced view until the main
    // thread has run its pending re-enable step, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets one handler serve all seven views by branching on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon_edit, "field 'tvCouponEdit' and method 'onViewClicked'");
    target.tvCouponEdit = Utils.castView(view, R.id.tv_coupon_edit, "field 'tvCouponEdit'", TextView.class);
    view2131755275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This label gets no listener; the click for this tab is wired on rl_coupon_unused just below.
    target.tvCouponUnused = Utils.findRequiredViewAsType(source, R.id.tv_coupon_unused, "field 'tvCouponUnused'", JianBianTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_coupon_unused, "field 'rlCouponUnused' and method 'onViewClicked'");
    target.rlCouponUnused = Utils.castView(view, R.id.rl_coupon_unused, "field 'rlCouponUnused'", RelativeLayout.class);
    view2131755277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCouponUsed = Utils.findRequiredViewAsType(source, R.id.tv_coupon_used, "field 'tvCouponUsed'", JianBianTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_coupon_used, "field 'rlCouponUsed' and method 'onViewClicked'");
    target.rlCouponUsed = Utils.castView(view, R.id.rl_coupon_used, "field 'rlCouponUsed'", RelativeLayout.class);
    view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCouponInvalid = Utils.findRequiredViewAsType(source, R.id.tv_coupon_invalid, "field 'tvCouponInvalid'", JianBianTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_coupon_invalid, "field 'rlCouponInvalid' and method 'onViewClicked'");
    target.rlCouponInvalid = Utils.castView(view, R.id.rl_coupon_invalid, "field 'rlCouponInvalid'", RelativeLayout.class);
    view2131755281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only bound for the activity to use and get no listener, so unbind() has only
    // their fields to clear.
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
    target.llCouponTab = Utils.findRequiredViewAsType(source, R.id.ll_coupon_tab_container, "field 'llCouponTab'", LinearLayout.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_coupon_delete, "field 'rlDelete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_coupon_check_all, "field 'll_coupon_check_all' and method 'onViewClicked'");
    target.ll_coupon_check_all = Utils.castView(view, R.id.ll_coupon_check_all, "field 'll_coupon_check_all'", LinearLayout.class);
    view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox gets no listener here; of the two, only ll_coupon_check_all is wired to
    // onViewClicked.
    target.cb_coupon_check_all = Utils.findRequiredViewAsType(source, R.id.cb_coupon_check_all, "field 'cb_coupon_check_all'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_coupon_delete, "field 'tv_coupon_delete' and method 'onViewClicked'");
    target.tv_coupon_delete = Utils.castView(view, R.id.tv_coupon_delete, "field 'tv_coupon_delete'", TextView.class);
    view2131755287 = view;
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
    // A null target means unbind() has already run; the check fails at once instead of
    // dereferencing view fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvCouponEdit = null;
    target.tvCouponUnused = null;
    target.rlCouponUnused = null;
    target.tvCouponUsed = null;
    target.rlCouponUsed = null;
    target.tvCouponInvalid = null;
    target.rlCouponInvalid = null;
    target.rvCoupon = null;
    target.llCouponTab = null;
    target.rlDelete = null;
    target.ll_coupon_check_all = null;
    target.cb_coupon_check_all = null;
    target.tv_coupon_delete = null;

    // Removing each listener stops the views from holding anonymous listeners that capture target,
    // which would keep the activity reachable.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755275.setOnClickListener(null);
    view2131755275 = null;
    view2131755277.setOnClickListener(null);
    view2131755277 = null;
    view2131755279.setOnClickListener(null);
    view2131755279 = null;
    view2131755281.setOnClickListener(null);
    view2131755281 = null;
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755287.setOnClickListener(null);
    view2131755287 = null;

    // Cleared last, so the guard above catches any repeat call.
    this.target = null;
  }
}
