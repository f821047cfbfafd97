/*
 * Binds InComeListActivity's views from a source view hierarchy into its fields, and wires the
 * back, invite and share views to onViewClicked through debounced click listeners. The constructor
 * does every lookup and fails if a required view is missing or has the wrong type. It keeps the
 * three clickable views so unbind can detach their listeners. unbind may run only once; it clears
 * the fields and listeners, after which this object holds nothing.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.view.LoadMoreRecyclerView;

public class InComeListActivity_ViewBinding<T extends InComeListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listeners set in the constructor.
   */
  private View backView;
  private View inviteView;
  private View shareView;

  @UiThread
  public InComeListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used for views that also get a listener; plain
    // fields use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    backView = view;
    // DebouncingOnClickListener forwards through doClick and drops rapid repeat clicks; all three
    // listeners call the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.llIncomeListIndicator = Utils.findRequiredViewAsType(source, R.id.ll_income_list_indicator, "field 'llIncomeListIndicator'", LinearLayout.class);
    target.rvIncomeList = Utils.findRequiredViewAsType(source, R.id.rv_income_list, "field 'rvIncomeList'", LoadMoreRecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.hsv_income, "field 'mScrollView'", HorizontalScrollView.class);
    target.tvIncomeMonth = Utils.findRequiredViewAsType(source, R.id.tv_income_month, "field 'tvIncomeMonth'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.btnInviteMakeMoney = Utils.findRequiredViewAsType(source, R.id.btn_invite_make_money, "field 'btnInviteMakeMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_income_center_invite, "field 'cvIncomeCenterInvite' and method 'onViewClicked'");
    target.cvIncomeCenterInvite = Utils.castView(view, R.id.cv_income_center_invite, "field 'cvIncomeCenterInvite'", CardView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_income_center_share, "field 'cvIncomeCenterShare' and method 'onViewClicked'");
    target.cvIncomeCenterShare = Utils.castView(view, R.id.cv_income_center_share, "field 'cvIncomeCenterShare'", CardView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEmptyIncome = Utils.findRequiredViewAsType(source, R.id.ll_empty_income, "field 'llEmptyIncome'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.llIncomeListIndicator = null;
    target.rvIncomeList = null;
    target.mScrollView = null;
    target.tvIncomeMonth = null;
    target.llNoData = null;
    target.btnInviteMakeMoney = null;
    target.cvIncomeCenterInvite = null;
    target.cvIncomeCenterShare = null;
    target.llEmptyIncome = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
