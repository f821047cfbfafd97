/*
 * Connects a SupplierHomeFragment to the views of its inflated layout. The constructor looks up
 * each required view by id in source and stores it in the matching fragment field. On five
 * container views it also installs a click listener that forwards to the fragment's onViewClicked.
 * Those five views are kept in this object's own fields so unbind can detach their listeners.
 * Construct once per view tree on the UI thread, and call unbind once when the tree is torn down;
 * a second call throws.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class SupplierHomeFragment_ViewBinding<T extends SupplierHomeFragment> implements Unbinder {
  /**
   * The fragment whose fields this object fills. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these five fields holds one clickable view found in the constructor. They are kept
   * only so unbind can remove that view's listener.
   */
  private View view2131755853;

  private View view2131755858;

  private View view2131755863;

  private View view2131755859;

  private View view2131755861;

  @UiThread
  public SupplierHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view has another type, and the message names the field. A layout that drops an id
    // therefore fails here instead of leaving a null field to fail later.
    target.ivSupplierBanner = Utils.findRequiredViewAsType(source, R.id.iv_supplier_banner, "field 'ivSupplierBanner'", ImageView.class);
    target.tvSupplierDaySaleMoney = Utils.findRequiredViewAsType(source, R.id.tv_supplier_day_sale_money, "field 'tvSupplierDaySaleMoney'", TextView.class);
    target.tvSupplierDayOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_day_order_count, "field 'tvSupplierDayOrderCount'", TextView.class);
    // A view that both fills a field and gets a click handler is looked up once as a plain View
    // and then cast for the field, so the listener goes on the same object. The message names both
    // the field and the method so a lookup failure identifies them.
    view = Utils.findRequiredView(source, R.id.rl_supplier_order, "field 'rlSupplierOrder' and method 'onViewClicked'");
    target.rlSupplierOrder = Utils.castView(view, R.id.rl_supplier_order, "field 'rlSupplierOrder'", RelativeLayout.class);
    // Kept so unbind can clear this listener later.
    view2131755853 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // dispatched, so a quick double tap calls onViewClicked once. All five listeners call that
    // same method, which must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSupplierWaitPayCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_wait_pay_count, "field 'tvSupplierWaitPayCount'", TextView.class);
    target.tvSupplierWaitSendCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_wait_send_count, "field 'tvSupplierWaitSendCount'", TextView.class);
    target.tvSupplierWaitDeliveryCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_wait_delivery_count, "field 'tvSupplierWaitDeliveryCount'", TextView.class);
    target.tvSupplierRefundCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_refund_count, "field 'tvSupplierRefundCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_supplier_goods_mange, "field 'rlSupplierGoodsMange' and method 'onViewClicked'");
    target.rlSupplierGoodsMange = Utils.castView(view, R.id.rl_supplier_goods_mange, "field 'rlSupplierGoodsMange'", RelativeLayout.class);
    view2131755858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSupplierOnSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_on_sale_count, "field 'tvSupplierOnSaleCount'", TextView.class);
    target.tvSupplierInventoryCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_inventory_count, "field 'tvSupplierInventoryCount'", TextView.class);
    target.tvSupplierDraftCount = Utils.findRequiredViewAsType(source, R.id.tv_supplier_draft_count, "field 'tvSupplierDraftCount'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_supplier_home, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_supplier_draft, "field 'llDraft' and method 'onViewClicked'");
    target.llDraft = Utils.castView(view, R.id.ll_supplier_draft, "field 'llDraft'", LinearLayout.class);
    view2131755863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_supplier_on_sale, "field 'llOnSale' and method 'onViewClicked'");
    target.llOnSale = Utils.castView(view, R.id.ll_supplier_on_sale, "field 'llOnSale'", LinearLayout.class);
    view2131755859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_supplier_inventory, "field 'llInventory' and method 'onViewClicked'");
    target.llInventory = Utils.castView(view, R.id.ll_supplier_inventory, "field 'llInventory'", LinearLayout.class);
    view2131755861 = view;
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
    // The first unbind nulls target at its end, so reaching this point with null means the
    // bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Null every field so the fragment keeps no reference to views of a destroyed layout.
    target.ivSupplierBanner = null;
    target.tvSupplierDaySaleMoney = null;
    target.tvSupplierDayOrderCount = null;
    target.rlSupplierOrder = null;
    target.tvSupplierWaitPayCount = null;
    target.tvSupplierWaitSendCount = null;
    target.tvSupplierWaitDeliveryCount = null;
    target.tvSupplierRefundCount = null;
    target.rlSupplierGoodsMange = null;
    target.tvSupplierOnSaleCount = null;
    target.tvSupplierInventoryCount = null;
    target.tvSupplierDraftCount = null;
    target.swipeRefreshLayout = null;
    target.llDraft = null;
    target.llOnSale = null;
    target.llInventory = null;

    // Each anonymous listener captures target, so removing the listeners stops the view tree from
    // keeping the fragment reachable.
    view2131755853.setOnClickListener(null);
    view2131755853 = null;
    view2131755858.setOnClickListener(null);
    view2131755858 = null;
    view2131755863.setOnClickListener(null);
    view2131755863 = null;
    view2131755859.setOnClickListener(null);
    view2131755859 = null;
    view2131755861.setOnClickListener(null);
    view2131755861 = null;
    // Cleared last, since this null is the flag checked at the top of unbind.
    this.target = null;
  }
}
