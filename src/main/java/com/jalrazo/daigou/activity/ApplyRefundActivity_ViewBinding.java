/*
 * Looks up every view that ApplyRefundActivity needs inside a source view, writes each into the
 * matching field of the target, and sends clicks on seven of those views to the target's single
 * onViewClicked(View) method. The constructor does all lookups and wiring in one pass. unbind
 * reverses it: it nulls the target's fields, removes the seven click listeners and drops the
 * target. The seven clickable views are also kept in this object's own fields, so unbind can still
 * reach them after the target's fields are cleared.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

/**
 * The type parameter lets a subclass of ApplyRefundActivity be bound here, but only the fields
 * written below are touched.
 */
public class ApplyRefundActivity_ViewBinding<T extends ApplyRefundActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value means the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Each of the seven View fields holds one clickable view. Each is stored in the constructor
   * right after its view is found, and each is cleared in unbind after its listener is removed.
   */
  private View view2131755224;

  private View view2131756329;

  private View view2131755721;

  private View view2131755719;

  private View view2131756340;

  private View view2131756341;

  private View view2131756332;

  /**
   * Must run on the main thread. Each required lookup throws if its id is missing from source, and
   * each cast throws if the view is not the expected class. So a layout change that drops or
   * retypes one of these ids fails at bind time, not later when the field is used.
   */
  @UiThread
  public ApplyRefundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable is reused for every clickable view: the view is found once, cast into
    // the target field, saved in its own field and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the next frame after an
    // earlier one, so a double tap calls onViewClicked only once. All seven listeners pass the
    // clicked view on, and the target tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.ivOrderGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_order_goods_img, "field 'ivOrderGoodsImg'", ImageView.class);
    target.tvOrderGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_title, "field 'tvOrderGoodsTitle'", TextView.class);
    target.tvOrderGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_price, "field 'tvOrderGoodsPrice'", TextView.class);
    target.tvOrderGoodsNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_goods_number, "field 'tvOrderGoodsNumber'", TextView.class);
    target.ivOrderGoodsFeatures = Utils.findRequiredViewAsType(source, R.id.iv_order_goods_features, "field 'ivOrderGoodsFeatures'", ImageView.class);
    target.tvGoodsCommissionFee = Utils.findRequiredViewAsType(source, R.id.tv_goods_commission_fee, "field 'tvGoodsCommissionFee'", TextView.class);
    target.tvGoodsTradeModel = Utils.findRequiredViewAsType(source, R.id.tv_goods_trade_model, "field 'tvGoodsTradeModel'", TextView.class);
    target.tvGoodsPropertiesName = Utils.findRequiredViewAsType(source, R.id.tv_goods_properties_name, "field 'tvGoodsPropertiesName'", TextView.class);
    target.tvRefundType = Utils.findRequiredViewAsType(source, R.id.tv_refund_type, "field 'tvRefundType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_select_refund_type, "field 'rlSelectRefundType' and method 'onViewClicked'");
    target.rlSelectRefundType = Utils.castView(view, R.id.rl_select_refund_type, "field 'rlSelectRefundType'", RelativeLayout.class);
    view2131756329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'ivMinus' and method 'onViewClicked'");
    target.ivMinus = Utils.castView(view, R.id.iv_minus, "field 'ivMinus'", ImageView.class);
    view2131755719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display text or take input get no listener, so a single find-and-cast call
    // is enough for them.
    target.tvAvailableCount = Utils.findRequiredViewAsType(source, R.id.tv_refund_available_count, "field 'tvAvailableCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view2131755721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_refund_cause, "field 'rlSelectRefundCause' and method 'onViewClicked'");
    target.rlSelectRefundCause = Utils.castView(view, R.id.rl_select_refund_cause, "field 'rlSelectRefundCause'", RelativeLayout.class);
    view2131756332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.etRefundDesc = Utils.findRequiredViewAsType(source, R.id.et_refund_desc, "field 'etRefundDesc'", EditText.class);
    target.llRefundImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_refund_img_container, "field 'llRefundImgContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_refund_add_img, "field 'ivRefundAddImg' and method 'onViewClicked'");
    target.ivRefundAddImg = Utils.castView(view, R.id.iv_refund_add_img, "field 'ivRefundAddImg'", ImageView.class);
    view2131756340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_applications, "field 'btnSubmitApplications' and method 'onViewClicked'");
    target.btnSubmitApplications = Utils.castView(view, R.id.btn_submit_applications, "field 'btnSubmitApplications'", Button.class);
    view2131756341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRefundCause = Utils.findRequiredViewAsType(source, R.id.tv_refund_cause, "field 'tvRefundCause'", TextView.class);
    // The field named for the refund count is bound to the goods-count id, so editing that id in
    // the layout affects this field.
    target.tvRefundCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvRefundCount'", TextView.class);
    target.tvRefundIsMust = Utils.findRequiredViewAsType(source, R.id.tv_refund_is_must, "field 'tvRefundIsMust'", TextView.class);
    target.tvRefundCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_refund_cash_balance, "field 'tvRefundCashBalance'", TextView.class);
    target.llRefundFirstOrder = Utils.findRequiredViewAsType(source, R.id.ll_refund_first_order, "field 'llRefundFirstOrder'", LinearLayout.class);
    target.etRefundMoney = Utils.findRequiredViewAsType(source, R.id.et_refund_money, "field 'etRefundMoney'", EditText.class);
  }

  /**
   * A second call throws, because the target reference is nulled at the end of the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.ivOrderGoodsImg = null;
    target.tvOrderGoodsTitle = null;
    target.tvOrderGoodsPrice = null;
    target.tvOrderGoodsNumber = null;
    target.ivOrderGoodsFeatures = null;
    target.tvGoodsCommissionFee = null;
    target.tvGoodsTradeModel = null;
    target.tvGoodsPropertiesName = null;
    target.tvRefundType = null;
    target.rlSelectRefundType = null;
    target.ivMinus = null;
    target.tvAvailableCount = null;
    target.ivAdd = null;
    target.rlSelectRefundCause = null;
    target.tvRefundMoney = null;
    target.etRefundDesc = null;
    target.llRefundImgContainer = null;
    target.ivRefundAddImg = null;
    target.btnSubmitApplications = null;
    target.tvRefundCause = null;
    target.tvRefundCount = null;
    target.tvRefundIsMust = null;
    target.tvRefundCashBalance = null;
    target.llRefundFirstOrder = null;
    target.etRefundMoney = null;

    // Removing each listener drops the anonymous listener's reference to the target, so the view
    // no longer holds the activity once unbinding is done.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131756329.setOnClickListener(null);
    view2131756329 = null;
    view2131755719.setOnClickListener(null);
    view2131755719 = null;
    view2131755721.setOnClickListener(null);
    view2131755721 = null;
    view2131756332.setOnClickListener(null);
    view2131756332 = null;
    view2131756340.setOnClickListener(null);
    view2131756340 = null;
    view2131756341.setOnClickListener(null);
    view2131756341 = null;

    // Cleared last, so the check at the top of this method catches any later call.
    this.target = null;
  }
}
