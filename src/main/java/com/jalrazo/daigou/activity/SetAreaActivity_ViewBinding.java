/*
 * Connects SetAreaActivity to its layout. The constructor finds each bound view in source, stores
 * it in the activity's fields, and routes clicks on ll_back, ll_city and ll_province to
 * onViewClicked. unbind reverses this by nulling the fields and removing those three listeners. It
 * may be called only once, since a second call throws.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class SetAreaActivity_ViewBinding<T extends SetAreaActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields have been nulled.
   */
  private View llBackView;

  private View llCityView;

  private View llProvinceView;

  @UiThread
  public SetAreaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the description names the field and
    // method in the message; castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    // The indicators are plain View fields, so the lookup needs no type cast.
    target.viewProvinceIndicator = Utils.findRequiredView(source, R.id.view_province_indicator, "field 'viewProvinceIndicator'");
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.viewCityIndicator = Utils.findRequiredView(source, R.id.view_city_indicator, "field 'viewCityIndicator'");
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClicked'");
    target.llCity = Utils.castView(view, R.id.ll_city, "field 'llCity'", LinearLayout.class);
    llCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    target.viewIndicatorDistrict = Utils.findRequiredView(source, R.id.view_indicator_district, "field 'viewIndicatorDistrict'");
    target.llDistrict = Utils.findRequiredViewAsType(source, R.id.ll_district, "field 'llDistrict'", LinearLayout.class);
    target.rvSelectCity = Utils.findRequiredViewAsType(source, R.id.rv_select_city, "field 'rvSelectCity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_province, "field 'llProvince' and method 'onViewClicked'");
    target.llProvince = Utils.castView(view, R.id.ll_province, "field 'llProvince'", LinearLayout.class);
    llProvinceView = view;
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
    // A second unbind fails here, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.tvTopName = null;
    target.tvLocation = null;
    target.tvProvince = null;
    target.viewProvinceIndicator = null;
    target.tvCity = null;
    target.viewCityIndicator = null;
    target.llCity = null;
    target.tvDistrict = null;
    target.viewIndicatorDistrict = null;
    target.llDistrict = null;
    target.rvSelectCity = null;
    target.llProvince = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llCityView.setOnClickListener(null);
    llCityView = null;
    llProvinceView.setOnClickListener(null);
    llProvinceView = null;

    this.target = null;
  }
}
