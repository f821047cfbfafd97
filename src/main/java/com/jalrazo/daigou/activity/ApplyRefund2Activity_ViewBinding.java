/*
 * Connects ApplyRefund2Activity's fields to views found in the given root view. Clicks on the
 * back, refund type, refund reason, add-picture and submit views all go to the single
 * onViewClicked(View), which must tell them apart by view id. The amount, description and count
 * inputs, the info and count labels, the picture container and the reason label are bound as plain
 * fields without listeners. For each clickable view, the view is also kept in a private field so
 * unbind can remove its listener. unbind clears all fourteen fields and five listeners, and it
 * throws if the bindings were already cleared.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class ApplyRefund2Activity_ViewBinding<T extends ApplyRefund2Activity> implements Unbinder {
  protected T target;

  private View llBackView;

  /**
   * Holds the view with id ll_select_refund_type. On the activity, that view is the field
   * llSelectGoodsStatus, so the two names differ, and renaming either one requires matching the
   * other.
   */
  private View llSelectRefundTypeView;

  private View llSelectRefundReasonView;

  private View ivApplyRefundAddPicView;

  private View btnApplyRefundSubmitView;

  @UiThread
  public ApplyRefund2Activity_ViewBinding(final T target, View source) {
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
    target.tvApplyRefundType = Utils.findRequiredViewAsType(source, R.id.tv_apply_refund_type, "field 'tvApplyRefundType'", TextView.class);
    // The id is ll_select_refund_type but the activity field is llSelectGoodsStatus. The message
    // text in the exception uses the field name.
    view = Utils.findRequiredView(source, R.id.ll_select_refund_type, "field 'llSelectGoodsStatus' and method 'onViewClicked'");
    target.llSelectGoodsStatus = Utils.castView(view, R.id.ll_select_refund_type, "field 'llSelectGoodsStatus'", LinearLayout.class);
    llSelectRefundTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_refund_reason, "field 'llSelectRefundReason' and method 'onViewClicked'");
    target.llSelectRefundReason = Utils.castView(view, R.id.ll_select_refund_reason, "field 'llSelectRefundReason'", LinearLayout.class);
    llSelectRefundReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input and label views from here on are found by id and typed, with no click handling.
    target.etApplyRefundMoney = Utils.findRequiredViewAsType(source, R.id.et_apply_refund_money, "field 'etApplyRefundMoney'", EditText.class);
    target.tvApplyRefundMoneyInfo = Utils.findRequiredViewAsType(source, R.id.tv_apply_refund_money_info, "field 'tvApplyRefundMoneyInfo'", TextView.class);
    target.etApplyRefundDesc = Utils.findRequiredViewAsType(source, R.id.et_apply_refund_desc, "field 'etApplyRefundDesc'", EditText.class);
    target.tvApplyRefundPicCount = Utils.findRequiredViewAsType(source, R.id.tv_apply_refund_pic_count, "field 'tvApplyRefundPicCount'", TextView.class);
    target.llApplyRefundPicContainer = Utils.findRequiredViewAsType(source, R.id.ll_apply_refund_pic_container, "field 'llApplyRefundPicContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_apply_refund_add_pic, "field 'ivApplyRefundAddPic' and method 'onViewClicked'");
    target.ivApplyRefundAddPic = Utils.castView(view, R.id.iv_apply_refund_add_pic, "field 'ivApplyRefundAddPic'", ImageView.class);
    ivApplyRefundAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit uses the same onViewClicked as the other four clickable views, so the activity's
    // switch on view id must include this id.
    view = Utils.findRequiredView(source, R.id.btn_apply_refund_submit, "field 'btnApplyRefundSubmit' and method 'onViewClicked'");
    target.btnApplyRefundSubmit = Utils.castView(view, R.id.btn_apply_refund_submit, "field 'btnApplyRefundSubmit'", Button.class);
    btnApplyRefundSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field names do not follow the ids here: tvReason comes from tv_apply_refund_reason and
    // etCount from et_apply_refund_count.
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_apply_refund_reason, "field 'tvReason'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_apply_refund_count, "field 'etCount'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a failure partway through still leaves unbind
    // unusable a second time.
    this.target = null;

    target.llBack = null;
    target.tvTopName = null;
    target.tvApplyRefundType = null;
    target.llSelectGoodsStatus = null;
    target.llSelectRefundReason = null;
    target.etApplyRefundMoney = null;
    target.tvApplyRefundMoneyInfo = null;
    target.etApplyRefundDesc = null;
    target.tvApplyRefundPicCount = null;
    target.llApplyRefundPicContainer = null;
    target.ivApplyRefundAddPic = null;
    target.btnApplyRefundSubmit = null;
    target.tvReason = null;
    target.etCount = null;

    // These five listener removals mirror the five listeners set in the constructor.
    llBackView.setOnClickListener(null);
    llBackView = null;

    llSelectRefundTypeView.setOnClickListener(null);
    llSelectRefundTypeView = null;

    llSelectRefundReasonView.setOnClickListener(null);
    llSelectRefundReasonView = null;

    ivApplyRefundAddPicView.setOnClickListener(null);
    ivApplyRefundAddPicView = null;

    btnApplyRefundSubmitView.setOnClickListener(null);
    btnApplyRefundSubmitView = null;
  }
}
