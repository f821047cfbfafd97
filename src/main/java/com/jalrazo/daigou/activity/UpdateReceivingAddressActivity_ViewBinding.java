/*
 * Binds the address-editing screen's views into the activity's fields and sends clicks on five of
 * them to the activity's single onViewClicked handler. The constructor looks up each required view
 * by id under source and casts it to the field's type. For each clickable view it also keeps the
 * view in a private field, so that unbind can later detach its listener. unbind may run only once:
 * it nulls the target's view fields, clears each stored listener and then drops the target, so a
 * second call fails its null check.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

/**
 * T lets the binding write the target's view fields and call its onViewClicked without a cast.
 */
public class UpdateReceivingAddressActivity_ViewBinding<T extends UpdateReceivingAddressActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as its "already cleared"
   * marker.
   */
  protected T target;

  /**
   * Each of these private view fields holds one clickable view, so unbind can remove the listener
   * set on it; views without a listener need no such reference.
   */
  private View view2131755224;

  private View view2131755620;

  private View view2131755623;

  private View view2131755627;

  private View view2131755628;

  @UiThread
  public UpdateReceivingAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent under source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // A DebouncingOnClickListener drops a click that follows right after another handled click, so
    // a fast double tap calls onViewClicked once; all five listeners pass the tapped view on, so
    // the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_confirm, "field 'tvUpdateConfirm' and method 'onViewClicked'");
    target.tvUpdateConfirm = Utils.castView(view, R.id.tv_update_confirm, "field 'tvUpdateConfirm'", TextView.class);
    view2131755620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept in a private
    // field.
    target.etUpdateAddressName = Utils.findRequiredViewAsType(source, R.id.et_update_address_name, "field 'etUpdateAddressName'", EditText.class);
    target.etUpdateAddressMobile = Utils.findRequiredViewAsType(source, R.id.et_update_address_mobile, "field 'etUpdateAddressMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_update_address_select_city, "field 'llUpdateAddressSelectCity' and method 'onViewClicked'");
    target.llUpdateAddressSelectCity = Utils.castView(view, R.id.ll_update_address_select_city, "field 'llUpdateAddressSelectCity'", LinearLayout.class);
    view2131755623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etUpdateAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_update_address_detail, "field 'etUpdateAddressDetail'", EditText.class);
    target.etUpdateAddressRecognition = Utils.findRequiredViewAsType(source, R.id.et_update_address_recognition, "field 'etUpdateAddressRecognition'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update_address_recognition, "field 'btnUpdateAddressRecognition' and method 'onViewClicked'");
    target.btnUpdateAddressRecognition = Utils.castView(view, R.id.btn_update_address_recognition, "field 'btnUpdateAddressRecognition'", Button.class);
    view2131755627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUpdateAddressCity = Utils.findRequiredViewAsType(source, R.id.tv_update_address_city, "field 'tvUpdateAddressCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update_address_add_real_name_info, "field 'btnUpdateAddressAddRealNameInfo' and method 'onViewClicked'");
    target.btnUpdateAddressAddRealNameInfo = Utils.castView(view, R.id.btn_update_address_add_real_name_info, "field 'btnUpdateAddressAddRealNameInfo'", Button.class);
    view2131755628 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvUpdateConfirm = null;
    target.etUpdateAddressName = null;
    target.etUpdateAddressMobile = null;
    target.llUpdateAddressSelectCity = null;
    target.etUpdateAddressDetail = null;
    target.etUpdateAddressRecognition = null;
    target.btnUpdateAddressRecognition = null;
    target.tvUpdateAddressCity = null;
    target.btnUpdateAddressAddRealNameInfo = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold
    // anonymous listeners that capture the target.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755620.setOnClickListener(null);
    view2131755620 = null;
    view2131755623.setOnClickListener(null);
    view2131755623 = null;
    view2131755627.setOnClickListener(null);
    view2131755627 = null;
    view2131755628.setOnClickListener(null);
    view2131755628 = null;

    // This is cleared last; after it, a second unbind call fails the null check above.
    this.target = null;
  }
}
