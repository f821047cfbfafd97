/*
 * Connects StoreDataFragment's annotated fields to the views of an inflated layout and disconnects
 * them again. The constructor looks up each required view by id in the source view, casts it to
 * the field's type and assigns it to the target, and attaches a debouncing click listener to the
 * deal-data row that forwards to onViewClicked. unbind reverses this: it nulls every field,
 * removes the listener and clears target, so it can succeed only once per binding.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class StoreDataFragment_ViewBinding<T extends StoreDataFragment> implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Keeps the clickable row so unbind can detach its listener after the target's field has been
   * nulled.
   */
  private View view2131755845;

  @UiThread
  public StoreDataFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field if the id is absent or the
    // view has the wrong type, so the layout must contain every id listed here.
    target.tvStoreDataOrderTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_store_data_order_total_count, "field 'tvStoreDataOrderTotalCount'", TextView.class);
    target.tvStoreDataOrderArrive = Utils.findRequiredViewAsType(source, R.id.tv_store_data_order_arrive, "field 'tvStoreDataOrderArrive'", TextView.class);
    target.tvStoreDataOrderTradeIng = Utils.findRequiredViewAsType(source, R.id.tv_store_data_order_trade_ing, "field 'tvStoreDataOrderTradeIng'", TextView.class);
    target.tvStoreDataOrderClosed = Utils.findRequiredViewAsType(source, R.id.tv_store_data_order_closed, "field 'tvStoreDataOrderClosed'", TextView.class);
    target.tvStoreDataAmountTotal = Utils.findRequiredViewAsType(source, R.id.tv_store_data_amount_total, "field 'tvStoreDataAmountTotal'", TextView.class);
    target.tvStoreDataAmountArrive = Utils.findRequiredViewAsType(source, R.id.tv_store_data_amount_arrive, "field 'tvStoreDataAmountArrive'", TextView.class);
    target.tvStoreDataAmountTradeIng = Utils.findRequiredViewAsType(source, R.id.tv_store_data_amount_trade_ing, "field 'tvStoreDataAmountTradeIng'", TextView.class);
    target.tvStoreDataAmountClosed = Utils.findRequiredViewAsType(source, R.id.tv_store_data_amount_closed, "field 'tvStoreDataAmountClosed'", TextView.class);
    target.tvStoreDataCommissionTotal = Utils.findRequiredViewAsType(source, R.id.tv_store_data_commission_total, "field 'tvStoreDataCommissionTotal'", TextView.class);
    target.tvStoreDataCommissionArrive = Utils.findRequiredViewAsType(source, R.id.tv_store_data_commission_arrive, "field 'tvStoreDataCommissionArrive'", TextView.class);
    target.tvStoreDataCommissionTradeIng = Utils.findRequiredViewAsType(source, R.id.tv_store_data_commission_trade_ing, "field 'tvStoreDataCommissionTradeIng'", TextView.class);
    target.tvStoreDataCommissionClosed = Utils.findRequiredViewAsType(source, R.id.tv_store_data_commission_closed, "field 'tvStoreDataCommissionClosed'", TextView.class);
    // This view serves both a field and a click listener, so it is found once, cast separately and
    // kept; the description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.ll_store_data_chengjiao_data, "field 'llStoreDataChengjiaoData' and method 'onViewClicked'");
    target.llStoreDataChengjiaoData = Utils.castView(view, R.id.ll_store_data_chengjiao_data, "field 'llStoreDataChengjiaoData'", LinearLayout.class);
    view2131755845 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so rapid taps
    // call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter, not the field, so clearing this.target alone
        // would not stop these calls; unbind removes the listener, which does.
        target.onViewClicked();
      }
    });
    // Each lookup is independent, so the order of these assignments does not matter.
    target.tvJingyingYiDaozhangTxt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_yi_daozhang_txt, "field 'tvJingyingYiDaozhangTxt'", TextView.class);
    target.tvStoreDataTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_store_data_total_money, "field 'tvStoreDataTotalMoney'", TextView.class);
    target.tvJingyingDaiDaozhangTxt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_dai_daozhang_txt, "field 'tvJingyingDaiDaozhangTxt'", TextView.class);
    target.tvStoreDataTotalPay = Utils.findRequiredViewAsType(source, R.id.tv_store_data_total_pay, "field 'tvStoreDataTotalPay'", TextView.class);
    target.rlJingyingDaiDaozhang = Utils.findRequiredViewAsType(source, R.id.rl_jingying_dai_daozhang, "field 'rlJingyingDaiDaozhang'", RelativeLayout.class);
    target.tvJingyingKeTixianTxt = Utils.findRequiredViewAsType(source, R.id.tv_jingying_ke_tixian_txt, "field 'tvJingyingKeTixianTxt'", TextView.class);
    target.tvStoreDataTotalPayOrder = Utils.findRequiredViewAsType(source, R.id.tv_store_data_total_pay_order, "field 'tvStoreDataTotalPayOrder'", TextView.class);
    target.rlJingyingKeTixian = Utils.findRequiredViewAsType(source, R.id.rl_jingying_ke_tixian, "field 'rlJingyingKeTixian'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, fragment code that touches any bound view sees null.
    target.tvStoreDataOrderTotalCount = null;
    target.tvStoreDataOrderArrive = null;
    target.tvStoreDataOrderTradeIng = null;
    target.tvStoreDataOrderClosed = null;
    target.tvStoreDataAmountTotal = null;
    target.tvStoreDataAmountArrive = null;
    target.tvStoreDataAmountTradeIng = null;
    target.tvStoreDataAmountClosed = null;
    target.tvStoreDataCommissionTotal = null;
    target.tvStoreDataCommissionArrive = null;
    target.tvStoreDataCommissionTradeIng = null;
    target.tvStoreDataCommissionClosed = null;
    target.llStoreDataChengjiaoData = null;
    target.tvJingyingYiDaozhangTxt = null;
    target.tvStoreDataTotalMoney = null;
    target.tvJingyingDaiDaozhangTxt = null;
    target.tvStoreDataTotalPay = null;
    target.rlJingyingDaiDaozhang = null;
    target.tvJingyingKeTixianTxt = null;
    target.tvStoreDataTotalPayOrder = null;
    target.rlJingyingKeTixian = null;

    // Detaching the listener stops clicks from reaching the fragment through the captured target.
    view2131755845.setOnClickListener(null);
    view2131755845 = null;

    // Cleared last so the check above rejects any later call.
    this.target = null;
  }
}
