/*
 * Connects AddIdCardActivity's annotated fields and click method to the views under a given root,
 * and later disconnects them. The constructor looks up each required id, casts it into the
 * target's field, and gives the four clickable views a listener that forwards to onViewClicked. It
 * keeps those four views so unbind can remove their listeners. unbind clears every field and
 * listener, and throws if called a second time.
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

public class AddIdCardActivity_ViewBinding<T extends AddIdCardActivity> implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, and that is how it detects a
   * repeated call.
   */
  protected T target;

  private View llBackView;

  private View ivAddIdCardPersonView;

  private View ivAddIdCardCountryView;

  private View btnAddIdCardSaveView;

  @UiThread
  public AddIdCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // The debouncing listener drops a quick repeat click, so a double tap on a view reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take no clicks, so a typed lookup with no kept reference is enough.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.etAddIdCardName = Utils.findRequiredViewAsType(source, R.id.et_add_id_card_name, "field 'etAddIdCardName'", EditText.class);
    target.etAddIdCardNumber = Utils.findRequiredViewAsType(source, R.id.et_add_id_card_number, "field 'etAddIdCardNumber'", EditText.class);
    target.etAddIdCardMoblie = Utils.findRequiredViewAsType(source, R.id.et_add_id_card_moblie, "field 'etAddIdCardMoblie'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add_id_card_person, "field 'ivAddIdCardPerson' and method 'onViewClicked'");
    target.ivAddIdCardPerson = Utils.castView(view, R.id.iv_add_id_card_person, "field 'ivAddIdCardPerson'", ImageView.class);
    ivAddIdCardPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_id_card_country, "field 'ivAddIdCardCountry' and method 'onViewClicked'");
    target.ivAddIdCardCountry = Utils.castView(view, R.id.iv_add_id_card_country, "field 'ivAddIdCardCountry'", ImageView.class);
    ivAddIdCardCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_id_card_save, "field 'btnAddIdCardSave' and method 'onViewClicked'");
    target.btnAddIdCardSave = Utils.castView(view, R.id.btn_add_id_card_save, "field 'btnAddIdCardSave'", Button.class);
    btnAddIdCardSaveView = view;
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
    // Calling unbind twice fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.etAddIdCardName = null;
    target.etAddIdCardNumber = null;
    target.etAddIdCardMoblie = null;
    target.ivAddIdCardPerson = null;
    target.ivAddIdCardCountry = null;
    target.btnAddIdCardSave = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivAddIdCardPersonView.setOnClickListener(null);
    ivAddIdCardPersonView = null;
    ivAddIdCardCountryView.setOnClickListener(null);
    ivAddIdCardCountryView = null;
    btnAddIdCardSaveView.setOnClickListener(null);
    btnAddIdCardSaveView = null;

    this.target = null;
  }
}
