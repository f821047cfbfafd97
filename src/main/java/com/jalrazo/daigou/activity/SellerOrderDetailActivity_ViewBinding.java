/*
 * Connects SellerOrderDetailActivity's view fields to the views under a given root, and routes
 * clicks on the back bar, express bar and copy label to onViewClicked. The constructor looks up
 * each id in source and casts it to the field's type. It also keeps the three clickable views so
 * unbind can later remove their listeners and clear every field. unbind may succeed only once per
 * instance; a second call throws.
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

/**
 * Typed on T so the same binding can serve the activity or a subclass of it.
 */
public class SellerOrderDetailActivity_ViewBinding<T extends SellerOrderDetailActivity> implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Holds the back bar so unbind can remove its click listener.
   */
  private View view2131755224;

  /**
   * Holds the express info bar for listener removal on unbind.
   */
  private View view2131755483;

  /**
   * Holds the copy label for listener removal on unbind.
   */
  private View view2131755501;

  @UiThread
  public SellerOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched and cast in two steps, so the uncast view can also receive a
    // listener. findRequiredView throws if the id is absent from source, and the description text
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // DebouncingOnClickListener filters rapid repeated taps before passing the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable fields use the combined find-and-cast call, which also throws if the id is
    // missing or the view has a different type.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.tvOrderExpressInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_express_info, "field 'tvOrderExpressInfo'", TextView.class);
    target.tvOrderExpressTime = Utils.findRequiredViewAsType(source, R.id.tv_order_express_time, "field 'tvOrderExpressTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order_express_info, "field 'llOrderExpressInfo' and method 'onViewClicked'");
    target.llOrderExpressInfo = Utils.castView(view, R.id.ll_order_express_info, "field 'llOrderExpressInfo'", LinearLayout.class);
    view2131755483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAddressPhone = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'tvAddressPhone'", TextView.class);
    target.tvAddressYoubian = Utils.findRequiredViewAsType(source, R.id.tv_address_youbian, "field 'tvAddressYoubian'", TextView.class);
    target.tvAddressDetails = Utils.findRequiredViewAsType(source, R.id.tv_address_details, "field 'tvAddressDetails'", TextView.class);
    target.llOrderStoragesContainer = Utils.findRequiredViewAsType(source, R.id.ll_order_storages_container, "field 'llOrderStoragesContainer'", LinearLayout.class);
    target.tvConfirmOrderZongE = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_zong_e, "field 'tvConfirmOrderZongE'", TextView.class);
    target.tvConfirmOrderShuifei = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_shuifei, "field 'tvConfirmOrderShuifei'", TextView.class);
    target.tvConfirmOrderYunfei = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_yunfei, "field 'tvConfirmOrderYunfei'", TextView.class);
    target.tvConfirmOrderXiaoji = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_xiaoji, "field 'tvConfirmOrderXiaoji'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_order_number, "field 'tvCopyOrderNumber' and method 'onViewClicked'");
    target.tvCopyOrderNumber = Utils.castView(view, R.id.tv_copy_order_number, "field 'tvCopyOrderNumber'", TextView.class);
    view2131755501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
    target.ivOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_order_status_icon, "field 'ivOrderStatusIcon'", ImageView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvOrderStatusDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_status_desc, "field 'tvOrderStatusDesc'", TextView.class);
    target.llOrderMessage = Utils.findRequiredViewAsType(source, R.id.ll_order_message, "field 'llOrderMessage'", LinearLayout.class);
    target.tvOrderDetailCommission = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_commission, "field 'tvOrderDetailCommission'", TextView.class);
    target.tvOrderDetailMemo = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_memo, "field 'tvOrderDetailMemo'", TextView.class);
    // The address and self-pickup panels are looked up last; each lookup is independent, so their
    // order does not change the result.
    target.llOrderAddress = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_address, "field 'llOrderAddress'", LinearLayout.class);
    target.llOwnDelivery = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_own_delivery, "field 'llOwnDelivery'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.llBack = null;
    target.tvTopName = null;
    target.tvOrderExpressInfo = null;
    target.tvOrderExpressTime = null;
    target.llOrderExpressInfo = null;
    target.tvAddressName = null;
    target.tvAddressPhone = null;
    target.tvAddressYoubian = null;
    target.tvAddressDetails = null;
    target.llOrderStoragesContainer = null;
    target.tvConfirmOrderZongE = null;
    target.tvConfirmOrderShuifei = null;
    target.tvConfirmOrderYunfei = null;
    target.tvConfirmOrderXiaoji = null;
    target.tvOrderNumber = null;
    target.tvCopyOrderNumber = null;
    target.tvOrderCreateTime = null;
    target.ivOrderStatusIcon = null;
    target.tvOrderStatus = null;
    target.tvOrderStatusDesc = null;
    target.llOrderMessage = null;
    target.tvOrderDetailCommission = null;
    target.tvOrderDetailMemo = null;
    target.llOrderAddress = null;
    target.llOwnDelivery = null;

    // Detaching the listeners stops the kept views from calling back into the activity, and the
    // fields are then cleared.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755483.setOnClickListener(null);
    view2131755483 = null;
    view2131755501.setOnClickListener(null);
    view2131755501 = null;

    // Clearing target is what makes a later unbind throw.
    this.target = null;
  }
}
