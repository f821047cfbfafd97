/*
 * Binds the NewHomeFragment layout's views to the fragment's fields and sends clicks on six of
 * them to its onViewClicked method. The constructor finds each view by id under the source view,
 * casts it to the field's type and assigns it. Each clickable view also gets a debouncing listener
 * and is kept in a private field here. unbind nulls all 13 target fields, detaches the six
 * listeners, then clears the target; a second call throws IllegalStateException.
 */
package com.jalrazo.daigou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class NewHomeFragment_ViewBinding<T extends NewHomeFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps a clickable view so unbind can remove its listener without relying on the target's
   * field, which unbind has already nulled by then.
   */
  private View view2131558803;

  private View view2131558810;

  private View view2131558814;

  private View view2131558815;

  private View view2131558816;

  private View view2131558817;

  /**
   * target is final because the anonymous listeners capture it; each description string appears in
   * the error thrown when an id is missing or the view has the wrong type.
   */
  @UiThread
  public NewHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field is filled from the view with id tv_home_seller_nick; the field name and the id
    // differ.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_home_seller_nick, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_store_qr_code, "field 'ivStoreQrCode' and method 'onViewClicked'");
    target.ivStoreQrCode = Utils.castView(view, R.id.iv_store_qr_code, "field 'ivStoreQrCode'", ImageView.class);
    view2131558803 = view;
    // Debounced: further clicks are ignored until the main thread has handled this one; the
    // handler gets the clicked view, so onViewClicked must branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store_search, "field 'llStoreSearch' and method 'onViewClicked'");
    target.llStoreSearch = Utils.castView(view, R.id.ll_store_search, "field 'llStoreSearch'", LinearLayout.class);
    view2131558810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_home, "field 'appBarLayout'", AppBarLayout.class);
    // rlTitle is cast to LinearLayout, so the element with id rl_title must be a LinearLayout or
    // binding fails.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_home_back_top, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = Utils.castView(view, R.id.iv_home_back_top, "field 'ivTop'", ImageView.class);
    view2131558814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_home_header, "field 'llHeader'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_home_title_search, "field 'llTitleSearch' and method 'onViewClicked'");
    target.llTitleSearch = Utils.castView(view, R.id.ll_home_title_search, "field 'llTitleSearch'", LinearLayout.class);
    view2131558815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_home, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewPager'", ViewPager.class);
    target.cl_home = Utils.findRequiredViewAsType(source, R.id.cl_home, "field 'cl_home'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_change_shop, "field 'llChangeShop' and method 'onViewClicked'");
    target.llChangeShop = Utils.castView(view, R.id.ll_change_shop, "field 'llChangeShop'", LinearLayout.class);
    view2131558816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_shop, "field 'llShareShop' and method 'onViewClicked'");
    target.llShareShop = Utils.castView(view, R.id.ll_share_shop, "field 'llShareShop'", LinearLayout.class);
    view2131558817 = view;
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
    // this.target is null only after an earlier unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.ivStoreQrCode = null;
    target.llStoreSearch = null;
    target.appBarLayout = null;
    target.rlTitle = null;
    target.ivTop = null;
    target.llHeader = null;
    target.llTitleSearch = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.cl_home = null;
    target.llChangeShop = null;
    target.llShareShop = null;

    // Detaching each listener drops the views' references to listeners that hold the fragment.
    view2131558803.setOnClickListener(null);
    view2131558803 = null;
    view2131558810.setOnClickListener(null);
    view2131558810 = null;
    view2131558814.setOnClickListener(null);
    view2131558814 = null;
    view2131558815.setOnClickListener(null);
    view2131558815 = null;
    view2131558816.setOnClickListener(null);
    view2131558816 = null;
    view2131558817.setOnClickListener(null);
    view2131558817 = null;

    // Clearing the target last marks this binding as spent for the null check above.
    this.target = null;
  }
}
