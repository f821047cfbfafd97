/*
 * Connects SetSendAddressActivity's annotated fields to views under the given root, and sends
 * clicks on four of them to onViewClicked. The constructor finds each id, casts it to the field's
 * type, and keeps the clickable views so unbind can detach their listeners. unbind clears every
 * field and then its own target, so each binding can be unbound once.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.view.SwitchButton;

public class SetSendAddressActivity_ViewBinding<T extends SetSendAddressActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the binding as cleared.
   */
  protected T target;

  /**
   * The four click views are kept only so unbind can remove their listeners.
   */
  private View viewLlBack;

  private View viewLlAddrCheck;

  private View viewLlSave;

  private View viewTvDelete;

  @UiThread
  public SetSendAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four click views share onViewClicked, which branches on the view id.
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.etRepertory = Utils.findRequiredViewAsType(source, R.id.et_repertory, "field 'etRepertory'", EditText.class);
    target.etContacts = Utils.findRequiredViewAsType(source, R.id.et_contacts, "field 'etContacts'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.rbRepertoryTypeChina = Utils.findRequiredViewAsType(source, R.id.rb_repertory_type_china, "field 'rbRepertoryTypeChina'", RadioButton.class);
    target.rbRepertoryTypeAbroad = Utils.findRequiredViewAsType(source, R.id.rb_repertory_type_abroad, "field 'rbRepertoryTypeAbroad'", RadioButton.class);
    target.rbRepertoryTypeBond = Utils.findRequiredViewAsType(source, R.id.rb_repertory_type_bond, "field 'rbRepertoryTypeBond'", RadioButton.class);
    target.rgRepertoryType = Utils.findRequiredViewAsType(source, R.id.rg_repertory_type, "field 'rgRepertoryType'", RadioGroup.class);
    target.llAddrCheckTip = Utils.findRequiredViewAsType(source, R.id.ll_addr_check_tip, "field 'llAddrCheckTip'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_addr_check, "field 'llAddrCheck' and method 'onViewClicked'");
    target.llAddrCheck = Utils.castView(view, R.id.ll_addr_check, "field 'llAddrCheck'", LinearLayout.class);
    viewLlAddrCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_set_send_address_save, "field 'llSave' and method 'onViewClicked'");
    target.llSave = Utils.castView(view, R.id.ll_set_send_address_save, "field 'llSave'", LinearLayout.class);
    viewLlSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sbDefault = Utils.findRequiredViewAsType(source, R.id.sb_set_send_address_default, "field 'sbDefault'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.tv_send_address_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_send_address_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Detaches everything the constructor attached, so the activity's fields and listeners no longer
   * hold the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.llBack = null;
    target.tvTopName = null;
    target.etRepertory = null;
    target.etContacts = null;
    target.etPhone = null;
    target.rbRepertoryTypeChina = null;
    target.rbRepertoryTypeAbroad = null;
    target.rbRepertoryTypeBond = null;
    target.rgRepertoryType = null;
    target.llAddrCheckTip = null;
    target.tvAddress = null;
    target.llAddrCheck = null;
    target.etDetailAddress = null;
    target.llSave = null;
    target.sbDefault = null;
    target.tvDelete = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlAddrCheck.setOnClickListener(null);
    viewLlAddrCheck = null;
    viewLlSave.setOnClickListener(null);
    viewLlSave = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;

    this.target = null;
  }
}
