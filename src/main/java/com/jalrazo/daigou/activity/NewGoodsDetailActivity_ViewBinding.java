/*
 * Binds the views of a NewGoodsDetailActivity layout to the activity's fields and routes clicks on
 * seven of them to its onViewClicked(View). The constructor looks up each view by id in source and
 * fails with the quoted field or method name if a view is missing or has the wrong type. Each
 * clickable view is also kept in its own field so unbind can detach its listener. unbind clears
 * every bound field and listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.jalrazo.daigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrazo.daigou.R;

public class NewGoodsDetailActivity_ViewBinding<T extends NewGoodsDetailActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the six fields below hold the clickable views only so unbind can remove their
   * listeners; view2131755322 has no matching activity field.
   */
  private View view2131755224;

  private View view2131755330;

  private View view2131755332;

  private View view2131755333;

  private View view2131755334;

  private View view2131755323;

  private View view2131755322;

  @UiThread
  public NewGoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id; the string names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // castView checks the found view is a LinearLayout before it is stored on the activity.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view2131755224 = view;
    // DebouncingOnClickListener ignores a second click posted before the first one is handled,
    // then calls doClick; every clickable view calls the same onViewClicked, which tells them
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and type-checked in a single call.
    target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    target.llImgContainer = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_img_desc, "field 'llImgContainer'", LinearLayout.class);
    target.tvGoodsDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_price, "field 'tvGoodsDetailPrice'", TextView.class);
    target.tvGoodsDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_title, "field 'tvGoodsDetailTitle'", TextView.class);
    // The view with id ll_goods_detail_like is stored in the field llGoodsDetailHome.
    view = Utils.findRequiredView(source, R.id.ll_goods_detail_like, "field 'llGoodsDetailHome' and method 'onViewClicked'");
    target.llGoodsDetailHome = Utils.castView(view, R.id.ll_goods_detail_like, "field 'llGoodsDetailHome'", LinearLayout.class);
    view2131755330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goods_detail_shopping_cart, "field 'llGoodsDetailShoppingCart' and method 'onViewClicked'");
    target.llGoodsDetailShoppingCart = Utils.castView(view, R.id.ll_goods_detail_shopping_cart, "field 'llGoodsDetailShoppingCart'", LinearLayout.class);
    view2131755332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvImgCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_img_count, "field 'tvImgCount'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_market_price, "field 'tvMarketPrice'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_goods_detail, "field 'viewPager'", ViewPager.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_root, "field 'llRoot'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_desc, "field 'tvDesc'", TextView.class);
    target.tvYiXiajia = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_xiajia, "field 'tvYiXiajia'", TextView.class);
    // The add-to-cart and buy-now buttons follow the same pattern: look up, type-check, store,
    // then attach the shared click handler.
    view = Utils.findRequiredView(source, R.id.tv_goods_detail_add_cart, "field 'tvAddCart' and method 'onViewClicked'");
    target.tvAddCart = Utils.castView(view, R.id.tv_goods_detail_add_cart, "field 'tvAddCart'", TextView.class);
    view2131755333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goods_detail_buy_now, "field 'tvBuyNow' and method 'onViewClicked'");
    target.tvBuyNow = Utils.castView(view, R.id.tv_goods_detail_buy_now, "field 'tvBuyNow'", TextView.class);
    view2131755334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_goods_detail_heart, "field 'ivHeart'", ImageView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_coupon, "field 'llCoupon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_goods_detail_coupon_container, "field 'llCouponContainer' and method 'onViewClicked'");
    target.llCouponContainer = Utils.castView(view, R.id.ll_goods_detail_coupon_container, "field 'llCouponContainer'", LinearLayout.class);
    view2131755323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_goods_detail_tag_container = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_tag_container, "field 'll_goods_detail_tag_container'", LinearLayout.class);
    target.tv_goods_detail_no_post_fee = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_no_post_fee, "field 'tv_goods_detail_no_post_fee'", TextView.class);
    target.tv_goods_detail_no_tax_fee = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_no_tax_fee, "field 'tv_goods_detail_no_tax_fee'", TextView.class);
    // Only a click handler is bound here; no activity field receives this view, so the held field
    // is its sole reference.
    view = Utils.findRequiredView(source, R.id.ll_goods_detail_receive_coupon, "method 'onViewClicked'");
    view2131755322 = view;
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
    // target is cleared at the end of unbind, so this check stops a second call from running on
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the layout's views.
    target.llBack = null;
    target.tvTopName = null;
    target.llImgContainer = null;
    target.tvGoodsDetailPrice = null;
    target.tvGoodsDetailTitle = null;
    target.llGoodsDetailHome = null;
    target.llGoodsDetailShoppingCart = null;
    target.tvImgCount = null;
    target.tvMarketPrice = null;
    target.viewPager = null;
    target.llRoot = null;
    target.tvDesc = null;
    target.tvYiXiajia = null;
    target.tvAddCart = null;
    target.tvBuyNow = null;
    target.ivHeart = null;
    target.llCoupon = null;
    target.llCouponContainer = null;
    target.ll_goods_detail_tag_container = null;
    target.tv_goods_detail_no_post_fee = null;
    target.tv_goods_detail_no_tax_fee = null;

    // Removing each listener breaks the view's link back to target through the anonymous listener
    // before the held view is released.
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
    view2131755330.setOnClickListener(null);
    view2131755330 = null;
    view2131755332.setOnClickListener(null);
    view2131755332 = null;
    view2131755333.setOnClickListener(null);
    view2131755333 = null;
    view2131755334.setOnClickListener(null);
    view2131755334 = null;
    view2131755323.setOnClickListener(null);
    view2131755323 = null;
    view2131755322.setOnClickListener(null);
    view2131755322 = null;

    // Marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
